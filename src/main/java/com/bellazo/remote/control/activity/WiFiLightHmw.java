/*
 * Holds process-wide state for the app in its single Application object. This covers connection
 * flags, the box name and IP, a key count, a two-byte MAC sum, light-name lists, box settings and
 * an action list view helper. onCreate stores the object in a static field, so other classes reach
 * it through getInstance, as TimingDialogActivity does when it reads saved channel names. Values
 * are read and written through plain getters and setters, with no synchronisation or persistence
 * in this class. The string and int constants only supply shared key names and a request code.
 */
package com.bellazo.remote.control.activity;

import android.app.Application;
import android.net.wifi.WifiManager;

import com.bellazo.remote.control.view.ActionListViewImgBtnTxt;
import com.bellazo.remote.control.view.BoxSettings;

import java.util.ArrayList;

public class WiFiLightHmw extends Application {

	/**
	 * Set in onCreate; getInstance returns null until the Application has been created.
	 */
	private static WiFiLightHmw instance;
	private String BoxName;							// Device name
	private String Ip;

	private String BoxDefIP = "192.168.82.1";     // Box default IP
	private int BoxDefIPInt = 22194368;			// BoxDefIP = "192.168.82.1"
	private boolean activityNeedResult = false;
	private boolean activityMainRecreate = false;
	private boolean connectRouterOk = false;		// set true, if wifi is ok.
	private boolean connectBoxOk = false;
	private boolean needShake = false;			//Shake (just for this program is running)
	private static WifiManager wifiMan;
	private BoxSettings boxSet;
	private int cmdLumin[];//lums for every command time


	// Keys
	private final String BoxIPKey = "BoxIPKey";
	/**
	 * Key names are fixed and reach callers only through getters; for example, getLastModeKey
	 * returns "ModeKey".
	 */
	private final String LastModeKey = "ModeKey";
	private final String LIGHT_OBJ = "LightObj";
	private final String LIGHT_OBJ_ONE = "LightObj_ONE";
	private final String EXTRA_IP = "Extra_Ip";							//传递IP

	/**
	 * Request code handed out by getREQUEST_IP.
	 */
	private final int REQUEST_IP = 1;

	/**
	 * Both lists are returned directly by their getters, so a change made through either getter is
	 * seen by every other user of that list.
	 */
	private ArrayList<ItemLightName> alLightName = new ArrayList<ItemLightName>();
	private ArrayList<ItemLightName> alLightName1 = new ArrayList<ItemLightName>();
	/**
	 * Starts as a new instance and can be replaced with setAlvibt.
	 */
	private ActionListViewImgBtnTxt al_vibt = new ActionListViewImgBtnTxt();

	private int keyCount = 0;//The total of key for lights, i.e. SWs.
	/**
	 * getMacSum returns this same array, and setMacSum stores the caller's array as given, so
	 * later changes to it show to every reader.
	 */
	private byte[] macSum = {0, 0};


	/**
	 * Android runs this before any activity is created, so the static instance is already set when
	 * activities call getInstance.
	 */
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static WiFiLightHmw getInstance() {
		return instance;
	}

	public String getBoxDefIP() {
		return BoxDefIP;
	}

	public int getBoxDefIPInt() {
		return BoxDefIPInt;
	}

	public String getBoxIPKey() {
		return BoxIPKey;
	}

	public String getLastModeKey() {
		return LastModeKey;
	}

	public String getLightObj() {
		return LIGHT_OBJ;
	}

	public String getLIGHT_OBJ_ONE() {
		return LIGHT_OBJ_ONE;
	}

	public String getExtraIP() {
		return EXTRA_IP;
	}

	public int getREQUEST_IP() {
		return REQUEST_IP;
	}

	public String getBoxName() {
		return BoxName;
	}

	public void setBoxName(String boxName) {
		this.BoxName = boxName;
	}


	public boolean getActivityNeedResult() {
		return activityNeedResult;
	}

	public void setActivityNeedResult(boolean flag) {
		activityNeedResult = flag;
	}

	public boolean getMainActivityRecreate() {
		return activityMainRecreate;
	}

	public void setMainActivityRecreate(boolean flag) {
		activityMainRecreate = flag;
	}


	public boolean getConnectRouterOK() {
		return connectRouterOk;
	}

	public void setConnectRouterOK(boolean flag) {
		connectRouterOk = flag;
	}

	public boolean getConnectBoxOK() {
		return connectBoxOk;
	}

	public void setConnectBoxOK(boolean flag) {
		connectBoxOk = flag;
	}


	public boolean getNeedShake() {
		return needShake;
	}

	public void setNeedShake(boolean flag) {
		needShake = flag;
	}

	public String getIP() {
		return Ip;
	}

	public void setIP(String ip) {
		this.Ip = ip;
	}

	public int getKeyCount() {
		return keyCount;
	}

	public void setKeyCount(int keyCount) {
		this.keyCount = keyCount;
	}
	public byte[] getMacSum() {
		return macSum;
	}

	public void setMacSum(byte[] data) {
		this.macSum = data;
	}

	public ArrayList<ItemLightName> getArrayListLightName() {
		return alLightName;
	};

	public ArrayList<ItemLightName> getArrayListLightName1() {
		return alLightName1;
	};


	public BoxSettings getBoxSettings() {
		return boxSet;
	};

	public void setBoxSettings(BoxSettings boxset) {
		boxSet = boxset;
	};

	public void setAlvibt(ActionListViewImgBtnTxt vibt){
		al_vibt = vibt;
	}

	public ActionListViewImgBtnTxt getAlvibt(){
		return al_vibt;
	}


}
