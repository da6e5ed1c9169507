/*
 * Binds building maps to card rows for a RecyclerView and forwards taps and long presses to one
 * listener set by the owner. Each row reads backcolor, title, directions and the icon keys from
 * its map; Data is public so the owner can swap the list and then notify.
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

public class BuildingAdapter extends RecyclerView.Adapter<BuildingAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    private Context context;
    public List<Map<String, Object>> Data;



    public BuildingAdapter(Context context, List<Map<String, Object>> data) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.Data = data;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_home, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Binding errors are printed and leave the row partly filled, with the click listeners
        // below still attached. Examples are a color string that Color.parseColor rejects and a
        // missing icono that fails unboxing.
        try {


            holder.cv1.setCardBackgroundColor(Color.parseColor((String) Data.get(position).get("backcolor")));
            holder.tv1.setText((String) Data.get(position).get("title"));
            // tv2 is always hidden; tv3 is shown only when directions is non-null and non-empty.
            holder.tv2.setVisibility(View.GONE);

            if (((String) Data.get(position).get("directions")) != null) {
                if (((String) Data.get(position).get("directions")).equals("")) {
                    holder.tv3.setVisibility(View.GONE);
                } else {
                    holder.tv3.setVisibility(View.VISIBLE);
                }

            } else {
                holder.tv3.setVisibility(View.GONE);
            }

            holder.tv3.setText((String) Data.get(position).get("directions"));

            // The icon drawable comes from Public.getImage1, given the icon number, the icon path
            // and the two color strings.
            Drawable drawable = Public.getImage1(context, (int) Data.get(position).get("icono"), (String) Data.get(position).get("icoplocation"), (String) Data.get(position).get("icocolor"), (String) Data.get(position).get("icobackcolor"));

            holder.iv1.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Listeners are attached only if one was set before this bind; rows bound earlier get
        // none.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at tap time, so the reported position follows
                    // later inserts or moves rather than the one bound.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so its release can also
                    // deliver a click; BuildingActivity's ifLongClick swallows it.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return Data.size();
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;

    }


    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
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
            // The image's corner radius is Public.borderRadius in dip, converted to pixels with
            // the outer adapter's context.
            iv1.setRadius(Public.dip2px(context, Public.borderRadius));


        }
    }
}
