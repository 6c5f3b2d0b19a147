/*
 * Shared base that gives each request type its own packet codec and binary HTTP sender instance.
 */
package com.evnetra.htjy.android.request;

import com.evnetra.htjy.android.transport.plain.BinaryHttpSender;

public abstract class BaseRequest {
    /**
     * 编码器
     */
    protected PacketCodec codec = new PacketCodec();
    /**
     * 发送器
     */
    protected BinaryHttpSender sender = new BinaryHttpSender();
}
