/*
 * Writes one form input and, when queryColumns is set, a jQuery autocomplete script bound to it.
 * doStartTag builds an Input from the base tag's common attributes, event handlers and styles plus
 * this tag's own fields, then writes it with the generated "iname" attribute renamed to "name".
 * doEndTag appends the script. createInputPromptOption fills url and extraParams from the request
 * context path and queryColumns, then hands the tag itself to JQOptions. As a result, the
 * constructor's defaults for the list size, scrolling and the three script functions reach the
 * options object unless the page overrides them.
 */
package com.obvario.core.web.taglib.html;

import com.obvario.core.exception.JQueryException;
import com.obvario.core.web.taglib.bean.JQOptions;
import com.obvario.core.web.taglib.element.Input;
import com.obvario.core.web.taglib.utils.ResponseUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.Assert;

public class InputTag extends BaseInputTag {

    private static final long serialVersionUID = 1L;
    /**
     * createInputPromptOption prefixes this path with the context path and overwrites any value
     * given through setUrl. For example, context "/app" gives
     * "/app/AutoCompleteController.do?method=autoComplete".
     */
    private static final String URL = "/AutoCompleteController.do?method=autoComplete";
    protected static final Log logger = LogFactory
            .getLog("com.obvario.core.web.taglib.html.InputTag");

    private String url;

    /**
     * When non-null, doEndTag emits the autocomplete script and sends this value to the server
     * inside extraParams. doStartTag's assertion forbids combining it with dataType.
     */
    private String queryColumns;

    /**
     * createInputPromptOption replaces this with an object literal built from queryColumns, so a
     * value set through setExtraParams does not survive. For example, queryColumns "name,code"
     * gives {'queryColumns':'name,code'}.
     */
    private String extraParams;

    /**
     * parse, formatItem and formatResult hold script expressions, not plain text. The
     * constructor's defaults show data.value both in the list and in the field.
     */
    private String parse;
    private String formatItem;
    private String formatResult;
    /**
     * Serves as the element id and as the '#id' selector in both generated scripts, so the
     * autocomplete binding depends on it being set.
     */
    private String id;
    /**
     * Only "number" has an effect: a keydown handler that rejects shifted keys and any key code
     * outside 48 to 57.
     */
    private String dataType;

    public InputTag() {
        super();
        this.parse = "$(this).gpcParse";
        this.formatItem = "function(data, i, total) { return data.value; }";
        this.formatResult = "function(row) { return row.value; }";
        // max, autoFill, matchContains, scroll and scrollHeight are fields declared further down.
        // Setting them here makes these values the defaults for the autocomplete options.
        this.max = 8;
        this.autoFill = true;
        this.matchContains = true;
        this.scroll = true;
        this.scrollHeight = 400;
    }

    /**
     * The attribute that will dispositon this form element.
     */
    private String accept = null;

    /**
     * The name of the bean containing our underlying property.
     */
    private String beanName;

    /**
     * Are next display form repopulated with the values of the previous one? A
     * <code>false</code> forces resetting values. Default is
     * <code>true</code>.
     */
    private boolean redisplay = true;

    /**
     * The type of this input field ("text", "radio", "checkbox", etc.)
     */
    private String type = null;

    /**
     * The base prepare calls run first, and then this tag's own attributes are set on the same
     * Input. The element is fully written here, before any body is processed.
     */
    public int doStartTag() throws JspException {
        Input input = new Input();

        prepareInitCommonAttibutes(input);
        prepareEventHandlers(input);
        prepareStyles(input);

        input.setId(this.id);
        input.setIname(this.getName());
        input.setType(this.getType());
        input.setAccesskey(this.getAccesskey());
        input.setMaxlength(this.getMaxlength());
        input.setCols(this.getCols());
        input.setTabindex(this.getTabindex());

        input.setValue(ResponseUtils.filter(this.getValue()));

        // Spring's Assert throws IllegalArgumentException before anything is written when both
        // dataType and queryColumns are set.
        Assert.isTrue(getDataType() == null || this.queryColumns == null,
                "dataType和extraParams不能同时设置.");
        // This handler is set after prepareEventHandlers, so it is the last onkeydown value given
        // to the Input.
        if ((getDataType() != null) && (getDataType().equals("number")))
            input.setOnkeydown("return(!event.shiftKey&&event.keyCode>47&&event.keyCode<58)");

        // Input.write emits the name as iname. Every `iname="` in the output is turned into
        // `name="`.
        ResponseUtils.write(this.pageContext, input.write().replace("iname=\"",
                "name=\""));

        return EVAL_BODY_TAG;
    }

    public int doEndTag() throws JspException {
        // The script is written at the end tag, after the input, so its '#id' selector finds an
        // element that is already in the page.
        if (this.queryColumns != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            sb.append("<script type=\"text/javascript\">");
            sb.append(createInputPromptOption(this));
            sb.append("</script>");
            ResponseUtils.write(this.pageContext, sb.toString());
        }
        return EVAL_PAGE;
    }

    /**
     * Only these fields are reset. The others, such as id, url and the autocomplete options, keep
     * their values on a reused instance.
     */
    public void release() {
        super.release();
        this.accept = null;
        this.redisplay = false;
        this.type = null;
        this.dataType = null;
    }

    /**
     * doEndTag always passes this tag. url and extraParams must be assigned before JQOptions reads
     * the tag, which is why they are set first.
     */
    private String createInputPromptOption(InputTag tag) {

        String contextPath = ((HttpServletRequest) this.pageContext.getRequest()).getContextPath();
        this.url = (contextPath + InputTag.URL);
        this.extraParams = (new StringBuilder()).append("{'queryColumns':'").append(this.queryColumns)
                .append("'}").toString();
        // Cleared after use so that a reused instance without a queryColumns attribute does not
        // emit the script again; release leaves this field alone.
        this.queryColumns = null;
        StringBuilder sb = new StringBuilder();

        // The first argument is null; the address travels as the url option instead.
        sb.append("$('#").append(getId()).append("').autocomplete(null, {");
        try {
            // Every getter that is not null goes into the options object, url and extraParams among
            // them; these four are written unquoted, as script.
            sb.append(JQOptions.createStringOptions(tag, new String[]{
                    "extraParams", "parse", "formatItem", "formatResult"
            }));
        } catch (JQueryException e) {
            // On failure the options are skipped, and the closing below still produces a valid
            // call, autocomplete(null, {}).
            e.printStackTrace();
        }
        sb.append("});\n");
        // On the first pick, the visible field's name moves to a new hidden input with id
        // "<id>_id" holding data.key, and each later pick puts its key there. The form then
        // submits the key, not the displayed text.
        sb.append("$('#").append(getId()).append("').result(function(event,data,formatted){");

        sb.append("var id=this.id;var name=this.name; this.name='';");
        sb.append("if($('#'+id+'_id').length!=0)$('#'+id+'_id').val(data.key);else $(this).after('<input type=hidden id='+id+'_id name='+name+' value='+data.key+' ></input>'); })");
        return sb.toString();
    }

    public String getAccept() {
        return this.accept;
    }

    public void setAccept(String accept) {
        this.accept = accept;
    }

    public String getBeanName() {
        return this.beanName;
    }

    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    public boolean isRedisplay() {
        return this.redisplay;
    }

    public void setRedisplay(boolean redisplay) {
        this.redisplay = redisplay;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDataType() {
        return this.dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * Returns null until createInputPromptOption has run, unless setUrl was called.
     */
    public String getUrl() {
        return this.url;
    }

    public String getExtraParams() {
        return this.extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public String getParse() {
        return this.parse;
    }

    public void setParse(String parse) {
        this.parse = parse;
    }

    public String getFormatItem() {
        return this.formatItem;
    }

    public void setFormatItem(String formatItem) {
        this.formatItem = formatItem;
    }

    public String getFormatResult() {
        return this.formatResult;
    }

    public void setFormatResult(String formatResult) {
        this.formatResult = formatResult;
    }

    /**
     * Declared after the constructor, but the constructor assigns their defaults: 8, true, true,
     * true and 400.
     */
    private int max;
    private boolean autoFill;
    private boolean matchContains;
    private boolean scroll;
    private int scrollHeight;

    public int getMax() {
        return this.max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public boolean isAutoFill() {
        return this.autoFill;
    }

    public void setAutoFill(boolean autoFill) {
        this.autoFill = autoFill;
    }

    public boolean isMatchContains() {
        return this.matchContains;
    }

    public void setMatchContains(boolean matchContains) {
        this.matchContains = matchContains;
    }

    public boolean isScroll() {
        return this.scroll;
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    public int getScrollHeight() {
        return this.scrollHeight;
    }

    public void setScrollHeight(int scrollHeight) {
        this.scrollHeight = scrollHeight;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQueryColumns() {
        return this.queryColumns;
    }

    public void setQueryColumns(String queryColumns) {
        this.queryColumns = queryColumns;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
