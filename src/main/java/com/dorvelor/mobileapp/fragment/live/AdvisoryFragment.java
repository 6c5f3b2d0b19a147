/*
 * Shows a read-only expandable list of questions, built from two static lists on LiveHallActivity,
 * with every group forced open. onCreateView inflates the layout and attaches the adapter. It then
 * calls initView, which hides the send bar and routes the edit field and send button to onClick,
 * and then setRefresh, which expands the groups. The static send_layout is shared by all
 * instances, and onDestroyView clears it only while it still points at this instance's view.
 */
package com.dorvelor.mobileapp.fragment.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gensee.view.ChatEditText;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.LiveHallActivity;
import com.dorvelor.mobileapp.adapter.AdvisoryExpandAdapter;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;

public class AdvisoryFragment extends BaseFragment implements View.OnClickListener, BaseFragmentActivity.OnNetWorkChangeReceiver {

    public AdvisoryExpandAdapter advisoryExpandAdapter;

    public ExpandableListView expand;

    ListView listviews;

    ChatEditText edit_context;

    Button send;

    public static LinearLayout send_layout;

    RelativeLayout titile_yout;
    View inflate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.activity_advisory, null);
        expand = (ExpandableListView) inflate.findViewById(R.id.expand);
        // The adapter is handed the activity's static lists as they are, so later changes to them
        // show only after notifyDataSetChanged, as called in setRefresh.
        advisoryExpandAdapter = new AdvisoryExpandAdapter(LiveHallActivity.list_questionid, LiveHallActivity.list_question, getActivity());
        expand.setAdapter(advisoryExpandAdapter);
        expand.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {//重写onGroupClick方法
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the list's own expand/collapse toggle
                // never runs, and the groups opened by setRefresh stay open.
                return true;//返回true使得group不可以点击
            }
        });
        initView();
        setRefresh();
        return inflate;
    }

    private void initView() {
        // send_layout is static, so it points at the layout of the most recently created
        // instance until that instance's view is destroyed.
        send_layout = (LinearLayout) inflate.findViewById(R.id.send_layout);
        send_layout.setVisibility(View.GONE);
        edit_context = (ChatEditText) inflate.findViewById(R.id.edit_context);
        edit_context.setOnClickListener(this);
        send = (Button) inflate.findViewById(R.id.send);
        send.setOnClickListener(this);
    }

    /**
     * 设置刷新
     */
    public void setRefresh() {
        // Expands groups 0 to getGroupCount() - 1; with three groups, positions 0, 1 and 2 are
        // opened.
        for (int i = 0; i < advisoryExpandAdapter.getGroupCount(); i++) {
            expand.expandGroup(i);
        }
        if (advisoryExpandAdapter != null) {
            advisoryExpandAdapter.notifyDataSetChanged();
        }
    }

    private void toastMsg(final String msg) {
        if (msg != null) {
            // The toast is posted to the UI thread so this can be called from any thread. A null
            // message shows nothing, and the fragment must still be attached for getActivity to
            // work.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // No view id has its own case, so clicks on the edit field and the send button fall
        // through without effect.
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onNetWork(int NetWork) {

    }

    @Override
    public void onDestroyView() {
        // Compares identity, because a newer instance may have replaced the static field, and
        // clearing it then would drop that instance's layout.
        if (inflate != null && send_layout == inflate.findViewById(R.id.send_layout)) {
            send_layout = null;
        }
        super.onDestroyView();
    }

}
