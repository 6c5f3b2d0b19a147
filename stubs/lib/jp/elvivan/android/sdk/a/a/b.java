// Stand-in for the elvivan sign-in SDK's request runner, which a_2 hands each request to.
package jp.elvivan.android.sdk.a.a;

public interface b {
    void a(c request, d<?> future) throws Exception;
}
