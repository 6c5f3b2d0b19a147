package com.dorvelor.mobileapp.fragment.livetext;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.gensee.view.ChatEditText;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.LiveTextActivity;
import com.dorvelor.mobileapp.adapter.ConsultAdapter;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.bean.TextLiveBean;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.SharedPreferencesUtils;
import com.dorvelor.mobileapp.view.MyPulltoRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class ConsultFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
    public ConsultAdapter advisoryExpandAdapter;
    public MyPulltoRefreshListView expand;
    public LinearLayout send_layout;
    MyRunable myRunable;
    View inflate;
    private final String TAG = "ConsultFragment";
    int startID = 0;
    List<TextLiveBean> list_textlivebean = new ArrayList<>();
    Timer timer = new Timer();

    long startTime;
    long endTime;
    boolean isShow = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_advisory, null);
        expand = (MyPulltoRefreshListView) inflate.findViewById(R.id.home_vpager_listview);
        expand.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        expand.setOnRefreshListener(this);
        advisoryExpandAdapter = new ConsultAdapter(list_textlivebean, getActivity());
        expand.setAdapter(advisoryExpandAdapter);
        myRunable = new MyRunable();
        mhandler.postDelayed(myRunable, 5000);
        initView();
        initHttp();
        return inflate;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (list_textlivebean.size() > 0) {
            startID = list_textlivebean.get(0).getID();
        }
        initHttp();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            startTime = System.currentTimeMillis() / 1000;
            isShow = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (datas != null) {
                        datas.dataSatistic_consult("文字直播间", "CharacterRoom", LiveTextActivity.LiveRoomRelationName, "个人咨询", startTime + "", "", "", "");
                    }
                }
            }, 1500);
        } else {
            isShow = false;
            endTime = System.currentTimeMillis() / 1000;
            if (datas != null) {
                if (startTime != 0 && endTime - startTime > 1.5) {
                    datas.dataSatistic_consult("文字直播间", "CharacterRoom", LiveTextActivity.LiveRoomRelationName, "个人咨询", startTime + "", (endTime - startTime) + "", endTime + "", "");
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged: 退出");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    private void initHttp() {

        HashMap<String, String> param_data = Api.getPublicParams(TAG);
        param_data.put("roomid", "" + LiveTextActivity.LiveRoomRelationID);
        param_data.put("Id", "" + startID);
        param_data.put("PageSize", "" + 20);
        NetWorkHelper.getHelper(getActivity()).doStringRequestWithParams("http://api.example/LiveList/GetCharacterLiveDataByUserId", handler, param_data);
    }

    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    Handler handler = new CommonHandler(getActivity()) {

        @Override
        public void onError(Message msg) {
            super.onError(msg);
        }

        @Override
        public void onCommon(Message msg) {
            super.onCommon(msg);
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    expand.onRefreshComplete();
                }
            }.sendEmptyMessageDelayed(0, 1000);

        }

        @Override
        public void onSuccess(Message msg) {
            super.onSuccess(msg);
            try {
                org.json.JSONArray json = JSONArrayInstrumentation.init(msg.obj.toString());
                List<TextLiveBean> textLiveBeen = JSON.parseArray(json.toString(), TextLiveBean.class);

                // show the unread marker when the newest message differs from the last one seen
                if (textLiveBeen.size() > 0) {
                    if (showRed != null) {
                        int id = Integer.parseInt(SharedPreferencesUtils.getString("textconsult" + LiveTextActivity.LiveRoomRelationID, "1"));
                        if (textLiveBeen.get(0).getID() != id) {
                            SharedPreferencesUtils.put("textconsult" + LiveTextActivity.LiveRoomRelationID, textLiveBeen.get(0).getID() + "");
                            showRed.showMsg();
                        }
                    }
                }

                if (list_textlivebean.size() == 0) {
                    list_textlivebean.addAll(textLiveBeen);
                } else {
                    List<TextLiveBean> textLiveBeens = new ArrayList<>();
                    textLiveBeens.addAll(textLiveBeen);
                    textLiveBeens.addAll(list_textlivebean);
                    list_textlivebean.clear();
                    list_textlivebean.addAll(textLiveBeens);
                }
                advisoryExpandAdapter.notifyDataSetChanged();


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private void initView() {
        send_layout = (LinearLayout) inflate.findViewById(R.id.send_layout);
        edit_context = (ChatEditText) inflate.findViewById(R.id.edit_context);
        edit_context.setOnClickListener(this);
        send = (Button) inflate.findViewById(R.id.send);
        send.setOnClickListener(this);
    }

    ChatEditText edit_context;
    Button send;

    private void toastMsg(final String msg) {
        if (msg != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_context:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShow) {
            if (System.currentTimeMillis() / 1000 - startTime > 1.5) {
                startTime = System.currentTimeMillis() / 1000;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (datas != null) {
                            datas.dataSatistic_consult("文字直播间", "CharacterRoom", LiveTextActivity.LiveRoomRelationName, "个人咨询", startTime + "", "", "", "");
                        }
                    }
                }, 1500);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isShow) {
            endTime = System.currentTimeMillis() / 1000;
            if (datas != null) {
                if (startTime != 0 && endTime - startTime > 1.5) {
                    datas.dataSatistic_consult("文字直播间", "CharacterRoom", LiveTextActivity.LiveRoomRelationName, "个人咨询", startTime + "", (endTime - startTime) + "", endTime + "", "");
                }
            }
        }

    }

    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            startTime = System.currentTimeMillis();

            if (datas != null) {
                datas.dataSatistic_consult("文字直播间", "Consult", LiveTextActivity.LiveRoomRelationName, "个人咨询", startTime + "", "", "", "");
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        mhandler.removeCallbacks(myRunable);
        timer.cancel();
    }

    // polls for newer messages every 5 seconds
    class MyRunable implements Runnable {

        @Override
        public void run() {
            if (list_textlivebean.size() > 0) {
                startID = list_textlivebean.get(0).getID();
            }

            initHttp();
            mhandler.postDelayed(myRunable, 5000);
        }
    }

    ShowRed showRed;

    public void show(ShowRed showRed) {
        this.showRed = showRed;
    }


    public interface ShowRed {
        void showMsg();
    }

    static ConsultFragment.DataSatistic_Consult datas;

    public static void setDataSatistic_Consult(ConsultFragment.DataSatistic_Consult data) {
        datas = data;
    }

    public interface DataSatistic_Consult {
        /**
         * @param topName    顶级栏目名称 文字直播间
         * @param positionID 具体资讯类别ID
         * @param positionName 直播间名称
         * @param strPageName   页面名称
         * @param start 访问、停留开始时间
         * @param Respondtime 停留时间
         * @param end 离开时间
         * @param strPageUrl 页面地址
         */
        void dataSatistic_consult(String topName, String positionID, String positionName, String strPageName, String start, String Respondtime,String end, String strPageUrl);

    }
}
