package com.evnetra.htjy.android.model;

import java.io.Serializable;

/**
 * One level of the listing book: price, quantity listed and number of listings.
 */
public class PriceTier implements Serializable {
	private boolean buy;
	private double price;
	private int volume;
	private int count;

	public boolean isBuy() { return buy; }
	public void setBuy(boolean buy) { this.buy = buy; }
	public double getPrice() { return price; }
	public void setPrice(double price) { this.price = price; }
	public int getVolume() { return volume; }
	public void setVolume(int volume) { this.volume = volume; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
}
