/*
 * Renders a select element with a script that marks options as selected by position. doStartTag
 * publishes the tag under a page attribute so that nested OptionTags can append to options.
 * doEndTag then adds an optional "please choose" entry and the enum or dictionary entries for
 * code, removes the attribute, writes the markup and clears the list. selectedValue marks the
 * code-driven options by key, and selectedIndex marks any option by position.
 */
package com.obvario.core.web.taglib.html;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.context.FrameMessageResource;
import com.obvario.core.service.EnumService;
import com.obvario.core.web.taglib.element.Option;
import com.obvario.core.web.taglib.element.Select;
import com.obvario.core.web.taglib.utils.ResponseUtils;
import com.obvario.srplatform.baseData.domain.Dictionary;
import com.obvario.srplatform.baseData.service.DictionaryService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.springframework.util.Assert;

public class SelectTag extends BaseHandlerTag {

	private static final long serialVersionUID = 1L;
	
	public SelectTag() {
		super();
		this.multiple = false;
		this.name = null;
		this.size = null;
		this.value = null;
		this.code = null;
		this.selectedValue = null;
		this.selectedIndex = null;
	}

	@Override
	public int doStartTag() throws JspException {
		// Expose ourselves as the current select tag
		pageContext.setAttribute("com.obvario.core.web.taglib.html.SELECTTAG", this);
		return super.EVAL_BODY_BUFFERED;
	}
	@Override
	public int doEndTag() throws JspException {
		// This entry is added after the nested options, so it comes first only when no OptionTag
		// contributed. Its value is the empty string.
		if(please){
			Option optionFirst = new Option();
			optionFirst.setValue("");
			optionFirst.setText(((FrameMessageResource)FrameBeanFactory.getBean("frameMessageResource")).getMessage("globe.pleaseChoose"));
			options.add(optionFirst);
		}	
		
		// With code null, the list holds only the nested options and the optional first entry.
		if(code != null){
			if(src.equals(SelectTag.ENUM)){
				//枚举键的键值对
				EnumService enumService = (EnumService) FrameBeanFactory
						.getBean("enumServiceImpl");
				Map<String, String> map = enumService.getValueDesc(code);
				Assert.notNull(map);
				// Options follow the map's iteration order.
				for(Object key: map.keySet()){
					// Same "key:label" split as in RadioTag. For example, "1:Red" gives value "1"
					// and text "Red".
					String[] enumArg = map.get(key).split(":");
					String _key = enumArg[0];
					String _value = enumArg[1];
					makeOption(_key, _value);
				}
			}else if(src.equals(SelectTag.DICT)){
				DictionaryService dictionaryService = (DictionaryService) FrameBeanFactory
						.getBean("dictionaryServiceImpl");
				List<Dictionary> dictList = dictionaryService
						.getDictionaryByDictType(code);

				Assert.notNull(dictList);
				Assert.notEmpty(dictList);
				//字典类型键的键值对
				for(Dictionary dictionary: dictList){
					makeOption(dictionary.getObjId(), dictionary.getDicName());
				}
			}
		}
		// Once the attribute is removed, OptionTags after this select find no parent and add
		// nothing.
		pageContext.removeAttribute("com.obvario.core.web.taglib.html.SELECTTAG");
		// For example, selectedIndex "0,2" without multiple throws IllegalArgumentException, while
		// "2" passes.
		if(!multiple && selectedIndex != null){
			int c = selectedIndex.split(",").length;
			if(c > 1)
				throw new IllegalArgumentException("没有设置multiple=true时不能选中多个selectedIndex!     "+selectedIndex);
		}
		Select select = new Select();
		this.prepareInitCommonAttibutes(select);
		select.setId(this.id);
		select.setIname(this.name);
		select.setMultiple(isMultiple());
		select.setSize(this.getSize());
		select.setTabindex(this.getTabindex());
		this.prepareEventHandlers(select);
		this.prepareStyles(select);
		select.addContent(this.options);
		// Cleared so the next use of this instance starts with an empty list.
		this.options.clear();
		StringBuilder sb = new StringBuilder();
		sb.append(select.write().replace("iname=\"", "name=\""));
		sb.append("<script type=text/javascript>");
		// For example, name "color", id "c" and selectedIndex "0,2" give var
		// valuescolor='0,2'.split(','), which selects options 0 and 2 of #c. The position-based
		// selection comes in addition to the selection by selectedValue.
		sb.append("var values").append(name).append("='").append(ResponseUtils.filter(selectedIndex)).append("'.split(',');")
				.append(" $.each(values").append(name).append(",function(i,n){ $('#").append(id).append(" option').eq(n).attr('selected',true); }); ");
		sb.append("</script>");
		ResponseUtils.write(this.pageContext, sb.toString());
		return EVAL_PAGE;
	}

	/**
	 * Each code-driven option receives the same common attributes, event handlers and styles as
	 * the select itself.
	 */
	private void makeOption(String key, String value) throws JspException {
		Option option = new Option();
		this.prepareInitCommonAttibutes(option);
		this.prepareEventHandlers(option);
		this.prepareStyles(option);
		option.setValue(key);
		option.setText(value);
		// selectedValue lists the selected keys, comma-separated. For example, "12" selects the key
		// "12" and not "1" or "2".
		if ((this.selectedValue != null) && Arrays.asList(this.selectedValue.split(",")).contains(key)) {
			option.setSelected(true);
		} else
			option.setSelected(false);
		options.add(option);
	}

	@Override
	public void release() {
		super.release();
		this.multiple = false;
		this.name = null;
		this.size = null;
		this.value = null;
		this.src = null;
		this.code = null;
		this.options.clear();
		this.selectedValue = null;
		this.selectedIndex = null;
	}

	protected boolean multiple;

	public boolean isMultiple() {
		return this.multiple;
	}

	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}

	protected String name;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	protected String size;

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	protected String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	// option 集合
	private List<Option> options = new ArrayList<Option>();

	public List<Option> getOptions() {
		return options;
	}

	public void setOptions(List<Option> options) {
		this.options = options;
	}

	protected String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	/**
	 * Compared with src in doEndTag and in RadioTag. When code is set, any other src value adds no
	 * options.
	 */
	public static final String ENUM = "enum";
	public static final String DICT = "dict";

	protected String src = ENUM;

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}
	
	/**
	 * Consulted only by makeOption, so options from nested OptionTags are never marked by it.
	 */
	protected String selectedValue;

	public String getSelectedValue() {
		return selectedValue;
	}

	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
	}
	protected String selectedIndex;

	public String getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(String selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	protected boolean please;

	public boolean isPlease() {
		return please;
	}

	public void setPlease(boolean please) {
		this.please = please;
	}

	
}
