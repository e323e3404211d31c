/*
 * Derives bean lookup keys by replacing a class's last package segment with "service" or "dao" and
 * adding a suffix to its simple name. For com.a.model.User, getServiceKey gives
 * "com.a.service.UserService" and getDaoKey gives "com.a.dao.UserDao".
 */
package com.obvario.core.utils;

public final class ContextUtils {

    public static String getServiceKey(Class clazz) {
        String className = clazz.getName();
        int index = className.lastIndexOf(".");
        // A class in the default package has no dot in its name, so lastIndexOf returns -1 and
        // substring throws.
        String packageName = className.substring(0, index);
        String parentPackage = packageName.substring(0, packageName.lastIndexOf(".") + 1);
        return new StringBuilder(parentPackage).append("service.").append(clazz.getSimpleName())
                .append("Service").toString();
    }

    public static String getDaoKey(Class clazz) {
        String className = clazz.getName();
        int index = className.lastIndexOf(".");
        String packageName = className.substring(0, index);
        String parentPackage = packageName.substring(0, packageName.lastIndexOf(".") + 1);
        return new StringBuilder(parentPackage).append("dao.").append(clazz.getSimpleName())
                .append("Dao").toString();
    }

}
