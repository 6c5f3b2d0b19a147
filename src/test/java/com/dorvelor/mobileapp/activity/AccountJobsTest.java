package com.dorvelor.mobileapp.activity;

import static com.dorvelor.mobileapp.activity.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.bean.PropertyBean;
import com.dorvelor.mobileapp.dao.User;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.utils.Utils;
import com.mr.Aser.AserRun;
import com.mr.Aser.ShadowEmbeddedActivity;
import com.mr.Aser.activity.rank.CapitalManager;
import com.mr.Aser.activity.rank.JiancangActivity;
import com.mr.Aser.activity.rank.SimulateTraderSimpleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Replacements;

/** The account screens, from the 我的 tab or the screen that opens them, against the host API's replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Before
    public void setUp() {
        servers();
    }

    @After
    public void tearDown() {
        AserRun.finish(); // the bound account's trading module, ended even when the test fails before its end
    }

    @Test
    public void logInWithAccountOrSmsCodeThenLogOut() {
        ActivityController<MainTabActivity> run = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = run.get();
        click(root(main), R.id.main_tab_mine);
        TextView name = (TextView) main.findViewById(R.id.mine_name);
        assertEquals("登录/注册", name.getText().toString());
        click(root(main), R.id.mine_user);
        LoginActivity login = next(main, LoginActivity.class).get();
        View form = login.findViewById(R.id.pager);
        type(form, R.id.login_name, "myx001");
        click(form, R.id.login_btn);
        toast("请输入帐号和密码");
        type(form, R.id.login_password, "654321");
        click(form, R.id.login_btn);
        toast("密码错误");
        type(form, R.id.login_password, "123456");
        click(form, R.id.login_btn);
        toast("登录成功");
        assertEquals(100, shadowOf(login).getResultCode());
        assertEquals("10001", UserManager.getInstance().getLoginUser().getUserId());
        assertTrue(login.isFinishing());
        run.pause().resume(); // back on the 我的 tab
        until(() -> name.getText().toString().equals("13800138000"));
        click(root(main), R.id.mine_logout);
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals("登录/注册", name.getText().toString());

        click(root(main), R.id.mine_user);
        LoginActivity byCode = next(main, LoginActivity.class).get();
        View tab2 = byCode.getSupportFragmentManager().getFragments().get(1).getView();
        type(tab2, R.id.login_name, "13800138000");
        click(tab2, R.id.login_btn_code);
        toast("已将验证码发送您的手机");
        type(tab2, R.id.login_password, Replacements.smsCode("13800138000"));
        click(tab2, R.id.login_btn);
        toast("登录成功");
        assertEquals("phone", UserManager.getInstance().getLoginType().getType());
    }

    @Test
    public void registerFromTheLoginScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
        LoginActivity login = open(LoginActivity.class, null);
        click(root(login), R.id.base_right_text);
        RegisterActivity register = (RegisterActivity) next(login);
        type(root(register), R.id.register_phone, "1390000");
        click(root(register), R.id.register_btn_code);
        toast("请输入正确的手机号");
        register(register, "13900000013", "abc123");
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logIn("13900000013", "abc123").isFinishing());
    }

    @Test
    public void resetPasswordFromTheLoginScreen() {
        register(open(RegisterActivity.class, null), "13900000014", "abc123");
        MainTabActivity main = mineTab();
        click(root(main), R.id.mine_user);
        LoginActivity login = next(main, LoginActivity.class).get();
        click(login.findViewById(R.id.pager), R.id.login_forget);
        ResetPawActivity reset = next(login, ResetPawActivity.class).get();
        type(root(reset), R.id.resetpaw_name, "13900000099");
        click(root(reset), R.id.resetpaw_btn_code);
        toast("该手机号未注册");
        type(root(reset), R.id.resetpaw_name, "13900000014");
        click(root(reset), R.id.resetpaw_btn_code);
        toast("已将验证码发送您的手机");
        type(root(reset), R.id.resetpaw_code, Replacements.smsCode("13900000014"));
        type(root(reset), R.id.resetpaw_password, "xyz789");
        click(root(reset), R.id.resetpaw_btn);
        toast("已重置密码");
        assertTrue(reset.isFinishing());
        assertTrue(logIn(login, "13900000014", "xyz789").isFinishing());
    }

    @Test
    public void changePasswordLogOutAndInAgain() {
        register(open(RegisterActivity.class, null), "13900000015", "abc123");
        MainTabActivity main = mineTab();
        click(root(main), R.id.mine_password); // logged out: the login screen first
        logIn(next(main, LoginActivity.class).get(), "13900000015", "abc123");
        ChangePasswordActivity change = row(main, R.id.mine_password, ChangePasswordActivity.class);
        type(root(change), R.id.yuanmima, "abc123");
        type(root(change), R.id.xinmima, "abc123");
        type(root(change), R.id.queren, "abc123");
        click(root(change), R.id.save);
        toast("输入的新密码与原密码不能一致!");
        type(root(change), R.id.xinmima, "new456");
        type(root(change), R.id.queren, "new456");
        click(root(change), R.id.save);
        toast("修改密码成功");
        click(root(main), R.id.mine_logout);
        click(root(main), R.id.mine_user);
        assertTrue(logIn(next(main, LoginActivity.class).get(), "13900000015", "new456").isFinishing());
    }

    @Test
    public void bindPhoneOfAnAccountWithout() {
        logIn("myx002", "123456");
        PersonalInformationActivity info = row(mineTab(), R.id.mine_info, PersonalInformationActivity.class);
        assertEquals("立即绑定", ((TextView) info.findViewById(R.id.phoneNum)).getText().toString());
        click(root(info), R.id.phone_num);
        BindPhoneActivity bind = next(info, BindPhoneActivity.class).get();
        type(root(bind), R.id.bind_name, "139000");
        click(root(bind), R.id.register_btn_code);
        toast("请输入正确的手机号");
        type(root(bind), R.id.bind_name, "13900000026");
        click(root(bind), R.id.register_btn_code);
        toast("已将验证码发送您的手机");
        type(root(bind), R.id.bind_code, Replacements.smsCode("13900000026"));
        click(root(bind), R.id.bind);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_queren);
        toast("绑定成功！");
        assertEquals(99, shadowOf(bind).getResultCode());
        assertTrue(logIn("13900000026", "123456").isFinishing());
    }

    @Test
    public void editProfileAddressSexAndHead() throws Exception {
        logIn("13800138000", "123456");
        PersonalInformationActivity info = row(mineTab(), R.id.mine_info, PersonalInformationActivity.class);
        settle(); // the profile it asks for is in before the user edits it
        click(root(info), R.id.sex);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.girl);
        click(root(info), R.id.address);
        Intent toAddress = shadowOf(info).getNextStartedActivity();
        AddressActivity address = open(AddressActivity.class, toAddress);
        click(root(address), R.id.base_right_text);
        toast("请补全数据！");
        until(() -> root(address).findViewById(R.id.tv_address).isClickable());
        click(root(address), R.id.tv_address);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0))
                .getChildAt(1).performClick();
        type(root(address), R.id.edt_address, "一号路");
        click(root(address), R.id.base_right_text);
        shadowOf(info).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(root(info), R.id.head);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.btn_pick_photo);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture()));
        until(() -> ShadowLog.getLogsForTag("PersonalInformationActivity").stream().anyMatch(l -> l.msg.contains("上传图像")));
        click(root(info), R.id.save);
        toast("修改成功！");
        User user = UserManager.getInstance().getLoginUser();
        assertEquals("2", user.getSex());
        assertEquals("北京一号路", user.getProvince() + user.getAddr());
        assertTrue(user.getHeadURL(), user.getHeadURL().startsWith("http://media.example/head/10001_"));
    }

    @Test
    public void feedback() {
        logIn("13800138000", "123456");
        FeedBackActivity feedback = row(mineTab(), R.id.mine_feedback, FeedBackActivity.class);
        click(root(feedback), R.id.btn_feed);
        toast("请输入文字！");
        type(root(feedback), R.id.edt_input, "行情刷新很快");
        click(root(feedback), R.id.btn_feed);
        toast("反馈成功，谢谢您的意见");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void myAssetsOpensTheTradeTabForAnExchangeWithoutAccount() {
        logIn("myx002", "123456");
        MainTabActivity main = mineTab();
        PropertyActivity assets = row(main, R.id.mine_property, PropertyActivity.class);
        ExpandableListView list = (ExpandableListView) assets.findViewById(R.id.propertyListview);
        until(() -> list.getExpandableListAdapter() != null);
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(2);
        assertFalse(list.isGroupExpanded(2));
        assertFalse(assets.isFinishing());
        list.expandGroup(1);
        assertTrue(assets.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.tabIndex);
    }

    @Test
    @Config(shadows = ShadowEmbeddedActivity.class)
    public void bindARealAccountFromMineThenMyAssetsFollowItsTrading() {
        register(open(RegisterActivity.class, null), "13900000025", "abc123");
        logIn("13900000025", "abc123");
        MainTabActivity main = mineTab();
        SelectBourseActivity bourse = row(main, R.id.mine_bourse, SelectBourseActivity.class);
        click(root(bourse), R.id.selectbourse_layout_qilu);
        BindNumberActivity bind = next(bourse, BindNumberActivity.class).get();
        type(root(bind), R.id.bindnumber_et_number, "179000000000001");
        type(root(bind), R.id.bindnumber_et_id, "11010519491231002X");
        click(root(bind), R.id.bindnumber_btn);
        toast("实盘账号不正确");
        for (String number : new String[] {"178000000000002", "178000000000001"}) { // no such account, then the seeded one
            type(root(bind), R.id.bindnumber_et_number, number);
            click(root(bind), R.id.bindnumber_btn);
            click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.service);
            toast(number.endsWith("2") ? "实盘账号不存在" : "绑定成功");
        }

        // the bound account in the trading module: a position opened, money paid in
        SimulateTraderSimpleActivity home = AserRun.logIn("178000000000001", "111111", false);
        AserRun.click(home, "title_txt_right");
        JiancangActivity order = AserRun.open(JiancangActivity.class, AserRun.started(JiancangActivity.class));
        AserRun.type(order, "edt_price", "5000");
        AserRun.type(order, "edt_count", "2");
        AserRun.click(order, "btn_ok");
        AserRun.toast("摘牌成功");
        CapitalManager bank = AserRun.open(CapitalManager.class, new Intent());
        AserRun.waitFor("the amount one can take out", () -> ShadowToast.getTextOfLatestToast().startsWith("可出金额"));
        AserRun.type(bank, "et_transfertype", "入金");
        AserRun.type(bank, "et_chooseback", "模拟银行");
        AserRun.type(bank, "et_money", "1000");
        AserRun.type(bank, "et_code", "222222");
        AserRun.click(bank, "btn_ok");
        AserRun.confirm("入金成功，金额：1000.00元");
        ((RadioButton) AserRun.view(home, "radio_btn3")).setChecked(true);
        Activity account = home.getLocalActivityManager().getCurrentActivity();
        AserRun.waitFor("the margin", () -> AserRun.text(account, "tv_zhanyong").matches("[1-9][0-9.]*"));

        PropertyActivity assets = row(main, R.id.mine_property, PropertyActivity.class);
        ExpandableListView list = (ExpandableListView) assets.findViewById(R.id.propertyListview);
        until(() -> list.getExpandableListAdapter() != null);
        list.expandGroup(0);
        assertTrue(list.isGroupExpanded(0));
        assertFalse(assets.isFinishing());
        PropertyBean.UserAssetsDTOBean qilu = (PropertyBean.UserAssetsDTOBean) list.getExpandableListAdapter().getChild(0, 0);
        assertEquals(1000, qilu.getInTotalMoney(), 0);
        assertEquals(0, qilu.getOutTotalMoney(), 0);
        assertEquals(AserRun.text(account, "tv_zhanyong"), Utils.formatFloatNumber(qilu.getPosition()));
        assertEquals(qilu.getAssets() - qilu.getPosition(), qilu.getUsable(), 0.005);
        assertEquals((qilu.getAssets() - 501000) / 500000, qilu.getReturnRate(), 1e-9);
        assertEquals(Utils.formatFloatNumber(qilu.getAssets()), ((TextView) assets.findViewById(R.id.money)).getText().toString());
        assertEquals("1000.00", ((TextView) assets.findViewById(R.id.zongrujin)).getText().toString());
    }
}
