/*
 * Holds static server settings shared across the app: full trade servlet addresses, relative
 * endpoint and image paths, and mutable globals. Some paths carry their own query strings. The
 * server ip, port, TCP port and the jsession_id value are plain static fields set and read from
 * elsewhere; CapitalQueryFragment sends jsession_id with its requests. requestParamJson is one
 * shared JSON object, so every caller that writes to it sees the same instance.
 */
package com.mr.Aser.http;

import com.mr.Aser.util.AserJSONObject;

public class Urls {

	public static  final String SERVER_IP = "";
	
	/**
	 * These two addresses differ only in port; TRADE_ADD below starts out equal to TRADE_ADD3.
	 */
	public static  final String TRADE_ADD3 = "http://203.0.113.46:16957/mobileweb/mobileServlet";
	public static  final String TRADE_ADD4 = "http://203.0.113.46:16913/mobileweb/mobileServlet";
	
	
	/**
	 * This field is not final, so it can be reassigned at runtime, for example to TRADE_ADD4, and
	 * every later reader then uses the new value.
	 */
	public static String TRADE_ADD = "http://203.0.113.46:16957/mobileweb/mobileServlet";
	public static String feedback;
	/**
	 * The value ends with an open query parameter, so callers append the parameter's value
	 * directly.
	 */
	public static String LIVEROOM_PLAYURL = "http://webinar.vhall.com/appaction.php?module=inituser&email=";

	public final static int ADDRESS = 0;
	
	public final static int ADDRESS1 = 1;
	
	public final static int ADDRESS2 = 2;
	/**
	 * Starts at ADDRESS1 (1) of the three codes above; it is a mutable static shared by all
	 * readers.
	 */
	public static int address = ADDRESS1;

	// 连接url路径
	//新闻图片路径
	public static String NEWS_IMG_URL = "dasein/include/commentanalysis/img/";
	//新闻视频图片路径
	public static String GET_VIDEOS = "dasein/include/video/image/";
	//直播室图片路径
	public static String LIVE_IMG_URL = "wes/include/liveroom/room/image/";
	//报告图片路径
	public static final String REPORT_IMG_URL = "dasein/research/image/";
	//报告PDF路径
	public static final String REPORT_PDF_URL = "dasein/research/file/";
	//图片保存缓存路径
	public static final String ALLCACHE_FILE = "/lss";
	//下载路径
	public static final String UPDATA_DOWNLOAD = "dasein/download/";
	//获取更新接口
	public static final String GET_UPDATA="wes/onlineUpgrade/showAPPInfo.do?";
	
	public static final String GET_DOWN_URL = "http://www.app-download.example:8080/web/download/etrader.apk";
	//关于我们，常见问题
	public static final String GET_ABOUTOURS="wes/content/showContentByCode.do";
	//关于我们，关于我们
	public static final String GET_ABOUTCOMP="wes/onlineUpgrade/showcontactusbyoid.do";
	
	// json格式接口读写串
	public static AserJSONObject requestParamJson = new AserJSONObject();

	/**
	 * Fixed suffix text; callers append it after the JSON body.
	 */
	public static String requestParamEnd = "}@end@";

	// 登录验证
	public static final String GET_LOGIN = "wes/user/login.do";

	// 修改用户信息
	public static final String GET_UPDATA_USERINFO = "wes/user/updateUser.do";

	// 建议
	public static final String GET_ADVICEOURS= "wes/user/setAdvice.do";
	
	// 发布主播 wes/liveroom/sendLiveContent.do
	public static final String GET_ANCHOR_SENDLIVE = "wes/liveroom/sendLiveContent.do";

	// 提交跟单申请
	public static final String GET_APPLY_FOLLOW = "wes/documentary/saveDocumentaryApply.do";
	
	// 应募(跟单)人列表
	public static final String GET_FOLLOW_LIST = "wes/documentary/getMemberlist.do";
	
	// 首页跟单排行榜
	public static final String GET_FOLLOW_TOP = "wes/documentary/getIncomeTop.do";
	
	
	// 注册获取验证码
	public static final String GET_SENDVERCODE = "wes/user/getSendVerCode.do";

	// 注册
	public static final String GET_REGISTERUSER = "wes/user/registerUser.do";
	
	// 忘记密码
	public static final String GET_FORGET= "wes/user/resetPassword.do";
	/**
	 * 用户头像路径
	 */
	public static final String GET_USER_IMG_URL = "wes/include/member/image/";
	/**
	 * 设置内购权限
	 */
	public static final String GET_ORGANAPP = "wes/onlineUpgrade/appSet.do";

	// 获取产品列表
	public static final String GET_PRODUCTS = "wes/product/getProductList.do";

	// 获取四大商品数据
	public static final String GET_FOURGOODS="wes/market/getCodesLastMarket.do?code=XAU&code=XAG&code=USD&code=CONC";
	
	// 价格提醒历史列表
	public static final String GET_HISTORYNOTICE = "wes/pricewarn/showhistorylist.do";
	// 所有商品
	public static final String GET_ALLGOODS = "wes/market/getCodesLastMarket.do?code=LSAG5&code=XAU&code=AUT%2BD&code=AU0000&code=XAGUSD&code=AG1&code=HXSIA&code=ZAUCNY&code=USD";

	// 获取市场动态数据
	public static final String GET_QUOTATIONS = "wes/market/getCodesLastMarket.do";
	//获取日k线图
	public static final String GET_K_DATA = "wes/market/getCodeKLine.do";
	
	// 今日分时图数据
	public static final String GET_TS_DATA = "wes/market/getCodeTodayMinMarket.do";

	
	// 获取组合列表
	public static final String GET_EXCHANGE_GROUP = "wes/exchange/getExchangeList.do";
	
	// 获取市场公告列表
	public static final String GET_EXCHANGE_LIST = "wes/exchange/getExchangeNoticeByExchangeId.do";

	/**
	 * Holds the same path as GET_NEWSLIST, but it is not final, so it can be changed while
	 * GET_NEWSLIST cannot.
	 */
	public static  String GET_NEWS = "wes/news/getManyNewsList.do";
	//新闻列表
	public static final String GET_NEWSLIST = "wes/news/getManyNewsList.do";
	
	//相关性新闻
	public static String REQUIREDNEWS_URL = "dasein/include/requirednews/";
	//获取新闻分类
	public static final String GET_REQUIRENEWSLIST="wes/news/getRequireNewsList.do";
	//获取机构列表
	public static final String  GET_ORGANIZATION="wes/news/getOrganizationList.do";
	//资讯
	public static final String GET_DATASCANLIST="wes/news/getDataScanList.do";

	
	//深度评论列表 wes/news/getCommentAnalysisList.do
	public static final String  GET_COMMENTANALYSIS="wes/news/getCommentAnalysisList.do";
	//comment content接口 获取深度评论内容 wes/news/getCommentContent.do 
	public static final String  GET_COMMENTS="wes/news/getCommentContent.do";

	// 推送消息内容
	public static final String  GET_MSGCONTENT="wes/pushcontent/getpushinfobyid.do";
	
	//推送列表
	public static final String  GET_MSGLIST="wes/pushcontent/showlastpushinfo.do";
	
	//直播室进入
	public static final String  GET_LIVEROOM="/wes/news/getLiveRoomListByOrg.do";
	//我的直播室 
	public static final String  GET_LIVEROOM_MYROOMS="wes/liveroom/getStowedRoom.do";
	//我的直播室收藏直播室
	public static final String  GET_LIVEROOM_ADDORDESC="wes/liveroom/stowRoom.do";
	//进入直播室成员列表
	public static final String  GET_LIVEROOM_USERS="wes/liveroom/getUserOfRoom.do";
	//获取消息记录
	public static final String  GET_LIVEROOM_LIVEMSG="wes/liveroom/getHistoryLive.do";
	//好友动态
	public static final String GET_LIVEROOM_PROFICIENT="wes/liveroom/getProficientRecord.do";
	//获取互动信息
	public static final String GET_LIVEROOM_INFOMATION="wes/liveroom/getInteraction.do";
	//申请私密聊天室wes/liveroom/getPrivateRoomApply.do
	public static final String GET_PRIVATEROOMAPPLY="wes/liveroom/getPrivateRoomApply.do";
	//会员短版权详情 接口
	public static final String GET_MEMBERNOTICEDETIAL= "/wes/news/getMemberNoticeDetailById.do";
	//会员短版权列表
	public static final String GET_MEMBERNOTICE= "/wes/news/getMemberNoticeListByOrg.do";
	//评论html文章内容
	public static final String GET_COMMMSGDETIAL= "wes/news/getCommentOrgById.do";
	//评论分析列表：外汇和黄金评论分析
	public static final String GET_COMMMSGLIST= "wes/news/getCommentOrgList.do";
	
	//视频内容
		public static final String GET_VIDEO= "wes/news/getManyVideoList1.do";
	//价格提醒添加接口
	public static final String	GET_ADD_PRICENOTICE = "wes/pricewarn/add.do";
	//价格提醒添加删除接口
	public static final String	GET_DEL_PRICENOTICE = "wes/pricewarn/del.do";
	//价格提醒列表接口
	public static final String	GET_NOWNOTICE = "wes/pricewarn/showlist.do";

	//每日经济指标（日历数据）
	public static final String	GET_DAYECONOMICINDEX = "wes/calendar/getDayEconomicIndex.do";
	//一周经济指标（周计划中的日历）
	public static final String	GET_THEWEEKECONOMIC = "wes/calendar/getTheWeekEconomicIndexWP.do";
	
//  服务器ip
	public static String server_ip;
	/**
	 * The getters and setters below just read and write the public static fields, which can also
	 * be set directly without them.
	 */
	public static String getServer_ip() {
		return server_ip;
	}

	public static void setServer_ip(String server_ip) {
		Urls.server_ip = server_ip;
	}

	//服务器端口号
	public static String port;
	public static String getPort() {
		return port;
	}

	public static void setPort(String port) {
		Urls.port = port;
	}

	//跟单与平常一周模拟的是否登陆的标志
	/** jsessionid 存储是否登陆的标志*/
	public static String jsession_id;

	//跟单与平常一周模拟登陆的端口号
	public static int tcpPort;

	/**
	 * Stored as an int, unlike port above, which is a String.
	 */
	public static int getTcpPort() {
		return tcpPort;
	}

	public static void setTcpPort(int tcpPort) {
		Urls.tcpPort = tcpPort;
	}
	// 获取名家列表
	public static final String GET_RESEARCHREPORT = "wes/news/getResearchReportList.do";
	
	//实时期货
	public static final String  GET_ETFANDCFTC="wes/etf/getLastOneETF.do";
	//周期持仓量
	public static final String GET_ETF = "wes/etf/getETF.do";
	//ETF与CFTC基金
	public static final String GET_CFTC = "wes/etf/getCFTC.do";

}
