/*
 * Parses a trade response holding a return code, a message and a list of commodity records, each
 * record possibly carrying a nested list of TraderYas entries. The event loop stores RETCODE and
 * MESSAGE in static fields, starts the result list at RESULTLIST, opens a Commodity at each REC
 * and fills it from the text of the known leaf tags. Inside a record, YARS starts a fresh
 * TraderYas list and YAS opens an entry that STEP_L, STEP_V and YA_V fill. End tags close the
 * nesting: the YAS end tag attaches the entry list to the record, and the REC end tag appends the
 * record.
 */
package com.mr.Aser.parser.trade;

import android.util.Xml;

import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.TraderYas;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommodityParser implements ICommodityParser {

	/**
	 * Name of the current start tag, read only within the step that sets it.
	 */
	private String tagName;
	/**
	 * Static, so the value is shared by every instance and survives between calls; it changes only
	 * when a parsed response contains RETCODE, so callers should read it through getCode right
	 * after the doParse that set it.
	 */
	private static String code;
	private static String message;

	/**
	 * Returns null when the response has no RESULTLIST element, for example a reply carrying only
	 * RETCODE and MESSAGE. On a parse or read error the stack trace is printed and null is
	 * returned.
	 */
	public List<Commodity> doParse(InputStream is) {
		Commodity mCommodity = null;
		List<Commodity> mList = null;
		List<TraderYas> mYarsList = null;

		TraderYas mTraderYas = null;

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(is, "utf-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("RETCODE".equals(tagName)) {
						// nextText consumes the element's text and leaves the parser on its end
						// tag; the loop's next() then moves past it, so the END_TAG case never
						// sees leaf elements.
						code = parser.nextText();

					} else if ("MESSAGE".equals(tagName)) {
						message = parser.nextText();

					} else if ("RESULTLIST".equals(tagName)) {
						// Record tags must follow this element, because mList stays null until it
						// is seen.
						mList = new ArrayList<Commodity>();

					} else if ("REC".equals(tagName)) {
						mCommodity = new Commodity();

					} else if ("CO_I".equals(tagName)) {
						String coI = parser.nextText();
						mCommodity.setCodeId(coI);

					} else if ("CO_N".equals(tagName)) {
						String coN = parser.nextText();
						mCommodity.setCodeName(coN);

					} else if ("STA".equals(tagName)) {
						String sta = parser.nextText();
						mCommodity.setState(sta);

					} else if ("CT_S".equals(tagName)) {
						String cts = parser.nextText();
						mCommodity.setCts(cts);

					} else if ("SPREAD".equals(tagName)) {
						String spread = parser.nextText();
						mCommodity.setSpread(spread);

					} else if ("SP_U".equals(tagName)) {
						String spu = parser.nextText();
						mCommodity.setSpup(spu);

					} else if ("SP_D".equals(tagName)) {
						String spd = parser.nextText();
						mCommodity.setSpdown(spd);

					} else if ("MA_A".equals(tagName)) {
						String maa = parser.nextText();
						mCommodity.setMaa(maa);

					} else if ("MA_V".equals(tagName)) {
						String mav = parser.nextText();
						mCommodity.setMav(mav);

					} else if ("YA_A".equals(tagName)) {
						String yaa = parser.nextText();
						mCommodity.setYaa(yaa);

					} else if ("YARS".equals(tagName)) {
						// A new list per YARS element keeps the entries of one record apart from
						// those of the next record that has its own YARS.
						mYarsList = new ArrayList<TraderYas>();

					} else if ("YAS".equals(tagName)) {
						mTraderYas = new TraderYas();

					} else if ("STEP_L".equals(tagName)) {
						String ral = parser.nextText();
						// STEP_L, STEP_V and YA_V write to the entry opened by the latest YAS, not
						// to the Commodity.
						mTraderYas.setStepl(ral);

					} else if ("STEP_V".equals(tagName)) {
						String rav = parser.nextText();
						mTraderYas.setStepv(rav);

					} else if ("YA_V".equals(tagName)) {
						String yav = parser.nextText();
						mTraderYas.setYav(yav);

					} else if ("PR_C".equals(tagName)) {
						// Fields after the YARS block still go to the Commodity, because
						// mCommodity is unchanged while the entry list is being read.
						String prc = parser.nextText();
						mCommodity.setPrc(prc);

					} else if ("FE_A".equals(tagName)) {
						String fea = parser.nextText();
						mCommodity.setFea(fea);

					} else if ("FEE_V".equals(tagName)) {
						String fev = parser.nextText();
						mCommodity.setFeev(fev);

					} else if ("FEE_T".equals(tagName)) {
						String feet = parser.nextText();
						mCommodity.setFeet(feet);

					} else if ("P_MIN_H".equals(tagName)) {
						String pminh = parser.nextText();
						mCommodity.setPminh(pminh);

					} else if ("P_M_H".equals(tagName)) {
						String pmaxh = parser.nextText();
						mCommodity.setPmaxh(pmaxh);

					} else if ("M_H".equals(tagName)) {
						String mh = parser.nextText();
						mCommodity.setMh(mh);

					} else if ("W_D_T_P".equals(tagName)) {
						String wdtp = parser.nextText();
						mCommodity.setWdtp(wdtp);

					} else if ("W_D_S_L_P".equals(tagName)) {
						String wdlsp = parser.nextText();
						mCommodity.setWdlsp(wdlsp);

					} else if ("W_D_S_P_P".equals(tagName)) {
						String wdssp = parser.nextText();
						mCommodity.setWdssp(wdssp);

					} else if ("B_O_P".equals(tagName)) {
						String bop = parser.nextText();
						mCommodity.setBop(bop);

					} else if ("B_L_P".equals(tagName)) {
						String blp = parser.nextText();
						mCommodity.setBlp(blp);

					} else if ("B_X_O_P".equals(tagName)) {
						String bxop = parser.nextText();
						mCommodity.setBxop(bxop);

					} else if ("B_S_L".equals(tagName)) {
						String bsl = parser.nextText();
						mCommodity.setBsl(bsl);

					} else if ("B_S_P".equals(tagName)) {
						String bsp = parser.nextText();
						mCommodity.setBsp(bsp);

					} else if ("S_O_P".equals(tagName)) {
						String sop = parser.nextText();
						mCommodity.setSop(sop);

					} else if ("S_L_P".equals(tagName)) {
						String slp = parser.nextText();
						mCommodity.setSlp(slp);

					} else if ("S_X_O_P".equals(tagName)) {
						String sxop = parser.nextText();
						mCommodity.setSxop(sxop);

					} else if ("S_S_L".equals(tagName)) {
						String ssl = parser.nextText();
						mCommodity.setSsl(ssl);

					} else if ("S_S_P".equals(tagName)) {
						String ssp = parser.nextText();
						mCommodity.setSsp(ssp);

					} else if ("B_P_D_D".equals(tagName)) {
						String bpdd = parser.nextText();
						mCommodity.setBpdd(bpdd);

					} else if ("S_P_D_D".equals(tagName)) {
						String spdd = parser.nextText();
						mCommodity.setSpdd(spdd);

					} else if ("STOP_L_P".equals(tagName)) {
						String stoplp = parser.nextText();
						mCommodity.setStoplp(stoplp);

					} else if ("STOP_P_P".equals(tagName)) {
						String stoppp = parser.nextText();
						mCommodity.setStoppp(stoppp);

					} else if ("X_O_B_D_D".equals(tagName)) {
						String xobdd = parser.nextText();
						mCommodity.setXobdd(xobdd);

					} else if ("X_O_S_D_D".equals(tagName)) {
						String xosdd = parser.nextText();
						mCommodity.setXosdd(xosdd);

					} else if ("U_O_D_D_MIN".equals(tagName)) {
						String uoddmin = parser.nextText();
						mCommodity.setUoddmin(uoddmin);

					} else if ("U_O_D_D_MAX".equals(tagName)) {
						String uoddmax = parser.nextText();
						mCommodity.setUoddmax(uoddmax);

					} else if ("U_O_D_D_DF".equals(tagName)) {
						String uodddf = parser.nextText();
						mCommodity.setUodddf(uodddf);

					} else if ("ORDER_NUM".equals(tagName)) {
						String ordernum = parser.nextText();
						mCommodity.setOrdernum(ordernum);

					} else if ("B_J_H".equals(tagName)) {
						String bjh = parser.nextText();
						mCommodity.setBjh(bjh);

					} else if ("CON_U".equals(tagName)) {
						String conu = parser.nextText();
						mCommodity.setConu(conu);

					} else if ("SFE_A".equals(tagName)) {
						String sfua = parser.nextText();
						mCommodity.setSfua(sfua);

					} else if ("TM_SET".equals(tagName)) {
						String tmset = parser.nextText();
						mCommodity.setTmset(tmset);

					} else if ("STM_SET".equals(tagName)) {
						String stmset = parser.nextText();
						mCommodity.setStmset(stmset);

					} else if ("BRDID".equals(tagName)) {
						String brdid = parser.nextText();
						mCommodity.setBrdid(brdid);

					} else if ("B_T_M".equals(tagName)) {
						String btm = parser.nextText();
						mCommodity.setBtm(btm);

					}

					break;
				case XmlPullParser.END_TAG:
					// A record is added only at its end tag, after all its fields and entries have
					// been set.
					if ("REC".equals(parser.getName())) {
						mList.add(mCommodity);

					} else if ("YAS".equals(parser.getName())) {
						// The list is set on the record after every YAS end tag. Example: a REC
						// with one YARS holding two YAS elements gets setYas called twice, with
						// the list holding one and then two entries.
						mYarsList.add(mTraderYas);
						mCommodity.setYas(mYarsList);
					}

					break;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// The partly built list is dropped so a failed parse returns null; code and message
			// still hold what was read before the failure, or values from an earlier call.
			mList = null;
		} catch (IOException e) {
			e.printStackTrace();
			mList = null;
		}

		return mList;
	}

	/**
	 * Returns the RETCODE text from the most recent response that contained one, or null if none
	 * has been parsed yet.
	 */
	public static String getCode() {
		return code;
	}

	/**
	 * Same rules as getCode, for the MESSAGE text.
	 */
	public static String getMsg() {
		return message;
	}

}
