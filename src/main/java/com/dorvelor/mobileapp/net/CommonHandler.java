/*
 * Base Handler for network results, which routes each message by arg1 to onSuccess, onFail or
 * onError and then calls onCommon for every message, including any arg1 outside the three codes.
 * Subclasses override only the hooks they need. Each hook call is wrapped so that an exception is
 * printed instead of escaping, and onCommon still runs after a hook throws.
 */
package com.dorvelor.mobileapp.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public abstract class CommonHandler extends Handler {
    private Context mContext;
    public static final int SUCCESS = 1;
    public static final int FAIL = 0;
    public static final int ERR=-1;




    public CommonHandler(Context context) {
        this.mContext = context;


    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The response listeners set arg1 to SUCCESS, FAIL or ERR; any other value skips straight
        // to onCommon.
        switch (msg.arg1) {
            case SUCCESS:
                try {
                    onSuccess(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case FAIL:
                try {
                    onFail(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ERR:
                try {
                    onError(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Runs after whichever branch was taken, so it suits work needed on every reply, such as
        // hiding a progress view.
        try {
            onCommon(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onSuccess(Message msg) {

    }
    /**
     * By default logs the message, and for the five listed codes in arg2 passes the text in obj to
     * NetWorkHelper.geMsg; any other code is only logged. A subclass that overrides this without
     * calling super loses that display.
     */
    public void onFail(Message msg) {
        Log.e("CommonHandler",msg.toString());
        switch (msg.arg2) {
            case ErrorCode.ERRORSERVER:
            case ErrorCode.ERROR:
            case ErrorCode.EXIST:
            case ErrorCode.NOVISIT:
            case ErrorCode.BEOVERDUE:
                NetWorkHelper.geMsg(msg.obj.toString());
                break;

        }
    }

    public void onError(Message msg) {

    }
    public void onCommon(Message msg) {

    }


}
