/*
 * Holds per-session values that other code sets: user name, protocol version, auth token, device
 * id, public and private key bytes, and a login flag. protocolVersion starts as "1"; every other
 * field is null until its setter runs.
 */
package com.evnetra.htjy.android.cache;

import android.content.Context;

import com.evnetra.htjy.android.TradeDataManager;

public class SessionCache{
    private String protocolVersion="1";
    private Boolean loggedIn;
    private String authToken;
    private String deviceId;
    private byte[] publicKey;
    private byte[] privateKey;
    private String userName;

    Context context;
    TradeDataManager app;
    public SessionCache (Context context){
        this.context = context;
        app = TradeDataManager.getInstance(context);
    }
    public String getUserName(){return this.userName;}
    public void setUserName(String userName){this.userName=userName;}
    public String getProtocolVersion(){return this.protocolVersion;}
    public void setProtocolVersion(String protocolVersion){this.protocolVersion=protocolVersion;}
    public String getAuthToken(){return this.authToken;}
    public void setAuthToken(String authToken){this.authToken=authToken;}
    public String getDeviceId(){return this.deviceId;}
    public void setDeviceId(String deviceId){this.deviceId=deviceId;}
    /**
     * Returns and stores the array itself, not a copy, so later changes to it by any holder show
     * up here.
     */
    public byte[] getPublicKey(){ return this.publicKey;}
    public void setPublicKey(byte[] key){this.publicKey=key;}
    public byte[] getPrivateKey(){ return this.privateKey;}
    public void setPrivateKey(byte[] key){this.privateKey=key;}
    public void setLoggedIn(Boolean login){ this.loggedIn = login;}
}
