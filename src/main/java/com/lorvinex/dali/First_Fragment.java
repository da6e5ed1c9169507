/*
 * Fragment that lists groups from DataInit.getData5 in a RecyclerView, one column in portrait and
 * two otherwise. It adds to each group map an "idquantity" count of the rows in the control,
 * scene, RGB and warm tables whose groups column equals the group's title. A tap loads the chosen
 * group into MainActivity.fragment2 and switches the pager to page 1. In management mode, a long
 * press opens GroupManagementDialog for that group and the add button opens it for a new one.
 * startPage repeats the tap path for the group whose _id matches Public.startP.
 */
package com.lorvinex.dali;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.szyh.RemoteDALI.R;
import com.tekinarslan.material.sample.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class First_Fragment extends Fragment {

	private HomeAdapter gAdapter;
	public GroupManagementDialog longClickDialog;

	public List<Map<String, Object>> gData = new ArrayList<Map<String, Object>>();
	public RecyclerView list;
	private SQLiteDatabase db;
	public TextView tvmsg;
	/**
	 * Set by a long press so that the next item click is consumed: onItemClick clears the flag
	 * instead of opening the group.
	 */
	private boolean ifLongClick = false;
	private FloatingActionButton add;

	/**
	 * Position of the last tapped or long-pressed item, recorded before the adapter is redrawn.
	 */
	public int cur_pos = 0;// 当前点击位置

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.first_fragment, container, false);

		tvmsg = (TextView) rootView.findViewById(R.id.tvmsg);
		list = (RecyclerView) rootView.findViewById(R.id.room_grid);
		add = (FloatingActionButton) rootView.findViewById(R.id.fab1);
		add.setDrawableIcon(getResources().getDrawable(R.drawable.plus));
		add.setBackgroundColor(getResources().getColor(R.color.fbutton_color_orange));

		add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Public.managementmodel) {
					// Groups are capped at 64, and at that count a toast is shown instead. Mode 0
					// with a null map asks for a new group, while the long press passes mode 1
					// with the group's map.
					if (gData.size() < 64) {
						longClickDialog = new GroupManagementDialog(getContext(), MainActivity.handler, R.style.MyDialogStyle, 0, null);
					} else {
						Toast.makeText(getContext(), Language.get(882), Toast.LENGTH_LONG).show();
					}
				} else {
					// Outside management mode, message 329 is posted instead.
					MainActivity.handler.sendEmptyMessage(329);
				}
			}
		});

		initData();
		initIdquantity();
		// The adapter is built after gData is filled. initData later replaces the list object, so
		// it also points gAdapter.Data at the new list.
		gAdapter = new HomeAdapter(getActivity(), gData);
		setListLayout();
		list.setAdapter(gAdapter);
		list.setItemAnimator(new DefaultItemAnimator());
		initEvent();

		return rootView;
	}

	// 记忆启动位置
	public void startPage() {
		// Runs only for starttype 1. Public.startEnd is set even when no group matches startP, so
		// start handling ends either way.
		if (Public.starttype == 1) {
			for (int i = 0; i < gData.size(); i++) {
				if ((Integer) gData.get(i).get("_id") == Public.startP) {
					// Same sequence as an item tap: set Tab and OnMap, rename, reload the four
					// data sets, reset the position, refresh, switch to page 1, then
					// CheckAllValue.
					MainActivity.fragment2.Tab = 1;
					MainActivity.fragment2.OnMap = gData.get(i);
					MainActivity.fragment2.reName();
					MainActivity.fragment2.initData(1);
					MainActivity.fragment2.initData(2);
					MainActivity.fragment2.initData(3);
					MainActivity.fragment2.initData(4);
					MainActivity.fragment2.initPosition();
					MainActivity.fragment2.newDataSetChanged();
					MainActivity.mPageVp.setCurrentItem(1);
					MainActivity.fragment2.CheckAllValue();
					break;
				}
			}
			Public.startEnd = true;
		}
	}

	public void setListLayout() {
		if (!Public.isScreenOrientationPortrait(getContext())) {
			StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);// 横屏：布局管理器
			list.setLayoutManager(mLayoutManager);
		} else {
			StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);// 布局管理器
			list.setLayoutManager(mLayoutManager);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void initData() {
		if (gData != null) {
			// The old list is cleared before gData is replaced by the new one from getData5. A
			// caller still needs newDataSetChanged to redraw.
			gData.clear();
		}
		gData = DataInit.getData5(getContext());
		initIdquantity();
		if (gAdapter != null) {
			gAdapter.Data = gData;
		}
	}

	public void initIdquantity() {

		// For each group, opens the database, counts matches in four tables and closes it again.
		// For example, 3 control rows, 1 scene, 0 RGB and 2 warm give an idquantity of 6. The
		// title is bound as a query parameter and is cast to String.
		for (int i = 0; i < gData.size(); i++) {
			int sum = 0;
			Cursor c;
			db = getContext().openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null);
			c = db.rawQuery("SELECT * FROM control WHERE groups = ?", new String[] { (String) gData.get(i).get("title") });
			c.moveToFirst();
			sum = sum + c.getCount();
			c.close();

			c = db.rawQuery("SELECT * FROM scene WHERE groups = ?", new String[] { (String) gData.get(i).get("title") });
			c.moveToFirst();
			sum = sum + c.getCount();
			c.close();

			c = db.rawQuery("SELECT * FROM RGB WHERE groups = ?", new String[] { (String) gData.get(i).get("title") });
			c.moveToFirst();
			sum = sum + c.getCount();
			c.close();

			c = db.rawQuery("SELECT * FROM warm WHERE groups = ?", new String[] { (String) gData.get(i).get("title") });
			c.moveToFirst();
			sum = sum + c.getCount();
			c.close();
			db.close();
			gData.get(i).put("idquantity", sum);
		}
	}

	public void newDataSetChanged() {
		gAdapter.notifyDataSetChanged();
	}

	private void initEvent() {

		gAdapter.setOnItemClickLitener(new HomeAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				if (!ifLongClick) {
				    cur_pos = position;
					gAdapter.notifyDataSetChanged();

					// Mirrors startPage, but uses the tapped position instead of a stored _id.
					MainActivity.fragment2.Tab = 1;
					MainActivity.fragment2.OnMap = gData.get(position);
					MainActivity.fragment2.reName();
					MainActivity.fragment2.initData(1);
					MainActivity.fragment2.initData(2);
					MainActivity.fragment2.initData(3);
					MainActivity.fragment2.initData(4);
					MainActivity.fragment2.initPosition();
					MainActivity.fragment2.newDataSetChanged();
					MainActivity.mPageVp.setCurrentItem(1);
					MainActivity.fragment2.CheckAllValue();

				} else {
					ifLongClick = false;
				}
			}

			@Override
			public void onItemLongClick(View view, int position) {
			    // The position is recorded and the list redrawn even outside management mode. Only
			    // the vibration and the dialog require management mode.
			    cur_pos = position;
			    gAdapter.notifyDataSetChanged();
				if (Public.managementmodel) {
					ifLongClick = true;
					try {
						TipHelper.Vibrate(getActivity(), 80L);
					} catch (Exception e) {
						e.printStackTrace();
					}

					longClickDialog = new GroupManagementDialog(getContext(), MainActivity.handler, R.style.MyDialogStyle, 1, gData.get(position));
					longClickDialog.show();
				}
			}
		});
	}

}
