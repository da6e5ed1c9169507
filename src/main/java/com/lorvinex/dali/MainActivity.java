/*
 * Runs the app's main screen and keeps the session with the background socket service: a two-page
 * pager, connecting and logging in, and decoding the frames that come back. One main-thread
 * Handler works as a state machine keyed on message codes: a connect result (277/275) starts the
 * login thread or a delayed retry (280), and a matching login reply raises 4660. Frames arrive as
 * local broadcasts, are passed through uudecode and a CRC check, and then wake the group page's
 * waiting sender threads or update its rows. The fragments and other screens reach this activity
 * only through the static fields and Public, so the order in which onCreate sets those fields
 * matters.
 */
package com.lorvinex.dali;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvaren.svgmapview.sample.MapActivity;
import com.mikepenz.iconics.sample.SVGICOActivity;
import com.szyh.RemoteDALI.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.feng.sockettest.server.BackService;
import org.feng.sockettest.server.IBackService;

/**
 * Main screen: page 0 lists the groups (First_Fragment), page 1 shows one group (Second_Fragment).
 * It owns the link to BackService after Welcome: reconnect, login, retries, and the decoding of
 * replies for the fragments. While the map side is open (Public.MapControl) the frames go to
 * MapActivity.handler instead.
 */
public class MainActivity extends FragmentActivity {

	// Assigned in this order in onCreate, before the pager builds the fragments:
	// Second_Fragment copies handler and calls fragment1.startPage(), which uses fragment2 and mPageVp.
	public static Handler handler;
	/**
	 * Null until onServiceConnected and again after onServiceDisconnected; each call on it sits in
	 * a try block, so a null binder only prints a stack trace.
	 */
	public static IBackService iBackService;
	public static First_Fragment fragment1;
	public static Second_Fragment fragment2;
	public static ViewPager mPageVp;
	/**
	 * Page on screen, 0 for the group list and 1 for one group; setDialog and the back key use it
	 * to choose their target.
	 */
	public static int currentIndex = 0;

	private LinearLayout MainLayout;
	private TextView menu;
	private MessageBackReciver mReciver;
	private LocalBroadcastManager mLocalBroadcastManager;
	private PreferenceService Pservice;
	/**
	 * A second back press within 2000 ms of this time exits the app.
	 */
	private long exitTime = 0;// 按两次退出键的时间
	/**
	 * Set by HandsReturns on a 'Y' reply and cleared by code 277; it ends the login loop and gates
	 * the success message of code 4660.
	 */
	private boolean ConnectTag = false;// 登录成功
	/**
	 * CONNECT_OK and CONNECT_ERROR broadcasts are ignored until Connect has run once.
	 */
	private boolean ConnectStarted = false;// Connect()已执行
	private boolean changed = false;// 设置改变了连接目标(272)
	/**
	 * The login loop sends at most this many frames, one per second, before it reports code 290.
	 */
	private int HandsTryTime = 10;
	/**
	 * Decremented on each code 275; once it reaches 0 the next failure posts 276. ConnectServer
	 * and a successful login set it back to 5.
	 */
	private int ReconnectTryTime = 5;

	/**
	 * Fully opaque ARGB form of the colour in the comment, used for in-progress status text.
	 */
	private static final int BLUE = 0xFF18B4ED;// #18B4ED
	// what -> Language id of the toast
	private static final int[][] TOASTS = { { 296, 523 }, { 297, 524 }, { 306, 525 }, { 307, 513 }, { 308, 512 },
			{ 309, 770 }, { 310, 771 }, { 311, 772 }, { 312, 773 }, { 313, 774 }, { 314, 832 }, { 320, 775 },
			{ 321, 529 }, { 329, 776 } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must exist before initData and loadSettings, which read every preference through it.
		Pservice = new PreferenceService(getApplicationContext());
		initData();
		initHandler();
		fragment1 = new First_Fragment();
		fragment2 = new Second_Fragment();
		initView();

		// 注册用于接收service传递消息的广播, 绑定service(Welcome跳转前已关闭连接)
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		mReciver = new MessageBackReciver();
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.lorvinex.heart_beat_ACTION");
		mIntentFilter.addAction("com.lorvinex.message_ACTION");
		mIntentFilter.addAction("com.lorvinex.SEND_OK");
		mIntentFilter.addAction("com.lorvinex.SEND_ERROR");
		mIntentFilter.addAction("com.lorvinex.CONNECT_OK");
		mIntentFilter.addAction("com.lorvinex.CONNECT_ERROR");
		// The receiver is registered before binding because the bind leads to Connect, whose
		// result only arrives as a broadcast.
		mLocalBroadcastManager.registerReceiver(mReciver, mIntentFilter);
		bindService(new Intent(this, BackService.class), conn, BIND_AUTO_CREATE);

		// Start page 1 (a group) is opened by Second_Fragment through fragment1.startPage().
		if (Public.starttype == 2) {
			// MapControl is set before the activity starts, so frames and connection codes go to
			// the map handler as soon as it exists.
			Public.MapControl = true;
			startActivity(new Intent(this, BuildingActivity.class));
		}
	}

	/** Start-up preferences that only this screen reads. */
	public void initData() {
		// Stays false until code 277 or 278 marks the link as up.
		Public.connect = false;
		// Each stored value must be a decimal integer string, because Integer.parseInt throws
		// otherwise and nothing here catches it.
		Public.starttype = Integer.parseInt(Pservice.getone(0, "starttype"));
		Public.startP = Integer.parseInt(Pservice.getone(0, "startP"));
		Public.startB = Integer.parseInt(Pservice.getone(0, "startB"));
		Public.startF = Integer.parseInt(Pservice.getone(0, "startF"));
		String str = Pservice.getone(0, "outtime");
		if (!str.equals("0")) {// "0"则保留默认值, wait(0)会无限等待
			Public.outtime = Integer.parseInt(str);
		}
	}

	public void initView() {
		MainLayout = (LinearLayout) findViewById(R.id.mainlayout);
		Public.initBackground(this, MainLayout, false);
		menu = (TextView) findViewById(R.id.menu);
		menu.setText(Language.get(269));
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MenuDialog();
			}
		});
		// The static field keeps its value across activity instances, so it is reset to match the
		// pager's first page.
		currentIndex = 0;
		mPageVp = (ViewPager) findViewById(R.id.viewpager);
		mPageVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Returns the two instances made in onCreate, so the static fields point at the
				// fragments actually shown.
				return position == 0 ? fragment1 : fragment2;
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
		mPageVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Saving and the list refresh happen only on a move from page 1 to page 0; any
				// other change only updates currentIndex.
				if (currentIndex == 1 && position == 0) {// 离开组页面: 保存数值, 刷新组列表
					fragment2.saveValue1();
					fragment2.saveValue3();
					fragment2.saveValue4();
					fragment1.initData();
					fragment1.newDataSetChanged();
				}
				currentIndex = position;
			}
		});
	}

	public void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Connection codes are shown on the map too while it is open.
				if (msg.what >= 274 && msg.what <= 278 && Public.MapControl && MapActivity.handler != null) {
					MapActivity.handler.sendEmptyMessage(msg.what);
				}
				switch (msg.what) {
				// The changed flag makes the next code 289 reconnect even when the link is still
				// up.
				case 272:// 设置已应用: 重新读取首选项
					loadSettings();
					changed = true;
					break;
				case 289:// 从设置返回
					Public.initBackground(MainActivity.this, MainLayout, false);
					menu.setText(Language.get(269));
					// Caught because the fragments' views may not exist yet when the user returns
					// from settings.
					try {
						fragment2.initDisplay();
						fragment2.reName();
						fragment2.newDataSetChanged();
						fragment1.newDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A one-byte zero frame tells the service to close the link, then Connect
					// opens it again with the new settings.
					if (changed || !Public.connect) {
						changed = false;
						Public.connect = false;
						try {
							iBackService.sendMessage(new byte[1]);// 关闭连接
						} catch (Exception e) {
							e.printStackTrace();
						}
						Connect();
					}
					break;
				case 274:// 没有网络
					Public.connect = false;
					showMsg(Color.RED, 343);
					break;
				case 275:// 连接服务器失败, 1s后重连
					Public.connect = false;
					// Starting from 5, five failures in a row each schedule a code 280 one second
					// later; the sixth finds 0 and posts 276.
					if (ReconnectTryTime > 0) {
						ReconnectTryTime--;
						showMsg(BLUE, 345);
						// Sleeps on a worker thread so the UI thread is not blocked; the handler
						// was made on the main thread, so 280 is handled there.
						new Thread() {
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
					} else {
						handler.sendEmptyMessage(276);
					}
					break;
				case 276:// 重连次数用尽
					Public.connect = false;
					showMsg(Color.RED, 347);
					break;
				case 277:// 连接成功, 尝试握手(登录)
					// ConnectTag is cleared first so the new login thread's loop runs.
					Public.connect = true;
					ConnectTag = false;
					showMsg(BLUE, 344);
					new Thread(connectThread).start();
					break;
				case 278:
					Public.connect = true;
					showMsg(Color.GREEN, 514);
					break;
				case 279:// 域名解析失败
					showMsg(Color.RED, 348);
					break;
				case 280:// 重连
					showMsg(BLUE, 345);
					serviceReConnect();
					break;
				case 290:// 握手超时
					showMsg(Color.RED, 346);
					break;
				case 4660:// 登录成功
					// HandsReturns sets ConnectTag before it posts this code, so the check only
					// drops a 4660 that arrives after a later 277 cleared the flag.
					if (ConnectTag) {
						ReconnectTryTime = 5;// 之后断线时重新尝试5次
						showMsg(Color.GREEN, 516);
					}
					break;
				case 281:
					showMsg(Color.RED, 519);
					break;
				case 288:
					showMsg(Color.GREEN, 518);
					break;
				case 304:
					showMsg(Color.RED, 520);
					break;
				case 294:// 检查状态开始
					// Blocks clicks on the check control until code 295 turns them back on.
					fragment2.l1_check.setClickable(false);
					showMsg(Color.GREEN, 868);
					break;
				case 295:// 检查状态结束
					fragment2.l1_check.setClickable(true);
					showMsg(Color.GREEN, 539);
					fragment2.adapter1.notifyDataSetChanged();
					fragment2.setControlInfoDisplay();
					fragment2.setTab1ControlDisplay();
					break;
				case 336:// 检查超时, 该行已清零
				case 1025:// 多选控制后刷新
					fragment2.adapter1.notifyDataSetChanged();
					fragment2.setControlInfoDisplay();
					break;
				case 325:// 删除/移动后
				case 326:// 修改/控制后
					refreshLists();
					break;
				case 327:// 组修改/删除后
					fragment1.initData();
					fragment1.newDataSetChanged();
					break;
				case 324:
					// Code 324 carries a number in arg1 for setimg1, and code 368 carries a string
					// in obj for setColor.
					setDialog(1, msg.arg1, null);
					break;
				case 368:
					setDialog(3, 0, (String) msg.obj);
					break;
				default:
					// Looks the code up in TOASTS; a code that is not in the table shows nothing.
					for (int[] t : TOASTS) {
						if (t[0] == msg.what) {
							Toast.makeText(MainActivity.this, Language.get(t[1]), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
			}
		};
	}

	/** Status text on both pages; a page whose view is not made yet is skipped. */
	private void showMsg(int color, int id) {
		TextView[] tvs = { fragment1 == null ? null : fragment1.tvmsg, fragment2 == null ? null : fragment2.tvmsg };
		for (TextView tv : tvs) {
			if (tv != null) {
				tv.setTextColor(color);
				tv.setText(Language.get(id));
			}
		}
	}

	/** Saves the group page, reloads its four lists and the group list (counts change). */
	private void refreshLists() {
		fragment2.saveValue1();
		fragment2.saveValue3();
		fragment2.saveValue4();
		// Reloads lists 1 to 4 of the group page after their edits have been saved, so changes
		// that were not saved are not lost.
		for (int i = 1; i <= 4; i++) {
			fragment2.initData(i);
		}
		fragment2.newDataSetChanged();
		fragment1.initData();
		fragment1.newDataSetChanged();
		// After a group is deleted, cur_pos may be past the end of the list; the guard keeps get
		// from throwing and leaves the page on its old group.
		if (fragment1.cur_pos < fragment1.gData.size()) {
			fragment2.OnMap = fragment1.gData.get(fragment1.cur_pos);
			fragment2.reName();
		}
	}

	/**
	 * Hands a picker result to the open management dialog: page 0 the group dialog, page 1 the
	 * lamp/scene/RGB/CCT dialog. type 1 = setimg1(no), 2 = setimg2(str), 3 = setColor(str).
	 */
	private void setDialog(int type, int no, String str) {
		// Catches the null pointer when no dialog is open, so the picker result is simply dropped.
		try {
			// Page 0 always targets the group dialog; on page 1 the dialog's runtime class picks
			// the cast, and a dialog of any other class gets nothing.
			if (currentIndex == 0) {
				GroupManagementDialog d = fragment1.longClickDialog;
				if (type == 1) d.setimg1(no); else if (type == 2) d.setimg2(str); else d.setColor(str);
			} else if (fragment2.longClickDialog instanceof LongClickDialog1) {
				LongClickDialog1 d = (LongClickDialog1) fragment2.longClickDialog;
				if (type == 1) d.setimg1(no); else if (type == 2) d.setimg2(str); else d.setColor(str);
			} else if (fragment2.longClickDialog instanceof LongClickDialog2) {
				LongClickDialog2 d = (LongClickDialog2) fragment2.longClickDialog;
				if (type == 1) d.setimg1(no); else if (type == 2) d.setimg2(str); else d.setColor(str);
			} else if (fragment2.longClickDialog instanceof LongClickDialog3) {
				LongClickDialog3 d = (LongClickDialog3) fragment2.longClickDialog;
				if (type == 1) d.setimg1(no); else if (type == 2) d.setimg2(str); else d.setColor(str);
			} else if (fragment2.longClickDialog instanceof LongClickDialog4) {
				LongClickDialog4 d = (LongClickDialog4) fragment2.longClickDialog;
				if (type == 1) d.setimg1(no); else if (type == 2) d.setimg2(str); else d.setColor(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Reloads the settings into Public, as Welcome.initData does. */
	public void loadSettings() {
		Public.language = Pservice.getone(0, "language").equals("simple_chinese") ? Public.LANGUAGE.simple_chinese
				: Public.LANGUAGE.english;
		// A stored "0" means true for these flags; for the string settings below, "0" means unset
		// and the built-in default is used.
		Public.ifintranet = Pservice.getone(0, "ifintranet").equals("0");
		Public.ifip = Pservice.getone(0, "ifIP").equals("0");
		Public.ifremember = Pservice.getone(0, "ifremember").equals("0");
		String str = Pservice.getone(0, "IPaddress");
		Public.IPaddress = str.equals("0") ? "192.168.1.29" : str;
		str = Pservice.getone(0, "IPport");
		Public.IPport = str.equals("0") || str.equals("") ? "502" : str;
		str = Pservice.getone(0, "domainname");
		Public.domainname = str.equals("0") ? "" : str;
		str = Pservice.getone(0, "domainport");
		Public.domainport = str.equals("0") || str.equals("") ? "8899" : str;
		str = Pservice.getone(0, "password");
		Public.password = str.equals("0") ? "123456" : str;
		str = Pservice.getone(0, "macaddress");
		// When a network is active the device's own MAC replaces the stored one.
		if (getNetStatus()) {// 有网络时使用本机MAC
			str = Public.getMacAddress(getApplicationContext());
		}
		// A new six-byte array each time; it is left as zero bytes when no MAC is known.
		Public.MyMAC = new byte[6];
		if (!str.equals("0")) {
			String[] strArr = str.split(":");
			// Each colon-separated part is read as hex into one byte, so the string may hold at
			// most six parts.
			for (int i = 0; i < strArr.length; i++) {
				Public.MyMAC[i] = (byte) Integer.parseInt(strArr[i], 16);
			}
		}
		str = Pservice.getone(0, "outtime");
		if (!str.equals("0")) {
			Public.outtime = Integer.parseInt(str);
		}
	}

	public void MenuDialog() {
		// Item 0 enters or leaves management mode, item 1 opens settings and item 2 opens the
		// building map; only the labels change with the mode.
		String[] items = { Language.get(Public.managementmodel ? 593 : 270), Language.get(368), "Map" };
		new AlertDialog.Builder(this).setTitle(Language.get(Public.managementmodel ? 592 : 269))
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Management();
						} else if (which == 1) {
							startActivity(new Intent(MainActivity.this, SettingActivity.class));
						} else {
							Public.MapControl = true;
							startActivity(new Intent(MainActivity.this, BuildingActivity.class));
						}
					}
				}).show();
	}

	/** Enters or quits the management mode; the 6-digit password is set on first use. */
	public void Management() {
		if (Public.managementmodel) {
			Public.managementmodel = false;
			Toast.makeText(this, Language.get(795), Toast.LENGTH_SHORT).show();
			return;
		}
		final String pw = Pservice.getone(0, "managementpw");
		final boolean set = pw.equals("0");// 尚未设置管理密码
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		final EditText et1 = passwordEdit(ll, 596);
		// The confirm field exists only at first setup, so et2 is used only on the set path.
		final EditText et2 = set ? passwordEdit(ll, 597) : null;
		new AlertDialog.Builder(this).setTitle(Language.get(set ? 600 : 601))
				.setMessage(set ? Language.get(595) + "\n" + Language.get(598) : null).setView(ll)
				.setNegativeButton(Language.get(261), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Public.closeDialog(dialog);
					}
				}).setPositiveButton(Language.get(256), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String s1 = et1.getText().toString();
						int tip;
						if (!set) {
							// With a stored password, an equal entry gives 781 and any other entry
							// 782; the six-digit rule applies only when a password is being set.
							tip = s1.equals(pw) ? 781 : 782;
						} else if (s1.length() == 0) {
							tip = 599;
						} else if (!s1.matches("[0-9]{6}")) {
							tip = 779;
						} else if (!s1.equals(et2.getText().toString())) {
							tip = 778;
						} else {
							Pservice.saveone(0, "managementpw", s1);
							tip = 783;
						}
						Toast.makeText(MainActivity.this, Language.get(tip), Toast.LENGTH_LONG).show();
						// Only 781 (password matched) and 783 (password saved) enter management
						// mode.
						if (tip == 781 || tip == 783) {
							Public.managementmodel = true;
							Public.closeDialog(dialog);
						} else {
							Public.holdingDialog(dialog);
						}
					}
				}).setCancelable(false).show();
	}

	private EditText passwordEdit(LinearLayout ll, int hint) {
		EditText et = new EditText(this);
		et.setHint(Language.get(hint));
		// Numeric keyboard with the digits masked.
		et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		ll.addView(et);
		return et;
	}

	public void Connect() {
		ConnectStarted = true;
		// An active network is required first; without one the handler shows code 274 and no
		// connect is tried.
		if (!getNetStatus()) {
			handler.sendEmptyMessage(274);
		} else {// 网关地址(局域网)由Welcome取得
			showMsg(BLUE, 345);
			ConnectServer();
		}
	}

	public boolean getNetStatus() {
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// Any active network counts, whether or not it is connected; an exception gives false.
			return cm.getActiveNetworkInfo() != null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void ConnectServer() { // 连接服务器
		// Each connect started here gets a fresh budget of five retries.
		ReconnectTryTime = 5;
		if (Public.ifintranet) {// 局域网: 网关地址
			BackService.HOST = Public.gatewayIpS;
			// On the local network the gateway address is always used with the fixed port 8899.
			BackService.PORT = 8899;
			serviceReConnect();
		} else if (Public.ifip) {// 远程服务器, IP
			BackService.HOST = Public.IPaddress;
			BackService.PORT = Integer.parseInt(Public.IPport);
			serviceReConnect();
		} else {// 远程服务器, 域名
			// Name lookup blocks, and Android forbids network calls on the main thread, so it runs
			// on a worker and reports back with 280 or 279.
			new Thread() {
				@Override
				public void run() {
					try {
						BackService.HOST = java.net.InetAddress.getByName(Public.domainname).getHostAddress();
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

	public void serviceReConnect() {
		try {
			// The frame {1} asks the service to reconnect to HOST and PORT; the result comes back
			// as a CONNECT_OK or CONNECT_ERROR broadcast.
			iBackService.sendMessage(new byte[] { 1 });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 与服务器连接成功, 尝试握手
	public Runnable connectThread = new Runnable() {
		@Override
		public void run() {
			try {
				// Waits 1.5 s after the connect before sending the first login frame.
				Thread.sleep(1500);
			} catch (Exception e) {
				e.printStackTrace();
			}
			int trytime = 0;
			// Built once from the current password and MAC; a settings change only takes effect
			// with the next login thread.
			Public.HandsData = DataProcess.HandsCmdData(Public.MyPadAddr, Public.HomeDeviceAddr, 96, (byte) 1,
					Public.SoftVerInfo, Public.password.getBytes(), Public.MyMAC);
			// Stops when the link drops (connect false), when a login reply sets ConnectTag, or
			// after HandsTryTime sends.
			while (Public.connect && !ConnectTag && trytime < HandsTryTime) {
				trytime++;
				try {
					iBackService.sendMessage(Public.HandsData);
					Thread.sleep(1000);
					// On the tenth send, after its one-second wait with no success, the loop posts
					// 290.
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
	 * Decodes one received frame like MapActivity.receiveProcess. Login replies are always taken
	 * here; control and check replies only when the frame was not passed on to the map.
	 */
	public void receiveProcess(byte[] rdata, int len, boolean toMap) {
		byte[] data = new byte[100];
		byte[] uudata = new byte[100];
		int uudatalen = 0;
		// The caller passes message.length - 6, and the first and last bytes are framing; a
		// 40-byte message gives len 34, so bytes 1 to 32 are copied.
		int datalen = len - 2;// 剔除包头包尾
		int crc1 = 65535;
		if (datalen < 0 || datalen > data.length) {
			return;
		}
		for (int i = 0; i < datalen; i++) {
			data[i] = rdata[i + 1];
		}
		try {
			uudatalen = DataProcess.uudecode(data, datalen, uudata, uudatalen);
			// The CRC is the last two decoded bytes, low byte first, so bytes 0x34 then 0x12 give
			// 0x1234.
			crc1 = ((uudata[uudatalen - 1] & 255) << 8) + (uudata[uudatalen - 2] & 255);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// 16-bit addresses are read low byte first; only frames whose first address is this pad's
		// ID or pad address are handled.
		int SrcID = (uudata[0] & 255) + ((uudata[1] & 255) << 8);
		if (SrcID == Public.MyID || SrcID == Public.MyPadAddr) {
			int DesID = (uudata[2] & 255) + ((uudata[3] & 255) << 8);
			byte Fun = uudata[4];
			byte Len = uudata[5];
			// Len is a signed byte, so a length above 127 reads as negative and is rejected along
			// with one that runs past the buffer.
			if (Len < 0 || 6 + Len > uudata.length) {
				return;
			}
			byte[] rrdata = new byte[Len];
			for (int i = 0; i < Len; i++) {
				rrdata[i] = uudata[6 + i];
			}
			// The CRC covers the header fields, the payload and then six bytes of the password, so
			// a frame sealed with another password fails the check.
			int crc2 = DataProcess.cyg_crc16_int16u(65535, SrcID);
			crc2 = DataProcess.cyg_crc16_int16u(crc2, DesID);
			crc2 = DataProcess.cyg_crc16_int8u(crc2, Fun);
			crc2 = DataProcess.cyg_crc16_int8u(crc2, Len);
			crc2 = DataProcess.cyg_crc16_ex(crc2, rrdata, Len);
			crc2 = DataProcess.cyg_crc16_ex(crc2, Public.password.getBytes(), 6);
			if (crc2 != crc1) {
				return;
			}
			// Login replies are handled even while frames go to the map, so login state stays
			// current there too.
			if (Fun == (byte) 0x60) {
				HandsReturns(Len, rrdata);
			} else if (!toMap && Fun == (byte) 0x16 && Len == 8) {// 控制回复, rrdata[1]为发送线程标记
				// rrdata[1] names the sender thread waiting for this reply; a value above 3 wakes
				// none of them.
				if (rrdata[1] == 0) {
					fragment2.notifythread1();
					fragment2.notifythread1m();
				} else if (rrdata[1] == 1) {
					fragment2.notifythread2();
				} else if (rrdata[1] == 2) {
					fragment2.notifythread3();
				} else if (rrdata[1] == 3) {
					fragment2.notifythread4();
				}
			} else if (!toMap && Fun == (byte) 0x38 && Len == 11) {
				CheckReturns(uudata, rrdata);
			}
		}
	}

	/** Value-check reply: ifOk, status, value (high, low), list index. */
	public void CheckReturns(byte[] uudata, byte[] rrdata) {
		char ifOk = (char) rrdata[0];
		// uudata[7..10] are rrdata[1..4], since the payload starts at offset 6; the value is read
		// high byte first.
		byte status = uudata[7];
		int vol = ((uudata[8] & 255) << 8) + (uudata[9] & 255);
		if (vol > 254) {
			vol = 254;
		}
		int listposition = uudata[10] & 255;
		if (ifOk != 'Y' && ifOk != 'N') {
			return;
		}
		List<Map<String, Object>> cData = fragment2.cData;
		if (listposition >= cData.size()) {
			return;
		}
		Map<String, Object> row = cData.get(listposition);
		// Success needs a 'Y' reply and both low status bits clear.
		if (ifOk == 'Y' && (status & 0x03) == 0x00) {
			float f1 = 0.0f;
			if (vol != 0) {// 对数刻度: 1..254 -> 0.1..100
				// Maps 1 to 0.1, 85 to about 0.99 (raised to 1), 170 to about 10.1 and 254 to 100.
				f1 = (float) Math.pow(10, ((float) vol - 1.0) / (253.0 / 3) - 1.0);
				if ((f1 > 0.0f) && (f1 < 1.0f)) {
					f1 = 1.0f;
				}
			}
			// Rounds to three decimals, then the int cast truncates, so 10.09 is stored as 10.
			f1 = new BigDecimal(f1).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
			row.put("value", vol);
			row.put("percent", (int) f1);
			row.put("status", 1);
		} else {
			row.put("info", "0");
			row.put("percent", 0);
			row.put("status", 0);
		}
		// Marks the row as answered, then wakes the threads waiting for a check reply before
		// redrawing.
		row.put("ifback", true);
		fragment2.notifythread5();
		fragment2.notifythread6();
		fragment2.adapter1.notifyDataSetChanged();
		fragment2.setControlInfoDisplay();
		if (ifOk == 'Y') {
			showMsg(Color.GREEN, 521);
		} else {
			showMsg(Color.RED, 522);
		}
	}

	/** Login reply: ifOk, MyID (low, high), -, MAC x6. */
	public void HandsReturns(byte Len, byte[] rrdata) {
		// Needs ifOk, two ID bytes, one more byte and six MAC bytes, so ten in all.
		if (Len < 10) {
			return;
		}
		// A reply whose MAC differs from MyMAC is for another device and is ignored.
		for (int i = 0; i < 6; i++) {
			if (rrdata[i + 4] != Public.MyMAC[i]) {
				return;
			}
		}
		char ifOk = (char) rrdata[0];
		if (ifOk == 'Y') {
			ConnectTag = true;
			handler.sendEmptyMessage(4660);
		}
		if (ifOk == 'N') {
			ConnectTag = false;
		}
		// MyID is taken from every reply whose MAC matches, whether ifOk is 'Y', 'N' or anything
		// else.
		Public.MyID = (rrdata[1] & 255) + ((rrdata[2] & 255) << 8);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// On page 1, back returns to the list, and the page listener saves the group there.
			if (currentIndex == 1) {
				mPageVp.setCurrentItem(0);
			} else if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), Language.get(768), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				try {
					iBackService.sendMessage(new byte[1]);// 通知后台服务关闭连接
				} catch (Exception e) {
					e.printStackTrace();
				}
				release();
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void release() {// 解除service绑定, 取消注册广播接收器
		// The null check lets release run only once, although both the back key and onDestroy call
		// it, since unbinding twice throws.
		if (mReciver != null) {
			unbindService(conn);
			mLocalBroadcastManager.unregisterReceiver(mReciver);
			mReciver = null;
		}
	}

	@Override
	protected void onDestroy() {
		release();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Caught because a fragment whose view is not made yet cannot relayout.
		try {
			fragment1.setListLayout();
			fragment2.layoutConfigurationChanged();
			fragment2.setControlInfoDisplay();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker can return no Intent, and nothing below can work without one.
		if (data == null) {
			return;
		}
		// && binds tighter than ||: a PickerImagerActivity result counts whatever the resultCode.
		if (resultCode == RESULT_OK && requestCode == SVGICOActivity.REQUEST_TAG
				|| requestCode == PickerImagerActivity.REQUEST_TAG) {
			Bundle bundle = data.getBundleExtra("result");
			if (bundle != null) {
				setDialog(1, bundle.getInt("no"), null);
			}
		}
		if (resultCode == RESULT_OK && requestCode == 66) {// 图片文件, 超过100KB先压缩
			try {
				ArrayList<String> pathList = data.getStringArrayListExtra("outputList");
				String addr = pathList.get(0);
				if (addr == null) {
					Toast.makeText(this, Language.get(786), Toast.LENGTH_SHORT).show();
					return;
				}
				// Only these exact suffixes are accepted, so a mixed-case name such as ".Jpg" is
				// refused.
				boolean jpg = addr.endsWith(".jpg") || addr.endsWith(".JPG") || addr.endsWith(".jpeg")
						|| addr.endsWith(".JPEG");
				if (!jpg && !addr.endsWith(".png") && !addr.endsWith(".PNG")) {
					Toast.makeText(this, Language.get(785), Toast.LENGTH_SHORT).show();
					return;
				}
				if (FileSizeUtil.getFileOrFilesSize(addr, 2) > 100) {
					String imageDir = Environment.getExternalStorageDirectory().getPath() + "/RemoteIoT/image/";
					// A file already in the image folder is compressed in place; any other file
					// gets a new name from the current time.
					String saveaddr = addr.contains(imageDir) ? addr
							: imageDir + System.currentTimeMillis() + (jpg ? ".jpg" : ".png");
					if (jpg) {
						BitmapCompressor.compressJPGBitmap(addr, saveaddr, 128, 50);
					} else {
						BitmapCompressor.compressPNGBitmap(addr, saveaddr, 256);
					}
					addr = saveaddr;
				}
				// Hands the path, compressed or not, to setimg2 of the open dialog.
				setDialog(2, 0, addr);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, Language.get(787), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			iBackService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Every bind or rebind starts a full connect and login.
			iBackService = IBackService.Stub.asInterface(service);
			Connect();// 重新连接并登录
		}
	};

	class MessageBackReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();// 心跳和发送结果不做处理
			if (action.equals("com.lorvinex.message_ACTION")) {// 接收服务器端信息
				byte[] message = intent.getByteArrayExtra("message");
				// A message of six bytes or fewer cannot hold a frame and is dropped.
				if (message.length > 6) {
					boolean toMap = Public.MapControl && MapActivity.handler != null;
					if (toMap) {// 地图界面打开时, 整帧转给它
						Message m = Message.obtain();
						m.what = 34;
						m.obj = message;
						MapActivity.handler.sendMessage(m);
					}
					// The frame is still decoded here while the map is open, but toMap limits it
					// to login replies.
					receiveProcess(message, message.length - 6, toMap);
				}
			} else if (action.equals("com.lorvinex.CONNECT_OK")) {
				// Connect results are ignored until Connect has run at least once.
				if (ConnectStarted) {
					handler.sendEmptyMessage(277);
				}
			} else if (action.equals("com.lorvinex.CONNECT_ERROR")) {
				if (ConnectStarted) {
					handler.sendEmptyMessage(275);
				}
			}
		}
	}
}
