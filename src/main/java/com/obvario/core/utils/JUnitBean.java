/*
 * Builds filled-in entity instances by reflection. makeObject creates an instance of a class and
 * calls each setter the class declares, with initValue choosing an argument for each parameter
 * type. Strings, dates, numbers, booleans and characters get fixed sample values; a Set gets a
 * saved one-element set when collections are requested; other types get a nested entity built and
 * saved by initBaseObject. initValue and initBaseObject call each other, and a level counter stops
 * the nesting past MAX_LEVEL. The shared instance from getInstance needs its DAO set through
 * setBaseGenericDaoHibernate before any save; a failed save is only printed.
 */
package com.obvario.core.utils;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.core.model.GpcBaseObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.persistence.DiscriminatorColumn;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JUnitBean {
    protected final Log logger = LogFactory.getLog(JUnitBean.class);

    /**
     * The deepest level at which initBaseObject still builds a nested entity. With makeObject(X,
     * false, 0), X's entity fields are built at level 1, theirs at levels 2 and 3, and at level 4
     * null is passed.
     */
    private static final int MAX_LEVEL = 3;

    private static JUnitBean junitBean = null;

    private BaseGenericDao<? extends GpcBaseObject> baseGenericDaoHibernate;

    private JUnitBean() {
    }

    public synchronized static JUnitBean getInstance() {

        if (junitBean == null) {
            return junitBean = new JUnitBean();
        } else {
            return junitBean;
        }

    }

    @SuppressWarnings("unchecked")
    public Object makeObject(final Class<?> resultClazz, final boolean itCollection, final int startLevel)
            throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Object obj = resultClazz.newInstance();

        // getDeclaredMethods covers only methods declared on resultClazz itself, not inherited
        // ones, and any method whose name starts with "set" is treated as a setter.
        Method[] methods = resultClazz.getDeclaredMethods();

        for (Method method : methods)
            if (method.getName().startsWith("set")) {
                Class[] parameters = method.getParameterTypes();

                List<Object> parameterList = new LinkedList<Object>();
                for (Class<?> parameter : parameters)
                    initValue(resultClazz, method, parameterList, parameter, startLevel, itCollection);
                // A parameter type that yields no value leaves the list empty, and a single null
                // is then passed, which suits a setter with one parameter.
                if (parameterList.isEmpty()) {
                    parameterList.add(null);
                }
                method.invoke(obj, parameterList.toArray());
            }

        return obj;
    }

    @SuppressWarnings("unchecked")
    private void initValue(final Class parentClazz, final Method method, final List<Object> parameterList,
            final Class<?> parameter, int level, final boolean itCollection) throws InstantiationException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {

        // Types are matched by name, so a primitive ("int") and its wrapper share a branch;
        // setObjId gets null instead of the sample "s".
        if (parameter.getName().equals(String.class.getName())) {
            if ("setObjId".equals(method.getName())) {
                parameterList.add(null);
            } else
                parameterList.add("s");

        } else if (parameter.getName().equals(Date.class.getName())) {
            parameterList.add(new Date());
        } else if (parameter.getName().equals(Integer.class.getName()) || parameter.getName().equals("int")) {
            parameterList.add(Integer.valueOf(1));
        } else if (parameter.getName().equals(Float.class.getName()) || parameter.getName().equals("float")) {
            parameterList.add(Float.valueOf(1.0f));
        } else if (parameter.getName().equals(Double.class.getName()) || parameter.getName().equals("double")) {
            parameterList.add(Double.valueOf(1.0));
        } else if (parameter.getName().equals(Boolean.class.getName()) || parameter.getName().equals("boolean")) {
            parameterList.add(Boolean.valueOf(true));
        } else if (parameter.getName().equals(Long.class.getName()) || parameter.getName().equals("long")) {
            parameterList.add(Long.valueOf(1));
        } else if (parameter.getName().equals(BigDecimal.class.getName())) {
            parameterList.add(BigDecimal.valueOf(1));
        } else if (parameter.getName().equals(Character.class.getName()) || parameter.getName().equals("char")) {
            parameterList.add(Character.valueOf('c'));
        } else if (parameter.getName().equals(Short.class.getName()) || parameter.getName().equals("short")) {
            parameterList.add(Short.valueOf("1"));
        }
        else if (!itCollection && parameter.getName().equals(Set.class.getName())) {
            // Collections are left null (an interface cannot be instantiated below).
            parameterList.add(null);
        }
        else if (itCollection && parameter.getName().equals(Set.class.getName())) {
            // The Set must be the setter's first parameter and declared with one concrete element
            // class, such as Set<Item>. That class is built by makeObject at level 2 without
            // collections, so its own sets stay null and the recursion ends.
            Type[] types = method.getGenericParameterTypes();
            ParameterizedType parameterizedType = (ParameterizedType) types[0];
            Type[] parameterType = parameterizedType.getActualTypeArguments();
            if (parameterType.length == 1) {
                Class<?> entityClass = (Class<?>) parameterType[0];
                Set<Object> set = new HashSet<Object>();
                GpcBaseObject obj = (GpcBaseObject) makeObject(entityClass, false, 2);

                try {
                    // A failed save, including one made with no DAO set, is printed, and the
                    // unsaved object still goes into the set.
                    baseGenericDaoHibernate.save(obj, entityClass);
                } catch (Exception e) {
                    System.out.println("错误定位: parentClazz=" + parentClazz.getName() + "    parameter="
                            + parameter.getName() + "\n" + e.getMessage());
                }

                set.add(obj);
                parameterList.add(set);
            } else {
                parameterList.add(null);
            }
        } else {
            // Interfaces, abstract types and enums reach initBaseObject too, which adds nothing for
            // them.
            if (GpcBaseObject.class.isAssignableFrom(parameter)) {

                // Entity types that declare @DiscriminatorColumn are skipped and add no value, so
                // the caller's empty-list rule passes null to the setter.
                boolean ignore = false;
                Annotation[] annotations = parameter.getDeclaredAnnotations();
                for (Annotation annotation : annotations) {
                    if (annotation.annotationType().equals(DiscriminatorColumn.class)) {
                        ignore = true;
                        break;
                    }
                }
                if (!ignore) {
                    initBaseObject(parentClazz, parameterList, parameter, level + 1, itCollection);
                }
            } else {
                initBaseObject(parentClazz, parameterList, parameter, level + 1, itCollection);
            }
        }

    }

    @SuppressWarnings("unchecked")
    private void initBaseObject(final Class parentClazz, final List<Object> parameterList, final Class<?> parameter,
            final int startLevel, final boolean itCollection) throws IllegalAccessException, InstantiationException,
            InvocationTargetException {
        GpcBaseObject entity = null;
        try {
            // A first instance tests the type. Classes that are not entities, and the parent's own
            // class (a self-reference), return without adding a value; interfaces and abstract
            // classes throw InstantiationException, which is also treated as no value.
            if (!(parameter.newInstance() instanceof GpcBaseObject))
                return;
            entity = (GpcBaseObject) (parameter.newInstance());
            if (entity.getClass() == parentClazz)
                return;
        } catch (InstantiationException e) {
            return;
        }

        // Past MAX_LEVEL the setter gets an explicit null instead of a deeper entity.
        if (null == entity || startLevel > MAX_LEVEL || !(entity instanceof GpcBaseObject)) {
            parameterList.add(null);
            return;
        }

        // Each member setter is filled through initValue at the same level, so entity-typed
        // members nest one level deeper; a setter that throws is printed and skipped.
        Method[] methods = entity.getClass().getDeclaredMethods();
        for (Method memberMethod : methods)
            if (memberMethod.getName().startsWith("set")) {

                Class[] memberParameters = memberMethod.getParameterTypes();

                List<Object> memberParameterList = new LinkedList<Object>();
                for (Class<?> memberParameter : memberParameters) {
                    initValue(entity.getClass(), memberMethod, memberParameterList, memberParameter, startLevel,
                            itCollection);
                }

                try {
                    if (memberParameterList.isEmpty()) {
                        memberParameterList.add(null);
                    }
                    memberMethod.invoke(entity, memberParameterList.toArray());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        try {

            // The entity is saved after all its setters have run, so its nested entities were
            // saved before it; it is still added below if this save fails.
            baseGenericDaoHibernate.save(entity, entity.getClass());

        } catch (Exception e) {
            System.out.println("错误定位: parentClazz=" + parentClazz.getName() + "    parameter=" + parameter.getName() + "\n"
                    + e.getMessage());
        }
        parameterList.add(entity);

    }

    public BaseGenericDao<? extends GpcBaseObject> getBaseGenericDaoHibernate() {
        return baseGenericDaoHibernate;
    }

    public void setBaseGenericDaoHibernate(BaseGenericDao<? extends GpcBaseObject> baseGenericDaoHibernate) {
        this.baseGenericDaoHibernate = baseGenericDaoHibernate;
    }

}
