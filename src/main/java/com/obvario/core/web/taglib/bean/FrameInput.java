/*
 * An Input element that also holds an onFocus handler string, which HtmlObject fills for date
 * pickers.
 */
package com.obvario.core.web.taglib.bean;

import com.obvario.core.web.taglib.element.Input;

/**
 * 输入框
 */
public class FrameInput extends Input {
        private String onFocus;

    public String getOnFocus() {
        return onFocus;
    }

    public void setOnFocus(String onFocus) {
        this.onFocus = onFocus;
    }
}
