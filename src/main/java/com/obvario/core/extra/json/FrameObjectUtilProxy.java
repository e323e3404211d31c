/*
 * Makes an object graph simple through a FrameObjectUtil, applying per-call excluded and included
 * property lists. For each call the util's current filter and include handlers are saved, then
 * replaced by handlers built for the root object's class, then restored in a finally block, so the
 * util keeps its configured handlers between calls.
 */
package com.obvario.core.extra.json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sf.sojo.core.filter.ClassPropertyFilter;

public class FrameObjectUtilProxy {
	public FrameObjectUtil getObjectUtil() {
		return objectUtil;
	}

	public void setObjectUtil(FrameObjectUtil objectUtil) {
		this.objectUtil = objectUtil;
	}

	private FrameObjectUtil objectUtil = new FrameObjectUtil(false);
	
	 public Object makeSimple(Object pvRootObject, String[] pvExcludedProperties, String[] includedProperties) {
		// Each element gets handlers built from its own class; the result is always a new
		// ArrayList, so sets and other collections come back as lists.
		if (pvRootObject instanceof Collection) {
			// The properties name those of the elements, so each element is made simple on its own.
			List lvList = new ArrayList();
			for (Object lvElement : (Collection) pvRootObject) {
				lvList.add(makeSimple(lvElement, pvExcludedProperties, includedProperties));
			}
			return lvList;
		}
		 FrameClassPropertyFilterHandler lvClassPropertyFilterHandler = objectUtil.getClassPropertyFilterHandler();
		 FrameClassPropertyIncludeHandler lvClassIncludePropertyHandler = objectUtil.getClassPropertyIncludeHandler();
		// A null root, or a null or empty property list, leaves the saved handler in place.
		if (pvRootObject != null && pvExcludedProperties != null && pvExcludedProperties.length > 0) {
			ClassPropertyFilter lvClassPropertyFilter = new ClassPropertyFilter(pvRootObject.getClass());
			lvClassPropertyFilter.setSupport4AddClassProperty(true);
			lvClassPropertyFilter.addProperties(pvExcludedProperties);
			FrameClassPropertyFilterHandler lvTempFilterHandler = new FrameClassPropertyFilterHandlerImpl(lvClassPropertyFilter);
			objectUtil.setClassPropertyFilterHandler(lvTempFilterHandler);
		}
		if (pvRootObject != null && includedProperties != null && includedProperties.length > 0) {
			FrameClassPropertyInclude frameClassPropertyInclude = new FrameClassPropertyInclude(pvRootObject.getClass());
			frameClassPropertyInclude.setSupport4AddClassProperty(true);
			frameClassPropertyInclude.addProperties(includedProperties);
			FrameClassPropertyIncludeHandler lvTempIncludeHandler = new FrameClassPropertyIncludeHandlerImpl(frameClassPropertyInclude);
			objectUtil.setClassPropertyIncludeHandler(lvTempIncludeHandler);
		}
		Object lvReturn = null;
		try {
			lvReturn = objectUtil.makeSimple(pvRootObject);
		} finally {
			// Runs even when makeSimple throws, so the temporary handlers never outlive the call.
			objectUtil.setClassPropertyFilterHandler(lvClassPropertyFilterHandler);
			objectUtil.setClassPropertyIncludeHandler(lvClassIncludePropertyHandler);
		}
		
		return lvReturn;
	}
}
