package com.evnetra.htjy.android.fund.request;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import com.evnetra.htjy.android.AppConfig;
import com.evnetra.htjy.android.Config;
import com.evnetra.htjy.android.activity.trade.htny.Login;
import com.evnetra.htjy.android.cache.CacheManager;
import com.evnetra.htjy.android.model.EnvInfo;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Login to a trading environment: its image check code (check_code) and the logon itself, both on
 * the environment's trade channel.
 */
public class EnvironmentChecker extends QuoteHelper {
	public EnvironmentChecker(Context context) {
		super(context);
	}

	/** Whether the environment exists and has a trade address. */
	public boolean isSupported(int exchangeCode, int envCode) {
		EnvInfo env = manager.getConfig().findEnv(exchangeCode, envCode);
		return env != null && env.getUrl(1) != null;
	}

	/** Loads the check code for the login screen given as context. */
	public void loadCheckCode(Context context, int exchangeCode, int envCode) {
		if (context instanceof Login) {
			loadCheckCodeWithHandler(((Login) context).handler, exchangeCode, envCode);
		}
	}

	/**
	 * Off the main thread; the handler gets what 0 with the image as a Drawable, or what 1 when
	 * there is none.
	 */
	public void loadCheckCodeWithHandler(final Handler handler, final int exchangeCode, final int envCode) {
		new Thread(new Runnable() {
			public void run() {
				byte[] image = null;
				if (select(exchangeCode, envCode)) {
					HashMap<String, Object> result = call("check_code", new HashMap<String, String>());
					if ((Boolean) result.get("result")) {
						image = android.util.Base64.decode(((JSONObject) result.get("REP")).optString("IMAGE"), 0);
					}
				}
				if (image == null || image.length == 0) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendMessage(handler.obtainMessage(0,
							new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(image, 0, image.length))));
				}
			}
		}).start();
	}

	/** Points the channels at the environment; false when it has no trade address. */
	private boolean select(int exchangeCode, int envCode) {
		if (!isSupported(exchangeCode, envCode)) {
			return false;
		}
		AppConfig.use(manager.getConfig().findEnv(exchangeCode, envCode));
		return true;
	}

	/**
	 * Logs on (logon: USER_ID, PASSWORD, LOGIN_TYPE 1 by account password else 2, CHECK_CODE,
	 * MSG_CODE, EXCHANGE_ID, ENV_ID, MARKET_ID). The reply's REP carries UID, SESSION_ID, STATUS,
	 * MODULE, IP, TIME, FORCE_CHANGE_PWD (Y/N), VERSION and CO_I. On success the session takes the
	 * trader, platform and environment. Returns result, message, rcode, forcechangepw, module, ip
	 * and time.
	 */
	public HashMap<String, Object> login(boolean useAccountPassword, String account, String password, String checkCode,
			String messageCode, int envCode, int exchangeCode) {
		if (!select(exchangeCode, envCode)) {
			HashMap<String, Object> result = new HashMap<String, Object>();
			result.put("result", false);
			result.put("message", "当前环境暂不支持,请尝试其他环境");
			return result;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("USER_ID", account);
		params.put("PASSWORD", password);
		params.put("LOGIN_TYPE", useAccountPassword ? "1" : "2");
		params.put("CHECK_CODE", checkCode);
		params.put("MSG_CODE", messageCode);
		params.put("EXCHANGE_ID", String.valueOf(exchangeCode));
		params.put("ENV_ID", String.valueOf(envCode));
		params.put("MARKET_ID", String.valueOf(manager.getConfig().toTradeId(exchangeCode, envCode)));
		HashMap<String, Object> result = call("logon", params);
		JSONObject rep = (JSONObject) result.get("REP");
		if ((Boolean) result.get("result")) {
			CacheManager session = manager.getTradeCallback();
			session.getUserInfo().update(account, rep);
			session.getAccountState().login(exchangeCode, envCode);
			session.getTradeData().setSessionId(session.getUserInfo().getSessionId());
			session.setVersion(rep.optString("VERSION"));
			Config.setValue("jyzh", account);
			result.put("forcechangepw", "Y".equals(rep.optString("FORCE_CHANGE_PWD")));
			result.put("module", rep.optString("MODULE"));
			result.put("ip", rep.optString("IP"));
			result.put("time", rep.optString("TIME"));
		}
		return result;
	}
}
