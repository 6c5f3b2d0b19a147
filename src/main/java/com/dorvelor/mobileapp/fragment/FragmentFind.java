/*
 * Shows the discovery screen: tiles that open other activities, and a horizontal strip of live
 * rooms loaded from the server. The room list is requested when a connectivity broadcast reports a
 * connected mobile or Wi-Fi network. The response handler fills two parallel lists, liveBeen and
 * List_liveTratePrudentBeen, then refreshes the adapter that shares liveBeen. Tapping a room while
 * logged in stores its index in num, and initIntent then routes by status, room type and user
 * level to a live activity, a toast, or an upgrade dialog that can lead to a contact dialog which
 * places a phone call. The receiver registered in onActivityCreated is removed in onDestroy.
 */
package com.dorvelor.mobileapp.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.InformationActivity;
import com.dorvelor.mobileapp.activity.InvestClassRoomActivity;
import com.dorvelor.mobileapp.activity.LiveActivty;
import com.dorvelor.mobileapp.activity.LiveHallActivity;
import com.dorvelor.mobileapp.activity.LiveTextActivity;
import com.dorvelor.mobileapp.activity.LoginActivity;
import com.dorvelor.mobileapp.activity.ReferenceActivity;
import com.dorvelor.mobileapp.activity.ViewPointActivity;
import com.dorvelor.mobileapp.adapter.HorizontalListViewAdapter;
import com.dorvelor.mobileapp.adapter.LiveTratePrudentBean;
import com.dorvelor.mobileapp.base.AESOperator;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.bean.LiveBean;
import com.dorvelor.mobileapp.cache.ACache;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.DeviceConfig;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.MyDialog;
import com.dorvelor.mobileapp.view.list.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：发现fragment
 */
public class FragmentFind extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener {

    /**
     * Three icon resource ids that initData copies, in this order, into arrayList.
     */
    private Integer[] img = new Integer[]{
            R.mipmap.icon_action1,
            R.mipmap.icon_action2,
            R.mipmap.icon_action3,
    };

    /**
     * Horizontal strip of live rooms, found in initView and bound to the adapter in initData.
     */
    private HorizontalListView listLive;
    private RelativeLayout layoutConsult;
    private RelativeLayout layoutLive;
    private RelativeLayout layoutGreenHand;
    /**
     * Built over liveBeen itself, so changes to that list appear after notifyDataSetChanged.
     */
    private HorizontalListViewAdapter adapter;
    private List<Integer> arrayList = new ArrayList<>();
    /**
     * Response cache; the handler stores the raw LiveList array in it under the request URL.
     */
    ACache mCache;
    MyDialog myDialog;
    /**
     * Index of the tapped room, set in onItemClick before initIntent reads it; it indexes both
     * liveBeen and List_liveTratePrudentBeen.
     */
    int num;

    private static final String TAG = "FragmentFind";
    private RelativeLayout layout_find_myx;
    private RelativeLayout layout_viewpoint_myx;

    /**
     * Static, so they hold the views of the most recent dialog built by settingDialog, replaced on
     * each call.
     */
    static TextView text_prompt;
    static TextView text_title;
    /**
     * Found by the same id as layoutLive, so both fields refer to one view.
     */
    RelativeLayout live;

    /**
     * Gets the connectivity action in onActivityCreated and is used to register
     * networkChangeReceiver.
     */
    IntentFilter filter_dynamics = new IntentFilter();

    /**
     * Decrypted from the live-list response and forwarded as extras to either live activity; if
     * decryption throws, they keep their earlier values, which are null before the first success.
     */
    String Domain;
    String Login;
    String PassWord;

    /**
     * Built in the handler in the same order as liveBeen, one entry per element of the response
     * array, so a position picks matching entries from both.
     */
    ArrayList<LiveTratePrudentBean> List_liveTratePrudentBeen = new ArrayList<>();
    List<LiveBean> liveBeen = new ArrayList<>();
    List<String> listLiveBindID = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view is inflated only when a container is supplied; otherwise null is returned.
        View view = null;
        if (container != null) {
            view = inflater.inflate(R.layout.fragment_find, null);
            mCache = ACache.get(getActivity());
            myDialog = new MyDialog();
            // Callbacks for the dialogs MyDialog shows: setting with status 5 opens a second
            // MyDialog dialog (status 13) pointing to support, and cancel with status 6 asks for
            // the call permission and dials only if it is already granted.
            myDialog.setDialogsListener(new MyDialog.ALDialog() {
                @Override
                public void setting(int status) {
                    if (status==5)
                    {
                        myDialog.settingDialog(getActivity(), 13, "在线客服会指导您如何提升会员等级，请您致电我们的在线客服", "我知道了", "联系客服");
                    }
                }

                @Override
                public void cancel(int status) {
                    // Status 5 takes no action here; only status 6 leads to a call.
                    if (status==5){
                    }else if (status==6){
                        setCompetence();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-55501234"));
                        // ACTION_CALL dials without user confirmation, so the intent is started
                        // only once CALL_PHONE is granted; if the request just made is what grants
                        // it, this tap does not dial.
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            getActivity().startActivity(intent);
                        }
                    }
                }
            });
            // Both callbacks of this second listener have empty bodies.
            myDialog.setDialogListener(new MyDialog.Dialogs() {
                @Override
                public void setting(int status) {

                }

                @Override
                public void cancel(int status) {

                }
            });
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initData attaches the adapter to the strip that
        // initView looks up.
        initView();
        initData();
        //接收系统广播
        filter_dynamics.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current network
        // state at once, and that is what first triggers the room-list request through
        // setDeviceIP.
        getActivity().registerReceiver(networkChangeReceiver, filter_dynamics);
    }

    /**
     * Delegates to the base fragment's permission helper for CALL_PHONE; the dial paths call it
     * before checking the permission.
     */
    public void setCompetence() {
        String permission = Manifest.permission.CALL_PHONE;
        showCompetence(permission);
    }
    /**
     * Sends the common request parameters, tagged with this fragment's TAG, to the live-list
     * endpoint; the reply arrives at handler.onSuccess.
     */
    private void initHttp(){
        HashMap<String, String> params = Api.getPublicParams(TAG);
        NetWorkHelper.getHelper(getActivity()).
                doStringRequestWithParams("http://iapp.example/LiveList/GetLiveList", handler, params);
    }

    /**
     * Copies the icon ids into arrayList and attaches an adapter built over the still-empty
     * liveBeen, which the handler fills later.
     */
    private void initData() {
        for (int i = 0; i < img.length; i++) {
            arrayList.add(img[i]);
        }
        adapter = new HorizontalListViewAdapter(getActivity(), liveBeen);
        listLive.setAdapter(adapter);
    }

    /**
     * Looks up the tiles and the room strip and routes all their clicks to this fragment's onClick
     * and onItemClick.
     */
    private void initView() {
        live = (RelativeLayout)getView().findViewById(R.id.live);
        layoutConsult = (RelativeLayout) getView().findViewById(R.id.consult);
        layoutLive = (RelativeLayout) getView().findViewById(R.id.live);
        layoutGreenHand = (RelativeLayout)getView().findViewById(R.id.green_hand);
        layout_find_myx = (RelativeLayout)getView().findViewById(R.id.find_myx);
        layout_viewpoint_myx = (RelativeLayout)getView().findViewById(R.id.viewpoint_myx);

        listLive=(HorizontalListView) getView().findViewById(R.id.find_list);
        layoutConsult.setOnClickListener(this);
        layoutLive.setOnClickListener(this);
        layoutGreenHand.setOnClickListener(this);
        layout_find_myx.setOnClickListener(this);
        layout_viewpoint_myx.setOnClickListener(this);
        listLive.setOnItemClickListener(this);
        live.setOnClickListener(this);
    }

    /**
     * Builds a non-cancelable custom dialog whose look depends on status: 2 shows the prompt text
     * and hides the title, 3 and 6 show a fixed title and hide the prompt, and any other value
     * hides both and uses the alternate button style. The left button only closes it; the right
     * button closes it and tries to place a call.
     */
    public void settingDialog(final Context context,final int status, String text_str, String btn_str,String btn2_str) {
        final View inflate = LayoutInflater.from(context).inflate(R.layout.activity_dialog, null);
        Button palyer = (Button) inflate.findViewById(R.id.palyer);
        final Button cancel = (Button) inflate.findViewById(R.id.cancel);
        text_prompt = (TextView)inflate.findViewById(R.id.text_prompt);
        text_title = (TextView)inflate.findViewById(R.id.text_title);
        if (status==2){
            text_prompt.setVisibility(View.VISIBLE);
            text_title.setVisibility(View.GONE);
            palyer.setBackground(context.getResources().getDrawable(R.mipmap.button1));
            palyer.setTextColor(context.getResources().getColor(R.color.bgColor_black));
        }else if (status==3)
        {
            palyer.setText(btn_str);
            cancel.setText(btn2_str);
            text_title.setText("绑定失败");
            text_prompt.setVisibility(View.GONE);
            text_title.setVisibility(View.VISIBLE);
            palyer.setBackground(context.getResources().getDrawable(R.mipmap.button1));
            palyer.setTextColor(context.getResources().getColor(R.color.bgColor_black));
        }else if (status==6)
        {
            // For status 6, reached from the upgrade dialog, the title names customer service.
            palyer.setText(btn_str);
            cancel.setText(btn2_str);
            text_title.setText("联系客服");
            text_prompt.setVisibility(View.GONE);
            text_title.setVisibility(View.VISIBLE);
            palyer.setBackground(context.getResources().getDrawable(R.mipmap.button1));
            palyer.setTextColor(context.getResources().getColor(R.color.bgColor_black));
        }else
        {
            text_title.setVisibility(View.GONE);
            text_prompt.setVisibility(View.GONE);
            palyer.setBackground(context.getResources().getDrawable(R.mipmap.button3));
            palyer.setTextColor(context.getResources().getColor(R.color.white));
        }
        final TextView text_context = (TextView) inflate.findViewById(R.id.text_context);
        text_context.setText(text_str);
        // Button texts are set again after the branches, so every status shows btn_str and
        // btn2_str.
        palyer.setText(btn_str);
        cancel.setText(btn2_str);
        final Dialog alertDialog = new Dialog(context, R.style.MyDialog);
        alertDialog.setContentView(inflate);
        Window dialogWindow = alertDialog.getWindow();
        DeviceConfig.getScreenWidthAndHeight(context);
        dialogWindow.setWindowAnimations(R.style.AnimBottom_myx);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so back or an outside tap will not close it; only the two buttons do.
        alertDialog.setCancelable(false);
        alertDialog.show();
        palyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // Line count is only known after layout, so the check is posted to run after the text is
        // measured: one line is centered, two or more are left-aligned and vertically centered.
        text_context.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = text_context.getLineCount();
                if (lineCount ==1)
                {
                    text_context.setGravity(Gravity.CENTER);
                }else {
                    text_context.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the permission request and the call, so it does not
                // stay open behind them.
                alertDialog.dismiss();

                setCompetence();
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-55501234"));
                // The permission check is repeated because the request above may still be pending;
                // the call starts only if CALL_PHONE is already granted.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                    FragmentFind.this.getActivity().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tile opens its own screen; the beginner tile passes a fixed tag "92" and a title to
        // the classroom activity.
        switch (v.getId()) {
            case R.id.consult:
                go(getActivity(), InformationActivity.class);
                break;
            case R.id.green_hand:
                Intent intent2 = new Intent(getActivity(), InvestClassRoomActivity.class);
                intent2.putExtra("tag","92");
                intent2.putExtra("title","新手学院");
                startActivity(intent2);
                break;
            case R.id.find_myx:
                go(getActivity(), ReferenceActivity.class);
                break;
            case R.id.viewpoint_myx:
                go(getActivity(), ViewPointActivity.class);
                break;
            case R.id.live:
                go(getActivity(), LiveActivty.class);
                break;
        }
    }

    /**
     * Chooses what a room tap does from liveBeen[num]: status 1 toasts ended if the current time
     * is past the end time, otherwise not started; status 0 and 3 each toast a fixed message. Any
     * other status goes by room type: type 1 needs both calendar permissions and enough user
     * level, and type 2 opens the text live screen without a level check. Other types do nothing.
     */
    private void initIntent() {
        if (liveBeen.get(num).getLiveStatus() == 1) {
            if (System.currentTimeMillis() > liveBeen.get(num).getEndTime()) {
                ToastUtils.show("抱歉，直播已经结束了");
            }else{
                ToastUtils.show("直播还没有开始");
            }
        } else if (liveBeen.get(num).getLiveStatus() == 0) {
            ToastUtils.show("稍等一下，分析师马上就来");
        } else if (liveBeen.get(num).getLiveStatus() == 3) {
            ToastUtils.show("精彩直播，节后继续");
        } else if (liveBeen.get(num).getLiveRoomType() == 1 &&
                showCompetence(Manifest.permission.READ_CALENDAR)
                && showCompetence(Manifest.permission.WRITE_CALENDAR)) {
            // An empty level string counts as level 1; otherwise it is parsed as an integer, so a
            // non-numeric value would throw here.
            int UserLevel = 1;
            if (!UserManager.getInstance().getLoginUser().getUserLevel().equals("")) {
                UserLevel = Integer.parseInt(UserManager.getInstance().getLoginUser().getUserLevel());
            }
            // Example: level "3" against authority 4 fails and shows the upgrade dialog; level "4"
            // or higher opens the live hall.
            if (UserLevel >= liveBeen.get(num).getLiveRoomAuthority()) {
                Intent intent = new Intent(getActivity(), LiveHallActivity.class);
                intent.putExtra("LiveId", liveBeen.get(num).getLiveRoomRelationID());
                intent.putExtra("JoinPwd", liveBeen.get(num).getAttendeeJoinPass());
                intent.putExtra("ImgUrl", liveBeen.get(num).getTimetableURL());
                intent.putExtra("Name", liveBeen.get(num).getLiveRoomName());
                // The strategy texts and company names come from the parallel list at the same
                // index num.
                intent.putExtra("TratePrudent1", List_liveTratePrudentBeen.get(num).getTratePrudent1());
                intent.putExtra("TratePrudent2", List_liveTratePrudentBeen.get(num).getTratePrudent2());
                intent.putExtra("TratePrudent3", List_liveTratePrudentBeen.get(num).getTratePrudent3());
                intent.putExtra("Company1", List_liveTratePrudentBeen.get(num).getCompany1());
                intent.putExtra("Company2", List_liveTratePrudentBeen.get(num).getCompany2());
                intent.putExtra("Company3", List_liveTratePrudentBeen.get(num).getCompany3());
                intent.putExtra("LiveRoomAuthority", ""+liveBeen.get(num).getLiveRoomAuthority());
                intent.putExtra("LiveRoomRelationID",""+liveBeen.get(num).getLiveRoomRelationID());
                intent.putExtra("Domain",Domain);
                intent.putExtra("Login",Login);
                intent.putExtra("PassWord",PassWord);
                startActivity(intent);
            }else{
                // User level is below the room's authority, so the dialog naming the required tier
                // is shown.
                initGrade();
            }
        }else if (liveBeen.get(num).getLiveRoomType() ==2){
            Intent intent = new Intent(getActivity(), LiveTextActivity.class);
            intent.putExtra("index", "1");
            intent.putExtra("status", "" + liveBeen.get(num).getLiveStatus());
            // LiveId is added only when the relation id is not null, yet LiveRoomRelationID below
            // is always sent, as the text "null" in that case.
            if(liveBeen.get(num).getLiveRoomRelationID()!=null){
                intent.putExtra("LiveId", liveBeen.get(num).getLiveRoomRelationID());
            }
            intent.putExtra("BindLiveRoomLevel", liveBeen.get(num).getBindLiveRoomLevel());
            intent.putExtra("IsScreen",liveBeen.get(num).getIsScreen());
            intent.putExtra("IsBind",liveBeen.get(num).getIsBind());
            intent.putExtra("LiveDescription",liveBeen.get(num).getLiveDescription() );
            intent.putExtra("JoinPwd", liveBeen.get(num).getAttendeeJoinPass());
            intent.putExtra("ImgUrl",liveBeen.get(num).getTimetableURL());
            intent.putExtra("Name",liveBeen.get(num).getLiveRoomName());
            intent.putExtra("TratePrudent1",List_liveTratePrudentBeen.get(num).getTratePrudent1());
            intent.putExtra("TratePrudent2",List_liveTratePrudentBeen.get(num).getTratePrudent2());
            intent.putExtra("TratePrudent3",List_liveTratePrudentBeen.get(num).getTratePrudent3());
            intent.putExtra("Company1",List_liveTratePrudentBeen.get(num).getCompany1());
            intent.putExtra("Company2",List_liveTratePrudentBeen.get(num).getCompany2());
            intent.putExtra("Company3",List_liveTratePrudentBeen.get(num).getCompany3());
            intent.putExtra("LiveRoomAuthority",""+liveBeen.get(num).getLiveRoomAuthority());
            intent.putExtra("LiveRoomRelationID",""+liveBeen.get(num).getLiveRoomRelationID());
            intent.putExtra("Domain",Domain);
            intent.putExtra("Login",Login);
            intent.putExtra("PassWord",PassWord);
            startActivity(intent);
        }
    }

    /**
     * Maps the room's required authority 1 to 6 to two labels, one for the message and one for the
     * button; any other value leaves both empty. Status 5 makes the upgrade dialog show its
     * primary button.
     */
    private void initGrade() {
        String str_grade = "";
        String grade ="";
        if (liveBeen.get(num).getLiveRoomAuthority() == 1) {
            str_grade = "网站会员及以上";
            grade = "网站级会员";
        } else if (liveBeen.get(num).getLiveRoomAuthority() == 2) {
            str_grade = "基础会员及以上";
            grade = "基础级会员";
        } else if (liveBeen.get(num).getLiveRoomAuthority() == 3) {
            str_grade = "三星级及以上";
            grade = "三星级会员";
        } else if (liveBeen.get(num).getLiveRoomAuthority() == 4) {
            str_grade = "四星级及以上";
            grade = "四星级会员";
        } else if (liveBeen.get(num).getLiveRoomAuthority() == 5) {
            str_grade = "五星级及以上";
            grade = "五星级会员";
        } else if (liveBeen.get(num).getLiveRoomAuthority() == 6) {
            str_grade = "VIP";
            grade = "VIP会员";
        }
        settingUpgradDialog(getActivity(), 5, "此直播间面向" + str_grade+"会员用户开放，请升级您的VIP等级后进入直播间", "成为" + grade,"提升等级");
    }

    /**
     * Builds a cancelable upgrade dialog: statuses 6 and 7 show the secondary button and hide the
     * primary one, and any other status shows the primary one. The close icon is visible in every
     * case.
     */
    public void settingUpgradDialog(Context context, final int status, String text_str, String btn_str,String text_names) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.activity_upgrade, null);
        Button upgrade = (Button) inflate.findViewById(R.id.upgrade);
        Button upgrades = (Button) inflate.findViewById(R.id.upgrades);
        final ImageView cancel = (ImageView) inflate.findViewById(R.id.cancel);
        TextView text_context = (TextView) inflate.findViewById(R.id.text_context);
        TextView text_name = (TextView) inflate.findViewById(R.id.text_name);
        text_name.setText(text_names);
        upgrade.setText(btn_str);
        text_context.setText(text_str);
        if (status == 6) {
            cancel.setVisibility(View.VISIBLE);
            upgrade.setVisibility(View.GONE);
            upgrades.setVisibility(View.VISIBLE);
        }else if (status ==7)
        {
            cancel.setVisibility(View.VISIBLE);
            upgrade.setVisibility(View.GONE);
            upgrades.setVisibility(View.VISIBLE);
        }else {
            cancel.setVisibility(View.VISIBLE);
            upgrade.setVisibility(View.VISIBLE);
            upgrades.setVisibility(View.GONE);
        }
        final Dialog alertDialog = new Dialog(context, R.style.MyDialog);
        alertDialog.setContentView(inflate);
        Window dialogWindow = alertDialog.getWindow();
        // Example: a 1080 by 1920 screen gives a width of 972 and a height of 1344, since the size
        // is truncated from 90 percent and 70 percent.
        int[] screenWidthAndHeight = DeviceConfig.getScreenWidthAndHeight(context);
        int width = screenWidthAndHeight[0];
        int height = screenWidthAndHeight[1];
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = (int) (height * 0.7);
        p.width = (int) (width * 0.9);

        dialogWindow.setWindowAnimations(R.style.AnimBottom_myx);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setCancelable(true);
        alertDialog.show();
        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Status 11 opens this fragment's own contact dialog; every other status,
                // including 5 from initGrade, uses the MyDialog version with status 6.
                if (status == 11) {
                    settingDialog(FragmentFind.this.getActivity(), 6, "投资顾问会第一时间指导您如何开通，请致电投顾或联系在线客服", "我知道了", "联系客服");
                } else {
                    myDialog.settingDialog(FragmentFind.this.getActivity(), 6, "在线客服会指导您如何提升会员等级，请您致电我们的在线客服", "我知道了", "联系客服");
                }
            }
        });
        upgrades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The secondary button always leads to this fragment's contact dialog, status 6.
                settingDialog(FragmentFind.this.getActivity(), 6, "投资顾问会第一时间指导您如何开通，请致电投顾或联系在线客服", "我知道了", "联系客服");
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guests are sent to the login screen, and num is left as it was.
        if (UserManager.getInstance().isLogin()) {
            num = position;
            initIntent();
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Handles the live-list reply: both lists are cleared and rebuilt from the LiveList array, the
     * raw array is cached, the strip is refreshed, and then the three credential fields are
     * decrypted.
     */
    Handler handler = new CommonHandler(getActivity()) {
        @Override
        public void onSuccess(Message msg) {
            super.onSuccess(msg);
            try {
                // Clearing both lists first keeps them the same length, one entry per array
                // element, so an index picks matching rooms.
                liveBeen.clear();
                List_liveTratePrudentBeen.clear();
                ToastUtils.init(getActivity());
                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                JSONArray liveList = jsonObject.optJSONArray("LiveList");
                // The cache key is the request URL, so each successful reply replaces the earlier
                // one.
                mCache.put("http://iapp.example/LiveList/GetLiveList", liveList);
                // Parsed twice: fastjson maps the whole array to LiveBean objects, and the loop
                // below reads the strategy and company fields with org.json.
                List<LiveBean> liveBeens = JSON.parseArray(liveList.toString(), LiveBean.class);
                liveBeen.addAll(liveBeens);
                for (int i = 0; i < liveList.length(); i++) {
                    LiveTratePrudentBean liveTratePrudentBean = new LiveTratePrudentBean();
                    JSONObject json = (JSONObject) liveList.get(i);
                    // isNull is true for a missing key as well as for JSON null, so both cases
                    // store an empty string instead of the text "null".
                    if (!json.isNull("TratePrudent1")) {
                        liveTratePrudentBean.setTratePrudent1("" + json.optString("TratePrudent1"));
                    } else {
                        liveTratePrudentBean.setTratePrudent1("");
                    }
                    if (!json.isNull("TratePrudent2")) {
                        liveTratePrudentBean.setTratePrudent2("" + json.optString("TratePrudent2"));
                    } else {
                        liveTratePrudentBean.setTratePrudent2("");

                    }
                    if (!json.isNull("TratePrudent3")) {
                        liveTratePrudentBean.setTratePrudent3("" + json.optString("TratePrudent3"));
                    } else {
                        liveTratePrudentBean.setTratePrudent3("");
                    }
                    if (!json.isNull("Company1")) {
                        liveTratePrudentBean.setCompany1("" + json.optString("Company1"));
                    } else {
                        liveTratePrudentBean.setCompany1("");
                    }
                    if (!json.isNull("Company2")) {
                        liveTratePrudentBean.setCompany2("" + json.optString("Company2"));
                    } else {
                        liveTratePrudentBean.setCompany2("");

                    }
                    if (!json.isNull("Company3")) {
                        liveTratePrudentBean.setCompany3("" + json.optString("Company3"));
                    } else {
                        liveTratePrudentBean.setCompany3("");
                    }
                    List_liveTratePrudentBeen.add(liveTratePrudentBean);
                }
                // Refreshed before decryption, so the strip updates even if the credential step
                // fails.
                adapter.notifyDataSetChanged();
                // Decryption failures are caught separately, so they cannot undo the list already
                // built; any field not yet assigned when one fails keeps its earlier value.
                try {
                    Domain = AESOperator.getInstance().decrypt(jsonObject.optString("ZSHDDomain"));
                    Login = AESOperator.getInstance().decrypt(jsonObject.optString("ZSHDLogin"));
                    PassWord = AESOperator.getInstance().decrypt(jsonObject.optString("ZSHDPassword"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs on every connectivity change while registered, between onActivityCreated and onDestroy,
     * and may send a new list request each time.
     */
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setDeviceIP();
        }
    };
    /**
     * Sends the list request when the mobile network is connected while Wi-Fi is not, or when
     * Wi-Fi is connected. Example: Wi-Fi connected and mobile disconnected fails the first test
     * and takes the Wi-Fi branch; with neither connected, nothing is sent.
     */
    private void setDeviceIP() {
        //获取网络情况
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Devices without a mobile radio return no info for that type, so gprs is null there and
        // only the Wi-Fi branch can send.
        NetworkInfo.State gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() : null;
        NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (wifi != null && gprs != null &&  NetworkInfo.State.CONNECTED != wifi  && NetworkInfo.State.CONNECTED == gprs) {
            //手机网络连接成功
            initHttp();
        } else if (NetworkInfo.State.CONNECTED == wifi || NetworkInfo.State.CONNECTED == gprs) {
            // 无线网络连接成功
            if ( NetworkInfo.State.CONNECTED == wifi) {
                // 无线网络
                initHttp();
                WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
                // The connection info is read but its result is not used.
                wifiManager.getConnectionInfo();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page time covers only when the
        // fragment is in the foreground.
        MobclickAgent.onPageStart("发现");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onActivityCreated; it uses the same activity, so the
        // receiver is removed from the context it was added to.
        getActivity().unregisterReceiver(networkChangeReceiver);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发现");
    }
}
