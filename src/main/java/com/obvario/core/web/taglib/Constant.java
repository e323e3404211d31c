/*
 * Holds the jQuery snippet templates used to generate page scripts. Markers such as #id#,
 * #options# and #code# are placeholders to be replaced with real text, and the plugin-call
 * fragments are meant to follow an element selector.
 */
package com.obvario.core.web.taglib;

public class Constant {

	public static final String JQ_CODE_PLACE_HOLDER = "#code#";
	public static final String JQ_OPT_PLACE_HOLDER = "#options#";
	public static final String JQ_ID_PLACE_HOLDER = "#id#";
	public static final String JQ_FUNC_PLACE_HOLDER = "#function#";

	/**
	 * With #id# replaced by Dialog1 this reads $('#Dialog1'); appending DIALOG with its #options#
	 * replaced gives $('#Dialog1').dialog({...});.
	 */
	public static final String JQ_GET_ELEMENT_BY_ID = "$(\'#" + JQ_ID_PLACE_HOLDER + "\')";

	/**
	 * Wraps the substituted #code# in a document-ready handler, so it runs only after the DOM has
	 * loaded.
	 */
	public static final String ON_READY = "\n$(document).ready(function(){\n" + JQ_CODE_PLACE_HOLDER + "\t});";
	/**
	 * Puts the #options# text inside braces to form a JavaScript object literal.
	 */
	public static final String OPTIONS = "{" + JQ_OPT_PLACE_HOLDER + "}";

	public static final String ACCORDION = ".accordion(" + JQ_OPT_PLACE_HOLDER + ");";
	public static final String DATE_PICKER = ".datepicker(" + JQ_OPT_PLACE_HOLDER + ");";
	public static final String FLEXGRID = ".flexigrid(" + JQ_OPT_PLACE_HOLDER + ");";
	public static final String DIALOG = ".dialog(" + JQ_OPT_PLACE_HOLDER + ");";
	public static final String PROGRESS_BAR = ".progressbar(" + JQ_OPT_PLACE_HOLDER + ");";
	public static final String SLIDER = ".slider(" + JQ_OPT_PLACE_HOLDER + ");";
	public static final String TABS = ".tabs(" + JQ_OPT_PLACE_HOLDER + ");";
	public static final String SORTABLE = ".sortable(" + JQ_OPT_PLACE_HOLDER + ");";
	public static final String DATATBLE = ".datatable(" + JQ_OPT_PLACE_HOLDER + ");";

	public static final String SCRIPT_START = "<script type=\"text/javascript\">";
	public static final String SCRIPT_END = "</script>";

}
