/*
 * A static lookup of the current User from Spring Security's context, with no state of its own.
 */
package com.obvario.plugin.acegi;

import com.obvario.srplatform.auth.domain.User;

import org.springframework.security.Authentication;
import org.springframework.security.context.SecurityContextHolder;

/**
 * Reads the signed-in user from Spring Security's context.
 */
public class AuthenticationHelper {

	/**
	 * The User principal of the current authentication; null when nobody is signed in or the
	 * principal is not a User (e.g. anonymous).
	 */
	public static User getCurrentUser() {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		// The instanceof test is also false for a null principal, so null is never cast.
		if (authentication == null || !(authentication.getPrincipal() instanceof User)) {
			return null;
		}
		return (User) authentication.getPrincipal();
	}
}
