/*
 * Binds a list of news items to rows of the list_home_importancenews layout, reusing each row's
 * ViewHolder through the view tag. getView fills in the formatted dates and puts the description
 * in the title, adding a red prefix when the item has tags. After the next layout pass, a one-shot
 * listener reads the title's line count. If the title runs to four lines or more, it is cut to
 * three and a toggle label can expand it and collapse it again. isShowAll is a separate helper
 * that compares the measured heights of two TextViews and shows one of them.
 */
package com.dorvelor.mobileapp.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.bean.home.ImportanceNewsBean;
import com.dorvelor.mobileapp.utils.TimeUtils;
import com.dorvelor.mobileapp.view.DashView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class HomeImportanceNewsAdapter extends BaseAdapter {
    private List<ImportanceNewsBean.EntityBean.ListBean> mItems;
    private Context mContext;
    /**
     * Static, so each new adapter rebuilds it and replaces the value that every instance sees.
     */
    private static DisplayImageOptions options;
    private static final String TAG = HomeImportanceNewsAdapter.class.getSimpleName();

    private LayoutInflater inflater;

    public HomeImportanceNewsAdapter(Context context, List<ImportanceNewsBean.EntityBean.ListBean> items) {
        mContext = context;
        mItems = items;
        inflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.banner_queshengzhuangtai)
                .showImageForEmptyUri(R.drawable.banner_queshengzhuangtai)
                .showImageOnFail(R.drawable.banner_queshengzhuangtai)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a position.
        return (mItems == null ? 0 : mItems.size());
    }

    public Object getItem(int postion) {
        // There is no bounds or null check, so the position must lie within getCount().
        return mItems.get(postion);

    }

    public long getItemId(int id) {
        // The row id is the position itself.
        return id;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A layout is inflated only when no recycled row is offered; the holder is stored in the
        // tag so that later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_home_importancenews, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.list_home_importancrnews_title);
            holder.tv_date = (TextView) convertView.findViewById(R.id.list_home_importancrnews_date);
            holder.tv_sign = (TextView) convertView.findViewById(R.id.list_home_importancrnews_sign);
            holder.tv_more = (TextView) convertView.findViewById(R.id.list_home_importancrnews_show);
            holder.dashView = (DashView) convertView.findViewById(R.id.list_home_line_xu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the visibility because a recycled row keeps the state it had;
        // INVISIBLE hides the first row's dash line but keeps its space.
        if (position == 0) {
            holder.dashView.setVisibility(View.INVISIBLE);
        } else {
            holder.dashView.setVisibility(View.VISIBLE);
        }

        // The empty-string concatenation turns the raw date value into a String before TimeUtils
        // formats it.
        holder.tv_date.setText(TimeUtils.getTimeToStringThree("" + mItems.get(position).getPubdate()));
        holder.tv_sign.setText(TimeUtils.getTimeToStringEight("" + mItems.get(position).getSenddate()));

        // A recycled row may still be capped at 3 lines from a collapsed item, so the cap is
        // lifted before the new text is measured.
        holder.tv_title.setMaxLines(100);
        String str = mItems.get(position).getDescription();
        holder.tv_title.setText(str);

        // For a non-null, non-empty tag the text becomes "【重要】" + description; for example, "abc"
        // becomes "【重要】abc", and the span 0 to 4 covers exactly the four prefix characters.
        if (mItems.get(position).getTags() != null && !mItems.get(position).getTags().equals("")) {
            str = "【重要】" + str;
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            style.setSpan(new ForegroundColorSpan(Color.RED), 0, 4,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tv_title.setText(style);
        }

        // This count is read before the new text has been laid out, so it need not match the count
        // used below.
        Log.w("LLJ", position + "行数：" + holder.tv_title.getLineCount());
        // The line count is only reliable after layout, so the decision waits for the next global
        // layout pass.
        holder.tv_title.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int lineCount = holder.tv_title.getLineCount();
                        // Fewer than 4 lines shows the whole title and hides the toggle; 4 or more
                        // collapses it to 3 lines with a trailing ellipsis and shows 展开.
                        if (lineCount < 4) {
                            holder.tv_more.setVisibility(View.INVISIBLE);
                            holder.tv_title.setMaxLines(100);
                        } else {
                            holder.tv_more.setVisibility(View.VISIBLE);
                            holder.tv_more.setText("展开");
                            holder.tv_title.setMaxLines(3);
                            holder.tv_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

                            // The expanded state lives only in the label text, so each click
                            // checks the current label and flips both the label and the line cap.
                            holder.tv_more.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (holder.tv_more.getText().equals("展开")) {
                                        holder.tv_more.setText("收起");
                                        holder.tv_title.setMaxLines(100);
                                    } else if (holder.tv_more.getText().equals("收起")) {
                                        holder.tv_more.setText("展开");
                                        holder.tv_title.setMaxLines(3);
                                        holder.tv_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                                    }
                                }
                            });
                        }

                        // Without this removal the listener would run on every later layout, and
                        // with the title capped at 3 lines it would count fewer than 4 and undo
                        // the collapse.
                        holder.tv_title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
        return convertView;
    }

    /**
     * shortTxt 用来存放收缩时的文字,longTxt用来存放点击展开时的全部文字
     * @param shortTxt
     * @param longTxt
     * @return   true 表示shortTxt  显示的是有省略号的文本        false 表示显示的是longTxt 全部文本
     */
    public boolean isShowAll(final TextView shortTxt, final TextView longTxt) {
        // Before layout both heights are 0, so the else branch runs: longTxt is shown and false is
        // returned.
        boolean flag = false;
        int short_height = shortTxt.getHeight();
        int long_height = longTxt.getHeight();

        // A taller longTxt means the full text needs more room than the short version, so the
        // short one is shown.
        if (long_height > short_height) {
            shortTxt.setVisibility(View.VISIBLE);
            longTxt.setVisibility(View.GONE);
            flag = true;
        } else {
            shortTxt.setVisibility(View.GONE);
            longTxt.setVisibility(View.VISIBLE);
        }
        return flag;
    }

    /**
     * Caches one row's views so that recycled rows are rebound without new lookups.
     */
    private class ViewHolder {
        public TextView tv_title, tv_date, tv_sign, tv_more;
        public DashView dashView;
    }


}
