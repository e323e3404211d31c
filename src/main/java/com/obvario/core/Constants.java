/*
 * Holds application-wide constants: configuration keys, default sizes, view names, flag values and
 * path settings. Fields declared without final, such as the paths, ctx, ORDER and
 * USE_HIBERNATE_CACHE, can be reassigned at runtime. The view-name constants are compared by value
 * in RegexViewResourceBundleViewResolver.
 */
package com.obvario.core;

/**
 * This class used to store the application-wide constants
 * 
 * 
 */
public class Constants {
  /** The name of the configuration HashMap stored application-wide */
  public static final String CONFIG = "appConfig";

  /** The default page size */
  public static final int DEFAULT_PAGE_SIZE = 15;

  public static final int DEFAULT_BATCH_SIZE = 25;

  public static final String CSS_THEME = "csstheme";

  public static final String ENC_ALGORITHM = "algorithm";

  public static final String ENCRYPT_PASSWORD = "encryptPassword";

  // spring 装配文件路径
  public static String CONFIGPATH = "/";

  // spring 装配文件名
  public static String CONFIGXMLFILE = "system.xml";

  /**
   * These path fields start empty, so they only carry a value once something assigns them at
   * runtime.
   */
  public static String ROOTPATH = "";

  public static String ClASSPATH = "";

  public static String LIBPATH = "";

  public static String OBJ_ID_TYPE_LONG = "LONG";

  public static String OBJ_ID_TYPE_STRING = "STRING";

  // 逻辑删除使用
  public static String UNVALID_VALUE = "0";

  /**
   * NORMAL_VALUE and UNVALID_VALUE are the status-field values for a live and a soft-deleted
   * record, and BaseDaoExtend declares the same pair.
   */
  public static String NORMAL_VALUE = "1";

  public static String STATUS = "status";

  public static Object ctx;

  public static String ORDER = "asc";

  public static boolean USE_HIBERNATE_CACHE = true;
  
  public static final String PRIMARY_KEY_NAME = "objId";
  
  public static final String JSON_RESULT = "result";
  public static final String STRING_RESULT = "string";

  /**
   * SUCCESS holds the same text as JSON_RESULT, so a value comparison cannot tell the two apart.
   */
  public static final String SUCCESS = "result";

  public static final String FAILURE = "failure";
  
  /**
   * The first four of these names make the resolver return null instead of looking them up.
   */
  public static final String JSON_VIEW = "jsonView";
  public static final String STRING_VIEW = "stringView";
  public static final String WORD_VIEW = "wordView";
  public static final String EXCEL_VIEW = "excelView";
  public static final String PDF_VIEW = "pdfView";
  public static final String XML_VIEW = "xmlView";
  public static final String IMAGE_VIEW = "imageView";
  public static final String ATTACHMENT_VIEW = "attachmentView";
  
  public static final String YES ="1";
  public static final String NO ="0";
}
