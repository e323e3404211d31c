package com.obvario.core.model;

import java.io.Serializable;

/**
 * Domain object of the deprecated BaseService.
 */
public interface BaseObject extends Serializable {
}
