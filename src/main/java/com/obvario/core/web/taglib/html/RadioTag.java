/*
 * Writes one or more radio inputs that share the name attribute, then a script that checks the
 * radio at selectedIndex. With src "enum" (the default), the radios come from EnumService's
 * descriptions for code. With "dict", they come from DictionaryService entries of type code.
 * Otherwise a single radio is built from value and from text or the body. makeInputRadio builds
 * each radio from the base tag's common attributes and writes it followed by its label.
 */
package com.obvario.core.web.taglib.html;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.service.EnumService;
import com.obvario.core.web.taglib.element.Input;
import com.obvario.core.web.taglib.utils.ResponseUtils;
import com.obvario.srplatform.baseData.domain.Dictionary;
import com.obvario.srplatform.baseData.service.DictionaryService;

import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.springframework.util.Assert;

public class RadioTag extends BaseHandlerTag {

	private static final long serialVersionUID = 1L;

	public RadioTag() {
		super();
		this.text = null;
		this.value = null;
		this.code = null;
		this.selectedIndex = 0;
	}

	@Override
	public int doAfterBody() throws JspException {
		if (this.bodyContent != null) {
			// The body is trimmed, and only a non-empty result replaces the text attribute.
			String aftValue = bodyContent.getString().trim();
			if (aftValue.length() > 0) {
				this.text = aftValue;
			}
		}
		return SKIP_BODY;
	}


	@Override
	public int doStartTag() throws JspException {
		return super.EVAL_BODY_BUFFERED;
	}

	@Override
	public int doEndTag() throws JspException {
		// src must be non-null here; a null value throws NullPointerException.
		if (src.equals(SelectTag.ENUM)){
			//枚举键的键值对
			EnumService enumService = (EnumService) FrameBeanFactory
					.getBean("enumServiceImpl");
			Map<String, String> map = enumService.getValueDesc(code);
			// Spring's Assert throws IllegalArgumentException when the service returns null.
			Assert.notNull(map);
			int i = 0;
			for(Object key: map.keySet()){
				// Each map value has the form "key:label". For example, "1:Male" gives the radio
				// value "1" and the label "Male". The map keys are ignored, and a value without
				// ':' throws ArrayIndexOutOfBoundsException.
				String[] enumArg = map.get(key).split(":");
				String _key = enumArg[0];
				String _value = enumArg[1];
				makeInputRadio(i++, _key, ResponseUtils.filter(_value));
			}
		}else if(src.equals(SelectTag.DICT)){
			DictionaryService dictionaryService = (DictionaryService) FrameBeanFactory
					.getBean("dictionaryServiceImpl");
			List<Dictionary> dictList = dictionaryService
					.getDictionaryByDictType(code);
			// The dictionary list must be non-null and non-empty, or IllegalArgumentException is
			// thrown.
			Assert.notNull(dictList);
			Assert.notEmpty(dictList);
			//字典类型键的键值对
			int i = 0;
			for(Dictionary dictionary: dictList){
				makeInputRadio(i++, dictionary.getObjId(), ResponseUtils.filter(dictionary.getDicName()));
			}
		}else{
			// Here value becomes the radio's value attribute, and text (or the body) the filtered
			// label written after it.
			makeInputRadio(0, this.value, ResponseUtils.filter(text));
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("<script type=text/javascript>");
		// The index counts every radio with this name on the page. For example, name "sex" with
		// selectedIndex 1 checks the second one, and an index out of range checks none.
		sb.append("$('input[type=radio][name=").append(name).append("]').eq(")
				.append(this.selectedIndex).append(")").append(".attr('checked',true);");
		sb.append("</script>");

		ResponseUtils.write(this.pageContext, sb.toString());
		return EVAL_PAGE;
	}

	private void makeInputRadio(int i, String key, String value) throws JspException {
		Input input = new Input();
		this.prepareInitCommonAttibutes(input);
		this.prepareEventHandlers(input);
		this.prepareStyles(input);
		
		input.setType("radio");
		// When src is set, ids are the name plus the running index, such as "sex_0" and "sex_1".
		if (this.src != null){
			input.setId(new StringBuilder(String.valueOf(this.name)).append("_").append(i).toString());
		}else{
			input.setId(this.id);
		}
		input.setIname(this.name);
		input.setValue(key);
		input.setAccesskey(this.accesskey);
		input.setTabindex(this.tabindex);
		StringBuilder sb = new StringBuilder();
		sb.append(input.write().replace("iname=\"", "name=\""));
		// The already filtered label is written directly after the input, with no enclosing
		// element.
		sb.append(value);
		ResponseUtils.write(this.pageContext, sb.toString());
	}

	@Override
	public void release() {
		super.release();
		this.name = null;
		this.value = null;
		this.src = null;
		this.code = null;
		this.selectedIndex = 0;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	/**
	 * 当没有枚举键或字典类型时起作用
	 */
	private String text;
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	/**
	 * 当没有枚举键或字典类型时起作用
	 */
	private String value;
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Defaults to ENUM. The constructor does not reset it, while release sets it to null.
	 */
	private String src = SelectTag.ENUM;

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	private String code;
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	private String name;
	private int selectedIndex = 0;

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	
}
