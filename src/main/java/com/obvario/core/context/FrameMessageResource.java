/*
 * A ResourceBundleMessageSource preset with the basename frameMessage, adding a lookup by key
 * alone, with no arguments.
 */
package com.obvario.core.context;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.context.support.ResourceBundleMessageSource;

/**
 * The message source of the framework (bean frameMessageResource). Without configured basenames it
 * reads the bundle frameMessage shipped with the framework.
 */
public class FrameMessageResource extends ResourceBundleMessageSource {

	public FrameMessageResource() {
		setBasename("frameMessage");
	}

	/**
	 * The message of the key in the current locale.
	 */
	public String getMessage(String key) {
		// Uses the locale bound to the current thread; an unknown key throws
		// NoSuchMessageException unless the source is set to use the code as the default message.
		return getMessage(key, null, LocaleContextHolder.getLocale());
	}
}
