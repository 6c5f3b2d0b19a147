/*
 * Server replacement (not part of the app): the host app's content endpoints, answered from a small plain set
 * built here: news columns and articles (the news endpoints answer, as the app's GsonUtils expects, with the
 * JSON text of {status, entity} inside the Data string), internal references, viewpoints, the classroom,
 * the economic calendar, activities, messages, and the live rooms with their text live, essence, themes,
 * trade suggestions and schedules. Questions sent to a room and room bindings are kept.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class HostContent {
    /** Columns: id, name, flag or grade. 50-52 are the news tabs, 60-61 internal references (grade). */
    private static final String[][] COLUMNS = {{"50", "全球要闻", "1"}, {"51", "商品资讯", "2"}, {"52", "交易所公告", "1"},
            {"60", "早间内参", "1"}, {"61", "VIP内参", "6"}, {"70", "快讯", ""}, {"80", "首席观点", ""}, {"89", "专家观点", ""}};
    /** Live rooms: id, type (1 video, 2 text), name, relation id, authority. */
    private static final String[][] ROOMS = {{"1", "1", "财经视频直播间", "11", "1"}, {"2", "2", "商品文字直播间", "201", "1"},
            {"3", "1", "VIP策略直播间", "102", "6"}};
    private static final String[][] EVENTS = {{"09:30", "中国CPI年率", "中国", "CNY", "3", "2.1%", "2.0%"},
            {"14:00", "德国GDP季率", "德国", "EUR", "2", "0.3%", "0.2%"}, {"16:30", "英国失业率", "英国", "GBP", "2", "4.2%", "4.2%"},
            {"20:30", "美国非农就业人数", "美国", "USD", "3", "18.7万", "17.0万"},
            {"22:00", "美国ISM制造业指数", "美国", "USD", "2", "49.0", "49.5"}};
    private static final String TEACHER = "示例讲师01", HEAD = HostApi.MEDIA + "/img/teacher.png";

    private final Market market;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final List<Map<String, Object>> messages = new ArrayList<>();
    private final List<Map<String, Object>> articles = new ArrayList<>();
    private final List<Map<String, Object>> rooms = new ArrayList<>();
    private final List<Map<String, Object>> posts = new ArrayList<>();
    private final List<Map<String, Object>> themes = new ArrayList<>();
    private final List<Map<String, Object>> suggestions = new ArrayList<>();
    private final Map<String, Integer> clicks = new HashMap<>();

    HostContent(Market market) {
        this.market = market;
        long now = Market.now();
        int id = 1;
        for (String[] c : COLUMNS) {
            for (int k = 0; k < 30; k++, id++) {
                Market.Product p = market.products.get(k % market.products.size());
                String title = c[1] + "：" + p.name + (k % 2 == 0 ? "震荡上行，关注上方压力" : "承压回落，关注下方支撑");
                String time = String.valueOf(now - (30 - k) * 3600L);
                articles.add(map("id", String.valueOf(id), "typeid", c[0], "title", title, "shorttitle", p.name,
                        "description", title + "。" + p.name + "最新报价 " + market.price(p, now - (30 - k) * 3600L) + "。",
                        "body", c[0].equals("80") ? HostApi.MEDIA + "/video/" + id + ".mp4" : title, "pathurl", "http://h5.example/views/others/detail.html?cid=" + c[0] + "&id=" + id,
                        "pubdate", time, "senddate", time, "writer", TEACHER, "headimg", HEAD,
                        "litpic", HostApi.MEDIA + "/img/news.png", "tags", k % 5 == 0 ? "重要" : "",
                        "grade", new String[] {"1", "3", "6"}[k % 3]));
            }
        }
        String[][] msgs = {{"欢迎使用", "欢迎您的到来，行情、资讯、直播一应俱全。", "2", "SY"},
                {"全球要闻已更新", "点击查看今日要闻。", "1", "50_30"}, {"新手学院上线", "从入门到进阶的交易课程。", "2", "FX_XSXY"},
                {"直播动态", "分析师正在直播，欢迎进入直播间。", "2", "FX_ZBDT"}};
        for (int i = msgs.length - 1; i >= 0; i--) {
            messages.add(map("Id", i + 1, "Title", msgs[i][0], "DetailContent", msgs[i][1], "ContentType", 1,
                    "PushMsgType", "1", "PushScope", 1, "PushTimeType", 1, "PushStatus", 1,
                    "CreateTime", date(now - (4 - i) * 86400L, "yyyy-MM-dd HH:mm:ss"),
                    "OpenType", Integer.parseInt(msgs[i][2]), "OpenURL", msgs[i][3]));
        }
        int post = 1, sid = 1;
        for (String[] room : ROOMS) {
            rooms.add(map("Id", Integer.parseInt(room[0]), "LiveRoomImgURL", HostApi.MEDIA + "/img/room" + room[0] + ".png",
                    "LiveRoomType", Integer.parseInt(room[1]), "LiveRoomName", room[2], "LiveRoomDescrtiption", room[2],
                    "LiveRoomLecture", TEACHER, "LiveDatetime", "09:00-21:00", "LiveStatus", 2, "LiveRoomRelationID", room[3],
                    "LiveRoomAuthority", Integer.parseInt(room[4]), "LiveRoomSort", Integer.parseInt(room[0]),
                    "IsEnabled", 1, "EndTime", 0, "Company1", "QILU", "Company2", "YIDAIYILU", "Company3", "GUOJI",
                    "TratePrudent1", "QLAG", "TratePrudent2", "YDOIL", "TratePrudent3", "XAUUSD",
                    "TimetableURL", HostApi.MEDIA + "/img/timetable.png", "IsScreen", 0,
                    "BindLiveRoomLevel", Integer.parseInt(room[4]), "IsVIP", room[4].equals("6") ? 1 : 0,
                    "AttendeeJoinPass", "1234", "Note", "", "LiveRoomImgURL_B", HostApi.MEDIA + "/img/room_bg.png",
                    "LiveDescription", room[2] + "，" + TEACHER + "每日解读行情。"));
            for (int k = 0; k < market.products.size(); k++) {
                Market.Product p = market.products.get(k);
                long t = now - (market.products.size() - 1 - k) * 1800L;
                double price = market.price(p, t);
                posts.add(map("ID", post++, "TimesTamp", String.valueOf(t), "SpeakerId", "1", "Speaker", TEACHER,
                        "SpeakerTitle", "首席分析师", "UserId", "", "UserName", "", "Question", "", "LiveType", 1,
                        "LiveRoomId", room[3], "AnswerURL", HEAD, "ImgContent", k % 4 == 0 ? "/img/chart_" + p.code + ".png" : "", "CreateTime", date(t, "yyyy-MM-dd HH:mm:ss"),
                        "AnswerContent", p.name + "目前在 " + price + " 附近运行，短线关注 " + Market.round(price * 0.99, 2) + " 支撑。"));
                boolean buy = k % 2 == 0;
                suggestions.add(map("Id", sid++, "OrganizationCode", p.org, "Call_Status", 1, "Call_Roomid", room[3],
                        "Call_Roomname", room[2], "Call_Username", TEACHER, "Call_Userid", "1", "Call_Varieties", p.name,
                        "Call_Varietiescode", p.code, "Call_Direction", buy ? "买入" : "卖出", "Call_Position", "10%",
                        "Call_Price_Into", price, "Call_Price_Stop", Market.round(price * (buy ? 0.99 : 1.01), 2),
                        "Call_Price_Target", Market.round(price * (buy ? 1.02 : 0.98), 2), "Timestamp", t, "Note", "",
                        "Call_Description", p.name + (buy ? "买入" : "卖出") + " " + price + "，止损 "
                                + Market.round(price * (buy ? 0.99 : 1.01), 2) + "，目标 " + Market.round(price * (buy ? 1.02 : 0.98), 2),
                        "Call_Createtime", date(t, "yyyy-MM-dd HH:mm:ss"), "AnswerURL", HEAD));
            }
            for (int k = 1; k <= 4; k++) {
                long t = now - (5 - k) * 7200L;
                themes.add(map("Id", themes.size() + 1, "PId", 0, "Sync_Id", themes.size() + 1, "Article_Type", 1,
                        "Article_Title", room[2] + "今日主题 " + k, "Article_Content", "今日主线：" + market.products.get(k).name + "的走势与操作思路。",
                        "ImgContent", "", "Article_Islink", 0, "Article_RoomId", room[3], "Article_Roomname", room[2],
                        "Article_Status", 1, "Article_Istop", 0, "Article_Createtime", date(t, "yyyy-MM-dd HH:mm:ss"),
                        "Article_TimesTamp", t, "Creator", TEACHER, "CreatorID", "1", "IsDeleted", 0, "AnswerURL", HEAD));
            }
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    /** Data as JSON text inside a string, the way the app's news screens read it. */
    private String cms(Object o) {
        return gson.toJson(o);
    }

    /** Up to size items, newest first, with an id key above the cursor (newer) or below it (older); 0 or "" = newest. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, String idKey, String cursor,
                                                  boolean newer, int size, Function<Map<String, Object>, Boolean> keep) {
        int c = cursor.matches("\\d+") ? Integer.parseInt(cursor) : 0;
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && out.size() < size; i--) {
            Map<String, Object> m = all.get(i);
            int id = Integer.parseInt(String.valueOf(m.get(idKey)));
            if (keep.apply(m) && (c == 0 || (newer ? id > c : id < c))) out.add(m);
        }
        return out;
    }

    private List<Map<String, Object>> column(String tid, String cursor, boolean newer, int size) {
        return page(articles, "id", cursor, newer, size, a -> a.get("typeid").equals(tid));
    }

    private static Map<String, Object> listEntity(List<Map<String, Object>> list) {
        return map("status", 1, "entity", map("list", list));
    }

    private static String aes(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec("MyxMobileClient1".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("0102030405060708".getBytes(StandardCharsets.UTF_8)));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    void register(Map<String, Function<HostApi.Req, Object>> routes, HostApi api) {
        routes.put("News/GetArticleList_New", r -> {
            List<Map<String, Object>> tabs = new ArrayList<>();
            for (int i = 0; i < 3; i++) tabs.add(map("typename", COLUMNS[i][1], "id", COLUMNS[i][0], "flag", COLUMNS[i][2]));
            return cms(map("entity", tabs));
        });
        routes.put("News/GetNewsFlash", r -> cms(listEntity(column(r.get("Tid"), r.get("Id"), r.get("Status").equals("2"),
                r.num("pagesize", 15)))));
        routes.put("News/GetInformationList", r -> cms(listEntity(column(r.get("Type").equals("1") ? "70"
                : r.get("Tid").isEmpty() ? "89" : r.get("Tid"), r.get("Id"), r.get("Status").equals("2"), r.num("pagesize", 10)))));
        routes.put("News/GetChiefViewpoint", r -> cms(map("status", 1, "entity", column("80", r.get("page"), false,
                r.num("pagesize", 15)))));
        routes.put("News/GetSecretNews", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] c : new String[][] {COLUMNS[3], COLUMNS[4]}) {
                Map<String, Object> latest = column(c[0], "", true, 1).get(0);
                list.add(map("name", c[1], "grade", c[2], "tid", c[0], "desc", c[1] + "，每日开盘前更新",
                        "title", latest.get("title"), "pubdate", latest.get("pubdate"), "litpic", latest.get("litpic")));
            }
            return cms(map("entity", list));
        });
        routes.put("News/GetInvestment", r -> {
            String tid = r.get("tid").isEmpty() ? "92" : r.get("tid");
            List<Map<String, Object>> groups = new ArrayList<>();
            String[] names = tid.equals("68") ? new String[] {"基础篇", "进阶篇"} : new String[] {"入门知识", "交易规则"};
            for (int g = 0; g < names.length; g++) {
                List<Map<String, Object>> child = new ArrayList<>();
                for (int j = 1; j <= 3; j++) {
                    String id = tid + g + j;
                    child.add(map("isvideo", j == 3 ? 1 : 0, "url", j == 3 ? HostApi.MEDIA + "/video/" + id + ".mp4" : "",
                            "title", names[g] + " 第" + j + "课", "typeid", tid, "id", id, "description", names[g] + "课程 " + j,
                            "pathurl", "http://web.example/views/others/detail.html?cid=" + tid + "&id=" + id));
                }
                groups.add(map("title", names[g], "child", child));
            }
            return cms(map("entity", groups));
        });
        routes.put("News/GetEconomicCalendar", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            ZoneId zone = ZoneId.systemDefault();
            for (int i = 0; i < EVENTS.length; i++) {
                String[] e = EVENTS[i];
                long t = LocalDate.now(zone).atTime(LocalTime.parse(e[0])).atZone(zone).toEpochSecond();
                list.add(map("Id", i + 1, "Timestamp", t, "LocalDateTime", date(t, "yyyy-MM-dd HH:mm:ss"),
                        "Importance", Integer.parseInt(e[4]), "Title", e[1], "Previous", e[5], "Forecast", e[6],
                        "Actual", t < Market.now() ? e[6] : "", "Country", e[2], "Currency", e[3], "CalendarType", "1",
                        "Description", e[1], "FlagUrl", HostApi.MEDIA + "/img/flag_" + e[3].toLowerCase() + ".png"));
            }
            return cms(map("status", 1, "action", 0, "msg", "", "entity", list));
        });
        routes.put("News/GetAdvertisement", r -> {
            long now = Market.now();
            List<Map<String, Object>> ads = new ArrayList<>();
            String[][] kinds = {{"1", "1", "新用户注册礼", "注册即送交易课程"}, {"1", "2", "新手学院开课", "从入门到进阶"},
                    {"3", "1", "模拟交易大赛", "参赛赢取年度会员"}}; // flag (3 = ended), jump type, name, text
            for (int i = 1; i <= kinds.length; i++) {
                String[] k = kinds[i - 1];
                boolean ended = k[0].equals("3");
                ads.add(map("flag", Integer.parseInt(k[0]), "jumptype", k[1], "jumpname", k[1].equals("2") ? "FX_XSXY"
                                : "http://web.example/views/others/detail.html?cid=2&id=" + i, "clsid", String.valueOf(i),
                        "adname", k[2], "description", k[3], "starttime", String.valueOf(now - (ended ? 60 : 7) * 86400L),
                        "endtime", String.valueOf(now + (ended ? -30 : 30) * 86400L), "normbody", HostApi.MEDIA + "/img/activity" + i + ".png"));
            }
            return cms(map("entity", ads));
        });
        routes.put("ActivityManage/GetClickCount", r -> clicks.merge(r.get("Id"), 1, Integer::sum));
        routes.put("LiveList/GetLiveList", r -> {
            try {
                HostApi.Account me = api.userOrNull(r);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> room : rooms) {
                    Map<String, Object> copy = new LinkedHashMap<>(room); // IsBind: the text room this user has bound
                    copy.put("IsBind", me != null && room.get("LiveRoomRelationID").equals(me.profile.get("bindTextLiveRoomId")) ? 1 : 0);
                    list.add(copy);
                }
                return map("LiveList", list, "ZSHDDomain", aes(Cipher.ENCRYPT_MODE, "live.example"),
                        "ZSHDLogin", aes(Cipher.ENCRYPT_MODE, "viewer"), "ZSHDPassword", aes(Cipher.ENCRYPT_MODE, "888888"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        routes.put("LiveList/BindCharacterLiveRoom", r -> {
            HostApi.Account a = api.me(r);
            if (!a.password.equals(r.get("password"))) return cms(map("status", 0, "info", "密码错误，绑定失败"));
            a.profile.put("bindTextLiveRoomId", r.get("roomid"));
            return cms(map("status", 1, "info", "绑定成功"));
        });
        routes.put("LiveList/CommitMyNews", r -> {
            HostApi.Account a = api.me(r);
            String text;
            try {
                text = aes(Cipher.DECRYPT_MODE, r.get("content"));
            } catch (Exception e) {
                return cms(map("status", 0, "info", "发言内容无法识别"));
            }
            if (text.trim().isEmpty()) return cms(map("status", 0, "info", "发言内容不能为空"));
            long t = Market.now();
            posts.add(map("ID", posts.size() + 1, "TimesTamp", String.valueOf(t), "SpeakerId", "", "Speaker", "",
                    "SpeakerTitle", "", "UserId", a.id(), "UserName", r.get("realname"), "LiveType", r.num("Type", 1),
                    "Question", gson.toJson(List.of(map("Question", text))), "LiveRoomId", r.get("roomid"),
                    "AnswerURL", "", "ImgContent", "", "AnswerContent", "", "CreateTime", date(t, "yyyy-MM-dd HH:mm:ss")));
            return cms(map("status", 1, "info", "提交成功，请等待分析师解答"));
        });
        routes.put("LiveList/GetCharacterLiveData", r -> page(posts, "ID", r.get("Id"), true, r.num("PageSize", 20),
                m -> m.get("LiveRoomId").equals(r.get("roomid")) && "".equals(m.get("UserId"))));
        routes.put("LiveList/GetCharacterLiveDataByUserId", r -> {
            String me = api.me(r).id();
            return page(posts, "ID", r.get("Id"), true, r.num("PageSize", 20),
                    m -> m.get("LiveRoomId").equals(r.get("roomid")) && me.equals(m.get("UserId")));
        });
        routes.put("LiveList/GetQuintessenceData", r -> page(posts, "ID", r.get("Id"), true, r.num("PageSize", 15),
                m -> m.get("LiveRoomId").equals(r.get("roomid")) && "".equals(m.get("UserId")) && (Integer) m.get("ID") % 2 == 1));
        routes.put("LiveNoticeAndTheme/GetLiveNoticeAndTheme", r -> page(themes, "Id", r.get("Id"), !r.get("UpOrDown").equals("0"),
                r.num("PageSize", 15), m -> m.get("Article_RoomId").equals(r.get("LiveRoomId"))));
        Function<HostApi.Req, Object> suggest = r -> page(suggestions, "Id", r.get("Id"), !r.get("UpOrDown").equals("0"),
                r.num("PageSize", 15), m -> m.get("Call_Roomid").equals(r.get("LiveRoomId"))
                        && (r.get("OrganizationCode").isEmpty() || m.get("OrganizationCode").equals(r.get("OrganizationCode"))));
        routes.put("TimelySuggest/GetTimelySuggestInfo", suggest);
        routes.put("TimelySuggest/GetVedioTimelySuggestInfo", suggest);
        routes.put("Schedule/GetByRoomId", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int week = 1; week <= 7; week++) {
                list.add(map("Id", week, "Week", week, "Name", week == 1 || week == 7 ? "周末复盘" : "早盘解读",
                        "Teacher", TEACHER, "OpenTime", "09:00", "CloseTime", "11:00"));
            }
            return list;
        });
    }
}
