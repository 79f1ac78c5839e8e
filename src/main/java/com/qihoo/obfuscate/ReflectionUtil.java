/*
 * Calls a method by name through reflection, first making it accessible so non-public methods can
 * be invoked. getDeclaredMethod searches only the object's own runtime class, not its
 * superclasses. Any lookup or invocation failure is thrown to the caller.
 */
package com.qihoo.obfuscate;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public final class ReflectionUtil {

	public static Object invokeHiddenMethod(final Object object,
			final String methodName, final Class[] parameterTypes,
			final Object[] parameterValues) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		final Class objectClass = object.getClass();
		final Method method = objectClass.getDeclaredMethod(methodName,
				parameterTypes);
		method.setAccessible(true);
		final String msg = "objectCall=" + objectClass.getName() + "->" + methodName + " CALLED";
		DebugLog.log();
		final Object invoke = method.invoke(object, parameterValues);
		return invoke;
	}

}
