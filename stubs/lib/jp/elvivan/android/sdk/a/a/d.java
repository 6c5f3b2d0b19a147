// Stand-in for the elvivan sign-in SDK's future: completes once, then tells each listener (also ones added later).
package jp.elvivan.android.sdk.a.a;

import java.util.ArrayList;
import java.util.List;

import jp.elvivan.android.sdk.api.ApiRequestFuture;
import jp.elvivan.android.sdk.api.ApiRequestFutureListener;
import jp.elvivan.android.sdk.api.FutureStatus;

public final class d<RO> implements ApiRequestFuture<RO> {
    private final List<ApiRequestFutureListener<RO>> listeners = new ArrayList<ApiRequestFutureListener<RO>>();
    private FutureStatus status = FutureStatus.PROCESSING;
    private RO response;

    @Override
    public synchronized FutureStatus getStatus() {
        return status;
    }

    @Override
    public synchronized RO getResponseObject() {
        return response;
    }

    public void addListener(ApiRequestFutureListener<RO> listener) {
        synchronized (this) {
            if (status == FutureStatus.PROCESSING) {
                listeners.add(listener);
                return;
            }
        }
        listener.requestComplete(this);
    }

    @SuppressWarnings("unchecked")
    public void a(Object response) {
        complete(FutureStatus.SUCCESS, (RO) response);
    }

    public void a(Throwable cause) {
        complete(FutureStatus.FAILED, null);
    }

    private void complete(FutureStatus result, RO value) {
        List<ApiRequestFutureListener<RO>> waiting;
        synchronized (this) {
            status = result;
            response = value;
            waiting = new ArrayList<ApiRequestFutureListener<RO>>(listeners);
            listeners.clear();
        }
        for (ApiRequestFutureListener<RO> l : waiting) l.requestComplete(this);
    }
}
