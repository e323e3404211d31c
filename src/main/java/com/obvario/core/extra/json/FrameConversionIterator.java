package com.obvario.core.extra.json;

import net.sf.sojo.core.ConversionIterator;

/**
 * 可迭代转换(复杂对象、集合)的基类，属性过滤由FrameObjectUtil的处理器决定
 */
public abstract class FrameConversionIterator extends ConversionIterator {

}
