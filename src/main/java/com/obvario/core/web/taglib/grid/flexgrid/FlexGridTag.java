/*
 * Renders a grid as an empty HTML table followed by an inline script that calls the jQuery
 * flexigrid plugin on that table. doStartTag creates a new quote list and publishes this tag in
 * page scope under a fixed key. Nested FlexGridBtnTag tags then add buttons and quote entries, and
 * doEndTag builds the script through createFlexgridOptions and writes it. The options object comes
 * from JQOptions.createStringOptions over this tag, after which the listed values are unquoted.
 * colModel and buttons are replaced with fresh arrays after each render, so a reused instance
 * starts empty.
 */
package com.obvario.core.web.taglib.grid.flexgrid;

import com.obvario.core.exception.JQueryException;
import com.obvario.core.web.taglib.bean.JQOptions;
import com.obvario.core.web.taglib.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.sf.json.JSONArray;

public class FlexGridTag extends BodyTagSupport {

    private static final long serialVersionUID = 1L;
    private String id;
    private String url;
    private String queryColumns;
    private String searchZone;
    private String title;
    private int rp = 15;
    private Boolean showTableToggleBtn;
    private Boolean usepager;
    private String width;
    private String height;
    private String sortname;
    private String sortorder;
    private String onKeyRight;
    private String exportExcel;
    private String printer;
    private String onSuccess;
    private String onSubmit;
    private Boolean checkbox;
    private Boolean singleSelect;
    private Boolean nowrap;
    private Boolean tree;
    private Boolean lazyRender = false;
    private int minGridHeight = 0;
    // 字段集合
    private JSONArray colModel = new JSONArray();
    // 按钮集合
    private JSONArray buttons = new JSONArray();
    // 属性值过滤集合
    private List<String> replaceQuoteList;

    @Override
    public int doStartTag() throws JspException {
        replaceQuoteList = new ArrayList<String>();
        // The key must match the one FlexGridBtnTag reads. A new list is needed on every start
        // because createFlexgridOptions sets the list to null once it has rendered.
        pageContext.setAttribute("com.obvario.core.web.taglib.grid.flexgrid.BASEGRIDTAG", this);
        return super.doStartTag();
    }

    @Override
    public int doEndTag() throws JspException {
        if (queryColumns == null || queryColumns.equals("")) {
            queryColumns = "objId";
        }
        // The url field itself is overwritten with the prefixed path: context path /app and url
        // list.do give /app/list.do, and an empty context path gives /list.do.
        setUrl(((HttpServletRequest) pageContext.getRequest()).getContextPath() + "/" + url);
        StringBuilder appendScript = new StringBuilder();
        // The id is written without quotes, e.g. <table id=userGrid ></table>, and the script from
        // createFlexgridOptions follows it.
        appendScript.append("\n<table id=").append(this.getId()).append(" ></table>").append("<script type=\"text/javascript\">").append(createFlexgridOptions(this)).append("</script>");
        ResponseUtils.write(pageContext, appendScript.toString());
        super.doEndTag();
        // Fresh arrays after writing keep the columns and buttons of this render out of the next
        // use of the same instance.
        colModel = new JSONArray();
        buttons = new JSONArray();
        return EVAL_PAGE;
    }

    @Override
    public void release() {
        id = null;
        url = null;
        queryColumns = null;
        searchZone = null;
        title = null;
        rp = 15;
        minGridHeight = 0;
        showTableToggleBtn = null;
        usepager = null;
        sortname = null;
        sortorder = null;
        onKeyRight = null;
        exportExcel = null;
        printer = null;
        onSuccess = null;
        onSubmit = null;
        checkbox = null;
        singleSelect = null;
        nowrap = null;
        lazyRender = false;
        tree = null;
        // After release, colModel and buttons stay null until a later doEndTag recreates them.
        colModel = null;
        buttons = null;
    }

    /**
     * 创建表格JS字符串
     */
    private String createFlexgridOptions(BodyTagSupport tag) {
        StringBuilder sb = new StringBuilder();
        // This is the name of the page variable that holds the options: id userGrid gives
        // userGridOption. Every #options# placeholder is swapped for it at the end.
        String option = new StringBuilder(String.valueOf(tag.getId())).append("Option").toString();
        sb.append("var ").append("#options#").append("=");
        try {
            // Collects the names of whichever of colModel, buttons and the five string properties
            // below are non-null, and hands them to JQOptions.createStringOptions together with
            // the tag.
            List<String> noQuoteList = new ArrayList<String>();
            if (colModel != null) {
                noQuoteList.add("colModel");
            }
            if (buttons != null) {
                noQuoteList.add("buttons");
            }
            if (onSuccess != null) {
                noQuoteList.add("onSuccess");
            }
            if (onSubmit != null) {
                noQuoteList.add("onSubmit");
            }
            if (onKeyRight != null) {
                noQuoteList.add("onKeyRight");
            }
            if (exportExcel != null) {
                noQuoteList.add("exportExcel");
            }
            if (printer != null) {
                noQuoteList.add("printer");
            }
            // Braces are added here around the string JQOptions returns, giving var
            // userGridOption={...}; followed by a newline.
            sb.append("{#options#}".replace("#options#", JQOptions.createStringOptions(tag, noQuoteList.toArray(new String[]{}))))
                    .append(";\n");
            // In eager mode flexigrid is called at once:
            // $('#userGrid').flexigrid(userGridOption);. With lazyRender the call is wrapped in
            // function userGridRender(){...}, and the grid is built only when the page calls that
            // function.
            if ((!lazyRender)) {
                sb.append(new StringBuilder(("$('##id#')").replace("#id#", tag.getId())).append(".flexigrid(#options#);"
                        .replace("#options#", option)).toString());
            } else {
                sb.append(new StringBuilder("function ").append(tag.getId()).append("Render()")
                        .append("{").append(("$('##id#')").replace("#id#", tag.getId()))
                        .append(".flexigrid(#options#);").append("}").toString());
            }
        } catch (JQueryException e) {
            // On a JQueryException the trace is printed and the script is left cut short, e.g.
            // only var userGridOption=, and that text is still written to the page.
            e.printStackTrace();
        }
        // Every #options# placeholder, in the declaration and in the flexigrid call, becomes the
        // variable name.
        String returnStr = sb.toString().replace("#options#", option);
        // Each quote-list entry wrapped in double quotes is replaced by the bare entry anywhere in
        // the script, so an onpress of addUser turns "addUser" into a function reference. Because
        // this uses replaceAll, each entry is read as a regular expression and as replacement
        // text.
        for (String replace : replaceQuoteList) {
            returnStr = returnStr.replaceAll(new StringBuilder("\"").append(replace).append("\"").toString(), replace);
        }
        // Nulling the list means doStartTag has to run again before another render.
        replaceQuoteList = null;
        return returnStr;
    }

    public JSONArray getColModel() {

        return colModel;
    }

    public void setColModel(JSONArray colModel) {

        this.colModel = colModel;
    }

    public String getUrl() {

        return url;
    }

    public void setUrl(String url) {

        this.url = url;
    }

    public String getTitle() {

        return title;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public Boolean getShowTableToggleBtn() {

        return showTableToggleBtn;
    }

    public void setShowTableToggleBtn(Boolean showTableToggleBtn) {

        this.showTableToggleBtn = showTableToggleBtn;
    }

    /**
     * width and height start as auto.
     */
    public FlexGridTag() {

        width = "auto";
        height = "auto";
    }

    public String getSearchZone() {

        return searchZone;
    }

    public void setSearchZone(String searchZone) {

        this.searchZone = searchZone;
    }

    public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }


    public JSONArray getButtons() {
        return buttons;
    }


    public void setButtons(JSONArray buttons) {
        this.buttons = buttons;
    }


    public String getQueryColumns() {
        return queryColumns;
    }


    public void setQueryColumns(String queryColumns) {
        this.queryColumns = queryColumns;
    }


    public String getOnSuccess() {
        return onSuccess;
    }


    public void setOnSuccess(String onSuccess) {
        this.onSuccess = onSuccess;
    }


    public String getOnSubmit() {
        return onSubmit;
    }


    public void setOnSubmit(String onSubmit) {
        this.onSubmit = onSubmit;
    }


    public int getRp() {
        return rp;
    }


    public void setRp(int rp) {
        this.rp = rp;
    }


    public String getWidth() {
        return width;
    }


    public void setWidth(String width) {
        this.width = width;
    }


    public String getHeight() {
        return height;
    }


    public void setHeight(String height) {
        this.height = height;
    }


    /**
     * The list is null outside the span from doStartTag to the end of rendering, so nested button
     * tags can only use it while the grid's body runs.
     */
    public List<String> getReplaceQuoteList() {
        return replaceQuoteList;
    }


    public void setReplaceQuoteList(List<String> replaceQuoteList) {
        this.replaceQuoteList = replaceQuoteList;
    }


    public Boolean getCheckbox() {
        return checkbox;
    }


    public void setCheckbox(Boolean checkbox) {
        this.checkbox = checkbox;
    }


    public String getSortorder() {
        return sortorder;
    }


    public void setSortorder(String sortorder) {
        this.sortorder = sortorder;
    }


    public String getOnKeyRight() {
        return onKeyRight;
    }


    public void setOnKeyRight(String onKeyRight) {
        this.onKeyRight = onKeyRight;
    }


    public String getExportExcel() {
        return exportExcel;
    }


    public void setExportExcel(String exportExcel) {
        this.exportExcel = exportExcel;
    }


    public String getPrinter() {
        return printer;
    }


    public void setPrinter(String printer) {
        this.printer = printer;
    }


    public String getSortname() {
        return sortname;
    }


    public void setSortname(String sortname) {
        this.sortname = sortname;
    }


    public Boolean getTree() {
        return tree;
    }


    public void setTree(Boolean tree) {
        this.tree = tree;
    }


    public Boolean getUsepager() {
        return usepager;
    }


    public void setUsepager(Boolean usepager) {
        this.usepager = usepager;
    }


    public Boolean getSingleSelect() {
        return singleSelect;
    }


    public void setSingleSelect(Boolean singleSelect) {
        this.singleSelect = singleSelect;
    }


    public Boolean getNowrap() {
        return nowrap;
    }


    public void setNowrap(Boolean nowrap) {
        this.nowrap = nowrap;
    }


    public Boolean getLazyRender() {
        return lazyRender;
    }


    public void setLazyRender(Boolean lazyRender) {
        this.lazyRender = lazyRender;
    }


    public int getMinGridHeight() {
        return minGridHeight;
    }


    public void setMinGridHeight(int minGridHeight) {
        this.minGridHeight = minGridHeight;
    }


}
