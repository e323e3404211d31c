/*
 * Spring Validator for DemoNode and its subclasses that rejects a null, empty or all-whitespace
 * name or code, each under the error code required with a default message.
 */
package com.obvario.example.service;

import com.obvario.example.domain.DemoNode;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

/** The validator bean: a DemoNode needs a name and a code. */
public class DemoNodeValidator implements Validator {

	public boolean supports(Class<?> clazz) {
		return DemoNode.class.isAssignableFrom(clazz);
	}

	/**
	 * Both checks always run, so both fields can be reported at once.
	 */
	public void validate(Object target, Errors errors) {
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "required", "name is required");
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "code", "required", "code is required");
	}
}
