/*
 * Integer codes that the response listeners place in Message.arg2; OK is 0 and every other value
 * marks a kind of failure.
 */
package com.dorvelor.mobileapp.net;

public  class ErrorCode {
    public final static  int OK=0;
    public final static  int ERROR=-1;

    public final static  int EXIST=-2;
    public final static  int NOVISIT=401; //没有访问权限
    public final static  int ERRORSERVER=500; //服务器错误
    public final static  int BEOVERDUE=-9999; //会话过期


}
