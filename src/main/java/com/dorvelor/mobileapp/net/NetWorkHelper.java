package com.dorvelor.mobileapp.net;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley requests tagged with the caller's context, and the reply envelope
 * {"Status": 0 for OK or an ErrorCode, "Msg": text, "Data": any JSON value}.
 */
public class NetWorkHelper {
    private static RequestQueue queue;
    /** The application the queue serves (its cache folder and main thread); one per process on a device. */
    private static Context queueApp;
    private final Context context;

    private NetWorkHelper(Context context) {
        this.context = context;
    }

    public static synchronized NetWorkHelper getHelper(Context context) {
        if (queue == null || queueApp != context.getApplicationContext()) {
            queueApp = context.getApplicationContext();
            queue = Volley.newRequestQueue(queueApp);
        }
        return new NetWorkHelper(context);
    }

    /** Cancels the requests made through getHelper(context). */
    public static void clear(Context context) {
        if (queue != null && context != null) {
            queue.cancelAll(context);
        }
    }

    public void doStringRequestWithParams(String url, Handler handler, HashMap<String, String> params) {
        doStringRequestWithParams(url, handler, params, CommonResponse.WHAT_DEFAULT);
    }

    public void doStringRequestWithParams(String url, Handler handler, final HashMap<String, String> params, int what) {
        CommonResponse response = new CommonResponse(handler, what);
        add(new StringRequest(Request.Method.POST, url, response, response) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }

    public void doStringRequestGet(String url, Handler handler, int what) {
        CommonResponseGet response = new CommonResponseGet(handler, what);
        add(new StringRequest(Request.Method.GET, url, response, response));
    }

    public void uploadComplexData(String url, Handler handler, Map<String, File> files, Map<String, String> params, int what) {
        CommonResponse response = new CommonResponse(handler, what);
        add(new PostUploadRequest(url, params, files, response, response));
    }

    private void add(Request<?> request) {
        request.setTag(context);
        queue.add(request);
    }

    private static JsonObject envelope(String response) {
        try {
            JsonElement e = JsonParser.parseString(response);
            return e.isJsonObject() && e.getAsJsonObject().has("Status") ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isJsonOK(String response) {
        return envelope(response) != null;
    }

    public static boolean isMsgOK(String response) {
        return getErrorCode(response) == ErrorCode.OK;
    }

    public static boolean isMsgFail(String response) {
        return isJsonOK(response) && getErrorCode(response) != ErrorCode.OK;
    }

    public static int getErrorCode(String response) {
        JsonObject o = envelope(response);
        try {
            return o == null ? ErrorCode.ERROR : o.get("Status").getAsInt();
        } catch (Exception e) {
            return ErrorCode.ERROR;
        }
    }

    /** The JSON text of Data ("null", "true", a quoted string...) on success, the Msg text on failure. */
    public static String getData(String response) {
        JsonObject o = envelope(response);
        if (o == null) {
            return null;
        }
        if (!isMsgOK(response)) {
            return geMsg(response);
        }
        return o.has("Data") ? o.get("Data").toString() : "";
    }

    /** The Msg of a reply, or the text itself when it is no envelope. */
    public static String geMsg(String text) {
        JsonObject o = envelope(text);
        String msg = o == null ? text : o.has("Msg") && !o.get("Msg").isJsonNull() ? o.get("Msg").getAsString() : "";
        Log.w("NetWorkHelper", "msg: " + msg);
        return msg;
    }
}
