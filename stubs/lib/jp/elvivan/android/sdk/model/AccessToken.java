// Stand-in for the elvivan sign-in SDK's AccessToken result; the stand-in service returns it empty.
package jp.elvivan.android.sdk.model;

public class AccessToken {
}
