/*
 * Volley listener that turns a JSON-enveloped reply into a Message for the given Handler. Its arg1
 * holds the outcome (SUCCESS, FAIL or ERR), arg2 holds an ErrorCode value, obj holds the extracted
 * data string and what holds the caller's request code. A network failure becomes an ERR message
 * with a fixed text.
 */
package com.dorvelor.mobileapp.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvelor.mobileapp.utils.StringUtils;

public class CommonResponse implements Response.Listener<String>, Response.ErrorListener {

    private final String TAG = "CommonResponse";
    public static final int WHAT_DEFAULT = 0;
    private Handler mHandler;
    private int what = 0;


    public CommonResponse(Handler mHandler, int what) {
        this.mHandler = mHandler;
        this.what = what;

    }

    public CommonResponse(Handler mHandler) {
        this(mHandler, WHAT_DEFAULT);
    }


    @Override
    public void onResponse(String response) {

        // A reply that fails the JSON check produces no message at all, so the handler never hears
        // about it.
        if (NetWorkHelper.isJsonOK(response)) {
            // Starts as ERR/ERROR, so a reply that is neither marked OK nor marked failed still
            // reaches the handler as an error. If both checks pass, the fail branch wins because
            // it runs second.
            int r = CommonHandler.ERR;
            int code=ErrorCode.ERROR;
            if (NetWorkHelper.isMsgOK(response)) {
                r = CommonHandler.SUCCESS;
                 code=ErrorCode.OK;
            }
            if (NetWorkHelper.isMsgFail(response)) {
                r = CommonHandler.FAIL;
                code = NetWorkHelper.getErrorCode(response);
            }
            Message msg = Message.obtain();
            String s = NetWorkHelper.getData(response);
            // Only a successful reply with empty data is dropped: for example, OK with an empty
            // data string gives code OK and s empty, so nothing is sent.
            if (!StringUtils.isNullOrEmpty(s)||code!=ErrorCode.OK) {
                msg.obj = s;
                msg.arg1 = r;
                msg.arg2 = code;
                msg.what = what;
                mHandler.sendMessage(msg);
            }
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "onErrorResponse::" + error.toString());
        int res = CommonHandler.ERR;
        int code=ErrorCode.ERROR;
        Message msg = Message.obtain();
        msg.obj = "无法连接服务器，请检查网络";
        msg.arg1 = res;
        msg.arg2 = code;
        // what is not set here, so the handler receives the value Message.obtain left rather than
        // the request's code.
        mHandler.sendMessage(msg);


    }
}
