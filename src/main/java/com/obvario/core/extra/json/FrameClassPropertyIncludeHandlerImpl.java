/*
 * Holds include lists keyed by their filter class and resolves one for a requested class. The
 * constructor registers its include and also keeps it as the context-wide include returned by
 * getClassPropertyInclude. With assignable matching on, lookup walks the map and returns an entry
 * whose class is a supertype of the requested one, or, for a GpcBaseObject subtype, builds a fresh
 * include from entry property names prefixed with the class's simple name.
 */
package com.obvario.core.extra.json;

import com.obvario.core.model.GpcBaseObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.sojo.core.filter.ClassPropertyFilter;

import org.springframework.util.StringUtils;

public class FrameClassPropertyIncludeHandlerImpl implements
		FrameClassPropertyIncludeHandler {

	private Map classPropertyIncludeMap = new HashMap();

	/**
	 * Defaults to true; when false, lookup only matches the exact registered class.
	 */
	private boolean withAssignableFilterClasses = true;

	private FrameClassPropertyInclude frameClassPropertyInclude;

	/**
	 * 
	 * @param frameClassPropertyInclude
	 */
	public FrameClassPropertyIncludeHandlerImpl(
			FrameClassPropertyInclude frameClassPropertyInclude) {
		addClassPropertyInclude(frameClassPropertyInclude);
		this.frameClassPropertyInclude = frameClassPropertyInclude;
	}

	public void addClassPropertyInclude(
			FrameClassPropertyInclude frameClassPropertyInclude) {
		// A second include for the same filter class replaces the first.
		classPropertyIncludeMap.put(frameClassPropertyInclude.getFilterClass(),
				frameClassPropertyInclude);
	}

	public FrameClassPropertyInclude getClassPropertyIncludeByClass(
			Class pvFilterClass) {
		if (withAssignableFilterClasses) {
			for (Iterator it = classPropertyIncludeMap.entrySet().iterator(); it
					.hasNext();) {
				Map.Entry lvEntry = ((Map.Entry) it.next());
				Class lvClass = (Class) lvEntry.getKey();
				if (lvClass.isAssignableFrom(pvFilterClass)) {
					return (FrameClassPropertyInclude) lvEntry.getValue();
				} else {
					// Both branches return, so for a GpcBaseObject subtype only the first entry in
					// HashMap iteration order is ever examined.
					if (GpcBaseObject.class.isAssignableFrom(pvFilterClass)) {
						// build an include for the domain class from the "SimpleName." prefixed properties
						FrameClassPropertyInclude lvClassPropertyInclude = new FrameClassPropertyInclude(
								pvFilterClass);
						ClassPropertyFilter lvEntryFilter = (ClassPropertyFilter) lvEntry
								.getValue();
						String[] allPros = lvEntryFilter.getAllProperties();
						List<String> proList = new ArrayList();
						for (int i = 0; i < allPros.length; i++) {
							String pro = allPros[i];
							int index = pro.indexOf(pvFilterClass
									.getSimpleName()
									+ ".");
							// A property holding both the prefix and "COLLECTION" adds every
							// declared field of the class whose type is a Collection, e.g.
							// "User.COLLECTION" adds a List field named "roles".
							if (-1 != index
									&& -1 != pro.indexOf("COLLECTION")) {
								Field[] fields = pvFilterClass
										.getDeclaredFields();
								for (int j = 0; j < fields.length; j++) {
									if (Collection.class
											.isAssignableFrom(fields[j]
													.getType())) {
										proList.add(fields[j].getName());
									}
								}
							} else if (-1 != index) {
								// Keeps the text after the prefix: for class User, "User.name" has
								// index 0 and yields "name" from position 5.
								proList.add(pro.substring(index
										+ (pvFilterClass.getSimpleName() + ".")
												.length()));
							}
						}

						lvClassPropertyInclude.addProperties(StringUtils
								.toStringArray(proList));

						return lvClassPropertyInclude;
					}
				}

			}

			// Reached when the map is empty, or for a class outside GpcBaseObject when no
			// registered class is a supertype of it.
			return null;
		} else {
			// Exact-class lookup, so a subclass of a registered class gets null here.
			return (FrameClassPropertyInclude) classPropertyIncludeMap
					.get(pvFilterClass);
		}
	}

	public FrameClassPropertyInclude getClassPropertyInclude() {
		return frameClassPropertyInclude;
	}

	public static void main(String[] args) {
	}
}
