/*
 * Drives connection setup and catalog loading: it fetches server protocol info, logs in for a
 * session token, and loads commodity groups and per-commodity specs into TradeDataManager's data
 * store. Each send method builds a binary packet, sends it on the ChainSelector's current chain
 * and recurses onto the next chain after a failure, returning null when no chain remains. The
 * protocol's server host must be readable from the data store before login or any codec-built
 * request, because both read it. getMarketInfoNY stores the groups that getCommodityInfo() then
 * walks.
 */
package com.evnetra.htjy.android.request;

import android.content.Context;
import android.text.TextUtils;

import com.evnetra.htjy.android.MarketData;
import com.evnetra.htjy.android.PriceLogger;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.cache.AccountState;
import com.evnetra.htjy.android.logic.ChainSelector;
import com.evnetra.htjy.android.model.CommodityGroup;
import com.evnetra.htjy.android.model.CommodityQuery;
import com.evnetra.htjy.android.model.ProductSpec;
import com.evnetra.htjy.android.model.ProtocolInfo;
import com.evnetra.htjy.android.util.Base64;
import com.evnetra.htjy.android.util.Cipher;
import com.evnetra.htjy.android.util.RandomBytes;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ProtocolRequest extends BaseRequest {

    /**
     * Used to reach TradeDataManager and to create ChainSelectors for the overloads that take no
     * selector.
     */
    Context context;

    public ProtocolRequest(Context context) {
        this.context = context;
    }

    /**
     * 获取协议信息
     */
    public byte[] getProtocol() {
        return getProtocol(new ChainSelector(context));
    }

    public byte[] getProtocol(ChainSelector chain) {
        // A single opcode byte. Unlike the other requests it carries no codec header, so it does
        // not depend on a stored host or session key.
        ByteBuffer byteBuffer = ByteBuffer.allocate(0x01);
        byteBuffer.put((byte) 0x01);

        byte[] result;
        try {
            result = sender.sendBinary(byteBuffer.array(), chain.currentChain());
        } catch (Exception e) {
            PriceLogger.error("getProtocolBase()...请求失败，开始切换链路");
            if (chain.pickChain() != null) {
                return getProtocol(chain);
            } else {
                return null;
            }
        }

        chain.clearFailed();
        return result;
    }


    /**
     * 解析协议信息
     */
    public ProtocolInfo parseProtocol(byte[] resp) {
        ProtocolInfo protocolInfo = new ProtocolInfo();

        ByteBuffer byteBuffer = ByteBuffer.wrap(resp);

        // Layout: status byte (ignored), version with a one-byte length, short port, host with a
        // short length, then path with a one-byte length.
        byteBuffer.get();   //status
        byte version_length = byteBuffer.get();
        byte[] version = new byte[version_length];
        byteBuffer.get(version);
        String versionSize = new String(version);
        // The port is a signed short, so values above 32767 come out negative.
        short port = byteBuffer.getShort();
        short host_length = byteBuffer.getShort();
        byte[] host = new byte[host_length];
        byteBuffer.get(host);
        String serverHost = new String(host);
        byte path_length = byteBuffer.get();
        byte[] path = new byte[path_length];
        byteBuffer.get(path);
        String pathSize = new String(path);

        protocolInfo.setServerHost(serverHost);
        protocolInfo.setPath(pathSize);
        protocolInfo.setVersion(versionSize);
        protocolInfo.setPort(port);

        return protocolInfo;
    }


    /**
     * 登录
     */
    public byte[] login() {
        return login(new ChainSelector(context));
    }

    /**
     * 登录
     */
    public byte[] login(ChainSelector chainSelector) {
        TradeDataManager tradeDataManager = TradeDataManager.getInstance(context);
        byte[] addressBytes = tradeDataManager.getDataStore().getProtocol().getServerHost().getBytes();
        // src is a fresh random key. It encrypts both s3 and the credential block, and it also
        // travels in the packet itself.
        byte[] src = RandomBytes.generate();
        // s2 is the Base64 form of 6 random bytes. It is sent as is and also, encrypted with src,
        // as s3.
        byte[] s2 = Base64.encode(RandomBytes.generate(6));
        byte[] s3 = Cipher.encrypt(s2, src);
        byte[] password = Cipher.encrypt(Base64.encode("PASSWORD_PLACEHOLDER"));
        byte[] s5 = "android".getBytes();
        byte[] s6 = "KPI".getBytes();
        byte[] s7 = "memberAndroid".getBytes();

        // Credential block of four fields, each with an int length prefix, in this order:
        // "android", "KPI", the encrypted password and "memberAndroid". The four ints account for
        // the 16 extra bytes.
        ByteBuffer byteBuffer1 = ByteBuffer.allocate(s5.length + s6.length + s7.length + password.length + 4 + 4 + 4 + 4);
        byteBuffer1.putInt(s5.length);
        byteBuffer1.put(s5);
        byteBuffer1.putInt(s6.length);
        byteBuffer1.put(s6);

        byteBuffer1.putInt(password.length);
        byteBuffer1.put(password);
        byteBuffer1.putInt(s7.length);
        byteBuffer1.put(s7);
        byte[] s4 = Cipher.encrypt(byteBuffer1.array(), src);

        // The extra 4 bytes cover the 0x1 marker and the one-byte lengths of src, s2 and s3. s4
        // gets its own int length, so a 9-byte host gives 9 + src + s2 + s3 + s4 + 10 bytes in
        // total.
        ByteBuffer buffer2 = ByteBuffer.allocate(1 + 1 + addressBytes.length + 4 + src.length + s2.length + s3.length + 4 + s4.length);
        // Opcode 0x0f comes first. The host, src, s2 and s3 each carry a one-byte length, so each
        // must stay under 256 bytes.
        buffer2.put((byte) 0x0f);
        buffer2.put((byte) addressBytes.length);
        buffer2.put(addressBytes);
        buffer2.put((byte) 0x1);
        buffer2.put((byte) src.length);
        buffer2.put(src);
        buffer2.put((byte) s2.length);
        buffer2.put(s2);
        buffer2.put((byte) s3.length);
        buffer2.put(s3);
        buffer2.putInt(s4.length);
        buffer2.put(s4);


        byte[] result;
        try {
            result = sender.sendBinary(buffer2.array(), chainSelector.currentChain());
        } catch (Exception e) {
            PriceLogger.error("loginBase()...请求失败，开始切换链路", e);
            if (chainSelector.pickChain() != null) {
                return login(chainSelector);
            } else {
                return null;
            }
        }

        chainSelector.clearFailed();
        return result;
    }

    /**
     * Skips the same status header that readServerInfo decodes and returns the next 16 bytes as
     * the token. The status is not checked, and fewer than 16 remaining bytes raise
     * BufferUnderflowException.
     */
    public byte[] parseLoginToken(byte[] result) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(result);

        byteBuffer.get();   //status
        byte errCode1Length = byteBuffer.get();
        byte[] errCode1 = new byte[errCode1Length];
        byteBuffer.get(errCode1);

        short errCode2 = byteBuffer.getShort();
        short errMsgLength = byteBuffer.getShort();
        byte[] errMsg = new byte[errMsgLength];
        byteBuffer.get(errMsg);

        byte[] token = new byte[16];
        byteBuffer.get(token);

        return token;
    }

    /**
     * 获取市场信息
     */
    public byte[] getMarketInfo() {
        return getMarketInfo(new ChainSelector(context));
    }

    /**
     * 获取品种信息
     */
    public byte[] getCommodityInfo(CommodityQuery query) {
        return getCommodityInfo(new ChainSelector((context)), query);
    }

    /**
     * 获取市场信息, 解析品种列表并保存
     */
    public byte[] getMarketInfoNY() {
        // If every chain failed, result is null and wrap throws; the catch turns that into a null
        // return.
        byte[] result = getMarketInfo();
        try {
            ByteBuffer byteBuffer = ByteBuffer.wrap(result);
            // Reading the header advances the buffer, so parseCategories continues at the payload.
            if (codec.readServerInfo(byteBuffer).getCode() != 0) {
                return null;
            }
            TradeDataManager.getInstance(context).getDataStore().setContracts(parseCategories(byteBuffer));
        } catch (Exception e) {
            PriceLogger.error("getMarketInfoNY()...解析失败", e);
            return null;
        }
        return result;
    }

    /**
     * 获取全部品种的合约信息并保存; null when any commodity fails or there is none.
     */
    public byte[] getCommodityInfo() {
        // Requests every commodity in the stored groups one at a time, so the groups must already
        // be loaded.
        MarketData dataStore = TradeDataManager.getInstance(context).getDataStore();
        AccountState state = TradeDataManager.getInstance(context).getTradeCallback().getAccountState();
        ArrayList<ProductSpec> details = new ArrayList<ProductSpec>();
        byte[] result = null;
        try {
            for (CommodityGroup group : dataStore.getGroups()) {
                for (CommodityQuery commodity : group.getCommodities()) {
                    // Only the last commodity's raw response is returned. A null response from
                    // exhausted chains makes wrap throw, and the whole call then returns null.
                    result = getCommodityInfo(commodity);
                    ByteBuffer byteBuffer = ByteBuffer.wrap(result);
                    // A nonzero code aborts the loop. Specs already set on earlier commodities
                    // stay set, but details are not stored.
                    if (codec.readServerInfo(byteBuffer).getCode() != 0) {
                        return null;
                    }
                    commodity.setSpecs(parseSpecs(byteBuffer, commodity));
                    for (ProductSpec spec : commodity.getSpecs()) {
                        // Every spec is stamped with the current account's platform and
                        // environment ids.
                        spec.setMarket(state.getPlatformId(), state.getEnvironmentId());
                    }
                    details.addAll(commodity.getSpecs());
                }
            }
        } catch (Exception e) {
            PriceLogger.error("getCommodityInfo()...失败", e);
            return null;
        }
        // With no commodities the loop never runs, so an empty list is stored while null is
        // returned.
        dataStore.setDetails(details);
        return result;
    }

    public byte[] getMarketInfo(ChainSelector chain) {
        // Opcode 0x22 with only the codec header. The copy into a new buffer yields the same
        // bytes.
        byte[] message = codec.buildRequest(context, 0x22);

        ByteBuffer byteBuffer = ByteBuffer.allocate(message.length);
        byteBuffer.put(message);

        byte[] result;
        try {
            result = sender.sendBinary(byteBuffer.array(), chain.currentChain());
        } catch (Exception e) {
            PriceLogger.error("getMarketInfoBase()...请求失败，开始切换链路", e);
            if (chain.pickChain() != null) {
                return getMarketInfo(chain);
            } else {
                return null;
            }
        }

        chain.clearFailed();
        return result;
    }

    public byte[] getCommodityInfo(ChainSelector chain, CommodityQuery query) {
        byte[] message = codec.buildRequest(context, 0x23);
        // Opcode 0x23 header plus the group and commodity ids as shorts.
        ByteBuffer byteBuffer = ByteBuffer.allocate(message.length + 2 + 2);
        byteBuffer.put(message);
        byteBuffer.putShort((short) query.getGroupId());
        byteBuffer.putShort((short) query.getCommodityId());

        byte[] result;
        try {
            result = sender.sendBinary(byteBuffer.array(), chain.currentChain());
        } catch (Exception e) {
            PriceLogger.error("getCommodityInfoBase()...请求失败，开始切换链路", e);
            // Unlike the other send methods, this one marks the current chain as failed itself
            // before picking the next.
            chain.markFailed(chain.currentChain());
            if (chain.pickChain() != null) {
                return getCommodityInfo(chain, query);
            } else {
                return null;
            }
        }

        chain.clearFailed();
        return result;
    }

    /**
     * 解析品种列表
     */
    public List<CommodityGroup> parseCategories(ByteBuffer byteBuffer) {
        // Per group: short id, name with a one-byte length, and a short commodity count. Per
        // commodity: short id, short source id, name with a one-byte length, and four single-byte
        // fields.
        short groupCount = byteBuffer.getShort();
        List<CommodityGroup> commodityGroupList = new ArrayList<>();
        for (int i = 0; i < groupCount; i++) {
            CommodityGroup commodityGroup = new CommodityGroup();
            commodityGroup.setId(byteBuffer.getShort());
            // Name lengths are signed bytes, so the valid range is 0 to 127.
            byte name1Length = byteBuffer.get();
            byte[] name1 = new byte[name1Length];
            byteBuffer.get(name1);
            commodityGroup.setName(new String(name1));
            short commodityCount = byteBuffer.getShort();
            for (int j = 0; j < commodityCount; j++) {
                CommodityQuery commodity = new CommodityQuery();
                commodity.setCommodityId(byteBuffer.getShort());
                commodity.setSourceId(byteBuffer.getShort());
                byte commodityLength = byteBuffer.get();
                byte[] commodityName = new byte[commodityLength];
                byteBuffer.get(commodityName);
                commodity.setName(new String(commodityName));
                // Each commodity takes its group id from the parsed group; getCommodityInfo later
                // sends this id back together with the commodity id.
                commodity.setGroupId(commodityGroup.getId());

                commodity.setKind(byteBuffer.get());
                commodity.setCategory(byteBuffer.get());
                commodity.setStatus(byteBuffer.get());
                // Only the value 1 marks the commodity as tradable; any other byte means not
                // tradable.
                commodity.setTradable((byteBuffer.get() == 1) ? true : false);
                commodityGroup.addCommodity(commodity);
            }

            commodityGroupList.add(commodityGroup);
        }

        return commodityGroupList;
    }

    /**
     * 解析具体品种
     */
    public ArrayList<ProductSpec> parseSpecs(ByteBuffer byteBuffer, CommodityQuery commodityQuery) {
        ArrayList<ProductSpec> productSpecList = new ArrayList<>();

        // The response's group and commodity ids, not the query's, are copied onto every spec.
        short groupId = byteBuffer.getShort();
        short commodityId = byteBuffer.getShort();
        short specCount = byteBuffer.getShort();

        for (int i = 0; i < specCount; i++) {
            ProductSpec spec = new ProductSpec();
            spec.setSpecId((int) byteBuffer.getShort());
            byte specNameLength = byteBuffer.get();
            byte[] specName = new byte[specNameLength];
            byteBuffer.get(specName);
            // The first string is the spec code and the second is the display name.
            spec.setSpecCode(new String(specName));

            byte contentLength = byteBuffer.get();
            byte[] content = new byte[contentLength];
            byteBuffer.get(content);

            spec.setSpecName(new String(content));
            byte byte1 = byteBuffer.get();
            // Bit 0 gives the trade flag and bit 4 disables the spec. For example, 0x11 gives
            // trade flag 1 and enabled false, while 0x01 gives trade flag 1 and enabled true.
            byte b1 = (byte) ((byte1 >> 0) & 1);
            byte b2 = (byte) ((byte1 >> 4) & 1);

            PriceLogger.error("----------------" + spec.getSpecName() + ", byte1 = " + b1 + ", byte5 = " + b2);

            spec.setTradeFlag(b1);
            spec.setEnabled((b2 == 0) ? true : false);
            // An order int and then a precision byte follow the flag byte.
            spec.setOrder(byteBuffer.getInt());
            spec.setGroupId(groupId);
            spec.setCommodityId(commodityId);
            spec.setPrecision((short) byteBuffer.get());
            spec.setSourceId(commodityQuery.getSourceId());
            spec.setMarketType(commodityQuery.getMarketType());

            // For market type 0 with a non-empty commodity name and a nonzero source id, the
            // display name becomes the code plus the commodity name in full-width brackets. For
            // example, AG01 and Silver give AG01（Silver）.
            if ((commodityQuery.getMarketType() == 0) && (!TextUtils.isEmpty(commodityQuery.getName())) && (commodityQuery.getSourceId() != 0)) {  // 在规格名后附加品种名
                String vdbName = spec.getSpecCode() + "（" + commodityQuery.getName() + "）";
                spec.setSpecName(vdbName);
            }

            productSpecList.add(spec);
        }
        return productSpecList;
    }
}
