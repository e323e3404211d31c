/*
 * Describes one option inside a SelectTag and writes nothing itself. At the end tag it adds an
 * Option to the enclosing SelectTag, which it finds under the page attribute set by
 * SelectTag.doStartTag. The label comes from the buffered body when that body is non-empty.
 * Outside a select, the option is dropped silently.
 */
package com.obvario.core.web.taglib.html;

import com.obvario.core.web.taglib.element.Option;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class OptionTag extends BodyTagSupport {

    private static final long serialVersionUID = 1L;

    private boolean disabled = false;
    private String key = null;
    private String style = null;
    private String styleClass = null;
    private String styleId = null;
    private String text = null;
    private String value = null;

    /**
     * Returning SKIP_BODY means the body is evaluated only once.
     */
    @Override
    public int doAfterBody() throws JspException {
        // The body is not trimmed, so a body of only whitespace still replaces the text.
        if (bodyContent != null) {
            String aftText = this.bodyContent.getString();
            if ((aftText != null) && (aftText.length() > 0)) {
                this.text = aftText;
            }
        }
        return SKIP_BODY;
    }

    @Override
    public int doStartTag() throws JspException {
        // After this line, the label comes only from a non-empty body; without one, text stays
        // null.
        this.text = null;
        // Buffered, so bodyContent is filled before doAfterBody runs.
        return EVAL_BODY_BUFFERED;
    }

    @Override
    public int doEndTag() throws JspException {
        // Looks up the same key that SelectTag.doStartTag sets and its doEndTag removes.
        SelectTag selectTag = (SelectTag) this.pageContext.getAttribute("com.obvario.core.web.taglib.html.SELECTTAG");
        if (selectTag == null) {
            return EVAL_PAGE;
        }
        Option option = new Option();
        option.setValue(this.value);
        option.setDisabled(this.disabled);
        option.setCssStyle(this.style);
        option.setId(this.styleId);
        option.setCssClass(this.styleClass);
        option.setText(this.text);
        // Options are added in the order the tags appear. SelectTag adds its own options only
        // later, in its doEndTag.
        selectTag.getOptions().add(option);
        return EVAL_PAGE;
    }

    public boolean getDisabled() {
        return this.disabled;
    }

    public String getKey() {
        return this.key;
    }

    public String getStyle() {
        return this.style;
    }

    public String getStyleClass() {
        return this.styleClass;
    }

    public String getStyleId() {
        return this.styleId;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public void release() {
        super.release();
        this.disabled = false;
        this.key = null;
        this.style = null;
        this.styleClass = null;
        this.styleId = null;
        this.value = null;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private boolean selected;

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
