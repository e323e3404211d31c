/*
 * Extends Spring's ResourceBundleViewResolver so that view bundles are found by scanning rather
 * than listed one by one. setBasename passes the given base name, jname and regex to
 * PathMatchingResourcePatternResolverEx.getResourcesEx. It turns each found resource's URI into a
 * relative name without the ".properties" suffix and registers the list through setBasenames.
 * resolveViewName skips four view names and delegates every other name to the parent.
 */
package com.obvario.core.context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.io.Resource;
import org.springframework.web.servlet.View;
import org.springframework.web.servlet.view.ResourceBundleViewResolver;

import com.obvario.core.Constants;

/**
 * 扩展ResourceBundleViewResolver实现多国语言资源文件
 * 支持正则表达的方式结果扫描语言资源文件
 * 
 * 
 */
public class RegexViewResourceBundleViewResolver extends
    ResourceBundleViewResolver {
  static Log logger = LogFactory
      .getLog(RegexViewResourceBundleViewResolver.class);

  //文件扫描规则
  private String regex = "view*.properties";

  //资源的启示路径
  private String jname;

  public static String PROPERTY_POSTFIX = ".properties";

  private PathMatchingResourcePatternResolverEx patternResolver =
      new PathMatchingResourcePatternResolverEx();

  /**
   * 初始化配置文件路径名
   */
  public void setBasename(String baseName) {

    List<String> baseNameList = new ArrayList<String>();
    try {
      // jname and regex are read here, so setJname and setRegex must be called before setBasename.
      Resource[] resources = patternResolver.getResourcesEx(baseName, jname,
          regex);
      for (Resource resource : resources) {
        String path = resource.getURI().toString();
        String fileName = null;
        if (path.indexOf("classes") > 0) {
          // The +8 skips "classes" plus the slash after it. For example,
          // ".../WEB-INF/classes/i18n/view_en.properties" yields "i18n/view_en.properties".
          fileName = path.substring(path.indexOf("classes") + 8, path.length());
        } else {
          // A resource inside a jar: the name follows "!/", e.g. "jar:file:.../lib/a.jar!/view.properties".
          fileName = path.substring(path.indexOf("!/") + 2, path.length());
        }
        // This cuts the name at ".properties", so "i18n/view_en.properties" becomes the basename
        // "i18n/view_en". Any exception in the loop ends the scan at that point.
        baseNameList.add(fileName.substring(0, fileName
            .indexOf(PROPERTY_POSTFIX)));
        if (logger.isInfoEnabled()) {
          logger.info(new StringBuilder("Add properties file: [").append(
              resource.getDescription()).append("]").toString());
        }
      }
    } catch (Exception e) {
      // do nothing
    }
    // This runs even after an exception, so the parent receives whatever names were gathered,
    // possibly none.
    setBasenames(baseNameList.toArray(new String[baseNameList.size()]));
  }

  @Override
  public View resolveViewName(String viewName, Locale locale) throws Exception {
    // Returning null lets Spring try the next resolver in the chain. PDF_VIEW, XML_VIEW and all
    // other names go to the bundle lookup.
    if(Constants.JSON_VIEW.equals(viewName)){
      return null;
    }
    if(Constants.STRING_VIEW.equals(viewName)){
       return null;
     }
    if(Constants.WORD_VIEW.equals(viewName)){
       return null;
     }
    if(Constants.EXCEL_VIEW.equals(viewName)){
       return null;
     }
    return super.resolveViewName(viewName, locale);

  }

  public String getJname() {
    return jname;
  }

  public void setJname(String jname) {
    this.jname = jname;
  }

  public String getRegex() {
    return regex;
  }

  public void setRegex(String regex) {
    this.regex = regex;
  }
}
