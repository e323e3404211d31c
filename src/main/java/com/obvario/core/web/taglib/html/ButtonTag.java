/*
 * Writes a button built by the Button element class. doStartTag clears the saved body text and
 * asks for the body to be buffered, and doAfterBody keeps the trimmed body. doEndTag then picks
 * the label, copies the attributes, applies the inherited common, event and style preparation, and
 * writes the button to the page.
 */
package com.obvario.core.web.taglib.html;

import com.obvario.core.web.taglib.element.Button;

import java.io.IOException;

import javax.servlet.jsp.JspException;

public class ButtonTag extends BaseHandlerTag {

    private static final long serialVersionUID = 1L;
    private String name;
    private String text = null;
    private String value = null;

    /**
     * Keeps the trimmed body as a label fallback when it is not empty. It returns SKIP_BODY, so the
     * body is evaluated once.
     */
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
        Button btn = new Button();
        // The label is value when it has non-blank text, otherwise the body text, otherwise Click.
        // For example, value " " with body Save gives Save, and with neither set the label is
        // Click.
        String label = value;
        if ((label == null || label.trim().length() < 1) && text != null) {
            label = text;
        }
        if (label == null || label.trim().length() < 1) {
            label = "Click";
        }
        btn.setText(label);
        // accesskey and tabindex are copied only when their getters return non-null.
        if (getAccesskey() != null) {
            btn.setAccesskey(accesskey);
        }
        if (getTabindex() != null) {
            btn.setTabindex(tabindex);
        }
        prepareInitCommonAttibutes(btn);
        prepareEventHandlers(btn);
        prepareStyles(btn);
        try {
            pageContext.getOut().write(btn.write());
        } catch (IOException e) {

            throw new JspException(e);
        }
        return super.EVAL_PAGE;
    }

    @Override
    public int doStartTag() throws JspException {
        // text is cleared here because release does not reset it, so a reused instance would
        // otherwise keep an earlier body.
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
        value = null;
        name = null;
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
        return onmouseover;
    }

    @Override
    public String getOnmouseout() {
        return onmouseout;
    }

    @Override
    public String getStyleClass() {
        // The button gets the advbutton class unless styleClass is set.
        if (styleClass != null)
            return styleClass;
        else
            return "advbutton";
    }
}
