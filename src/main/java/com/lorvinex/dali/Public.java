package com.lorvinex.dali;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caverock.androidsvg.SVG;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.lib.svgmap.core.data.SVGPicture1;
import com.lib.svgmap.core.data.SVGPicture2;
import com.lib.svgmap.core.data.SVGPicture3;
import com.lib.svgmap.core.data.SVGPicture4;
import com.lib.svgmap.core.data.SVGPicture5;
import com.lib.svgmap.core.data.SVGPicture6;
import com.szyh.RemoteDALI.R;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Values shared by every screen, and the helpers the screens use to draw icons, pick colours and
 * icons, size dialogs and read the network settings.
 */
public class Public {

	public enum LANGUAGE { english, simple_chinese }

	public static LANGUAGE language = LANGUAGE.english;

	// Connection settings, loaded from the preferences by Welcome.initData.
	public static boolean ifintranet = true;
	public static boolean ifip = true;
	public static boolean ifremember = true;
	public static String IPaddress = "192.168.1.29";
	public static String IPport = "502";
	public static String domainname = "";
	public static String domainport = "8899";
	public static String password = "123456";
	public static byte[] MyMAC = new byte[6];
	public static boolean connect = false;
	public static boolean ifcancel = false;
	// Reply timeout in seconds. Must not be 0: wait(0) never returns.
	public static int outtime = 2;

	// Protocol addresses of this pad and of the home device, and the software version sent in
	// the handshake.
	public static int MyPadAddr = 0x1234;
	public static int HomeDeviceAddr = 0x5678;
	public static byte[] SoftVerInfo = { 1, 0, 0 };
	public static int MyID;
	public static int SrcID;
	public static int MyIP;
	public static byte[] MyIP_b = new byte[4];
	public static byte[] HandsData;
	public static String LocalIp = "";
	public static String gatewayIpS = "";
	public static String netmaskIpS = "";

	public static int screenWidth;
	public static int screenHeight;
	// Corner radius of the list icons, in dp.
	public static int borderRadius = 6;
	public static boolean managementmodel = false;

	// Start page: 0 none, 1 the group startP, 2 the floor startF of building startB.
	public static int starttype;
	public static int startP;
	public static int startB;
	public static int startF;
	public static boolean startEnd = false;

	// Map screen settings (MapActivity.readSetting replaces them once they are saved).
	public static boolean MapControl = false;
	public static boolean MapSettingTag = false;
	public static boolean RotationGesture = true;
	public static boolean ZoomGesture = true;
	public static boolean ScrollGesture = true;
	public static boolean RotateWithTouchEventCenter = true;
	public static boolean ZoomWithTouchEventCenter = true;
	public static boolean ButtonZoomWithMap = true;
	public static boolean ButtonICOSameSize = false;
	public static int MapMaxZoomValue = 5;
	public static int ShowViewZoomValue = 0;
	public static int ButtonICOSizeGrade = 5;
	public static int MaxAddItemIdquantity = 8;
	public static String[] AssetsSVGPath = null;

	/**
	 * Icon numbers: below 0 an image file; 0..1499 SVGPicture4/5/6 (500 each); 1500.. the
	 * drawables of imageIds1; from 5000 SVGPicture1, 2 and 3 one after another, tinted with the
	 * icon colour.
	 */
	public static int[] SVGlength = { SVGPicture1.SVGPicture.length, SVGPicture2.SVGPicture.length,
			SVGPicture3.SVGPicture.length };
	public static ArrayList<Integer> imageIds1 = new ArrayList<Integer>(Arrays.asList(R.drawable.ico_pic1,
			R.drawable.ico_pic2, R.drawable.ico_pic3, R.drawable.ico_pic4, R.drawable.ico_pic5));

	// The map overlays ask for their icon on every frame.
	private static LruCache<String, Object> imageCache = new LruCache<String, Object>(64);

	public static Drawable getImage1(Context c, int icono, String icoplocation, String icocolor, String icobackcolor) {
		Bitmap b = getImage2(c, icono, icoplocation, icocolor, icobackcolor);
		return b == null ? null : new BitmapDrawable(c.getResources(), b);
	}

	public static Bitmap getImage2(Context c, int icono, String icoplocation, String icocolor, String icobackcolor) {
		String key = icono + "|" + icoplocation + "|" + icocolor;
		Object o = imageCache.get(key);
		if (o instanceof Bitmap) {
			return (Bitmap) o;
		}
		Bitmap b = null;
		try {
			if (icono < 0) {
				if (icoplocation == null || icoplocation.length() == 0) {
					return null;
				}
				if (icoplocation.toLowerCase().endsWith(".svg")) {
					try (InputStream in = new FileInputStream(icoplocation)) {
						b = toBitmap(SVG.getFromInputStream(in).renderToPicture());
					}
				} else {
					b = BitmapFactory.decodeFile(icoplocation);
				}
			} else if (icono < 1500) {
				String s = svgSource(icono);
				if (s != null) {
					b = toBitmap(SVG.getFromString(s).renderToPicture());
				}
			} else if (icono < 5000) {
				if (icono - 1500 < imageIds1.size()) {
					b = BitmapFactory.decodeResource(c.getResources(), imageIds1.get(icono - 1500));
				}
			} else if (icono < 10000) {
				Picture p = getImage3(c, icono, icoplocation, icocolor, icobackcolor);
				if (p != null) {
					b = toBitmap(p);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (b != null) {
			imageCache.put(key, b);
		}
		return b;
	}

	/**
	 * The SVG icon (5000..) as a Picture, drawn in icocolor when one is given.
	 */
	public static Picture getImage3(Context c, int icono, String icoplocation, String icocolor, String icobackcolor) {
		if (icono < 5000 || icono >= 10000) {
			return null;
		}
		String key = "P" + icono + "|" + icocolor;
		Object o = imageCache.get(key);
		if (o instanceof Picture) {
			return (Picture) o;
		}
		String s = svgSource(icono);
		if (s == null) {
			return null;
		}
		Picture p;
		try {
			p = SVG.getFromString(s).renderToPicture();
			if (icocolor != null) {
				Picture t = new Picture();
				Canvas cv = t.beginRecording(p.getWidth(), p.getHeight());
				Paint paint = new Paint();
				paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(icocolor), PorterDuff.Mode.SRC_IN));
				cv.saveLayer(0, 0, p.getWidth(), p.getHeight(), paint);
				cv.drawPicture(p);
				cv.restore();
				t.endRecording();
				p = t;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		imageCache.put(key, p);
		return p;
	}

	private static String svgSource(int icono) {
		String[] a;
		int n;
		if (icono < 1500) {
			a = icono < 500 ? SVGPicture4.SVGPicture : icono < 1000 ? SVGPicture5.SVGPicture : SVGPicture6.SVGPicture;
			n = icono % 500;
		} else {
			n = icono - 5000;
			if (n < SVGlength[0]) {
				a = SVGPicture1.SVGPicture;
			} else if (n - SVGlength[0] < SVGlength[1]) {
				a = SVGPicture2.SVGPicture;
				n -= SVGlength[0];
			} else {
				a = SVGPicture3.SVGPicture;
				n -= SVGlength[0] + SVGlength[1];
			}
		}
		return n < a.length ? a[n] : null;
	}

	private static Bitmap toBitmap(Picture p) {
		Bitmap b = Bitmap.createBitmap(Math.max(1, p.getWidth()), Math.max(1, p.getHeight()), Bitmap.Config.ARGB_8888);
		new Canvas(b).drawPicture(p);
		return b;
	}

	/**
	 * Length in map units of the longer side of an icon of the given size grade.
	 */
	public static int getICOsize(int grade) {
		return grade * 12;
	}

	/**
	 * Colour dialog starting at currentColor. OK sends 368 with the colour string: "#AARRGGBB"
	 * in mode 1 (background colours, with an opacity bar), "#RRGGBB" in mode 0.
	 */
	public static void colorPicker(Context c, final Handler h, String currentColor, final int mode) {
		LinearLayout ll = new LinearLayout(c);
		ll.setOrientation(LinearLayout.VERTICAL);
		final ColorPicker picker = new ColorPicker(c);
		ll.addView(picker);
		if (mode == 1) {
			OpacityBar bar = new OpacityBar(c);
			ll.addView(bar);
			picker.addOpacityBar(bar);
		}
		if (currentColor != null) {
			picker.setColor(Color.parseColor(currentColor));
		}
		picker.setOldCenterColor(picker.getColor());
		new AlertDialog.Builder(c).setView(ll)
				.setPositiveButton(Language0.get("ok"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String s = mode == 1 ? String.format("#%08X", picker.getColor()) : intToColorString(picker.getColor());
						h.obtainMessage(368, s).sendToTarget();
					}
				}).setNegativeButton(Language0.get("cancel"), null).show();
	}

	/**
	 * Lets the user choose the icon source: the built-in icons (PickerImagerActivity type 0), the
	 * colour icons from 5000 (type 1), both answered with request 105, or an image file
	 * (ImageSelectorActivity, request 66). The host activity's onActivityResult hands the result
	 * to the dialog.
	 */
	public static void pickerImage(final Context c, Handler h, int icoway, final int icono) {
		String[] items = { Language0.get("selecticon") + " 1", Language0.get("selecticon") + " 2", Language.get(809) };
		new AlertDialog.Builder(c).setTitle(Language0.get("selecticon"))
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Activity a = (Activity) c;
						if (which < 2) {
							Intent intent = new Intent(c, PickerImagerActivity.class);
							intent.putExtra("icono", icono);
							intent.putExtra("type", which);
							a.startActivityForResult(intent, PickerImagerActivity.REQUEST_TAG);
						} else if (isGrantExternalRW(a)) {
							ImageSelectorActivity.start(a, 1, 2, false, false, false);
						} else {
							Toast.makeText(c, Language.get(883), Toast.LENGTH_LONG).show();
						}
					}
				}).show();
	}

	/**
	 * Keeps an AlertDialog open after its button was clicked (its dismiss is skipped while
	 * mShowing is false). closeDialog undoes this and closes it.
	 */
	public static void holdingDialog(DialogInterface d) {
		setShowing(d, false);
	}

	public static void closeDialog(DialogInterface d) {
		setShowing(d, true);
		d.dismiss();
	}

	private static void setShowing(DialogInterface d, boolean b) {
		try {
			Field f = Dialog.class.getDeclaredField("mShowing");
			f.setAccessible(true);
			f.set(d, b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void getWindowsSize() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	public static void getWindowsSize(Activity a) {
		DisplayMetrics dm = new DisplayMetrics();
		a.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * Dialog width: 90% of the screen width in portrait, 60% in landscape.
	 */
	public static void setDialogSize2(Context c, Dialog d) {
		WindowManager.LayoutParams lp = d.getWindow().getAttributes();
		lp.width = (int) (screenWidth * (isScreenOrientationPortrait(c) ? 0.9 : 0.6));
		d.getWindow().setAttributes(lp);
	}

	/**
	 * Background from the "background" preference: "0" is the built-in mp8, anything else an
	 * image file. flag is true right after the user picked the file: a file that cannot be
	 * decoded then throws, so the caller reports the failure.
	 */
	public static void initBackground(Context c, View v, boolean flag) {
		String path = new PreferenceService(c).getone(0, "background");
		Bitmap b = null;
		if (!path.equals("0")) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, o);
			o.inSampleSize = 1;
			while (screenWidth > 0 && o.outWidth / (o.inSampleSize * 2) >= screenWidth
					&& o.outHeight / (o.inSampleSize * 2) >= screenHeight) {
				o.inSampleSize *= 2;
			}
			o.inJustDecodeBounds = false;
			b = BitmapFactory.decodeFile(path, o);
		}
		if (b != null) {
			v.setBackgroundDrawable(new BitmapDrawable(c.getResources(), b));
		} else {
			v.setBackgroundResource(R.drawable.mp8);
			if (flag) {
				throw new IllegalArgumentException("cannot decode " + path);
			}
		}
	}

	public static int dip2px(Context c, float dp) {
		return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean isScreenOrientationPortrait(Context c) {
		return c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * True when external storage may be read and written; otherwise asks for it and returns false.
	 */
	public static boolean isGrantExternalRW(Activity a) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& a.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			a.requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
			return false;
		}
		return true;
	}

	/**
	 * "#RRGGBB", upper case, zero-padded; the alpha byte is dropped.
	 */
	public static String intToColorString(int color) {
		return String.format("#%06X", color & 0xFFFFFF);
	}

	public static void Vibrator(Context c, long ms) {
		((android.os.Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(ms);
	}

	/**
	 * MAC address "xx:xx:xx:xx:xx:xx" of eth0, else of the first interface that has one, else
	 * all zeros.
	 */
	public static String getMacAddress(Context c) {
		byte[] mac = null;
		try {
			NetworkInterface ni = NetworkInterface.getByName("eth0");
			if (ni != null) {
				mac = ni.getHardwareAddress();
			}
			if (mac == null || mac.length != 6) {
				mac = null;
				for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
					byte[] m = n.getHardwareAddress();
					if (m != null && m.length == 6) {
						mac = m;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mac == null) {
			mac = new byte[6];
		}
		return String.format("%02x:%02x:%02x:%02x:%02x:%02x", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
	}

	/**
	 * Dotted IPv4 address of the interface, or "error".
	 */
	public static String getIpAddrForInterfaces(String ifName) {
		try {
			NetworkInterface ni = NetworkInterface.getByName(ifName);
			if (ni != null) {
				for (InetAddress a : Collections.list(ni.getInetAddresses())) {
					if (a instanceof Inet4Address) {
						return a.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "error";
	}

	/**
	 * Dotted IPv4 netmask of the interface, or "error".
	 */
	public static String getIpAddrMaskForInterfaces(String ifName) {
		try {
			NetworkInterface ni = NetworkInterface.getByName(ifName);
			if (ni != null) {
				for (InterfaceAddress a : ni.getInterfaceAddresses()) {
					if (a.getAddress() instanceof Inet4Address) {
						int p = a.getNetworkPrefixLength();
						int m = p == 0 ? 0 : 0xFFFFFFFF << (32 - p);
						return (m >>> 24) + "." + (m >> 16 & 255) + "." + (m >> 8 & 255) + "." + (m & 255);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "error";
	}

	/**
	 * Dotted IPv4 address of the default gateway (from /proc/net/route), or "error".
	 */
	public static String getGateWay() {
		try (BufferedReader r = new BufferedReader(new FileReader("/proc/net/route"))) {
			String line;
			while ((line = r.readLine()) != null) {
				String[] f = line.trim().split("\\s+");
				if (f.length > 2 && f[1].equals("00000000") && !f[2].equals("00000000")) {
					long g = Long.parseLong(f[2], 16);
					return (g & 255) + "." + (g >> 8 & 255) + "." + (g >> 16 & 255) + "." + (g >> 24 & 255);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "error";
	}
}
