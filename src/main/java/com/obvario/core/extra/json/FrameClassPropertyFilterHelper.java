/*
 * Decides whether a property key should be filtered out by combining an exclude filter with an
 * include list. The exclude handler's current filter first marks the key for filtering, then the
 * include handler's current include list overrides that mark. Both handlers are optional.
 */
package com.obvario.core.extra.json;

import net.sf.sojo.core.filter.ClassPropertyFilter;
import net.sf.sojo.core.filter.ClassPropertyFilterHelper;

public class FrameClassPropertyFilterHelper extends ClassPropertyFilterHelper {

  /**
   * 判断指定类的属性是否比过滤
   * 
   * @param pvClassPropertyFilterHandler
   * @param classPropertyIncludeHandler
   * @param pvClassForFindFilter
   * @param pvKey
   * @return
   */
  public static boolean isPropertyToFiltering (
    FrameClassPropertyFilterHandler pvClassPropertyFilterHandler,
    FrameClassPropertyIncludeHandler classPropertyIncludeHandler,
    Class pvClassForFindFilter, Object pvKey) {
    
    boolean lvAddProperty = false;
    if (pvClassPropertyFilterHandler != null) {
      ClassPropertyFilter lvClassPropertyFilter = pvClassPropertyFilterHandler.getClassPropertyFilter();
      // A null key stays null rather than becoming the string "null".
      String lvKey = pvKey == null ? null : pvKey.toString();
      
      if (lvClassPropertyFilter != null && lvClassPropertyFilter.isKnownProperty(lvKey)) {
         lvAddProperty = true;
      }
      
    } 
    
    if (classPropertyIncludeHandler != null) {
    	
        FrameClassPropertyInclude frameClassPropertyInclude = classPropertyIncludeHandler.getClassPropertyInclude();
        String lvKey = pvKey == null ? null : pvKey.toString();
        // The include list wins over the filter: a key such as "name" known to both ends up false,
        // so it is kept.
        if (frameClassPropertyInclude != null && frameClassPropertyInclude.isKnownProperty(lvKey)) {
           lvAddProperty = false;
        }  
    }
    
    return lvAddProperty;
  }
  
}
