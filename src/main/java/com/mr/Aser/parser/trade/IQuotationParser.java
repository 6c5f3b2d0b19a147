/*
 * Declares a parser that reads an input stream into a list of Quotation records.
 */
package com.mr.Aser.parser.trade;

import com.mr.Aser.bean.Quotation;

import java.io.InputStream;
import java.util.List;

/**
 * 
 * @ClassName: IQuotationParser
 * @Description: 行情解析器接口
 *
 */
public interface IQuotationParser {
public List<Quotation> doParse(InputStream is);
}
