package com.mr.Aser.bean;

/**
 * @ClassName: NetState 
 * @Description: 网络状态 
 */
public class NetState {
	//未连接
	public static final int STATE_NOTCONNECT = 0x0;
	//WIFI
	public static final int STATE_WIFI = 0x1;
	//移动数据
	public static final int STATE_DATA= 0x2;
	//漫游
	public static final int STATE_ROAMING= 0x3;

	
}
