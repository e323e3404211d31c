/*
 * A Spring MVC view that writes the model's Constants.STRING_RESULT entry as the whole response
 * body, under a fixed content type that defaults to text/plain.
 */
package com.obvario.core.web.view;

import com.obvario.core.Constants;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.View;

public class StreamView implements View {
	public static final StreamView IMAGE_JPEG_VIEW = new StreamView("image/jpeg");
	public StreamView() {
		this("text/plain");
	}
	public StreamView(String contentTypeIn) {
		contentType = contentTypeIn;
	}
	public String getContentType() {
		return contentType;
	}
	public void render(Map map, 
	        HttpServletRequest request, 
	        HttpServletResponse response) throws Exception {
		response.setContentType(contentType);
		// String.valueOf turns a missing entry into the text "null" instead of failing.
		response.getWriter().write(String.valueOf(map.get(Constants.STRING_RESULT)));
	}
	private String contentType = null;
}
