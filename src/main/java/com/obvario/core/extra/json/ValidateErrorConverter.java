/*
 * Only sets the model clean-up mode; the conversion itself is inherited from
 * StandartErrorConverter.
 */
package com.obvario.core.extra.json;

import org.springframework.web.servlet.view.json.error.StandartErrorConverter;

/**
 * FrameJsonView的回调：校验失败时模型只留下错误(hasFieldErrors、fielderrors、hasGlobalErrors、globalerrors)，
 * 命令对象与绑定结果不再输出；成功时模型不变
 */
public class ValidateErrorConverter extends StandartErrorConverter {

	public ValidateErrorConverter() {
		setModelCleanUpMode(KEEP_ERRORS_ONLY);
	}
}
