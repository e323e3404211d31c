package com.obvario.core.extra.json;

import com.obvario.core.utils.JsonUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindingResult;
import org.springframework.web.servlet.support.RequestContext;
import org.springframework.web.servlet.view.json.JsonStringWriter;
import org.springframework.web.servlet.view.json.JsonView;
import org.springframework.web.servlet.view.json.JsonViewCallback;
import org.springframework.web.servlet.view.json.JsonWriterConfiguratorTemplateRegistry;
import org.springframework.web.servlet.view.json.writer.jsonlib.JsonlibJsonStringWriter;

/**
 * This view writes out the model as JSON via the configured {@link JsonStringWriter}.
 * 
 * <p>When the model has validation errors, it is written out via {@link JsonUtils} instead.
 * If hijack safe is enabled, the output is wrapped in a comment with the prefix/postfix.
 * 
 * <p>The JsonViewCallback is notified whether the model represents a validation error or a success.
 */
public class FrameJsonView extends JsonView {
	/* default json context type */
	public static final String DEFAULT_JSON_CONTENT_TYPE = "application/json";

	/* default hijack safe prefix/postfix */
	public static final String DEFAULT_HIJACKSAVE_PREFIX_POSTFIX = "JSON";
	
	public static final String INCLUDED_PROPERTIES = "includedProperties";
	public static final String EXCLUDED_PROPERTIES = "excludedProperties";
	public static final String IS_IGNORE_NULL_VALUES = "isIgnoreNullValues";
	
	/* callback populating the model on errors or success */
	private JsonViewCallback jsonViewCallback = new ValidateErrorConverter();
	/* json writer (spring-json's sojo writer needs sojo 0.5, which is not on the class path) */
	private JsonStringWriter jsonWriter = new JsonlibJsonStringWriter();

	@Override
	@SuppressWarnings("unchecked")
	public void renderMergedOutputModel(final Map model, final HttpServletRequest request, final HttpServletResponse response) throws Exception {
		// The encoding has to be set before the first getWriter call, or the servlet writer will
		// not use it.
		response.setContentType(getContentType());
		response.setCharacterEncoding(getEncoding());
		final RequestContext rc = getRequestContext(model);
		final BindingResult br = getBindingResult(model);
		final JsonWriterConfiguratorTemplateRegistry configuratorTemplateRegistry = getConfiguratorTemplateRegistry(request);
		
		// The callback runs before anything is written, so whatever it puts into the model is part
		// of the output.
		if (hasErrors(rc, br)) {
			jsonViewCallback.onPopulateErrors(model, rc, br);
		} else {
			jsonViewCallback.onPopulateSuccess(model, rc, br);
		}
		if(getHijackSafe()) {
			response.getWriter().print("/*" + getHijackSafePrefixPostFix());
		}
		// hasErrors is evaluated again here, after the callback has run, so it sees the model as
		// the callback left it.
		if (!hasErrors(rc, br)) {
			// The entries are made simple (cycles become references, dates text) with the model's
			// included/excluded properties (a fresh proxy: the view is shared by concurrent requests);
			// the two keys themselves are not written.
			final String[] lvExcluded = (String[]) model.remove(EXCLUDED_PROPERTIES);
			final String[] lvIncluded = (String[]) model.remove(INCLUDED_PROPERTIES);
			final FrameObjectUtilProxy lvProxy = new FrameObjectUtilProxy();
			for (Map.Entry lvEntry : (java.util.Set<Map.Entry>) model.entrySet()) {
				lvEntry.setValue(lvProxy.makeSimple(lvEntry.getValue(), lvExcluded, lvIncluded));
			}
			jsonWriter.convertAndWrite(model ,configuratorTemplateRegistry, response.getWriter(), br);
		} else {
			// Models with errors bypass the configured writer and the configurator registry and
			// are serialized by JsonUtils.
			final String json = JsonUtils.getJSONString(model);
			response.getWriter().write(json);
		}
		if(getHijackSafe()) {
			response.getWriter().print(getHijackSafePrefixPostFix()+"*/");
		}
	}

	public JsonStringWriter getJsonWriter() {
		return jsonWriter;
	}

	public void setJsonWriter(JsonStringWriter jsonWriter) {
		this.jsonWriter = jsonWriter;
	}
}
