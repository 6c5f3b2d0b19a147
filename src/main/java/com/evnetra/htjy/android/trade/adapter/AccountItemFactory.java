/*
 * Builds the list row for one stored login account and shows its user name. It highlights the row
 * when that account is the one currently logged in on the session's current platform and
 * environment. setAccount must be called before getView, because getView reads the account without
 * a null check.
 */
package com.evnetra.htjy.android.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.model.LoginAccount;

public class AccountItemFactory implements ViewSwitcher.ViewFactory,ItemFactory {
    LoginAccount account;
    private Context context;
    TradeDataManager appContext;
    
    public AccountItemFactory(Context context){
        this.context = context;
        this.appContext = TradeDataManager.getInstance(context);
    }

    public LoginAccount getAccount() {
        return account;
    }

    public void setAccount(LoginAccount accountItem) {
        this.account = accountItem;
    }
    
    public int getLayoutId() {
        return R.layout.tradeactivity_account_ny;
    }

    public View makeView() {
        View view = null;
        return view;
    }
    
    public View getView(int position, View convertView,
            LayoutInflater mInflater) {
        // A fresh row is inflated on every call, and the convertView passed in is overwritten, so
        // no row is recycled.
        convertView = mInflater.inflate(getLayoutId(), null);
        TextView v1View=(TextView) convertView.findViewById(R.id.tv_id);//编号
        TextView v2View=(TextView) convertView.findViewById(R.id.tv_zh);//账户
        v1View.setText(account.getUserName());
        // All three must hold: the state equals "1" and both the platform and environment numbers
        // equal the session's current ones. On a match both labels take the base background
        // colour, and the id label switches to the session user's account id.
        if(account.getLoginState().equals("1") 
                && account.getPlatformNumber()==appContext.getSession().getServerConfig().getCurrentPlatformNumber()
                && account.getEnvirNumber()==appContext.getSession().getServerConfig().getCurrentEnvirNumber()){
            v1View.setTextColor(context.getResources().getColor(R.color.base_bg_color));//已登录
            v2View.setTextColor(context.getResources().getColor(R.color.base_bg_color));//已登录
            v1View.setText(appContext.getSession().getCurrentUser().getAccountId());
        }
        return convertView;
    }
    
    
 
}
