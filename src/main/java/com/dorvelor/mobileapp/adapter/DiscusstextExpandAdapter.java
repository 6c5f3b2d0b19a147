/*
 * Binds text-live entries to rows showing the speaker, a formatted time, an avatar, content with
 * emoticons, an optional quoted question and a grid of attached images. Content and questions have
 * their [EMOT]…[/EMOT] markers rewritten to <IMG src=…> tags, so Html.fromHtml calls imageGetter,
 * which loads the "face" drawable named by each marker. The image grid takes its URLs from imgList
 * and its row keys from imgurl. Both lists are adapter fields kept across getView calls, so each
 * bind works on what earlier binds left in them. imageBrower opens LiveTextImageActivity with a
 * URL list and a start position.
 */
package com.dorvelor.mobileapp.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.view.MyTextViewEx;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.LiveTextImageActivity;
import com.dorvelor.mobileapp.bean.TextLiveBean;
import com.dorvelor.mobileapp.utils.ImageLoaderUtil;
import com.dorvelor.mobileapp.utils.ReflectUtil;
import com.dorvelor.mobileapp.utils.StringUtils;
import com.dorvelor.mobileapp.utils.Timeshift;
import com.dorvelor.mobileapp.view.MyGridView;
import com.dorvelor.mobileapp.view.livetextimage.ImageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * list_question, context and from belong to each adapter instance.
 */
public class DiscusstextExpandAdapter extends BaseAdapter {
    public List<TextLiveBean> list_question;
    public Context context;
    public LayoutInflater from;
    ImageView imgs;

    /**
     * imgList holds the URLs handed to the grid adapter; imgurl holds "url,row" keys built from
     * each URL and the row position.
     */
    ArrayList<String> imgList = new ArrayList<String>();
    ArrayList<String> imgurl = new ArrayList<String>();
    /**
     * Static, so each new adapter replaces the options for every instance. They show the touxiang
     * image while loading and on failure, and cache both in memory and on disc.
     */
    private static DisplayImageOptions options;
    int imgNum; //总图片数
    int col; //列数
    LiveTextGridViewAdapter adapter;
    FragmentManager manager;
    Pattern pattern;
    private ArrayList<ImageInfo> imgImageInfos = new ArrayList<>();

    /**
     * Takes an Activity because its fragment manager is read here.
     */
    public DiscusstextExpandAdapter(List<TextLiveBean> list_questionid, Activity context) {
        list_question = list_questionid;
        this.context = context;
        manager = context.getFragmentManager();
        pattern = Pattern.compile("\\[EMOT\\](.*?)\\[\\/EMOT\\]");
        from = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder().
                showStubImage(R.mipmap.touxiang)
                .showImageOnFail(R.mipmap.touxiang)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    @Override
    public int getCount() {

        return list_question.size();
    }

    @Override
    public Object getItem(int i) {
        return list_question.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder VH;
        if (view == null) {
            view = from.inflate(R.layout.activity_textlive, null);
            VH = new ViewHolder(view);
            view.setTag(VH);
        } else {
            VH = (ViewHolder) view.getTag();
        }
        VH.text_name.setText(list_question.get(i).getSpeaker());
        // The timestamp string must parse as an int, or Integer.parseInt throws
        // NumberFormatException.
        VH.text_time.setText(Timeshift.setShift(Integer.parseInt(list_question.get(i).getTimesTamp())));

        // For example, "hi[EMOT]12[/EMOT]" becomes "hi<IMG src=12>", which imageGetter resolves as
        // face12. The lazy .+? needs at least one character, so "[EMOT][/EMOT]" stays as plain
        // text.
        String senderChatid = list_question.get(i).getAnswerContent().replaceAll("\\[EMOT\\](.+?)\\[\\/EMOT\\]", "<IMG src=$1>");
        // Empty content hides the text view, though the text is still set below.
        if (senderChatid.equals("") || senderChatid == null) {
            VH.text_context.setVisibility(View.GONE);

        } else {
            VH.text_context.setVisibility(View.VISIBLE);
        }
        Log.d("文字直播间——直播内容", "getView: " + senderChatid);
        // A failure in imageGetter surfaces here; it is logged and the text is shown without
        // emoticon images.
        try {
            VH.text_context.setText(Html.fromHtml(senderChatid,
                    imageGetter, null));
        } catch (Exception e) {
            e.printStackTrace();
            VH.text_context.setText(Html.fromHtml(senderChatid));
        }

        ImageLoaderUtil.getInstance().displayImg(VH.img, list_question.get(i).getAnswerURL(), options);

        if (list_question.get(i).getQuestion() != null && !list_question.get(i).getQuestion().equals("")) {
            String question;
            VH.views.setVisibility(View.VISIBLE);
            VH.answer_layout.setVisibility(View.VISIBLE);
            try {
                // The question field holds a JSON array, and only the first element's Question
                // value is shown. optString gives an empty string when that key is absent.
                question = ((JSONObject) new JSONArray(list_question.get(i).getQuestion()).get(0)).optString("Question");
                String s = list_question.get(i).getUserName() + ":" + question;
                SpannableString ss = new SpannableString(s);
                int color = context.getResources().getColor(R.color.gray);
                // Grays the user name and the colon that follows it.
                ss.setSpan(new ForegroundColorSpan(color), 0, list_question.get(i).getUserName().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                VH.text_answer.setText(ss);
                String string = question.replaceAll("\\[EMOT\\](.+?)\\[\\/EMOT\\]", "<IMG src=$1>");
                String senderChatids = string;
                try {
                    // Replaces the plain text set above with the gray prefix followed by the
                    // question rendered with emoticons. If rendering throws, the plain version set
                    // above stays.
                    VH.text_answer.setText(TextUtils.concat(ss.subSequence(0, list_question.get(i).getUserName().length() + 1),
                            Html.fromHtml(senderChatids, imageGetter, null)));
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            VH.views.setVisibility(View.GONE);
            VH.answer_layout.setVisibility(View.GONE);
        }


        if (list_question.get(i).getImgContent().equals("")) {
            VH.gridView.setVisibility(View.GONE);
        } else {
            VH.gridView.setVisibility(View.VISIBLE);
            // substring(0, length) is the whole string.
            String substring = list_question.get(i).getImgContent().substring(0, list_question.get(i).getImgContent().length());
            if (list_question.get(i).getImgContent().contains(",")) {
                // Each entry is appended to imgList, which is not cleared in this branch. Each
                // also gets a "url,row" key in imgurl unless that exact key already exists.
                String[] imgStr = StringUtils.convertStrToArray(substring);
                for (int y = 0; y < imgStr.length; y++) {
                    imgList.add(imgStr[y]);

                    boolean status = true;
                    for (int z = 0; z < imgurl.size(); z++) {
                        // The match is exact on "url,row", so one URL can appear once per
                        // row.
                        if (imgurl.get(z).equals(imgStr[y] + "," + i)) {
                            status = false;
                        }
                    }
                    if (status)
                        imgurl.add(imgStr[y] + "," + i);
                }
                imgNum = imgStr.length;
                col = 2;
                // Two or four images use 2 columns and any other count uses 3. For example, 4
                // images fill a 2x2 grid and 5 images fill rows of 3.
                if (imgNum == 2 || imgNum == 4) {
                    VH.gridView.setNumColumns(2);
                } else {
                    VH.gridView.setNumColumns(3);
                    col = 3;
                }
            } else {
                col = 1;
                VH.gridView.setNumColumns(1);
                // A single URL replaces imgList's contents, so imgNum ends as 1. Its key is added
                // only if absent when the list was non-empty, and unconditionally when the list
                // was empty.
                if (imgList.size() != 0) {
                    imgList.clear();
                    imgList.add(substring);

                    boolean status = true;
                    for (int y = 0; y < imgurl.size(); y++) {
                        if (imgurl.get(y).equals(substring + "," + i))
                            status = false;
                    }
                    if (status)
                        imgurl.add(substring + "," + i);
                } else {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(substring);
                    imgList.addAll(list);
                    imgurl.add(substring + "," + i);
                }
                imgNum = imgList.size();
            }
            if (VH.gridView.getAdapter() == null) {

            }
                // A new grid adapter is built and set on every bind. It shares imgList and imgurl
                // with this adapter and also receives the row position and column count.
                adapter = new LiveTextGridViewAdapter(context, imgNum, col, imgList, i, imgurl);
                VH.gridView.setAdapter(adapter);
            }
        return view;
    }


    /**
     * Starts LiveTextImageActivity with the URL list under "url" and the selected index under
     * "position".
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, LiveTextImageActivity.class);
        intent.putExtra("url",urls2);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Loads the drawable named "face" plus the source and shrinks it to three quarters of its
     * intrinsic size using integer arithmetic; for example, 40x40 becomes 30x30. An exception from
     * the lookup propagates out of Html.fromHtml to the catch blocks in getView.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            String str = "face" + source;
            int face = ReflectUtil.getDrawableId(context, str.substring(0, str.length()));
            Drawable d = context.getResources().getDrawable(face);
            d.setBounds(0, 0, d.getIntrinsicWidth() - d.getIntrinsicWidth() / 4, d.getIntrinsicHeight() - d.getIntrinsicHeight() / 4);
            return d;
        }
    };

    /**
     * Looks up the row's children once per inflated view, so recycled rows skip findViewById.
     */
    class ViewHolder {

        TextView text_name, text_time, text_answer;
        MyTextViewEx text_context;
        View views;
        ImageView img, imgages;
        LinearLayout layout;
        LinearLayout answer_layout;
        MyGridView gridView;

        public ViewHolder(View convertView) {
            layout = (LinearLayout)convertView.findViewById(R.id.layout);
            answer_layout = (LinearLayout) convertView.findViewById(R.id.answer_layout);
            img = (ImageView) convertView.findViewById(R.id.img);
            text_name = (TextView) convertView.findViewById(R.id.text_name);
            text_time = (TextView) convertView.findViewById(R.id.text_time);
            text_answer = (TextView) convertView.findViewById(R.id.text_answer);
            text_context = (MyTextViewEx) convertView.findViewById(R.id.text_context);
            views = convertView.findViewById(R.id.view);
            gridView = (MyGridView) convertView.findViewById(R.id.img_gridView);
        }
    }
}
