/*
 * Binds the fragment's wData list to tiles showing an icon, a title, the channel ids and a ring
 * whose color is computed from the row's wvalue. The row at l4position is drawn with red text.
 * Each bind also writes the computed color string back into the row map under "value", which makes
 * getView alter the shared data as well as draw it. Recycled views reuse the holder stored in
 * their tag, and ChangData triggers a redraw.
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

public class GridAdapter4 extends BaseAdapter {
	private LayoutInflater inflater;

	private Context context;
	
	private Second_Fragment BASE;

	public GridAdapter4( Context context,
		Second_Fragment fragment) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.BASE = fragment;

	}

	@Override
	public int getCount() {

		return BASE.wData.size();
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
		
		GridHolder4 viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item3, null);
			viewHolder = new GridHolder4();
			
			viewHolder.iv1 = (RoundedImageView) convertView.findViewById(R.id.iv1);
			viewHolder.iv1.setRadius(Public.dip2px(context, Public.borderRadius));
			
			viewHolder.civ1 = (CircleImageView) convertView.findViewById(R.id.civ1);
			viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			viewHolder.tv2= (TextView) convertView.findViewById(R.id.tv2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GridHolder4) convertView.getTag();
		}
		 
		 
		 Drawable icon = Public.getImage1(context,
					(int) BASE.wData.get(position).get("icono"),
					(String) BASE.wData.get(position).get("icoplocation"),
					(String) BASE.wData.get(position).get("icocolor"),
					(String) BASE.wData.get(position).get("icobackcolor"));
			
			viewHolder.iv1.setImageDrawable(icon);
			viewHolder.tv1.setText((String) BASE.wData.get(position).get("title"));
			
			 // contype 0 shows a single DT8 id. Any other value shows the separate warm and cool
			 // ids.
			 if((int) BASE.wData.get(position).get("contype")==0)
				 viewHolder.tv2.setText("DT8   ID:"+(String)BASE.wData.get(position).get("ctfid"));
			 else
				 viewHolder.tv2.setText("DT6   W:"+(String)BASE.wData.get(position).get("wcid")+"  C:"+(String)BASE.wData.get(position).get("ccid"));
				 
			 
			 // Warm-white level drawn as yellow: the blue channel drops as wvalue rises
			 int r = (int)((100-((int) BASE.wData.get(position).get("wvalue"))) * 2.55f);
		    // As a worked example, a wvalue of 30 gives (100-30)*2.55 = 178.5, which truncates to
		    // 178 and becomes hex "B2", so the ring is #FFFFB2. A wvalue of 100 gives 0, which
		    // becomes #FFFF00. The cap applies to negative wvalues: -10 gives 280, which is
		    // clamped to 255.
		    if (r > 255) r = 255;
		 
		    String gvalue = Integer.toHexString(r);
			    String	sgvalue = gvalue.toUpperCase();
			    
			    // toHexString drops leading zeros, so values below 16 are padded to keep six hex
			    // digits. For example, 10 becomes "0A" and then "FFFF0A".
			    if(sgvalue.length()==1)
			    	sgvalue="0"+sgvalue;
			    
			    sgvalue="FFFF"+sgvalue;
				   
				    // The color is stored without the "#", and each bind overwrites the previous
				    // value for that row.
				    BASE.wData.get(position).put("value",sgvalue);
			    
		    int c =  Color.parseColor("#"+sgvalue);
			 
		  viewHolder.civ1.setBorderColor(c);
			
			// The selection is shown only by text color. Both branches set it so recycled tiles
			// are reset.
			if (position == BASE.l4position) { 

				viewHolder.tv1.setTextColor(Color.RED);
				viewHolder.tv2.setTextColor(Color.RED);

			} 
			
			else {
				
				viewHolder.tv1.setTextColor(Color.WHITE);
				viewHolder.tv2.setTextColor(Color.WHITE);
			}		

		return convertView;
	}

		

	private class GridHolder4 {

		public RoundedImageView iv1;
		public CircleImageView civ1;
		public TextView tv1;
		public TextView tv2;

	}
}
