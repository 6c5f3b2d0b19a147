/*
 * Holds this app's service endpoints, web page and WebSocket addresses, cache key names and
 * navigation codes, together with helpers that build the common parameters sent with requests.
 * Those parameters carry the device id, the user id (or "0" when logged out), a millisecond
 * timestamp, the stored token and an AES-encrypted signature over the timestamp, app name and
 * device id. getPublicParams returns them as a map, and getStringParams returns them as a query
 * string. REQ_PUBLIC_PARAMS keeps one such query string, built once when the class initializes.
 * setYDYLconfig configures the trade SDK singleton with quotation and trade links and market
 * settings.
 */
package com.dorvelor.mobileapp.http;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.dorvelor.mobileapp.base.AESOperator;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.utils.SharedPreferencesUtils;
import com.pridevan.android.api.WGTradeSdk;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Api {

    // 设备token
    public static String Token = SharedPreferencesUtils.getString("token",
            SharedPreferencesUtils.datastore);

    /**
     * Base for every HTTP endpoint below. It ends in a slash, so each path is simply appended, and
     * changing this one value moves all of them at once.
     */
    public static final String HTTP = "http://api.example/";

    public static final String LOGIN = HTTP + "Login/PasswordLogin";
    // 绑定直播间
    public static final String BINDTEXTLIVE = HTTP
            + "LiveList/BindCharacterLiveRoom";
    // 头像上传
    public static final String UPLOADHEAD = HTTP
            + "UserManage/UploadHead";
    // 修改个人信息
    public static final String UPDATEPROFILE = HTTP
            + "Profile/UpdateProfile";
    public static final String BINDPHONE = HTTP
            + "Profile/BindMobile";
    // 重置密码
    public static final String RESETPASSWORD = HTTP
            + "Profile/ResetPassword";
    // 绑定视频直播间
    public static final String VIDEOUSERLIVEROOM = HTTP
            + "Profile/BindVideoUserLiveRoom";
    // 点击统计
    public static final String CLICKCOUNT = HTTP
            + "ActivityManage/GetClickCount";
    // 活动管理
    public static final String Exercise = HTTP
            + "ActivityManage/GetActivityManage";
    // 获取版本更新
    public static final String UPDATEVERSION = HTTP
            + "AppToken/GetAppVersion";
    // 获取客户端token
    public static final String AppToken = HTTP
            + "AppToken/GetClientToken";
    public static final String CHANGEPASSWORD = HTTP + "Profile/ModifyPassword";

    // 获取个人资料
    public static final String GETPROFILE = HTTP + "Profile/GetProfile";
    // 添加反馈
    public static final String FEEDBACK = HTTP + "FeedBack/MakeComment";

    // cache
    public static final String CACHE_EXPERTPOINT = "expertpoint_two";
    /**
     * Cache keys are plain strings, and suffixes such as "_two" and "_SR" are part of the key. A
     * changed value no longer matches anything stored under the old string.
     */
    public static final String CACHE_IMPORTANCENEWS = "importancenews_two";
    public static final String CACHE_CALENDAR = "calendar_two";
    public static final String CACHE_CALENDARSCHEDULE = "calendarschedule";
    public static final String CACHE_MARKET = "market";
    public static final String CACHE_MARKETLIST = "marketlist";
    public static final String CACHE_INFORMATION = "information";
    public static final String CACHE_REFERENCE = "reference";
    public static final String CACHE_VIEWPOINT = "viewpoint";
    public static final String CACHE_COMPOSITE = "composite_two";
    public static final String CACHE_KMINE = "kminute_SR";
    public static final String CACHE_KLINE = "kline_SR";
    public static final String CACHE_CLASSROOM = "websocket";
    public static final String CACHE_BANNER = "banner";
    public static final String CACHE_OPTIONAL = "optional";

    public static final String CACHE_PRODUCTS = "products";

    public static final String CACHE_WEB_SOCKET = "web_socket";

    public static final String CACHE_DEAL = "deal";

    public static final String CACHE_DEAL_BY_USERID = "deal_by_userid";

    // 行情列表导航首牛推荐
    public static final String CACHE_PRODUCTS_HOME = "products_home";

    // 导航栏选中
    public static final String STATE_JUMP = "YS";
    /**
     * Navigation selection codes. Each of the twelve STATE_JUMP constants holds a distinct string,
     * so matching them with equals never confuses two of them.
     */
    public static final String STATE_JUMP1 = "ZX";
    public static final String STATE_JUMP2 = "JY_QL";
    public static final String STATE_JUMP3 = "JY_YDYL";
    public static final String STATE_JUMP4 = "JY_JGS";
    public static final String STATE_JUMP5 = "JY_YGS";
    public static final String STATE_JUMP6 = "FX";
    public static final String STATE_JUMP7 = "FX_TZKT";
    public static final String STATE_JUMP8 = "FX_XSXY";
    public static final String STATE_JUMP9 = "FX_ZXZQ";
    public static final String STATE_JUMP10 = "FX_ZBDT";
    public static final String STATE_JUMP11 = "WD_HD";
    // 发送验证码
    public static final String SMS = HTTP + "SMS/SMS";
    // 发送短信
    public static final String SENDSMS = HTTP + "SMS/SendSMS";
    // 文字舆情
    public static final String TEXTDATA = HTTP
            + "LiveList/GetCharacterLiveData";
    // 文字舆情(userid)
    public static final String TEXTDATAUSERID = HTTP
            + "LiveList/GetCharacterLiveDataByUserId";

    // 图片地址
    public static final String IMAGEURL = "http://img.example";
    // 表情图片地址
    public static final String EXPRESSION = "http://img.example/images/Smiley/";
    /**
     * These are extension suffixes only, and they already carry the leading dot, so they are
     * appended directly to a name.
     */
    public static final String GIF = ".gif";
    public static final String PNG = ".png";

    // 文字舆情讲师主题直播间信息
    public static final String TEXTFEED = HTTP
            + "TimelySuggest/GetTimelySuggestInfo";
    // 视频舆情讲师主题直播间信息
    public static final String VEDIOFEED = HTTP
            + "TimelySuggest/GetVedioTimelySuggestInfo";
    // 文字精粹
    public static final String TEXTCREAM = HTTP
            + "LiveList/GetQuintessenceData";
    // 文字直播间直播通知
    public static final String TEXTTHEME = HTTP
            + "LiveNoticeAndTheme/GetLiveNoticeAndTheme";

    // 视频直播
    public static final String LIVE = HTTP + "LiveList/GetLiveList";
    // 课表信息根据RoomId
    public static final String GETBYROOMID = HTTP
            + "Schedule/GetByRoomId";
    // 上传用户问题
    public static final String TEXTADVISORY = HTTP
            + "LiveList/CommitMyNews";

    /**
     * These WebSocket addresses share one host and differ only by port, so moving the server means
     * editing each line, including the index stream below.
     */
    public static final String GENERAL_WEBSOCKET = "ws://203.0.113.10:8029";
    public static final String PRODUCT_WEBSOCKET = "ws://203.0.113.10:8040";
    public static final String INTERNATION_WEBSOCKET = "ws://203.0.113.10:8026";
    public static final String QILU_WEBSOCKET = "ws://203.0.113.10:8030";
    public static final String YIDAIYILU_WEBSOCKET = "ws://203.0.113.10:8028";

    // 综合主指数
    public static final String INTER_INDEX_NUM_WEBSOCKET = "ws://203.0.113.10:8027";

    // 记录员工/经纪公司H5登录数据统计
    public static final String DATA_STATISTICS = HTTP
            + "/ViewLogsStatistics/Logs";

    // 当前用户是否绑定真实账户
    public static final String BINDREALACCOUNT = HTTP +
            "TradeInfo/BindRealAccount";

    // 手机注册
    public static final String REGISTER = HTTP
            + "UserRegister/Register";

    // 账户验证
    public static final String ACCOUNTVALIDATE = HTTP
            + "UserRegister/AccountValidate";

    // 消息数量
    public static final String GETMSGCOUNT = HTTP + "MyMessage/GetUnreadMsgCount";

    // 消息列表
    public static final String MESSAGE = HTTP + "MyMessage/GetMyMessageByUserId";

    // 更新消息状态
    public static final String MSGSTATUS = HTTP + "MyMessage/UpdateMsgStatus";

    // 获取启动屏图片数据
    public static final String GETADVERTISEMENT = HTTP + "News/GetAdvertisement";

    // 下载交易软件
    public static final String DOWNlOAD_DEALSOFT = HTTP + "News/DownloadDealSoft";

    // 投资课堂
    public static final String INVRSTCLASS = HTTP + "News/GetInvestment";

    // 文章列表
    public static final String GETARTICLELIST = HTTP + "News/GetArticleList";

    // 用户资产
    public static final String GETUSERASSETS = HTTP + "UserAssets/GetUserAssetsByAccount";

    // 获取底部推送信息
    public static final String GETNESFLASH = HTTP
            + "News/GetNewsFlash";

    // 获取重要资讯列表
    public static final String GETINFORMATIONLIST = HTTP
            + "News/GetInformationList";

    // 获取机构观点
    public static final String GETCHIEFVIEWPOINT = HTTP
            + "News/GetChiefViewpoint";

    public static final String GETCITYDATA = HTTP + "News/GetCityData";

    public static final String GETSECRETNEWS = HTTP + "News/GetSecretNews";

    public static final String GETECONOMICCALENDAR = HTTP
            + "News/GetEconomicCalendar";

    // 获取品种数据
    public static final String OPTIONAL_PRODUCTS = HTTP + "/MarketInfo/MarketInfo/GetUserProductsByUserId_SR";

    //新K线
    public static final String NEW_K = HTTP + "MarketInfo/KLine/GetLatestKLineData";

    // 获取机构与品种
    public static final String GETALLPRODUCTS = HTTP
            + "MarketInfo/MarketInfo/GetAllOrganizationAndProduct_SR";

    // 获取机构自选的品种列表
    public static final String GETUSEROPTIONALPRODUCTS = HTTP
            + "UserOptionalProducts/GetUserOptionalProducts";

    // 设置机构自选的品种
    public static final String SETMANAGEUSEROPTIONALPRODUCTS = HTTP
            + "UserOptionalProducts/SetManageUserOptionalProducts";

    // 根据机构号与时分图的标识号(code)获取时分图数据
    public static final String MINUTES = HTTP
            + "Quotation/GetRealTimePrice";

    public static final String NEWMINUTES = HTTP
            + "MarketInfo/MarketInfo/ProductTimeShare_SR";

    // 根据机构号与k线图的标识号(code)获取过去时间内的K线图数据集
    public static final String KLINE = HTTP + "Quotation/GetCandlestick";

    public static final String NEWKLINE = HTTP + "MarketInfo/MarketInfo/GetCandlestick_SR";

    /**
     * INFORMATIONCONTENT resolves to the same path as GETARTICLELIST, while INFORMATIONTAB uses
     * the _New path.
     */
    public static final String INFORMATIONCONTENT = HTTP + "News/GetArticleList";
    public static final String INFORMATIONTAB = HTTP + "News/GetArticleList_New";
    // 根据机构号获取所有品种
    public static final String GETALLPRODUCTSBYORGANIZATIONCODE = HTTP
            + "/MarketInfo/MarketInfo/GetAllProductsByOrganizationCode_SR";
    // 默认品种获取的接口
    public static final String DEFAULT_PRODUCTS = HTTP + "/MarketInfo/MarketInfo/GetDefaultProducts_SR";
    // 设置账户信息推送状态
    public static final String SETPUSHSTATUS = HTTP
            + "UserMsgPushSet/SetPushStatus";
    // 获取账户信息推送状态
    public static final String GETUSERMSGPUSHSET = HTTP
            + "UserMsgPushSet/GetUserMsgPushSetByUserId";
    // 获取账户信息
    public static final String PROFILELOGIN = HTTP
            + "Profile/GetEntityByAccountAndPass";
    // 交易逻辑新
    public static final String EXCHANGE_INFO = HTTP
            + "ExchangeInfo/GetExchangeInfo";

    // 交易逻辑新
    public static final String EXCHANGE_INFO_BY_USERID = HTTP
            + "ExchangeInfo/GetExchangeInfoByUserId";

    // 交易逻辑新
    public static final String FEED_EXCHANGE_INFO = HTTP
            + "MarketInfo/MarketInfo/GetOrganization";

    // h5
    public static final String H5_URL = "http://web.example";
    // 关于我们
    public static final String H5_ABOUT = H5_URL + "/views/others/about.html";
    // 分享
    public static final String SHARE = H5_URL
            + "/views/others/share.html?MobileType=1";
    // 精华
    public static final String H5_JINGHUA_DETAIL = H5_URL
            + "/views/others/jh_detail.html";
    // 免责声明
    public static final String H5_POLICY = H5_URL + "/views/others/fwtk.html";
    // 用户等级
    public static final String H5_LEVEL = H5_URL + "/views/others/level.html";
    //一带一路开户
    public static final String H5_YDYL_OPEN = H5_URL + "/views/ydyl/yd_per.html";
    //齐鲁开户
    public static final String H5_QILU_OPEN = H5_URL + "/views/qilu/open.html";
    /**
     * ---------------商品详情--------------------
     */
    // 资讯详情
    public static final String H5_DETAILS = H5_URL + "/views/others/detail.html";
    // 建议
    public static final String H5_DETAILS_POINT = H5_URL
            + "/views/others/suggest.html";
    // 策略参考
    public static final String H5_DETAILS_REFERENCE = H5_URL
            + "/views/others/nc_detail.html";
    // 主题详情
    public static final String H5_THEME_DETAIL = H5_URL
            + "/views/others/zt_detail.html";
    // 闪电购买
    public static final String H5_DETAILS_BUY = H5_URL
            + "/views/others/flash_detail.html";
    /**
     * Mutable process-wide flag that starts true and can be changed by any class.
     */
    public static boolean IS_LIVE_ACTIVITY = true;
    // 公共参数
    public static final String REQ_PUBLIC_PARAMS = getStringParams();
    //齐鲁宝自动交易地址
    public static final String TRADE_LINK = "http://trade.exchange.example:9090/tradeweb";
    //齐鲁宝查询地址
    public static final String QUOTATION_LINK = "http://quote.exchange.example:9180/quotation_query/query.do";


    //一带一路参数配置
    public static void setYDYLconfig(Context context) {
        // Any exception from the SDK is caught and printed below. A failure part-way therefore
        // leaves the settings made before it in place, and the caller gets no error.
        try {
            WGTradeSdk.getInstance().init(context);
            WGTradeSdk.getInstance().addQuotationLink(QUOTATION_LINK);
            WGTradeSdk.getInstance().addTradeLink(TRADE_LINK);
            // These lines set the live environment name and market id first. The check below
            // overrides both, so it has to stay after them.
            WGTradeSdk.getInstance().setMarketName("一带一路");//市场名称
            WGTradeSdk.getInstance().setEnvName("实盘");//环境名称
            WGTradeSdk.getInstance().setMarketId(6010);
            // When the quotation link contains that host, a long toast is shown, and the
            // environment name and market id are replaced with the simulated-trading ones.
            if (QUOTATION_LINK.contains("203.0.113.20")){
                Toast.makeText(context, "模拟盘", Toast.LENGTH_LONG).show();
                WGTradeSdk.getInstance().setEnvName("模拟盘");//环境名称
                WGTradeSdk.getInstance().setMarketId(1010);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * 得到公共请求参数。
     * @param tag 日志标签
     * @return 请求参数
     */
    public static HashMap<String, String> getPublicParams(String tag) {
        // A fresh map is built on each call. The timestamp is read once and used both as TimesTamp
        // and inside the signed text. For example, timestamp 123 and device id d give the text
        // 123MOBILECLIENTd, which is AES-encrypted and then URL-encoded.
        HashMap<String, String> params =new HashMap<String, String>();
        try {
            long timesTamp = System.currentTimeMillis();
            params.put("UUId", App.getDeviceId_2());
            // Logged-out users are sent as UserId "0".
            if (UserManager.getInstance().isLogin()) params.put("UserId", UserManager.getInstance().getLoginUser().getUserId());
            else params.put("UserId", "0");
            params.put("TimesTamp", timesTamp + "");
            // Token is the static field loaded from preferences when Api first initializes, so a
            // newly saved token must also be assigned to Api.Token. If it is null, the encode call
            // throws and the map comes back holding only UUId, UserId and TimesTamp.
            params.put("Token", URLEncoder.encode(Token, "UTF-8"));
            params.put("Signature", URLEncoder.encode(AESOperator.getInstance().encrypt(timesTamp + "MOBILECLIENT" + App.getDeviceId_2()), "UTF-8"));
            params.put("AppName", "MOBILECLIENT");
            // Only Token and Signature are URL-encoded; the other values go into the map as they
            // are. AppVersion appears only in this map form, because getStringParams leaves it
            // out.
            params.put("AppVersion", App.getAppVersionName());
            params.put("MobileType", "1");
            params.put("RegisterSource", "4");
            params.put("ChannelSource", App.getChannelName(App.getInstance().getApplicationContext()));
            params.put("UmengID", SharedPreferencesUtils.getString(SharedPreferencesUtils.DEVICEID, ""));
            // Only the key names are logged, not the values.
            Log.w("Api_"+tag, "请求参数："+params.keySet());
        } catch (Exception e) {
            // Exceptions are swallowed here, so callers receive whatever entries were put before
            // the failure instead of an error.
            e.printStackTrace();
        }
        return params;
    }


    /**
     * One map shared across the whole process. The reference is final, but entries can be changed
     * by any caller, and a plain HashMap gives no coordination between threads.
     */
    public static final Map<String, Boolean> checkBoxState = new HashMap<>();

    /**
     * Joins organization code, id and encoding into a data address; for example, ("A","B","c")
     * ends in /A/B_c. None of the parts is URL-encoded.
     */
    public static String getK(String OrganizationCode, String id, String encoding) {
        return  "http://data.example/" + OrganizationCode + "/" + id + "_" + encoding;
    }

    /**
     * Builds the same fields as getPublicParams, without AppVersion, as a query string that starts
     * with "?". REQ_PUBLIC_PARAMS calls this during class initialization and keeps that single
     * result, so its timestamp, signature and user id never change afterwards. Token is already
     * set at that point only because it is declared above REQ_PUBLIC_PARAMS. Moving it below would
     * make it null there, and the encode call would then fail.
     */
    public static String getStringParams() {
        // This logs the login state on every call, including the call made while the class is
        // still initializing.
        Log.w("Api", "UserManager.getInstance().isLogin()="+UserManager.getInstance().isLogin());
        StringBuffer urlBuffer = new StringBuffer();
        try {
            long timesTamp = System.currentTimeMillis();
            urlBuffer.append("?");
            urlBuffer.append("UUId=" + App.getDeviceId_2());
            urlBuffer.append("&UserId=");
            // The user id is appended without encoding, and logged-out users get 0.
            if (UserManager.getInstance().isLogin()) urlBuffer.append(UserManager.getInstance().getLoginUser().getUserId());
            else urlBuffer.append("0");
            urlBuffer.append("&TimesTamp=" + timesTamp);
            // Example result when logged out: ?UUId=d&UserId=0&TimesTamp=123&Token=... then
            // &Signature=..., followed by the fixed AppName, MobileType and RegisterSource pairs.
            urlBuffer.append("&Token=" + URLEncoder.encode(Token, "UTF-8"));
            urlBuffer.append("&Signature="
                    + URLEncoder.encode(AESOperator.getInstance().encrypt(timesTamp + "MOBILECLIENT" + App.getDeviceId_2()), "UTF-8"));
            urlBuffer.append("&AppName=MOBILECLIENT");
            urlBuffer.append("&MobileType=1");
            urlBuffer.append("&RegisterSource=4");
            // ChannelSource and UmengID are appended exactly as read, with no URL encoding.
            urlBuffer.append("&ChannelSource=" + App.getChannelName(App.getInstance().getApplicationContext()));
            // 友盟推送ID
            urlBuffer.append("&UmengID="+SharedPreferencesUtils.getString(SharedPreferencesUtils.DEVICEID, ""));
        } catch (Exception e) {
            // On an exception, the partial string built so far is returned. For example, a null
            // token yields just ?UUId=d&UserId=0&TimesTamp=123.
            e.printStackTrace();
        }

        return urlBuffer.toString();
    }
}
