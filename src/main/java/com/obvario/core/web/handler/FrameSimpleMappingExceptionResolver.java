/*
 * Turns an exception into an error response only when the inherited exception-to-view mappings
 * give it a view name. Requests flagged with isAJAX=true get a JSON view carrying failure and the
 * exception message. All others get the exceptionShowError page with the same two entries. Each
 * handled exception is logged in full before its view is returned.
 */
package com.obvario.core.web.handler;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.SimpleMappingExceptionResolver;

/**
 * 添加全局的异常处理过程
*/
public class FrameSimpleMappingExceptionResolver extends SimpleMappingExceptionResolver {

    /**
     * Log
     */
    protected static final Log log = LogFactory.getLog(FrameSimpleMappingExceptionResolver.class);

    @Override
    protected ModelAndView doResolveException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        String viewName = determineViewName(ex, request);

        // A null view name means no mapping covers this exception, so returning null leaves it to
        // any other resolver or to the container.
        if (viewName != null) {
            String isAJAX = request.getParameter("isAJAX");
            String isAjaxSubmit = request.getParameter("isAjaxSubmit");
            if ("true".equals(isAJAX)) {
                // The response encoding is switched to GBK only when isAjaxSubmit is also "true";
                // plain AJAX requests keep the default encoding.
                if ("true".equals(isAjaxSubmit)) {
                    response.setCharacterEncoding("GBK");
                }
                Map model = new HashMap();
                model.put("failure", true);
                log.error("捕获到异常如下：",ex);
                model.put("result", ex.getMessage());
                return new ModelAndView("jsonView", model);
            } else {
                log.error("捕获到异常如下：",ex);
                Map model = new HashMap();
                // Here failure is the string "true", whereas the JSON branch stores a Boolean.
                model.put("failure", "true");
                model.put("result", ex.getMessage());
                return new ModelAndView("exceptionShowError", model);
            }
        } else {
            return null;
        }
    }
}
