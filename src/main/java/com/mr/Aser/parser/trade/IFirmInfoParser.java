/*
 * Declares a parser that reads an input stream into one FirmInfo object.
 */
package com.mr.Aser.parser.trade;

import com.mr.Aser.bean.FirmInfo;

import java.io.InputStream;

/**
 * 
 * @ClassName: IFirmInfoParser
 * @Description: 交易商资料接口
 *
 */
public interface IFirmInfoParser {
public FirmInfo doParse(InputStream is);
}
