/*
 * Starts the trading client in a chain of steps, each started by a message the previous step posts
 * to mHandler. A host name is resolved to server IPs; random untried servers are probed until one
 * answers, and it becomes the server URL. Services are then started and the network state is
 * checked. The product category XML is fetched or refreshed in a local cache, and the default
 * product list is chosen. Last, LoginActivity opens. Call setHttpip to begin; subclasses get
 * results through successLog and errorOccure.
 */
package com.mr.lushangsuo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mr.Aser.activity.rank.LoginActivity;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.HttpBean;
import com.mr.Aser.bean.Product;
import com.mr.Aser.bean.VersionCode;
import com.mr.Aser.http.HttpUtils;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.CatalogInfosXmlPullParser;
import com.mr.Aser.parser.VersionCodeXmlPullParser;
import com.mr.Aser.service.MainService;
import com.mr.Aser.service.PService;
import com.mr.Aser.util.CPResourceUtil;
import com.mr.Aser.util.CreateFiles;
import com.mr.Aser.util.IpChooseUtil;
import com.mr.Aser.util.SharedPrefUtil;
import com.mr.Aser.util.StreamTool;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public abstract class TradeInit {

	public abstract void successLog();
	
	public abstract void errorOccure(String msg);
	
	public static List<String> ipList;
	
	private List<HttpBean> httpLists = new ArrayList<HttpBean>();
	private List<HttpBean> httpListsZhuji = new ArrayList<HttpBean>();
	private List<HttpBean> httpListsTongcheng = new ArrayList<HttpBean>();
	
	private String ip;
	
	public static int isType;
	
	protected final int SUCCESSIP = 111;
	protected final int DNSERROR = 222;
	
	private SharedPrefUtil sharedPrefUtil;
	public  static String organId;
	private Context context;
	private AserApp aserApp;
	private HttpBean httpBean = null;
	private Intent serviceIntent;
	List<CatalogInfo> clist;
	List<Product> products;
    List<VersionCode> vcList;
    private final static int GETFOURGOODS = 1;
	/**
	 * Background threads reach the app only through this handler, so each case below runs on the
	 * Looper of the thread that built this object.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case  1:
			   // No cached category file existed before, so parse the freshly downloaded one
			   if(!isFileExist){
				   String cateStr =CreateFiles.read("DataCache", "category.xml");
					Log.d("filedemo", ">>" + cateStr);
					InputStream is = new ByteArrayInputStream(cateStr.getBytes());
					 CatalogInfosXmlPullParser sp = new CatalogInfosXmlPullParser();
	                 clist = sp.doParse(is, context);
					aserApp.setClist((ArrayList<CatalogInfo>)clist);
					 setTcode();
					
	              }
	              // Here the category list is set, either by httpGetData or by the step above, so
	              // the subclass is told and login opens.
	              successLog();
					Intent intent=new Intent(context,LoginActivity.class);
					context.startActivity(intent);
				break;
				
			// Each resolved IP becomes a not-yet-used server on port 8080. The list grows on every
			// SUCCESSIP and is cleared only by setHttpip.
			case SUCCESSIP:
				List<String> speedMap = (List<String>) msg.obj;

				for (String ip : speedMap) {
					httpBean = new HttpBean(ip, 8080, false);
					httpLists.add(httpBean);

				}
				new ThreadGetHttpIp().start();
				break;
			case CONN_SUCCESS:

				setSomeData();

				break;
			case CONN_FAIL:

				// Resetting the counter lets a later setHttpip run probe the whole list again
				// instead of ending at once.
				connIndex = 0;
				failFlag = false;
				errorOccure("连接服务器失败，请稍后重试");

				break;
			case DNSERROR:
				errorOccure("连接服务器失败，请稍后重试");
				break;
			case GETSERVERERROR:

				errorOccure("获取服务器信息失败，请检测网络设置~");

				break;

			}
		};
	};

	/**
	 * Resolves the IPs off the main thread. A non-empty list is posted as SUCCESSIP; a null or
	 * empty list, or any exception, posts DNSERROR instead.
	 */
	public void setHttpip() {
		httpLists.clear();
		httpListsZhuji.clear();
		httpListsTongcheng.clear();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					ipList = IpChooseUtil.getIP("itrade.exchange.example");
					if (ipList != null && ipList.size() > 0) {
						Message msg = Message.obtain();
						msg.what = SUCCESSIP;
						msg.obj = ipList;
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(DNSERROR);
					}

				} catch (Exception e) {
					mHandler.sendEmptyMessage(DNSERROR);
					e.printStackTrace();
				}

			}
		}).start();

	}

	private static final int GETSERVERERROR = 404;
	
	public  static int sameIndex = 0;
	
	/**
	 * Picks servers at random and skips those already marked used. connIndex counts distinct
	 * failed servers, so the loop ends once every server was tried. Example with 3 IPs: index 1
	 * fails and is marked used, connIndex 1; index 1 comes up again and is skipped after a 50 ms
	 * sleep; two more failures bring connIndex to 3 and post CONN_FAIL. With an empty list the
	 * loop never runs.
	 */
	public class ThreadGetHttpIp extends Thread {
		private int type;

		@Override
		public void run() {
			super.run();
			int len = httpLists.size();
			// Try random, not yet used servers until one answers or all were tried
			while (connIndex != len) {
				int index = new Random().nextInt(len);
				boolean isU = httpLists.get(index).isUsed();
				if (!isU) {
					connIndex++;
					ip = httpLists.get(index).getIp();
					int port= httpLists.get(index).getPort();
					// Client code "0" and the timeOut field (500) make this a short probe, so a
					// dead server fails quickly.
					boolean conn = isConnect(ip, port, "0",
							organId, timeOut);
					if (conn) {
						Urls.setServer_ip(ip);
						Urls.setPort(port+"");
						sameIndex = index;
						if (httpListsZhuji.size() > 0&& httpListsTongcheng.size() > 0) {
							isType = type;
						}

						// The trailing slash matters: httpGetData appends request paths straight
						// onto this URL.
						aserApp.setUrl("http://" + ip +":"+ port + "/");
						mHandler.sendEmptyMessage(CONN_SUCCESS);

						return;
					} else {
						httpLists.get(index).setUsed(true);
					}
				}

				try {
					sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
			mHandler.sendEmptyMessage(CONN_FAIL);

		}
	}

	private static final int CONN_FAIL = 13;
	private static final int CONN_SUCCESS = 12;

	/**
	 * A server counts as reachable only if the post and the version-info parse both finish without
	 * an exception. The parsed list is kept in vcList and the result in isConnec.
	 */
	private boolean isConnect(String ip, int port,String clientcode,String organId, int timeOut) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientcode", clientcode);
		params.put("organId", organId);
		String path = "http://" + ip +":" +port+"/";
		
		try {	
			InputStream is = NetTool.post(path
					+ "wes/onlineUpgrade/showAPPInfo.do?", params, "UTF-8",timeOut);
			VersionCodeXmlPullParser parser = new VersionCodeXmlPullParser();
			vcList = parser.doParse(is);
			isConnec = true;
		} catch (Exception e) {
			isConnec = false;
			e.printStackTrace();
		}
		return isConnec;

	}

	int connIndex = 0;;

	/**
	 * Services start before the network check. With netState 0 only an error is reported.
	 * Otherwise the download runs on its own thread, and any exception it throws becomes
	 * GETSERVERERROR.
	 */
	private void setSomeData() {
		startService();
		getNowNetworkState();
		if (netState == 0) {
			errorOccure("当前无网络连接");
		} else {

			new Thread(new Runnable() {

			

				@Override
				public void run() {

					try {
						httpGetData();
					} catch (Exception e) {
						e.printStackTrace();
						Log.i("异常", e.toString());
						mHandler.sendEmptyMessage(GETSERVERERROR);

					}

				}
			}).start();
		}
	}

	private void startService() {
		serviceIntent = new Intent(context, PService.class);
		context.startService(serviceIntent);

		// PService is started on every call. MainService is started only while its isRun flag is
		// false.
		if (!MainService.isRun) {
			Intent service = new Intent(context, MainService.class);
			context.startService(service);
		}
	}

	/**
	 * Set by getNowNetworkState: 0 no connection, 1 wifi or a connection of another kind, 2 mobile
	 * data, 3 mobile data while roaming.
	 */
	public int netState = 0;
	private boolean failFlag = false;
	private int timeOut = 500;
	/**
	 * Resolves organId from the "organid" string resource through CPResourceUtil. Any failure here
	 * is reported through errorOccure.
	 */
	public TradeInit(Context context) {
		this.context = context;

		try {
			aserApp = AserApp.getInstance(context);
			sharedPrefUtil = new SharedPrefUtil(context, "data");
			organId = context.getResources().getString(CPResourceUtil.getStringId(context, "organid"));
		} catch (Exception e) {
			e.printStackTrace();
			errorOccure("连接服务器超时，请退出后重新连接");
		}
	}

	boolean isConnec = false;

	 /**
	  * Checks run in order of priority: no connection beats wifi, and wifi beats mobile. A
	  * connection that is neither wifi nor mobile data still gets 1. setSomeData ignores the
	  * returned text and reads netState instead.
	  */
	 private String getNowNetworkState(){
		 String aaaa = null;
		  boolean netwifi = HttpUtils.isWifiDataEnable(context);
		  Log.d("netState", "netwifi>>" + netwifi);
		
		  boolean isNetAvailable = HttpUtils.isNetworkAvailable(context);
			  Log.d("netState", "isNetAvailable>>" + isNetAvailable);

          boolean isNetConnected = HttpUtils.isNetworkConnected(context);
		  Log.d("netState", "isNetConnected>>" + isNetConnected);

		  boolean isNetRoaming = HttpUtils.isNetworkRoaming(context);
		  Log.d("netState", "isNetRoaming>>" + isNetRoaming);
		  boolean isMobileDataEnable = HttpUtils.isMobileDataEnable(context);
		  Log.d("netState", "isMobileDataEnable>>" + isMobileDataEnable);
		
		 if(!isNetConnected){
			 aaaa = "当前没有网络连接，请检查网络连接";
			 netState = 0;
		 }else if(netwifi){
			 aaaa = "当前网络在wifi环境下";
			 netState = 1;
		  }else if(isMobileDataEnable){
			   if(isNetRoaming){
				 aaaa = "当前网络处于漫游模式";
				 netState = 3;
			  }else{
				 aaaa = "当前网络环境为2g或3g模式下，可能产生数据费用";
				 netState = 2;
			  }
		 }else{
			 netState = 1;
		 }
		
		 return aaaa;
	 }

	private boolean isFileExist = false;

	/**
	 * With a cached file, the stored version is posted and the reply parsed. A non-empty version
	 * in the parser means the cache is stale, so the file is replaced with a fresh download, while
	 * the first reply still supplies the list. Otherwise the cache itself is parsed. With no
	 * cached file, version "1" is requested and the raw reply is only written to disk; handler
	 * case 1 parses it later. Success always posts GETFOURGOODS.
	 */
	private void httpGetData() {

		try {
			String filenameTemp = CreateFiles.createSDCardDir("DataCache")+ "/category" + ".xml";
			Log.d("filedemo", "filepath>> " + filenameTemp);
			File file = new File(filenameTemp);
			 if (file.isFile() && file.exists()) {
				 isFileExist = true;
				 Log.d("h4db", "file is exist??");
				 Map<String, String> params00 = new HashMap<String, String>();
				 // The version comes from the "data" preferences and defaults to "1" when no
				 // CVersion is stored.
				 String cVersion = sharedPrefUtil.getString("CVersion", "1");
				 Log.d("filedemo", "post version>>" + cVersion);
				 params00.put("version", cVersion);
				
				 InputStream is0 = NetTool.post(aserApp.getUrl()+"wes/product/getProductList.do",params00,"UTF-8");

				 CatalogInfosXmlPullParser sp = new CatalogInfosXmlPullParser();
				  clist = sp.doParse(is0, context);
				
				  String ver = CatalogInfosXmlPullParser.ver;
				
				  Log.d("h4db", "version>>>" + ver);
				
				  // A version in the response means the cached category file is outdated
				  if(ver != null && !"".equals(ver) && !ver.equals("null")){
					 if (file.delete()) {
						 Log.d("info", "cata 文件删除成功！");
					 } else {
						 Log.d("info", "cata 文件删除失败！");
					 }
					
					 Map<String, String> params11 = new HashMap<String, String>();
					 Log.d("filedemo", "post version>>" + cVersion);
					 params11.put("version", cVersion);
				
					 InputStream is1 = NetTool.post(aserApp.getUrl()+"wes/product/getProductList.do",params11,"UTF-8");
					
					 String txttemp = StreamTool.getStr(is1);
					 CreateFiles.createSDCardDir("DataCache");
					 CreateFiles.print("category", txttemp);
				
					 aserApp.setClist((ArrayList<CatalogInfo>) clist);
					 setTcode();
				
				 }else{
				
					 String cateStr =CreateFiles.read("DataCache", "category.xml");
					 Log.d("filedemo", ">>" + cateStr);
					 InputStream is = new ByteArrayInputStream(cateStr.getBytes());
					 CatalogInfosXmlPullParser s = new CatalogInfosXmlPullParser();
					 clist = s.doParse(is, context);
					 
					 CatalogInfosXmlPullParser.getVersion();
					
					 Log.d("filedemo", "clist>>" + clist.size());
					 aserApp.setClist((ArrayList<CatalogInfo>) clist);
					 setTcode();
					
				 }
			 }else{
				 
				 isFileExist = false;
				 Map<String, String> params00 = new HashMap<String, String>();
				 String cVersion = "1";
				 Log.d("filedemo", "post version>>" + cVersion);
				 params00.put("version", cVersion);
				
				 InputStream is0 = NetTool.post(aserApp.getUrl()+"wes/product/getProductList.do",params00,"UTF-8");

				 String txttemp = StreamTool.getStr(is0);
				 CreateFiles.createSDCardDir("DataCache");
				 CreateFiles.print("category", txttemp);
				 
			 }
			 mHandler.sendEmptyMessage(GETFOURGOODS);
			
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(GETSERVERERROR);
		}
	}

	 /**
	  * Chooses the last category whose type code equals "QILUCE", or index 0 if none matches.
	  * Example: codes [A, QILUCE, B] give position 1, and that category's products go to the app.
	  * The == test only speeds up the same-reference case before equals.
	  */
	 private void setTcode() {
	 String defultCode = "QILUCE";
	 int defultPos = 0;
	 if (clist != null) {
		 for (int i = 0; i < clist.size(); i++) {
			 if (defultCode == clist.get(i).getTypeCode()
					 || defultCode.equals(clist.get(i).getTypeCode())) {
				 defultPos = i;
			 }
		 }
	
		 products = clist.get(defultPos).getpList();
		 aserApp.setProducts((ArrayList<Product>) products);
	 }
	 }

}
