/*
 * Unchecked data-access exception under RootException, with operation codes for create, update,
 * delete and find numbered 1 to 4.
 */
package com.obvario.core.exception;

/**
 * <p>
 * DAO异常，在数据访问时发生，捕获sql异常后再次抛出
 * </p>
 **/
public class DaoException extends RootException {

	private static final long serialVersionUID = 1L;
	public static final int OP_CREATE = 1;
	public static final int OP_UPDATE = OP_CREATE + 1;
	public static final int OP_DELETE = OP_CREATE + 2;
	public static final int OP_FIND = OP_CREATE + 3;

	public DaoException(String message, String objName, int operation) {

	}

}
