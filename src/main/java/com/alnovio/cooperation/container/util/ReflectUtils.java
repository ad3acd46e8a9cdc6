package com.alnovio.cooperation.container.util;

import java.lang.reflect.Field;

public class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * Follows a dotted path of field names, such as "mBase.mPackageInfo", from obj. Each field may
     * be declared anywhere up the class chain of the object it is read from.
     */
    public static Object getFieldValues(Object obj, String path) throws NoSuchFieldException, IllegalAccessException {
        Object value = obj;
        for (String name : path.split("\\.")) {
            value = findField(value.getClass(), name).get(value);
        }
        return value;
    }

    public static void setFieldValues(Object obj, String name, Object value) throws NoSuchFieldException, IllegalAccessException {
        findField(obj.getClass(), name).set(obj, value);
    }

    private static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        throw new NoSuchFieldException(name + " in " + clazz.getName());
    }
}
