/*
 * Abstract tag that adds field attributes on top of BaseInputTag: accept, bean name, field name,
 * redisplay and type, each with a getter and setter. release resets them after the superclass has
 * reset its own. A protected getValueByProperty returns an empty string at this level.
 */
package com.obvario.core.web.taglib.html;

import javax.servlet.jsp.JspException;

import org.apache.commons.logging.Log;

/**
 * 基础文本输入框处理类，主要用于生成HTML的:file、password、text等控件
 **/
public abstract class BaseFieldTag extends BaseInputTag {
    private static Log log;
    /**
     * file
     */
    private String accept = null;
    /**
     * 这个控件所对应在视图中的Bean，这个bean，对应这个Field
     */
    private String beanName;
    /**
     * Field所对应的视图的Field名
     */
    private String name;
    /**
     * hidden
     */
    private boolean redisplay = true;
    private String type = null;

    public String getAccept() {

        return accept;
    }

    public String getBeanName() {
        return beanName;
    }

    public String getName() {
        return name;
    }

    public boolean getRedisplay() {

        return redisplay;
    }

    public String getType() {

        return type;
    }

    /**
     * 返回该Field所对应的值
     *
     * @throws JspException
     */
    protected Object getValueByProperty() throws JspException {
        // Returns an empty string unless a subclass overrides this method.
        return "";
    }

    @Override
    public void release() {
        super.release();
        accept = null;
        name = null;
        // beanName is reset to the literal text beanName rather than to its initial null, so
        // getBeanName after release returns beanName.
        beanName = "beanName";
        // redisplay goes back to its default of true.
        redisplay = true;
        type = null;
    }

    /**
     * file 类型
     *
     * @param accept
     */
    public void setAccept(String accept) {

        this.accept = accept;
    }

    public void setBeanName(String beanName) {

        this.beanName = beanName;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * hidden类型
     *
     * @param redisplay
     */
    public void setRedisplay(boolean redisplay) {
        this.redisplay = redisplay;
    }

    public void setType(String type) {

        this.type = type;
    }
}
