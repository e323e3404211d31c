/*
 * Issues string primary keys from a counter row in BASE_IDGEN, chosen by table name. configure
 * builds three SQL strings once. Each generate call then locks that row and reads its settings,
 * writes current plus step back, and passes the new value to getId. getId prepends the prefix and
 * an optional date part and left-pads with zeros. Row values are copied into instance fields on
 * every call, and generate is synchronized so calls on one instance do not interleave over them.
 */
package com.obvario.core.dao.hibernate;

import com.obvario.core.utils.DateUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.Configurable;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.type.Type;

/**
 * 根据ID维护表(BASE_IDGEN)生成主键
 */
public class IdGenerator implements IdentifierGenerator, Configurable{

	private static final Log logger = LogFactory.getLog(IdGenerator.class);
	/**表名 */
	String table;
	/**step */
	int step=1;
	/**ID长度 */
	int idLength;
	/**ID前缀 */
	String idPrefix;
	/**日期格式 */
	String dateStyle;
	/**id */
	String id="";
	/**当前id */
	Long currentId;
	
	/**下一个id */
	Long nextId;
	/**最大id */
	Long maxId;

	StringBuffer querySb=new StringBuffer();
	StringBuffer updateSb=new StringBuffer();
	StringBuffer lockSb=new StringBuffer();


	/**
	 * 生成id
	 */
	public synchronized Serializable generate(SessionImplementor session,
			Object object) throws HibernateException {
		// The connection comes from the Hibernate session, so the lock, read and update run in
		// that session's transaction.
		Connection conn = null;
		Statement stmt = null;
		PreparedStatement preStmt=null;
		
		try {
			conn = session.connection();
			stmt = conn.createStatement();
			// The no-op update makes the database take a write lock on the row before it is read,
			// so another transaction cannot read the same current value until this one ends.
			stmt.execute(lockSb.toString());
			ResultSet rs = stmt.executeQuery(querySb.toString());
			// A table with no BASE_IDGEN row gets no key.
			if (!rs.next()) {
				throw new HibernateException("没有检索到符合条件的主键值");
			}
			idPrefix = rs.getString("GEN_PRE_ID");
			dateStyle=rs.getString("GEN_DATE_STYLE");
			currentId = rs.getLong("GEN_CURRENT_ID");
			maxId=rs.getLong("GEN_MAX_ID");
			step=rs.getInt("GEN_STEP");
			idLength=rs.getInt("GEN_ID_LENGTH");
			rs.close();
			// 修改当前id的值
			nextId = currentId + step;
			// The stored value advances by step, and that new value is the one issued: current 41
			// with step 1 writes 42 back and returns a key ending in 42.
			preStmt=conn.prepareStatement(updateSb.toString());
			preStmt.setLong(1, nextId);
			preStmt.execute();
		} catch (SQLException e) {
			throw new HibernateException("读取或更新表"+table+"的主键值出错", e);
		} finally {
			// Close errors are only printed, so a key already written is still returned.
			if (stmt != null) {
				try {
					stmt.close();
					if(preStmt!=null)preStmt.close();
					if (conn != null)
						conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		//获取id
		String newId=getId(idPrefix, dateStyle, nextId, maxId, step, idLength);
		
		logger.info("得到表"+table+"的下一个ID为"+newId);
		return newId;

	}

	/**
	 * @see org.hibernate.id.Configurable#configure(org.hibernate.type.Type,
	 *      java.util.Properties, org.hibernate.dialect.Dialect)
	 */
	public void configure(Type type, Properties params, Dialect dialect)
			throws MappingException {
		// Falls back to target_table when no table parameter is given; the name is joined into all
		// three statements, so configure must run before generate.
		table = params.getProperty("table");
		if (table == null)
			table = params.getProperty("target_table");
		//加行锁
		lockSb.append("update BASE_IDGEN ");
		lockSb.append("set GEN_STEP = GEN_STEP ");
		lockSb.append("where GEN_TAB_NAME = '").append(table).append("'");
		//查询id
		querySb.append("select GEN_PRE_ID,GEN_CURRENT_ID,GEN_MAX_ID,GEN_STEP,GEN_DATE_STYLE,GEN_ID_LENGTH ");
		querySb.append("from BASE_IDGEN ");
		querySb.append("where GEN_TAB_NAME = '").append(table).append("'");
		//更新id
		updateSb.append("update BASE_IDGEN ");
		updateSb.append("set GEN_CURRENT_ID = ?");
		updateSb.append("where GEN_TAB_NAME =  '").append(table).append("'");		
	}
	/**
	 * 
	 * <p>
	 * 初步形成ID
	 * <ul>
	 * <p>
	 * 1.把日期串追加在主键前
	 * 2.生成的id自动补0
	 * 
	 * @param idPrefix
	 * @param dateStyle
	 * @param nextId
	 * @param maxId
	 * @param step
	 * @param idLength
	 * @return
	 */
	public String getId(String idPrefix,String dateStyle,Long nextId,Long maxId,int step,int idLength){
		id=idPrefix;
		
		if("1".equals(dateStyle)){
			//追加年月日
			id=id+DateUtil.getTodayDate("yyyyMMdd");
		}else if("2".equals(dateStyle)){
			//追加年月
			id=id+DateUtil.getTodayDate("yyyyMM");
		}else if("3".equals(dateStyle)){
			//追加短格式年月日
			id=id+DateUtil.getTodayDate("yyMMdd");
		}else if("4".equals(dateStyle)){
			//追加短格式年月
			id=id+DateUtil.getTodayDate("yyMM");
		}
		//当前ID+日期的字符数
		int nowIdLen=id.length();
		
		//如果主键字串足够则直接主键否则补0
		//如果产生的ID大长度大于预定ID长度则直接返回主键
		if( id.length()<idLength && nextId<=maxId){
			// Pads only when prefix plus date is shorter than idLength and nextId is within maxId;
			// otherwise the number is appended bare. With prefix AB, style 2 (six date digits),
			// idLength 12 and nextId 15, the loop adds 12 - 2 - 8 = 2 zeros.
			for(int i=0;i<idLength-nextId.toString().length()-nowIdLen;i++ ){
				id=id+"0";
			}
		}
		id=id+nextId;
		return id;
		
	}
	
	public static void main(String[] args){
		IdGenerator gen=new IdGenerator();
		// Prints 000000000000002: there is no prefix or date, so 15 - 1 - 0 = 14 zeros come before
		// 2.
		System.out.println(gen.getId("", null, new Long(2),new Long(99999L), 1, 15));
	}
}
