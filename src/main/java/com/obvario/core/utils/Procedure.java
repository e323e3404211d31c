/*
 * Runs a stored procedure through a CallableStatement supplied by setStmt and turns every returned
 * result set into a list of rows. execute first resets paraIndex and registers two out parameters
 * at positions 1 and 2. It then binds the in parameters from position 3 on, so the statement's
 * placeholders must follow that order. Each result set is stored in the returned map under
 * "ResultSet0", "ResultSet1" and so on.
 */
package com.obvario.core.utils;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.ListOrderedMap;

public class Procedure {
	protected CallableStatement stmt;

	protected String procName;

	private java.util.List inParameters;

	protected int paraIndex;

	public Procedure(String procName,List inParameters){
		this.procName=procName;
		this.inParameters = inParameters;
	}
	@SuppressWarnings("unchecked")
	public Map<String, List> execute() throws SQLException {
		
		Map<String, List> outMap = new HashMap<String, List>();

		this.paraIndex = 0;
		this.registerOutParameter();

		this.registerInParameter();

		boolean isResultSet = stmt.execute();

		// A first result that is not a result set counts as failure; out parameter 1 is printed
		// before the exception is thrown.
		if (!isResultSet) {
			System.out.println("调用存储过程错误。" + stmt.getString(1));
			throw new SQLException("调用存储过程错误。");
		}
		int index = 0;
		do {
			ResultSet rs = stmt.getResultSet();

			int count = rs.getMetaData().getColumnCount();
			String[] column = new String[count];// 列名

			for (int i = 0; i < count; i++) {
				column[i] = rs.getMetaData().getColumnName(i + 1);
			}
			List<ListOrderedMap> result = new LinkedList<ListOrderedMap>();

			while (rs.next()) {
				ListOrderedMap rowData = new ListOrderedMap();
				for (int i = 0; i < count; i++) {
					Object value = null;

					// DECIMAL columns are read as double and all others as strings, so callers get
					// no other value types. ListOrderedMap keeps the result set's column order.
					if (rs.getMetaData().getColumnType(i + 1) == Types.DECIMAL) {
						value = rs.getDouble(i + 1);
					} else {
						value = rs.getString(i + 1);
					}
					rowData.put(column[i], value);
				}
				result.add(rowData);
			}
			outMap.put("ResultSet" + index, result);
			index++;
		} while (stmt.getMoreResults());
		
		return outMap;
	}

	protected void registerOutParameter() throws SQLException {
		stmt.registerOutParameter(1, Types.INTEGER);
		paraIndex++;
		
		stmt.registerOutParameter(2, Types.VARCHAR);
		paraIndex++;
	}

	protected void registerInParameter() throws SQLException {
		for (int i = 0; i < inParameters.size(); i++) {
			Object value = inParameters.get(i);
			// Incremented before binding, so after the two out parameters the first in value goes
			// to position 3.
			paraIndex++;
			if (value instanceof String) {
				stmt.setString(paraIndex, (String) value);
			} else if (value instanceof Integer) {
				stmt.setInt(paraIndex, ((Integer) value).intValue());
			} else if (value instanceof Date) {
				// Dates are bound as timestamps so the time of day is kept.
				stmt.setTimestamp(paraIndex, new Timestamp(((Date) value).getTime()));
			} else {
				stmt.setObject(paraIndex, value);
			}
			
			System.out.println("******** "+   value);
		}
	}
	
	public CallableStatement getStmt() {
		return stmt;
	}

	public void setStmt(CallableStatement stmt) {
		this.stmt = stmt;
	}

	public String getProcName() {
		return procName;
	}

	public void setProcName(String procName) {
		this.procName = procName;
	}

	public List getInParameters() {
		return inParameters;
	}

	public void setInParameters(List inParameters) {
		this.inParameters = inParameters;
	}
}
