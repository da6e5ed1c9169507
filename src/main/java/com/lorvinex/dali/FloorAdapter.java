/*
 * Binds each room map to a card: background colour, title, optional directions text and an icon
 * built by Public.getImage1. The list lives in the public Data field, which the owning screen
 * replaces after reloading, so counting and binding read whatever list is currently assigned. Taps
 * and long taps go to the one registered listener together with the holder's current layout
 * position.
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

public class FloorAdapter extends RecyclerView.Adapter<FloorAdapter.MyViewHolder> {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Public so the owner can swap in a reloaded list; a notifyDataSetChanged call must follow the
     * swap.
     */
    public List<Map<String, Object>> Data;

    //接口回调
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Must be set before rows are bound; rows bound while no listener is set get no click
     * handlers.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public FloorAdapter(Context context,List<Map<String, Object>> data){
        this.context = context;
        mInflater = LayoutInflater.from(context);//LayoutInflater.from(context)用于实例化指定布局的View，然后添加到某个ViewGroup
        Data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_home,parent,false));//如果直接调用 inflater.inflate(xmlID, null); 这个方法的话只会把xml文件中最上方最外围的标签的宽高属性解析成有作用的属性，里面的所有的子标签的宽高参数是没用的 （全部是-1）
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position)
    {
        //赋值数据
        try {
            // Any exception in this block, such as an unparsable backcolor, is caught below, and
            // the fields after the failing one are then left unset for this row.
            holder.cv1.setCardBackgroundColor(Color.parseColor((String)Data.get(position).get("backcolor")));
            holder.tv1.setText((String)Data.get(position).get("title"));
            holder.tv2.setVisibility(View.GONE);
            // Directions are shown only when the value is present and non-empty.
            if((String)Data.get(position).get("directions")!=null) {
                if(((String)Data.get(position).get("directions")).equals("")) {
                    holder.tv3.setVisibility(View.GONE);
                } else {
                    holder.tv3.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tv3.setVisibility(View.GONE);
            }
            holder.tv3.setText((String)Data.get(position).get("directions"));
            Drawable myImg =Public.getImage1(context, (Integer)Data.get(position).get("icono"),(String)Data.get(position).get("icoplocation"), (String)Data.get(position).get("icocolor"), (String)Data.get(position).get("icobackcolor"));
            holder.iv1.setImageDrawable(myImg);
        } catch (Exception e) {
            e.printStackTrace();
        }


        //如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Position is read at click time rather than captured at bind time, so it
                    // stays correct after items move.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so a normal click still
                    // follows; FloorActivity's ifLongClick flag absorbs that click.
                    return false;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return Data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        CardView cv1;
        RoundedImageView iv1;
        TextView tv1;
        TextView tv2;
        TextView tv3;
        public MyViewHolder(View view){
            super(view);
            cv1 = (CardView) view.findViewById(R.id.cv1);
            iv1 = (RoundedImageView) view.findViewById(R.id.iv1);
            tv1 = (TextView) view.findViewById(R.id.tv1);
            tv2 = (TextView) view.findViewById(R.id.tv2);
            tv3 = (TextView) view.findViewById(R.id.tv3);
            // Converts the shared corner radius from dp to pixels for each new holder.
            iv1.setRadius(Public.dip2px(context, Public.borderRadius));
        }
    }

    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
