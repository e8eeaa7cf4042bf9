package lime.taxi.key.lib.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Various reflection utilities.
 */
public final class ReflectionUtils {

    /**
     * Find a unique public method in a class, based on method name. Returns null if no unique method can be
     * found.
     * 
     * @param clazz
     *            The class to search.
     * @param methodName
     *            Method name.
     * @return The unique method. Null otherwise.
     */
    public static Method findUniqueMethod(Class<?> clazz, String methodName) {
        if (clazz == null) return null;
        Method[] methods = clazz.getMethods();
        Method currentMethod = null;
        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                // A second method with the same name, for example an overload, makes the result
                // null.
                if (currentMethod != null) return null;
                currentMethod = method;
            }
        }
        return currentMethod;
    }

    /**
     * Find a unique method in the class of the given object, based on method name. Returns null if no unique
     * method can be found. See {@link #findUniqueMethod(Class, String)}
     * 
     * @param methodName
     *            Method name.
     * @return The unique method. Null otherwise.
     */
    public static Method findMethod(Object obj, String methodName) {
        // Throws NullPointerException when obj is null.
        return findUniqueMethod(obj.getClass(), methodName);
    }

    /**
     * Invoke method. If the invocation goes well, the return value is written in result[0]
     * (void->null).
     * 
     * @param result
     *            Holder for the return value, may be null.
     * @return True if successfully invoked.
     */
    public static boolean invokeMethod(Object self, Method method, Object[] result, Object... args) {
        // The result slot is cleared first, so it reads null on any failure.
        if (result != null && result.length > 0) result[0] = null;
        if (method == null) return false;
        try {
            Object returnObject = method.invoke(self, args);
            if (result != null && result.length > 0) result[0] = returnObject;
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        } catch (IllegalAccessException e) {
            return false;
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            // Errors and runtime exceptions thrown by the target are rethrown unwrapped; checked
            // ones become false.
            if (t instanceof Error) throw (Error) t;
            if (t instanceof RuntimeException) throw (RuntimeException) t;
            return false;
        }
    }

    /**
     * Invoke method with default. If the invocation goes well, this function will return the result,
     * else defaultValue is returned. If the function returns void, defaultValue cannot be null, else
     * there is an ambiguity.
     * 
     */
    public static Object invokeOrDefault(Object self, Method method, Object defaultValue, Object... args) {
        // The slot starts as defaultValue, but invokeMethod resets it, so a void method yields
        // null.
        Object[] tmp = new Object[] {defaultValue};
        if (!invokeMethod(self, method, tmp, args)) return defaultValue;
        return tmp[0];
    }

}
