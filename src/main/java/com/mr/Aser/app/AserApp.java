/*
 * Keeps process-wide state in one lazily created instance: login data, commodity quotations,
 * screen and chart sizes, market series lists and the open activities. Callers get the instance
 * through getInstance, then read and write through plain getters and setters or the public fields
 * directly. The setters store the given references without copying, so a list passed in is shared
 * with every later reader. setTresult converts minutes to milliseconds, and exit finishes every
 * registered activity before ending the process.
 */
package com.mr.Aser.app;

import android.app.Activity;
import android.content.Context;

import com.mr.Aser.bean.AppSet;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.Commentcontent;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.DBQuotation;
import com.mr.Aser.bean.FirmInfo;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.KProductMarket;
import com.mr.Aser.bean.MinProduct;
import com.mr.Aser.bean.MinProductMarket;
import com.mr.Aser.bean.Others;
import com.mr.Aser.bean.Product;
import com.mr.Aser.bean.ShowMonisysteminfo;
import com.mr.Aser.bean.StoreRoom;
import com.mr.Aser.bean.User;
import com.mr.Aser.bean.UserT;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AserApp {
	/**
	 * Null until the first getInstance call; the same object is returned from then on.
	 */
	private static AserApp instance ; 
	private FirmInfo fInfo;
	private List<Commodity> quotations;
	private ArrayList<CatalogInfo> clist;
	private ArrayList<Product> products;
	private String[] codes;
	/**
	 * Public and mutable: addActivity appends to it, exit walks it, and setActivityList replaces
	 * it whole.
	 */
	public List<Activity> activityList = new LinkedList<Activity>();
	private User user;
	/**
	 * Static, so it is shared at class level and read without an instance; false until changed.
	 */
	public static boolean apply_noImage = false;
	private UserT userT;
	private String password ;
	/**
	 * Starts at 10 until setAserIndex changes it.
	 */
	private int aserIndex = 10 ;
	private long tradeTime;
	private int tradeCount;
	/**
	 * Held in milliseconds: 2 * 60 * 1000 = 120000, two minutes by default.
	 */
	private int tresult = 2 * 60 * 1000;
	private String url;

	
	/**
	 * Public fields, so callers may bypass the getters; both routes reach the same value.
	 */
	public List<MinProductMarket>  metalXAUTsList;
	public List<MinProductMarket>  metalXAGTsList;
	public List<MinProductMarket>  metalUSDTsList;
	public List<MinProductMarket>  metalCONCTsList;
	public  MinProduct pXAU;
	public  MinProduct pXAG;
	public  MinProduct pUSD;
	public  MinProduct pCONC;
	
	public List<GPAndShanghaiG> gpAndshGoldList;
	public List<GPAndShanghaiG> fourGoodsList;
	
	
	/**
	 * Screen and chart sizes are 0 until set and are stored as given with no unit conversion.
	 */
	public int screen_width;
	public int screen_high;
	public int kchart_width;
	public int kchart_high;
	public int targetchart_width;
	public int targetchart_high;
	public int etfchart_width;
	public int etfchart_high;
	
	public int kchart_land_width;
	public int kchart_land_high;
	public int targetchart_land_width;
	public int targetchart_land_high;
	
	public List<DBQuotation> dbQuotationList;
	public List<DBQuotation> h4QuotationList;
	
	
	private String lastId;

	public ShowMonisysteminfo systemInfo;
	private String nowCode;
	private String nowAnchorid;
	
	/**
	 * No access modifier, so classes in com.mr.Aser.app can reach these lists directly as well as
	 * through the getters.
	 */
	List<Commentcontent> commentList; 
	List<StoreRoom> storeRoomList; 
	List<AppSet> appSetList;
	

	
	private List<Others> other;
	/**
	 * Private so the only way to obtain an object is getInstance.
	 */
	private AserApp() {}

	
	

	/**
	 * Returns milliseconds, the unit setTresult stores.
	 */
	public int getTresult() {
		return tresult;
	}

	/**
	 * Takes minutes and stores milliseconds: setTresult(3) stores 180000, so feeding getTresult
	 * back in would multiply again; above 35791 minutes the int product overflows.
	 */
	public void setTresult(int tresult) {
		this.tresult = tresult * 60 * 1000;
	}

	/**
	 * ctx is never read; the first call creates the instance and later calls return it.
	 */
	public static AserApp getInstance(Context ctx) {
		if (instance == null) {
			instance = new AserApp();
		}
		return instance;
	}
	/* 添加Activity到容器中  */
    public void addActivity(Activity activity)  {    
		// No duplicate check: an activity added twice is listed twice and finished twice by exit.
		activityList.add(activity);    
	}    
	/* 遍历所有Activity并finish  */
	public void exit() {   
		// Finishes in insertion order and leaves the list as it is.
		for(Activity activity:activityList) {    
			activity.finish();
		}
		// Ends the process with status 0 right after the finish requests are made.
		System.exit(0); 
	} 
	/**
	 * The getters and setters from here on store and return the fields as they are, with no checks
	 * or conversion.
	 */
	public int getScreen_width() {
		return screen_width;
	}
	public void setScreen_width(int screen_width) {
		this.screen_width = screen_width;
	}
	public int getScreen_high() {
		return screen_high;
	}
	public void setScreen_high(int screen_high) {
		this.screen_high = screen_high;
	}
	public int getKchart_width() {
		return kchart_width;
	}
	public void setKchart_width(int kchart_width) {
		this.kchart_width = kchart_width;
	}
	public int getKchart_high() {
		return kchart_high;
	}
	public void setKchart_high(int kchart_high) {
		this.kchart_high = kchart_high;
	}
	public int getTargetchart_width() {
		return targetchart_width;
	}
	public void setTargetchart_width(int targetchart_width) {
		this.targetchart_width = targetchart_width;
	}
	public int getTargetchart_high() {
		return targetchart_high;
	}
	public void setTargetchart_high(int targetchart_high) {
		this.targetchart_high = targetchart_high;
	}
	public int getKchart_land_width() {
		return kchart_land_width;
	}
	public void setKchart_land_width(int kchart_land_width) {
		this.kchart_land_width = kchart_land_width;
	}
	public int getKchart_land_high() {
		return kchart_land_high;
	}
	public void setKchart_land_high(int kchart_land_high) {
		this.kchart_land_high = kchart_land_high;
	}
	public int getTargetchart_land_width() {
		return targetchart_land_width;
	}
	public void setTargetchart_land_width(int targetchart_land_width) {
		this.targetchart_land_width = targetchart_land_width;
	}
	public int getTargetchart_land_high() {
		return targetchart_land_high;
	}
	public void setTargetchart_land_high(int targetchart_land_high) {
		this.targetchart_land_high = targetchart_land_high;
	}
	public int getEtfchart_width() {
		return etfchart_width;
	}
	public void setEtfchart_width(int etfchart_width) {
		this.etfchart_width = etfchart_width;
	}
	public int getEtfchart_high() {
		return etfchart_high;
	}
	public void setEtfchart_high(int etfchart_high) {
		this.etfchart_high = etfchart_high;
	}
	public List<GPAndShanghaiG> getGpAndshGoldList() {
		return gpAndshGoldList;
	}
	public void setGpAndshGoldList(List<GPAndShanghaiG> gpAndshGoldList) {
		this.gpAndshGoldList = gpAndshGoldList;
	}
	public List<GPAndShanghaiG> getFourGoodsList() {
		return fourGoodsList;
	}
	public void setFourGoodsList(List<GPAndShanghaiG> fourGoodsList) {
		this.fourGoodsList = fourGoodsList;
	}
	public List<DBQuotation> getDbQuotationList() {
		return dbQuotationList;
	}
	public void setDbQuotationList(List<DBQuotation> dbQuotationList) {
		this.dbQuotationList = dbQuotationList;
	}
	public List<DBQuotation> getH4QuotationList() {
		return h4QuotationList;
	}
	public void setH4QuotationList(List<DBQuotation> h4QuotationList) {
		this.h4QuotationList = h4QuotationList;
	}
	/**
	 * Returns the live list, so entries added through it are finished by exit.
	 */
	public List<Activity> getActivityList() {
		return activityList;
	}
	/**
	 * Activities held only in the replaced list are no longer finished by exit.
	 */
	public void setActivityList(List<Activity> activityList) {
		this.activityList = activityList;
	}
	public List<MinProductMarket> getMetalXAUTsList() {
		return metalXAUTsList;
	}
	public void setMetalXAUTsList(List<MinProductMarket> metalTsList) {
		this.metalXAUTsList = metalTsList;
	}
	public List<MinProductMarket> getMetalXAGTsList() {
		return metalXAGTsList;
	}
	public void setMetalXAGTsList(List<MinProductMarket> metalXAGTsList) {
		this.metalXAGTsList = metalXAGTsList;
	}
	public List<MinProductMarket> getMetalUSDTsList() {
		return metalUSDTsList;
	}
	public void setMetalUSDTsList(List<MinProductMarket> metalUSDTsList) {
		this.metalUSDTsList = metalUSDTsList;
	}
	public List<MinProductMarket> getMetalCONCTsList() {
		return metalCONCTsList;
	}
	public void setMetalCONCTsList(List<MinProductMarket> metalCONCTsList) {
		this.metalCONCTsList = metalCONCTsList;
	}
	public MinProduct getpXAU() {
		return pXAU;
	}
	public void setpXAU(MinProduct pXAU) {
		this.pXAU = pXAU;
	}
	public MinProduct getpXAG() {
		return pXAG;
	}
	public void setpXAG(MinProduct pXAG) {
		this.pXAG = pXAG;
	}
	public MinProduct getpUSD() {
		return pUSD;
	}
	public void setpUSD(MinProduct pUSD) {
		this.pUSD = pUSD;
	}
	public MinProduct getpCONC() {
		return pCONC;
	}
	public void setpCONC(MinProduct pCONC) {
		this.pCONC = pCONC;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public UserT getUserT() {
		return userT;
	}
	public void setUserT(UserT userT) {
		this.userT = userT;
	}
	/**
	 * Held as the plain string it was given.
	 */
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public FirmInfo getfInfo() {
		return fInfo;
	}
	public void setfInfo(FirmInfo fInfo) {
		this.fInfo = fInfo;
	}
	/**
	 * SimHistorySimpleAdapter reads this list once when built to map trade codes to names;
	 * replacing it here leaves adapters already built on the old list.
	 */
	public List<Commodity> getQuotations() {
		return quotations;
	}
	public void setQuotations(List<Commodity> quotations) {
		this.quotations = quotations;
	}
	public List<Others> getOther() {
		return other;
	}
	public void setOther(List<Others> other) {
		this.other = other;
	}
	/**
	 * Stored as a long with no unit conversion.
	 */
	public long getTradeTime() {
		return tradeTime;
	}
	public void setTradeTime(long tradeTime) {
		this.tradeTime = tradeTime;
	}
	/**
	 * False until setLogin changes it; nothing else in this class sets it.
	 */
	private boolean isLogin = false;
	public boolean isLogin() {
		return isLogin;
	}
	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
	public String getLastId() {
		return lastId;
	}
	public void setLastId(String lastId) {
		this.lastId = lastId;
	}
	public int getTradeCount() {
		return tradeCount;
	}
	public void setTradeCount(int tradeCount) {
		this.tradeCount = tradeCount;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getNowCode() {
		return nowCode;
	}
	public void setNowCode(String nowCode) {
		this.nowCode = nowCode;
	}
	/**
	 * Static, unlike most of these fields, so they are read and set without getInstance; null
	 * until set.
	 */
	private static List<MinProductMarket> metalTS24List = null;
	private static List<MinProductMarket> metalTS48List = null;
	private static List<MinProductMarket> metalTS72List = null;
	
	
	public static List<MinProductMarket> getMetalTS24List() {
		return metalTS24List;
	}
	public static void setMetalTS24List(List<MinProductMarket> metalTS24List) {
		AserApp.metalTS24List = metalTS24List;
	}
	public static List<MinProductMarket> getMetalTS48List() {
		return metalTS48List;
	}
	public static void setMetalTS48List(List<MinProductMarket> metalTS48List) {
		AserApp.metalTS48List = metalTS48List;
	}
	public static List<MinProductMarket> getMetalTS72List() {
		return metalTS72List;
	}
	public static void setMetalTS72List(List<MinProductMarket> metalTS72List) {
		AserApp.metalTS72List = metalTS72List;
	}
	
	/**
	 * Each of these lists is null until its setter runs, so their getters can return null.
	 */
	private List<KProductMarket> markmaList = null;
	private List<KProductMarket> markWeekmaList = null;
	private List<KProductMarket> markMonthmaList = null;
	private List<KProductMarket> mark240maList = null;
	private List<KProductMarket> mark60maList = null;
	private List<KProductMarket> mark45maList = null;
	private List<KProductMarket> mark30maList = null;
	private List<KProductMarket> mark15maList = null;
	private List<KProductMarket> mark5maList = null;
	private List<KProductMarket> mark1maList = null;
	
	public List<KProductMarket> getMarkmaList() {
		return markmaList;
	}
	public void setMarkmaList(List<KProductMarket> markmaList) {
		this.markmaList = markmaList;
	}
	public List<KProductMarket> getMarkWeekmaList() {
		return markWeekmaList;
	}
	public void setMarkWeekmaList(List<KProductMarket> markWeekmaList) {
		this.markWeekmaList = markWeekmaList;
	}
	public List<KProductMarket> getMarkMonthmaList() {
		return markMonthmaList;
	}
	public void setMarkMonthmaList(List<KProductMarket> markMonthmaList) {
		this.markMonthmaList = markMonthmaList;
	}
	public List<KProductMarket> getMark240maList() {
		return mark240maList;
	}
	public void setMark240maList(List<KProductMarket> mark240maList) {
		this.mark240maList = mark240maList;
	}
	public List<KProductMarket> getMark60maList() {
		return mark60maList;
	}
	public void setMark60maList(List<KProductMarket> mark60maList) {
		this.mark60maList = mark60maList;
	}
	public List<KProductMarket> getMark45maList() {
		return mark45maList;
	}
	public void setMark45maList(List<KProductMarket> mark45maList) {
		this.mark45maList = mark45maList;
	}
	public List<KProductMarket> getMark30maList() {
		return mark30maList;
	}
	public void setMark30maList(List<KProductMarket> mark30maList) {
		this.mark30maList = mark30maList;
	}
	public List<KProductMarket> getMark15maList() {
		return mark15maList;
	}
	public void setMark15maList(List<KProductMarket> mark15maList) {
		this.mark15maList = mark15maList;
	}
	public List<KProductMarket> getMark5maList() {
		return mark5maList;
	}
	public void setMark5maList(List<KProductMarket> mark5maList) {
		this.mark5maList = mark5maList;
	}
	public List<KProductMarket> getMark1maList() {
		return mark1maList;
	}
	public void setMark1maList(List<KProductMarket> mark1maList) {
		this.mark1maList = mark1maList;
	}
	public ArrayList<CatalogInfo> getClist() {
		return clist;
	}
	public void setClist(ArrayList<CatalogInfo> clist) {
		this.clist = clist;
	}

	public ArrayList<Product> getProducts() {
		return products;
	}
	public void setProducts(ArrayList<Product> products) {
		this.products = products;
	}
	/**
	 * Returns the array itself, so changes to its elements are seen by every holder.
	 */
	public String[] getCodes() {
		return codes;
	}
	public void setCodes(String[] codes) {
		this.codes = codes;
	}
	public int getAserIndex() {
		return aserIndex;
	}
	public void setAserIndex(int aserIndex) {
		this.aserIndex = aserIndex;
	}
	public ShowMonisysteminfo getSystemInfo() {
		return systemInfo;
	}
	public void setSystemInfo(ShowMonisysteminfo systemInfo) {
		this.systemInfo = systemInfo;
	}
	public String getNowAnchorid() {
		return nowAnchorid;
	}
	public void setNowAnchorid(String nowAnchorid) {
		this.nowAnchorid = nowAnchorid;
	}
	public List<Commentcontent> getCommentList() {
		return commentList;
	}
	public void setCommentList(List<Commentcontent> commentList) {
		this.commentList = commentList;
	}
	public List<StoreRoom> getStoreRoomList() {
		return storeRoomList;
	}
	public void setStoreRoomList(List<StoreRoom> storeRoomList) {
		this.storeRoomList = storeRoomList;
	}
	public List<AppSet> getAppSetList() {
		return appSetList;
	}
	public void setAppSetList(List<AppSet> appSetList) {
		this.appSetList = appSetList;
	}
	
}
