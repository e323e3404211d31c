/*
 * Abstract base for input tags that stores cols, maxlength, property, rows and value as strings
 * and clears them on release after the superclass has reset its own. size is an alias for cols.
 * The start and end tag methods pass straight through to BaseHandlerTag.
 */
package com.obvario.core.web.taglib.html;

import javax.servlet.jsp.JspException;

/**
 * 文本输入框处理基类,主要用于生成TEXT框、text增强框等标签的生成
 **/
public abstract class BaseInputTag extends BaseHandlerTag {
    private String cols = null;
    private String maxlength = null;
    private String property = null;
    private String rows = null;
    private String value = null;

    public int doEndTag() throws JspException {
        return super.doEndTag();
    }

    public int doStartTag() throws JspException {
        return super.doStartTag();
    }

    public String getCols() {
        return cols;
    }

    public String getMaxlength() {
        return maxlength;
    }

    public String getProperty() {
        return property;
    }

    public String getRows() {
        return rows;
    }

    /**
     * size has no field of its own; it reads and writes cols. If both attributes are set,
     * whichever setter the container calls last wins.
     */
    public String getSize() {
        return getCols();
    }

    public String getValue() {
        return value;
    }

    @Override
    public void release() {
        super.release();
        cols = null;
        maxlength = null;
        property = null;
        rows = null;
        value = null;
    }

    /**
     * EnhanceText类型
     *
     * @param cols
     */
    public void setCols(String cols) {
        this.cols = cols;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    /**
     * EnhanceText类型
     *
     * @param rows
     */
    public void setRows(String rows) {
        this.rows = rows;
    }

    public void setSize(String size) {

        setCols(size);
    }

    public void setValue(String value) {
        this.value = value;
    }
}
