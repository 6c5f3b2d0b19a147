// Stand-in for the elvivan sign-in SDK's completion callback.
package jp.elvivan.android.sdk.api;

public interface ApiRequestFutureListener<RO> {
    void requestComplete(ApiRequestFuture<RO> future);
}
