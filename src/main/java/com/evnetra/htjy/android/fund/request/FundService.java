/*
 * Sends the fund and bank-transfer requests and turns their responses into maps for the screens.
 * Most operations come as a pair. A build method puts the caller's values in a map, encodes it
 * through the base class and posts it, then returns the raw JSON. The matching parse method first
 * runs the base status check, then pulls the payload into the map under named keys. The request
 * methods instead return a ResponseResult that holds either the response body or an error code.
 * parseBankList also writes the bank lists to the session store and starts the Bank activity.
 */
package com.evnetra.htjy.android.fund.request;

import android.content.Context;
import android.content.Intent;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.evnetra.htjy.android.AppConfig;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.trade.htny.Bank;
import com.evnetra.htjy.android.trade.adapter.HoldingGroups;
import com.evnetra.htjy.android.trade.adapter.ResponseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出入金相关服务
 *
 */
public class FundService extends BaseFundRequest {

    /**
     * Used to build and start the Bank intent in parseBankList and to create QuoteHelper when
     * parsing fails.
     */
    Context context;
    /**
     * A second session handle, used for the bank store and the firm-info lookups.
     */
    TradeDataManager session2;


    public FundService(Context context) {

        super(context);
        this.context = context;
        session2 = TradeDataManager.getInstance(context);

    }


    /**
     * 返回资金余额的请求json
     *
     * @param bankFunds
     * @return
     */
    public JSONObject buildBankFundsRequest(String bankFunds[]) {


        // bankFunds must hold the bank id at index 0 and the funds password at index 1; the method
        // returns whatever JSONObject postJson yields.
        JSONObject json = null;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("PWD", bankFunds[1]);
        params.put("BANK_ID", bankFunds[0]);
        json = networkClient.postJson(encodeParams(params, "money_bankfunds"), AppConfig.SERVER_URL, "money_bankfunds");

        return json;

    }


    /**
     * 解析资金余额的json
     */
    public HashMap<String, Object> parseBankFunds(JSONObject json) {

        // The base check runs first; returning early keeps a failed map and its message unchanged.
        HashMap<String, Object> result = parseResponse(json);
        if ((Boolean) result.get("result")==false) {
            return result;
        }
        try {
            result.put("result", true);
            // For example, BANK_FUNDS "1,200.00" gives "银行余额: 1,200.00"; a missing field falls
            // through to the catch below.
            result.put("resource", "银行余额: " + json.getJSONObject("MMTS")
                    .getJSONObject("REP")
                    .getString("BANK_FUNDS"));


        } catch (Exception e) {
            e.printStackTrace();
            return  result = new QuoteHelper(context).protocolErrorResult();

        }

        return result;
    }


    /**
     * 返回查询历史银行托管的json
     *
     * @param bankTrustid
     * @return
     */
    public JSONObject buildIomQueryRequest(String bankTrustid[]) {


        JSONObject json = null;
        HashMap<String, String> params = new HashMap<String, String>();
        // Indexes 0 and 1 become ST and ET and index 2 becomes STARTNUM; RECCNT is sent empty,
        // SORTFLD is MID and ISDESC is "1".
        params.put("ST", bankTrustid[0]);
        params.put("ET", bankTrustid[1]);
        params.put("STARTNUM", bankTrustid[2]);
        params.put("RECCNT", "");
        params.put("SORTFLD", "MID");
        params.put("ISDESC", "1");
        json = networkClient.postJson(encodeParams(params, "money_iom_query"), AppConfig.SERVER_URL, "money_iom_query");

        return json;

    }

    /**
     * 解析返回历史托管的json
     */

    public HashMap<String, Object> parseIomQuery(JSONObject json) {


        HashMap<String, Object> result = parseResponse(json);
        if ((Boolean)result.get("result")==false) return result;
        try {
            result.put("result", true);

            JSONObject smjson = json.getJSONObject("MMTS")
                    .getJSONObject("REP");
            List<List<String>> lia = new ArrayList<List<String>>();
            ArrayList<String> mids = new ArrayList<String>();//重复id

            List<String> li = null;
            int size = 0;//流水总数

            JSONArray result_list = null;
            // A missing RESULTLIST or REC is tolerated: size stays 0 and an empty row list comes
            // back. IMS, OMS and TTLREC below are still required.
            try {
                result_list = smjson.getJSONObject("RESULTLIST").getJSONArray("REC");
                size = result_list.length();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String im_am = smjson.getString("IMS");//入金总额

            String er_am = smjson.getString("OMS");//出金总额

            String sum = smjson.getString("TTLREC");//流水总数


            String sum_amst[] = new String[2];

            int ercishu = 0;
            int rucishu = 0;
            double ERer_am = 0;//出金金额
            double IMim_am = 0;//入金金额
            // Rows are deduplicated by MID and the first occurrence is kept; a repeated MID adds
            // neither a row nor anything to the counts.
            for (int i = 0; i < size; i++) {
                JSONObject rec = result_list.getJSONObject(i);
                li = new ArrayList<String>();
                String mid = rec.getString("MID");
                if (!mids.contains(mid)) {
                    mids.add(mid);

                    li.add(mid);
                    li.add(rec.getString("TD"));
                    li.add(rec.getString("BANK_NAME"));
                    String tt = rec.getString("TT");
                    String am = rec.getString("AM");
                    // Thousands separators are stripped before parsing, so "1,234.50" becomes
                    // 1234.5; a non-numeric AM throws and ends in the protocol error below.
                    double am_d = Double.valueOf(am.replace(",", ""));
                    String tt_result = "";
                    String ts = rec.getString("TS");
                    String rem = rec.getString("REM");
                    if ("I".equals(tt)) {

                        tt_result = "入金";
                        if ("成功".equals(ts)) {

                            rucishu++;

                            IMim_am += am_d;
                        }

                    }
                    if ("O".equals(tt)) {
                        tt_result = "出金";
                        if ("成功".equals(ts)) {
                            ercishu++;
                            ERer_am += am_d;
                        }
                    }
                    // Each row is [MID, TD, BANK_NAME, label, AM as sent, TS, REM].
                    li.add(tt_result);

                    li.add(am);
                    li.add(ts);
                    li.add(rem);
                    lia.add(li);
                }

            }
            sum_amst[0] = ercishu + "笔;" + " 共计 " + er_am + "元";
            sum_amst[1] = rucishu + "笔;" + " 共计 " + im_am + "元";

            ArrayList<List<String>> all_historybank = new ArrayList<List<String>>();

            all_historybank.addAll(lia);
            // Worked example: the records I/成功/100, O/成功/50 and I/失败/20 give three rows, innum 1,
            // outnum 1, totalInMoney 100.0 and totalOutMoney 50.0. totalInAmount, totalOutAmount
            // and totalCount carry the server's IMS, OMS and TTLREC strings unchanged.
            result.put("resource", all_historybank);
            result.put("innum", rucishu);
            result.put("outnum", ercishu);
            result.put("totalOutAmount", er_am);
            result.put("totalInAmount", im_am);
            result.put("totalCount", sum);
            result.put("totalOutMoney", ERer_am);
            result.put("totalInMoney", IMim_am);


        } catch (Exception e) {
            e.printStackTrace();
            return result = new QuoteHelper(context).protocolErrorResult();

        }

        return result;
    }


    /**
     * 返回转帐的json
     *
     * @param trans
     * @return
     */
    public JSONObject buildTransferRequest(String trans[]) {


        JSONObject json = null;
        HashMap<String, String> params = new HashMap<String, String>();
        // trans needs four entries, mapped in order to TYPE, BANK_ID, AMOUNT and PWD.
        params.put("TYPE", trans[0]);
        params.put("BANK_ID", trans[1]);
        params.put("AMOUNT", trans[2]);
        params.put("PWD", trans[3]);
        json = networkClient.postJson(encodeParams(params, "money_transfer"), AppConfig.SERVER_URL, "money_transfer");

        return json;

    }

    /**
     * 解析返回转帐的json.
     */

    public HashMap<String, Object> parseTransfer(JSONObject json) {


        // Only the base status and message are returned; no payload is extracted.
        HashMap<String, Object> result = parseResponse(json);

        return result;
    }

    /**
     * 汇信转帐
     */

    public JSONObject buildCrossBankTransferRequest(String trans[]) {


        JSONObject json = null;
        HashMap<String, String> params = new HashMap<String, String>();
        // BANK_ID is always "006" here; trans needs seven entries, with indexes 0 to 6 mapped in
        // order from AMT to PWD.
        params.put("BANK_ID", "006");
        params.put("AMT", trans[0]);
        params.put("INOUTSTART", trans[1]);
        params.put("AMOUNTDATE", trans[2]);
        params.put("PERSONNAME", trans[3]);
        params.put("BANKNAME", trans[4]);
        params.put("OUTACCOUNT", trans[5]);
        params.put("PWD", trans[6]);

        json = networkClient.postJson(encodeParams(params, "hxb_crossbank_transfer"), AppConfig.SERVER_URL, "hxb_crossbank_transfer");

        return json;

    }


    public HashMap<String, Object> parseCrossBankTransfer(JSONObject json) {


        // Like parseTransfer, this returns only the status and message.
        HashMap<String, Object> result = parseResponse(json);

        return result;
    }


    /**
     * 修改密码
     */

    public JSONObject buildModifyPasswordRequest(String pwds[]) {


        JSONObject json = null;
        HashMap<String, String> params = new HashMap<String, String>();

        // pwds[0] goes into OPWD and pwds[1] into NPWD.
        params.put("OPWD", pwds[0]);
        params.put("NPWD", pwds[1]);

        json = networkClient.postJson(encodeParams(params, "money_modpwd"), AppConfig.SERVER_URL, "money_modpwd");

        return json;

    }


    public HashMap<String, Object> parseModifyPassword(JSONObject json) {


        HashMap<String, Object> result = parseResponse(json);

        return result;
    }

    /**
     * 查询交易帐号资金
     */

    public JSONObject buildMarketFundsInfoRequest() {


        JSONObject json = null;
        HashMap<String, String> params = new HashMap<String, String>();
        // An empty map still produces a full envelope carrying id, name, SESSION_ID and USER_ID.
        json = networkClient.postJson(encodeParams(params, "money_marketfundsinfo_query"), AppConfig.SERVER_URL, "money_marketfundsinfo_query");

        return json;

    }


    public HashMap<String, Object> parseMarketFundsInfo(JSONObject json) {


        HashMap<String, Object> result = parseResponse(json);
        if ((Boolean) result.get("result")==false) {
            return result;
        }

        try {
            // Here REC is required: unlike in parseIomQuery, a missing list ends in the protocol
            // error.
            JSONArray result_list = json.getJSONObject("MMTS")
                    .getJSONObject("REP")
                    .getJSONObject("RESULTLIST")
                    .getJSONArray("REC");
            int i = 0;
            int size = result_list.length();
            List<String> li = new ArrayList<String>();
            List<String> li_dh = new ArrayList<String>();
            List<String> lis = null;
                for (i = 0; i < size; i++) {
                JSONObject rec = result_list.getJSONObject(i);


                // Record 0 fills lis with five values that match, one to one, the first five
                // labels in li_dh.
                if (i == 0) {
                    li_dh.add("交易账号:");
                    li_dh.add("期初权益:");
                    li_dh.add("当日出入金:");
                    li_dh.add("当前可出金额:");
                    li_dh.add("可用资金:");
                    lis = new ArrayList<String>();
                    lis.add(rec.getString("FIRMID"));
                    lis.add(rec.getString("EQ"));
                    lis.add(rec.getString("IOF"));
                    lis.add(rec.getString("COM"));
                    lis.add(rec.getString("UF"));
                } else {
                    // Every later record adds eight values to li and eight labels to li_dh, so
                    // li[k] pairs with li_dh[5 + k]. With three records, li holds 16 values and
                    // li_dh holds 21 labels.
                    li.add(rec.getString("BANK_NAME"));
                    li_dh.add("change");
                    li.add(rec.getString("BANK_ACCOUNT"));
                    li_dh.add("银行账号:");
                    li.add(rec.getString("BANK_NAME"));
                    li_dh.add("银行:");
                    String ap = rec.getString("AP");
                    String ap_result = "";
                    // AP values V and M map to their own labels; any other value, empty included,
                    // is shown as 次账户.
                    if ("V".equals(ap)) {
                        ap_result = "虚拟账户";
                    } else if ("M".equals(ap)) {
                        ap_result = "主账户";
                    } else {
                        ap_result = "次账户";
                    }
                    li.add(ap_result);
                    li_dh.add("账户属性:");
                    li.add(rec.getString("EQ"));
                    li_dh.add("期初权益:");

                    li.add(rec.getString("IOF"));
                    li_dh.add("当日出入金:");
                    li.add(rec.getString("COM"));

                    li_dh.add("当前最大可出金额:");
                    li.add(rec.getString("FIF"));

                    li_dh.add("在途资金:");
                }
            }

            // If REC is an empty array, lis stays null while li and li_dh are empty.
            result.put("marketCaptialList_1", lis);
            result.put("marketCaptialList_2", li);
            result.put("marketCaptialAttrs", li_dh);

        } catch (Exception e) {
            e.printStackTrace();
            return result = new QuoteHelper(context).protocolErrorResult();

        }

        return result;
    }

    /**
     * 请求绑定银行.
     *
     * @return
     */

    public JSONObject buildUserInfoRequest(int tradePlatformGet) {

        JSONObject json = null;
        HashMap<String, String> params = new HashMap<String, String>();

        // Only the common envelope fields are sent with money_userinfo_query.
        json = networkClient.postJson(encodeParams(params, "money_userinfo_query"), AppConfig.SERVER_URL, "money_userinfo_query");

        return json;

    }


    public HashMap<String, Object> parseBankList(JSONObject json) {

        HashMap<String, Object> result = parseResponse(json);
        if ((Boolean) result.get("result")==false) return result;
        try {



            JSONObject objectMs = json.getJSONObject("MMTS").getJSONObject("REP");

            JSONArray result_list = null;
            // FUNDS_PWD is required; without it, parsing ends in the protocol error below.
            String funds_pwd = objectMs.getString("FUNDS_PWD");

            int num = 0;
            // A missing bank list is tolerated and counts as zero banks.
            try {
                result_list = objectMs.getJSONObject("RESULTLIST").getJSONArray("REC");
                num = result_list.length();
            } catch (Exception e) {
                e.printStackTrace();
            }
            int i = 0;
            ArrayList<String> banknames = new ArrayList<String>();
            ArrayList<String> bankids = new ArrayList<String>();
            ArrayList<String> opis = new ArrayList<String>();
            ArrayList<String> ipis = new ArrayList<String>();
            ArrayList<String> bbis = new ArrayList<String>();
            ArrayList<String> years = new ArrayList<String>();

            // The six lists run in parallel: index i of each describes the same REC entry, and the
            // period is ST and ET joined with "--".
            for (i = 0; i < num; i++) {
                JSONObject rec = result_list.getJSONObject(i);
                bankids.add(rec.getString("BANK_ID"));
                banknames.add(rec.getString("BANK_NAME"));

                String opi = rec.getString("OPI");
                String ipi = rec.getString("IPI");
                String bbi = rec.getString("BBI");
                String year = rec.getString("ST") + "--" + rec.getString("ET");

                years.add(year);
                opis.add(opi);
                ipis.add(ipi);
                bbis.add(bbi);


            }

            Intent intent = new Intent(context, Bank.class);
            // hasbank is false only when no REC entry was read.
            if (bankids.size() == 0)
                intent.putExtra("hasbank", false);
            else
                intent.putExtra("hasbank", true);

            // FUNDS_PWD Y sets format to false and N sets it to true; any other value leaves the
            // extra unset.
            if ("Y".equals(funds_pwd)) {
                intent.putExtra("format", false);
            } else if ("N".equals(funds_pwd)) {
                intent.putExtra("format", true);
            }

            // The six lists are written to the session store before the activity is started.
            session2.getTradeCallback().getStore().setBankNames(banknames);
            session2.getTradeCallback().getStore().setBankIds(bankids);
            session2.getTradeCallback().getStore().setIpis(ipis);
            session2.getTradeCallback().getStore().setBbis(bbis);
            session2.getTradeCallback().getStore().setOpis(opis);
            session2.getTradeCallback().getStore().setPeriods(years);
            // Parsing has a side effect here: it opens the Bank screen. The returned map holds
            // only the base status.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return result = new QuoteHelper(context).protocolErrorResult();

        }

        return result;
    }

    public ResponseResult requestValidationCode(String cellNumbers, String money,
                                                String bankId) {
        // The method runs in three stages, each with its own failure handling: a packing error
        // gives code 4001, a send or read error gives 4004, and a body that setBody rejects marks
        // the result failed.
        ResponseResult res = new ResponseResult();

        byte data[] = null;
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            HoldingGroups da = new HoldingGroups(context);
            // FIRMID is looked up from the group and firm indexes held in the session's firm info.
            params.put("FIRMID",
                    da.getGroupName(
                            session2.getTradeCallback().getFirmInfo().getGroupIndex(),
                            session2.getTradeCallback().getFirmInfo().getFirmIndex()));
            params.put("MOBILE", cellNumbers);
            // SMS_TYPE is always "01" for this request.
            params.put("SMS_TYPE", "01");
            params.put("AMOUNT", money);
            params.put("BANK_ID", bankId);
            data = encodeParams(params, "money_valCode");

        } catch (Exception ex) {
            reportPackError(res, ex);
            return res;
        }
        String responseStr = null;

        try {
            JSONObject json = networkClient.postJson(data, AppConfig.SERVER_URL, "money_valCode");
            // The instanceof check is false only for null, so a null response reaches
            // json.toString(), throws, and is reported as a network error (4004).
            if (json instanceof JSONObject) {
                responseStr = JSONObjectInstrumentation.toString(json);
            } else {
                responseStr = json.toString();
            }
        } catch (Exception ex) {
            reportNetworkError(res, ex);
            return res;
        }
        try {
            res.setBody(responseStr);
        } catch (Exception e) {
            e.printStackTrace();
            res.markFailed();
        }
        return res;
    }

    /**
     * url is used as the method name, both in the envelope's name field and as postJson's method
     * argument; CURRENCY is always CNY. The flow and error codes match requestValidationCode.
     */
    public ResponseResult requestTransferWithVerify(String url,
                                                    String firm, String bankId, String money,
                                                    String password, String tel, String valcode,
                                                    String valid_no) {
        ResponseResult res = new ResponseResult();

        byte date[] = null;
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("FIRMID", firm);
            params.put("MOBILE", tel);
            params.put("AMOUNT", money);
            params.put("CURRENCY", "CNY");
            params.put("SMS_CODE", valcode);
            params.put("VERIFYNO", valid_no);
            params.put("BANK_ID", bankId);
            params.put("PWD", password);
            date = encodeParams(params, url);
        } catch (Exception ex) {
            reportPackError(res, ex);
            return res;
        }
        String mbody = null;
        try {
            JSONObject json = networkClient.postJson(date, AppConfig.SERVER_URL, url);
            if (json instanceof JSONObject) {
                mbody = JSONObjectInstrumentation.toString(json);
            } else {
                mbody = json.toString();
            }
        } catch (Exception ex) {
            reportNetworkError(res, ex);
            return res;
        }
        try {
            res.setBody(mbody);
        } catch (Exception e) {
            e.printStackTrace();
            res.markFailed();
        }
        return res;
    }

    public ResponseResult requestTransferMobile(String account, String bankId, String type,
                                                String money, String password) {
        // Follows the same three-stage flow, with method money_transfer_m and ACCOUNT, TYPE and
        // PWD in place of the SMS fields.
        ResponseResult res = new ResponseResult();

        byte date[] = null;

        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("BANK_ID", bankId);
            params.put("ACCOUNT", account);
            params.put("TYPE", type);
            params.put("AMOUNT", money);
            params.put("PWD", password);
            date = encodeParams(params, "money_transfer_m");
        } catch (Exception ex) {
            reportPackError(res, ex);
            return res;
        }

        String mbody = null;

        try {
            JSONObject json = networkClient.postJson(date, AppConfig.SERVER_URL, "money_transfer_m");
            if (json instanceof JSONObject) {
                mbody = JSONObjectInstrumentation.toString(json);
            } else {
                mbody = json.toString();
            }
        } catch (Exception ex) {
            reportNetworkError(res, ex);
            return res;
        }

        try {
            res.setBody(mbody);
        } catch (Exception e) {
            e.printStackTrace();
            res.markFailed();
        }

        return res;
    }
}
