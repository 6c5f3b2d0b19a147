// Stand-in for the elvivan sign-in SDK's request states.
package jp.elvivan.android.sdk.api;

public enum FutureStatus {
    PROCESSING, SUCCESS, FAILED
}
