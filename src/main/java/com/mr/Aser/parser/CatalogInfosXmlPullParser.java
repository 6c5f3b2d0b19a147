/*
 * Parses a catalog XML stream into a list of CatalogInfo groups, each holding its Product entries
 * with their MarginRatios, and keeps the local quotation table reached through Home4QuotationDao
 * in step with those products. The start-tag branch creates and fills the current object, and the
 * end-tag branch attaches it to its parent, so the XML must nest marginRatios inside product
 * inside catalogInfos. At the start of the document every stored row is read. Each closing product
 * tag may insert or delete a row for that code. After the document ends, stored rows whose code
 * was not recorded are deleted. The version text is copied into the static field ver, so
 * getVersion reports the most recent parse.
 */
package com.mr.Aser.parser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.DBQuotation;
import com.mr.Aser.bean.MarginRatios;
import com.mr.Aser.bean.Product;
import com.mr.Aser.db.Home4QuotationDao;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 4G指令，品种信息解析类
 *
 */

public class CatalogInfosXmlPullParser implements ICatalogInfosParser {

    /**
     * Name of the current start tag; it is an instance field, so calls to doParse on one instance
     * share it.
     */
    private String tagName;

    /**
     * Recreated on every doParse call from the supplied context.
     */
    private Home4QuotationDao h4Dao;//h4数据库操作

    /**
     * Static and public, so it is shared by every instance; it stays null until a version tag has
     * been parsed.
     */
    public  static String ver;

    /**
     * Returns the groups parsed so far even when parsing fails, and updates the database as a side
     * effect of reading.
     */
    @Override
    public List<CatalogInfo> doParse(InputStream is, Context context) {
        List<CatalogInfo> mList = null;
        CatalogInfo obj = null;
        Version version = null;
        List<Product> plist = null;
        Product product = null;
        List<MarginRatios> mrList = null;
        MarginRatios mRatios = null;
        List<DBQuotation> dblist = null;
        // Codes of products that carried an isdefault value; the final sweep deletes any stored
        // row whose code is missing from this list.
        List<String> codes = new ArrayList<String>();
        Log.d("h4db","doparse??");

        XmlPullParser pullParser = Xml.newPullParser();
        h4Dao = new Home4QuotationDao(context);
        try {
            pullParser.setInput(is, "utf-8"); // 为Pull解释器设置要解析的XML数据

            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        version = new Version();
                        mList = new ArrayList<CatalogInfo>();

                        // The row count is narrowed to int and used as the page size, so the next
                        // query reads the whole table in one page.
                        int count = (int) h4Dao.getCount();//读取数据库的总条数
                        Log.i("h4db","count>>"+count);
                        // Snapshot of all stored rows, taken before any insert or delete made
                        // during this parse.
                        dblist = h4Dao.getScrollData_HQ(0,count);//查询所有条数的数据
                        // Stored rows are read here and kept; after the whole document is parsed,
                        // rows whose code is not in it are removed.
                        break;
                    case XmlPullParser.START_TAG:
                        tagName = pullParser.getName();
                        if ("version".equals(tagName)) {
                            version.setVersion(pullParser.nextText());
                            Log.d("h4db","parser ver>>>"+version.getVersion()+"<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                            ver = version.getVersion();
                        }else if ("catalogInfos".equals(tagName)) { // 创建一个CatalogInfo对象及其品种列表
                            // A child tag such as typeCode that comes before any catalogInfos tag
                            // would find obj null and throw a NullPointerException, which neither
                            // catch clause handles.
                            obj = new CatalogInfo();
                            plist = new ArrayList<Product>();
                        } else if ("typeCode".equals(tagName)) {
                            obj.setTypeCode(pullParser.nextText());
                        } else if ("typeName".equals(tagName)) {
                            obj.setTypeName(pullParser.nextText());
                        } else if ("order".equals(tagName) && product == null) {
                            obj.setOrder(pullParser.nextText());
                        } else if ("product".equals(tagName)) {//交易品种
                            // Each product gets a fresh margin list, so ratios from one product do
                            // not carry over to the next.
                            mrList = new ArrayList<MarginRatios>();
                            product = new Product();
                        } else if ("typeId".equals(tagName)) {
                            product.setTypeId(pullParser.nextText());
                        } else if ("code".equals(tagName)) {
                            product.setCode(pullParser.nextText());
                        } else if ("transactioncode".equals(tagName)) {
                            product.settCode(pullParser.nextText());
                        } else if ("name".equals(tagName)) {
                            product.setName(pullParser.nextText());
                        }else if ("istop".equals(tagName)) {
                            product.setIstop(pullParser.nextText());
                        } else if ("order".equals(tagName)) {
                            product.setOrder(pullParser.nextText());
                        }else if ("marginRatios".equals(tagName)) {//保证金费率
                            // Starts one ratio tier; it is added to the product's list only at its
                            // closing tag.
                            mRatios = new MarginRatios();
                        } else if ("beginfund".equals(tagName)) {
                            mRatios.setBeginfund(pullParser.nextText());
                        } else if ("endfund".equals(tagName)) {
                            mRatios.setEndfund(pullParser.nextText());
                        } else if ("marginRatio".equals(tagName)) {
                            mRatios.setMarginRatio(pullParser.nextText());
                        } else if ("productcode".equals(tagName)) {
                            mRatios.setProductcode(pullParser.nextText());
                        } else if ("commissionRate".equals(tagName)) {//手续费费率
                            product.setCommissionRate(pullParser.nextText());
                        } else if ("unit".equals(tagName)) {
                            product.setUnit(pullParser.nextText());
                        } else if ("isdefault".equals(tagName)) {
                            product.setIsdefault(pullParser.nextText());
                        } else if ("maxPositionNum".equals(tagName)) {
                            product.setMaxPositionNum(pullParser.nextText());
                        } else if ("singleCommissionMinNum".equals(tagName)) {
                            product.setSingleCommissionMinNum(pullParser.nextText());
                        } else if ("singleCommissionMaxNum".equals(tagName)) {
                            product.setSingleCommissionMaxNum(pullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("version".equals(pullParser.getName())) {
                        } else if ("marginRatios".equals(pullParser.getName())) {
                            mrList.add(mRatios);
                            // The same list is set again after each tier, so the product always
                            // holds every tier read so far.
                            product.setMarginRatioList(mrList);
                        } else if ("product".equals(pullParser.getName())) {

                            /**
                             * isdefault为0：数据库中没有该code的数据时插入（已有则保留，以保存上一条数据的价格）
                             * isdefault不为0：数据库中有该code的数据时删除
                             */
                            if(product.getIsdefault()!= null) {
                                codes.add(product.getCode());
                                // A non-numeric isdefault throws NumberFormatException, which the
                                // catch clauses do not handle, so it propagates out of doParse.
                                int type = Integer.valueOf(product.getIsdefault());
                                DBQuotation dbq = h4Dao.fetchData(product.getCode());
                                if(dbq == null || "".equals(dbq)){//如果没有该条数据，插入
                                    if(type == 0){//如果默认为本地查询h4插入数据库
                                        // New rows start with all three price fields set to "0.0";
                                        // an existing row is left untouched, so its stored prices
                                        // survive.
                                        h4Dao.insert(product.getTypeId(),product.getCode(),product.getName(),"0.0","0.0","0.0");
                                    }
                                }else {//有该条数据
                                    if(type != 0){
                                        // A nonzero isdefault removes any stored row for the code,
                                        // for example isdefault "1" with an existing row.
                                        h4Dao.delete(product.getCode());//删除该条数据
                                    }
                                }
                            }
                            plist.add(product);
                            // Clearing product sends any later order tag back to the catalog.
                            product = null;
                        } else if ("catalogInfos".equals(pullParser.getName())) {
                            obj.setpList(plist);
                            mList.add(obj);
                        }
                        break;
                }
                event = pullParser.next(); // 进入下一个元素并触发相应事件
            }
            // Runs only when the whole document parsed; a product without isdefault never enters
            // codes, so a stored row with its code is deleted here.
            if (dblist != null) {
                for (DBQuotation dbq : dblist) {//删除文档中没有的数据
                    if (!codes.contains(dbq.getCode())) {
                        h4Dao.delete(dbq.getCode());
                    }
                }
            }
            return mList;
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after a logged parser or IO error; the list holds the groups closed before the
        // failure, or null if the failure came before the document start.
        return mList;
    }

    /**
     * Returns the static version, so the result comes from the last parse by any instance.
     */
    public static String getVersion(){
        return ver;
    }
}
