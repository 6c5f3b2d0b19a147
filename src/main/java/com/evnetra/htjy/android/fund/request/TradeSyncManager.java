/*
 * Runs one sync per user with the trading server. requestSysTime posts the stored counters
 * lastLid, tradeCount and lastTlid as JSON on the trade channel, and handleResponse applies the
 * reply. Depending on the reply, it logs the user off on a nonzero ret or a changed trade date,
 * resyncs a one-second local clock to CTM, broadcasts list refreshes when stored update stamps
 * differ, merges fill records into per-order messages and starts background trade queries.
 * Counters and stamps live in the HEARTBEAT_DATA preferences, keyed by uid, so a new instance
 * resumes from them; getInstance rebuilds the instance and cancels its timers when the uid
 * changes.
 */
package com.evnetra.htjy.android.fund.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.evnetra.htjy.android.AppConfig;
import com.evnetra.htjy.android.CommonCache;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.transport.contextual.ApiHttpSender;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理用户同步更新的网络请求
 */
@SuppressLint("WorldReadableFiles")
public class TradeSyncManager {

    
    /**
     * Single shared instance, created lazily by getInstance; the Context passed on the first call
     * for a user is the one kept.
     */
    private static TradeSyncManager instance = null;
    QuoteHelper heartbeat;
    
    /**
     * Holds TLID from the latest reply. It is loaded from preferences with -1 when none is stored,
     * and sent back as "lastid".
     */
    public long lastTlid;
    /**
     * Starts at 0 for each instance and is replaced by TTC from every handled reply.
     */
    private long tradeCount = 0;
    /**
     * Set only by a first-logon reply and compared against by later replies, so a first-logon
     * reply must be handled before any other.
     */
    private String lastTradeDate;
    public static long serverTime ;
    
    /**
     * Local server clock: it is set from CTM on each reply and advanced one second per clockTimer
     * tick.
     */
    Calendar calendar = Calendar.getInstance();
    Timer refreshTimer;
    Timer clockTimer;
    
    public int pageIndex = 0; // 记录请求查询第几页的明细
    /**
     * -1 means no stored value; while it is -1, a reply cannot flag an update.
     */
    public long lastLid;	// 同步更新序号
    Context context;
    ApiHttpSender httpClient;
    TradeDataManager appState;
    public SharedPreferences heartbeatPrefs;
    public SharedPreferences userPrefs;
    List<String> pendingNotices = null;
    private String uid;
    
    /**
     * lastOrderNo, accumulatedQty, pendingMessage and messageIndex carry merge state across
     * appendOrderNotice calls within one batch, and are reset after it.
     */
    long lastOrderNo = 0;
    long accumulatedQty = 0;
    String pendingMessage = null;
    int messageIndex = 0;
    
    /**
     * The uid is read once here. String.valueOf turns a null uid into "null", which getInstance
     * compares the same way. The "set"+uid preferences hold the isJump and isSound switches.
     */
    public TradeSyncManager(Context context) {
        this.context = context;
        appState = TradeDataManager.getInstance(context);
        heartbeatPrefs = context.getSharedPreferences("HEARTBEAT_DATA", Context.MODE_PRIVATE);
        uid = String.valueOf(appState.getTradeCallback().getUserInfo().getUid());
        userPrefs = context.getSharedPreferences("set" + appState.getTradeCallback().getUserInfo().getUid(), Context.MODE_PRIVATE);
        lastLid = heartbeatPrefs.getLong("num" + appState.getTradeCallback().getUserInfo().getUid(), -1);
        lastTlid = heartbeatPrefs.getLong("lastid" + appState.getTradeCallback().getUserInfo().getUid(), -1);
        heartbeat = new QuoteHelper(context);
        httpClient = new ApiHttpSender(context);
    }
    
    /**
     * Later calls for the same user return the existing instance and ignore their context argument.
     */
    public static TradeSyncManager getInstance(Context context) {
        
        String uid = String.valueOf(TradeDataManager.getInstance(context).getTradeCallback().getUserInfo().getUid());
        // Both timers of the old user's instance are cancelled, so its clock and refresh polling
        // stop before a new instance replaces it.
        if (instance != null && !uid.equals(instance.uid)) {
            if (instance.clockTimer != null) {
                instance.clockTimer.cancel();
            }
            if (instance.refreshTimer != null) {
                instance.refreshTimer.cancel();
            }
            instance = null;
        }
        
        if (instance == null) {
            instance = new TradeSyncManager(context);
        }
        
        return instance;
    }
    
    public HashMap<String, Object> requestSysTime(boolean firstLogon) {
        JSONObject json = new JSONObject();
        byte[] encoded = null;
        
        try {
            json.put("ver", "1.0");
            json.put("uid", appState.getTradeCallback().getUserInfo().getUid());
            json.put("broadcast", lastLid); // 广播数量 long
            json.put("tradecnt", tradeCount); // 已交易笔数
            json.put("sessionid", appState.getTradeCallback().getUserInfo().getSessionId());
            json.put("curlogon", firstLogon ? 1 : 0); // 是否为首次同步更新
            json.put("agencyno", "");
            json.put("phonepwd", "");
            json.put("lastid", lastTlid);
            json.put("CO_I", appState.getTradeCallback().getTradeInfo().getCompanyId());
            encoded = JSONObjectInstrumentation.toString(json).getBytes();
            
            new CommonCache();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // The post runs on the calling thread, and its reply goes straight to handleResponse.
        JSONObject response = httpClient.postJson(encoded, AppConfig.CHANNEL_TRADE, "SYS_TIME_QUERY");
        return handleResponse(response, firstLogon);
    }
    
    /**
     * Returns result true unless errorResult is returned for a nonzero ret or a changed trade
     * date. An exception while reading keys is printed and still yields true, and any state
     * changed before it stays changed.
     */
    public HashMap<String, Object> handleResponse(JSONObject response, boolean firstLogon) {
    	appState = TradeDataManager.getInstance(context);
        
        int retCode = 99;
        
        int tlid = 0; // 最新交易上送包的ID
        boolean update = false;
        
        try {
            retCode = response.getInt("ret");
            
            // 退出登录
            if (retCode != 0) {
                // On first logon the session ends without a broadcast; on later replies a nonzero
                // ret also sends the LOGOFF broadcast.
                if (firstLogon) {
                    LogoffHelper logoffHelper = new LogoffHelper(context);
                    logoffHelper.logoff();
                } else {
                    updateStatus(3);
                    LogoffHelper logoffHelper = new LogoffHelper(context);
                    logoffHelper.logoffAndBroadcast();
                }
                return errorResult();
            }
            
            if (firstLogon) {
                serverTime = response.getLong("CTM"); // 交易平台当前时间
                calendar.setTimeInMillis(serverTime);
                
                // The old clock is cancelled so that only one task advances the calendar. The new
                // one ticks at once and then every 1000 ms: for a CTM of 10:00:00, ticks at 0, 1
                // and 2 s leave it at 10:00:03.
                if (clockTimer != null) {
                    clockTimer.cancel();
                }
                this.clockTimer = new Timer();
                clockTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        calendar.add(Calendar.SECOND, 1);
                        appState.getTradeCallback().getTradeInfo().setServerTime(calendar.getTimeInMillis());
                    }
                }, 0, 1000);
            } else {
                // Later replies only reset the calendar to CTM; the running clock keeps ticking
                // from the new value.
                serverTime = response.getLong("CTM"); // 交易平台当前时间
                calendar.setTimeInMillis(serverTime);
            }
            
            appState.getTradeCallback().getTradeInfo().setServerTime(serverTime);
            
            // notifyChanges must run before saveUpdates, because it compares the reply's stamps
            // with those stored from the previous reply. In the other order it would compare them
            // with themselves and never broadcast.
            String CO_I = appState.getTradeCallback().getTradeInfo().getCompanyId();
        
            // 通过比较上一次更新与这一次更新的各种flag 发送广播到各个页面
            if (!firstLogon) {
                // 广播通知页面更新
                notifyChanges(response, CO_I);
            }
            
            long lastLid2;
            // Example: a stored lastLid of 5 and a LID of 7 set update. A stored -1 leaves update
            // false, and lastLid simply takes the reply's value.
            if ((lastLid2 = response.getLong("LID")) > lastLid && lastLid != -1) {
                update = true;
            }
            // saveUpdates also stores lastLid and the previous lastTlid, because TLID has not been
            // read yet; the writes after the batch store the new one.
            lastLid = lastLid2;
            // 更新记录各种标志位的文件
            saveUpdates(CO_I, response.getLong("UPT"), response.getLong("BUPT"), response.getLong("CMOUPT"));
            
            tlid = response.getInt("TLID"); // 最新交易上送包的ID
            lastTlid = tlid;
            tradeCount = response.getInt("TTC");
            String tradeDate = response.getString("TD"); // 当前日期
            if (firstLogon) {
                this.lastTradeDate = tradeDate;
            } else {
                // A TD that differs from the first-logon date ends the session, just as a nonzero
                // ret does.
                if (!lastTradeDate.equals(tradeDate)) {
                    updateStatus(3);
                    // 不相等即退出登录
                    LogoffHelper logoffHelper = new LogoffHelper(context);
                    logoffHelper.logoffAndBroadcast();
                    return errorResult();
                }
            }
            
            // 解析有变化的数据
            JSONArray arr = null;
            int lenth = 0;
            try {
            	arr = response.getJSONArray("data");
            	lenth = arr.length();
            }catch (JSONException e) {
				// 没有 data 时按无变化处理
			}
            
            
            
            int newNuneType = response.getInt("NT");
            
            // Fill records are processed only on later replies, with NT equal to 1 and at least
            // one record.
            if (lenth > 0 && !firstLogon && newNuneType == 1) {
            	fetchOrderList();
            	if (pendingNotices != null) {
            		
            		pendingNotices = null;
            	}
            	pendingNotices = new ArrayList<String>();
                pageIndex = 0;
                for (int i = 0; i < lenth; i++) {
                    JSONObject single = arr.getJSONObject(i);
                    long ONO = single.getLong("ONO");
                    
                    // 记录首个更新的请求编号
                    if (i == 0) {
                        // Seeding lastOrderNo with the first ONO sends the first record down the
                        // merge branch, so no null message is added ahead of it.
                        lastOrderNo = ONO;
                    }
                    
                    String contractId = single.getString("CMOID");
                    long quantity = single.getLong("QT");
                    int type = single.getInt("TYP");
                    int direction = single.getInt("BS");
                    
                    // Consecutive records with the same ONO are summed into one message; a new ONO
                    // pushes the finished message into pendingNotices.
                    appendOrderNotice(ONO, contractId, type, direction, quantity);
                    
                    // 到达最后一条时, 补上最后一条数据
                    if (i == lenth - 1) {
                        // The -1 call pushes the last pending message. Example: (ONO 8, QT 2), (8,
                        // 3), (9, 1) gives one message for 8 with 5 and one for 9 with 1.
                        appendOrderNotice(-1, contractId, type, direction, quantity);
                    }
                }
                
                lastOrderNo = 0;
                accumulatedQty = 0;
                pendingMessage = null;
                messageIndex = 0;
                
                // With isJump on, a daemon timer replaces any earlier one and queries page 0 of
                // the trades at once and then every 3000 ms. It runs until it is replaced or
                // getInstance cancels it.
                if (isJumpEnabled()) {
                    TimerTask task = new TimerTask() {
						
						@Override
						public void run() {
							updateStatus(1);
						}
					};
					
					if (refreshTimer != null) {
						refreshTimer.cancel();
					}
					refreshTimer = new Timer(true);
					refreshTimer.schedule(task, 0, 3000);
                }
            }
            
            // A grown LID makes updateStatus(2) call QuoteHelper.apply in the background.
            if (update) {
                updateStatus(2);
            }
            
            // Stored again here so that the lastid key holds this reply's TLID.
            heartbeatPrefs.edit().putLong("num" + appState.getTradeCallback().getUserInfo().getUid(), lastLid).commit();
            heartbeatPrefs.edit().putLong("lastid" + appState.getTradeCallback().getUserInfo().getUid(), lastTlid).commit();
            
            // STA is read last, so an exception on any earlier key leaves the status unchanged.
            int status = response.getInt("STA");
            appState.getTradeCallback().getTradeInfo().setStatus(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("result", true);
        return map;
    }
    
    /**
     * SneakyThrows lets a JSONException from a missing key leave without a declaration, and
     * handleResponse's catch takes it. The else-if chain sends at most one broadcast per reply:
     * CMOUPT first, then BUPT, then UPT. Missing stored stamps default to 0.
     */
    @SneakyThrows
    private void notifyChanges(JSONObject response, String CO_I) {
        ArrayList<Long> original = loadLastUpdates(CO_I);
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        if (original.get(2) != response.getLong("CMOUPT")) {
            // 委托记录有变化, 发送通知
            intent.setAction("GUAPAILISTREFRESH");
            context.sendBroadcast(intent);
        } 
        else if (original.get(1) != response.getLong("BUPT")) {
            // 买入记录有变化, 发送通知
            intent.setAction("GUAPAILISTREFRESH_BUY");
            context.sendBroadcast(intent);
        } 
        else if (original.get(0) != response.getLong("UPT")) {
            // 卖出记录有变化, 发送通知
            intent.setAction("GUAPAILISTREFRESH_SELL");
            context.sendBroadcast(intent);
        }
        
    }
    
    /**
     * Index 0 is upt, 1 is bupt and 2 is cmoupt. The keys join uid and company id, so each company
     * keeps its own stamps.
     */
    private ArrayList<Long> loadLastUpdates(String CO_I) {
        String UID = appState.getTradeCallback().getUserInfo().getUid();
        ArrayList<Long> list = new ArrayList<Long>();
        list.add(heartbeatPrefs.getLong("upt" + UID + CO_I, 0));
        list.add(heartbeatPrefs.getLong("bupt" + UID + CO_I, 0));
        list.add(heartbeatPrefs.getLong("cmoupt" + UID + CO_I, 0));
        return list;
    }
    
    private void saveUpdates(String CO_I, Long UPT, Long BUPT, Long CMOUPT) {
        String UID = appState.getTradeCallback().getUserInfo().getUid();
        heartbeatPrefs.edit().putLong("num" + UID, lastLid).commit();
        heartbeatPrefs.edit().putLong("lastid" + UID, lastTlid).commit();
        heartbeatPrefs.edit().putLong("upt" + UID + CO_I, UPT).commit();
        heartbeatPrefs.edit().putLong("bupt" + UID + CO_I, BUPT).commit();
        heartbeatPrefs.edit().putLong("cmoupt" + UID + CO_I, CMOUPT).commit();
    }
    
    private HashMap<String, Object> errorResult() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("message", "交易时间返回错误码,请重新登录");
        map.put("result", false);
        return map;
    }
    
    /**
     * TYP 1 or 2 and BS 1 or 2 pick the labels; other codes leave them null, and string
     * concatenation prints null. The commodity name comes from the CMOID lookup.
     */
    private void appendOrderNotice(long ONO, String CMOID, int TYP, int BS, long QT) {
        String type = null;
        String direction = null;
        
        if (TYP == 1) {
            type = "摘牌";
        } else if (TYP == 2) {
            type = "转让";
        }
        
        if (BS == 1) {
            direction = "购入";
        } else if (BS == 2) {
            direction = "售出";
        }
        
        String MCGD = appState.getTradeCallback().getTradeInfo().getCommodityNames().get(CMOID);
        // 拼接数据
        if (ONO == lastOrderNo) {
            // Same ONO as the previous record: the quantity adds up, and the message is rebuilt
            // with the running total.
            accumulatedQty += QT;
            pendingMessage = ONO + "号委托成交\n" + MCGD + " " + type + direction + accumulatedQty + "手";
        } else {
            pendingNotices.add(pendingMessage);
            pendingMessage = ONO + "号委托成交\n" + MCGD + " " + type + direction + QT + "手";
            accumulatedQty = QT;
        }
        lastOrderNo = ONO;
    }
    
    private void fetchOrderList() {
    	new AsyncTask<Void, Void, Void>() {
            
            @Override
            protected Void doInBackground(Void... params) {
                // 后台查询当前页的成交明细
                QuoteHelper heartbeat = new QuoteHelper(context);
                JSONObject ordersResponse = heartbeat.getTrade(appState.getTradeCallback().getUserInfo().getUid(), appState.getTradeCallback().getUserInfo().getSessionId(), "all", "all", "", pageIndex);
                if (ordersResponse != null) {
                    heartbeat.parseOrders(ordersResponse);
                }
                return null;
                
            }
            
        }.execute(null, null, null);
    }
    
    public boolean isJumpEnabled() {
        return userPrefs.getBoolean("isJump", false);
    }
    
    public boolean isSoundEnabled() {
        return userPrefs.getBoolean("isSound", false);
    }
    
    /**
     * Flag 1 queries page 0 of the trades and flag 2 calls apply; any other flag only constructs a
     * QuoteHelper.
     */
    private void updateStatus(final int flag) {
        new AsyncTask<Void, Void, Void>() {
            
            @Override
            protected Void doInBackground(Void... params) {
                QuoteHelper heartbeat = new QuoteHelper(context);
                switch (flag) {
                case 1:
                    // 查询成交明细
                    JSONObject ordersResponse = heartbeat.getTrade(appState.getTradeCallback().getUserInfo().getUid(), appState.getTradeCallback().getUserInfo().getSessionId(), "all", "all", "",
                            0);
                    if (ordersResponse != null) {
                        heartbeat.parseOrders(ordersResponse);
                    }
                    break;
                case 2:
                    heartbeat.apply(TradeSyncManager.this.context);
                    break;
                }
                
                return null;
                
            }
            
        }.execute(null, null, null);
    }
    
}
