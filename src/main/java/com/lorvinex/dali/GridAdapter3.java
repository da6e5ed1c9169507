/*
 * Binds the fragment's rData list to tiles showing an icon, a title, the channel addresses and a
 * ring colored by the row's stored RGB value, with the row at l3position highlighted in red. Rows
 * are read live from Second_Fragment, and ChangData redraws the grid after the list or the
 * selection changes. Each recycled view keeps its holder in its tag.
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

import com.szyh.RemoteDALI.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GridAdapter3 extends BaseAdapter {
	private LayoutInflater inflater;

	private Context context;
	
	private Second_Fragment BASE;

	public GridAdapter3( Context context,
		Second_Fragment fragment) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.BASE = fragment;

	}

	@Override
	public int getCount() {

		return BASE.rData.size();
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
		
		GridHolder3 viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item2, null);
			viewHolder = new GridHolder3();
			
			viewHolder.iv1 = (RoundedImageView) convertView.findViewById(R.id.iv1);
			viewHolder.iv1.setRadius(Public.dip2px(context, Public.borderRadius));
			
			viewHolder.civ1 = (CircleImageView) convertView.findViewById(R.id.civ1);
			viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			viewHolder.tv2= (TextView) convertView.findViewById(R.id.tv2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GridHolder3) convertView.getTag();
		}
		
		
		
		 // rgbvalue is stored without a leading "#", so it is uppercased and prefixed before
		 // parsing. For example, "ff8800" becomes "#FF8800". A null entry throws
		 // NullPointerException at toUpperCase.
		 String rgb =(String) BASE.rData.get(position).get("rgbvalue");
		 
		 rgb=rgb.toUpperCase();
		 rgb="#"+rgb;
		
		 Drawable icon = Public.getImage1(context,
					(int) BASE.rData.get(position).get("icono"),
					(String) BASE.rData.get(position).get("icoplocation"),
					(String) BASE.rData.get(position).get("icocolor"),
					(String) BASE.rData.get(position).get("icobackcolor"));
			
		 viewHolder.iv1.setImageDrawable(icon);
		 
		 viewHolder.tv1.setText((String) BASE.rData.get(position).get("title"));
		 
		 // contype 0 shows a single DT8 id. Any other value lists the separate red, green and blue
		 // ids.
		 if((int) BASE.rData.get(position).get("contype")==0)
			 viewHolder.tv2.setText("DT8   ID:"+(String)BASE.rData.get(position).get("ctfid"));
		 else
			 viewHolder.tv2.setText("DT6   R:"+(String)BASE.rData.get(position).get("redid")+"  G:"+(String)BASE.rData.get(position).get("greenid")+"  B:"+(String)BASE.rData.get(position).get("blueid"));
			 
		    // Color.parseColor throws IllegalArgumentException if the prefixed string is not a
		    // valid color.
		    int c =  Color.parseColor(rgb);
			
		 viewHolder.civ1.setBorderColor(c);
		 
		 
		 
		 // Only the two text colors mark the selection, and both branches set them so a recycled
		 // tile loses any old highlight.
		 if (position == BASE.l3position) { 

				viewHolder.tv1.setTextColor(Color.RED);
				viewHolder.tv2.setTextColor(Color.RED);

			} 
			
			else {
				
				viewHolder.tv1.setTextColor(Color.WHITE);
				viewHolder.tv2.setTextColor(Color.WHITE);
			}

		return convertView;
	}

		

	private class GridHolder3 {

		public RoundedImageView iv1;
		public CircleImageView civ1;
		public TextView tv1;
		public TextView tv2;

	}
}
