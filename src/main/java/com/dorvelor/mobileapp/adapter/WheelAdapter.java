package com.dorvelor.mobileapp.adapter;

/**
 * 接口功能：提供wheelview 的数据项
 */
public interface WheelAdapter<T>{
	/**
	 * 获取设置数据项中元素的个数 
	 * 
	 * @return the items count
	 */
	public int getItemsCount();

	/**
	 * 根据索引，返回在索引位置对应的元素 
	 * @param index 当前查询元素的索引
	 */
	public T getItem(int index);
	
	/**
	 * 返回元素在数据项中的索引
	 */
	public int indexOf(T object);
}
