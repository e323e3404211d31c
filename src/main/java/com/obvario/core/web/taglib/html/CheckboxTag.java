/*
 * Writes a group of checkboxes when the tag starts. The options come from an enum description map,
 * a dictionary type, or the tag's own value and text, and a script follows that checks boxes by
 * position. makeInputCheckBox builds each Input from the inherited attributes, gives it the id
 * name_i, and checks it when its value is listed in selectedValue. A box can therefore be checked
 * on the server through selectedValue or in the browser through selectedIndex. doEndTag writes
 * nothing further.
 */
package com.obvario.core.web.taglib.html;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.service.EnumService;
import com.obvario.core.web.taglib.element.Input;
import com.obvario.core.web.taglib.utils.ResponseUtils;
import com.obvario.srplatform.baseData.domain.Dictionary;
import com.obvario.srplatform.baseData.service.DictionaryService;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.springframework.util.Assert;

/**
 * CERP CHECKBOX标签
 **/
public class CheckboxTag extends BaseHandlerTag {

    private static final long serialVersionUID = 1L;
    private String name;
    private String text = null;
    private String value = null;
    private String src = "enum";  //获取数据的方式 enum或dict
    private String code;  //当src为enum或dict时，根据此值获取列表
    private String selectedIndex; //选中选项的索引。多个索引以逗号隔开，如"0,3,5"，允许在代码中实现选中。
    private String selectedValue; //标记选项值。多个值以逗号隔开，如"A1,B2,C3"，

    public CheckboxTag() {
        super();
        text = null;
        value = null;
        selectedIndex=null;
        code=null;
    }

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
        return super.EVAL_PAGE;
    }

    /**
     * 开始标签，生成控件
     *
     * @throws JspException
     */
    public int doStartTag() throws JspException {
        // src defaults to enum, and any value other than enum or dict gives a single checkbox.
        // Every branch is followed by a script that splits selectedIndex at commas and checks the
        // boxes named name at those positions, so 0,2 checks the first and third boxes. When
        // selectedIndex is unset, the text null is written into that script.
        if (src.equals("enum")) {
            EnumService enumService = (EnumService) FrameBeanFactory.getBean("enumServiceImpl");
            Map<String, String> map = enumService.getValueDesc(code);
            // A null map fails the Spring assertion with an IllegalArgumentException.
            Assert.notNull(map);
            int i = 0;
            for (Object o : map.keySet()) {
                // Only the map's values are used. Each is split at colons into value and label, so
                // A:Active gives a box with value A titled Active, and a value without a colon
                // throws ArrayIndexOutOfBoundsException. The boxes follow the map's iteration
                // order.
                String[] enumArg = (map.get(o)).split(":");
                String key = enumArg[0];
                String value = enumArg[1];
                makeInputCheckBox(i++, key, value);
            }
        } else if (src.equals("dict")) {
            DictionaryService dictService = (DictionaryService) FrameBeanFactory.getBean("dictionaryServiceImpl");
            List<Dictionary> dictList = dictService.getDictionaryByDictType(code);
            // The dictionary list must be non-null and non-empty. Each entry gives its objId as
            // the value and its dicName as the label.
            Assert.notNull(dictList);
            Assert.notEmpty(dictList);
            int i = 0;
            for (Dictionary dictionary : dictList) {
                makeInputCheckBox(i++, dictionary.getObjId(), dictionary.getDicName());
            }
        } else {
            // The body is read only after doStartTag returns, so here text comes from the text
            // attribute, passed through ResponseUtils.filter.
            makeInputCheckBox(0, value, ResponseUtils.filter(text));
        }
        //如果有标记应当选项的值，在此标记
        ResponseUtils.write(pageContext,
                new StringBuilder(
                        "<script type=text/javascript>var values").append(name).append("='").append(selectedIndex).append(
                        "'.split(','); $.each(values").append(name).append(",function(i,n){ $('input[type=checkbox][name=").append(
                        name).append("]').eq(n).attr('checked',true); }); </script>").toString());
        return EVAL_BODY_BUFFERED;
    }

    private void makeInputCheckBox(int i, String key, String value) throws JspException {
        Input input = new Input();
        prepareInitCommonAttibutes(input);
        prepareEventHandlers(input);
        prepareStyles(input);
        input.setType("checkbox");
        // Without a name, the inherited id becomes the name attribute.
        input.setIname(name != null ? name : id);
        input.setValue(key);
        // value here is the label parameter, which shadows the field. It is also written as the
        // label after the box.
        input.setTitle(value);
        // accesskey and tabindex are set even when they are null.
        input.setAccesskey(accesskey);
        input.setTabindex(tabindex);
        // A box is checked when selectedValue lists its key. "A1,B2" checks the box with key "B2"
        // and not one with key "A".
        if(selectedValue!=null && Arrays.asList(selectedValue.split(",")).contains(key)){
            input.setChecked(true);
        }else{
            input.setChecked(false);
        }

        // Ids are the name plus the position, e.g. roles_0, roles_1. With no name they read
        // null_0, null_1 and so on.
        input.setId(new StringBuilder(String.valueOf(name)).append("_").append(i).toString());
        // The iname attribute written by Input is renamed to name. The label follows the box,
        // padded with &nbsp; on both sides.
        ResponseUtils.write(pageContext, new StringBuilder(input.write().replace("iname=\"", "name=\"")).append(
                "&nbsp;").append(value).append("&nbsp;").toString());
    }

    public void release() {
        super.release();
        name = null;
        value = null;
        src=null;
        selectedIndex=null;
        code=null;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(String selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

}
