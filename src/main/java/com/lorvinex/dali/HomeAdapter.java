/*
 * Binds each group map in Data to a card that shows its background colour, title, item count,
 * optional directions and icon. Click and long-click callbacks are attached only if a listener was
 * set before binding. The list is kept by reference, so callers edit it and then notify the
 * adapter.
 */
package com.lorvinex.dali;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.szyh.RemoteDALI.R;

import java.util.List;
import java.util.Map;

public class HomeAdapter extends
		RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

	/**
	 * 数据存储
	 */
	public List<Map<String, Object>> Data;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 获取布局服务
	 */
	private LayoutInflater mInflater;

	/* 监听接口 */
	public interface OnItemClickLitener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	/**
	 * Read at bind time only, so cards bound before it is set get no click listeners.
	 */
	private OnItemClickLitener mOnItemClickLitener;

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		/**
		 * Initialization view
		 */
		return new MyViewHolder(mInflater.inflate(
				R.layout.item_home, parent, false));
	}

	public HomeAdapter(Context context, List<Map<String, Object>> Data) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.Data = Data;

	}

	class MyViewHolder extends RecyclerView.ViewHolder {

		CardView cv1;
		RoundedImageView iv1;
		TextView tv1;
		TextView tv2;
		TextView tv3;

		public MyViewHolder(View view) {
			super(view);
			cv1 = (CardView) view.findViewById(R.id.cv1);
			iv1 = (RoundedImageView) view.findViewById(R.id.iv1);
			tv1 = (TextView) view.findViewById(R.id.tv1);
			tv2 = (TextView) view.findViewById(R.id.tv2);
			tv3 = (TextView) view.findViewById(R.id.tv3);
			// Converts the corner radius from dp to pixels once, when each holder is created.
			iv1.setRadius(Public.dip2px(context, Public.borderRadius));
		}
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		try {
			// A bad colour string or a missing key aborts the rest of this card's fields, but the
			// listener setup below still runs.
			holder.cv1.setCardBackgroundColor(Color.parseColor((String) Data
					.get(position).get("backcolor")));
			holder.tv1.setText((String) Data.get(position).get(
					"title"));
			holder.tv2.setText(Language.get(818) +(Integer) Data.get(position).get("idquantity"));
			// The directions line is shown only when the value is neither null nor empty.
			if ((String) Data.get(position).get("directions") != null
					&& !((String) Data.get(position)
							.get("directions")).equals("")) {
				holder.tv3.setVisibility(View.VISIBLE);
			} else {
				holder.tv3.setVisibility(View.GONE);
			}
			holder.tv3.setText((String) Data.get(position).get(
					"directions"));
			Drawable drawable = Public.getImage1(context,
					(Integer) Data.get(position).get("icono"),
					(String) Data.get(position).get("icoplocation"),
					(String) Data.get(position).get("icocolor"),
					(String) Data.get(position).get("icobackcolor"));
			holder.iv1.setImageDrawable(drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 如果设置了回调，则设置点击事件
		if (mOnItemClickLitener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the position at click time rather than using the bound position, so
					// the index stays right after items move.
					int pos = holder.getLayoutPosition();
					mOnItemClickLitener.onItemClick(holder.itemView, pos);
				}
			});
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int pos = holder.getLayoutPosition();
					mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
		}
	}

	@Override
	public int getItemCount() {

		return Data.size();
	}
}
