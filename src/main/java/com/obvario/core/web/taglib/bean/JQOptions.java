/*
 * Serialises a JSP tag's bean properties into the body of a JavaScript options object.
 * createOptions finds the tag's public getters by reflection and keeps each non-null value under
 * its property name. The two public methods then render that list as name:value lines; they differ
 * only in which values they leave unquoted. Output has one pair per line, pairs separated by
 * commas, with no enclosing braces. Pair order follows Class.getMethods, whose order the JDK does
 * not guarantee.
 */
package com.obvario.core.web.taglib.bean;

import com.obvario.core.exception.ExceptionCodes;
import com.obvario.core.exception.JQueryException;
import com.obvario.core.utils.PatternValidationUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

public class JQOptions {

	private static final String GET = "get";
	private static final String IS= "is";
	

	private static List<JQOption> createOptions(BodyTagSupport tag) throws JQueryException {
		Method[] methods = tag.getClass().getMethods();

		String metName;
		Object metValue;

		List<JQOption> options = new ArrayList<JQOption>();
		for (Method method : methods) {
			// Getters declared by BodyTagSupport, TagSupport or Object, and getCssId, are excluded
			// so that servlet tag plumbing and the element id do not become options.
			if ((method.getName().startsWith(GET) || method.getName().startsWith(IS)) && !method.getDeclaringClass().equals(BodyTagSupport.class) && !method.getDeclaringClass().equals(TagSupport.class)
					&& !method.getDeclaringClass().equals(Object.class) && !method.getName().equals("getCssId")) {
				
				// The prefix is dropped and the first letter lower-cased: getShowOn gives showOn,
				// and isModal gives modal.
				metName = method.getName().startsWith(GET) ? method.getName().replaceFirst(GET, "") : method.getName().replaceFirst(IS, "");
				metName = metName.substring(0, 1).toLowerCase() + metName.substring(1, metName.length());
				metValue = null;

				try {
					// Any reflection failure, including a matched method that expects arguments,
					// is wrapped in a JQueryException with CANNOT_GET_VALUE_FROM_METH.
					metValue = method.invoke(tag, (Object[]) null);
				} catch (IllegalAccessException ex) {

					throw new JQueryException(ExceptionCodes.CANNOT_GET_VALUE_FROM_METH, ex);
				} catch (IllegalArgumentException ex) {
					throw new JQueryException(ExceptionCodes.CANNOT_GET_VALUE_FROM_METH, ex);

				} catch (InvocationTargetException ex) {
					throw new JQueryException(ExceptionCodes.CANNOT_GET_VALUE_FROM_METH, ex);

				}

				// Null-valued properties are omitted, so unset attributes produce no option at
				// all.
				if (metValue != null) {

					options.add(new JQOption(metName, metValue));

				}
			}
		}
		return options;
	}

	public static String createStringOptions(BodyTagSupport tag, String[] removeProQuote) throws JQueryException {
		StringBuilder sb = new StringBuilder();
		
		List<JQOption> options = createOptions(tag);
		JQOption option = null;
		Object value = null;
		// removeProQuote must not be null, because Arrays.asList of a null array throws; it names
		// the options to emit unquoted.
		List<String> removeList = Arrays.asList(removeProQuote);
		for (int i = 0; i < options.size(); i++) {
			option = options.get(i);
			value = option.getValue();
			sb.append(option.getName());
			sb.append(':');
			// Integer, Boolean and Double values and the listed names are written raw; everything
			// else is wrapped in double quotes without escaping. Example: title Edit and width 300
			// give the line title:"Edit", followed by the line width:300.
			if (removeList.contains(option.getName()) || (value instanceof Integer) || (value instanceof Boolean) || (value instanceof Double)) {
				sb.append(value);
			} else {
				sb.append("\"" + value + "\"");
			}

			// Every pair but the last is followed by a comma and a newline, so the result can sit
			// inside the OPTIONS braces without a trailing comma.
			sb.append(i + 1 < options.size() ? ",\n" : '\n');
		}
		
		return sb.toString();
	}

	public static String createStringFlexGirdOptions(BodyTagSupport tag) throws JQueryException {
		StringBuilder sb = new StringBuilder();

		List<JQOption> options = createOptions(tag);
		JQOption option = null;
		String value ,name;
		for (int i = 0; i < options.size(); i++) {
			option = options.get(i);
			sb.append(option.getName());
			sb.append(':');

			// Values are never null here because createOptions dropped them, so calling toString
			// cannot fail on a null.
			value = option.getValue().toString();
			name = option.getName().toString();
			// url is always quoted, even if it looks numeric. colModel, buttons, the onSuccess,
			// onpress and onSubmit handlers, strings PatternValidationUtil reports as numeric, and
			// the literals true and false go out raw. Anything else is quoted.
			if("url".equals(option.getName())){
				sb.append("\"" + option.getValue() + "\"");
			} else if("colModel".equals(option.getName())||PatternValidationUtil.getInstance().isNumeric(
					option.getValue().toString()) || value.equals("true") ||  value.equals("false") || name.equals("onSuccess") || name.equals("onpress") || name.equals("onSubmit")
		      || "buttons".equals(option.getName())){

				    sb.append(option.getValue());
			}else {
				sb.append("\"" + option.getValue() + "\"");
			} 

			sb.append(i + 1 < options.size() ? ",\n" : '\n');
		}

		return sb.toString();
	}
}
