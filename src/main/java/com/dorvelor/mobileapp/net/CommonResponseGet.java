/*
 * Volley listener for plain replies without a JSON envelope. Any non-empty body is forwarded
 * unchanged as a SUCCESS/OK message carrying the caller's what code, and an empty body sends
 * nothing. A network failure becomes an ERR message with a fixed text, as in CommonResponse.
 */
package com.dorvelor.mobileapp.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvelor.mobileapp.utils.StringUtils;

public class CommonResponseGet implements Response.Listener<String>, Response.ErrorListener {

    private final String TAG = "CommonResponseGet";
    public static final int WHAT_DEFAULT = 0;
    private Handler mHandler;
    private int what = 0;


    public CommonResponseGet(Handler mHandler, int what) {
        this.mHandler = mHandler;
        this.what = what;

    }

    public CommonResponseGet(Handler mHandler) {
        this(mHandler, WHAT_DEFAULT);
    }


    @Override
    public void onResponse(String response) {
            Message msg = Message.obtain();
            // A null or empty body sends no message, so the handler gets neither success nor
            // failure.
            if (!StringUtils.isNullOrEmpty(response)) {
                msg.obj = response;
                msg.arg1 = CommonHandler.SUCCESS;
                msg.arg2 = ErrorCode.OK;
                msg.what = what;
                mHandler.sendMessage(msg);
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
        // what is left unset, so this error cannot be matched to its request by what.
        mHandler.sendMessage(msg);


    }
}
