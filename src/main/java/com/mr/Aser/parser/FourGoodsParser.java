/*
 * Reads a quote stream as UTF-8 JSON text holding an array of quote objects and turns each object
 * into a GPAndShanghaiG. An object whose text contains the key Volume is read with five levels of
 * bid and ask prices and lots. Any other object is read with Buy and Sell prices, plus LastSettle
 * if present. A key that is missing for the chosen branch makes getString throw, and because the
 * methods declare Exception, the whole call fails with no partial result.
 */
package com.mr.Aser.parser;

import android.util.Log;

import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.util.StreamTool;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询商品 4G 的json实现类
 *
 */

public class FourGoodsParser {
    private static final String TAG = "FourGoodsParser";

    /**
     * Delegates straight to parseSortJSON; both names give the same result.
     */
    public static List<GPAndShanghaiG> getFourGoods(InputStream is) throws Exception {
        return parseSortJSON(is);
    }

    public static List<GPAndShanghaiG> parseSortJSON(InputStream xmlStream)
            throws Exception {
        // 存放结果
        List<GPAndShanghaiG> gps = new ArrayList<GPAndShanghaiG>();
        // The whole stream is read into memory before parsing, so the full payload must fit in
        // memory.
        byte[] data = StreamTool.read(xmlStream);
        String json = new String(data,"UTF-8");
        JSONArray jsonArray = JSONArrayInstrumentation.init(json);
        Log.d("test","jsonArrayLength"+jsonArray.length());
        // 循环遍历
        for (int i = 0; i < jsonArray.length(); i++) {
            // 获取每一个JsonObject对象
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String tmpstr;
            if( jsonObject instanceof JSONObject ){
                // The string form is used only for the substring tests that pick a branch and test
                // for LastSettle.
                tmpstr = JSONObjectInstrumentation.toString( jsonObject );
            }else{
                tmpstr = jsonObject.toString();
            }

                // The text of a JSON object starts with a brace, so a match can never be at index
                // 0; any occurrence of Volume, even inside a value, selects this branch. For
                // example, {"Code":"A","Volume":"5",...} takes the five-level path.
                if(tmpstr.indexOf("Volume") >0 && (jsonObject!=null)) {
                    Log.d("test", "!!!!!!");
                    String Code = jsonObject.getString("Code");// 品种代码
                    String QuoteTime = jsonObject.getString("QuoteTime");// 行情时分秒
                    String Last = jsonObject.getString("Last");// 最新价
                    String Open = jsonObject.getString("Open");// 开盘价
                    String High = jsonObject.getString("High");// 最高价
                    String Low = jsonObject.getString("Low");// 最低价
                    String LastClose = jsonObject.getString("LastClose");// 昨收价
                    String Bid1 = jsonObject.getString("Bid1");//买价
                    String Ask1 = jsonObject.getString("Ask1");//卖价
                    String Volume = jsonObject.getString("Volume");// 数量
                    String Total = jsonObject.getString("Total");// 持仓总量
                    String LastSettle = jsonObject.getString("LastSettle");// 昨结算
                    // Bid1 is read again here, so the same value fills both the Bid1 and Bid1_1
                    // arguments; Ask1_1 below repeats Ask1 the same way.
                    String Bid1_1= jsonObject.getString("Bid1");//买价1
                    String Bid2 = jsonObject.getString("Bid2");//买价2
                    String Bid3 = jsonObject.getString("Bid3");//买价3
                    String Bid4 = jsonObject.getString("Bid4");//买价4
                    String Bid5 = jsonObject.getString("Bid5");//买价5
                    String BidLot1 = jsonObject.getString("BidLot1");//买手1
                    String BidLot2 = jsonObject.getString("BidLot2");//买手2
                    String BidLot3 = jsonObject.getString("BidLot3");//买手3
                    String BidLot4 = jsonObject.getString("BidLot4");//买手4
                    String BidLot5 = jsonObject.getString("BidLot5");//买手5
                    String Ask1_1= jsonObject.getString("Ask1");//卖价1
                    String Ask2 = jsonObject.getString("Ask2");//卖价2
                    String Ask3 = jsonObject.getString("Ask3");//卖价3
                    String Ask4 = jsonObject.getString("Ask4");//卖价4
                    String Ask5 = jsonObject.getString("Ask5");//卖价5
                    String AskLot1 = jsonObject.getString("AskLot1");//卖手1
                    String AskLot2 = jsonObject.getString("AskLot2");//卖手2
                    String AskLot3 = jsonObject.getString("AskLot3");//卖手3
                    String AskLot4 = jsonObject.getString("AskLot4");//卖手4
                    String AskLot5 = jsonObject.getString("AskLot5");//卖手5
                    // The argument order must match this constructor's parameter order exactly,
                    // because every value is a String and a swap would compile without error.
                    GPAndShanghaiG gp = new GPAndShanghaiG(Code,
                            QuoteTime,Last,Open,High,Low,LastClose,Bid1,Ask1,Volume,Total,LastSettle,Bid1_1,Bid2,Bid3,Bid4,
                            Bid5,BidLot1,BidLot2,BidLot3,BidLot4,BidLot5,Ask1_1,Ask2,Ask3,Ask4,Ask5,AskLot1,AskLot2,AskLot3,
                            AskLot4,AskLot5);
                    gps.add(gp);
                }else {
                    // Basic branch: only the nine common fields are required here.
                    String Code = jsonObject.getString("Code");// 品种代码
                    String QuoteTime = jsonObject.getString("QuoteTime");// 行情时分秒
                    String Last = jsonObject.getString("Last");// 最新价
                    String Open = jsonObject.getString("Open");// 开盘价
                    String High = jsonObject.getString("High");// 最高价
                    String Low = jsonObject.getString("Low");// 最低价
                    String LastClose = jsonObject.getString("LastClose");// 昨收价
                    String Buy = jsonObject.getString("Buy");//买入价
                    String Sell = jsonObject.getString("Sell");//卖出价

                    GPAndShanghaiG gp = new GPAndShanghaiG(Code,
                            QuoteTime,Last,Open,High,Low,LastClose,Buy,Sell);
                    // This is a substring test on the whole text, so LastSettle is read whenever
                    // that word appears anywhere in the object.
                    if(tmpstr.contains("LastSettle") ){
                        String LastSettle = jsonObject.getString("LastSettle");// 昨结算
                        gp.setLastSettle(LastSettle);
                    }

                    gps.add(gp);
                }
        }
        return gps;
    }
}
