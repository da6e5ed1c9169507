/*
 * Binds each map in the fragment's cData list to a grid row showing an icon, title, id line, type
 * label, status text and a progress bar. The adapter holds no rows of its own: the count and every
 * field are read live from the shared Second_Fragment, so the fragment must call
 * notifyDataSetChanged after it changes cData or l1position. Rows are recycled through a holder
 * kept in the view's tag, and getView sets the texts and colors on every pass so a recycled view
 * does not keep the highlight of its last row. Fixed labels come out in English or Chinese
 * depending on Public.language.
 */
package com.lorvinex.dali;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.szyh.RemoteDALI.R;

public class GridAdapter1 extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	
	private Second_Fragment BASE;

	public GridAdapter1( Context context,
		Second_Fragment fragment) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.BASE = fragment;
	}
	
	
	@Override
	public int getCount() {
		// The count follows cData directly, so if entries are added without notifying the adapter,
		// the grid falls out of step with the list.
		return BASE.cData.size();
	}

	@Override
	public Object getItem(int position) {
		return BASE.cData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		

		GridHolder1 holder = null;
		// This is the first use of the slot, so the layout is inflated and each child is looked up
		// once. The radius and bar maximum set here never change, so later positions bound to this
		// view reuse the cached holder without redoing them.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.vlist1, null);

			holder = new GridHolder1();

			holder.img =  (RoundedImageView) convertView.findViewById(R.id.img);
			
			holder.img.setRadius(Public.dip2px(context, Public.borderRadius));
			
			
			
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.ctfid = (TextView) convertView.findViewById(R.id.ctfid);
			
			holder.type = (TextView) convertView.findViewById(R.id.type);
			
			holder.info = (TextView) convertView.findViewById(R.id.info);
			
			holder.percent1 = (TextView) convertView.findViewById(R.id.percent1);
			
			holder.bar1= (NumberProgressBar) convertView.findViewById(R.id.bar1);
			
			// With a maximum of 100, the stored percent can go straight to setProgress. For
			// example, a percent of 40 fills 40 of 100.
			holder.bar1.setMax(100);
			
			convertView.setTag(holder);

		} else {
			holder = (GridHolder1) convertView.getTag();
		}
	
		
		
		
		// The icon is built from four entries of the row map. The casts throw ClassCastException
		// if "icono" is not an Integer or the other three are not Strings, and unboxing a missing
		// "icono" throws NullPointerException.
		Drawable icon = Public.getImage1(context,
				(int) BASE.cData.get(position).get("icono"),
				(String) BASE.cData.get(position).get("icoplocation"),
				(String) BASE.cData.get(position).get("icocolor"), 
				(String) BASE.cData.get(position).get("icobackcolor"));
		
		holder.img.setImageDrawable(icon);
		
		String type = (String) BASE.cData.get(position).get("type");
		// idquantity is read once here but is used only for the ctfid line of rows whose type is
		// not "1".
		int idquantity =(int) BASE.cData.get(position).get("idquantity");
		
		// Rows of type "1" branch on status first: 1 gives the contype-dependent reading, 0 shows
		// a failure text and -1 shows offline. Every other type skips the status check and shows
		// the contype reading directly.
		if(type.equals("1"))
		{
			if ((int) BASE.cData.get(position).get("status") == 1) {
				// For contype 1, the text is the string Language.get returns for 801 followed by
				// the raw value. For example, a value of 60 appends "60".
				if ((int) BASE.cData.get(position).get("contype") == 1)

					holder.info.setText(Language.get(801) + (int) BASE.cData.get(position).get("value"));

				if ((int) BASE.cData.get(position).get("contype") == 2)
				{
					// Any positive value reads as on, and zero or below reads as off.
					if ((int) BASE.cData.get(position).get("value") > 0) {

						if (Public.language == Public.LANGUAGE.english)
							holder.info.setText("Status: ON");
						else
							holder.info.setText("当前状态:开");
					} else {
						if (Public.language == Public.LANGUAGE.english)
							holder.info.setText("Status: OFF");
						else
							holder.info.setText("当前状态:关");
					}
				}

				if ((int) BASE.cData.get(position).get("contype") == 3)
				{
					holder.info.setText("");

				}

			}
			// The failure and offline cases also blank percent1.
			if ((int) BASE.cData.get(position).get("status") == 0) {
				if (Public.language == Public.LANGUAGE.english)
					holder.info.setText("Failure");
				else
					holder.info.setText("故障");
				holder.percent1.setText("");
			}
			if ((int) BASE.cData.get(position).get("status") == -1) {

				if (Public.language == Public.LANGUAGE.english)
					holder.info.setText("Offline");
				else
					holder.info.setText("离线");
				holder.percent1.setText("");
			}
		}else
		{
			// For rows not of type "1", contype is split the same way but with a plain value label
			// and no status condition.
			if ((int) BASE.cData.get(position).get("contype") == 1)
			{
				if (Public.language == Public.LANGUAGE.english)
					holder.info.setText("value:" + (int) BASE.cData.get(position).get("value"));
				else
					holder.info.setText("值:" + (int) BASE.cData.get(position).get("value"));
				
			}

			if ((int) BASE.cData.get(position).get("contype") == 2)
			{
				if ((int) BASE.cData.get(position).get("value") > 0) {

					if (Public.language == Public.LANGUAGE.english)
						holder.info.setText("Status: ON");
					else
						holder.info.setText("状态:开");
					
				} else {
					if (Public.language == Public.LANGUAGE.english)
						holder.info.setText("Status: OFF");
					else
						holder.info.setText("状态:关");
				}
			}

			if ((int) BASE.cData.get(position).get("contype") == 3)
			{
				holder.info.setText("");			
			}
			
		}
		
		// The type label depends only on contype, not on status or type.
		if (Public.language == Public.LANGUAGE.english) {
			if ((int) BASE.cData.get(position).get("contype") == 1)
				holder.type.setText("Type: Dimming");
			else if ((int) BASE.cData.get(position).get("contype") == 2)
				holder.type.setText("Type: Switch");
			else if ((int) BASE.cData.get(position).get("contype") == 3)
				holder.type.setText("Type: Motor");

		} else {
			if ((int) BASE.cData.get(position).get("contype") == 1)
				holder.type.setText("类型：可调型");
			else if ((int) BASE.cData.get(position).get("contype") == 2)
				holder.type.setText("类型：开关型");
			else if ((int) BASE.cData.get(position).get("contype") == 3)
				holder.type.setText("类型：电机型");

		}

		// The bar is shown only for contype 1. It is set to GONE explicitly otherwise, because a
		// recycled view may still carry the visibility from an earlier contype 1 row.
		if ((int) BASE.cData.get(position).get("contype") == 1)
		{
			holder.bar1.setVisibility(View.VISIBLE);
			
		} else {

			holder.bar1.setVisibility(View.GONE);
			
		}

		

		holder.title.setText((String) BASE.cData.get(position).get("title") + "  ");
		
		// For rows not of type "1": an idquantity of exactly 1 appends a group marker to ctfid,
		// and any other count replaces ctfid with a multi-light label. Type "1" rows show ctfid
		// unchanged.
		if(!type.equals("1"))
		{
			if(idquantity==1)
			{
				
				if (Public.language == Public.LANGUAGE.english)
					holder.ctfid.setText((String) BASE.cData.get(position).get("ctfid") + "(Group)");
				else
					holder.ctfid.setText((String) BASE.cData.get(position).get("ctfid") + "(组)");
			}
			else
			{
		
				if (Public.language == Public.LANGUAGE.english)
					holder.ctfid.setText("Multi-light Control");		
				else
					holder.ctfid.setText("多灯控制");		
			}
			
		}else
			holder.ctfid.setText((String) BASE.cData.get(position).get("ctfid"));
		

		int percent = (int) BASE.cData.get(position).get("percent");

		
		holder.bar1.setProgress(percent);
		
		// The row at l1position is drawn entirely in red as the selection. Every other row is
		// reset to white, with bar text in #ECF0F1, so that both branches overwrite whatever a
		// recycled view carried.
		if (BASE.l1position == position) {
			
				holder.title.setTextColor(Color.RED);
				holder.ctfid.setTextColor(Color.RED);
				holder.info.setTextColor(Color.RED);
				holder.percent1.setTextColor(Color.RED);
				holder.bar1.setProgressTextColor(Color.RED);
			
				holder.type.setTextColor(Color.RED);
				
			
		} else {
		
				
				holder.title.setTextColor(Color.WHITE);
				holder.ctfid.setTextColor(Color.WHITE);
				holder.info.setTextColor(Color.WHITE);
				holder.percent1.setTextColor(Color.WHITE);
				
				holder.bar1.setProgressTextColor(Color.parseColor("#ECF0F1"));
				
				holder.type.setTextColor(Color.WHITE);
				
			
		}

		return convertView;
	}

	

	private class GridHolder1 {
		public RoundedImageView img;
		public TextView title;
		public TextView ctfid;
		
		public TextView type;
		
		public TextView info;
		public TextView percent1;
		public NumberProgressBar bar1;
	}
}
