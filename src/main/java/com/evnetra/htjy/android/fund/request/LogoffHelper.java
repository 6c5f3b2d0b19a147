/*
 * Ends the trading session. When both a uid and a session id are held, a logoff request is posted
 * on a new thread. Then the heartbeat and auto-refresh services are stopped and the account state
 * is marked logged out. logoffAndBroadcast does the same and then sends a "LOGOFF" broadcast
 * limited to this app's package.
 */
package com.evnetra.htjy.android.fund.request;

import android.content.Context;
import android.content.Intent;

import com.evnetra.htjy.android.AppConfig;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.service.htny.AutoRefreshService;
import com.evnetra.htjy.android.service.htny.HeartBeatService;

import java.util.HashMap;

public class LogoffHelper extends BaseFundRequest {
	
	Context context;
	TradeDataManager appState;
	
	public LogoffHelper(Context context) {
		super(context);
		this.context = context;
		appState = TradeDataManager.getInstance(context);
	}
	
	public void logoff() {

        if (appState.getTradeCallback().getUserInfo().getUid() != null && appState.getTradeCallback().getUserInfo().getSessionId() != null) {
            final HashMap<String, String> params = new HashMap<String, String>();
            // The post is not awaited, so the services stop and the logged-in flag clears whether
            // or not the server ever answers.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    networkClient.postJson(encodeParams(params, "logoff"), AppConfig.CHANNEL_TRADE, "logoff");
                }
            }).start();
        }
        Intent intent = new Intent(context, HeartBeatService.class);
        context.stopService(intent);
        Intent intent2 = new Intent(context, AutoRefreshService.class);
        context.stopService(intent2);

        TradeDataManager.getInstance(context).getTradeCallback().getAccountState().setLoggedIn(false);
    }
	
	public void logoffAndBroadcast() {
        logoff();
        Intent intent = new Intent();
        intent.setAction("LOGOFF");
            // setPackage keeps the broadcast to receivers inside this app.
            intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

}
