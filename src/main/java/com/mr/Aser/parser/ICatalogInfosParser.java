/*
 * Contract for parsing a catalog stream into CatalogInfo groups, with an Android Context passed to
 * implementations.
 */
package com.mr.Aser.parser;

import android.content.Context;

import com.mr.Aser.bean.CatalogInfo;

import java.io.InputStream;
import java.util.List;

/**
 * 4G指令，品种信息解析接口
 *
 */

public interface ICatalogInfosParser {

    public List<CatalogInfo> doParse(InputStream is, Context context);

}
