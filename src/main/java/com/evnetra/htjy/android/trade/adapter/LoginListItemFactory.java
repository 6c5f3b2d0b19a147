/*
 * Builds and binds one row of the saved-login list for a single LoginAccount and wires its
 * buttons. On each bind it compares the account with the session's current login (state "1" plus
 * matching platform and environment numbers). That comparison sets the row's label and decides
 * what the login, delete and change-password clicks do. The context must be a LoginList activity,
 * because the delete and account-switch paths cast it to one.
 */
package com.evnetra.htjy.android.trade.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.account.AccountDao;
import com.evnetra.htjy.android.activity.trade.htny.ChangePassword;
import com.evnetra.htjy.android.activity.trade.htny.LoginCode;
import com.evnetra.htjy.android.activity.trade.htny.LoginList;
import com.evnetra.htjy.android.fund.request.LogoffHelper;
import com.evnetra.htjy.android.model.LoginAccount;
import com.evnetra.htjy.android.ui.helper.UiHelper;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.util.DisplayUtil;

public class LoginListItemFactory implements ItemFactory {
    /**
     * There is one factory per account, and the listeners created in getView read this field, so
     * each bound row acts on its own factory's account.
     */
    public LoginAccount account;
    private Context context;
    private TradeDataManager appContext;

    private int leftWidth;
    private int rowWidth;
    private int RowHeight;

    public LoginListItemFactory(LoginAccount account, Context context) {
        this.context = context;
        this.account = account;
        // Row geometry is in pixels. The list row spans the screen width plus 169dp, while the
        // inner root layout spans exactly one screen width, so the extra width lies to the right
        // of what is first visible. For example, if dip2px(context,169) returns 507 on a
        // 1080-pixel-wide screen, the row is 1587 pixels wide.
        int itemHeight = DisplayUtil.dip2px(context, 169);
        RowHeight = DisplayUtil.dip2px(context, 56);
        // leftWidth (17dp) is used below as the root layout's bottom padding.
        leftWidth = DisplayUtil.dip2px(context, 17);
        rowWidth = DisplayUtil.getScreenWidth(context);
        mAbsListViewWidth = itemHeight + DisplayUtil.getScreenWidth(context);
        appContext = TradeDataManager.getInstance(context);
    }

    public int getLayoutId() {
        return R.layout.loginlist_child_item_ny;
    }

    public LoginAccount getAccount() {
        return account;
    }

    private int mAbsListViewWidth;

    @Override
    public View getView(final int position, View convertView,
            LayoutInflater mInflater) {
        ViewHolder holder;
        // A recycled view is reused only when its tag's class is exactly ViewHolder. A null view,
        // a missing tag or a tag of any other class (a subclass included) leads to a fresh inflate
        // with the row sizes set up in the constructor.
        if (convertView == null || convertView.getTag() == null || (!(convertView.getTag().getClass() == ViewHolder.class))) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(getLayoutId(), null);
            AbsListView.LayoutParams rootParams = new AbsListView.LayoutParams(mAbsListViewWidth, RowHeight);
            LinearLayout.LayoutParams rootChildParams = new LinearLayout.LayoutParams(rowWidth, RowHeight);
            convertView.setLayoutParams(rootParams);
            holder.userNameView = (TextView) convertView.findViewById(R.id.tv_username);// 用户名
            holder.platformView = (TextView) convertView.findViewById(R.id.tv_platform);// 平台
            holder.deleteHiddenButton = (Button) convertView.findViewById(R.id.bt_delete_hide);// 隐藏->删除按钮
            holder.changePasswordHiddenButton = (Button) convertView.findViewById(R.id.bt_changepwd_hide);// 隐藏->改密码按钮
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.ll_all);// 全部内容
            holder.loginView = (TextView) convertView.findViewById(R.id.tv_login);// 登录
            holder.deleteButton = (Button) convertView.findViewById(R.id.bt_delete);// 删除
            holder.changePasswordButton = (Button) convertView.findViewById(R.id.bt_changepwd);// 改密码
            holder.rootLayout.setLayoutParams(rootChildParams);
            holder.rootLayout.setPadding(0, 0, 0, leftWidth);
            // Storing the holder as the tag is what lets the else branch skip the findViewById
            // calls on later binds.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The environment name is cached in the holder because the delete and change-password
        // listeners read it from there rather than from the account.
        holder.envirName = appContext.getSession().getServerConfig().getEnvirName(account.getEnvirNumber());
        holder.userNameView.setText(account.getUserName());// 用户名
        holder.platformView.setText(appContext.getSession().getServerConfig().getPlatformName(account.getPlatformNumber()));//服务器
        // The label is reset on every bind, because a recycled row may still show the logged-in
        // text from the account it showed before.
        holder.loginView.setText("登录");
        if (account.getLoginState().equals("1") && account.getPlatformNumber() == appContext.getSession().getServerConfig().getCurrentPlatformNumber()
                && account.getEnvirNumber() == appContext.getSession().getServerConfig().getCurrentEnvirNumber()) {
            holder.loginView.setText("已登录");
        }
        // 登录
        final ViewHolder holderRef = holder;
        // Listeners are set again on every bind, replacing those of any account the recycled row
        // showed before. Clicking the row of the account already logged in does nothing; any other
        // row calls UiHelper.logoutAccount.
        holder.loginView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!account.getLoginState().equals(
                        "1")
                        || account.getPlatformNumber() != appContext.getSession().getServerConfig().getCurrentPlatformNumber()
                        || account.getEnvirNumber() != appContext.getSession().getServerConfig().getCurrentEnvirNumber()) {
                    UiHelper.logoutAccount(context);
                }
            }
        });
        // 删除
         
        View.OnClickListener deleteListener = new View.OnClickListener() {
            public void onClick(View v) {
                StringBuffer sb = new StringBuffer();
                sb.append("你确定要删除").append(holderRef.envirName).append("账号:").append(holderRef.userNameView.getText().toString()).append("吗?");
                DialogUtil.showTwoButtonDialog(context, "账号删除", sb.toString(), "确定", "取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Deleting the account that is currently logged in needs a second
                        // confirmation; the code then logs off, deletes the stored account, and
                        // logs off again with a broadcast. Any other account is deleted straight
                        // away.
                        if (account.getLoginState().equals("1") && account.getPlatformNumber() == appContext.getSession().getServerConfig().getCurrentPlatformNumber()
                                && account.getEnvirNumber() == appContext.getSession().getServerConfig().getCurrentEnvirNumber()) {
                            arg0.dismiss();
                            DialogUtil.showConfirmDialog(context, "账户已登录", "确定删除当前已登录账户?", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    new LogoffHelper(context).logoff();
                                    deleteAccount();
                                    LoginList loginList = (LoginList) context;
                                    AccountDao accountHelper = new AccountDao(context);
                                    if (accountHelper.getAllAccounts() != null) {
                                        new LogoffHelper(context).logoffAndBroadcast();
                                    } else {
                                        new LogoffHelper(context).logoffAndBroadcast();
                                    }

                                }
                            });
                        } else {
                            deleteAccount();
                        }
                    }
                    // Removes the stored entry keyed by user name plus the platform and
                    // environment numbers converted to strings. It then shows a toast naming the
                    // platform, environment and user, hides this row's change-password and delete
                    // buttons, and rebuilds the list through LoginList.loadList.
                    private void deleteAccount() {
                        AccountDao accountDao = new AccountDao(context);
                        accountDao.deleteAccount(account.getUserName(), account.getPlatformNumber() + "", account.getEnvirNumber() + "");
                        StringBuffer sb = new StringBuffer("已删除");
                        sb.append(appContext.getSession().getServerConfig().getPlatformEnvirName(account.getPlatformNumber(), account.getEnvirNumber()))
                        .append("账号:").append(account.getUserName()).append(".");
                        Toast.makeText(
                                context,
                                sb,
                                Toast.LENGTH_SHORT).show();
                        holderRef.changePasswordButton.setVisibility(View.GONE);
                        holderRef.deleteButton.setVisibility(View.GONE);
                        // Throws ClassCastException unless the context is a LoginList activity.
                        LoginList loginList = (LoginList) context;
                        loginList.loadList();
    
                    }
                    
                }, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();

                    }
                });

            }

        };
        // 改密码
        View.OnClickListener changePasswordListener = new View.OnClickListener() {
            // For the logged-in account this opens ChangePassword with the environment, platform
            // and user name taken from the row. For any other account it first asks to switch
            // accounts.
            public void onClick(View v) {
                Intent intent = new Intent(context, ChangePassword.class);
                if (account.getLoginState().equals("1") && account.getPlatformNumber() == appContext.getSession().getServerConfig().getCurrentPlatformNumber()
                        && account.getEnvirNumber() == appContext.getSession().getServerConfig().getCurrentEnvirNumber()) {
                    intent.putExtra("envir", holderRef.envirName);
                    intent.putExtra("platform", holderRef.platformView.getText().toString());
                    intent.putExtra("name", holderRef.userNameView.getText().toString());
                    context.startActivity(intent);
                } else {
                    
                    DialogUtil.showConfirmDialog(context, "切换账户", "修改非登录账号密码需先切换账户,确定?", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            // The login screen receives the stored user name, password and both
                            // numbers. Its result returns to LoginList.onActivityResult with
                            // request code 4.
                            Intent intent = new Intent(context, LoginCode.class);
                            LoginList loginList = (LoginList) context;
                            intent.putExtra("userid", account.getUserName());
                            intent.putExtra("pwd", account.getPassword());
                            intent.putExtra("envirnumber", account.getEnvirNumber());
                            intent.putExtra("platformnumber", account.getPlatformNumber());
                            loginList.startActivityForResult(intent,
                                    4);
                        }
                    });
                }
            }
        };

        // The visible and hidden buttons of each pair share one listener, so either one behaves
        // the same.
        holder.deleteButton.setOnClickListener(deleteListener);
        holder.deleteHiddenButton.setOnClickListener(deleteListener);
        holder.changePasswordButton.setOnClickListener(changePasswordListener);
        holder.changePasswordHiddenButton.setOnClickListener(changePasswordListener);
        return convertView;
    }

    /**
     * Caches the row's views so a recycled row skips the lookups. It also holds the environment
     * name from the latest bind, which the listeners read through holderRef.
     */
    class ViewHolder {
        TextView userNameView;
        TextView platformView;
        Button deleteButton;
        Button changePasswordButton;
        Button deleteHiddenButton;
        Button changePasswordHiddenButton;
        RelativeLayout rootLayout;
        TextView loginView;
        String envirName;
    }
}
