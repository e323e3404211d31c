/*
 * Writes a Cancel element through ResponseUtils when the tag ends. The element is built from the
 * inherited common attributes, this tag's type and value, and the event handlers and styles. The
 * mouse-over and mouse-out getters always return an empty string, and the style class falls back
 * to advbutton.
 */
package com.obvario.core.web.taglib.html;

import com.obvario.core.web.taglib.element.Cancel;
import com.obvario.core.web.taglib.utils.ResponseUtils;

import javax.servlet.jsp.JspException;

public class CancelTag extends BaseHandlerTag {

    private String name;
    private String text = null;
    private String value = null;
    private String type; // 取消按钮控件类型

    public int doAfterBody() throws JspException {
        if (bodyContent != null) {
            String aftValue = bodyContent.getString().trim();
            if (aftValue.length() > 0)
                text = aftValue;
        }
        return SKIP_BODY;
    }

    @Override
    public int doEndTag() throws JspException {
        Cancel cancel = new Cancel();
        prepareInitCommonAttibutes(cancel);
        // type and value are passed on as given, null included, after the common attributes have
        // been set.
        cancel.setType(type);
        cancel.setValue(value);
        prepareEventHandlers(cancel);
        prepareStyles(cancel);
        ResponseUtils.write(pageContext, cancel.write());
        return super.EVAL_PAGE;
    }

    @Override
    public int doStartTag() throws JspException {
        // text is reset on each use because release leaves it as it was.
        text = null;
        return super.EVAL_BODY_BUFFERED;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void release() {
        super.release();
        name = null;
        value = null;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getOnmouseover() {
        // Returns an empty string whatever onmouseover was set to.
        return "";
    }

    @Override
    public String getOnmouseout() {
        return "";
    }

    @Override
    public String getStyleClass() {
        if (styleClass != null)
            return styleClass;
        else
            return "advbutton";
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
