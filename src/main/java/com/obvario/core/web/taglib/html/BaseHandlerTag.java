/*
 * Holds the common HTML attributes a JSP gives a tag, as raw strings, and has three protected
 * helpers that copy them onto the element object before it is written: common attributes, event
 * handlers and styles. Each helper copies a field only when it is non-null. An empty string is not
 * null, so it is copied and replaces the element's own value. The helpers call disjoint setters,
 * so their order among themselves has no effect. A value the subclass sets on the element after
 * calling them wins over the JSP's.
 */
package com.obvario.core.web.taglib.html;

import com.obvario.core.web.taglib.element.Tag;

import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Base of the HTML tags: the common HTML attributes and the copying of them onto the element a tag
 * writes. Only attributes that are set are copied, so they never clear what the tag set itself.
 */
public abstract class BaseHandlerTag extends BodyTagSupport {

    private static final long serialVersionUID = 1L;

    /**
     * Every field is null until the container calls its setter, and nothing here parses or checks
     * the text, so tabindex reaches the element as a string.
     */
    protected String accesskey;
    protected String tabindex;
    protected String title;
    protected String style;
    protected String styleClass;
    protected String styleId;
    protected String name;
    protected String onclick;
    protected String ondblclick;
    protected String onmouseover;
    protected String onmouseout;
    protected String onmousemove;
    protected String onmousedown;
    protected String onmouseup;
    protected String onkeydown;
    protected String onkeyup;
    protected String onkeypress;
    protected String onchange;
    protected String onselect;
    protected String onfocus;
    protected String onblur;

    /**
     * accesskey, tabindex and title.
     */
    protected void prepareInitCommonAttibutes(Tag element) {
        // A null element throws here only if one of the three attributes is set; with none set the
        // element is never touched.
        if (getAccesskey() != null)
            element.setAccesskey(getAccesskey());
        if (getTabindex() != null)
            element.setTabindex(getTabindex());
        if (getTitle() != null)
            element.setTitle(getTitle());
    }

    /**
     * The on* event handlers.
     */
    protected void prepareEventHandlers(Tag element) {
        // Fourteen independent checks: setting only onclick writes only onclick, and the order of
        // the checks does not change the result.
        if (getOnclick() != null)
            element.setOnclick(getOnclick());
        if (getOndblclick() != null)
            element.setOndblclick(getOndblclick());
        if (getOnmouseover() != null)
            element.setOnmouseover(getOnmouseover());
        if (getOnmouseout() != null)
            element.setOnmouseout(getOnmouseout());
        if (getOnmousemove() != null)
            element.setOnmousemove(getOnmousemove());
        if (getOnmousedown() != null)
            element.setOnmousedown(getOnmousedown());
        if (getOnmouseup() != null)
            element.setOnmouseup(getOnmouseup());
        if (getOnkeydown() != null)
            element.setOnkeydown(getOnkeydown());
        if (getOnkeyup() != null)
            element.setOnkeyup(getOnkeyup());
        if (getOnkeypress() != null)
            element.setOnkeypress(getOnkeypress());
        if (getOnchange() != null)
            element.setOnchange(getOnchange());
        if (getOnselect() != null)
            element.setOnselect(getOnselect());
        if (getOnfocus() != null)
            element.setOnfocus(getOnfocus());
        if (getOnblur() != null)
            element.setOnblur(getOnblur());
    }

    /**
     * style, styleClass (written as class) and styleId (written as id).
     */
    protected void prepareStyles(Tag element) {
        // Each field goes to a differently named setter on the element, so the HTML attribute
        // written depends on the setter called here, not on the field's name.
        if (getStyle() != null)
            element.setCssStyle(getStyle());
        if (getStyleClass() != null)
            element.setCssClass(getStyleClass());
        if (getStyleId() != null)
            element.setId(getStyleId());
    }

    /**
     * The prepare methods read through these getters rather than the fields, so a subclass that
     * overrides a getter changes what is copied.
     */
    public String getAccesskey() {
        return accesskey;
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
    }

    public String getTabindex() {
        return tabindex;
    }

    public void setTabindex(String tabindex) {
        this.tabindex = tabindex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getStyleClass() {
        return styleClass;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    /**
     * No method in this class reads name.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public String getOndblclick() {
        return ondblclick;
    }

    public void setOndblclick(String ondblclick) {
        this.ondblclick = ondblclick;
    }

    public String getOnmouseover() {
        return onmouseover;
    }

    public void setOnmouseover(String onmouseover) {
        this.onmouseover = onmouseover;
    }

    public String getOnmouseout() {
        return onmouseout;
    }

    public void setOnmouseout(String onmouseout) {
        this.onmouseout = onmouseout;
    }

    public String getOnmousemove() {
        return onmousemove;
    }

    public void setOnmousemove(String onmousemove) {
        this.onmousemove = onmousemove;
    }

    public String getOnmousedown() {
        return onmousedown;
    }

    public void setOnmousedown(String onmousedown) {
        this.onmousedown = onmousedown;
    }

    public String getOnmouseup() {
        return onmouseup;
    }

    public void setOnmouseup(String onmouseup) {
        this.onmouseup = onmouseup;
    }

    public String getOnkeydown() {
        return onkeydown;
    }

    public void setOnkeydown(String onkeydown) {
        this.onkeydown = onkeydown;
    }

    public String getOnkeyup() {
        return onkeyup;
    }

    public void setOnkeyup(String onkeyup) {
        this.onkeyup = onkeyup;
    }

    public String getOnkeypress() {
        return onkeypress;
    }

    public void setOnkeypress(String onkeypress) {
        this.onkeypress = onkeypress;
    }

    public String getOnchange() {
        return onchange;
    }

    public void setOnchange(String onchange) {
        this.onchange = onchange;
    }

    public String getOnselect() {
        return onselect;
    }

    public void setOnselect(String onselect) {
        this.onselect = onselect;
    }

    public String getOnfocus() {
        return onfocus;
    }

    public void setOnfocus(String onfocus) {
        this.onfocus = onfocus;
    }

    public String getOnblur() {
        return onblur;
    }

    public void setOnblur(String onblur) {
        this.onblur = onblur;
    }
}
