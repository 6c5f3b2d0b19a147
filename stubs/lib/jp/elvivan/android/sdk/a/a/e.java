// Stand-in for the elvivan sign-in SDK's request interceptor, which may answer a request before it is run.
package jp.elvivan.android.sdk.a.a;

public interface e {
    boolean a();

    f b();
}
