/*
 * Shows one of two German setup texts, for reset or for pairing, in a CustomDetailDialog, and
 * keeps sending the matching Bluetooth command until the dialog goes away. The b_colse and b_ok
 * buttons call showProgramDialog with 0 or 1. That method stores the value in the command field,
 * shows the dialog and schedules the run task. On each tick, run reads command and calls the
 * matching MainActivity.bleControl method. Three places stop the loop, each by removing run from
 * handler: the dialog's dismiss listener, the button_backward2 button and onDestroy.
 */
package com.bellazo.remote.control.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bellazo.remote.control.R;
import com.bellazo.remote.control.view.CustomDetailDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows the reset or pairing instructions in a dialog and resends the chosen BLE command every 500
 * ms while the dialog and this screen stay open.
 */
public class programDialogActivity  extends Activity {
	private List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
	private MainActivity mainActivity;

	private TextView titleView; 
	private int fragmentIndex;
	private int channel;
	/**
	 * Index shared by showProgramDialog and run: 0 selects reset, 1 pairing and 2 settings, for
	 * both the dialog text and the command sent.
	 */
	private int command;
	public static int setType = 0;
	private int second;
	private byte b_second = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_program);
		
		Intent intent = getIntent();
		fragmentIndex = intent.getIntExtra("key", 0);
		channel = intent.getIntExtra("index", 0);
		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closed with the dialog still open, its dismiss listener never runs.
		handler.removeCallbacks(run);
	}

	public static void setType(int type) {
		setType = type;
	}
	
	public void onClick(View v) { 
		switch (v.getId()) { 
		case R.id.b_colse:
			showProgramDialog(0);
			break;
		
		case R.id.b_ok:
			showProgramDialog(1);
			break;
		case R.id.button_backward:
			finish();
			break;
			
		case R.id.button_backward2:
			// Removes the pending task directly as well as calling CustomDetailDialog.stopLoading,
			// so the loop stops whether or not that call ends up firing the dialog's dismiss
			// listener.
			CustomDetailDialog.stopLoading();
			handler.removeCallbacks(run);
			break;
		default:

		}
	}
	
	public void showProgramDialog(int command){
		String[] msg = { 
				getString(R.string.relieve2_detail),
				getString(R.string.pair2_detail),
				
				getString(R.string.settings)
		};
		
		String[] tipMsg = { 
				getString(R.string.relieve),
				getString(R.string.pair2),
				getString(R.string.settings)
		};
		
		
		this.command = command;
		String msgTmp = "<p><b>Vorbereiten/Schaltzustand in der APP:</b> Öffnen Sie die APP “LED-Spots” und betätigen Sie die Hauptschalter-AUS-Taste. </p>\n" +
				"    <p>ZUM LÖSCHEN DARF NUR DER ZU PROGRAMMIERENDE TRAFO-DIMMER/ SCHALTRELAIS AN 230V ANGESCHLOSSEN WERDEN!!! Sämtliche anderen Empfangseinheiten müssen stromlos sein!</p>\n" +
				"    <p>Vor der Neuzuordnung eines bereits programmierten Trafodimmers muss dieser in die Neutral-Einstellung versetzt werden. </p>\n" +
				"    <p>Hierzu gehen Sie bitte wie folgt vor:</p>\n" +
				"    <p>Der Dimmer muss eingeschaltet sein (Minispots leuchten).</p>\n" +
				"    <p>Schalten Sie die 230 Volt-Eingangsspannung ab. </p>\n" +
				"    <p><b>Nach länger 10 Sekunden</b> die 230V-Eingangsspannung wieder einschalten. </p>\n" +
				"    <p>Nun <b>NACH 5 Sekunden</b> </p>\n" +
				"    <p><b>mindestens 7X die Hauptschalter-EIN-Taste schnell hintereinander</b> drücken. </p>\n" +
				"    <p>Das erfolgreiche löschen der Programmierung wird durch ein mehrfaches Blinken angezeigt. Die Programmierung an der Fernbedienung und in der APP ist nun zurück gesetzt. und kann nun neu programmiert werden.</p>";

		 String msgTmp2 = "<p><b>Vorbereiten/Schaltzustand in der APP:</b> Öffnen Sie die APP “LED-Spots” und betätigen Sie die Hauptschalter-EIN-Taste. </p>\n" +
				"    <p>ZUM PROGRAMMIEREN DARF NUR DER ZU PROGRAMMIERENDE TRAFO-DIMMER/ SCHALTRELAIS AN 230V ANGESCHLOSSEN WERDEN!!! Sämtliche anderen Empfangseinheiten müssen stromlos sein!</p>\n" +
				"    <p>Bitte vergewissern Sie Sich, dass die Installation korrekt durchgeführt wurde und der zu programmierende TRAFO-DIMMER, bzw. das Schaltrelais Eingangsseitig an 230 Volt angeschlossen, die LEDs mit den Verteilern und die Verteiler mit den Trafo-Ausgängen verbunden sind.</p>\n" +
				"    <p>Nach vollständigem und korrektem Anschluss, die 230V-Eingangsspannung einschalten. Beim erstmaligen Anschluss an die 230V-Betriebsspannung leuchten der/die Minispots. </p>\n" +
				"    <p>Die 230V-Eingangsspannung des zu programmierenden TRAFO-DIMMERS/SCHALTRELAIS über z.B. einen Lichtschalter ausschalten und <b>NACH >10 Sekunden</b> wieder einschalten. </p>\n" +
				"    <p><b>NACH 5 Sekunden</b> die “EIN”-Taste des gewünschten Kanales drücken und unmittelbar danach den Hauptschalter –EIN.</p>\n" +
				"    <p>Die Minispots blinken mehrmals- der Dimmer ist nun auf die entsprechende Kanaltaste programmiert.</p>\n" +
				"    <p>Es kann nur 1 Kanal einer Fernbedienung auf ein- und denselben Trafo programmiert werden.</p>\n" +
				"    <p>Es können beliebig viele Fernbedienungen auf einen Trafo programmiert werden</p>\n" +
				"    <p>Diesen Vorgang mit der gewünschten Anzahl der Dimmer/Schaltrelais wiederholen.</p>";

		String[] msgHtml = {
				msgTmp,
				msgTmp2,
				getString(R.string.settings)
		};

	    // command indexes msgHtml and tipMsg directly, so it must be 0, 1 or 2; onClick only ever
	    // passes 0 or 1. On Android N and later the legacy mode flag is passed, because the
	    // one-argument fromHtml is deprecated there.
	    CustomDetailDialog.showLoading(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(msgHtml[command], Html
                .FROM_HTML_MODE_LEGACY) : Html.fromHtml(msgHtml[command]), 
	    		tipMsg[command], R.drawable.main_pair, true,
		new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// removeCallbacks drops every pending post of run on this handler, so one call
				// ends the loop however many times it was scheduled.
				handler.removeCallbacks(run);
			}
		});
	    // The first send happens 500 ms after the dialog appears, not at once.
	    handler.postDelayed(run, 500);

		
	}

	/**
	 * Created while the activity is constructed, so it posts to the main thread's looper and run
	 * executes on the UI thread.
	 */
	private Handler handler = new Handler();
	// 每500ms重复发送当前命令，直到对话框关闭
	private Runnable run = new Runnable() {
		
		@Override
		public void run() {
			// Rescheduling before the send keeps ticks about 500 ms apart however long the send
			// takes. Nothing inside run ends the loop, so only removeCallbacks stops it.
			handler.postDelayed(run, 500);
			
			switch (command) {
				case 0:
					MainActivity.bleControl.SingletonRelieve();
					break;
				case 1:
					MainActivity.bleControl.SingletonPair();
					break;
				case 2:
					MainActivity.bleControl.setCmdSettings();
					break;
				default:
					break;
			}

		}
	};
	
	/**
	 * Sets the pairing title at 20sp and gives the forward button the pairing icon. It is called
	 * once from onCreate after setContentView, which must come first so that findViewById can find
	 * these views.
	 */
	public void initView() {
		// 标题
		titleView = (TextView)findViewById(R.id.text_title);
		titleView.setTextSize(20);
		titleView.setText(getString(R.string.pair));
		
		findViewById(R.id.button_forward).setBackgroundResource(R.drawable.main_pair);
	}

}
