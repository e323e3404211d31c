/*
 * Bootstraps the web application at startup. It runs Spring's context loading, then fills the
 * servlet-context attribute appConfig with theme and security flags, and publishes the Spring
 * context and file-system paths through static fields of Constants. The order matters: the
 * security checks read beans from the context that super.contextInitialized builds, and CONFIGPATH
 * is derived from the root path computed just before it. Missing security beans are tolerated. An
 * IOException while reading configpath.properties falls back to the classes directory.
 */
package com.obvario.core.web.listen;

import com.obvario.core.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.security.providers.AuthenticationProvider;
import org.springframework.security.providers.ProviderManager;
import org.springframework.security.providers.encoding.Md5PasswordEncoder;
import org.springframework.security.providers.rememberme.RememberMeAuthenticationProvider;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * This class is used to configure environment variables and populate them
 *
 */
public class StartupListener extends ContextLoaderListener implements ServletContextListener {
    
    private static final Log log = LogFactory.getLog(StartupListener.class);

    /**
     * Initialize the Spring context, the application config and the application paths.
     * @param event The servlet context event
     */
    @SuppressWarnings({"unchecked"})
    public void contextInitialized(ServletContextEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("initializing context...");
        }

        // call Spring's context ContextLoaderListener to initialize
  // all the context files specified in web.xml
        super.contextInitialized(event);

        ServletContext context = event.getServletContext();
        // An existing appConfig map is extended rather than replaced, so entries put there before
        // this listener keep their values.
        Map<String, Object> config = (HashMap<String, Object>) context.getAttribute("appConfig");
        if (config == null) {
            config = new HashMap<String, Object>();
        }

        // The csstheme context init parameter is copied only when web.xml defines it.
        if(context.getInitParameter("csstheme") !=null){
            config.put("csstheme", context.getInitParameter("csstheme"));
        }

        ApplicationContext ctx;
        // Throws IllegalStateException if no root web application context is registered; the super
        // call above is what creates it.
        ctx = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
        Constants.ctx = ctx;
        
        boolean encryptPassword = false;
        // see if spring security is enabled and set a variable accordingly
        Object bean = null;

        // A missing authenticationManager bean throws NoSuchBeanDefinitionException, which the
        // catch below swallows. That also skips the passwordEncoder check, so rememberMeEnabled,
        // encryptPassword and algorithm stay absent from the map.
        try {
            bean = ctx.getBean("authenticationManager");
            ProviderManager provider = (ProviderManager) bean;
            // rememberMeEnabled is set to TRUE if at least one registered provider is a
            // RememberMeAuthenticationProvider; it is never set to false, only left absent.
            for (Object o : provider.getProviders()) {
                AuthenticationProvider p = (AuthenticationProvider) o;
                if (p instanceof RememberMeAuthenticationProvider) {
                    config.put("rememberMeEnabled", Boolean.TRUE);
                }
            }

            // determine if passwords are encrypted by looking at PasswordEncoder object
            if (ctx.containsBean("passwordEncoder")) {
                encryptPassword = true;
                config.put("encryptPassword", Boolean.TRUE);

                // SHA is the default label, and only an Md5PasswordEncoder instance changes it to
                // MD5, so any other encoder type is reported as SHA.
                String algorithm = "SHA";
                Object passwordEncoder = ctx.getBean("passwordEncoder");
                if (passwordEncoder instanceof Md5PasswordEncoder) {
                    algorithm = "MD5";
                }
                config.put("algorithm", algorithm);
            }

        } catch (NoSuchBeanDefinitionException n) {
            // ignore
        }

        // Stored after the security checks so that the attribute carries whatever flags they
        // added.
        context.setAttribute("appConfig", config);

        // output the retrieved security settings
        if (log.isDebugEnabled()) {
            log.debug("Remember Me Enabled? " + config.get("rememberMeEnabled"));
            log.debug("Encrypt Passwords? " + encryptPassword);
            if (encryptPassword) {
                log.debug("Encryption Algorithm: " + config.get("algorithm"));
            }
            log.debug("Populating drop-downs...");
        }

        // getRealPath can return null, for example when the application runs from an unexpanded
        // archive, and the root then falls back to "/". Backslashes become slashes, so a Windows
        // path like C:\app\web turns into C:/app/web/ once the trailing slash is added.
        String rootpath = event.getServletContext().getRealPath("/");
        if (rootpath != null) {
            rootpath = rootpath.replaceAll("\\\\", "/");
        } else {
            rootpath = "/";
        }
        if (!rootpath.endsWith("/")) {
            rootpath = rootpath + "/";
        }
        Constants.ROOTPATH = rootpath;
        Properties prop = new Properties();
        InputStream stream = this.getClass().getResourceAsStream("/configpath.properties");
        try {
            prop.load(stream);
            String config_path = prop.getProperty("config_path");
            // config_path is normalised to end with a slash before being compared; for example,
            // /opt/conf becomes /opt/conf/.
            if (!config_path.endsWith("/")) {
                config_path = config_path + "/";
            }
            // Both "/" and "/WEB-INF/classes/" mean the application's own classes directory,
            // resolved against rootpath. Any other value is used as given.
            if (config_path.equals("/") || config_path.equals("/WEB-INF/classes/")) {
                Constants.CONFIGPATH = rootpath + "WEB-INF/classes/";
            } else {
                Constants.CONFIGPATH = config_path;
            }
            log.info("Constants.CONFIGPATH:::::::::::::::::;"+Constants.CONFIGPATH);
        } catch (IOException ex) {
            log.error(ex);
            // A read failure falls back to the same classes directory as the default case.
            Constants.CONFIGPATH = rootpath + "WEB-INF/classes/";
        } finally {
            // The stream is closed in finally, so it is released whether or not loading succeeded;
            // a failure to close is only logged.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex) {
                    log.error(ex);
                }
            }
        }

        log.info("Application Run ConfigPath:" + Constants.CONFIGPATH);
        // The classes and lib paths are always derived from rootpath, independent of config_path.
        Constants.ClASSPATH = rootpath + "WEB-INF/classes/";
        Constants.LIBPATH = rootpath + "WEB-INF/lib/";

    }
}
