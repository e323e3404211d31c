/*
 * Contract for reading a resource named by a target file name.
 */
package com.obvario.core.utils;

public interface ResourceReader {

	void readResource(String targetFileName);

}
