/*
 * Requests quotes for one commodity with opcode 0x25 and decodes the binary quote list into
 * QuoteInfo objects. getCommodityPricesWithChain puts the codec header first, sends the packet on
 * the selector's current chain and retries on the next chain after a failure. parsePriceItems
 * walks the response item by item: readPriceValue decodes each compact price, applyCommodityName
 * fills in the display name from the stored groups, and readPriceDetail consumes the type-specific
 * tail. Every read advances the shared buffer, so fields must be read in exact wire order.
 */
package com.evnetra.htjy.android.request;

import android.content.Context;

import com.evnetra.htjy.android.PriceLogger;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.logic.ChainSelector;
import com.evnetra.htjy.android.model.CommodityGroup;
import com.evnetra.htjy.android.model.CommodityQuery;
import com.evnetra.htjy.android.model.PriceTier;
import com.evnetra.htjy.android.model.ProductSpec;
import com.evnetra.htjy.android.model.QuoteInfo;
import com.evnetra.htjy.android.util.DialogUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class PriceRequest extends BaseRequest {
    /**
     * Marker short meaning that the real price follows as a full int; see readPriceValue.
     */
    private final int sentinel = 32767;

    /**
     * 请求某个品种的行情信息
     */
    public byte[] getCommodityPrices(Context context, int groupId, int commodityId) {
        return getCommodityPricesWithChain(new ChainSelector(context), context, groupId, commodityId);
    }

    /**
     * 请求某个品种的行情信息
     */
    public byte[] getCommodityPricesWithChain(ChainSelector chainSelector, Context context, int groupId, int commodityId) {
        byte[] message = codec.buildRequest(context, 0x25);
        // The codec header plus two shorts for the group and commodity ids. Ids above 32767 wrap
        // when cast to short.
        ByteBuffer byteBuffer = ByteBuffer.allocate(message.length + 2 + 2);
        byteBuffer.put(message);
        byteBuffer.putShort((short) groupId);
        byteBuffer.putShort((short) commodityId);

        byte[] result;
        try {
            result = sender.sendBinary(byteBuffer.array(), chainSelector.currentChain());
        } catch (Exception e) {
            PriceLogger.error("getAllCommodityPriceUseSyncModeBase()...请求失败，开始切换链路", e);
            // Retries recursively on the next chain while pickChain returns one. The recursion
            // ends when it returns null, and that null is the caller's failure signal.
            if (chainSelector.pickChain() != null) {
                return getCommodityPricesWithChain(chainSelector, context, groupId, commodityId);
            } else {
                return null;
            }
        }

        // Reached only after a successful send, so the selector's failure marks are reset.
        chainSelector.clearFailed();
        return result;
    }

    private int readPriceValue(ByteBuffer byteBuffer) {
        // Reads a signed short, which takes 2 bytes. If it equals 32767 an int follows: for
        // example, 7F FF 00 01 86 A0 yields 100000 and consumes 6 bytes.
        int price = byteBuffer.getShort();
        // 值为32767时，实际值以int形式跟在后面
        if (price == sentinel) {
            price = byteBuffer.getInt();
        }

        return price;
    }

    /**
     * 解析行情信息
     */
    public ArrayList<QuoteInfo> parsePriceItems(Context context, ByteBuffer byteBuffer) {
        ArrayList<QuoteInfo> priceItemList = new ArrayList<QuoteInfo>();

        // Response header: group id, commodity id, one byte that is read but not used, then the
        // item count.
        short groupId = byteBuffer.getShort();
        short commodityId = byteBuffer.getShort();
        byte byte10 = byteBuffer.get();
        short priceItemCount = byteBuffer.getShort();

        for (int i = 0; i < priceItemCount; i++) {
            QuoteInfo price = new QuoteInfo();
            price.setGroupId(groupId);
            price.setCommodityId(commodityId);

            short specId = byteBuffer.getShort();
            price.setSpecId(specId);
            // Must come after setSpecId, because the name lookup matches on the spec id already
            // stored in price.
            applyCommodityName(context, price, groupId, commodityId);
            byte quoteType = byteBuffer.get();
            price.setQuoteType(quoteType);
            int priceFlag = byteBuffer.getInt();
            byte precision = byteBuffer.get();
            // This value is only tested for being positive, so a negative value also ends the item
            // here.
            short serialLength = byteBuffer.getShort();
            if (serialLength > 0) {   // 当serialLength为0的时候，只读取比较少的字段

                // This raw value is replaced by the scaled high price read a few fields later. It
                // must still be read to keep the later fields aligned.
                int highPrice = byteBuffer.getInt();
                price.setHighPrice(highPrice);

                // Eight prices follow in fixed order: bid, ask, last, high, low, open, settle and
                // limit up. Each is a 2- or 6-byte compact value scaled by priceFlag and
                // precision.
                price.setBidPrice(DialogUtil.scalePrice(readPriceValue(byteBuffer), priceFlag, precision));
                price.setAskPrice(DialogUtil.scalePrice(readPriceValue(byteBuffer), priceFlag, precision));
                price.setLastPrice(DialogUtil.scalePrice(readPriceValue(byteBuffer), priceFlag, precision));
                price.setHighPrice(DialogUtil.scalePrice(readPriceValue(byteBuffer), priceFlag, precision));
                price.setLowPrice(DialogUtil.scalePrice(readPriceValue(byteBuffer), priceFlag, precision));
                price.setOpenPrice(DialogUtil.scalePrice(readPriceValue(byteBuffer), priceFlag, precision));
                price.setSettlePrice(DialogUtil.scalePrice(readPriceValue(byteBuffer), priceFlag, precision));
                price.setLimitUp(DialogUtil.scalePrice(readPriceValue(byteBuffer), priceFlag, precision));
                long volume = byteBuffer.getLong();
                price.setVolume(volume);
                int serialNo = byteBuffer.getInt();
                price.setSerialNo(serialNo + "");
                int status = byteBuffer.getInt();
                price.setStatus(status + "");

                // Zero means no type-specific detail block follows for this item.
                int flag4 = byteBuffer.getInt();
                if (flag4 == 0) {
                    priceItemList.add(price);
                    continue;
                }

                readPriceDetail(byteBuffer, quoteType, price, priceFlag, precision);
                priceItemList.add(price);
                continue;
            }

            // Short items carry no serial number or status, so both default to the string "0".
            price.setSerialNo("0");
            price.setStatus("0");

            priceItemList.add(price);
        }

        return priceItemList;
    }

    /**
     * Finds the group with groupId and, inside it, the commodity with commodityId among the stored
     * groups. It then copies the name of each spec whose id matches the quote's spec id, so the
     * last match wins. With no match, the commodity name stays unset.
     */
    private void applyCommodityName(Context context, QuoteInfo price, int groupId, int commodityId) {
        TradeDataManager tradeDataManager = TradeDataManager.getInstance(context);
        List<CommodityGroup> commodityGroupList = tradeDataManager.getDataStore().getGroups();
        for (int i = 0; i < commodityGroupList.size(); i++) {
            CommodityGroup commodityGroup = commodityGroupList.get(i);
            if (commodityGroup.getId() == groupId) {
                List<CommodityQuery> commodityList = commodityGroup.getCommodities();
                for (int j = 0; j < commodityList.size(); j++) {
                    CommodityQuery commodity = commodityList.get(j);
                    if (commodity.getCommodityId() == commodityId) {
                        // Re-reads the group and commodity by index i and j from the same data
                        // store, so these are the objects already matched above.
                        CommodityGroup group = tradeDataManager.getDataStore().getGroups().get(i);
                        List<CommodityQuery> commodityList2 = group.getCommodities();
                        CommodityQuery commodity2 = commodityList2.get(j);
                        List<ProductSpec> specs = commodity2.getSpecs();
                        for (ProductSpec spec : specs) {
                            if (spec.getSpecId() == price.getSpecId()) {
                                price.setCommodityName(spec.getSpecName());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Consumes the detail block for the item's quote type. Types 0x01 and 0x06, and any unlisted
     * value, read nothing, so the next item starts right after the detail flag. Apart from the
     * depth tiers, values here are stored unscaled.
     */
    private void readPriceDetail(ByteBuffer byteBuffer, byte priceType, QuoteInfo price, int priceFlag, byte precision) {
        switch (priceType) {
            case 0x01: {
                break;
            }
            case 0x05: {
                // Type 0x05 reads 40 bytes: an int, a double, three ints and two longs.
                price.setLowPrice(byteBuffer.getInt());
                price.setRatio(byteBuffer.getDouble());
                price.setOpenPrice(byteBuffer.getInt());
                price.setLimitUp(byteBuffer.getInt());
                price.setLimitDown(byteBuffer.getInt());
                price.setStartTime(byteBuffer.getLong());
                price.setEndTime(byteBuffer.getLong());
                break;
            }
            case 0x02:
            case 0x03: {
                // Types 0x02 and 0x03 read 34 bytes: an int, a double, five ints and a short.
                price.setLowPrice(byteBuffer.getInt());
                price.setRatio(byteBuffer.getDouble());
                price.setOpenPrice(byteBuffer.getInt());
                price.setLimitUp(byteBuffer.getInt());
                price.setLimitDown(byteBuffer.getInt());
                price.setMargin(byteBuffer.getInt());
                price.setSettleQty(byteBuffer.getInt());
                price.setFlag(byteBuffer.getShort());
                break;
            }
            case 0x04: {
                // The settle price uses the compact form but, unlike the main price fields, is not
                // scaled.
                price.setSettlePrice(readPriceValue(byteBuffer));
                price.setWeight(byteBuffer.getFloat());
                price.setBaseRate(byteBuffer.getInt());

                price.setBidPrice(byteBuffer.getInt());
                price.setMargin(byteBuffer.getInt());
                price.setSettleQty(byteBuffer.getInt());
                price.setOpenPrice(byteBuffer.getInt());

                // End time comes before start time on the wire. Both are 4-byte ints widened to
                // long.
                price.setEndTime((long) byteBuffer.getInt());
                price.setStartTime((long) byteBuffer.getInt());

                short tierCount = byteBuffer.getShort();

                // The tier count is only checked against zero. The actual buy and sell counts
                // arrive as single bytes below.
                if (tierCount == 0) {
                    price.setTiers(new ArrayList<PriceTier>());
                } else {
                    ArrayList<PriceTier> tierList = new ArrayList<PriceTier>();

                    int serial = byteBuffer.getInt();
                    price.setTierSerial(serial);

                    // Number of buy tiers. As a signed byte, any value above 127 reads as negative
                    // and the loop is skipped.
                    byte context = byteBuffer.get();

                    for (int i1 = 0; i1 < context; i1++) {
                        PriceTier tier = new PriceTier();
                        tier.setBuy(true);
                        // Each tier is a compact scaled price plus volume and count ints, 10 or 14
                        // bytes in total.
                        tier.setPrice(DialogUtil.scalePrice(readPriceValue(byteBuffer), priceFlag, precision));
                        tier.setVolume(byteBuffer.getInt());
                        tier.setCount(byteBuffer.getInt());
                        tierList.add(tier);
                    }

                    // Sell tiers follow the buy tiers and are appended to the same list with buy
                    // set to false.
                    byte tierCount2 = byteBuffer.get();
                    for (int i1 = 0; i1 < tierCount2; i1++) {
                        PriceTier tier = new PriceTier();
                        tier.setBuy(false);
                        tier.setPrice(DialogUtil.scalePrice(readPriceValue(byteBuffer), priceFlag, precision));
                        tier.setVolume(byteBuffer.getInt());
                        tier.setCount(byteBuffer.getInt());
                        tierList.add(tier);
                    }

                    price.setTiers(tierList);
                }

                break;
            }

            case 0x06: {

                break;
            }

            default: {

                break;
            }

        }
    }
}
