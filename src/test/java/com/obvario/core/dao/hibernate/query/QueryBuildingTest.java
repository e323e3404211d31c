/*
 * Checks query building at three layers: Query and Restrictions rendered to HQL with positional
 * values, the request readers QueryUtils and QueryWebUtils, and the JDBC restrictions with the SQL
 * type lookup. Several tests also run the built query through the fixture's
 * baseGenericDaoHibernate bean, so their first-row checks depend on the fixture's Demo rows.
 */
package com.obvario.core.dao.hibernate.query;

import static org.junit.Assert.*;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.core.dao.hibernate.query.expression.SimpleExpression;
import com.obvario.core.fixture.Demo;
import com.obvario.core.fixture.Fixture;
import com.obvario.core.utils.QueryUtils;

import java.sql.Types;
import java.util.Arrays;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** Query building, checked as HQL text with its values and run on the fixture. */
public class QueryBuildingTest {
	private List<Demo> run(Query query) {
		return ((BaseGenericDao) Fixture.getBean("baseGenericDaoHibernate")).findByQuery(query);
	}

	@Test
	public void queryRendersHqlWithValuesInOrder() {
		Query query = new Query(Demo.class);
		query.addInnerJoin(new InnerJoin("theObj", "parent"));
		query.addExpression(Restrictions.like("theObj.name", "lph"));
		// The second argument of isNull is neither rendered nor bound: like binds one value,
		// between two and eq one, which makes the four values checked below.
		query.addExpression(Restrictions.isNull("theObj.opinion", "ignored"));
		query.addExpression(Restrictions.between("theObj.code", "a", "az"));
		query.addExpression(Restrictions.eq("parent.objId", "D0000001"));
		query.addOrder(new Order("name", false));
		// An Order built from a number renders as a column position, 1 asc, without the theObj
		// prefix a property name gets.
		query.addOrder(new Order(1, true));
		assertEquals("Select theObj From " + Demo.class.getName() + " as theObj  inner join theObj.parent as parent"
				+ " where 1=1  And theObj.name like ? And theObj.opinion is null And theObj.code between ? and ?"
				+ " And parent.objId= ? Order By theObj.name desc , 1 asc", query.toString());
		// like binds its value wrapped as %lph%.
		assertEquals(Arrays.asList("%lph%", "a", "az", "D0000001"), Arrays.asList(query.getParameterValues()));
		assertEquals("alpha", run(query).get(0).getName());
		// A like on the same property with a different value still removes the first one, so the
		// count drops from four to three and the value is not compared.
		query.removeExpression(Restrictions.like("theObj.name", "other"));
		assertEquals(3, query.getExpressions().size());
	}

	@Test(expected = IllegalArgumentException.class)
	public void orderRejectsNonPropertyNames() {
		// A name holding more than a property path is refused when the Order is built, before any
		// HQL exists.
		new Order("name; delete from Demo", true);
	}

	@Test
	public void queryUtilsReadsPropertiesOperatorsAndOrderFromRequest() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("name", "a");
		// A parameter with the _op suffix sets the operator for its base parameter; parent.objId
		// has none and renders with =.
		request.addParameter("name_op", "like");
		request.addParameter("parent.objId", "D0000001");
		request.addParameter("code", "a");
		request.addParameter("code_op", ">");
		request.addParameter("order", "name");
		request.addParameter("isAsc", "desc");
		Query query = QueryUtils.getQuery(request, Demo.class);
		// The where clause runs code, name, parent.objId, not the order the parameters were added,
		// and with no join the text starts at From.
		assertEquals("From " + Demo.class.getName() + " as theObj  where 1=1  And theObj.code> ? And theObj.name like ?"
				+ " And theObj.parent.objId= ? Order By theObj.name desc", query.toString());
		assertEquals(Arrays.asList("a", "%a%", "D0000001"), Arrays.asList(query.getParameterValues()));
		assertEquals("beta", run(query).get(0).getName());
	}

	@Test
	public void webParameterAddsSplitsAndRemoves() {
		QueryWebParameter p = new QueryWebParameter();
		p.addParameter("a = 1");
		p.addParameter("b,>=,2");
		p.addParameter("a_other = 1");
		p.addParameter("bad");
		// Only a and b are kept: a_other and bad give no entry.
		assertArrayEquals(new String[] { "a", "b" }, p.getN());
		assertArrayEquals(new String[] { "=", ">=" }, p.getO());
		p.removeParameter("b", ">=", null);
		assertArrayEquals(new String[] { "a" }, p.getName());
		// Page 0 reads back as page 1.
		p.setP(0);
		assertEquals(1, p.getPage());
	}

	/** Removing from a parameter object without conditions (new, or after removeParameters) removes nothing. */
	@Test
	public void webParameterRemovesNothingWhenEmpty() {
		QueryWebParameter p = new QueryWebParameter();
		// None of these removals throws on an object with no conditions; after removeParameters
		// the names are null, not an empty array.
		p.removeParameter("a");
		p.removeAllExceptFor(new String[] { "a" });
		p.addParameter("a = 1");
		p.removeParameters();
		p.removeParameter("a", "=", "1");
		p.removeAllExceptFor(new String[] { "b" });
		assertNull(p.getName());
	}

	@Test
	public void webUtilsBuildsTypedConditionsFromRequest() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("n", new String[] { "parent.objId", "isLeaf", "name_q", "code" });
		request.addParameter("o", new String[] { "=", "=", "like", "<>" });
		// name_q, whose value is empty, gives no condition, and the text true for isLeaf comes
		// back as Boolean.TRUE.
		request.addParameter("v", new String[] { "D0000001", "true", "", "x" });
		request.addParameter("op", "name");
		request.addParameter("df", "true");
		request.addParameter("dsf", "true");
		// A plain name parameter is not read as a condition; only the n, o and v arrays are.
		request.addParameter("name", "notACondition");
		QueryObject<Demo> query = QueryWebUtils.getQuery(request, Demo.class);
		assertEquals(Arrays.asList(new QueryParam("parent.objId", "=", "D0000001"), new QueryParam("isLeaf", "=",
				Boolean.TRUE), new QueryParam("code", "<>", "x")), query.getQueryParam().getAndParams());
		assertTrue(query.getQueryProjections().isDistinct());
		assertArrayEquals(new String[] { "name" }, query.getQueryProjections().getOrderProperty());
		List<Demo> found = ((BaseGenericDao) Fixture.getBean("baseGenericDaoHibernate")).findByQuery(query);
		assertEquals("beta", found.get(0).getName());
	}

	@Test
	public void jdbcRestrictionsRender() {
		String rendered = RestrictionsJdbcImpl.eq("a", 1) + "|" + RestrictionsJdbcImpl.ge("a", 1) + "|"
				+ RestrictionsJdbcImpl.like("a", "v") + "|" + RestrictionsJdbcImpl.between("a", 1, 2) + "|"
				+ RestrictionsJdbcImpl.in("a", new Object[] { "x", "y'z" }) + "|"
				+ RestrictionsJdbcImpl.notIn("a", new Object[] { 1, 2 }) + "|" + RestrictionsJdbcImpl.neProperty("a", "b");
		// Most restrictions render a ? placeholder, but in and notIn write their values inline:
		// strings are quoted with an embedded quote doubled, and numbers are bare.
		assertEquals("a= ?|a>= ?|a like ?|a between ? and ?|a in ( 'x', 'y''z')|a not in (1, 2)|a<>b", rendered);
		assertEquals("%v%", ((SimpleExpression) RestrictionsJdbcImpl.like("a", "v")).getValue());
	}

	@Test
	public void hibernateTypesBySqlType() {
		assertSame(Hibernate.STRING, HibernateTypeConvertor.getTypeBySqlType(Types.VARCHAR));
		assertSame(Hibernate.CHARACTER, HibernateTypeConvertor.getTypeBySqlType(Types.CHAR));
		assertSame(Hibernate.TIMESTAMP, HibernateTypeConvertor.getTypeBySqlType(Types.TIMESTAMP));
		try {
			// NUMERIC has no mapped type and throws HibernateException.
			HibernateTypeConvertor.getTypeBySqlType(Types.NUMERIC);
			fail();
		} catch (HibernateException expected) {
		}
	}
}
