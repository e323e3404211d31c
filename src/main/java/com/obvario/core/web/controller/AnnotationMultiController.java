/*
 * Provides a generic, request-parameter-driven web controller base for one persistent domain type,
 * returned by getPersistClass(), that subclasses bind to a concrete model. Each public handler is
 * selected by the "method" request parameter and answers either with a named page view derived
 * from the model class or with a "jsonView"/"stringView" model. List queries run in a fixed order:
 * column parameters are read, a QueryObject is built from the request, projections are set, paging
 * is computed, the onFind hook runs, and the rows are converted before endPage fills the grid
 * keys. Save, remove and verify look up a bean named "<modelProperty>ServiceImpl" at run time and
 * call its methods by reflection, while other reads and saves use the injected baseGenericService.
 * Subclasses extend behaviour by overriding protected hooks such as onSave, onFind,
 * onBeforeGetTree, getEnumColumns, getExcludes and referenceData.
 */
package com.obvario.core.web.controller;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.context.FrameMessageResource;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryParam;
import com.obvario.core.dao.hibernate.query.QueryProjections;
import com.obvario.core.dao.hibernate.query.QueryWebUtils;
import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.service.BaseGenericService;
import com.obvario.core.service.EnumService;
import com.obvario.core.tree.BaseTree;
import com.obvario.core.tree.DHtmlTree;
import com.obvario.core.tree.DHtmlTreeService;
import com.obvario.core.tree.TreeProperty;
import com.obvario.core.utils.BeanUtils;
import com.obvario.core.utils.HqlResultConvertUtils;
import com.obvario.core.utils.JsonUtils;
import com.obvario.core.utils.ObjectUtils;
import com.obvario.core.utils.Page;

import java.io.PrintWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.Assert;
import org.springframework.util.ClassUtils;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;
import org.springframework.validation.Validator;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

/**
 * 多操作Controller抽象类，集成了基本的业务逻辑
 * 
 * @param <T>
 *            领域对象
 */
public abstract class AnnotationMultiController<T extends GpcBaseObject> extends
		AbstractGenericMultiController<T> {
	/** 继承类的logger */
	protected final Log logger = LogFactory.getLog(getClass());
	
	/**
	 * 消息解析器
	 */
	@Autowired(required = true)
	@Qualifier("frameMessageResource")
	protected FrameMessageResource messageSource;
	/**
	 * 通用Service
	 */
	@Qualifier("baseGenericServiceImpl")
	@Autowired(required = true)
	protected BaseGenericService<T> baseGenericService;

	/**
	 * dHtmTree的service
	 */
	@Qualifier("dHtmlTreeServiceImpl")
	@Autowired(required = true)
	protected DHtmlTreeService dHtmlTreeService;

	/**
	 * 枚举服务
	 */
	@Qualifier("enumServiceImpl")
	@Autowired(required = true)
	protected EnumService enumService;

	/**
	 * validator校验
	 */
	@Qualifier("validator")
	@Autowired(required = true)
	protected Validator validator;
	
	/**
	 * 从验证错误中获得错误属性
	 * 
	 * @param result
	 *            验证错误
	 * @return 错误字段名
	 */
	protected String[] getErrorColumn(BindingResult result) {
		// Every error is cast to FieldError, so the result must hold only field errors; a global
		// ObjectError would raise ClassCastException here. The returned array keeps the order of
		// getAllErrors and is empty when there are none.
		List<ObjectError> errorList = result.getAllErrors();
		String[] fields = new String[errorList.size()];
		for (int i = 0; i < errorList.size(); i++) {
			FieldError fieldError = (FieldError) errorList.get(i);
			fields[i] = fieldError.getField();
		}
		return fields;
	}

	/**
	 * With no "method" parameter this is the catch-all handler, and it shows the same page as
	 * method=toList.
	 */
	@RequestMapping
	public ModelAndView init(HttpServletRequest request) throws Exception {
		return toList(request);
	}

	/**
	 * 跳转到列表页面
	 */
	@RequestMapping(params = "method=toList")
	public ModelAndView toList(HttpServletRequest request) throws Exception {
		ModelAndView mv = new ModelAndView();
		String viewName = request.getParameter("viewName");
		// A client-supplied view name is used only if it is one or more word characters, so values
		// with dots, slashes or other separators fall back to the default name.
		if (viewName != null && viewName.matches("\\w+")) {
			mv.setViewName(viewName);
		} else {
			// getShortNameAsProperty lowercases the first letter of the simple class name, so a
			// model class UserInfo gives the view "userInfoListView".
			mv.setViewName( new StringBuilder(ClassUtils.getShortNameAsProperty(getPersistClass()))
					.append("ListView").toString());// 视图名
		}
		// The default referenceData returns the raw request parameter map, so every page view
		// receives the request parameters as model entries.
		mv.addAllObjects(referenceData(request));
		return mv;
	}

	/**
	 * 跳转到新增或更新页面
	 */
	@RequestMapping(params = "method=toCreateOrUpdate")
	public ModelAndView toCreateOrUpdate(HttpServletRequest request)
			throws Exception {
		return new ModelAndView(ClassUtils
				.getShortNameAsProperty(getPersistClass())
				+ "FormView", referenceData(request));// 视图名
	}
	

	/**
	 * 跳转到成功页面
	 */
	@RequestMapping(params = "method=toSuccess")
	public ModelAndView toSuccess() throws Exception {
		ModelAndView mv = new ModelAndView();
		// Unlike the other views this uses getSimpleName without lowercasing, so UserInfo yields
		// "UserInfoRedirect".
		mv.setViewName( new StringBuilder(getPersistClass().getSimpleName()).append("Redirect").toString());// 视图名
		return mv;
	}

	/**
	 * 跳转到显示页面
	 */
	@RequestMapping(params = "method=toShowView")
	public ModelAndView toShowView(HttpServletRequest request) throws Exception {
		ModelAndView mv = new ModelAndView();
		mv.setViewName(new StringBuilder(ClassUtils
				.getShortNameAsProperty(getPersistClass()))
				.append("DetailView").toString());// 视图名
		mv.addAllObjects(referenceData(request));
		return mv;
	}

	/**
	 * 分页查询列表,以jsonView输出
	 */
	@RequestMapping(params = "method=list")
	public ModelAndView list(HttpServletRequest request) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		// onList needs the queryColumns, page and rp parameters and fails its assertions without
		// them.
		Page<T> pageData = onList(request);
		this.endPage(model, pageData, request);
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 查询领域对象集合
	 */
	@SuppressWarnings( { "unchecked" })
	public Page<T> onList(HttpServletRequest request) throws Exception {
		// Called first so a missing queryColumns parameter fails before any query is built.
		String queryColumns = makeQueryColumns(request);
		QueryObject query = QueryWebUtils.getQuery(request, getPersistClass());
		// Sets the projection columns from the same queryColumns and hiddenColumns parameters that
		// makeQueryColumns joined, so the row conversion below sees values in that column order.
		initQueryColums(request, query);
		Page page = prePage(request);
		// Subclass hook that may add conditions or replace the query; it runs after projections
		// are set and before the search.
		query = onFind(query, request);
		Page<T> pageData = baseGenericService.findByQuery(query, true, page
				.getStart(), page.getPageSize());
		String alias = request.getParameter("alias");
		// Turns the projected rows into objects using the column list, optional comma-separated
		// "alias" names and the subclass enum mapping; a missing alias parameter passes null
		// instead of an array.
		pageData.setData(HqlResultConvertUtils.hqlResultConvert(pageData
				.getData(), queryColumns.split(","), alias == null ? null
				: alias.split(","), getPersistClass(), getEnumColumns()));
		return pageData;
	}

	/**
	 * list叶查询传递参数
	 * 
	 * @param request
	 * @return 带起始行和每页行数的分页对象
	 */
	protected Page prePage(HttpServletRequest request) {
		String pageNum = request.getParameter("page");
		String rp = request.getParameter("rp");
		Assert.notNull(pageNum, "分页需要传递参数 page 表示当前页!");
		Assert.notNull(rp, "分页需要传递参数 rp 表示每页有多少行!");
		Page page = new Page();
		// Non-numeric page or rp values throw NumberFormatException here.
		int curpage = Integer.parseInt(pageNum);
		int limit = Integer.parseInt(rp);
		// Page 1 always starts at row 0; any other page number, including 0 or a negative one, is
		// passed to Page.getStartOfPage.
		int start = curpage == 1 ? 0 : Page.getStartOfPage(curpage, limit);
		page.setStart(start);
		page.setPageSize(limit);
		return page;
	}

	/**
	 * 将分页结果放入model
	 * 
	 * @param model
	 * @param pageData
	 */
	protected void endPage(Map<String, Object> model, Page pageData,
			HttpServletRequest request) {
		// These four keys are what the list grid reads from the JSON response.
		model.put("total", pageData.getTotalRowNum());// 记录数
		model.put("page", pageData.getPageNum());// 当前页
		model.put("totalPageNum", pageData.getTotalPageNum());// 总的分页数
		model.put("rows", pageData.getData());// 记录集合
	}

	/**
	 * 枚举字段的值,转换为property进行输出
	 */

	protected Map<String, String> getEnumColumns() {
		// An empty map by default, meaning no column gets enum conversion; subclasses override it
		// to name columns whose stored values are shown through an enum mapping.
		return new HashMap<String, String>();
	}

	/**
	 * 保存 domain对象
	 */
	@RequestMapping(params = "method=save")
	public ModelAndView save(T object, HttpServletRequest request,
			SessionStatus status) throws Exception {
		// The hook runs before persistence so subclasses can adjust the bound object first.
		onSave(object);
		// The service bean is resolved by naming convention, e.g. model UserInfo needs a bean
		// named "userInfoServiceImpl"; a missing bean fails at this lookup.
		Object service = FrameBeanFactory.getBean((new StringBuilder(ClassUtils
				.getShortNameAsProperty(getPersistClass()))
				.append("ServiceImpl")).toString());
		Class clazz = service.getClass();
		// getMethod finds only a public method declared exactly as save(GpcBaseObject), otherwise
		// NoSuchMethodException; exceptions thrown inside save reach the caller wrapped in
		// InvocationTargetException.
		Method method = clazz.getMethod("save", GpcBaseObject.class);
		method.invoke(service, object);
		// Marks the handler's session attributes as complete so Spring removes them from the
		// session.
		status.setComplete();
		Map model = new HashMap();
		model.put(ClassUtils.getShortNameAsProperty(getPersistClass()), object);
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 保存 domain对象
	 */
	@RequestMapping(params = "method=saveByBeanCopy")
	public ModelAndView saveByBeanCopy(T object, HttpServletRequest request,
			SessionStatus status, String jsonStr,String[] clazzVar,String[] clazzName) throws Exception {
		// When a JSON string is posted it replaces the request-bound object entirely; otherwise
		// the bound object is used as is.
		if(jsonStr!=null){
			Map<String, Object> map = new HashMap<String, Object>();
			// clazzVar and clazzName are parallel arrays, each property name paired with the class
			// name at the same index, so differing lengths are rejected.
			if(clazzVar!=null&& clazzName!=null && clazzVar.length !=clazzName.length){
				throw new IllegalArgumentException("clazzVar和clazzName的元素必须一样");
			}
			if (clazzVar != null && clazzName != null) {
				for (int i = 0; i < clazzVar.length; i++) {
					// Builds the property-to-class map given to JsonUtils.json2Bean, e.g. clazzVar
					// "dept" with clazzName of a model class maps that property to that class.
					map.put(clazzVar[i], resolveModelClass(clazzName[i]));
				}
			}
			object=(T) JsonUtils.json2Bean(jsonStr, getPersistClass(), map);
		}
		// The stored instance is loaded by the submitted objId, so the object must carry an id
		// that exists.
		Object oldObject = baseGenericService.get(object.getObjId(), getPersistClass());
		// Properties are copied from the submitted object onto the stored one, and it is the
		// stored instance, not the submitted one, that gets saved below.
		BeanUtils.copyPropertiesFilterEmpty(object, oldObject);
		Object service = FrameBeanFactory.getBean((new StringBuilder(ClassUtils
				.getShortNameAsProperty(getPersistClass()))
				.append("ServiceImpl")).toString());
		Class clazz = service.getClass();
		Method method = clazz.getMethod("save", GpcBaseObject.class);
		method.invoke(service, oldObject);
		status.setComplete();
		// The response is an empty JSON model; the saved object is not echoed back.
		return new ModelAndView("jsonView", new HashMap());
	}

	/**
	 * 加载clazzName对应的领域模型类(须继承GpcBaseObject)
	 */
	private Class<?> resolveModelClass(String className) throws ClassNotFoundException {
		// initialize=false loads the class without running its static initializers, and the
		// subtype check below then runs before the class is used anywhere else.
		Class<?> clazz = Class.forName(className, false,
				AnnotationMultiController.class.getClassLoader());
		// Only GpcBaseObject subclasses are accepted, so a request cannot make json2Bean build
		// arbitrary types.
		if (!GpcBaseObject.class.isAssignableFrom(clazz)) {
			throw new IllegalArgumentException("clazzName必须是领域模型类: " + className);
		}
		return clazz;
	}

	/**
	 * 保存 domain对象
	 */
	@RequestMapping(params = "method=saveWithValidate")
	public ModelAndView saveWithValidate(HttpServletRequest request,
			SessionStatus status, T object, BindingResult bindingResult)
			throws Exception {
		onSave(object);
		// Validation runs after onSave, so it checks any values the hook set.
		onSaveValidate(object, bindingResult);
		Map model = new HashMap();
		if (bindingResult.hasErrors()) {
			// The BindingResult is stored under the prefix constant itself as key, which is what
			// the JSON view serializes for the client to read the errors.
			model.put(BindingResult.MODEL_KEY_PREFIX, bindingResult);
		} else {
			// This path saves through the generic service, not the per-model "ServiceImpl" bean
			// that save uses.
			baseGenericService.save(object, getPersistClass());
			model
					.put(ClassUtils
							.getShortNameAsProperty(getPersistClass()), object);
			// Passes getExcludes to the view so those properties are left out of the serialized
			// object.
			model.put("excludedProperties", getExcludes());
			status.setComplete();
		}
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 创建或更新 domain对象
	 */
	@RequestMapping(params = "method=createOrUpdate")
	public ModelAndView createOrUpdate(String objId,
			String includedProperties, HttpServletRequest request)
			throws Exception {
		// Assert.isTrue throws IllegalArgumentException when objId is absent.
		Assert.isTrue(objId != null, "objId不能为空.");
		Object object = baseGenericService.get(objId, getPersistClass());
		Map model = new HashMap();
		model.put(ClassUtils.getShortNameAsProperty(getPersistClass()), object);
		if (includedProperties != null) {
			// A comma-separated list, e.g. "name,code", becomes ["name","code"] and limits which
			// properties the JSON view writes.
			model.put("includedProperties", includedProperties.split(","));
		}
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 获得查询对象列表
	 */
	@RequestMapping(params = "method=getObjectQuery")
	public ModelAndView getObjectQuery(String queryColumns,
			String includedProperties, HttpServletRequest request)
			throws Exception {
		Assert.notNull(queryColumns, "queryColumns不能为空!");

		QueryObject query = QueryWebUtils.getQuery(request, getPersistClass());
		// initQueryColums reads queryColumns from the request as well, so the projection and the
		// conversion below use the same column list.
		initQueryColums(request, query);
		List<T> objectList = baseGenericService.findByQuery(query);

		// No alias array is passed here, unlike onList.
		objectList = HqlResultConvertUtils.hqlResultConvert(objectList,
				queryColumns.split(","), null, getPersistClass(),
				getEnumColumns());
		Map model = new HashMap();
		model.put("result", objectList);
		if (includedProperties != null) {
			model.put("includedProperties", includedProperties.split(","));
		}
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 获得查询对象列表
	 */
	@RequestMapping(params = "method=getObject")
	public ModelAndView getObject(HttpServletRequest request,
			String includedProperties) throws Exception {
		QueryObject query = QueryWebUtils.getQuery(request, getPersistClass());
		initQueryColums(request, query);
		// The rows are returned as they come from the query, without the column conversion that
		// getObjectQuery applies.
		List<T> objectList = baseGenericService.findByQuery(query);
		Map model = new HashMap();
		model.put("list", objectList);
		if (includedProperties != null) {
			model.put("includedProperties", includedProperties.split(","));
		}
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 获得查询列集合
	 * 
	 * @param request
	 * @return queryColumns与hiddenColumns拼接后的列
	 */
	protected String makeQueryColumns(HttpServletRequest request) {
		String queryColumns = request.getParameter("queryColumns");
		String hiddenColumns = request.getParameter("hiddenColumns");
		Assert.notNull(queryColumns, "dataTables指定列还需要指定domain的属性列名吧?");
		if (hiddenColumns != null) {
			// hiddenColumns is appended with no separator, so it must begin with a comma to form
			// separate entries, e.g. "name,code" plus ",objId" gives "name,code,objId".
			queryColumns += hiddenColumns;
		}
		return queryColumns.trim();
	}

	/**
	 * 删除selected Bean
	 */
	@RequestMapping(params = "method=remove")
	public ModelAndView remove(String[] objId, HttpServletRequest request)
			throws Exception {
		Assert.notNull(objId, "objId数组不能为null!");
		// Deletion goes through the per-model service bean resolved by name in onRemove.
		onRemove(objId, getPersistClass());
		Map model = new HashMap();
		model.put("result", "删除成功!");
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 定制查询条件
	 * 
	 * @param query
	 * @return 查询对象
	 */
	@Deprecated
	protected QueryObject onFind(QueryObject query, HttpServletRequest request)
			throws Exception {
		// The default returns the query unchanged.
		return query;
	}

	/**
	 * 获得dHmlTree
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=getTree")
	public ModelAndView getTree(HttpServletRequest request, DHtmlTree dHtmlTree)
			throws Exception {
		// createCommand must produce an instance of the model that implements BaseTree, or the
		// assertion fails.
		Object object = createCommand();
		Assert.isTrue(object instanceof BaseTree, "当前领域模型对象未实现BaseTree");
		QueryObject query = QueryWebUtils.getQuery(request, getPersistClass());
		// Runs before the tree is built so subclasses can add conditions, such as user
		// restrictions, to every tree request.
		onBeforeGetTree(query);
		Map<String, String> model = new HashMap<String, String>();
		// The tree settings come from createDHtmlTree, which reads the id, action, isOpen,
		// listTree and title parameters.
		String xmlTree = dHtmlTreeService.getTree((BaseTree) object, query,
				createDHtmlTree(request)).toString();
		model.put("string", xmlTree);
		// The tree text is placed under the "string" key and returned through "stringView".
		return new ModelAndView("stringView", model);
	}

	/**
	 * 在查询树之前的前处理,在所有的树查询请求中都可用到. for example: 查询条件会包含用户信息,则继承该类 并复写此方法即可
	 * 
	 * @param query
	 */
	protected void onBeforeGetTree(QueryObject query) {
		return;
	}

	/**
	 * 通过输入的参数去查询树 search tree
	 */
	@RequestMapping(params = "method=searchTreeList")
	public ModelAndView searchTreeList(String keyWord,
			HttpServletRequest request) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		List<Object[]> objList = new ArrayList<Object[]>();// 用于存放对象id,对象的某个属性
		String isLeaf=request.getParameter("isLeaf");
		Object object = createCommand();
		Assert.isTrue(object instanceof BaseTree, "当前领域模型对象未实现BaseTree");
		TreeProperty treeProperty = null;
		// The TreeProperty annotation on the model class names the property that holds each node's
		// display text.
		Annotation[] annotations=object.getClass().getAnnotations();
		for (Annotation annotation : annotations) {
			if(annotation instanceof TreeProperty){
				treeProperty=(TreeProperty) annotation;
				break;
			}
		}
		QueryObject query = QueryWebUtils.getQuery(request, getPersistClass());
		// The keyword is matched with "like" against that text property.
		query.getQueryParam().and(
				new QueryParam(treeProperty.text(), "like", keyWord));
		// 只查询叶子节点
		if("true".equalsIgnoreCase(isLeaf)){
			query.getQueryParam().and(
					new QueryParam("isLeaf", "=", true));
		}
		List list = baseGenericService.findByQuery(query);
		for (Object obj : list) {
			BaseTree node = (BaseTree) obj;
			String id = String.valueOf(BeanUtils.invokePrivateMethod(node,
					"getObjId"));
			// The getter name is built from the text property, e.g. "name" gives "getName", and is
			// called reflectively on each node.
			String name = String.valueOf(BeanUtils.invokePrivateMethod(node, new StringBuilder(
					"get").append(
					String.valueOf(treeProperty.text().charAt(0)).toUpperCase())
					.append(treeProperty.text().substring(1)).toString()));
			// Each match becomes an [id, text] pair with both values converted to strings.
			objList.add(new Object[] { id, name });
		}
		model.put("objList", objList);
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 根据queryColumns和hiddenColumns参数设置查询要返回的属性
	 * 
	 * @param request
	 * @param query
	 */
	@SuppressWarnings( { "unchecked" })
	protected void initQueryColums(HttpServletRequest request, QueryObject query)
			throws Exception {
		// Missing parameters default to empty strings, and hiddenColumns is joined without a
		// separator, as in makeQueryColumns.
		String cols = getStrParam(request, "queryColumns", "");
		cols += getStrParam(request, "hiddenColumns", "");
		// Projections are created only when some columns were given, so with no columns the query
		// keeps its previous projection settings.
		if (!"".equals(cols)) {
			if (query.getQueryProjections() == null)
				query.setQueryProjections(new QueryProjections());
			query.getQueryProjections().setProperty(cols.split(","));
		}
	}

	/**
	 * 有_queryCols参数时转换数据列表,并设置json输出包含的属性
	 * 
	 * @param request
	 */
	@SuppressWarnings( { "unchecked" })
	protected void initQueryValue(HttpServletRequest request, List dataList,
			QueryObject query, String[] asNames, Class convertClass)
			throws Exception {
		// Nothing happens unless the _queryCols parameter is present and non-empty.
		String cols = getStrParam(request, "_queryCols", "");
		if (!"".equals(cols)) {
			ObjectUtils util = new com.obvario.core.utils.ObjectUtils();
			// includeName is a static field, so this value is shared by every request that
			// serializes through JsonUtils.
			JsonUtils.includeName = util.ConvertQueryList(dataList, query, null,
					getPersistClass());
		}
	}

	/**
	 * 保存事件
	 * 
	 * @param command
	 */
	protected void onSave(@SuppressWarnings("unused") T command)
			throws Exception {

	}

	/**
	 * 校验领域对象
	 * 
	 * @param object
	 * @param bindingResult
	 */
	protected void onSaveValidate(T object, BindingResult bindingResult)
			throws Exception {
		// Errors are added to the given BindingResult rather than thrown; callers check hasErrors
		// afterwards.
		validator.validate(object, bindingResult);
	}

	/**
	 * 调用对应Service删除对象
	 */
	@SuppressWarnings("unchecked")
	protected void onRemove(String[] objId, Class clazz) throws Exception {
		// Resolved with the same "<modelProperty>ServiceImpl" convention as save.
		Object service = FrameBeanFactory.getBean((new StringBuilder(ClassUtils
				.getShortNameAsProperty(getPersistClass()))
				.append("ServiceImpl")).toString());
		// The service must declare a public remove(String[], Class) method, or getMethod throws
		// NoSuchMethodException.
		Method method = service.getClass().getMethod("remove", String[].class,
				Class.class);
		method.invoke(service, objId, persistClass);
	}

	public void write(String json, HttpServletResponse response)
			throws Exception {
		// The encoding is set before getWriter, because a writer obtained first would keep the
		// earlier character encoding.
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		out.print(json.trim());
		// Closing the writer commits the response, so nothing more can be written after this call.
		out.close();
	}

	public void write(Object json, HttpServletResponse response)
			throws Exception {
		// The object is serialized with the properties from getExcludes left out, and then written
		// as text.
		write(JsonUtils.getJSONString(json, getExcludes()), response);
	}

	/**
	 * 返回视图初始化数据,默认为请求参数
	 * 
	 * @param request
	 * @return 请求参数Map
	 */
	protected Map<String, Object> referenceData(HttpServletRequest request) {
		// The parameter map holds String[] values, so each view model entry is an array even for a
		// single-valued parameter.
		return request.getParameterMap();
	}

	/**
	 * json序列化排除项
	 * 
	 * @return 排除的属性名
	 */
	protected String[] getExcludes() {
		return new String[] { "primaryKeyName" };
	}

	/**
	 * 获得DHtmlTree对象
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected DHtmlTree createDHtmlTree(HttpServletRequest request)
			throws Exception {
		DHtmlTree dHtmlTree = new DHtmlTree();
		// A missing id defaults to "0", presumably the root level; the other missing parameters
		// default to empty strings or "false".
		String id = request.getParameter("id") == null ? "0" : request
				.getParameter("id");
		String action = request.getParameter("action") == null ? "" : request
				.getParameter("action");
		String isOpen = request.getParameter("isOpen") == null ? ""
				: request.getParameter("isOpen");
		String listTree = request.getParameter("listTree") == null ? "false"
				: request.getParameter("listTree");
		// The title has no default and may be null.
		String treeName = request.getParameter("title");
		dHtmlTree.setId(id);
		dHtmlTree.setIsOpen(isOpen);
		dHtmlTree.setAction(action);
		dHtmlTree.setListTree(listTree);
		dHtmlTree.setTreeName(treeName);
		return dHtmlTree;
	}

	/**
	 * 验证表单
	 * 
	 * @param bindResult
	 * @param messageKey
	 *            错误消息键的前缀
	 * @return 错误消息,每行一条
	 */
	protected String validate(Object target, BindingResult bindResult,
			String messageKey) {
		// The result is an empty string when there are no errors.
		StringBuilder errorStr = new StringBuilder();
		if (bindResult.hasErrors()) {
			String[] fields = getErrorColumn(bindResult);
			for (String field : fields) {
				// Each failing field gives one line whose message key is the prefix plus the
				// field, e.g. prefix "user" and field "name" look up "user.name".
				errorStr
						.append(
								messageSource.getMessage(messageKey + "."
										+ field)).append("\n");
			}

		}
		return errorStr.toString();
	}

	/**
	 * Delegates to the overridable toGetExcelDate.
	 */
	@RequestMapping(params = "method=getExcelDate")
	public ModelAndView getExcelDate(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return toGetExcelDate(request, response);
	}

	/**
	 * 获取Excel数据,由子类覆盖实现
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	protected ModelAndView toGetExcelDate(HttpServletRequest request,
			HttpServletResponse response) {
		// A null ModelAndView tells Spring that the handler has dealt with the response itself, so
		// overriding methods that write to the response directly can also return null.
		return null;
	}
	/**
	 * Calls a public verify(GpcBaseObject) on the per-model service bean by reflection and echoes
	 * the object back under its property name.
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping(params = "method=verify")
	public ModelAndView verify(T object) throws Exception {
		Object service = FrameBeanFactory.getBean((new StringBuilder(ClassUtils
				.getShortNameAsProperty(getPersistClass()))
				.append("ServiceImpl")).toString());
		Class clazz = service.getClass();
		Method method=clazz.getMethod("verify", GpcBaseObject.class);
		method.invoke(service, object);
		Map model = new HashMap();
		model.put(ClassUtils.getShortNameAsProperty(getPersistClass()), object);
		return new ModelAndView("jsonView", model);
	}
}
