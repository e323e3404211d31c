/*
 * Holds one grid toolbar button's name, bclass and onpress values, and translates the name through
 * the frame message resource whenever the name is read. FlexGridBtnTag fills a GridButton and adds
 * it to the grid's buttons JSONArray, where its public getters supply the button's JSON.
 */
package com.obvario.core.web.taglib.grid.flexgrid;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.context.FrameMessageResource;

import org.springframework.context.i18n.LocaleContextHolder;

public class GridButton {
    private FrameMessageResource messageSource;
    private static final long serialVersionUID = 1L;
    private String name;
    private String bclass;
    private String onpress;

    public String getBclass() {

        return bclass;
    }

    public void setBclass(String bclass) {

        this.bclass = bclass;
    }

    public String getName() {
        // The raw name serves as both the message key and the default text, so a key with no
        // message for the current locale is passed back as written.
        return getMessageSource().getMessage(name, null, name, LocaleContextHolder.getLocale());
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getOnpress() {
        return onpress;
    }


    public void setOnpress(String onpress) {
        this.onpress = onpress;
    }

    private FrameMessageResource getMessageSource() {
        // Fetched from the bean factory on first use unless setMessageSource supplied one. Private,
        // so the grid's JSON of its buttons leaves the message source out.
        if (messageSource == null) {
            messageSource = (FrameMessageResource) FrameBeanFactory.getBean("frameMessageResource");
        }
        return messageSource;
    }

    public void setMessageSource(FrameMessageResource messageSource) {
        this.messageSource = messageSource;
    }
}
