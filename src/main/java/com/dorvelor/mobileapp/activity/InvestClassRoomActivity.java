/*
 * Shows a list of articles and videos, grouped and always expanded, for one section chosen by the
 * "tag" intent extra. initView reads tag and title. getCache then fills the list from JSON cached
 * under "websocket" plus the tag, and initData requests fresh data with parameters picked by the
 * tag. The reply and the cached copy go through the same steps: strip the escapes and the outer
 * quotes, parse the "entity" array into InvestClassRoomBean groups, set a new adapter and expand
 * every group. Tapping a child opens either a video screen or a web detail page, depending on its
 * isvideo value.
 */
package com.dorvelor.mobileapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.adapter.ExpandableListViewAdapter;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.bean.InvestClassRoomBean;
import com.dorvelor.mobileapp.bean.InvestClassRoomContentBean;
import com.dorvelor.mobileapp.cache.ACache;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.ShareSdkUtils;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestClassRoomActivity extends BaseFragmentActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    private static final String TAG = "InvestClassRoomActivity";
    private RelativeLayout relativeLayout;
    private TextView tvTitle;
    private ExpandableListView listView;
    private ExpandableListViewAdapter adapter;
    private ImageView back;
    private ImageView share;
    /**
     * The section key. It picks the request parameters in initData and is part of the cache key.
     * initView rereads it from the current intent.
     */
    private String tag;

    /**
     * Groups parsed from "entity". onChildClick indexes into this list by the positions the
     * adapter reports, so it must stay the list the adapter was built from.
     */
    private List<InvestClassRoomBean> groupList;

    private List<InvestClassRoomContentBean> childList;
    private String title;
    private String tag2;
    private String itag;
    private ACache mCache;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setCustomContentView(genContentView(R.layout.activity_investclassroom));
        mCache=ACache.get(this);
        initView();
        getCache();
        // getCache runs first so that cached groups appear at once. The reply to this request then
        // replaces them through mHandler.
        initData(tag);
    }

    private void getCache(){

        // The cache key includes the tag, so each tag's list is cached separately.
        String jsonStr=mCache.getAsString("websocket" + tag);
        if (jsonStr==null){
            initData(tag);
        }else {

            // The stored body is an escaped JSON string. For example, "{\"entity\":[]}" with its
            // outer quotes becomes {"entity":[]} after this replace and the trim below.
            String backlogJsonStrTmp = jsonStr.replace("\\\\", "\\").replace("\\\"", "\"");
            // Dropping the first and last characters removes the outer quotes. This assumes the
            // string has at least two characters.
            backlogJsonStrTmp = backlogJsonStrTmp.substring(1, backlogJsonStrTmp.length() - 1);
            System.out.println("result----------" + backlogJsonStrTmp);
            JSONObject obj = JSON.parseObject(backlogJsonStrTmp);

            // parseArray returns null when "entity" is missing, and the toast branch below handles
            // that case.
            groupList =JSON.parseArray(obj.getString("entity"),InvestClassRoomBean.class);
            if (groupList == null) {
                ToastUtils.show("暂无数据！");
            } else {
                Log.d(TAG, "onSuccess: " + groupList.toString());
                adapter = new ExpandableListViewAdapter(InvestClassRoomActivity.this, groupList);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // Every group is expanded. Because onGroupClick consumes group taps, the children
                // stay visible.
                for (int i = 0; i < groupList.size(); i++) {
                    listView.expandGroup(i);
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("新手学院页面"); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("新手学院页面"); //统计页面
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);

        initView();
        initData(tag);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so a tap on empty
        // space dismisses the share popup.
        new ShareSdkUtils(this).closePopupWindow();
        return super.onTouchEvent(event);
    }

    private void initData(String tag) {
        HashMap<String, String> params = Api.getPublicParams("InvestClassRoomActivity");
        // "68" and "92" each add a tid and an InvestmentType. Any other tag sends only the public
        // parameters. A null tag shows a toast, but the request is still sent.
        if (tag != null) {
            switch (tag) {
                case "68":
                    params.put("tid", "68");
                    params.put("InvestmentType", "invest");
                    break;
                case "92":
                    params.put("tid", "92");
                    params.put("InvestmentType", "college");
                    break;
                default:
                    break;

            }
        } else {
            ToastUtils.show("暂无数据！");
        }
        NetWorkHelper.getHelper(this).doStringRequestWithParams("http://app.example/News/GetInvestment",
                mHandler, params);
        Log.v(TAG, "initData: " + params.toString());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // Read here rather than in onCreate so that onNewIntent, after setIntent, picks up the new
        // section's tag and title.
        tag = getIntent().getStringExtra("tag");
        title = getIntent().getStringExtra("title");

        relativeLayout = (RelativeLayout) findViewById(R.id.toolbar);
        // The shared toolbar is hidden, and the layout's own title, back and share views take its
        // place.
        relativeLayout.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tvtitle);
        back = (ImageView) findViewById(R.id.img_back);
        share = (ImageView) findViewById(R.id.img_share);
        listView = (ExpandableListView) findViewById(R.id.listView);
        listView.setSelector(R.drawable.loging_out);
        listView.setGroupIndicator(null);//将指示图标隐藏
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);

        // Both views route their clicks to onClick below.
        back.setOnClickListener(this);
        share.setOnClickListener(this);

        tvTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share:
                String title = "一个能真正帮你赚钱的客户端，投资专家私家秘器，赶紧收藏!";
                String content = "一键即应的投资体验，快速入门，深度进阶，实时行情分析，精准做单！";
                // Shares fixed promotional text and a fixed page link, whatever section is
                // showing.
                new ShareSdkUtils(this).share(content,title,"http://web.example/views/others/share.html?MobileType=1");
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    private Handler mHandler = new CommonHandler(this) {

        @Override
        public void onSuccess(Message msg) {
            Log.v(TAG, "返回数据：" + msg.obj.toString());
            if (msg.obj.toString() == null) {
                ToastUtils.show("暂无数据");
                finish();
            } else {
                // The raw body is cached before unescaping, under the per-tag key that getCache
                // reads. For that reason getCache repeats the same replace and trim.
                mCache.put("websocket" + tag,msg.obj.toString());

                // 去掉转义和首尾引号后再解析
                String backlogJsonStrTmp = msg.obj.toString().replace("\\\\", "\\").replace("\\\"", "\"");
                backlogJsonStrTmp = backlogJsonStrTmp.substring(1, backlogJsonStrTmp.length() - 1);
                System.out.println("result----------" + backlogJsonStrTmp);
                JSONObject obj = JSON.parseObject(backlogJsonStrTmp);

                groupList =JSON.parseArray(obj.getString("entity"),InvestClassRoomBean.class);


                if (groupList == null) {
                    ToastUtils.show("暂无数据！");
                } else {
                    Log.d(TAG, "onSuccess: " + groupList.toString());
                    adapter = new ExpandableListViewAdapter(InvestClassRoomActivity.this, groupList);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // The list is replaced wholesale on each reply, so groups from the cache are
                    // never merged with network groups.
                    for (int i = 0; i < groupList.size(); i++) {
                        listView.expandGroup(i);
                    }
                }


            }


        }
    };

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the tap as handled, so the list never collapses a group.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Each child is reached through groupList with the adapter's group and child positions.
        int isvideo = groupList.get(groupPosition).getChild().get(childPosition).getIsvideo();

        String url = groupList.get(groupPosition).getChild().get(childPosition).getUrl();
        String title = groupList.get(groupPosition).getChild().get(childPosition).getTitle();

//        0 文章详情 1 视频
        if (isvideo == 1) {
            Intent intent = new Intent(this, LiveClassroomActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("Title", title);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, WebActivity.class);
            Map<String, Object> map = new HashMap<>();
            // The detail link carries the public query string, then the child's typeid as cid and
            // its id as id. The share fields come from the group title and the child's description
            // and pathurl.
            map.put("url", "http://web.example/views/others/detail.html" + Api.getStringParams() + "&cid="+ groupList.get(groupPosition).getChild().get(childPosition).getTypeid() + "&id=" + groupList.get(groupPosition).getChild().get(childPosition).getId()
            );
            Log.d(TAG, "onChildClick: " +"http://web.example/views/others/detail.html" + Api.getStringParams() + "&cid="+ groupList.get(groupPosition).getChild().get(childPosition).getTypeid() + "&id=" + groupList.get(groupPosition).getChild().get(childPosition).getId());
            map.put("title", "详情");
            map.put("shareTitle", groupList.get(groupPosition).getTitle());
            map.put("description", groupList.get(groupPosition).getChild().get(childPosition).getDescription());
            map.put("shareUrl", groupList.get(groupPosition).getChild().get(childPosition).getPathurl());
            intent.putExtra("map", (Serializable) map);
            // "92" is sent for every article, whatever tag this screen was opened with.
            intent.putExtra("tag","92");
            startActivity(intent);
        }
        // Returning false leaves the click unconsumed by this listener.
        return false;
    }


}
