/*
 * Shows a pull-to-refresh list of recommendations for the live room whose id comes from the
 * "LIVEID" argument. Every request goes through initHttp, which reads the shared startID and
 * UpOrDown fields plus the user's level. onRefresh and onLoadMore set those fields before calling
 * it. The handler parses the JSON array reply into RecommendBean items, puts them in front of the
 * list or after it, and refreshes the adapter. It also stores the newest timestamp in ACache under
 * TAG and tells the OnStatus listener when the first result, or a changed newest item on refresh,
 * arrives. Only user levels above 1 may page; others get a toast.
 */
package com.dorvelor.mobileapp.fragment.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.MainTabActivity;
import com.dorvelor.mobileapp.adapter.RecommendAdapter;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.bean.RecommendBean;
import com.dorvelor.mobileapp.cache.ACache;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.PullToRefreshLayout;
import com.dorvelor.mobileapp.view.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RecommendFrament extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
    View inflate;
    String liveid;
    private static final String  TAG="RecommendFrament";

    RecommendAdapter recommendAdapter;
    PullableListView home_vpager_listview;
    /**
     * True only while a pull gesture waits for its reply, so onSuccess ends the pull animation;
     * the first load leaves it false.
     */
    private boolean isfirst = false;

    RelativeLayout OpenAccount;
    RelativeLayout FirmStatus;
    PullToRefreshLayout refreshlayout;
    ACache mCache;

    OnStatus onStatus;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.activity_recommend, null);
        mCache=ACache.get(getActivity());
        // Requires arguments holding "LIVEID"; without a Bundle, getArguments() returns null and
        // this line throws.
        liveid= (String) getArguments().get("LIVEID");
        initView();

        {
            int minStartID = 0;
            // An empty level or "0" counts as level 1, and anything else must parse as an int: "3"
            // hides FirmStatus, "" shows it.
            if (UserManager.getInstance().getLoginUser().getUserLevel().equals("") || UserManager.getInstance().getLoginUser().getUserLevel().equals("0")) {
                minStartID = 1;
            } else {
                minStartID = Integer.parseInt(UserManager.getInstance().getLoginUser().getUserLevel());
            }
            if (minStartID < 2) {
                FirmStatus.setVisibility(View.VISIBLE);
            } else {
                FirmStatus.setVisibility(View.GONE);
            }
        }

        // The first request uses startID 0 and UpOrDown 1, so its items go to the front of the
        // empty list.
        initHttp();

        return inflate;
    }

    /**
     * startID is the id the server pages from, and UpOrDown picks the direction: 1 for newer
     * items, 0 for older ones.
     */
    int startID = 0;
    int UpOrDown = 1;
    int refresh = 1;

    private void initHttp() {
        HashMap<String, String> param_data = Api.getPublicParams("RecommendFrament");
        param_data.put("LiveRoomId", liveid);
        param_data.put("Id", startID + "");
        param_data.put("UpOrDown", "" + UpOrDown);
        // Each page asks for at most 15 items.
        param_data.put("PageSize", "15");
        int minStartID = 0;
        // Uses the same level mapping as onCreateView, so an empty or "0" level is sent as
        // UserLevel "1".
        if (UserManager.getInstance().getLoginUser().getUserLevel().equals("") || UserManager.getInstance().getLoginUser().getUserLevel().equals("0")) {
            minStartID = 1;
        } else {
            minStartID = Integer.parseInt(UserManager.getInstance().getLoginUser().getUserLevel());
        }
        param_data.put("UserLevel", "" + minStartID);
        NetWorkHelper.getHelper(getActivity()).doStringRequestWithParams("http://api.example/TimelySuggest/GetVedioTimelySuggestInfo", handler, param_data);
    }

    public List<RecommendBean> list_str = new ArrayList<>();

    Handler handler = new CommonHandler(getActivity()) {
        @Override
        public void onSuccess(Message msg) {
            super.onSuccess(msg);
            Log.d(TAG, "onSuccess: "+msg.obj.toString());
            try {
                // Malformed reply text throws a JSONException, which the catch below handles. The
                // array is then turned back into text for fastjson to bind into beans.
                JSONArray json = JSONArrayInstrumentation.init(msg.obj.toString());


                final List<RecommendBean> RecommendBeen = JSON.parseArray(json.toString(), RecommendBean.class);

                if (isfirst) {
                    // Ends the refresh or load-more animation with code 0, only for gesture-driven
                    // replies.
                    refreshlayout.refreshFinish(0);
                }
                isfirst = false;
                if (UpOrDown == 1) {
                    if (RecommendBeen.size() > 0) {
                        // newer items go in front of the ones already shown
                        List<RecommendBean> RecommendList = new ArrayList<>();
                        RecommendList.addAll(RecommendBeen);
                        RecommendList.addAll(list_str);
                        // list_str is cleared and refilled in place rather than replaced because
                        // the adapter was built on this same list instance.
                        list_str.clear();
                        list_str.addAll(RecommendList);

                    } else {
                        list_str.addAll(RecommendBeen);
                    }
                } else {
                    // A load-more reply is appended, so older items follow those already shown.
                    list_str.addAll(RecommendBeen);
                }

                // Holds the first item's timestamp from the last non-empty reply of either kind,
                // as a string, or null if none was ever cached.
                String str = mCache.getAsString(TAG);

                if (RecommendBeen.size() > 0) {
                    // The listener is told when nothing is cached yet, or when a refresh brings a
                    // different first timestamp; load-more replies never trigger it once a value
                    // is cached.
                    if (str == null) {
                        if (onStatus != null) {
                            onStatus.status();
                        }
                    } else if (UpOrDown == 1) {
                        if (!str.equals(RecommendBeen.get(0).getTimestamp() + "")) {
                            if (onStatus != null) {
                                onStatus.status();
                            }
                        }
                    }
                    // Overwritten on every non-empty reply, so after a load-more the cache holds
                    // the older page's first timestamp.
                    mCache.put(TAG, RecommendBeen.get(0).getTimestamp() + "");
                }


                recommendAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                // On a parse failure the list stays as it was, but the pull animation is still
                // ended.
                e.printStackTrace();
                if (isfirst) {
                    refreshlayout.refreshFinish(0);
                }
                isfirst = false;
            }
        }

        @Override
        public void onError(Message msg) {
            super.onError(msg);
        }

        @Override
        public void onFail(Message msg) {
            super.onFail(msg);
        }

        @Override
        public void onCommon(Message msg) {
            super.onCommon(msg);
        }
    };

    private void initView() {
        OpenAccount = (RelativeLayout) inflate.findViewById(R.id.OpenAccount);
        OpenAccount.setOnClickListener(this);
        FirmStatus = (RelativeLayout) inflate.findViewById(R.id.FirmStatus);

        refreshlayout = (PullToRefreshLayout) inflate.findViewById(R.id.refreshlayout);
        refreshlayout.setOnRefreshListener(this);


        home_vpager_listview = (PullableListView) inflate.findViewById(R.id.home_vpager_listview);
        recommendAdapter = new RecommendAdapter(list_str, getActivity());
        home_vpager_listview.setAdapter(recommendAdapter);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.OpenAccount:
                // The listener's finish() runs before the jump. App.mainTabActivity must be
                // non-null for the tab settings that follow.
                if (onStatus != null) {
                    onStatus.finish();
                }
                App.mainTabActivity.setJumpCurrentItem("0");
                App.mainTabActivity.setJumpView(2);
                Intent intent = new Intent(getActivity(), MainTabActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Set so that the reply, handled in onSuccess, ends the pull animation.
        isfirst = true;
        int minStartID = 0;
        if (UserManager.getInstance().getLoginUser().getUserLevel().equals("") || UserManager.getInstance().getLoginUser().getUserLevel().equals("0")) {
            minStartID = 1;
        } else {
            minStartID = Integer.parseInt(UserManager.getInstance().getLoginUser().getUserLevel());
        }
        // Only levels 2 and up may request newer items. Lower levels see a toast, and the layout
        // gets finish code 5 with no request made.
        if (minStartID > 1) {
            // An empty list_str falls back to the first-load request with startID 0.
            startID = list_str.isEmpty() ? 0 : list_str.get(0).getId();
            // Refresh direction, so the reply is put in front of the shown items.
            UpOrDown = 1;
            initHttp();
        } else {
            ToastUtils.show("未开户会员只能查看15条历史建议");
            refreshlayout.refreshFinish(5);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isfirst = true;

        int minStartID = 0;
        if (UserManager.getInstance().getLoginUser().getUserLevel().equals("") || UserManager.getInstance().getLoginUser().getUserLevel().equals("0")) {
            minStartID = 1;
        } else {
            minStartID = Integer.parseInt(UserManager.getInstance().getLoginUser().getUserLevel());
        }
        // Same level gate as onRefresh, so lower levels cannot page to older items.
        if (minStartID > 1) {
            UpOrDown = 0;
            // The oldest shown item is the anchor for fetching older ones. An empty list asks
            // with startID 0.
            startID = list_str.isEmpty() ? 0 : list_str.get(list_str.size() - 1).getId();
            initHttp();
        } else {
            ToastUtils.show("未开户会员只能查看15条历史建议");
            refreshlayout.refreshFinish(5);
        }
    }

    /**
     * May stay null; every call through onStatus checks for that first.
     */
    public void setOnStatus(OnStatus onStatus) {
        this.onStatus = onStatus;
    }

    /**
     * status() signals a new first item; finish() is called just before switching to
     * MainTabActivity.
     */
    public interface OnStatus {
        public void status();

        public void finish();
    }
}
