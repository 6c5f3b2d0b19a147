/*
 * Shows the logged-in user's asset summary: a header of totals above an expandable list with one
 * group per visible account. onCreate finds the views, then initData posts a request with the user
 * id and shows a progress dialog. mHandler's onSuccess parses the JSON into a PropertyBean, fills
 * the six header totals and builds the groups, with each group holding its own account as its only
 * child. initClick's expand listener refuses to keep some groups open and, for accounts with no
 * firm-offer account, closes this screen and switches the main tab activity instead. initView must
 * run first, because initData's handler and initClick both use the views it finds.
 */
package com.dorvelor.mobileapp.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.adapter.PropertyAdapter;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.bean.PropertyBean;
import com.dorvelor.mobileapp.bean.PropertyGroup;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的资产
 *
 */
public class PropertyActivity extends BaseFragmentActivity {
    private static final String TAG = "PropertyActivity";
    private TextView zongchicang, zongkeyong, zongshouyilv, zongrujin, zongchujin, money;
    private ExpandableListView propertyListView;
    /**
     * Replaced by each successful parse; this empty instance only stands until the first response
     * arrives.
     */
    private PropertyBean propertyBean = new PropertyBean();
    private PropertyAdapter adapter;
    /**
     * Kept index-aligned with titleName: entry i of child is the one-item list for group i of
     * titleName, and the adapter and the expand listener both rely on that pairing.
     */
    private List<List<PropertyBean.UserAssetsDTOBean>> child  = new ArrayList<>();
    private List<PropertyBean.UserAssetsDTOBean> titleName = new ArrayList<>();
    /**
     * Holds the last visible account seen by the parse loop; it is only read inside that loop.
     */
    private PropertyBean.UserAssetsDTOBean userAssets;
    private PropertyGroup propertyGroup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, or its findViewById call for the list
        // would find nothing.
        setCustomContentView(genContentView(R.layout.property_activity));
        initView();
        initData();
        initClick();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the networkChangeReceiver field inherited from the base activity when this
        // screen is destroyed.
        unregisterReceiver(networkChangeReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics tool can
        // time each visit.
        MobclickAgent.onPageStart("我的资产页面"); //统计页面
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的资产页面");
    }

    /**
     * all the click listener
     */
    private void initClick() {
        propertyListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Any flag value other than 1 collapses the group straight away, so such a group
                // can never stay open.
                if (titleName.get(groupPosition).getIsCanOpenAccount() != 1) { //未在存管开户
                    propertyListView.collapseGroup(groupPosition);
                } else { //已在存管开户

                    // Both null and the empty string count as having no firm-offer account.
                    if(null==titleName.get(groupPosition).getFirmOfferAccount() || titleName.get(groupPosition).getFirmOfferAccount().equals("")){ //存管开户状态为空
                        propertyListView.collapseGroup(groupPosition);
                        // finish() only schedules the close, so the jump below still runs in this
                        // same callback.
                        finish();
                        // getSort() is treated as 1-based, e.g. sort 3 gives tab index 2, which is
                        // passed to the main tab activity as the string "2".
                        int position = titleName.get(groupPosition).getSort() - 1;
                        App.mainTabActivity.setJumpCurrentItem(position+"");
                        App.mainTabActivity.setJumpView(2);
                    }


                }
            }
        });
    }

    /**
     * the network
     */
    private void initData() {
        HashMap<String ,String > hashMap = Api.getPublicParams(TAG);
        hashMap.put("UserId", UserManager.getInstance().getLoginUser().getUserId());
        // The reply comes back through mHandler, and every path there (success, fail, common)
        // stops the progress dialog started below.
        NetWorkHelper.getHelper(this).doStringRequestWithParams("http://api.example/UserAssets/GetUserAssetsByAccount", mHandler, hashMap);
        startProgressDialog();
    }

    private Handler mHandler = new CommonHandler(this) {
        @Override
        public void onSuccess(Message msg) {
            super.onSuccess(msg);
            stopProgressDialog();
            Log.d(TAG, "onSuccess: " + msg.obj.toString());
            propertyBean = new Gson().fromJson(msg.obj.toString(), PropertyBean.class);
            Log.d(TAG, "hahah: " + propertyBean.toString());
            // Each total goes through Utils.formatFloatNumber before display, except the return
            // rate, which is shown as a percentage.
            money.setText(Utils.formatFloatNumber(propertyBean.getAssetsTotal()));
            zongkeyong.setText(Utils.formatFloatNumber(propertyBean.getUsableTotal()));
            zongchicang.setText(Utils.formatFloatNumber(propertyBean.getPositionTotal()));
            // The percent format multiplies by 100 and uses the default locale, e.g. a return rate
            // of 0.25 is shown as "25%".
            NumberFormat nFromat = NumberFormat.getPercentInstance();
            zongshouyilv.setText(nFromat.format(propertyBean.getReturnRateTotal()) + "");
            zongrujin.setText(Utils.formatFloatNumber(propertyBean.getInTotalMoneyTotal()));
            zongchujin.setText(Utils.formatFloatNumber(propertyBean.getOutTotalMoneyTotal()));
            // Only entries with isHide 0 become groups. For example, accounts flagged 0, 1, 0 give
            // two groups at positions 0 and 1, so the expand listener's groupPosition indexes this
            // filtered list, not the raw response.
            for (int i = 0; i < propertyBean.getUserAssetsDTO().size(); i++) {
                List<PropertyBean.UserAssetsDTOBean> child_data = new ArrayList<>();
                //过滤掉隐藏的
                if(propertyBean.getUserAssetsDTO().get(i).getIsHide()==0){
                    userAssets = propertyBean.getUserAssetsDTO().get(i);
                    child_data.add(userAssets);
                    titleName.add(userAssets);
                    child.add(child_data);
                }

            }
            Log.d(TAG, "onSuccess: " + child.size() + "*********" + titleName.toString());
            // The adapter is created only after both lists are filled, because it is given
            // titleName and child directly.
            adapter = new PropertyAdapter(PropertyActivity.this, titleName, child);
            propertyListView.setAdapter(adapter);
        }

        @Override
        public void onFail(Message msg) {
            super.onFail(msg);
            stopProgressDialog();
            Log.d(TAG, "onFail: " + msg.obj.toString());
        }

        @Override
        public void onCommon(Message msg) {
            super.onCommon(msg);
            stopProgressDialog();
            Log.d(TAG, "onCommon: " + msg.obj.toString());
        }
    };

    /**
     * UI
     */
    private void initView() {

        setTitle("资产");
        // The header is inflated without a parent and attached by addHeaderView below, before
        // onSuccess calls setAdapter.
        View v = LayoutInflater.from(this).inflate(R.layout.propertity_head, null);
        money = (TextView) v.findViewById(R.id.money);
        zongkeyong = (TextView) v.findViewById(R.id.zongkeyong);
        zongchicang = (TextView) v.findViewById(R.id.zongchicang);
        zongshouyilv = (TextView) v.findViewById(R.id.zongshouyilv);
        zongrujin = (TextView) v.findViewById(R.id.zongrujin);
        zongchujin = (TextView) v.findViewById(R.id.zongchujin);
        propertyListView = (ExpandableListView) findViewById(R.id.propertyListview);
        // 点击不变色
        propertyListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // 添加头布局
        propertyListView.addHeaderView(v);
        // 折叠箭头无效
        propertyListView.setGroupIndicator(null);
    }

}
