package com.obvario.core.extra.json;

import net.sf.sojo.core.IConverterExtension;

/**
 * 转换器扩展，供FrameConversionIterator的转换在递归时使用
 */
public interface IFrameConverterExtension extends IConverterExtension {

}
