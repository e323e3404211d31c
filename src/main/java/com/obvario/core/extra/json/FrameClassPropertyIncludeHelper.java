/*
 * Answers whether a property key belongs to the include list the handler resolves for the given
 * class; a null handler, no resolved include or an unknown key each give false.
 */
package com.obvario.core.extra.json;

public class FrameClassPropertyIncludeHelper {
	public static boolean isPropertyToInclude(FrameClassPropertyIncludeHandler pvClassPropertyIncludeHandler, Class pvClassForFindFilter, Object pvKey) {
    boolean lvAddProperty = false;
    if (pvClassPropertyIncludeHandler != null) {
      FrameClassPropertyInclude lvClassPropertyInclude = pvClassPropertyIncludeHandler.getClassPropertyIncludeByClass(pvClassForFindFilter);
      String lvKey = pvKey == null ? null : pvKey.toString();
      if (lvClassPropertyInclude != null && lvClassPropertyInclude.isKnownProperty(lvKey)) {
        lvAddProperty = true;
      }
    } 
    return lvAddProperty;
}
 
}
