/*
 * Extends the select tag by collecting key/text/value triples during one use and writing them,
 * encoded, into a hidden input placed after the select markup. doStartTag starts a fresh list
 * before delegating, addDatas appends to it, and doEndTag lets the superclass write the select
 * before outHidden adds the hidden field.
 */
package com.obvario.core.web.taglib.html;

import com.obvario.core.web.taglib.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;

public class MultiSelectTag extends SelectTag {
	
	class KeyTextValue {
		private String key;
		private String text;
		private String value;
		public String getKey() {
			return key;
		}
		public String getText() {
			return text;
		}
		public String getValue() {
			return value;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public void setText(String text) {
			this.text = text;
		}
		public void setValue(String value) {
			this.value = value;
		}

		public String toString(){
			return new StringBuilder(String.valueOf(key)).append("@,@").append(this.value).append("@,@").append(this.text).toString();
		}
		
		public KeyTextValue(String key, String text, String value){
			this.key = key;
			this.text = text;
			this.value = value;
		}
	}
	
	private boolean isInit = false;
	
	private List datas;
	
	@Override
	public int doStartTag() throws JspException {
		// A new list on each start keeps entries from a previous use of the instance out of this
		// one.
		datas = new ArrayList();
		super.doStartTag();
		return super.EVAL_BODY_BUFFERED;
	}
	
	@Override
	public int doEndTag() throws JspException {
		super.doEndTag();
		ResponseUtils.write(this.pageContext, outHidden());
		return super.EVAL_PAGE;
	}

	public List getDatas() {
		return datas;
	}
	
	public void addDatas(String key, String text, String value){
		this.datas.add(new KeyTextValue(key, text, value));
	}
	
	public String outHidden(){
		StringBuffer sb = new StringBuffer();
		sb.append("<input type=\"hidden\" value=\"");
		for (int i = 0; i < getDatas().size(); i++) {
			if(i != 0){
				sb.append("@|@");
			}
			sb.append(ResponseUtils.filter(getDatas().get(i).toString()));
		}
		sb.append("\">");
		return sb.toString();
	}

	public boolean getIsInit() {
		return isInit;
	}

	public void setIsInit(boolean isInit) {
		this.isInit = isInit;
	}
	
	

}
