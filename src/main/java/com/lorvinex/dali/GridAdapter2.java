/*
 * Binds the fragment's sData list to card tiles, each with a background color, a title and an
 * icon, and marks the row at l2position as selected. Rows are read live from Second_Fragment, and
 * ChangData redraws the grid after that list or the selection changes. Each view caches its holder
 * in its tag, so recycled tiles skip the child lookups.
 */
package com.lorvinex.dali;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.szyh.RemoteDALI.R;

public class GridAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;

	private Context context;
	
	private Second_Fragment BASE;

	public GridAdapter2( Context context,
		Second_Fragment fragment) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.BASE = fragment;

	}

	@Override
	public int getCount() {

		return BASE.sData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Public hook that lets callers refresh the grid after they change sData or l2position.
	 */
	public void ChangData() {
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		GridHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item4, null);
			viewHolder = new GridHolder();
			viewHolder.cv1 = (CardView) convertView.findViewById(R.id.cv1);
			
			viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
			viewHolder.tv1 = (TextView) convertView.findViewById(R.id.ci2_tv1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GridHolder) convertView.getTag();
		}

		// "0" means no color chosen yet: fall back to the default red
		if ("0".equals((String) BASE.sData.get(position).get("bcolor"))) {
			viewHolder.cv1.setCardBackgroundColor(Color
					.parseColor("#E74C3C"));
			// The default is written back into the row map, so later binds take the else branch
			// and any other reader of sData sees a real color instead of "0".
			BASE.sData.get(position).put("bcolor",
					"#E74C3C");
			
		} 
		else {
			// Any other value goes to Color.parseColor, which throws IllegalArgumentException if
			// the value is not a valid color string.
			viewHolder.cv1.setCardBackgroundColor(Color
					.parseColor((String) BASE.sData.get(position).get("bcolor")));
		}

		viewHolder.tv1.setText((String) BASE.sData.get(position).get("title"));

		// The selected tile is fully opaque with a red title. Every other tile is 75% opaque with
		// white text, and both branches are needed because views are recycled.
		if (position == BASE.l2position) { 

			viewHolder.cv1.setAlpha(1.0f);
			viewHolder.tv1.setTextColor(Color.RED);

		} 
		
		else {
			viewHolder.cv1.setAlpha(0.75f);
			viewHolder.tv1.setTextColor(Color.WHITE);
		}
		
		int icon=(int) BASE.sData.get(position).get("icono");
		
		Drawable img=Public.getImage1(context,
				icon,
				(String) BASE.sData.get(position).get("icoplocation"),
				(String) BASE.sData.get(position).get("icocolor"),
				(String) BASE.sData.get(position).get("icobackcolor"));
		
		// Icon codes from 0 to 4999 get 10dp of padding on every side. Any other code, including
		// negatives, is drawn edge to edge; the padding is reset to zero here because a recycled
		// view may still have it.
		if((icon>=0)&&(icon<5000))
			viewHolder.iv1.setPadding(Public.dip2px(context, 10), Public.dip2px(context, 10), Public.dip2px(context, 10), Public.dip2px(context, 10));
		else
			viewHolder.iv1.setPadding(0,0,0,0);
		
		viewHolder.iv1.setImageDrawable(img);		

		return convertView;
	}

		

	private class GridHolder {

		public CardView cv1;
		public ImageView iv1;

		public TextView tv1;

	}
}
