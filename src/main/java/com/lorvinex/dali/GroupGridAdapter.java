/*
 * Binds a caller-supplied list of group maps to colored cards that show each group's title and
 * member count. The card at curpo gets black text and the rest get white. The list is held by
 * reference, not copied, so changes the caller makes to it appear once ChangData triggers a
 * redraw. Each view caches its holder in its tag.
 */
package com.lorvinex.dali;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.szyh.RemoteDALI.R;

import java.util.List;
import java.util.Map;

public class GroupGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Map<String, Object>> Data;
	/**
	 * This is the selected index. It starts at the constructor's po, and because it is public,
	 * callers can reassign it before calling ChangData.
	 */
	public int curpo = 0;

	public GroupGridAdapter(Context context,
			List<Map<String, Object>> mData,int po)
	{
		this.inflater = LayoutInflater.from(context);
		this.Data = mData;
		this.curpo = po;

	}

	@Override
	public int getCount() {

		return Data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void ChangData() {
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GroupGridHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_item1, null);
			viewHolder = new GroupGridHolder();
			viewHolder.cv1 = (CardView) convertView.findViewById(R.id.cv1);
			viewHolder.tv1=(TextView)convertView.findViewById(R.id.group_name);
			viewHolder.tv2=(TextView)convertView.findViewById(R.id.group_qqq);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupGridHolder) convertView.getTag();
		}
			String color=(String) Data.get(position).get("backcolor");
		
		// backcolor must be a full color string that Color.parseColor accepts. Otherwise
		// parseColor throws IllegalArgumentException, and a missing entry fails as well.
		viewHolder.cv1.setCardBackgroundColor(Color.parseColor(color));
		
		viewHolder.tv1.setText( (String) Data.get(position).get("title"));
		
		// The member count is shown in parentheses; for example, an idquantity of 3 is displayed
		// as "(3)".
		int sum= (int) Data.get(position).get("idquantity");
		
		viewHolder.tv2.setText( "("+Integer.toString(sum)+")");
		
		// Both branches set the text colors, so a recycled card does not keep the selection look
		// of its previous position.
		if(curpo==position)
		{
			viewHolder.tv1.setTextColor(Color.BLACK);
			viewHolder.tv2.setTextColor(Color.BLACK);
		}else
		{
			
			viewHolder.tv1.setTextColor(Color.WHITE);
			viewHolder.tv2.setTextColor(Color.WHITE);
			
		}
		

		return convertView;
	}

	private class GroupGridHolder {

		public CardView cv1;

		public TextView tv1;
		public TextView tv2;
	}
}
