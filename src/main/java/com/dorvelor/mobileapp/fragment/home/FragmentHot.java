/*
 * Shows a list of product quotes for one organization code: cached JSON is displayed first, then a
 * network request replaces it, and broadcast pushes update prices in place. The product list is
 * shared by the network handler, the broadcast receiver, the adapter and the cache save in onStop,
 * so they all read and mutate the same list object. In onActivityCreated, setup must run before
 * the cache load, and the cache load before the request, because each step uses the views and list
 * prepared by the one before it. A refresh sets a flag so that only user or auto refreshes end
 * with a success toast.
 */
package com.dorvelor.mobileapp.fragment.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.GoodsDetailActivity;
import com.dorvelor.mobileapp.adapter.home.MoreProductAdapter;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.bean.ProductQuoteBean;
import com.dorvelor.mobileapp.cache.ACache;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.ListUtil;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.AutoSwipeRefreshLayout;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 理财--推荐
 *
 */
public class FragmentHot extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "FragmentHot";
    private boolean isPrepared;
    private ListView listView;
    private LinearLayout layout_title, layout_nodata;
    private MoreProductAdapter adapter;
    private AutoSwipeRefreshLayout mSwipeRefreshWidget;

    /**
     * Backing list of the adapter; getCacheData replaces it with a new list and rebuilds the
     * adapter so both keep pointing at the same object.
     */
    private ArrayList<ProductQuoteBean> mListProductsBean = new ArrayList<ProductQuoteBean>();
    /**
     * Holds the latest pushed quotes; it is reassigned on each broadcast rather than reused.
     */
    private ArrayList<ProductQuoteBean> list_socket = new ArrayList<ProductQuoteBean>();
    private ACache mCache;// 缓存
    private String str_OrganizationCode = "";
    IntentFilter filter_dynamic = new IntentFilter();//广播
    /**
     * True only between a refresh request and its result, so the initial load in onActivityCreated
     * shows no success toast.
     */
    private boolean onFirstNoShow = false;
    private Handler mHandler = new CommonHandler(getActivity()) {
        @Override
        public void onSuccess(Message msg) {
            Log.v(TAG, "行情平台返回数据：" + msg.obj.toString());
            // What 1 matches the request code passed in getData; other codes skip the list update
            // but still reach the refresh toast.
            if (msg.what == 1) {
                Type type = new TypeToken<ArrayList<ProductQuoteBean>>() {
                }.getType();
                Gson gson = new Gson();

                List<ProductQuoteBean> mListResult = gson.fromJson(msg.obj.toString(), type);
                // An empty or missing result switches to the no-data view and leaves the current
                // list and adapter untouched.
                if (mListResult == null || mListResult.size() == 0) {
                    layout_title.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    mSwipeRefreshWidget.setVisibility(View.GONE);
                    layout_nodata.setVisibility(View.VISIBLE);
                } else {
                    layout_title.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    mSwipeRefreshWidget.setVisibility(View.VISIBLE);
                    layout_nodata.setVisibility(View.GONE);

                    // A deep copy is taken before clearing, because clearing the live list would
                    // otherwise remove the old values needed for the merge below.
                    ArrayList<ProductQuoteBean> oldProds = null;
                    try {
                        oldProds = (ArrayList<ProductQuoteBean>) ListUtil.deepCopy(mListProductsBean);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (mListProductsBean != null) {
                        mListProductsBean.clear();
                    }
                    try {
                        // Each new product keeps the name and quote fields of the old entry with
                        // the same product code, so pushed prices survive a refresh; for example,
                        // if old product A had a last price of 5.2, the freshly fetched A shows
                        // 5.2 until the next push.
                        for (int i = 0; i < mListResult.size(); i++) {
                            ProductQuoteBean pb = mListResult.get(i);
                            for (int j = 0; j < oldProds.size(); j++) {
                                if (pb.getProductCode().equals(oldProds.get(j).getProductCode())) {
                                    pb.setName(oldProds.get(j).getName());
                                    pb.setLastPrice(oldProds.get(j).getLastPrice());
                                    pb.setUpOrDownRate(oldProds.get(j).getUpOrDownRate());
                                    pb.setUpOrDown(oldProds.get(j).getUpOrDown());
                                    pb.setQuoteTime(oldProds.get(j).getQuoteTime());
                                    pb.setOpenPrice(oldProds.get(j).getOpenPrice());
                                    pb.setLastClose(oldProds.get(j).getLastClose());
                                    pb.setLow(oldProds.get(j).getLow());
                                    pb.setOrganizationCode(str_OrganizationCode);
                                }
                            }
                            mListProductsBean.add(pb);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Orders by the integer sort field, ascending; for example, sorts 3, 1, 2
                    // become 1, 2, 3, and the sort is stable, so equal values keep their server
                    // order.
                    Comparator<ProductQuoteBean> comparator = new ComparatorBook();
                    Collections.sort(mListProductsBean, comparator);

                    adapter.notifyDataSetChanged();
                }


            }
            showDataRefreshToast();
        }

        @Override
        public void onFail(Message msg) {
            // Stops the spinner here, because on failure showDataRefreshToast is never reached.
            mSwipeRefreshWidget.setRefreshing(false);
            ToastUtils.show(msg.obj.toString());
        }

        @Override
        public void onCommon(Message msg) {
            Log.v(TAG, "自选返回数据1：" + msg.obj.toString());
        }

        @Override
        public void onError(Message msg) {
            mSwipeRefreshWidget.setRefreshing(false);
            Toast.makeText(getView().getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
            Log.v(TAG, "自选返回数据2：" + msg.obj.toString());
        }
    };

    @Override
    public void onRefresh() {
        // The flag is set before the request so that the success handler can close the spinner and
        // toast.
        mSwipeRefreshWidget.setRefreshing(true);
        onFirstNoShow = true;
        getData();
    }
    /**
     * Used when the refresh is started from code; it guards against a null widget because it may
     * run before init has bound the views.
     */
    public void onAutoRefresh() {
        if (mSwipeRefreshWidget != null) {
            mSwipeRefreshWidget.autoRefresh();
        }
        onFirstNoShow = true;
        getData();
    }
    private void showDataRefreshToast() {
        // The flag is cleared at once so that one refresh yields one toast.
        if (onFirstNoShow) {
            onFirstNoShow = false;
            mSwipeRefreshWidget.setRefreshing(false);
            Toast.makeText(getView().getContext(), "数据更新成功", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;
        // Without a container no view is inflated, and null is returned.
        if (container != null) {
            view = inflater.inflate(R.layout.fragment_hotmore, null);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;

        init();
        getCacheData();
        getData();

        // A receiver is registered only for the three known organization codes; any other value
        // leaves the filter empty.
        if (getArguments().containsKey("OrganizationCode")) {
            if (str_OrganizationCode.equals("QILU")) {
                filter_dynamic.addAction("com.dorvelor.mobileapp.qilu");
            } else if (str_OrganizationCode.equals("YIDAIYILU")) {
                filter_dynamic.addAction("com.dorvelor.mobileapp.yiluyidai");
            } else if (str_OrganizationCode.equals("GJ")) {
                filter_dynamic.addAction("com.dorvelor.mobileapp.internation");
            }
            registerQuoteReceiver(dynamicReceiver, filter_dynamic);
        }


    }

    private void init() {
        mCache = ACache.get(getActivity());
        // The organization code is read only when both the data and index arguments are present;
        // otherwise it stays an empty string, which also affects the cache key and the request
        // parameter.
        if (getArguments().containsKey("data") && getArguments().containsKey("index")) {
            str_OrganizationCode = getArguments().getString("OrganizationCode");
        }

        listView = (ListView) getView().findViewById(R.id.hotmore_listview);
        listView.setOnItemClickListener(this);
        layout_title = (LinearLayout) getView().findViewById(R.id.hotmore_layout);
        layout_nodata = (LinearLayout) getView().findViewById(R.id.view_nodata);
        mSwipeRefreshWidget = (AutoSwipeRefreshLayout)getView().findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.red);
        // The spinner offset is 24 dp converted to pixels for the current screen density.
        mSwipeRefreshWidget.setProgressViewEndTarget(true, 100);
        mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        adapter = new MoreProductAdapter(getActivity(), mListProductsBean);
        listView.setAdapter(adapter);

    }

    private void getCacheData() {
        //先缓存数据显示
        String hotmore_json = mCache.getAsString("marketlist" + str_OrganizationCode);
        Log.w(TAG, "缓存数据: " + hotmore_json);
        if (hotmore_json == null) {
            layout_title.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            mSwipeRefreshWidget.setVisibility(View.GONE);
            layout_nodata.setVisibility(View.VISIBLE);
        } else {
            layout_title.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            mSwipeRefreshWidget.setVisibility(View.VISIBLE);
            layout_nodata.setVisibility(View.GONE);
            Type type = new TypeToken<ArrayList<ProductQuoteBean>>() {
            }.getType();
            Gson gson = new Gson();
            // This assignment replaces the list object, so the adapter made in init must be
            // rebuilt to show it.
            mListProductsBean = gson.fromJson(hotmore_json, type);
            adapter = new MoreProductAdapter(getActivity(), mListProductsBean);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 获取推荐列表
     */
    public void getData() {
        try {
            // The shared public parameters are extended with the organization code; the result
            // arrives asynchronously in mHandler with request code 1.
            HashMap<String, String> params = Api.getPublicParams(TAG);
            params.put("OrganizationCode", str_OrganizationCode);

            Log.w(TAG, "行情参数: " + params.toString());
            // Only logging; the request on the next line is what is sent.
            Log.w(TAG, "行情地址: " + "http://iapp.example//MarketInfo/MarketInfo/GetAllProductsByOrganizationCode_SR");
            NetWorkHelper.getHelper(getActivity()).doStringRequestWithParams("http://iapp.example//MarketInfo/MarketInfo/GetAllProductsByOrganizationCode_SR", mHandler, params, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            // The position indexes mListProductsBean directly, so the list order must match the
            // adapter order, which holds because the adapter wraps this same list.
            intent.putExtra("name", mListProductsBean.get(postion).getName());
            intent.putExtra("ProductCode", mListProductsBean.get(postion).getProductCode());
            intent.putExtra("IsTrade", mListProductsBean.get(postion).isTrade());
            intent.putExtra("OrganizationCode", str_OrganizationCode);
            Bundle bundle = new Bundle();
            bundle.putSerializable("productQuoteDetail", mListProductsBean.get(postion));
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab becomes visible while already resumed, onResume is run again, so the
        // empty-list message also appears on tab switches.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            // Only shows the message and returns; no request is triggered from here.
            if (mListProductsBean == null || mListProductsBean.size() == 0) {
                ToastUtils.show("敬请期待");
                return;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a non-empty list is saved, so an empty result never overwrites the previously
        // cached list.
        if (mListProductsBean.size() > 0) {
            Log.w(TAG, "存储数据: " + new Gson().toJson(mListProductsBean));
            mCache.put("marketlist" + str_OrganizationCode, new Gson().toJson(mListProductsBean));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.w(TAG, "onDestroyView!!!!!!!!!!!!!!!!!!!!!!!!!!");
        // This pairs with the registration in onActivityCreated.
        getActivity().unregisterReceiver(dynamicReceiver);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.w(TAG, "onDestroy!!!!!!!!!!!!!!!!!!!!!!!!!!");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.w(TAG, "onDetach!!!!!!!!!!!!!!!!!!!!!!!!!!");
    }

    /*---------------------- 动态注册广播接收器 -------------------------*/
    private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                list_socket.clear();
                Type type_socket = new TypeToken<ArrayList<ProductQuoteBean>>() {
                }.getType();

                // The pushed JSON under the msg extra has the same list shape as the network
                // response.
                list_socket = new Gson().fromJson(intent.getStringExtra("msg"), type_socket);

                // Updates are applied in place by matching product codes; pushed products missing
                // from the current list are ignored, and no new rows are added.
                if (mListProductsBean != null && mListProductsBean.size() != 0) {
                    for (int j = 0; j < mListProductsBean.size(); j++) {
                        for (int i = 0; i < list_socket.size(); i++) {
                            if (list_socket.get(i).getProductCode().equals(mListProductsBean.get(j).getProductCode())) {
                                mListProductsBean.get(j).setLastPrice(list_socket.get(i).getLastPrice());
                                mListProductsBean.get(j).setUpOrDownRate(list_socket.get(i).getUpOrDownRate());
                                mListProductsBean.get(j).setUpOrDown(list_socket.get(i).getUpOrDown());
                                mListProductsBean.get(j).setQuoteTime(list_socket.get(i).getQuoteTime());
                                mListProductsBean.get(j).setOpenPrice(list_socket.get(i).getOpenPrice());
                                mListProductsBean.get(j).setLastClose(list_socket.get(i).getLastClose());
                                mListProductsBean.get(j).setHigh(list_socket.get(i).getHigh());
                                mListProductsBean.get(j).setLow(list_socket.get(i).getLow());
                                mListProductsBean.get(j).setOrganizationCode(str_OrganizationCode);
                            }
                        }
                    }
                }
                // The adapter may still be null if a push arrives before init has run.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //比較器类
    private class ComparatorBook implements Comparator {
        /**
         * Compares by the sort value; this comparator is used only by the success handler before
         * it notifies the adapter.
         */
        public int compare(Object arg0, Object arg1) {
            ProductQuoteBean user0 = (ProductQuoteBean) arg0;
            ProductQuoteBean user1 = (ProductQuoteBean) arg1;
            return new Integer(user0.getSort()).compareTo(new Integer(user1.getSort()));
        }
    }

}
