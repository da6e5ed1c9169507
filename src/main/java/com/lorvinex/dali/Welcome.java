/*
 * Runs the app's start screen: it loads saved settings into the shared `Public` fields, brings the
 * local SQLite schema up to version 1.6, then connects to a server through the bound `BackService`
 * and opens `MainActivity` once a handshake reply is accepted. Worker threads and the broadcast
 * receiver never touch views directly; they post integer codes to `handler`, which updates the
 * screen through `ChangeDisplay` and starts the next step. The path runs `Connect` →
 * `ConnectServer` → `serviceReConnect`. A CONNECT_OK broadcast then starts `connectThread`, and
 * its replies reach `receiveProcess` through the receiver. The text on `retryText` works as state,
 * because `reTry` picks its action from that label. `initView` and `initHandler` must run before
 * `upData`, since it writes to `statusText` and posts to `handler`.
 */
package com.lorvinex.dali;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.szyh.RemoteDALI.R;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

import mehdi.sakout.fancybuttons.FancyButton;

import net.frakbot.jumpingbeans.JumpingBeans;

import org.feng.sockettest.server.BackService;
import org.feng.sockettest.server.IBackService;

/**
 * Start-screen activity that drives the connection steps. The shared `Public` statics carry the
 * settings and network details between this screen and the handshake code.
 */
public class Welcome extends Activity {

	/**
	 * Built again on each `SettingDialog` call, so the dialog always starts from the current
	 * `Public` values.
	 */
	private LinearLayout settingView;// 设置对话框的界面

	/**
	 * Registered in `onCreate` and set to null as soon as it is unregistered. `onDestroy` uses
	 * that null as its sign that the receiver and binding were already released.
	 */
	private MessageBackReciver mReciver;
	private IntentFilter mIntentFilter; // 注册广播
	private LocalBroadcastManager mLocalBroadcastManager;
	private Intent mServiceIntent;

	/**
	 * The label on `retryText` is the state `reTry` reads: label 267 means retry after a failure,
	 * 268 means connect by hand, and 261 means cancel a running connect.
	 */
	TextView statusText, retryText;
	ProgressBar progressBar;

	ShimmerTextView tvcelcome; //欢迎界面的TextView
	private Shimmer shimmer; //欢迎界面TextView设置渐隐现

	/**
	 * Recreated by `initData`, and set to null after the settings dialog saves.
	 */
	private PreferenceService Pservice; // 存放用户首选项的变量
	/**
	 * Time of the last back press in milliseconds. Because it starts at 0, the first press always
	 * shows the toast instead of exiting.
	 */
	private long exitTime = 0;// 按两次退出键的时间
	/**
	 * Set by `receiveProcess` from the server's reply. It ends the handshake loop, and the success
	 * code only leads to `jump` while it is true.
	 */
	private boolean ConnectTag = false;
	/**
	 * False until `Connect` first runs. Until then the receiver ignores CONNECT_OK and
	 * CONNECT_ERROR broadcasts.
	 */
	private boolean ConnectStarted = false;
	/**
	 * Cap on handshake sends. `connectThread` resets it to 10 each run, and a cancel in `reTry`
	 * sets it to 0 so the running loop ends at its next check.
	 */
	private int HandsTryTime = 10;
	/**
	 * Reconnect budget, reset to 5 by `ConnectServer` and lowered by one on each failure
	 * broadcast. The first failure plus five retries means a sixth failure shows the final error.
	 */
	private int ReconnectTryTime = 5;
	private ProgressDialog loadDialog; // 显示载入等待的对话框
	/**
	 * Null until `onServiceConnected` runs. Every call on it sits inside a try that catches
	 * `Exception`, so a call made before binding finishes only prints a stack trace.
	 */
	private IBackService iBackService;
	private DataProcess dataProcess; // 数据处理对象
	
	private ConnectivityManager connectivityManager;
	private NetworkInfo activeNetworkInfo;
	/**
	 * Written by `getNetStatus` or `getNetInfo`, depending on the path. Code 274 reads it to
	 * decide whether to show the no-network state.
	 */
	boolean netstatus = false;

	private Cursor cursor; // 游标
	private SQLiteDatabase database; // 数据库
	/**
	 * Version string read from the `version` table. "0" stands for an empty table.
	 */
	private String sq_version; // 数据库版本

	/**
	 * Created in `initHandler` on the main thread, so every posted code is handled on the UI
	 * thread in the order it was posted.
	 */
	private Handler handler; // 用来处理各种消息
	private Thread thread;
	
	FancyButton tvset;//设置按钮
	
	private void refresh(){//刷新进程（进入欢迎界面进程）
		Intent intent = new Intent(Welcome.this,Welcome.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		// Translucent status and navigation bars are only requested on API 19 and above, where
		// these flags exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		// Needed by `getNetInfo`, `connectThread` and `receiveProcess` for frame building,
		// decoding and CRCs.
		dataProcess = new DataProcess();

		// 获得屏幕长宽及首选项, 并将其存储到Public类中
		initData();
		// Must come before `upData` and before the receiver is built, because both use
		// `statusText`.
		initView();
		initHandler();

		// 必须放在initHandler之后执行，它是根据数据库版本号自动升级用的
		upData();

		tvset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingDialog();
			}
		});
		// 点击重试/取消文字
		retryText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reTry();
			}
		});
		//注册用于接收service传递消息的广播
		mLocalBroadcastManager=LocalBroadcastManager.getInstance(this);
		// The receiver keeps only a weak reference to `statusText`. Its connect results reach the
		// screen through `handler`.
		mReciver=new MessageBackReciver(statusText);
		mServiceIntent=new Intent(this, BackService.class);
		mIntentFilter=new IntentFilter();
		// These six actions are sent by the background service. Only the message and
		// connect-result actions lead to any work.
		mIntentFilter.addAction("com.lorvinex.heart_beat_ACTION");
		mIntentFilter.addAction("com.lorvinex.message_ACTION");
		mIntentFilter.addAction("com.lorvinex.SEND_OK");
		mIntentFilter.addAction("com.lorvinex.SEND_ERROR");
		mIntentFilter.addAction("com.lorvinex.CONNECT_OK");
		mIntentFilter.addAction("com.lorvinex.CONNECT_ERROR");
		// Registered with `LocalBroadcastManager`, so only broadcasts sent inside this process
		// reach it.
		mLocalBroadcastManager.registerReceiver(mReciver, mIntentFilter);
		
		//绑定service准备通讯
		this.bindService(mServiceIntent,conn,BIND_AUTO_CREATE);

		// 欢迎界面载入其他内容(延时2s)
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					handler.sendEmptyMessage(289);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();

	}


	// 跳转到主界面
	public void NoConnectjump(){
		statusText.setTextColor(Color.parseColor("#18B4ED"));
		statusText.setText(Language.get(350));
		progressBar.setVisibility(ProgressBar.VISIBLE);
		retryText.setVisibility(View.GONE);
		jump();
	}

	public void reTry() {
		// Refreshes the local IP, gateway and handshake data in `Public`. It returns false when no
		// address can be read for eth0.
		netstatus  = getNetInfo();
		if (Language.get(267).equals(retryText.getText().toString())) {
			/*
			 * No net click retry
			 */
			statusText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			// When there is no address, a note is shown, and 2 s later code 274 shows the
			// no-network state unless `netstatus` has since turned true.
			if (!netstatus) {
				statusText.setText(Language.get(341));
				statusText.setTextColor(Color.parseColor("#18B4ED"));
				retryText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(2000);
							handler.sendEmptyMessage(274);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			} else {
				// `Connect` checks connectivity again and then connects or waits, depending on the
				// remember setting.
				Connect();
			}
		} else if (Language.get(268).equals(retryText.getText().toString())) {
			/*
			 * Retry shown while not connected, try connect server
			 */
			Public.ifcancel = false;
			statusText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			// The label becomes 261, so the next tap cancels this attempt.
			retryText.setText(Language.get(261));
			if (netstatus) {
				ChangeDisplay(5);
				ConnectServer();
			} else {
				new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							handler.sendEmptyMessage(274);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		} else if (Language.get(261).equals(retryText.getText().toString())) {
			/*
			 * Connect server, and click cancel
			 */
			HandsTryTime = 0;
			ReconnectTryTime = 0;
			progressBar.setVisibility(View.GONE);
			statusText.setText(Language.get(342));
			// Label 268 makes the next tap run `ConnectServer` again.
			retryText.setText(Language.get(268));
		}
	}

	/**
	 * Copies the screen size and saved preferences into `Public`. Stored flags use "0" for true,
	 * and "0" in a value field means nothing is saved, so the default applies.
	 */
	public void initData() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Public.screenWidth = dm.widthPixels;
		Public.screenHeight = dm.heightPixels;

		// 初始化Pservice对象，之后通过它获得或用来存储各类信息
		Pservice = new PreferenceService(getApplicationContext());
		// 获取首选项中存放的数据
		String str = Pservice.getone(0, "language");
		// Any stored value other than the two known names falls back to English.
		if (str.equals("english")) {
			Public.language = Public.LANGUAGE.english;
		} else if (str.equals("simple_chinese")) {
			Public.language = Public.LANGUAGE.simple_chinese;
		} else {
			Public.language = Public.LANGUAGE.english;
		}
		if (Pservice.getone(0, "ifintranet").equals("0")) {
			Public.ifintranet = true;
		} else {
			Public.ifintranet = false;
		}
		if (Pservice.getone(0, "ifIP").equals("0")) {
			Public.ifip = true;
		} else {
			Public.ifip = false;
		}
		if (Pservice.getone(0, "ifremember").equals("0")) {
			Public.ifremember = true;
		} else {
			Public.ifremember = false;
		}

		str = Pservice.getone(0, "IPaddress");
		// The stored IP address falls back to a default only on "0". The port and domain fields
		// fall back on "0" or an empty string.
		if (str.equals("0")) {
			Public.IPaddress = "192.168.1.29"; // 默认值
			
		} else {
			Public.IPaddress = str;
		}
		str = Pservice.getone(0, "IPport");
		if (str.equals("0") || str.equals("")) {
			Public.IPport = "502"; // 默认值
			
		} else {
			Public.IPport = str;
		}
		str = Pservice.getone(0, "domainname");
		if (str.equals("0") || str.equals("")) {
			Public.domainname = ""; // 默认值
			
		} else {
			Public.domainname = str;
		}
		str = Pservice.getone(0, "domainport");
		if (str.equals("0") || str.equals("")) {
			Public.domainport = "8899"; // 默认值
		} else {
			Public.domainport = str;
		}

		str = Pservice.getone(0, "password");
		// The password also falls back to a default only on "0". The settings dialog only saves
		// passwords of exactly 6 characters.
		if (str.equals("0")) {
			Public.password = "123456"; // 默认值
		} else {
			Public.password = str;
		}
		// "0" gives six zero bytes. Otherwise each colon-separated field is parsed as base-16, so
		// a field "ff" becomes 255, stored as the byte -1.
		str = Pservice.getone(0, "macaddress");
		if (str.equals("0")) {
			Public.MyMAC = new byte[6];
		} else {
			byte[] macBytes = new byte[6];
			String[] strArr = str.split(":");
			for (int i = 0; i < strArr.length; i++) {
				int value = Integer.parseInt(strArr[i], 16);
				macBytes[i] = (byte) value;
			}
			Public.MyMAC = macBytes;
		}

		// When a network is active, the device's own MAC from `Public.getMacAddress` replaces the
		// stored value. The handshake and the reply check then use that value.
		if (getNetStatus()) { // 判断是否有可用网络
			String mymac = Public.getMacAddress(getApplicationContext());
			byte[] macBytes = new byte[6];
			String[] strArr = mymac.split(":");
			for (int i = 0; i < strArr.length; i++) {
				int value = Integer.parseInt(strArr[i], 16);
				macBytes[i] = (byte) value;
			}
			Public.MyMAC = macBytes;
		}
	}

	public void initView() {
		/* 找到各个组件 */
		tvcelcome = (ShimmerTextView) findViewById(R.id.tv_celcome);//欢迎
		shimmer = new Shimmer();
		// Starts the shimmer animation on the welcome text.
		shimmer.start(tvcelcome);
		
		statusText = (TextView) findViewById(R.id.wc_tv1);
		retryText = (TextView) findViewById(R.id.rtry);
		// Hidden until a `ChangeDisplay` state shows it. Its underline makes it look like a link.
		retryText.setVisibility(View.GONE);
		retryText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线标题
		progressBar = (ProgressBar) findViewById(R.id.wc_pb1);
		tvset = (FancyButton) findViewById(R.id.tvset);

		tvcelcome.setText(Language.get(336));
		statusText.setText(Language.get(351));
		tvset.setText(Language.get(337));
		//省略号跳框
		JumpingBeans.with(statusText).appendJumpingDots().build();
	}

	public void initHandler() {
		// Worker threads and the receiver post codes here. Each branch either updates the screen
		// or starts the next connection step, and several branches post another code.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 4660) {// 握手成功，跳转到主界面
					// `receiveProcess` sets `ConnectTag` before posting this code. Checking it
					// again here skips the jump if a later 'N' reply has cleared it.
					if (ConnectTag) {
						statusText.setTextColor(Color.parseColor("#18B4ED"));
						statusText.setText(Language.get(350));
						progressBar.setVisibility(ProgressBar.VISIBLE);
						retryText.setVisibility(View.GONE);
						jump();
					}

				} else if (msg.what == 273) {// 设置已保存

					Toast.makeText(Welcome.this, Language.get(512), Toast.LENGTH_SHORT).show();

				} else if (msg.what == 274) {// 重新连接时，检测不到网络

					if (!netstatus) {
						ChangeDisplay(0);
					}

				} else if(msg.what == 275){//连接服务器失败，接着尝试连接（重连）
					// The connect attempt failed. Clearing `Public.connect` stops any running
					// handshake loop, and a retry is posted as 280 after 1 s while attempts
					// remain.
					Public.connect = false;
					ChangeDisplay(2);
					if(ReconnectTryTime > 0){
						ReconnectTryTime--;
						new Thread(){//重连延迟1s
							@Override
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (Exception e) {
									e.printStackTrace();
								}
								handler.sendEmptyMessage(280);
							}
						}.start();
					}else{
						handler.sendEmptyMessage(276);
					}
				}else if(msg.what == 276){//达到最大尝试重连次数显示错误信息
					Public.connect = false;
					ChangeDisplay(3);
				}else if(msg.what == 277){
					// The service reports a connection. `Public.connect` must be true before
					// `connectThread` starts, or its loop would not run at all. The loop sleeps,
					// so it runs off the UI thread.
					Public.connect = true;
					new Thread(connectThread).start(); //启用另一个线程尝试握手
					ChangeDisplay(1);
				}else if (msg.what == 278) {
					Public.connect = true;
					Toast.makeText(Welcome.this, Language.get(514), Toast.LENGTH_SHORT).show();
				}else if(msg.what == 279){//域名解析失败
					// Posted by `ConnectServer` when the domain name could not be resolved.
					ChangeDisplay(7);
				}else if(msg.what == 280){//重连，不加延迟直接连接
					// Asks the service to connect with the host and port already stored in
					// `BackService`.
					ChangeDisplay(2);
					serviceReConnect();
				}else if(msg.what == 288){
					// Waits 5 s, then posts 289.
					new Thread(){
						@Override
						public void run() {
							try {
								Thread.sleep(5000);
							} catch (Exception e) {
								e.printStackTrace();
							}
							handler.sendEmptyMessage(289);
						}
					}.start();
					
				}else if(msg.what == 289){//关闭加载中的对话框后再连接
					// The dialog is the one `upData` shows during a migration. It is null when no
					// migration ran.
					if(loadDialog != null){
						loadDialog.dismiss();
					}
					Connect();
				}else if(msg.what == 290){//握手超时(登录)
					// Posted by `connectThread` after its last handshake send.
					ChangeDisplay(6);
				}
				
			}
		};
	}
	/**
	 * Builds the settings dialog from the current `Public` values. Nothing is stored until OK is
	 * pressed with a 6-character password; Cancel only closes the dialog.
	 */
	public void SettingDialog() {
		// LayoutInflater可以将.xml转成控件
		settingView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.configuration1, null); // 设置首选项的自定义对话框
		// 设置Dialog的界面控件
		TextView ll1tv1 = (TextView) settingView.findViewById(R.id.f6_tv1);
		TextView ll1tv2 = (TextView) settingView.findViewById(R.id.f6_tv2);
		TextView ll1tv3 = (TextView) settingView.findViewById(R.id.f6_tv3);
		TextView ll1tv4 = (TextView) settingView.findViewById(R.id.f6_tv4);
		final TextView ll1tv5 = (TextView) settingView.findViewById(R.id.f6_tv5);
		TextView ll1tv6 = (TextView) settingView.findViewById(R.id.f6_tv6);
		TextView ll1tv7 = (TextView) settingView.findViewById(R.id.f6_tv7);
		RadioGroup ll1rg1 = (RadioGroup) settingView.findViewById(R.id.f6_rg1);
		RadioGroup ll1rg2 = (RadioGroup) settingView.findViewById(R.id.f6_rg2);
		RadioGroup ll1rg3 = (RadioGroup) settingView.findViewById(R.id.f6_rg3);
		final RadioButton ll1rb1 = (RadioButton) settingView
				.findViewById(R.id.f6_rb1);
		final RadioButton ll1rb2 = (RadioButton) settingView
				.findViewById(R.id.f6_rb2);
		final RadioButton ll1rb3 = (RadioButton) settingView
				.findViewById(R.id.f6_rb3);
		final RadioButton ll1rb4 = (RadioButton) settingView
				.findViewById(R.id.f6_rb4);
		final RadioButton ll1rb5 = (RadioButton) settingView
				.findViewById(R.id.f6_rb5);
		final RadioButton ll1rb6 = (RadioButton) settingView
				.findViewById(R.id.f6_rb6);
		final CheckBox ll1cb1 = (CheckBox) settingView
				.findViewById(R.id.f6_cb1);
		final EditText ll1et1 = (EditText) settingView.findViewById(R.id.f6_et1);
		final EditText ll1et2 = (EditText) settingView.findViewById(R.id.f6_et2);
		final EditText ll1et3 = (EditText) settingView.findViewById(R.id.f6_et3);

		final TextView cancel = (TextView) settingView.findViewById(R.id.cancel);
		final TextView OK = (TextView) settingView.findViewById(R.id.ok);

		cancel.setText(Language.get(261));
		OK.setText(Language.get(256));

		// In intranet mode the address fields and the IP/domain choice are disabled, because
		// `ConnectServer` then uses the gateway address and a fixed port.
		if (Public.ifintranet) {
			ll1rb3.setChecked(true);
			ll1rb4.setChecked(false);
			ll1et1.setEnabled(false);
			ll1et2.setEnabled(false);
			ll1rb5.setEnabled(false);
			ll1rb6.setEnabled(false);
			// The two text fields show the IP pair or the domain pair, depending on the saved
			// mode. The password field is filled in both cases.
			if (Public.ifip) {
				ll1rb5.setChecked(true);
				ll1rb6.setChecked(false);
				ll1et1.setText(Public.IPaddress);
				ll1et2.setText(Public.IPport);
				ll1et3.setText(Public.password);
			} else {
				ll1rb5.setChecked(false);
				ll1rb6.setChecked(true);
				ll1et1.setText(Public.domainname);
				ll1et2.setText(Public.domainport);
				ll1et3.setText(Public.password);
			}
		} else {
			ll1rb3.setChecked(false);
			ll1rb4.setChecked(true);
			ll1et1.setEnabled(true);
			ll1et2.setEnabled(true);
			ll1rb5.setEnabled(true);
			ll1rb6.setEnabled(true);
			if (Public.ifip) {
				ll1rb5.setChecked(true);
				ll1rb6.setChecked(false);
				ll1et1.setText(Public.IPaddress);
				ll1et2.setText(Public.IPport);
				ll1et3.setText(Public.password);
			} else {
				ll1rb5.setChecked(false);
				ll1rb6.setChecked(true);
				ll1et1.setText(Public.domainname);
				ll1et2.setText(Public.domainport);
				ll1et3.setText(Public.password);
			}
		}

		if (Public.ifremember) {
			ll1cb1.setChecked(true);
		} else {
			ll1cb1.setChecked(false);
		}

		if (Public.language == Public.LANGUAGE.english) {
			ll1rb1.setChecked(true);
			ll1rb2.setChecked(false);
		} else {
			ll1rb1.setChecked(false);
			ll1rb2.setChecked(true);
		}

		ll1tv1.setText(Language.get(368));
		ll1tv2.setText(Language.get(369));
		ll1tv3.setText(Language.get(370));
		ll1tv4.setText(Language.get(371));
		ll1et2.setHint(Language.get(382));
		// The label and hint of the first field follow the saved mode, the same way the IP/domain
		// listener sets them.
		if (Public.ifip) {
			ll1tv5.setText(Language.get(378));
			ll1et1.setHint(Language.get(383));
		} else {
			ll1tv5.setText(Language.get(379));
			ll1et1.setHint(Language.get(384));
		}

		ll1tv6.setText(Language.get(380));
		ll1tv7.setText(Language.get(381));
		ll1rb5.setText(Language.get(376));
		ll1rb6.setText(Language.get(377));
		ll1rb3.setText(Language.get(374));
		ll1rb4.setText(Language.get(375));
		ll1rb1.setText(Language.get(372));
		ll1rb2.setText(Language.get(373));
		ll1cb1.setText(Language.get(385));

		// 选择语言的单选框事件
		ll1rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

			}
		});

		// 选择网络类型单选框的事件
		ll1rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.f6_rb3) {
					ll1et1.setEnabled(false);
					ll1et2.setEnabled(false);
					ll1rb5.setEnabled(false);
					ll1rb6.setEnabled(false);
				}
				// Choosing remote mode enables the fields and reloads the values saved for the
				// stored mode, not the mode currently selected in the dialog. Any edits made in
				// the fields are lost.
				if (checkedId == R.id.f6_rb4) {
					ll1et1.setEnabled(true);
					ll1et2.setEnabled(true);
					ll1rb5.setEnabled(true);
					ll1rb6.setEnabled(true);
					if (Public.ifip) {
						ll1rb5.setChecked(true);
						ll1rb6.setChecked(false);
						ll1et1.setText(Public.IPaddress);
						ll1et2.setText(Public.IPport);
						ll1et3.setText(Public.password);
					} else {
						ll1rb5.setChecked(false);
						ll1rb6.setChecked(true);
						ll1et1.setText(Public.domainname);
						ll1et2.setText(Public.domainport);
						ll1et3.setText(Public.password);
					}
				}
			}
		});

		// 选择IP或域名单选框的事件，切换文本框的提示并恢复已存的值
		ll1rg3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching between IP and domain replaces the field contents, so unsaved edits to
				// the other pair are lost.
				if (checkedId == R.id.f6_rb5) {
					ll1tv5.setText(Language.get(378));
					ll1et1.setHint(Language.get(383));
					ll1et1.setText(Public.IPaddress);
					ll1et2.setText(Public.IPport);
					ll1et3.setText(Public.password);
				}
				if (checkedId == R.id.f6_rb6) {
					ll1tv5.setText(Language.get(379));
					ll1et1.setHint(Language.get(384));
					ll1et1.setText(Public.domainname);
					ll1et2.setText(Public.domainport);
					ll1et3.setText(Public.password);
				}
			}
		});

		// The text turns gray while pressed and white again on release. Returning false lets the
		// click listener still fire.
		cancel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					cancel.setTextColor(Color.GRAY);
					break;
				case MotionEvent.ACTION_CANCEL:
					cancel.setTextColor(Color.WHITE);
				case MotionEvent.ACTION_UP:
					cancel.setTextColor(Color.WHITE);
				}
				return false;
			}
		});

		OK.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					OK.setTextColor(Color.GRAY);
					break;
				case MotionEvent.ACTION_CANCEL:
					OK.setTextColor(Color.WHITE);
				case MotionEvent.ACTION_UP:
					OK.setTextColor(Color.WHITE);
				}
				return false;
			}
		});
		
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this).setView(settingView).create();
		// The dialog cannot be closed by back or by touching outside, only by Cancel or a
		// successful OK.
		mAlertDialog.setCancelable(false);
		mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The frames' CRC takes six password bytes, so as in SettingActivity nothing is
				// saved unless the password has 6 characters; the dialog stays open.
				if (ll1et3.getText().toString().length() != 6) {
					if (Public.language == Public.LANGUAGE.english) {
						Toast.makeText(Welcome.this, "Length of the password is not 6.", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(Welcome.this, "密码长度不是6位", Toast.LENGTH_SHORT).show();
					}
					return;
				}
				// Each setting is saved as a single key. Flags follow the `initData` rule that "0"
				// means true.
				Pservice = new PreferenceService(Welcome.this);
				if (ll1rb1.isChecked()) { // 设置语言 值
					Pservice.saveone(0, "language", "english");
				} else {
					Pservice.saveone(0, "language", "simple_chinese");
				}
				if (ll1rb3.isChecked()) { // 设置网络
					Pservice.saveone(0, "ifintranet", "0");
				} else {
					Pservice.saveone(0, "ifintranet", "1");
				}
				// Only the pair for the chosen mode is written. The other pair keeps its stored
				// values.
				if (ll1rb5.isChecked()) { // 设置服务器
					Pservice.saveone(0, "ifIP", "0");
					Pservice.saveone(0, "IPaddress", ll1et1.getText()
							.toString()); // IP
					Pservice.saveone(0, "IPport", ll1et2.getText()
							.toString()); // 端口
					Pservice.saveone(0, "password", ll1et3
							.getText().toString()); // 密码
				} else {
					Pservice.saveone(0, "ifIP", "1");
					Pservice.saveone(0, "domainname", ll1et1
							.getText().toString()); // 域名
					Pservice.saveone(0, "domainport", ll1et2
							.getText().toString()); // 端口
					Pservice.saveone(0, "password", ll1et3
							.getText().toString()); // 密码
				}
				if (ll1cb1.isChecked()) { // 记住上次登录 值
					Pservice.saveone(0, "ifremember", "0");
				} else {
					Pservice.saveone(0, "ifremember", "1");
				}
				Pservice = null;

				// 提示已保存，并重新载入设置
				handler.sendEmptyMessage(273);
				initData();
				ChangeDisplay(4);
				
				// The welcome text and settings button are set again because the language may have
				// changed.
				tvcelcome.setText(Language.get(336));
				tvset.setText(Language.get(337));
				mAlertDialog.dismiss();
			}
		}); 
		mAlertDialog.show();
		
		// The dialog is sized after `show()`, once its window exists.
		Public.getWindowsSize(this);
		Public.setDialogSize2(this, mAlertDialog);
	}
	
	/**
	 * Opens the app database, creates any missing tables with the full current column set, then
	 * upgrades the schema when the stored version is not "1.6". An upgrade shows a loading dialog
	 * and ends by posting 289.
	 */
	public void upData() {
		// 打开数据库，如果数据库不存在，则创建一个
		database = openOrCreateDatabase("remotedali.db", Activity.MODE_PRIVATE,
				null);
		database.execSQL("CREATE TABLE IF NOT EXISTS control (_id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR, ctfid VARCHAR,type VARCHAR, groups VARCHAR,contype INTEGER,icono INTEGER,icoplocation VARCHAR,icocolor VARCHAR,icobackcolor VARCHAR,value INTEGER,status INTEGER,idquantity INTEGER)");
		database.execSQL("CREATE TABLE IF NOT EXISTS scene (_id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR, ctfid VARCHAR,bcolor VARCHAR, icono INTEGER,idquantity INTEGER,groups VARCHAR,con VARCHAR,info VARCHAR,icoplocation VARCHAR,icocolor VARCHAR,icobackcolor VARCHAR)");
		database.execSQL("CREATE TABLE IF NOT EXISTS RGB (_id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR, contype INTEGER,ctfid VARCHAR,redid VARCHAR,greenid VARCHAR, blueid VARCHAR,groups VARCHAR,icono INTEGER,icoplocation VARCHAR,icocolor VARCHAR,icobackcolor VARCHAR,value VARCHAR,gvalue INTEGER,wvalue INTEGER)");
		database.execSQL("CREATE TABLE IF NOT EXISTS warm (_id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR, contype INTEGER, ctfid VARCHAR,wcid VARCHAR,ccid VARCHAR,tcvaluemin VARCHAR,tcvaluemax VARCHAR,groups VARCHAR,icono INTEGER,icoplocation VARCHAR,icocolor VARCHAR,icobackcolor VARCHAR,value VARCHAR,warm INTEGER,bright INTEGER)");
		database.execSQL("CREATE TABLE IF NOT EXISTS room (_id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR,icono INTEGER,icoplocation VARCHAR,icocolor VARCHAR,icobackcolor VARCHAR,directions VARCHAR,backcolor VARCHAR)");
		database.execSQL("CREATE TABLE IF NOT EXISTS version (version VARCHAR)");
		// Only the first row is read. An empty table gives "0", which is also the case for a new
		// install.
		cursor = database.rawQuery("SELECT * FROM version", null);
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			sq_version = cursor.getString(cursor.getColumnIndex("version"));
		} else {
			sq_version = "0";
		}
		cursor.close();
		// Each branch below lists every column its version lacks, so one branch alone brings that
		// version up to date. Each branch sits in a single try, so the first failing ALTER skips
		// the rest of that branch. On a new install the tables already have these columns, so the
		// "0" branch fails on its first duplicate column and the schema is left as created.
		if (!(sq_version.equals("1.6"))) {
			loadDialog = ProgressDialog.show(Welcome.this, "", Language.get(352), false); 
			statusText.setText(Language.get(352));
			if (sq_version.equals("0")) {
				try {
					database.execSQL("ALTER TABLE scene ADD COLUMN icoplocation VARCHAR");
					database.execSQL("ALTER TABLE room ADD COLUMN icoplocation VARCHAR");

					database.execSQL("ALTER TABLE control ADD COLUMN contype INTEGER");
					database.execSQL("ALTER TABLE control ADD COLUMN icono INTEGER");
					database.execSQL("ALTER TABLE control ADD COLUMN icoplocation VARCHAR");
					database.execSQL("ALTER TABLE RGB ADD COLUMN icono INTEGER");
					database.execSQL("ALTER TABLE RGB ADD COLUMN icoplocation VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN icono INTEGER");
					database.execSQL("ALTER TABLE warm ADD COLUMN icoplocation VARCHAR");

					database.execSQL("ALTER TABLE room ADD COLUMN directions VARCHAR");
					database.execSQL("ALTER TABLE room ADD COLUMN backcolor VARCHAR");

					database.execSQL("ALTER TABLE control ADD COLUMN value INTEGER");
					database.execSQL("ALTER TABLE control ADD COLUMN status INTEGER");

					database.execSQL("ALTER TABLE RGB ADD COLUMN value VARCHAR");
					database.execSQL("ALTER TABLE RGB ADD COLUMN gvalue INTEGER");

					database.execSQL("ALTER TABLE warm ADD COLUMN value VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN warm INTEGER");
					database.execSQL("ALTER TABLE warm ADD COLUMN bright INTEGER");

					database.execSQL("ALTER TABLE control ADD COLUMN icocolor VARCHAR");
					database.execSQL("ALTER TABLE scene ADD COLUMN icocolor VARCHAR");
					database.execSQL("ALTER TABLE RGB ADD COLUMN icocolor VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN icocolor VARCHAR");
					database.execSQL("ALTER TABLE room ADD COLUMN icocolor VARCHAR");

					database.execSQL("ALTER TABLE control ADD COLUMN icobackcolor VARCHAR");
					database.execSQL("ALTER TABLE scene ADD COLUMN icobackcolor VARCHAR");
					database.execSQL("ALTER TABLE RGB ADD COLUMN icobackcolor VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN icobackcolor VARCHAR");
					database.execSQL("ALTER TABLE room ADD COLUMN icobackcolor VARCHAR");

					database.execSQL("ALTER TABLE RGB ADD COLUMN contype INTEGER DEFAULT 1");
					database.execSQL("ALTER TABLE warm ADD COLUMN contype INTEGER DEFAULT 1");
					database.execSQL("ALTER TABLE warm ADD COLUMN tcvaluemin VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN tcvaluemax VARCHAR");
					database.execSQL("ALTER TABLE RGB ADD COLUMN ctfid VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN ctfid VARCHAR");
					
					database.execSQL("ALTER TABLE RGB ADD COLUMN wvalue INTEGER DEFAULT 100");
					database.execSQL("ALTER TABLE control ADD COLUMN idquantity INTEGER DEFAULT 1");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (sq_version.equals("1.0") || sq_version.equals("1.1")) {
				try {
					database.execSQL("ALTER TABLE control ADD COLUMN contype INTEGER");
					database.execSQL("ALTER TABLE control ADD COLUMN icono INTEGER");
					database.execSQL("ALTER TABLE control ADD COLUMN icoplocation VARCHAR");
					database.execSQL("ALTER TABLE RGB ADD COLUMN icono INTEGER");
					database.execSQL("ALTER TABLE RGB ADD COLUMN icoplocation VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN icono INTEGER");
					database.execSQL("ALTER TABLE warm ADD COLUMN icoplocation VARCHAR");

					database.execSQL("ALTER TABLE room ADD COLUMN directions VARCHAR");
					database.execSQL("ALTER TABLE room ADD COLUMN backcolor VARCHAR");

					database.execSQL("ALTER TABLE control ADD COLUMN value INTEGER");
					database.execSQL("ALTER TABLE control ADD COLUMN status INTEGER");

					database.execSQL("ALTER TABLE RGB ADD COLUMN value VARCHAR");
					database.execSQL("ALTER TABLE RGB ADD COLUMN gvalue INTEGER");

					database.execSQL("ALTER TABLE warm ADD COLUMN value VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN warm INTEGER");
					database.execSQL("ALTER TABLE warm ADD COLUMN bright INTEGER");

					database.execSQL("ALTER TABLE control ADD COLUMN icocolor VARCHAR");
					database.execSQL("ALTER TABLE scene ADD COLUMN icocolor VARCHAR");
					database.execSQL("ALTER TABLE RGB ADD COLUMN icocolor VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN icocolor VARCHAR");
					database.execSQL("ALTER TABLE room ADD COLUMN icocolor VARCHAR");

					database.execSQL("ALTER TABLE control ADD COLUMN icobackcolor VARCHAR");
					database.execSQL("ALTER TABLE scene ADD COLUMN icobackcolor VARCHAR");
					database.execSQL("ALTER TABLE RGB ADD COLUMN icobackcolor VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN icobackcolor VARCHAR");
					database.execSQL("ALTER TABLE room ADD COLUMN icobackcolor VARCHAR");

					database.execSQL("ALTER TABLE RGB ADD COLUMN contype INTEGER DEFAULT 1");
					database.execSQL("ALTER TABLE warm ADD COLUMN contype INTEGER DEFAULT 1");
					database.execSQL("ALTER TABLE warm ADD COLUMN tcvaluemin VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN tcvaluemax VARCHAR");
					database.execSQL("ALTER TABLE RGB ADD COLUMN ctfid VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN ctfid VARCHAR");
					
					database.execSQL("ALTER TABLE RGB ADD COLUMN wvalue INTEGER DEFAULT 100");
					database.execSQL("ALTER TABLE control ADD COLUMN idquantity INTEGER DEFAULT 1");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (sq_version.equals("1.2")) {
				try {
					database.execSQL("ALTER TABLE room ADD COLUMN directions VARCHAR");
					database.execSQL("ALTER TABLE room ADD COLUMN backcolor VARCHAR");

					database.execSQL("ALTER TABLE control ADD COLUMN value INTEGER");
					database.execSQL("ALTER TABLE control ADD COLUMN status INTEGER");

					database.execSQL("ALTER TABLE RGB ADD COLUMN value VARCHAR");
					database.execSQL("ALTER TABLE RGB ADD COLUMN gvalue INTEGER");

					database.execSQL("ALTER TABLE warm ADD COLUMN value VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN warm INTEGER");
					database.execSQL("ALTER TABLE warm ADD COLUMN bright INTEGER");

					database.execSQL("ALTER TABLE control ADD COLUMN icocolor VARCHAR");
					database.execSQL("ALTER TABLE scene ADD COLUMN icocolor VARCHAR");
					database.execSQL("ALTER TABLE RGB ADD COLUMN icocolor VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN icocolor VARCHAR");
					database.execSQL("ALTER TABLE room ADD COLUMN icocolor VARCHAR");

					database.execSQL("ALTER TABLE control ADD COLUMN icobackcolor VARCHAR");
					database.execSQL("ALTER TABLE scene ADD COLUMN icobackcolor VARCHAR");
					database.execSQL("ALTER TABLE RGB ADD COLUMN icobackcolor VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN icobackcolor VARCHAR");
					database.execSQL("ALTER TABLE room ADD COLUMN icobackcolor VARCHAR");

					database.execSQL("ALTER TABLE RGB ADD COLUMN contype INTEGER DEFAULT 1");
					database.execSQL("ALTER TABLE warm ADD COLUMN contype INTEGER DEFAULT 1");
					database.execSQL("ALTER TABLE warm ADD COLUMN tcvaluemin VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN tcvaluemax VARCHAR");
					database.execSQL("ALTER TABLE RGB ADD COLUMN ctfid VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN ctfid VARCHAR");
					
					database.execSQL("ALTER TABLE RGB ADD COLUMN wvalue INTEGER DEFAULT 100");
					database.execSQL("ALTER TABLE control ADD COLUMN idquantity INTEGER DEFAULT 1");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (sq_version.equals("1.3")) {
				try {
					database.execSQL("ALTER TABLE control ADD COLUMN icocolor VARCHAR");
					database.execSQL("ALTER TABLE scene ADD COLUMN icocolor VARCHAR");
					database.execSQL("ALTER TABLE RGB ADD COLUMN icocolor VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN icocolor VARCHAR");
					database.execSQL("ALTER TABLE room ADD COLUMN icocolor VARCHAR");

					database.execSQL("ALTER TABLE control ADD COLUMN icobackcolor VARCHAR");
					database.execSQL("ALTER TABLE scene ADD COLUMN icobackcolor VARCHAR");
					database.execSQL("ALTER TABLE RGB ADD COLUMN icobackcolor VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN icobackcolor VARCHAR");
					database.execSQL("ALTER TABLE room ADD COLUMN icobackcolor VARCHAR");

					database.execSQL("ALTER TABLE RGB ADD COLUMN contype INTEGER DEFAULT 1");
					database.execSQL("ALTER TABLE warm ADD COLUMN contype INTEGER DEFAULT 1");
					database.execSQL("ALTER TABLE warm ADD COLUMN tcvaluemin VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN tcvaluemax VARCHAR");
					database.execSQL("ALTER TABLE RGB ADD COLUMN ctfid VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN ctfid VARCHAR");
					
					database.execSQL("ALTER TABLE RGB ADD COLUMN wvalue INTEGER DEFAULT 100");
					database.execSQL("ALTER TABLE control ADD COLUMN idquantity INTEGER DEFAULT 1");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (sq_version.equals("1.4")) {
				try {
					database.execSQL("ALTER TABLE RGB ADD COLUMN contype INTEGER DEFAULT 1");
					database.execSQL("ALTER TABLE warm ADD COLUMN contype INTEGER DEFAULT 1");
					database.execSQL("ALTER TABLE warm ADD COLUMN tcvaluemin VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN tcvaluemax VARCHAR");
					database.execSQL("ALTER TABLE RGB ADD COLUMN ctfid VARCHAR");
					database.execSQL("ALTER TABLE warm ADD COLUMN ctfid VARCHAR");
					
					database.execSQL("ALTER TABLE RGB ADD COLUMN wvalue INTEGER DEFAULT 100");
					database.execSQL("ALTER TABLE control ADD COLUMN idquantity INTEGER DEFAULT 1");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (sq_version.equals("1.5")) {
				try {
					database.execSQL("ALTER TABLE control ADD COLUMN idquantity INTEGER DEFAULT 1");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			

			// Dropping and recreating the table leaves exactly one row, "1.6". A version string
			// that matched no branch is also overwritten here.
			try {
				database.execSQL("DROP TABLE version");
				database.execSQL("CREATE TABLE IF NOT EXISTS version (version VARCHAR)");
				database.execSQL("INSERT INTO version VALUES (?)",
						new Object[] { "1.6" });
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 289;
			// `handler` runs on the main looper, so this is handled after `onCreate` returns. It
			// dismisses the loading dialog and calls `Connect`.
			handler.sendMessage(msg);
		}
		database.close();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Two back presses within 2 s exit. With the first press at 10000 ms, a second at
			// 11500 ms exits, while one at 12500 ms only shows the toast again and resets
			// `exitTime`.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(),
						Language.get(768), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// Sends a one-byte array holding 0, as `jump` does, before unbinding and
				// unregistering. Setting `mReciver` to null makes `onDestroy` skip its own
				// release.
				byte[] data=new byte[1];
				try {
					iBackService.sendMessage(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.unbindService(conn);//解除service绑定
				mLocalBroadcastManager.unregisterReceiver(mReciver);//取消注册广播接收器
				mReciver = null;
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// jump() and the double back release these themselves and clear mReciver; any other
		// destroy (a configuration change, the system) releases them here.
		if (mReciver != null) {
			unbindService(conn);
			mLocalBroadcastManager.unregisterReceiver(mReciver);
			mReciver = null;
		}
		super.onDestroy();
	}

	public void jump() {
		// A one-byte 0 is sent here, while `serviceReConnect` sends a one-byte 1.
		byte[] data = new byte[1];
		// 通知后台服务关闭连接
		try {
			iBackService.sendMessage(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.unbindService(conn);// 解除service绑定
		mLocalBroadcastManager.unregisterReceiver(mReciver);// 取消注册广播接收器
		mReciver = null;
		// Starts `MainActivity` after 2 s from the `Timer` thread, so the "entering" status stays
		// visible. The receiver is already unregistered, so no broadcast reaches this screen in
		// the meantime.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				startActivity(new Intent(Welcome.this, MainActivity.class));
				finish();
			}
		}, 2000);
	}
	
	/**
	 * Checks a server reply. It strips the frame's first byte, uudecodes the rest, checks the
	 * source ID, CRC and MAC, and sets `ConnectTag` from the status byte. The receiver passes
	 * `len` as the message length minus 6, so a 20-byte message gives `len` 14 and decodes the 12
	 * bytes from index 1 to 12.
	 */
	public void receiveProcess(byte[] rdata, int len) {
		byte[] data = new byte[100];
		byte[] uudata = new byte[100];
		int crc1, crc2, datalen, uudatalen = 0;
		datalen = len - 2;
		// This guard keeps the copy within `data` (100 bytes) and within `rdata`. A `len` below 2
		// gives a negative `datalen` and returns.
		if (datalen < 0 || datalen > data.length || len > rdata.length) {
			return;
		}
		for (int i = 0; i < datalen; i++) { // 剔除包头包尾
			data[i] = rdata[i + 1];
		}
		uudatalen = dataProcess.uudecode(data, datalen, uudata, uudatalen);
		// Six decoded bytes are needed for the header: source (2), destination (2), function (1)
		// and length (1).
		if (uudatalen < 6 || uudatalen > uudata.length) {
			return;
		}
		// The received CRC is the last two decoded bytes, low byte first. Bytes 0xCD then 0xAB
		// give 0xABCD.
		crc1 = ((uudata[uudatalen - 1] & 0x00ff) << 8)
				+ (uudata[uudatalen - 2] & 0x00ff);
		// The source and destination IDs are also little-endian 16-bit values. A frame is only
		// handled when its source ID equals `Public.MyPadAddr`.
		int srcID = (uudata[0] & 255) + ((uudata[1] & 255) << 8);
		if (srcID == Public.MyPadAddr) {
			int desID = (uudata[2] & 255) + ((uudata[3] & 255) << 8);
			byte Fun = uudata[4];
			byte Len = uudata[5];
			// `Len` is a signed byte, so a length byte of 128 or more reads as negative and is
			// rejected. The payload must also fit inside the decoded bytes.
			if (Len < 0 || Len + 6 > uudatalen) {
				return;
			}
			byte rrdata[] = new byte[Len];
			for (int i = 0; i < Len; i++) {
				rrdata[i] = uudata[i+6];
			}
			// The CRC starts at 0xffff and chains over the source and destination IDs (16-bit),
			// the function and length bytes, the payload, and then the first six bytes of the
			// password. A frame built with a different password fails this check.
			crc2 = dataProcess.cyg_crc16_int16u(0xffff, srcID);
			crc2 = dataProcess.cyg_crc16_int16u(crc2, desID);
			crc2 = dataProcess.cyg_crc16_int8u(crc2, Fun);
			crc2 = dataProcess.cyg_crc16_int8u(crc2, Len);
			crc2 = dataProcess.cyg_crc16_ex(crc2, rrdata, Len);
			crc2 = dataProcess.cyg_crc16_ex(crc2, Public.password.getBytes(), 6);
			// The payload needs at least 10 bytes: byte 0 is the status, bytes 1–2 the ID, and
			// bytes 4–9 the MAC.
			if (crc2 == crc1 && Len >= 10) {
				byte mac[] = new byte[6];
				boolean ifmac = false;
				// The loop breaks at the first byte that differs, so `ifmac` only becomes true
				// when index 5 is reached, meaning all six bytes matched `Public.MyMAC`.
				for (int i = 0; i < 6; i++) {
					mac[i] = rrdata[i + 4];
					if (mac[i] == Public.MyMAC[i]) {

					} else {
						break;
					}
					if (i == 5) {
						ifmac = true;
					}
				}
				if (ifmac) {
					// 'Y' sets `ConnectTag` before posting the success code, and 'N' clears it.
					// Any other status leaves it unchanged. `Public.MyID` is taken from payload
					// bytes 1–2, low byte first, whatever the status.
					char ifOk = (char) (rrdata[0]);
					if (ifOk == 'Y') {
						ConnectTag = true;
						handler.sendEmptyMessage(4660);
					}
					if (ifOk == 'N') {
						ConnectTag = false;
					}
					Public.MyID = (rrdata[1] & 255) + ((rrdata[2] & 255) << 8);
				}
			}
		}
	}

	/**
	 * Sets the status text, color, spinner and retry label for each numbered state. States 0, 3, 6
	 * and 7 set label 267, state 4 sets 268, and states 1, 2, 5 and 8 set 261, which decides what
	 * the next tap in `reTry` does.
	 */
	public void ChangeDisplay(int status) {
		if (status == 0) {// 没有网络
			statusText.setText(Language.get(343));
			retryText.setText(Language.get(267));
			statusText.setTextColor(Color.RED);
			retryText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);

		} else if (status == 1) {// 服务器准备好
			progressBar.setVisibility(View.VISIBLE);
			statusText.setTextColor(Color.parseColor("#18B4ED"));
			statusText.setText(Language.get(344));
			retryText.setText(Language.get(261));
			retryText.setVisibility(View.VISIBLE);

		} else if (status == 2) {// 连接服务器中（重连）
			
			// Only state 2 checks `Public.ifcancel`, so a cancelled attempt does not overwrite the
			// screen with reconnect progress.
			if(!Public.ifcancel){
				progressBar.setVisibility(View.VISIBLE);
				statusText.setText(Language.get(345));
				retryText.setText(Language.get(261));
				statusText.setTextColor(Color.parseColor("#18B4ED"));
				retryText.setVisibility(View.VISIBLE);
			}
		} else if (status == 3) {// 重连次数用尽，连接服务器失败

			progressBar.setVisibility(View.GONE);
			statusText.setTextColor(Color.RED);
			retryText.setVisibility(View.VISIBLE);
			statusText.setText(Language.get(347));
			retryText.setText(Language.get(267));
			
		} else if (status == 4) {// 等待用户手动连接

			// The status is hidden so that only the connect link shows.
			statusText.setVisibility(View.GONE);// 避免与之前叠加
			progressBar.setVisibility(View.GONE);
			retryText.setVisibility(View.VISIBLE);
			retryText.setText(Language.get(268));
			
		} else if (status == 5) {// 开始连接服务器
			retryText.setText(Language.get(261));
			statusText.setText(Language.get(345));
			statusText.setTextColor(Color.parseColor("#18B4ED"));
			retryText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			
		} else if (status == 6) {// 登录超时
			
			progressBar.setVisibility(View.GONE);
			statusText.setTextColor(Color.RED);
			statusText.setText(Language.get(346));
			retryText.setText(Language.get(267));
			retryText.setVisibility(View.VISIBLE);
			
		} else if (status == 7) {// 域名解析失败
			// State 7 leaves `retryText`'s visibility as it was and only changes its label.
			progressBar.setVisibility(View.GONE);
			statusText.setTextColor(Color.RED);
			statusText.setVisibility(View.VISIBLE);
			retryText.setText(Language.get(267));
			statusText.setText(Language.get(348));
			statusText.setVisibility(View.VISIBLE);
			
		}else if (status == 8) {//重连到登录中
			progressBar.setVisibility(View.VISIBLE);
			statusText.setTextColor(Color.parseColor("#18B4ED"));
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(Language.get(349));
			retryText.setText(Language.get(261));
			retryText.setVisibility(View.VISIBLE);
		}
	}

	public void Connect() {
		// From here on the receiver turns connect-result broadcasts into handler codes.
		ConnectStarted = true;

		netstatus = getNetStatus();
		if (!netstatus) {
			ChangeDisplay(0);
		} else {
			// Fills the IP and handshake fields in `Public`. The code continues whether or not
			// this lookup succeeds.
			netstatus = getNetInfo();
			// With the remember setting on, connecting starts at once. Otherwise state 4 waits for
			// a tap on the connect label.
			if (Public.ifremember) {
				ChangeDisplay(5);
				ConnectServer();
			} else {
				ChangeDisplay(4);
			}
		}
	}

	/**
	 * Returns true only when the system reports an active network. An exception while querying
	 * also gives false.
	 */
	public boolean getNetStatus() {
		try {
			connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetworkInfo != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean getNetInfo() { // 获得本机IP地址等参数
		String ipstr, gwstr, maskstr;
		// The string "error" is the failure value of the `Public` lookups. On failure, the
		// `Public` IP fields keep their previous values.
		ipstr = Public.getIpAddrForInterfaces("eth0");
		if (ipstr.equals("error")){
			return false;
		}else{
			Public.MyIP = 0;
			Public.LocalIp = ipstr;
			Public.SrcID = dataProcess.getMyCoputerAddr(Public.MyIP);
			// Each dotted field is parsed as a decimal number and cast to a byte, so a field of
			// 200 is stored as -56.
			String[] ss = ipstr.split("\\.");
			for (int i = 0; i < Public.MyIP_b.length; i++) {
				Public.MyIP_b[i] = (byte) Integer.parseInt(ss[i]);
			}
			Public.SrcID = dataProcess.getMyCoputerAddr();
			// A copy of the handshake frame is stored in `Public`. `connectThread` builds its own
			// copy from the same inputs.
			Public.HandsData = dataProcess.HandsCmdData(Public.MyPadAddr, Public.HomeDeviceAddr, 96,
					(byte) 1, Public.SoftVerInfo, Public.password.getBytes(), Public.MyMAC);
			gwstr = Public.getGateWay();
			// The gateway and netmask are only replaced when their lookups succeed. Intranet mode
			// in `ConnectServer` connects to this gateway address.
			if (!gwstr.equals("error")) {
				Public.gatewayIpS = gwstr;
			}
			maskstr = Public.getIpAddrMaskForInterfaces("eth0");
			if (!maskstr.equals("error")) {
				Public.netmaskIpS = maskstr;
			}
			return true;
		}
	}

	/**
	 * Resets the reconnect budget and writes the target host and port into the static
	 * `BackService` fields that the service reads. It then asks the service to connect.
	 */
	public void ConnectServer() { // 连接服务器
		ReconnectTryTime = 5;
		
		if (Public.ifintranet) {
			/*
			 * Connect to gateway address .
			 */
			BackService.HOST = Public.gatewayIpS; 
			// Intranet mode always uses port 8899 on the gateway, whatever ports are saved.
			BackService.PORT = 8899;
			serviceReConnect();

		} else if (Public.ifip) {// 连接远程服务器，使用IP
			BackService.HOST = Public.IPaddress;
			BackService.PORT = Integer.parseInt(Public.IPport);
			serviceReConnect();

		} else {// 连接远程服务器，使用DOMAIN
			 // Name resolution uses the network, which Android does not allow on the main thread,
			 // so it runs here. Success posts 280 to connect from the UI thread, and any
			 // exception, including a bad port number, posts 279.
			 new Thread() {
				@Override
				public void run() {
					try {
						InetAddress ad = InetAddress.getByName(Public.domainname);
						BackService.HOST=ad.getHostAddress();
						BackService.PORT = Integer.parseInt(Public.domainport);
						handler.sendEmptyMessage(280);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(279);
					}
				}
			}.start();
			
		}
	}
	/**
	 * Sends the one-byte command 1 to the service. Its result comes back as a CONNECT_OK or
	 * CONNECT_ERROR broadcast, which becomes code 277 or 275.
	 */
	public void serviceReConnect(){
		try {
			byte[] data=new byte[1];
			data[0]=1;
			iBackService.sendMessage(data);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	
	// 与服务器连接成功，尝试握手
	public Runnable connectThread = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(1500);
			} catch (Exception e) {
				e.printStackTrace();
			}
			HandsTryTime = 10;
			int trytime = 0;
			byte[] HandsData = dataProcess.HandsCmdData(Public.MyPadAddr, Public.HomeDeviceAddr, 96,
					(byte) 1, Public.SoftVerInfo, Public.password.getBytes(), Public.MyMAC);
			// Each pass reads the shared `Public.connect`, `ConnectTag` and `HandsTryTime`, so a
			// failure broadcast, an accepted reply or a cancel stops further sends.
			while (Public.connect && !ConnectTag && trytime < HandsTryTime) {
				trytime++;
				try {
					iBackService.sendMessage(HandsData);
					Thread.sleep(1000);
					if (trytime >= HandsTryTime) {
						handler.sendEmptyMessage(290);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * Keeps `iBackService` in step with the binding: it is set when the service connects and set
	 * to null when it disconnects.
	 */
	private ServiceConnection conn=new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			iBackService=null;
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			iBackService=IBackService.Stub.asInterface(service);
		}
	};
	
	/**
	 * `LocalBroadcastManager` delivers on the main thread, so `receiveProcess` and the posts to
	 * `handler` run there.
	 */
	class MessageBackReciver extends BroadcastReceiver{

		private WeakReference<TextView> textView;
		
		public MessageBackReciver(TextView tv){
			this.textView=new WeakReference<TextView>(tv);
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			TextView tv=textView.get();
			if(action.equals("com.lorvinex.heart_beat_ACTION")){
				// 心跳广播不做处理
			}
			else if(action.equals("com.lorvinex.message_ACTION")){//接收服务器端信息
				byte[] message=intent.getByteArrayExtra("message");
				// Messages of 6 bytes or fewer are dropped. Longer ones are passed on with 6 taken
				// off their length.
				if(message.length>6){
					receiveProcess(message, message.length-6);
				}
			}
			else if(action.equals("com.lorvinex.SEND_OK")||action.equals("com.lorvinex.SEND_ERROR")){
				// 发送结果不做处理
			}
			else if(action.equals("com.lorvinex.CONNECT_OK")){//连接服务器成功
				// Connect results that arrive before `Connect` has run are ignored.
				if(ConnectStarted){
					handler.sendEmptyMessage(277);
				}
					
			}
			else if(action.equals("com.lorvinex.CONNECT_ERROR")){//连接服务失败
				if(ConnectStarted){
					handler.sendEmptyMessage(275);
				}
			}
		}
		
	}
	
}
