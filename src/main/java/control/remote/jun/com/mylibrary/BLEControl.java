/*
 * Turns remote-control commands into BLE advertisements. Each command method builds a byte array
 * with CommandHelpr from Mark, a channel and command codes, then hands it to advertiseBytes.
 * advertiseBytes wraps the array with BLEUtil into calculatedPayload and advertises it as
 * manufacturer data. It then repeats that advertisement through a Handler, ten more times at 50 ms
 * intervals. The constructor must run first, because it sets up the advertiser and settings that
 * every send uses. Mark and channel are shared state that most commands read when they are built.
 */
package control.remote.jun.com.mylibrary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.example.nirjon.bledemo4_advertising.util.BLEUtil;

public class BLEControl {

	/**
	 * Holds the last command sent; arrays compare by identity, so advertiseBytes skips only the
	 * very same array object, not one with equal contents.
	 */
	byte [] testPayload = {};
	byte [] calculatedPayload =  {};
	/**
	 * Its length is added to the wrapped payload size; with an 8-byte command and a 2-byte address
	 * calculatedPayload is 8 + 5 + 2 = 15 bytes.
	 */
	byte [] address = {};
	private Context myContext = null;

	/**
	 * BLE 涉及的对象
	 */
	private static AdvertiseSettings myAdvertiseSettings;
	private static AdvertiseData myAdvertiseData;
	private static BluetoothLeAdvertiser myAdvertiser;
	private BluetoothManager myManager;
	private BluetoothAdapter myAdapter;



	private static final String HEX = "0123456789abcdef";

	private static boolean advertising;

	public static void Initialize(){
		okSend = false;
	}

	public void advertiseBytes(byte [] data ){
		if(null == data || data.equals(testPayload))
			return;
		testPayload = data;
		Log.i("", bytesToStr(testPayload, testPayload.length));
		// BLEUtil.get_rf_payload writes into this array in place, so it is sized to the command
		// plus 5 plus the address.
		calculatedPayload = new byte[testPayload.length + 5 + address.length];
		BLEUtil.get_rf_payload(address,
				address.length,
				testPayload,
				testPayload.length,
				calculatedPayload);

		//advertiser only works after Android 5.0
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			// The running advertisement is stopped before the restart so the same callback object
			// can be used again with the new data.
			myAdvertiser.stopAdvertising(myAdvertiseCallback);


			myAdvertiseData =new AdvertiseData.Builder()
					.addManufacturerData(0xfff0, calculatedPayload)
					.build();
			myAdvertiser.startAdvertising(myAdvertiseSettings, myAdvertiseData, myAdvertiseCallback);

			advertising = true;
		}
		okSend = true;
		// Together with the Runnable this gives the first start plus ten restarts, one every 50
		// ms. A send during a burst sets times back to 10 and posts a second chain, and both
		// chains count down the same field.
		times = 10;
		handler.postDelayed(runnable, 50);

	}

	/**
	 * Only logs the result; a failed start is not retried.
	 */
	AdvertiseCallback myAdvertiseCallback = new AdvertiseCallback() {
		@Override
		public void onStartSuccess(AdvertiseSettings settingsInEffect) {
			super.onStartSuccess(settingsInEffect);
			Log.v("TAG","Advertise start succeeds: " + settingsInEffect.toString());


		}

		@Override
		public void onStartFailure(int errorCode) {
			super.onStartFailure(errorCode);
			Log.v("Tag", "Advertise start failed: " + errorCode);

		}
	};

	public BLEControl(Context context)
	{
		myContext = context;

		okSend = false;

		// Bluetooth must be on here, because BT_Adv_init asks the adapter for its LE advertiser.
		BT_Adv_init();
	}
	//init
	private void BT_Adv_init(){
		myManager = (BluetoothManager) myContext.getSystemService(Context.BLUETOOTH_SERVICE);
		myAdapter = myManager.getAdapter();
		myAdvertiser = myAdapter.getBluetoothLeAdvertiser();
		// The 500 ms timeout makes each started advertisement stop by itself, so the 50 ms
		// restarts keep the command on air during a burst.
		myAdvertiseSettings =new AdvertiseSettings.Builder()
				.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY) //设置广播模式
				.setConnectable(true)//可连接
				.setTimeout(500)//广播超时时间(毫秒)
				.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)//设置广播的信号强度
				.build();

	}
	// 控制命令
	public byte Mark = (byte) 0x83;
	private static boolean okSend;
	boolean isOPen = true;
	/**
	 * Default channel for commands that take no channel argument; SetChannel replaces it.
	 */
	int channel = 0;//通道
	/**
	 * 开关
	 *
	 * @param value 1（开），其它（关）
	 */
	public void SingletonSwitch(int value) {
		if (value == 1) {
			advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x01, 0x01));
		} else {
			advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x01, 0x02));
		}
	}
	/**
	 * 灯独立开关
	 *
	 * @param value 要打开的灯  （1，2，3，4）
	 */
	public void SingletonSwitchOne(int value) {
		// The lamp number goes in as a fifth argument after the two command codes.
		advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x14, 0x01, value));
	}

	/**
	 * 开始配对
	 */
	public void SingletonPair() {
		advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x02, 0x01));
	}

	/**
	 * 解除配对      遥控器
	 */
	public void SingletonRelieve() {
		advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x02, 0x02));
	}
	public void setCmdSettings(){
		// Always uses channel 0, whatever SetChannel chose.
		advertiseBytes(CommandHelpr.sendCompilations(Mark, 0, 0x28, 0x04));
	}

	/**
	 * 窗帘上
	 */
	public void SingletonUp() {
		advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x08, 0x01));
	}

	/**
	 * 窗帘下
	 */
	public void SingletonDown() {
		advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x08, 0x02));
	}

	/**
	 * 窗帘左
	 */
	public void SingletonLeft() {
		advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x0A, 0x02));
	}

	/**
	 * 窗帘右
	 */
	public void SingletonRight() {
		advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x0A, 0x01));
	}

	/**
	 * 窗帘停
	 */
	public void SingletonColor(Integer value) {
		// A null Integer throws NullPointerException when unboxed. Value 2 sends 0x03 and value 3
		// sends 0x02, and any value outside 1–3 sends nothing.
		if (value == 1) {
			//停
			advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x0E, 0x01));
		}else if(value == 2)
		{
			//调幅
			advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x0E, 0x03));
		}else if(value == 3)
		{
			//微调
			advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x0E, 0x02));
		}
	}

	/**
	 * 夜光
	 */
	public void SingletonNight() {
		advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x03, 0x01));
	}

	/**
	 * 窗帘赋值透明度
	 */
	public void SingletonTransparency(int value) {
		// Values 1–5 become the second code unchanged; any other value sends nothing.
		switch (value){
			case 1:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x0F, 0x01));
				break;
			case 2:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x0F, 0x02));
				break;
			case 3:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x0F, 0x03));
				break;
			case 4:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x0F, 0x04));
				break;
			case 5:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x0F, 0x05));
				break;

		}
	}

	/**
	 * 窗帘赋值透明度
	 *
	 * @param i
	 *            控制通道
	 * @param value
	 *            透明百分比  100%  50%  10%    值全是：百分比，如：50%，输入就是 50
	 *            值是：0-100 比如开到50%位置，传值50，全开100%、关闭 0%
	 */
	public void SingletonTransparencyExt(int i,int value) {
		// The channel comes from the argument, not from the field. The percentage is cast to a
		// byte, so 0–100 is sent as is.
		advertiseBytes(CommandHelpr.sendCompilations(Mark, i, 0x05, 0x64, (byte) value));
	}

	/**
	 * 将透明度值保存到数组的指定位置
	 *
	 */
	public void SingletonTransparencyExt(int[] radio,int i, int value) {

		// Only stores the value and sends nothing; an index outside the array throws
		// ArrayIndexOutOfBoundsException.
		radio [i]= value;
	}

	/**
	 * 场景指令
	 */
	public void SingletonScenario(int value) {
		switch (value){
			case 1:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x01, 0x02));
				break;
			case 2:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x01, 0x02));
				break;
			case 3:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x02, 0x00));
				break;

		}
	}
	/**
	 *	记忆窗帘
	 */
	public void SingletonMemory() {
			advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x02, 0x02));
	}
	/**
	 *	定时窗帘
	 */
	public void SingleTiming() {
		advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x02, 0x00));
	}
	/**
	 * 页面五设置指令
	 */
	public void setCmd(int value)
	{
		// Values 1–18 each map to a fixed three-code command on the current channel; any other
		// value sends nothing.
		switch (value){
			case 1:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x00, 0x02, 0x01));
				break;
			case 2:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x00, 0x01, 0x01));
				break;
			case 3:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x00, 0x01, 0x02));
				break;
			case 4:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x00, 0x02, 0x02));
				break;
			case 5:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x00, 0x0e, 0x01));
				break;
			case 6:

				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x00, 0x08, 0x01));
				break;
			case 7:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x00, 0x03, 0x01));
				break;
			case 8:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x00, 0x0e, 0x02));
				break;
			case 9:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x00, 0x0A, 0x02));
				break;
			case 10:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x00, 0x0A, 0x01));
				break;
			case 11:
				// Alternates on each call: the first sends 0x11 0x01 and the next sends 0x11 0x02,
				// starting from isOPen = true.
				if (isOPen) {
					isOPen = false;
					advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x00, 0x11, 0x01));
				} else {
					isOPen = true;
					advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x00, 0x11, 0x02));
				}
				break;
			case 12:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x00, 0x0e, 0x03));
				break;
			case 13:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x00, 0x08, 0x02));
				break;
			case 14:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x00, 0x03, 0x01));
				break;
			case 15:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x0d, 0x02, 0x01));
				break;
			case 16:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x0d, 0x02, 0x02));
				break;
			case 17:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x0d, 0x02, 0x03));
				break;
			case 18:
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x0d, 0x01, 0x02));
				break;
		}
	}


	//定时
	/**
	 * 定时指令
	 */
	public void SetDelayed(int value) {
		switch (value){
			case 1:
				advertiseBytes(CommandHelpr.sendCompilationsMore(Mark, channel,new  byte[] {}));
				break;
			case 2:
				advertiseBytes(CommandHelpr.sendCompilationsMore(Mark, channel,new  byte[] {}));
				break;
			case 3:
				advertiseBytes(CommandHelpr.sendCompilationsMore(Mark, channel,new  byte[] {}));
				break;
			case 4:
				advertiseBytes(CommandHelpr.sendCompilationsMore(Mark, channel,new  byte[] {}));
				break;
			case 6:
				advertiseBytes(CommandHelpr.sendCompilationsMore(Mark, channel,new  byte[] {}));
				break;
		}
	}
	/**
	 * 定时指令
	 * @param i 通道
	 * @param value1 开关
	 * @param value2 分钟值
	 */
	public  void SetDelayedMinutes(int i,byte value1,int value2) {
			// The minutes are split into two bytes: for 135 minutes, buffer[3] = 135 % 60 = 15 and
			// buffer[4] = 135 / 60 = 2. From 15360 minutes up, the hour byte wraps.
			byte[] buffer = {0x09, value1, 0, 0,0, 0,0};
			buffer[3]= (byte) (value2%60);
			buffer[4]= (byte) (value2/60);
			advertiseBytes(CommandHelpr.sendCompilationsMore(Mark, i, buffer));
	}

	//页面3设置指令
	public void page3SetSwitch(int value)
	{
		// Cases 1–3 and 5–6 use code 0x1b with different last codes; case 4 uses 0x28 instead.
		switch (value)
		{
			case 1://开 --开灯(1个光感)    --开窗帘(2个光感)
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x00, 0x1b, 0x01));
				break;
			case 2://关 --关灯(1个光感)    --关窗帘(2个光感)
				advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x00, 0x1b, 0x02));
				break;
			case 3://不动作   --不动作(1个光感)    --不动作(2个光感)
				 advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x00, 0x1b, 0x03));
				break;
			case 4://打开该通道的平时模式          --打开该通道的平时模式(1个光感)    --打开该通道的平时模式(2个光感)
				 advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x00, 0x28, 0x04));
				break;
			case 5://打开该通道的夜光模式         --打开该通道的夜光模式(1个光感)    --打开该通道的夜光模式(2个光感)
				  advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x00, 0x1b, 0x04));
				break;
			case 6://打开该通道待机模式           --打开该通道待机模式(1个光感)    --打开该通道待机模式(2个光感)
				 advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x00, 0x1b, 0x05));
				break;
		}
	}
	/**
	 * 设置通道
	 */
	public void SetChannel(int value) {
		Log.i("SetChannel", "" + value);
		// Applies to every later command that takes no channel argument.
		channel = value;
	}
	public int getChannel() {
		return channel;
	}

	/**
	 * 设置标记
	 */
	public void SetMark(int value) {
		Log.i("SetMark", "" + value);
		// Every entry is 0x83, so values 0–3 set Mark to 0x83. Values of 4 or more leave it
		// unchanged, and a negative value throws.
		byte[]buffer=new  byte[]{(byte)0x83,(byte)0x83,(byte)0x83,(byte)0x83};
		if(value<4)
			Mark = buffer[value];
	}


	public void SingletonModel(){
	}

	/**
	 * 灯夜光
	 *
	 */
	public void SetNightLamp(){
		advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x03, 0x1));
	}

	/**
	 * 插座 延时发送指令
	 *
	 */
	public void Setdelayed(){
		advertiseBytes(CommandHelpr.sendCompilations(Mark, channel, 0x09, 0x00, 0x01));
	}

	/**
	 * Writes each byte as two lowercase hex digits followed by a space. For 0x83 the sign-extended
	 * shift masked with 0x0F gives 8 and the low nibble gives 3, so the output is "83 ".
	 * dataLength must not exceed data.length.
	 */
	private static String bytesToStr(byte[] data, int dataLength) {
		StringBuilder stringBuilder = new StringBuilder("");
		for (int i = 0; i != dataLength; i++){
			if( 0 == (data[i]&0xF0)){
				stringBuilder.append("0");
				stringBuilder.append(HEX.charAt(data[i]&0x0F));
			} else {
				stringBuilder.append(HEX.charAt((data[i]>>4)&0x0F));
				stringBuilder.append(HEX.charAt(data[i]&0x0F));
			}
			stringBuilder.append(" ");
		}
		return stringBuilder.toString();
	}

	//重复广播 times 次，每次间隔 50ms
	int times;
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
				// Uses calculatedPayload as it is at run time, so a command sent mid-burst is what
				// the remaining restarts carry.
				myAdvertiser.stopAdvertising(myAdvertiseCallback);

				myAdvertiseData =new AdvertiseData.Builder()
						.addManufacturerData(0xfff0, calculatedPayload)
						.build();
				myAdvertiser.startAdvertising(myAdvertiseSettings, myAdvertiseData, myAdvertiseCallback);
				advertising = true;
			}


			// Counts down one per restart and stops reposting when it reaches 0.
			times--;
			if(times>0){
				handler.postDelayed(this, 50);
			}

		}
	};
	/**
	 * Created with no Looper argument, so it binds to the constructing thread's Looper;
	 * constructing BLEControl on a thread without one throws.
	 */
	Handler handler = new Handler();

}
