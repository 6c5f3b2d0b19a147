package com.dorvelor.mobileapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.AboutActivity;
import com.dorvelor.mobileapp.activity.ChangePasswordActivity;
import com.dorvelor.mobileapp.activity.ExerciseActivity;
import com.dorvelor.mobileapp.activity.FeedBackActivity;
import com.dorvelor.mobileapp.activity.LevelActivity;
import com.dorvelor.mobileapp.activity.LoginActivity;
import com.dorvelor.mobileapp.activity.MessageActivity;
import com.dorvelor.mobileapp.activity.PersonalInformationActivity;
import com.dorvelor.mobileapp.activity.PropertyActivity;
import com.dorvelor.mobileapp.activity.RecommendActivity;
import com.dorvelor.mobileapp.activity.SelectBourseActivity;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.dao.User;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.service.MyPushIntentService;
import com.dorvelor.mobileapp.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 描述：我的fragment：登录用户（未登录时登录/注册）、帐户各页面的入口和退出登录；推送到达时消息中心显示红点
 */
public class FragmentMine extends BaseFragment implements MyPushIntentService.ShowMsg {

    private static final int[] ROWS = {R.id.mine_user, R.id.mine_info, R.id.mine_property, R.id.mine_message,
            R.id.mine_bourse, R.id.mine_password, R.id.mine_exercise, R.id.mine_feedback, R.id.mine_level,
            R.id.mine_recommend, R.id.mine_about, R.id.mine_logout};
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.morentouxiang).showImageOnFail(R.mipmap.morentouxiang)
            .displayer(new RoundedBitmapDisplayer(200)).build();
    private ImageView head, red;
    private TextView name;
    private View logout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        for (int id : ROWS) {
            view.findViewById(id).setOnClickListener(this);
        }
        head = (ImageView) view.findViewById(R.id.mine_head);
        name = (TextView) view.findViewById(R.id.mine_name);
        red = (ImageView) view.findViewById(R.id.mine_message_red);
        logout = view.findViewById(R.id.mine_logout);
        MyPushIntentService.setRed(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    /** The logged-in user's nickname (or phone) and avatar, or the 登录/注册 header. */
    private void showUser() {
        User user = UserManager.getInstance().getLoginUser();
        name.setText(user == null ? "登录/注册" : user.getNickName().equals("") ? user.getTelPhone() : user.getNickName());
        ImageLoaderUtil.getInstance().displayImg(head, user == null ? null : user.getHeadURL(), options);
        logout.setVisibility(user == null ? View.GONE : View.VISIBLE);
    }

    /** A push arrived (called on the push service's thread). */
    @Override
    public void show() {
        red.post(new Runnable() {
            @Override
            public void run() {
                red.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_user:
            case R.id.mine_info:
                goUser(PersonalInformationActivity.class);
                break;
            case R.id.mine_property:
                goUser(PropertyActivity.class);
                break;
            case R.id.mine_message:
                if (goUser(MessageActivity.class)) {
                    red.setVisibility(View.GONE);
                }
                break;
            case R.id.mine_bourse:
                goUser(SelectBourseActivity.class);
                break;
            case R.id.mine_password:
                goUser(ChangePasswordActivity.class);
                break;
            case R.id.mine_exercise:
                go(getActivity(), ExerciseActivity.class);
                break;
            case R.id.mine_feedback:
                go(getActivity(), FeedBackActivity.class);
                break;
            case R.id.mine_level:
                Intent level = new Intent(getActivity(), LevelActivity.class);
                if (UserManager.getInstance().isLogin()) {
                    level.putExtra("level", UserManager.getInstance().getLoginUser().getUserLevel());
                }
                startActivity(level);
                break;
            case R.id.mine_recommend:
                go(getActivity(), RecommendActivity.class);
                break;
            case R.id.mine_about:
                go(getActivity(), AboutActivity.class);
                break;
            case R.id.mine_logout:
                UserManager.getInstance().logout();
                showUser();
                break;
        }
    }

    /** Opens the screen for a logged-in user; a logged-out one goes to the login screen first. */
    private boolean goUser(Class<?> cls) {
        if (!UserManager.getInstance().isLogin()) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 100);
            return false;
        }
        go(getActivity(), cls);
        return true;
    }
}
