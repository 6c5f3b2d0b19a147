/*
 * Backs a reorderable RecyclerView of product quotes: each row shows name, code, last price and a
 * coloured change rate, has a drag handle, and opens a detail screen when tapped. onItemMove
 * reorders mItems in place, so the list the caller passed in is the one whose order changes.
 * Pressing the handle reports the row's holder through OnDragStartListener, and the
 * ItemTouchHelperViewHolder callbacks tint the row while it is held. The Context is taken from the
 * parent in onCreateViewHolder, which RecyclerView runs before any holder is bound. It is then
 * used for colours, sizes and starting the detail activity.
 */
package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.GoodsDetailActivity;
import com.dorvelor.mobileapp.bean.ProductQuoteBean;
import com.dorvelor.mobileapp.utils.DensityUtil;
import com.dorvelor.mobileapp.utils.Utils;
import com.dorvelor.mobileapp.view.recyclerHelper.ItemTouchHelperAdapter;
import com.dorvelor.mobileapp.view.recyclerHelper.ItemTouchHelperViewHolder;

import java.io.Serializable;
import java.util.ArrayList;

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    private static final String TAG = "RecyclerListAdapter";
   /**
    * The same list object the caller passed in; moves change its order directly.
    */
   private final ArrayList<ProductQuoteBean> mItems;
    private final OnDragStartListener mDragStartListener;
    Context contex;

    public RecyclerListAdapter(OnDragStartListener dragListenr, ArrayList<ProductQuoteBean> mItems) {
        mDragStartListener = dragListenr;
        this.mItems = mItems;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept in a field because onBindViewHolder and the click handler need a Context and have
        // no parent to ask.
        contex = parent.getContext();

        View view = LayoutInflater.from(contex).inflate(R.layout.list_item_optional, parent, false);

        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

             holder.tvProductName.setText(mItems.get(position).getName());
           holder.tvProductCode.setText(mItems.get(position).getProductCode());
        holder.tvLastPrice.setText(""+Utils.formatFloatNumber(mItems.get(position).getLastPrice()));
        // A rate of zero or more shows red with a leading plus sign; a negative rate shows green.
        if (mItems.get(position).getUpOrDownRate()>=0){
            holder.tvLastPrice.setTextColor(contex.getResources().getColor(R.color.red));
            holder.tvUpDownRate.setBackgroundResource(R.drawable.corner_rectangle_red);
            holder.tvUpDownRate.setText("+"+Utils.formatFloatNumber(mItems.get(position).getUpOrDownRate())+"%");
        }else if (mItems.get(position).getUpOrDownRate()<0){
            holder.tvLastPrice.setTextColor(contex.getResources().getColor(R.color.green));
            holder.tvUpDownRate.setBackgroundResource(R.drawable.corner_rectangle_green);
            holder.tvUpDownRate.setText("-"+Utils.formatFloatNumber(mItems.get(position).getUpOrDownRate())+"%");
        }

        //处理移动情况
        holder.handleView.setLongClickable(true);
        // On ACTION_DOWN the listener is told to start a drag for this holder. Returning false
        // leaves the event unconsumed, so the view's normal touch handling still runs.
        holder.handleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (MotionEventCompat.getActionMasked(motionEvent) ==
                        MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onDragStarted(holder);
                }
                return false;
            }
        });
        //跳转到详情
        holder.linlay_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than taken from the bind argument.
                // onItemMove only calls notifyItemMoved and does not rebind, so the captured
                // position can be stale after a drag.
                int position = holder.getAdapterPosition();

                // Any exception in this block is caught, including an out-of-range index when the
                // holder has no adapter position. In that case the tap opens nothing.
                try {
                    Intent intent = new Intent(contex,GoodsDetailActivity.class);
                    intent.putExtra("name",mItems.get(position).getName());
                    intent.putExtra("ProductCode",mItems.get(position).getProductCode());
                    intent.putExtra("IsTrade",mItems.get(position).isTrade());
                    intent.putExtra("OrganizationCode",mItems.get(position).getOrganizationCode());
                    Bundle bundle=new Bundle();
                    // The whole bean goes into the bundle under productQuoteDetail, alongside the
                    // four single extras set above.
                    bundle.putSerializable("productQuoteDetail", (Serializable) mItems.get(position));
                    intent.putExtras(bundle);
                    Log.w(TAG, "name:"+mItems.get(position).getName()+"   ,IsTrade="+mItems.get(position).isTrade()  );
                    contex.startActivity(intent);
                }catch (Exception e){

                }

            }
        });


        // -1 is MATCH_PARENT width and 2 is a height in pixels. The last row's divider spans the
        // full width, while the others are inset 8 dp from the left.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 2);
        if (position == this.getItemCount() - 1) {
            layoutParams.setMargins(0, 0, 0, 0);
            holder.divide_line.setLayoutParams(layoutParams);
        } else {
            layoutParams.setMargins(DensityUtil.dip2px(contex, 8), 0, 0, 0);
            holder.divide_line.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Remove then insert keeps the size unchanged: moving from 0 to 2 in [A, B, C, D] gives
        // [B, C, A, D]. notifyItemMoved then animates the row without rebinding it.
        ProductQuoteBean prev = mItems.remove(fromPosition);
        mItems.add(toPosition, prev);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder
            implements ItemTouchHelperViewHolder {

        public final TextView tvProductName;
        public final TextView tvProductCode;
         public final TextView tvLastPrice;
        public final TextView tvUpDownRate;
        public final ImageView handleView;
        public final LinearLayout linlay_container;
        public final View divide_line;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
              tvProductCode = (TextView) itemView.findViewById(R.id.tvProductCode);
             tvLastPrice = (TextView) itemView.findViewById(R.id.tvLastPrice);
              tvUpDownRate = (TextView) itemView.findViewById(R.id.tvUpDownRate);
              handleView = (ImageView) itemView.findViewById(R.id.img_handle);
            linlay_container = (LinearLayout)itemView.findViewById(R.id.linlay_container);
            divide_line=itemView.findViewById(R.id.divide_line);
        }

        /**
         * Light grey marks the row while it is held; onItemClear sets it back to white.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.WHITE);
        }
    }

    //处理移动
    public interface OnDragStartListener {
        /**
         * Receives the holder whose handle saw ACTION_DOWN.
         */
        void onDragStarted(RecyclerView.ViewHolder viewHolder);
    }
}
