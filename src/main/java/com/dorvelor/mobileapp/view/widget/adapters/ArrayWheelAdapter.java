package com.dorvelor.mobileapp.view.widget.adapters;

import android.content.Context;

import com.dorvelor.mobileapp.adapter.WheelAdapter;

import java.util.Arrays;

/**
 * Wheel items from an array.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public T getItem(int index) {
		return items[index];
	}

	@Override
	public int indexOf(T object) {
		return Arrays.asList(items).indexOf(object);
	}
}
