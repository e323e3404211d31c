package com.obvario.core.web.listen;

import com.obvario.core.web.taglib.utils.JQWriterUtil;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class AppListener implements ServletContextListener {

    /**
     * Stores the webapp root on disk for JQWriterUtil; getRealPath returns null when the app is
     * not deployed unpacked.
     */
    public void contextInitialized(ServletContextEvent event) {
        JQWriterUtil.appPath = event.getServletContext().getRealPath("");
    }

    /**
     * Shutdown servlet context (currently a no-op method)
     * @param servletContextEvent The servlet context event
     */
    public void contextDestroyed(ServletContextEvent servletContextEvent) {
    }
}
