/*
 * Builds the JSON request envelopes for the fund operations and turns their responses into result
 * maps. A subclass puts its fields in a map and calls encodeParams, which copies them into a
 * JSONObject and hands it to encodeRequest. encodeRequest adds the request id, method name and
 * session fields and wraps everything as MMTS/REQ. The subclass sends the bytes through
 * networkClient and passes the returned JSON to parseResponse, which reduces it to a "result" flag
 * plus an optional "message". All requests read the shared session for their ids, so a logged-in
 * user is needed for every method except the login and version calls.
 */
package com.evnetra.htjy.android.fund.request;

import android.content.Context;
import android.util.Log;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.evnetra.htjy.android.CommonCache;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.net.RequestLogger;
import com.evnetra.htjy.android.net.json.JsonResponseParser;
import com.evnetra.htjy.android.trade.adapter.ResponseResult;
import com.evnetra.htjy.android.transport.contextual.ApiHttpSender;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出入金请求基类.
 */
public abstract class BaseFundRequest {

    /**
     * Sends the encoded bodies; subclasses pass it the bytes from encodeParams together with the
     * server URL and the method name.
     */
    protected ApiHttpSender networkClient;
    /**
     * Supplies the request id and, for methods that need a session, the session and user ids read
     * in encodeRequest.
     */
    TradeDataManager session;


    protected JsonResponseParser localStore;


    /**
     * Each instance creates its own parser and sender and takes a session handle, all bound to the
     * given context.
     */
    protected BaseFundRequest(Context context) {
        localStore = new JsonResponseParser(context);
        session = TradeDataManager.getInstance(context);
        networkClient = new ApiHttpSender(context);
    }

    /**
     * 生成post json.
     *
     * @param requestJson
     * @param method
     * @return
     */
    @SneakyThrows
    protected byte[] encodeRequest(JSONObject requestJson, String method) {

        // id and name are written into the caller's object, which becomes the inner REQ; the
        // caller's JSONObject is therefore changed in place.
        requestJson.put("id", DialogUtil.generateId(session));
        requestJson.put("name", method);
        // Login and version calls carry no SESSION_ID or USER_ID, and every other method does; for
        // those, getTradeCallback() and getUserInfo() must return non-null objects.
        if (!method.equals("get_version") && !method.equals("logon") && !method.equals("loginMulti")) {
            requestJson.put("SESSION_ID", session.getTradeCallback().getUserInfo().getSessionId());
            requestJson.put("USER_ID",
                    session.getTradeCallback().getUserInfo().getUserId());
        }
        // The result nests as {"MMTS":{"REQ":{...},"version":"1.0"}}; version sits beside REQ
        // rather than inside it, and get_version is the one method sent without it.
        JSONObject js2 = new JSONObject();
        js2.put("REQ", requestJson);
        if (!method.equals("get_version")) {
            js2.put("version", "1.0");
        }
        JSONObject js = new JSONObject();
        js.put("MMTS", js2);
        // the request carries passwords and session ids, so only the method name is logged
        Log.i("requestJson", method + "");
        new CommonCache();
        if (method.equals("logon") || method.equals("loginMulti")) {
            RequestLogger.log(method.getBytes());
        } else if (requestJson instanceof JSONObject) {
            JSONObjectInstrumentation.toString(requestJson);
        } else {
            requestJson.toString();
        }
        // The whole envelope, not just REQ, is serialised and returned as bytes in the platform
        // default charset.
        return (js instanceof JSONObject ? JSONObjectInstrumentation.toString(js) : js.toString()).getBytes();
    }

    /**
     * 解析返回结果.
     *
     * @param json
     * @return
     */
    protected HashMap<String, Object> parseResponse(JSONObject json) {
        // Callers read the Boolean under "result" and, on failure, the text under "message"; a
        // null response gives result false with a fixed message.
        HashMap<String, Object> result = new HashMap<String, Object>();
        if (json == null) {
            result.put("result", false);
            result.put("message", "服务器返回数据失败");
        } else {
            try {
                JSONObject REP = json.getJSONObject("MMTS").getJSONObject("REP");
                if (REP.has("retcode")) {
                    int state = REP.getInt("retcode");
                    result.put("result", true);
                    if (state != 0) {
                        result.put("result", false);
                        String msg = REP.getString("message");
                        // Only logs the name of the failing response; any error here is swallowed,
                        // so the message stored next is still kept.
                        try {
                            JSONObject obj = json.getJSONObject("MMTS").getJSONObject(
                                    "REP");
                            String name = obj.getString("name");
                            Log.i("result", name + ",协议解析出错");
                        } catch (Exception e) {
                        }
                        result.put("message", msg);
                    }
                }
                // The nested result object is checked after retcode, so when both are present it
                // decides the flag: retcode 0 with result.RETCODE 7 ends false with
                // result.message. If neither key is present, the map comes back empty, with no
                // "result" entry.
                if (REP.has("result")) {
                    JSONObject resultobject = REP.getJSONObject("result");
                    int state = resultobject.getInt("RETCODE");
                    result.put("result", true);
                    if (state != 0) {
                        result.put("result", false);
                        String msg = resultobject.getString("message");
                        result.put("message", msg);
                    }

                }
            } catch (JSONException e) {
                // A missing MMTS or REP, a retcode that is not an int, or a missing message all
                // land here, and the partial map is replaced by the generic protocol error.
                e.printStackTrace();
                return result = protocolErrorResult();
            }
        }
        return result;
    }

    /**
     * 协议解析出错.
     *
     * @return
     */
    protected HashMap<String, Object> protocolErrorResult() {
        // Has the same shape as a failed parseResponse: result false plus a fixed message.
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("result", false);
        result.put("message", "返回协议解析出错");
        return result;
    }

    /**
     * 拼接参数.
     *
     * @param params
     * @param method
     * @return
     */
    protected byte[] encodeParams(HashMap<String, String> params, String method) {
        // When building the JSON throws a JSONException, the method returns null instead of
        // throwing, so the bytes handed on can be null.
        byte[] data = null;
        JSONObject jsonPost = new JSONObject();
        try {
            // Every entry is copied as a string value under its own key; the map's iteration order
            // does not matter, because the fields end up in a JSON object.
            for (Map.Entry<String, String> en : params.entrySet()) {
                String key = en.getKey();
                String value = en.getValue();
                jsonPost.put(key, value);
            }
            data = encodeRequest(jsonPost, method);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;

    }
    /**
     * Code 4001 marks failures while building the request body.
     */
    protected void reportPackError(ResponseResult res, Exception ex) {
        ex.printStackTrace();
        res.setCode(4001);
        res.setMessage("数据组装失败");
    }

    /**
     * Code 4004 marks failures while sending the request or reading the response.
     */
    protected void reportNetworkError(ResponseResult res, Exception ex) {
        ex.printStackTrace();
        res.setCode(4004);
        res.setMessage("网络错误");
    }

}
