package com.obvario.core.tree;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 
 * @Description: TreeProperty定义树形结构的标识配置信息 
 * @Note: 在domain中使用
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(value={ElementType.TYPE})
public @interface TreeProperty {
	/**
	 * 树顶端小图标
	 * @return
	 */
	String topIcon() default "tombs.gif";
	/**
	 * 树节点小图标
	 * @return
	 */
	String nodeIcon() default "folderClosed.gif";
	
	String nodeIconExtend() default "";
	/**
	 * 树结构名称
	 * @return
	 */
	String title() default "title";
	/**
	 * 提示
	 * @return
	 */
	String tip() default "";
	/**
	 * 树节点名称
	 * @return
	 */
	String text() default "name";
	/**
	 * 树父结构设置
	 * @return
	 */
	String parent() default "parent";
	/**
	 * 树节点ID
	 * @return
	 */
	String objId() default "objId";
	
	
}
