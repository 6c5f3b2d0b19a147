/*
 * Shows a room's text-live messages, fetched over the network and kept current by a
 * pull-to-refresh gesture and by a poll that repeats every 5 seconds. Both paths take startID from
 * the first item in list_textlivebean and call initHttp. initHttp sends the room id, that start id
 * and a page size of 20, and the reply goes to handler. Its onSuccess parses a JSON array into
 * TextLiveBean objects, puts them ahead of the items already held and refreshes the adapter. The
 * list is shared by the adapter, the refresh listener and the poll, and onDestroy stops the poll.
 */
package com.dorvelor.mobileapp.fragment.livetext;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.gensee.view.ChatEditText;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.LiveTextActivity;
import com.dorvelor.mobileapp.adapter.AdvisorytextExpandAdapter;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.bean.TextLiveBean;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.view.PullToRefreshLayout;
import com.dorvelor.mobileapp.view.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class AdvisorytextFragment extends BaseFragment implements View.OnClickListener{
    View inflate;
    PullToRefreshLayout refreshlayout;
    public AdvisorytextExpandAdapter advisoryExpandAdapter;
    private String mTitle;
    private static final String TAG = "AdvisorytextFragment";
    public PullableListView expand;
    public static LinearLayout send_layout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_advisory, null);
        refreshlayout = (PullToRefreshLayout) inflate.findViewById(R.id.refreshlayout);
        refreshlayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // With an empty list, startID keeps its current value, which is 0 before any
                // reply, so the request starts from id 0.
                if(list_textlivebean.size() >0) {
                    startID = list_textlivebean.get(0).getID();
                }
                initHttp();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // No older page is requested; the load-more state is closed at once with code 1.
                refreshlayout.refreshFinish(1);
            }
        });
        expand = (PullableListView) inflate.findViewById(R.id.home_vpager_listview);
        // The adapter keeps this same list object, so onSuccess must change it in place rather
        // than assign a new list.
        advisoryExpandAdapter = new AdvisorytextExpandAdapter(list_textlivebean,getActivity());
        expand.setAdapter(advisoryExpandAdapter);
        myRunable = new MyRunable();
        // The first poll fires 5 seconds after creation, and the initHttp call below loads the
        // list immediately.
        mhandler.postDelayed(myRunable,5000);
        initView();
        initHttp();

        return inflate;
    }

    private void initHttp() {

        HashMap<String, String> param_data = Api.getPublicParams(TAG);
        // The room id is read from a static field of LiveTextActivity, so it must be set before
        // this fragment requests data.
        param_data.put("roomid", "" + LiveTextActivity.LiveRoomRelationID);
        param_data.put("Id", "" + startID);
        param_data.put("PageSize", "" + 20);
        NetWorkHelper.getHelper(getActivity()).doStringRequestWithParams("http://api.example/LiveList/GetCharacterLiveDataByUserId", handler, param_data);
    }
    /**
     * Stays 0 until a reply has filled the list; after that it holds the id of index 0.
     */
    int startID = 0;
    List<TextLiveBean> list_textlivebean = new ArrayList<>();
    /**
     * Only used to schedule MyRunable; any messages get the default handling.
     */
    Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    MyRunable myRunable;
    Handler handler = new CommonHandler(getActivity()) {

        @Override
        public void onSuccess(Message msg) {
            super.onSuccess(msg);
            try {


                // Closed before parsing, so the refresh indicator stops even when the parse throws
                // JSONException.
                refreshlayout.refreshFinish(0);

                org.json.JSONArray json = JSONArrayInstrumentation.init(msg.obj.toString());
                List<TextLiveBean> textLiveBeen = JSON.parseArray(json.toString(), TextLiveBean.class);

                // newly received items go in front of the ones already shown
                if(list_textlivebean.size() == 0) {
                    list_textlivebean.addAll(textLiveBeen);
                }else {
                    // For example, holding [C, B] and receiving [E, D] gives [E, D, C, B], so
                    // index 0 is E and the next request starts from E's id.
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
                public void run() {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Clicks on the edit box do nothing, and the send button has no case here, so its
            // clicks have no effect either.
            case R.id.edit_context:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending poll; without this MyRunable would keep re-posting itself after the
        // fragment is gone.
        mhandler.removeCallbacks(myRunable);
        // The field is static and outlives this instance, so it is cleared to stop it referring to
        // a destroyed view.
        send_layout = null;
    }

    // polls for newer messages every 5 seconds
    class MyRunable implements Runnable{

        @Override
        public void run() {
            if(list_textlivebean.size() >0) {
                startID = list_textlivebean.get(0).getID();
            }

            initHttp();
            // Each run re-posts itself, so the next request goes out 5 seconds after this one was
            // sent, whether or not a reply has arrived.
            mhandler.postDelayed(myRunable,5000);
        }
    }
}
