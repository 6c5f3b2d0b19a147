/*
 * Prepares a trading session through a chain of ProtocolRequest calls: fetch the protocol package,
 * log in for a session id, fetch market info and then commodity info. Each step runs its request
 * on an AsyncTask and starts the next step from onPostExecute, so the steps run strictly one after
 * another. The first failure stops the chain and calls SessionListener.onFailure, and reaching the
 * end calls onSuccess. Protocol info and the session id are stored in TradeDataManager's data
 * store as they arrive, and refreshSession repeats the first two steps synchronously without the
 * listener.
 */
package com.evnetra.htjy.android.session;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evnetra.htjy.android.PriceLogger;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.model.ProtocolInfo;
import com.evnetra.htjy.android.request.PacketCodec;
import com.evnetra.htjy.android.request.ProtocolRequest;

public class SessionLoader {

    private Context context;
    TradeDataManager appManager;
    ProtocolRequest sessionStore;
    PacketCodec encryptor;
    /**
     * Must be non-null: every step calls it on failure, and fetchCommodityInfo calls it on
     * success.
     */
    SessionListener listener;

    public SessionLoader(Context context, SessionListener listener) {
        this.context = context;
        this.listener = listener;
        appManager = TradeDataManager.getInstance(context);
        sessionStore = new ProtocolRequest(context);
        encryptor = new PacketCodec();
    }

    /**
     * Every failure path of the chain goes through here, and the chain stops afterwards, so
     * onFailure is called at most once per run.
     */
    final void notifyListener() {
        listener.onFailure();
    }

    /**
     * Entry point of the asynchronous chain. It returns at once, and the outcome arrives later
     * through the listener from onPostExecute, which AsyncTask runs on the main thread.
     */
    public void fetchBaseData() {
        Log.i("doite","getbaseda");
        fetchProtocol();
    }

    /**
     * 刷新session
     *
     * @return true表示刷新成功，false表示刷新失败
     */
    public boolean refreshSession(){
        // Runs the protocol request and the login on the calling thread and blocks until both
        // finish. It returns false on a null response, a parse exception, a non-zero result code
        // or a null session id, and the new protocol info stays stored even if the login that
        // follows fails.
        PriceLogger.debug("重新获取session");
        boolean result = false;
        byte[] responseBytes = sessionStore.getProtocol();
        if (responseBytes != null) {
            ProtocolInfo protocolInfo = null;
            try {
                protocolInfo = sessionStore.parseProtocol(responseBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (protocolInfo != null) {
                if (protocolInfo.getResultCode() == 0) {
                    // The protocol info is stored before login() is sent, the same order that
                    // fetchProtocol and login follow.
                    appManager.getDataStore().setProtocolInfo(protocolInfo);
                    byte[] preLogin = sessionStore.login();
                    if (preLogin != null) {
                        byte[] sessionId = null;

                        try {
                            sessionId = sessionStore.parseLoginToken(preLogin);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (sessionId != null) {
                            appManager.getDataStore().setSessionId(sessionId);
                            result = true;
                        }
                    }
                } else {
                    // A non-zero result code is only logged here; nothing is stored and the method
                    // returns false.
                    PriceLogger.error("服务器返回错误：" + protocolInfo.getResultCode() + "," + protocolInfo.getResultMessage());
                }
            }
        }
        return result;
    }

    /**
     * 获取协议包
     */
    private void fetchProtocol() {
        PriceLogger.debug("getProtocol");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                byte[] responseBytes = sessionStore.getProtocol();
                if (responseBytes == null) {
                    PriceLogger.error("获取协议包失败");
                    return false;
                }

                ProtocolInfo protocolInfo = null;
                try {
                    protocolInfo = sessionStore.parseProtocol(responseBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A parse exception is printed and leaves protocolInfo null, so it fails the step
                // the same way a reply that parses to nothing does.
                if (protocolInfo == null) {
                    PriceLogger.error("解析协议包失败");
                    return false;
                }

                // Result code 0 is the only success; any other code is logged with the server's
                // message and fails the step.
                if (protocolInfo.getResultCode() == 0) {
                    PriceLogger.debug("协议包获取成功，解密协议包");
                    TradeDataManager.getInstance(context).getDataStore().setProtocolInfo(protocolInfo);
                } else {
                    PriceLogger.error("服务器返回错误：" + protocolInfo.getResultCode() + "," + protocolInfo.getResultMessage());
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // onPostExecute runs after doInBackground has finished, so login starts only once
                // the protocol info is stored.
                if (result) {
                    login();
                } else {
                    notifyListener();
                }
            }
        }.execute();
    }

    /**
     * 登录
     */
    final void login() {
        PriceLogger.debug("login");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                byte[] responseBytes = sessionStore.login();
                if (responseBytes == null) {
                    PriceLogger.error("登录失败");
                    return false;
                }

                byte[] sessionId = null;
                try {
                    sessionId = sessionStore.parseLoginToken(responseBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (sessionId == null) {
                    PriceLogger.error("解析sessionId失败");
                    return false;
                }

                TradeDataManager.getInstance(context).getDataStore().setSessionId(sessionId);

                PriceLogger.info("获取session成功");
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result) {
                    // After login, the chain continues with fetchMarketInfoNy, not
                    // fetchMarketInfo.
                    fetchMarketInfoNy();
                } else {
                    notifyListener();
                }
            }
        }.execute();
    }

    /**
     * 获取市场信息
     */
    final void fetchMarketInfo() {
        // Same shape as fetchMarketInfoNy but calls getMarketInfo. The step succeeds when the
        // response is non-null, and the response itself is not read here.
        PriceLogger.debug("getMarketInfo");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return sessionStore.getMarketInfo() != null;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result) {
                    fetchCommodityInfo();
                } else {
                    notifyListener();
                }
            }
        }.execute();
    }

    /**
     * 获取市场信息
     */
    final void fetchMarketInfoNy() {
        PriceLogger.debug("getMarketInfoNY");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Success means only that the response is non-null; the bytes are not examined
                // here.
                return sessionStore.getMarketInfoNY() != null;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result) {
                    fetchCommodityInfo();
                } else {
                    notifyListener();
                }
            }
        }.execute();
    }

    /**
     * 获取合约信息
     */
    final void fetchCommodityInfo() {
        PriceLogger.debug("getCommodityInfo");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return sessionStore.getCommodityInfo() != null;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result) {
                    // Last step: onSuccess is reached only after every earlier request has
                    // succeeded in turn.
                    listener.onSuccess();
                } else {
                    notifyListener();
                }
            }
        }.execute();
    }

    /**
     * Receives the outcome of fetchBaseData. onFailure fires after whichever step fails and does
     * not say which one.
     */
    public interface SessionListener {
        void onSuccess();

        void onFailure();
    }

}
