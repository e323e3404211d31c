package com.obvario.core.dao.hibernate.query;

import java.sql.Types;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.type.Type;

/**
 * <h3>Type转换{@code Hibernate Type}</h3>
 *
 */
public class HibernateTypeConvertor {

	/**
	 * Only the static method is used, so no instances are created.
	 */
	private HibernateTypeConvertor() {

	}

	/**
	 * <pre>Type转换{@code Hibernate Type}</pre>
	 * @param sqlType Type
	 * @return 返回为@{code Hibernate Type}, 除下列类型外,其他类型抛出异常;
	 * @see org.hibernate.type.StringType StringType
	 * @see org.hibernate.type.LongType LongType
	 * @see org.hibernate.type.IntegerType IntegerType
	 * @see org.hibernate.type.BooleanType BooleanType
	 * @see org.hibernate.type.DateType DateType
	 * @see org.hibernate.type.TimestampType TimestampType
	 * @see org.hibernate.type.DoubleType DoubleType
	 * @see org.hibernate.type.TimeType TimeType
	 * @see org.hibernate.type.CharacterType CharacterType
	 * @see org.hibernate.type.ObjectType ObjectType
	 * @see org.hibernate.type.TextType TextType
	 */
	@SuppressWarnings("deprecation")
	public static Type getTypeBySqlType(int sqlType) throws HibernateException {

		Type type = null;

		// Maps java.sql.Types codes to Hibernate's static Type constants. Those constants are
		// deprecated, which is why the warning is suppressed. CHAR maps to a single-character type
		// and LONGVARCHAR to TEXT.
		switch (sqlType) {
		// String,3种类型
		case Types.CHAR:
			type = Hibernate.CHARACTER;
			break;

		case Types.VARCHAR:
			type = Hibernate.STRING;
			break;

		case Types.LONGVARCHAR:
			type = Hibernate.TEXT;
			break;

		// 数字,3种类型
		case Types.BIGINT:
			type = Hibernate.LONG;
			break;

		case Types.INTEGER:
			type = Hibernate.INTEGER;
			break;

		case Types.DOUBLE:
			type = Hibernate.DOUBLE;
			break;

		// 布尔,1种类型
		case Types.BOOLEAN:
			type = Hibernate.BOOLEAN;
			break;

		// 时间,3种类型
		case Types.DATE:
			type = Hibernate.DATE;
			break;

		case Types.TIME:
			type = Hibernate.TIME;
			break;

		case Types.TIMESTAMP:
			type = Hibernate.TIMESTAMP;
			break;

		case Types.JAVA_OBJECT:
			type = Hibernate.OBJECT;
			break;

		// Any other code, such as NUMERIC, DECIMAL or FLOAT, throws instead of returning null.
		// Callers therefore never receive a null type.
		default:
			throw new HibernateException("Unsupported hibernate sql type: " + sqlType);
		}
		return type;
	}

}
