/*
 * Chooses the trading server by probing candidate hosts with a version-info request, and records
 * the first host that answers in Urls and in the app's base URL. Candidates are either the host
 * list in TradeInit.ipList on port 8080, or two fixed groups on port 7721 chosen by
 * TradeInit.isType. If every host in one group fails, the other group is tried once. Progress is
 * kept in static fields, so ipChoose should not run on two threads at once.
 */
package com.mr.Aser.util;

import android.content.Context;
import android.util.Log;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.HttpBean;
import com.mr.Aser.bean.VersionCode;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.VersionCodeXmlPullParser;
import com.mr.lushangsuo.activity.TradeInit;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class IpChooseUtil {
	/**
	 * Counts the hosts actually probed in the current list; reaching the list size ends that list.
	 */
	static int connIndex=0;
	private static HttpBean httpBean=null;
	private  static List<HttpBean> httpLists = new ArrayList<HttpBean>();
	private  static List<HttpBean> httpListsZhuji = new ArrayList<HttpBean>();
	private  static List<HttpBean> httpListsTongcheng = new ArrayList<HttpBean>();
    /**
     * Makes the very first probe use TradeInit.sameIndex; it is cleared after a failed probe and
     * never set again.
     */
    private static boolean ipFlag = true;
    /**
     * Records that the switch to the other host group has already happened in this call, so it
     * happens at most once.
     */
    private static boolean failFlag=false;
    private static String ip;
    

	private IpChooseUtil() {

	}

	static boolean isConnec=false;
	/**
	 * Holds the version data parsed from the last successful probe.
	 */
	static List<VersionCode> vcList;

	// 获取站点对象数组
	static InetAddress[] address = null;

	

	/**
	 * Clears connIndex and failFlag, then probes until one host answers or every candidate has
	 * failed. In the second case it returns without changing the server settings.
	 */
	@SuppressWarnings("static-access")
	public static void ipChoose(Context context) {
		httpLists = new ArrayList<HttpBean>();
		connIndex = 0;
		failFlag = false;
		if(TradeInit.ipList!=null){
			for(String ip : TradeInit.ipList){
				httpBean=new HttpBean(ip,8080,false);
				httpLists.add(httpBean);
			}
		}else{
			httpListsZhuji.clear();
			httpListsTongcheng.clear();
			httpBean=new HttpBean("203.0.113.101",7721,false);
			httpListsZhuji.add(httpBean);
			httpBean=new HttpBean("203.0.113.102",7721,false);
			httpListsZhuji.add(httpBean);
			httpBean=new HttpBean("203.0.113.103",7721,false);
			httpListsZhuji.add(httpBean);
			httpBean=new HttpBean("203.0.113.104",7721,false);
			httpListsZhuji.add(httpBean);
			httpBean=new HttpBean("203.0.113.105",7721,false);
			httpListsZhuji.add(httpBean);
			httpBean=new HttpBean("203.0.113.106",7721,false);
			httpListsZhuji.add(httpBean);
			// x runs from 4 to 27, giving 24 hosts in the second group.
			for(int x=4;x<28;x++){
				httpBean=new HttpBean("203.0.113."+x,7721,false);
				httpListsTongcheng.add(httpBean);
			}
		}
		if(httpListsZhuji.size() > 0 && httpListsTongcheng.size() > 0 ){
			if(TradeInit.isType == 0){
				httpLists = httpListsZhuji;
			}else if(TradeInit.isType == 1){
				httpLists = httpListsTongcheng;
			}
		}
		int len=httpLists.size();

		while (true) {
			
			// With an empty list connIndex already equals len, so nextInt is never called with
			// zero.
			if (connIndex != len) {
				// The random pick may land on a host that was already tried; that pass only sleeps
				// 50 ms and does not count.
				int index = new Random().nextInt(len);

				if (ipFlag) {
					//首次选择使用TradeInit.sameIndex指定的索引
					index = TradeInit.sameIndex;
				}
				boolean isU = httpLists.get(index).isUsed();
				if (!isU){

					connIndex++;
					ip = httpLists.get(index).getIp();
					Log.i("Tinfo", "http....index= "+index+" ip= "+ip+" port= "+httpLists.get(index).getPort());
					int port = httpLists.get(index).getPort();
					boolean conn = isConnect(ip, port, "0", TradeInit.organId);
					if (conn) {
						Urls.setServer_ip(ip);
						Urls.setPort(port+"");
						AserApp.getInstance(context).setUrl("http://" + ip
								+ ":"+port+"/");
						return;
					}
					// Marks the failed host so later random picks skip it.
					httpLists.get(index).setUsed(true);
					ipFlag = false;
					
					
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				if(httpListsZhuji.size() > 0 && httpListsTongcheng.size() > 0 && !failFlag){
					if(TradeInit.isType == 0){
						httpLists = httpListsTongcheng;
						// Flips TradeInit.isType to match the group now in use, so the value
						// persists to later calls.
						TradeInit.isType = 1;
					}else if(TradeInit.isType == 1){
						httpLists = httpListsZhuji;
						TradeInit.isType = 0;
					}
					len=httpLists.size();
					connIndex = 0;
					failFlag = true;
				}else{
					return;
				}
			}
		}
		
	}
	/**
	 * Posts clientcode and organId to the version-info endpoint. The host counts as reachable when
	 * the reply is fetched and parsed without an IOException, and the result is also kept in
	 * isConnec and vcList.
	 */
	private static boolean isConnect(String ip, int port,String clientcode,String organId) {
		// 拼装参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientcode", clientcode);
		params.put("organId", organId);
		String path = "http://" + ip + ":"+port+"/";

		InputStream is = null;
		try {
			is = NetTool.post(path + "wes/onlineUpgrade/showAPPInfo.do?", params, "UTF-8");
			vcList = new VersionCodeXmlPullParser().doParse(is);
			isConnec=true;
		} catch (IOException e) {
			e.printStackTrace();
			isConnec=false;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isConnec;
	}


	/**
	 * For each pair of characters, the second character's distance from 'A' becomes the high
	 * nibble and the first's the low nibble; for example, "BA" gives (0*16)+1, which is char 1. A
	 * trailing unpaired character is ignored.
	 */
	public static String ConvertHexToString(String str) {
		List<String> list = new ArrayList<String>();
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 1; i < str.length(); i = i + 2) {
			char ch = (char) ((str.charAt(i) - 'A') * 16 + str.charAt(i - 1) - 'A' );
			stringBuilder.append(ch);
		}
		return stringBuilder.toString();
	}

	/**
	 * @param host 需要获取的域名
	 * @return List<String> 获取到的ip列表 
	 */
	public static List<String> getIP(String host){
		List<String> list = new ArrayList<String>();
		try {
			long start = System.currentTimeMillis();
			// Resolves every address for the host and also stores the array in the static address
			// field.
			address = InetAddress.getAllByName(host);
			for (int i = 0; i < address.length; i++) {
				list.add(address[i].getHostAddress().toString());
			}
			return list;
		} catch (Exception e) {
			// Any resolution failure returns null rather than an empty list.
			list = null;
		}
		return list;
	}

}
