/*
 * Adds one toolbar button to the enclosing grid tag. doStartTag finds the grid tag that
 * FlexGridTag.doStartTag stored in page scope, appends a GridButton built from this tag's
 * attributes to the grid's buttons array, and records onpress in the grid's replaceQuoteList. The
 * grid must therefore have started before this tag runs, and the grid writes the collected buttons
 * out in its own doEndTag.
 */
package com.obvario.core.web.taglib.grid.flexgrid;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class FlexGridBtnTag extends BodyTagSupport {

    private static final long serialVersionUID = 1L;
    private String name;
    private String onpress;
    private String bclass;
    private FlexGridTag flexGridTag;

    @Override
    public void release() {
        this.name = null;
        this.onpress = null;
        this.bclass = null;
        this.flexGridTag = null;
    }

    @Override
    public int doStartTag() throws JspException {
        flexGridTag = (FlexGridTag) pageContext.getAttribute("com.obvario.core.web.taglib.grid.flexgrid.BASEGRIDTAG");
        // With no grid tag in page scope, for example when this tag is used outside one, it fails
        // with a JspException that carries no message.
        if (flexGridTag == null) {
            throw new JspException();
        }
        GridButton gridButton = new GridButton();
        gridButton.setName(name);
        gridButton.setOnpress(onpress);
        gridButton.setBclass(bclass);
        flexGridTag.getButtons().add(gridButton);
        // Listing onpress makes the grid strip the double quotes around this value in its script,
        // so the value comes out as a bare JavaScript name.
        flexGridTag.getReplaceQuoteList().add(onpress);
        return EVAL_BODY_BUFFERED;
    }

    public void setFlexGridTag(FlexGridTag flexGridTag) {

        this.flexGridTag = flexGridTag;
    }

    public String getBclass() {

        return bclass;
    }

    public void setBclass(String bclass) {

        this.bclass = bclass;
    }

    public FlexGridTag getFlexGridTag() {

        return flexGridTag;
    }

    public String getName() {
        return name;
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


}
