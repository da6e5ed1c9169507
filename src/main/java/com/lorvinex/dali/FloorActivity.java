/*
 * Shows the rooms of one floor as a card list and routes the user to other screens. The floor map
 * arrives as a serialized extra named info. Its _id selects the rooms that DataInit.getData8 loads
 * into fData, and FloorAdapter renders that same list object. A tap opens MapActivity with the
 * tapped room's map. In management mode a long tap opens FloorManagementDialog; that dialog's
 * later updates arrive through the static handler and through onActivityResult, where picked icons
 * and image files are checked before being passed on to it.
 */
package com.lorvinex.dali;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvaren.svgmapview.sample.MapActivity;
import com.mikepenz.iconics.sample.SVGICOActivity;
import com.szyh.RemoteDALI.R;
import com.tekinarslan.material.sample.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloorActivity extends Activity {

	private ImageView back;// 返回按钮
	private TextView tvh;// 标题

	private RecyclerView list;// 列表

	/**
	 * Filled from the incoming intent in onCreate; its title fills the header and its _id selects
	 * which rooms are loaded.
	 */
	private Map<String, Object> Onmap = new HashMap<String, Object>();// 当前楼层的Map

	private FloorAdapter gAdapter;
	/**
	 * Replaced by a new list on each initData call, so other code must reach the current rows
	 * through this field or the adapter's Data, not through an older reference.
	 */
	public List<Map<String, Object>> fData = new ArrayList<Map<String, Object>>(); // 所有的房间列表

	private FloatingActionButton add;// 添加按钮

	private LinearLayout MainLayout; // 背景div

	/**
	 * Index of the last tapped or long-tapped row, stored before the list is redrawn.
	 */
	public int cur_pos = 0;

	/**
	 * Static so other classes can post to this screen; reassigned each time initHandler runs, so
	 * it refers to the most recent instance.
	 */
	public static Handler handler;

	public FloorManagementDialog longClickDialog;

	/**
	 * Set by a long tap in management mode so that the click arriving right after it is swallowed
	 * once instead of also opening the map.
	 */
	private boolean ifLongClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_floor);

		/*--------透明状态栏和导航栏-----------*/
		if (Build.VERSION.SDK_INT >= 19) {// Android版本在API 19以上，透明显示
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		/*--------透明状态栏和导航栏-----------*/
		SerializableMap mbundle = (SerializableMap) getIntent()

		.getExtras().get("info");// 接收页面传过来的值

		// The info extra is required here; the title and _id read later come from this map.
		Onmap = mbundle.getMap();// 将map数据添加到集合中
		initView();
		initData();
		initHandler();

		// Created after initData so it starts with the loaded rooms; later reloads push their new
		// list into the adapter through initData.
		gAdapter = new FloorAdapter(this, fData);
		setListLayout();
		list.setAdapter(gAdapter);
		list.setItemAnimator(new DefaultItemAnimator());

		initEvent();

		// Runs the start-up redirect only while it has not yet been completed.
		if(!Public.startEnd) {
			startPage();
		}
	}

	/**
	 * When starttype is 2, finds the room whose _id equals Public.startF and opens MapActivity
	 * with it, exactly as a tap would. The flag is set afterwards, so the redirect happens once
	 * even when no room matches.
	 */
	public void startPage() {
		if(Public.starttype==2) {//redirect room page
			for(int i = 0;i<fData.size();i++) {
				if((int)fData.get(i).get("_id")==Public.startF) {
					Intent intent = new Intent(FloorActivity.this, MapActivity.class);
					SerializableMap tmpmap1=new SerializableMap(); 
					tmpmap1.setMap(fData.get(i));
					Bundle bundle=new Bundle();
					bundle.putSerializable("info", tmpmap1);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				}
			}
			Public.startEnd = true;
		}
	}

	public void initHandler() {
		// Most codes only show a localized toast; 368 and 324 forward values to longClickDialog,
		// so they rely on that dialog having been created by a long tap or the add button.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 296:
						Toast.makeText(FloorActivity.this, Language.get(523), Toast.LENGTH_SHORT).show();
						break;
					case 297:
						Toast.makeText(FloorActivity.this, Language.get(524), Toast.LENGTH_SHORT).show();
						break;
					case 306:
						Toast.makeText(FloorActivity.this, Language.get(525), Toast.LENGTH_SHORT).show();
						break;
					case 311:
						Toast.makeText(FloorActivity.this, Language.get(772), Toast.LENGTH_SHORT).show();
						break;
					case 368:
						String backcolor = (String) msg.obj;
						longClickDialog.setColor(backcolor);
						break;
					case 324:
						try {
							// Wrapped so that a failure while updating the dialog icon does not
							// end message handling.
							longClickDialog.setimg1(msg.arg1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// 列表刷新
					case 327:
						// Reloads rooms from storage and redraws the whole list.
						initData();
						gAdapter.notifyDataSetChanged();
						break;
					case 329:
						Toast.makeText(FloorActivity.this, Language.get(776), Toast.LENGTH_SHORT).show();
						break;
				}
			}
		};
	}

	private void initEvent() {
		gAdapter.setOnItemClickLitener(new FloorAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				// A long press that was not consumed is followed by this click, so the flag is
				// reset here and no map is opened for it.
				if (!ifLongClick) {
					cur_pos = position;
					gAdapter.notifyDataSetChanged();
					Intent intent = new Intent(FloorActivity.this, MapActivity.class);
					SerializableMap tmpmap1 = new SerializableMap();
					tmpmap1.setMap(fData.get(position));
					Bundle bundle = new Bundle();
					bundle.putSerializable("info", tmpmap1);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					ifLongClick = false;
				}
			}

			@Override
			public void onItemLongClick(View view, int position) {
				cur_pos = position;
				gAdapter.notifyDataSetChanged();

				// Outside management mode a long tap only moves the selection.
				if (Public.managementmodel) {
					ifLongClick = true;
					try {
						TipHelper tipHelper = new TipHelper();
						// Vibration failures are ignored so the dialog still opens.
						tipHelper.Vibrate(FloorActivity.this, 80);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Passes 1 with the room's own map, whereas the add button passes 0 with the
					// floor map.
					longClickDialog = new FloorManagementDialog(FloorActivity.this, handler, R.style.MyDialogStyle, 1, fData.get
							(position));
					longClickDialog.show();
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-chooses the column count after a rotation without recreating the activity.
		setListLayout();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cleared whenever this screen is left.
		Public.MapControl = false;
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化视图、按钮的事件
	 */
	public void initView() {
		MainLayout = (LinearLayout) findViewById(R.id.mainlayout);// 背景div
		Public.initBackground(this, MainLayout, false);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		tvh = (TextView) findViewById(R.id.title);
		// Header shows the floor title from the incoming map.
		tvh.setText((String) Onmap.get("title"));

		list = (RecyclerView) findViewById(R.id.room_grid);

		add = (FloatingActionButton) findViewById(R.id.fab1);
		add.setDrawableIcon(getResources().getDrawable(R.drawable.plus));
		add.setBackgroundColor(getResources().getColor(R.color.fbutton_color_orange));
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Public.managementmodel) {
					// Rooms per floor are capped at 128; at that count a warning is shown instead
					// of the dialog.
					if (fData.size() < 128) {
						longClickDialog = new FloorManagementDialog(FloorActivity.this, handler, R.style.MyDialogStyle, 0, Onmap);
					} else
						Toast.makeText(FloorActivity.this, Language.get(804), Toast.LENGTH_LONG).show();
				} else {
					// Outside management mode the add request is refused with the handler's 329
					// toast.
					handler.sendEmptyMessage(329);
				}
			}
		});
	}

	public void setListLayout() {
		// Landscape uses two staggered columns, portrait uses one.
		if (!Public.isScreenOrientationPortrait(this)) {// 横屏
			list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		} else {// 竖屏
			list.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
		}
	}

	/**
	 * 加载数据
	 */
	public void initData() {
		// Clearing first also empties the list the adapter still holds until the new one is
		// assigned below.
		if(fData!=null) fData.clear();
		fData = DataInit.getData8(this, (Integer) Onmap.get("_id"));

		// Only swaps the list; callers still call notifyDataSetChanged themselves, as the 327
		// handler case does.
		if (gAdapter != null)
			gAdapter.Data = fData;
	}

	/**
	 * 接收从其他Activity传回来的信息
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {
			// Icon picks from SVGICOActivity need RESULT_OK, while PickerImagerActivity results
			// are accepted with any result code; the bundle's no value becomes the dialog's icon.
			if((resultCode==Activity.RESULT_OK&&requestCode==SVGICOActivity.REQUEST_TAG)||
					requestCode == PickerImagerActivity.REQUEST_TAG){

			Bundle bundle = data.getBundleExtra("result");
			if (bundle != null) {
				int no = 	 bundle.getInt("no");
				longClickDialog.setimg1(no);
			}

		}

			// Request 1 returns one file path; only jpg, jpeg, png and svg endings in all lower or
			// all upper case are accepted.
			if (requestCode == 1 && resultCode == RESULT_OK) {
				try {
					String filename = data.getStringExtra("result_file_path");
					if(filename != null) {
						if(filename.endsWith(".jpg") ||filename.endsWith(".JPG") ||
								filename.endsWith(".jpeg") ||filename.endsWith(".JPEG") ||
								filename.endsWith(".png") ||filename.endsWith(".PNG")||
								filename.endsWith(".svg") ||filename.endsWith(".SVG")) {

							double size = FileSizeUtil.getFileOrFilesSize(filename, 2);
							// Sizes are requested from FileSizeUtil with unit argument 2; anything
							// above 2000 in that unit is rejected.
							if (size > 2000) {
								Toast.makeText(this, Language.get(805), Toast.LENGTH_SHORT).show();
							} else{
								BitmapFactory.Options options = new BitmapFactory.Options();
								// Decodes only the bounds, without allocating pixels, so the pixel
								// limit is cheap to check: 4000x2000 gives exactly 8,000,000 and
								// passes, while 4000x2001 fails.
								options.inJustDecodeBounds = true;
								BitmapFactory.decodeFile(filename, options);
								int outHeight = options.outHeight;
								int outWidth = options.outWidth;
								if((outHeight * outWidth) > 8000000)
									Toast.makeText(this, Language.get(806), Toast.LENGTH_SHORT).show();
								else{
									longClickDialog.setMapFile(filename);
								}
							}
						} else {
							Toast.makeText(this, Language.get(785), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, Language.get(786), Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			// Request 66 returns a list, and only its first path is used. The dialog's
			// ImagePickerType chooses the branch: 0 goes to setimg2 after optional compression,
			// and any other value gets the same size and pixel checks as request 1 before
			// setMapFile.
			if (resultCode == RESULT_OK && requestCode == 66 && data != null) {
				try {
					ArrayList<String> mPaths = data.getStringArrayListExtra("outputList");
					String filename = mPaths.get(0);
					if(filename != null) {
						if(filename.endsWith(".png") ||filename.endsWith(".PNG") ||
								filename.endsWith(".jpg") ||filename.endsWith(".JPG") ||
								filename.endsWith(".jpeg") ||filename.endsWith(".JPEG")) {
							if(longClickDialog.ImagePickerType == 0) {
								double size = FileSizeUtil.getFileOrFilesSize(filename, 2);
								// Files above 100 in the same unit are compressed into the
								// RemoteIoT/image folder on external storage under a timestamped
								// name. A file already inside that folder is compressed onto
								// itself.
								if (size > 100) {
									String newFileName = Environment.getExternalStorageDirectory().getPath() + "/RemoteIoT/image/";
									if (filename.endsWith(".jpg") ||filename.endsWith(".JPG") ||
											filename.endsWith(".jpeg") ||filename.endsWith(".JPEG")) {
										if (!filename.contains(newFileName)) {
											newFileName = newFileName + System.currentTimeMillis() + ".jpg";
										} else {
											newFileName = filename;
										}
										BitmapCompressor.compressJPGBitmap(filename, newFileName, 128, 50);
										// Later steps use the compressed copy rather than the
										// picked original.
										filename = newFileName;
									} else if(filename.endsWith(".png") ||filename.endsWith(".PNG")) {
										if(!filename.contains(newFileName)){
											newFileName = newFileName + System.currentTimeMillis() + ".png";
										} else {
											newFileName = filename;
										}
										BitmapCompressor.compressPNGBitmap(filename, newFileName, 256);
										filename = newFileName;
									}
								}

								longClickDialog.setimg2(filename);
							} else {
								double size = FileSizeUtil.getFileOrFilesSize(filename, 2);
								if (size > 2000) {
									Toast.makeText(this, Language.get(805), Toast.LENGTH_SHORT).show();
								} else{
									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inJustDecodeBounds = true;
									BitmapFactory.decodeFile(filename, options);
									int outHeight = options.outHeight;
									int outWidth = options.outWidth;
									if((outHeight * outWidth) > 8000000)
										Toast.makeText(this, Language.get(806), Toast.LENGTH_SHORT).show();
									else{
										longClickDialog.setMapFile(filename);
									}
								}
							}
						} else {
							Toast.makeText(this, Language.get(807), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, Language.get(786), Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e){
					e.printStackTrace();
					// Any failure here, such as an empty result list, ends with an error toast
					// instead of a crash.
					Toast.makeText(this, Language.get(787), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
