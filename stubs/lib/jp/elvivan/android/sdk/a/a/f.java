// Stand-in for the elvivan sign-in SDK's interceptor result: the ready response, if any.
package jp.elvivan.android.sdk.a.a;

public class f {
    public Object a;
}
