package com.evnetra.htjy.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The live price of one spec, as the quote server sends it (PriceRequest) and the price broadcast
 * carries it.
 */
public class QuoteInfo implements Parcelable {
	private int groupId;
	private int commodityId;
	private int specId;
	private byte quoteType;
	private String code;
	private String commodityName;
	private double highPrice;
	private double bidPrice;
	private double askPrice;
	private double lastPrice;
	private double lowPrice;
	private double openPrice;
	private double settlePrice;
	private double limitUp;
	private double limitDown;
	private long volume;
	private String serialNo;
	private String status;
	private double ratio;
	private int margin;
	private int settleQty;
	private short flag;
	private float weight;
	private int baseRate;
	private long startTime;
	private long endTime;
	private int tierSerial;
	private int priceScale;
	private ArrayList<PriceTier> tiers = new ArrayList<PriceTier>();
	private String last;
	private String change;

	public QuoteInfo() {
	}

	public int getId() { return specId; }
	public void setGroupId(int groupId) { this.groupId = groupId; }
	public int getGroupId() { return groupId; }
	public void setCommodityId(int commodityId) { this.commodityId = commodityId; }
	public int getCommodityId() { return commodityId; }
	public void setSpecId(int specId) { this.specId = specId; }
	public int getSpecId() { return specId; }
	public void setQuoteType(byte quoteType) { this.quoteType = quoteType; }
	/** The spec code, which is the goods code the trading screens use. */
	public String getCode() { return code; }
	public String getCommodityCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return commodityName; }
	public void setCommodityName(String commodityName) { this.commodityName = commodityName; }
	public double getHigh() { return highPrice; }
	public void setHighPrice(double highPrice) { this.highPrice = highPrice; }
	public double getBuyPrice() { return bidPrice; }
	public void setBidPrice(double bidPrice) { this.bidPrice = bidPrice; }
	public double getSellPrice() { return askPrice; }
	public void setAskPrice(double askPrice) { this.askPrice = askPrice; }
	public double getLatest() { return lastPrice; }
	public double getLastPrice() { return lastPrice; }
	public void setLastPrice(double lastPrice) { this.lastPrice = lastPrice; }
	public double getLow() { return lowPrice; }
	public void setLowPrice(double lowPrice) { this.lowPrice = lowPrice; }
	public double getOpenPrice() { return openPrice; }
	public void setOpenPrice(double openPrice) { this.openPrice = openPrice; }
	/** The previous settlement price. */
	public double getPrevClosePrice() { return settlePrice; }
	public void setSettlePrice(double settlePrice) { this.settlePrice = settlePrice; }
	public void setLimitUp(double limitUp) { this.limitUp = limitUp; }
	public void setLimitDown(double limitDown) { this.limitDown = limitDown; }
	public long getVolume() { return volume; }
	public void setVolume(long volume) { this.volume = volume; }
	public void setSerialNo(String serialNo) { this.serialNo = serialNo; }
	public String getTime() { return serialNo; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public void setRatio(double ratio) { this.ratio = ratio; }
	public void setMargin(int margin) { this.margin = margin; }
	public void setSettleQty(int settleQty) { this.settleQty = settleQty; }
	public void setFlag(short flag) { this.flag = flag; }
	public void setWeight(float weight) { this.weight = weight; }
	public void setBaseRate(int baseRate) { this.baseRate = baseRate; }
	public void setStartTime(long startTime) { this.startTime = startTime; }
	public void setEndTime(long endTime) { this.endTime = endTime; }
	public void setTierSerial(int tierSerial) { this.tierSerial = tierSerial; }
	public void setTiers(ArrayList<PriceTier> tiers) { this.tiers = tiers; }
	public int getPriceScale() { return priceScale; }
	public void setPriceScale(int priceScale) { this.priceScale = priceScale; }
	public void setLast(String last) { this.last = last; }
	public void setChange(String change) { this.change = change; }
	public int getBuyNumber() { return listed(true); }
	public int getSellNumber() { return listed(false); }

	private int listed(boolean buy) {
		int sum = 0;
		for (PriceTier tier : tiers) {
			if (tier.isBuy() == buy) {
				sum += tier.getVolume();
			}
		}
		return sum;
	}

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeIntArray(new int[] {groupId, commodityId, specId, quoteType, priceScale});
		out.writeString(code);
		out.writeString(commodityName);
		out.writeDoubleArray(new double[] {highPrice, bidPrice, askPrice, lastPrice, lowPrice, openPrice, settlePrice});
		out.writeLong(volume);
		out.writeString(serialNo);
		out.writeString(status);
		out.writeSerializable(tiers);
	}

	@SuppressWarnings("unchecked")
	private QuoteInfo(Parcel in) {
		int[] ids = in.createIntArray();
		groupId = ids[0]; commodityId = ids[1]; specId = ids[2]; quoteType = (byte) ids[3]; priceScale = ids[4];
		code = in.readString();
		commodityName = in.readString();
		double[] p = in.createDoubleArray();
		highPrice = p[0]; bidPrice = p[1]; askPrice = p[2]; lastPrice = p[3]; lowPrice = p[4]; openPrice = p[5]; settlePrice = p[6];
		volume = in.readLong();
		serialNo = in.readString();
		status = in.readString();
		tiers = (ArrayList<PriceTier>) in.readSerializable();
	}

	public static final Creator<QuoteInfo> CREATOR = new Creator<QuoteInfo>() {
		public QuoteInfo createFromParcel(Parcel in) { return new QuoteInfo(in); }
		public QuoteInfo[] newArray(int size) { return new QuoteInfo[size]; }
	};
}
