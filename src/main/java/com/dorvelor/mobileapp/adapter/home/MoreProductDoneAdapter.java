/*
 * A RecyclerView adapter for a reorderable list of OptionalBean items. Each row shows the name,
 * the code and the last price, coloured by the sign of the rate, with an icon chosen from
 * isDefault. Touching a row's handle asks the OnDragStartListener to start a drag. The drag helper
 * then calls onItemMove, which swaps entries in the shared list and tells the view about the move.
 * The holder turns light gray while it is selected and white when released.
 */
package com.dorvelor.mobileapp.adapter.home;

import android.content.Context;
import android.graphics.Color;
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
import com.dorvelor.mobileapp.bean.home.OptionalBean;
import com.dorvelor.mobileapp.utils.Utils;
import com.dorvelor.mobileapp.view.recyclerHelper.ItemTouchHelperAdapter;
import com.dorvelor.mobileapp.view.recyclerHelper.ItemTouchHelperViewHolder;

import java.util.ArrayList;
import java.util.Collections;

public class MoreProductDoneAdapter extends  RecyclerView.Adapter<MoreProductDoneAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * This is the caller's own list object, so swaps made during a drag reorder the caller's list
     * as well.
     */
    private final ArrayList<OptionalBean> mItems;
    /**
     * Given at construction and called on every handle touch-down, so it must not be null.
     */
    private final OnDragStartListener mDragStartListener;
    private Context mContext;

    private static final String TAG = "MoreProductDoneAdapter";

    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private OnRecyclerViewListener onRecyclerViewListener;

    //自定义RecyclerView选项单击事件接口
    public interface OnRecyclerViewListener {
        void onItemClick(int position);
        boolean onItemLongClick(int position);
    }

    /**
     * May be called at any time; clicks read the field when they happen.
     */
    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }


    public MoreProductDoneAdapter(Context context, OnDragStartListener dragStartListener,
                          ArrayList<OptionalBean> listProductQuote) {
        mContext = context;
        mDragStartListener = dragStartListener;
        mItems = listProductQuote;

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the parent's layout params, while
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_hotdone, parent, false);

        ItemViewHolder itemViewHolder = new ItemViewHolder(view);

        return itemViewHolder;
    }

    //将数据显示在新创建好的view中
    @Override
    public void onBindViewHolder(final ItemViewHolder holder,final int position) {
        holder.tvProductName.setText(mItems.get(position).getName());
        holder.tvProductCode.setText(mItems.get(position).getProductCode());
        holder.tvLastPrice.setText("" + Utils
                .formatFloatNumber(mItems.get(position).getLastPrice()));

        // isDefault 1 shows icon_disabled, 2 shows weixuanzhong, and any other value shows yixuan.
        if(mItems.get(position).getIsDefault() == 1){
            holder.imageView.setImageResource(R.mipmap.icon_disabled);
        }else   if(mItems.get(position).getIsDefault() == 2){
            holder.imageView.setImageResource(R.mipmap.weixuanzhong);
        }else {

            holder.imageView.setImageResource(R.mipmap.yixuan);
        }

        // Only the price colour depends on the rate: zero or more is red, below zero is green.
        if (mItems.get(position).getUpOrDownRate() >= 0) {
            holder.tvLastPrice.setTextColor(mContext.getResources().getColor(R.color.red));

        } else if ((mItems.get(position).getUpOrDownRate() < 0)) {
            holder.tvLastPrice.setTextColor(mContext.getResources().getColor(R.color.green));
        }


        // The click is forwarded only when a listener is set. It passes the holder's current
        // position, which a drag changes without a new bind.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewListener != null) {
                    onRecyclerViewListener.onItemClick(holder.getAdapterPosition());
                }

            }
        });

        holder.handleView.setLongClickable(true);//设置可长按

        //按下手柄时开始拖拽
        holder.handleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (MotionEventCompat.getActionMasked(motionEvent) ==
                        MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onDragStarted(holder);
                }
                // Returning false leaves the touch unconsumed, so the handle's own touch handling
                // still runs.
                return false;
            }
        });
    }

    //拖动时交换两项数据并刷新
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        Log.v(TAG,"fromPosition="+fromPosition+"***toPosition="+toPosition);
        // Exchanges the two entries; for example, a move from 2 to 3 swaps items 2 and 3, and
        // notifyItemMoved animates the row without rebinding.
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }


    @Override
    public int getItemCount() {
        // The list is not null-checked, so it must be non-null from construction onward.
        return mItems.size();
    }



    /**
     * Finds the row views once; it also implements the drag helper's callbacks for the selected
     * and cleared states.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public final TextView tvProductName;
        public final TextView tvProductCode;
        public final TextView tvLastPrice;
        public final ImageView handleView;
        public final ImageView imageView;
        public final LinearLayout linearLayout;
        public ItemViewHolder(View itemView) {
            super(itemView);
            tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
            tvProductCode = (TextView) itemView.findViewById(R.id.tvProductCode);
            tvLastPrice = (TextView) itemView.findViewById(R.id.tvLastPrice);
            handleView = (ImageView) itemView.findViewById(R.id.img_handle);
            imageView = (ImageView) itemView.findViewById(R.id.list_hotdone_img);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.list_hotdone_layout);
        }

        @Override
        public void onItemSelected() {
            // Light gray marks the row being dragged.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {

            // White is set on release, replacing whatever background the row had before it was
            // selected.
            itemView.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * item点击接口
     */
    public interface OnItemClickListener {
        void onClick(View view, int i);
    }

    //拖动手柄开始拖动时回调的接口
    public interface OnDragStartListener {
        /**
         * Receives the holder whose handle was pressed, so the listener can start the drag on that
         * row.
         */
        void onDragStarted(RecyclerView.ViewHolder viewHolder);
    }

}
