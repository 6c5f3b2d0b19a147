package com.mr.lushangsuo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.SysTimeQuery;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.SysTimeQueryParser;
import com.mr.Aser.util.HttpRequest;

import java.io.ByteArrayInputStream;
import java.util.Timer;

/**
 * Keeps the trade session of the logged-in trader alive: every 2 s TradeTimerTask runs a
 * sys_time_query, whose last trade id and count go back to AserApp; a new trade is broadcast as
 * com.trader.NEW_T.
 */
public class TradeActivity extends Activity {
	static AserApp aserApp;
	static Context context;
	static UserT userT;
	static String password;
	static String name;
	String lastId;
	int tradeCount;
	int currentLogin = 0;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		aserApp = AserApp.getInstance(this);
		name = aserApp.getUserT().getuId();
		timer = new Timer();
		timer.schedule(new TradeTimerTask(this), 50, 2000);
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	class ThreadSysTimeQuery implements Runnable {
		String userId, session, last_Id;
		int cu_lg, td_cnt;

		ThreadSysTimeQuery(String userId, String session, String last_Id, int cu_lg, int td_cnt) {
			this.userId = userId;
			this.session = session;
			this.last_Id = last_Id;
			this.cu_lg = cu_lg;
			this.td_cnt = td_cnt;
		}

		@Override
		public void run() {
			String param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='sys_time_query'><USER_ID>" + userId
					+ "</USER_ID><LAST_ID>" + last_Id + "</LAST_ID><TD_CNT>" + td_cnt + "</TD_CNT><SESSION_ID>" + session
					+ "</SESSION_ID><CU_LG>" + cu_lg + "</CU_LG><A_N></A_N><P_P></P_P></REQ></MEBS_MOBILE>";
			String sr = HttpRequest.sendPost(Urls.TRADE_ADD, param);
			if (sr != null && !sr.trim().equals("")) {
				SysTimeQuery sys = new SysTimeQueryParser().doParse(new ByteArrayInputStream(sr.getBytes()));
				if ("0".equals(SysTimeQueryParser.getCode())) {
					aserApp.setLastId(sys.getLastId());
					aserApp.setTradeCount(sys.getTraderCount());
					if (sys.getNewTrader() == 1) {
						sendBroadcast(new Intent("com.trader.NEW_T"));
					}
				}
			}
		}
	}
}
