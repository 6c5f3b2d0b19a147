/*
 * Builds the common header that starts codec-based requests and decodes the status header that
 * starts each such response. buildRequest reads the server host and session key from
 * TradeDataManager's data store, so both must be available before it is called. readServerInfo
 * leaves the buffer positioned just past the header, so callers can parse the payload from the
 * same buffer.
 */
package com.evnetra.htjy.android.request;

import android.content.Context;

import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.model.ApiResult;

import java.nio.ByteBuffer;

public class PacketCodec {
    public byte[] buildRequest(Context context, int opCode) {
        TradeDataManager tradeDataManager = TradeDataManager.getInstance(context);
        byte[] sersionBytes = tradeDataManager.getDataStore().getSessionKey();
        byte[] addressBytes = tradeDataManager.getDataStore().getProtocol().getServerHost().getBytes();
        byte addressLength = (byte) addressBytes.length;
        byte[] gridArray = {1, 5, 9};
        byte[] gridCount = {9};
        byte sessionLength = (byte) sersionBytes.length;
        byte addressCount = 1;
        byte cellCount = 3;

        // The size matches exactly what is written. With a 9-byte host and a 16-byte session key,
        // 2 + 9 + 1 + (1+3+1+16) + 1 + (1+1)*3 = 40 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate((2 + addressBytes.length + 1 + (1 + gridArray.length + 1 + sersionBytes.length) * addressCount + 1 + (1 + gridCount.length) * cellCount));
        // The host and session key lengths are sent as single bytes, so each must stay under 256.
        byteBuffer.put((byte) opCode);
        byteBuffer.put(addressLength);
        byteBuffer.put(addressBytes);
        byteBuffer.put(addressCount);

        for (int i = 0; i < addressCount; i++) {
            byteBuffer.put((byte) 0x03);
            byteBuffer.put(gridArray);
            byteBuffer.put(sessionLength);
            byteBuffer.put(sersionBytes);
        }

        byteBuffer.put(cellCount);

        for (int i = 0; i < cellCount; i++) {
            byteBuffer.put((byte) 0x01);
            byteBuffer.put(gridCount);
        }
        return byteBuffer.array();
    }

    public ApiResult readServerInfo(ByteBuffer byteBuffer) {
        ApiResult apiResult = new ApiResult();

        // Layout: status byte, error code with a one-byte length, short error type, then error
        // content with a short length. Strings are decoded with the platform default charset.
        byte status = byteBuffer.get();

        byte errCode1Length = byteBuffer.get();
        byte[] errCode1 = new byte[errCode1Length];
        byteBuffer.get(errCode1);
        String errorCode = new String(errCode1);

        short errCode2 = byteBuffer.getShort();
        short errContentLength = byteBuffer.getShort();
        byte[] errContent = new byte[errContentLength];
        byteBuffer.get(errContent);
        String errorContent = new String(errContent);

        apiResult.setStatus(status);
        apiResult.setErrorCode(errorCode);
        apiResult.setErrorType(errCode2);
        apiResult.setErrorContent(errorContent);

        return apiResult;
    }
}
