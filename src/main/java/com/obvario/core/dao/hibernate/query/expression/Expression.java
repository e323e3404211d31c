/*
 * Marker for query fragments that are serializable and render through toString.
 */
package com.obvario.core.dao.hibernate.query.expression;

import java.io.Serializable;

/**
 * 基本表达式
 * 
 *
 */
public interface Expression extends Serializable {
	
    public String toString();
}
