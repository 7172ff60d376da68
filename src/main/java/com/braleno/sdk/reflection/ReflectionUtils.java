/*
 * Reflection helpers for reaching classes known only by name; a class that is not present surfaces
 * as ClassNotFoundException.
 */
package com.braleno.sdk.reflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ReflectionUtils {

    /**
     * Reads a static field, such as an SDK's version string.
     */
    public static Object getStaticField(String className, String field)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        // getField finds public fields only, inherited ones included; the null receiver works
        // because the field is static.
        return Class.forName(className).getField(field).get(null);
    }

    /**
     * Builds the class with the public constructor whose parameters accept the arguments.
     */
    public static Object createInstance(String className, Object... args)
            throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException,
            InstantiationException, IllegalAccessException {
        for (Constructor<?> constructor : Class.forName(className).getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            boolean matches = types.length == args.length;
            for (int i = 0; matches && i < types.length; i++) {
                // A null argument matches any parameter type. A primitive parameter never matches
                // a boxed argument, since isInstance is false for primitive classes. Example:
                // ("id", null) matches a (String, Context) constructor, and the first match in
                // getConstructors order is used.
                matches = args[i] == null || types[i].isInstance(args[i]);
            }
            if (matches) {
                return constructor.newInstance(args);
            }
        }
        throw new NoSuchMethodException("No constructor of " + className + " takes these arguments");
    }
}
