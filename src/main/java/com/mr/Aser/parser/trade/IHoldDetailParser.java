/*
 * Declares a parser that reads an input stream into a list of MopisitionT records.
 */
package com.mr.Aser.parser.trade;

import com.mr.Aser.bean.MopisitionT;

import java.io.InputStream;
import java.util.List;

/**
 * 
 * @ClassName: IHoldDetailParser
 * @Description: 持仓明细解析器接口
 *
 */
public interface IHoldDetailParser {
public List<MopisitionT> doParse(InputStream is);
}
