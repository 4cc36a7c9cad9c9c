/*
 * Reflection helpers that read and write fields, call methods by name regardless of access, and
 * search the current thread's stack for frames of a given class and method. Field and method
 * lookups start at the runtime class and walk up the superclasses until one declares the member,
 * so private members of ancestors are reachable. Stack lookups match on class assignability and a
 * case-insensitive method name, and can return a frame offset from the match.
 */
package com.appsee;

import android.app.Activity;
import android.app.Application;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class Reflect {

	/**
	 * Recurses to the superclass on each miss. Once no superclass is left, it rethrows the last
	 * NoSuchFieldException.
	 */
	private static Field findField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
		try {
			return clazz.getDeclaredField(fieldName);
		} catch (NoSuchFieldException e) {
			Class<?> superClass = clazz.getSuperclass();
			if (superClass != null) {
				return findField(superClass, fieldName);
			}
			throw e;
		}
	}

	/**
	 * Parameter types must match exactly, as getDeclaredMethod requires. An exception thrown by
	 * the invoked method arrives wrapped in InvocationTargetException and is not retried on the
	 * superclass.
	 */
	private static Object invokeMethodInHierarchy(Class<?> clazz, Object target, String methodName, Class<?>[] paramTypes, Object... args)
			throws IllegalAccessException,
			IllegalArgumentException, InvocationTargetException,
			NoSuchMethodException {
		try {
			Method method = clazz.getDeclaredMethod(methodName, paramTypes);
			method.setAccessible(true);
			return method.invoke(target, args);
		} catch (NoSuchMethodException e) {
			Class<?> superClass = clazz.getSuperclass();
			if (superClass != null) {
				return invokeMethodInHierarchy(superClass, target, methodName, paramTypes, args);
			}
			throw e;
		}
	}

	/**
	 * Lists every public method, inherited ones included, as its return type, name and indexed
	 * parameter type names, joined with separator strings from the unscramble helpers.
	 */
	static String describeMethods(Class<?> clazz) {
		Method[] methods = clazz.getMethods();
		StringBuilder sb = new StringBuilder();
		for (Method method : methods) {
			Class<?>[] params = method.getParameterTypes();
			StringBuilder paramSb = new StringBuilder();
			for (int i = 0; i < params.length; i++) {
				if (i > 0) {
					paramSb.append(ConfigEntry.unscramble(""));
				}
				paramSb.append(params[i].getName()).append(SessionManager2.unscramble("")).append(i);
			}
			sb.append(method.getReturnType().getName()).append(ConfigEntry.unscramble("")).append(method.getName()).append(SessionManager2.unscramble("")).append(paramSb.toString()).append(ConfigEntry.unscramble(""));
		}
		return sb.toString();
	}

	/**
	 * Tries one method name first and falls back to a second. Both are matched on Activity
	 * subclasses with no offset.
	 */
	static StackTraceElement getActivityStackElement() {
		StackTraceElement element = findStackElement(Activity.class, ConfigEntry.unscramble(""), 0);
		if (element != null) {
			return element;
		}
		return findStackElement(Activity.class, SessionManager2.unscramble(""), 0);

	}

	@SuppressWarnings("unchecked")
	static <T> T getFieldValue(Object target, Class<?> clazz, String fieldName) throws NoSuchFieldException, IllegalAccessException {
		Field field = findField(clazz, fieldName);
		if (field != null) {
			field.setAccessible(true);
			return (T) field.get(target);
		}
		return null;
	}

	private static StackTraceElement getAppseeCallerElement() {
		return findStackElement(Appsee.class, SessionManager2.unscramble(""), 1);
	}

	static void setFieldValue(Object target, String name, Object value) throws Exception {
		Field field = findField(target.getClass(), name);
		if (field != null) {
			field.setAccessible(true);
			field.set(target, value);
		}
	}

	/**
	 * Frames whose class cannot be loaded are logged and skipped. Returns the frame offset from
	 * the first match whose offset index stays inside the trace, or null if there is none. Offset
	 * 1 selects the next frame down, which is the matched frame's caller.
	 */
	private static StackTraceElement findStackElement(Class<?> clazz, String methodName, int offset) {
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		if (trace == null) {
			return null;
		}
		Class<?> stackClass;
		for (int i = 0; i < trace.length; i++) {
			StackTraceElement element = trace[i];
			try {
				stackClass = Class.forName(element.getClassName());
			} catch (ClassNotFoundException e) {
				AppseeLog.logFormatted(1, ConfigEntry.unscramble(""), element.getClassName());
				stackClass = null;
			}
			if (stackClass != null && clazz.isAssignableFrom(stackClass)) {
				if (element.getMethodName().equalsIgnoreCase(methodName)) {
					int index = i + offset;
					if (index < trace.length) {
						return trace[index];
					}
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static <T> T getFieldValue(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
		Class<?> clazz = target.getClass();
		return (T) getFieldValue(target, clazz, fieldName);
	}

	/**
	 * Builds parameter types from the first paramCount arguments. A null argument becomes Object,
	 * and boxed Integer, Float, Double and Boolean become primitives, so the target method must
	 * declare those exact types. paramCount must not exceed args.length.
	 */
	static Object invokeMethod(Object target, String methodName, int paramCount, Object... args) throws IllegalAccessException,
			IllegalArgumentException, InvocationTargetException,
			NoSuchMethodException {
		Class<?>[] paramTypes = new Class<?>[paramCount];
		for (int i = 0; i < paramCount; i++) {
			paramTypes[i] = args[i] == null ? Object.class : unboxedType(args[i].getClass());
		}
		Class<?> clazz = target.getClass();
		return invokeMethodInHierarchy(clazz, target, methodName, paramTypes, args);
	}

	/**
	 * Matches the method name case-insensitively on any frame of the current thread, whatever its
	 * class.
	 */
	static boolean isMethodOnStack(String methodName) {
		if (TextUtils2.isNullOrEmpty(methodName)) {
			return false;
		}
		boolean inStack = false;
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		for (StackTraceElement e : stack) {
			if (e.getMethodName().equalsIgnoreCase(methodName)) {
				inStack = true;
				break;
			}
		}
		return inStack;
	}

	static Object invokeMethodWithTypes(Object target, String methodName, Class<?>[] paramTypes, Object... args)

	throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		Class<?> clazz = target.getClass();
		return invokeMethodInHierarchy(clazz, target, methodName, paramTypes, args);
	}

	/**
	 * Other wrapper types, such as Long, are returned unchanged.
	 */
	private static Class<?> unboxedType(Class<?> type) {
		if (type.isAssignableFrom(Integer.class)) {
			return Integer.TYPE;
		}
		if (type.isAssignableFrom(Float.class)) {
			return Float.TYPE;
		}
		if (type.isAssignableFrom(Double.class)) {
			return Double.TYPE;
		}
		if (type.isAssignableFrom(Boolean.class)) {
			return Boolean.TYPE;
		}
		return type;
	}

	/**
	 * Offset 3 returns the frame three below the matching Thread frame.
	 */
	static StackTraceElement getThreadCallerElement() {
		return findStackElement(Thread.class, SessionManager2.unscramble(""), 3);
	}

	/**
	 * Any failure, including finding no Appsee frame (which leaves a null element), yields false.
	 */
	static boolean isCallerApplication() {
		try {
			Class<?> cls = Class.forName(getAppseeCallerElement().getClassName());
			return Application.class.isAssignableFrom(cls);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Checks the class's own fields before its superclasses' fields and returns the first whose
	 * type is assignable to fieldClass.
	 */
	private static Field findFieldOfType(Class<?> clazz, Class<?> fieldClass) {
		while (clazz != null) {
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				if (fieldClass.isAssignableFrom(field.getType())) {
					return field;
				}
			}
			clazz = clazz.getSuperclass();
		}
		return null;
	}

	/**
	 * A null target or no matching field gives null.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getFieldOfType(Object target, Class<?> fieldClass)
			throws IllegalAccessException, IllegalArgumentException {
		if (target == null) {
			return null;
		}
		Class<?> clazz = target.getClass();
		Field field = findFieldOfType(clazz, fieldClass);
		if (field != null) {
			field.setAccessible(true);
			return (T) field.get(target);
		}
		return null;
	}

}
