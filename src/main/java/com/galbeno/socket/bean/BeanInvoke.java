package com.galbeno.socket.bean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a bean's fields through their getters, for printing replies.
 */
public class BeanInvoke {

	/**
	 * Puts each non-static field of clazz and of its superclasses into map under the field's
	 * name, with the value its getter (getX, or isX for a boolean) returns; a field without a
	 * getter is left out. A value that is itself a bean of this package, or a list of such beans,
	 * is put as a map of its own. A null clazz starts from the bean's class, a null map from a new
	 * one. Returns the map.
	 */
	public static Map<String, Object> getFieldValueMap(Object bean, Class<?> clazz, Map<String, Object> map) {
		if (map == null) {
			map = new LinkedHashMap<String, Object>();
		}
		if (bean == null) {
			return map;
		}
		if (clazz == null) {
			clazz = bean.getClass();
		}
		if (clazz.getSuperclass() != null && clazz.getSuperclass() != Object.class) {
			getFieldValueMap(bean, clazz.getSuperclass(), map);
		}
		for (Field field : clazz.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			String name = field.getName();
			String cap = name.substring(0, 1).toUpperCase() + name.substring(1);
			Method getter = null;
			try {
				getter = clazz.getMethod((field.getType() == boolean.class ? "is" : "get") + cap);
			} catch (NoSuchMethodException e) {
				continue;
			}
			try {
				map.put(name, toValue(getter.invoke(bean)));
			} catch (Exception e) {
				map.put(name, e.toString());
			}
		}
		return map;
	}

	private static Object toValue(Object value) {
		if (value instanceof List) {
			List<Object> list = new ArrayList<Object>();
			for (Object item : (List<?>) value) {
				list.add(toValue(item));
			}
			return list;
		}
		if (value != null && value.getClass().getPackage() == BeanInvoke.class.getPackage()) {
			return getFieldValueMap(value, null, null);
		}
		return value;
	}

}
