/*
 * Configures each Spring MVC data binder with strict yyyy-MM-dd dates, boolean and byte-array
 * conversion, and trimmed strings. When the target is a GpcBaseObject, it also creates nested
 * GpcBaseObject properties that the request addresses by a dotted parameter name, so those nested
 * fields have an object to bind into.
 */
package com.obvario.core.springmvc;

import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.springmvc.propertyeditors.FrameCustomDateEditor;

import java.beans.PropertyDescriptor;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.PropertyAccessorUtils;
import org.springframework.beans.PropertyValue;
import org.springframework.beans.propertyeditors.CustomBooleanEditor;
import org.springframework.beans.propertyeditors.StringTrimmerEditor;
import org.springframework.web.bind.ServletRequestParameterPropertyValues;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.support.WebBindingInitializer;
import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.multipart.support.ByteArrayMultipartFileEditor;

	public class BindingInitializer implements WebBindingInitializer {
	
	public void initBinder(WebDataBinder binder, WebRequest request) {
		  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		  // Non-lenient parsing rejects a day past the end of its month instead of rolling it into
		  // the next month.
		  dateFormat.setLenient(false);
		  binder.registerCustomEditor(Boolean.TYPE, new CustomBooleanEditor(true));
		  binder.registerCustomEditor(Date.class, new FrameCustomDateEditor(dateFormat, true));
		  binder.registerCustomEditor(String.class, new StringTrimmerEditor(false));
		  binder.registerCustomEditor(byte[].class,new ByteArrayMultipartFileEditor()); 
		  // This editor is registered after the false variant for the same type and replaces it,
		  // so blank strings bind as null.
		  binder.registerCustomEditor(String.class,new StringTrimmerEditor(true));
		  if (binder.getTarget() instanceof GpcBaseObject) {
			GpcBaseObject bindObject = (GpcBaseObject) binder.getTarget();
			if (bindObject == null)
				return;
			PropertyDescriptor[] propertyDescs = BeanUtils.getPropertyDescriptors(bindObject.getClass());
			for (int i = 0; i < propertyDescs.length; i++) {
				try {
					if (GpcBaseObject.class.isAssignableFrom(propertyDescs[i].getPropertyType())) {
						String objPropName = propertyDescs[i].getName();
						MutablePropertyValues mpvs = new ServletRequestParameterPropertyValues(((ServletWebRequest) request).getRequest());
						List propertyValues = (mpvs instanceof MutablePropertyValues) ? mpvs
								.getPropertyValueList() : Arrays
								.asList(mpvs.getPropertyValues());
						for (Object obj : propertyValues) {
							PropertyValue pv = (PropertyValue) obj;
							String propertyName = pv.getName();
							// Index of the first nested separator: 4 for "dept.id" and -1 for
							// "name". A key such as "items[0].x" gives the prefix "items[0]",
							// which matches no property name.
							int pos = PropertyAccessorUtils.getFirstNestedPropertySeparatorIndex(propertyName);
							if (pos > -1) {
								String nestedProperty = propertyName.substring(0, pos);
								// instantiate the nested object when the request carries a non-empty value for it
								if (nestedProperty.equals(objPropName) && (pv.getValue() != null)
										&& (!"".equals(pv.getValue()))) {
									// For a property dept and a parameter dept.id=5, this calls
									// setDept with an instance made by its no-argument
									// constructor. The break stops after the first matching
									// parameter.
									propertyDescs[i].getWriteMethod().invoke(bindObject, propertyDescs[i].getPropertyType().newInstance());
									break;
								}
							}
						}
					}
				} catch (Exception e) {
					// A failure on one property, such as a non-servlet request or a type without
					// an accessible no-argument constructor, is printed, and the loop moves on to
					// the next property.
					e.printStackTrace();
				}
			  }
			}
		}
}
