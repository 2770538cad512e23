/*
 * Calls methods by reflection on a wrapped target, which is either a Class or an instance. invoke
 * takes the runtime types of the arguments, tries an exact signature lookup first and then a
 * looser search by assignability. It wraps the return value in a new Reflector so calls can chain,
 * and get() unwraps the final target.
 */
package com.alravik.floattool.util;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public class Reflector {

    /**
     * Chooses whether getType returns the target itself or the target's runtime class.
     */
    private final boolean isClass;
    private final Object target;

    private Reflector(Class<?> clazz) {
        this.target = clazz;
        this.isClass = true;
    }

    private Reflector(Object object) {
        this.target = object;
        this.isClass = false;
    }

    public static Reflector of(Class<?> clazz) {
        return new Reflector(clazz);
    }

    /**
     * Java picks between the two of() overloads by static type. A Class passed as a plain Object
     * lands here, is treated as an instance, and its type becomes Class.
     */
    public static Reflector of(Object object) {
        return new Reflector(object);
    }

    /**
     * A void method returns this Reflector, so chaining goes on on the same target, a Class
     * included; otherwise the return value is wrapped, and a null return gives a Reflector whose
     * getType throws.
     */
    private Reflector invokeMethod(Method method, Object target, Object ... arguments) {
        // Every reflective failure, including an exception thrown by the invoked method, is
        // rethrown as an unchecked RuntimeException.
        try {
            makeAccessible(method);

            if (method.getReturnType() == Void.TYPE) {
                method.invoke(target, arguments);
                return this;
            } else {
                return of(method.invoke(target, arguments));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null for null. A public member of a public class is returned untouched; anything
     * else is made accessible first.
     */
    public static <T extends AccessibleObject> T makeAccessible(T object) {
        if (object == null) {
            return null;
        }
        if (object instanceof Member) {
            Member member = (Member) object;
            if (Modifier.isPublic(member.getModifiers()) &&
                    Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
                return object;
            }
        }
        if (!object.isAccessible()) {
            object.setAccessible(true);
        }
        return object;
    }

    private boolean isMatchingMethod(Method method, String methodName, Class<?>[] parameterTypes) {
        return method.getName().equals(methodName) && paramsMatch(method.getParameterTypes(), parameterTypes);
    }

    /**
     * Lengths must be equal. A NullMarker position matches any parameter type, and both sides are
     * boxed, so an int parameter accepts an Integer argument. For example, foo(int, String) called
     * with (5, null) gives types [Integer, NullMarker], which match. A null passed for a primitive
     * parameter still matches here, but invoke then throws.
     */
    private boolean paramsMatch(Class<?> methodParameterTypes[], Class<?> parameterTypes[]) {
        if (methodParameterTypes.length != parameterTypes.length) {
            return false;
        }
        for (int i = 0; i < parameterTypes.length; i++) {
            if (parameterTypes[i] != NullMarker.class) {
                Class<?> methodParameterType = wrapPrimitive(methodParameterTypes[i]);
                Class<?> parameterType = wrapPrimitive(parameterTypes[i]);
                if (!methodParameterType.isAssignableFrom(parameterType)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A null arguments array gives no types, and each null element becomes NullMarker so it can
     * match any parameter.
     */
    private static Class<?>[] getArgTypes(Object ... arguments) {
        if (arguments == null) {
            return new Class[0];
        }
        Class<?>[] argTypes = new Class[arguments.length];
        for (int i = 0; i < arguments.length; i++) {
            Object object = arguments[i];
            argTypes[i] = ((object == null) ? NullMarker.class : object.getClass());
        }
        return argTypes;
    }

    /**
     * Maps each primitive type to its wrapper, void included. Null and non-primitive types pass
     * through unchanged.
     */
    public static Class<?> wrapPrimitive(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }
        if (clazz.isPrimitive()) {
            if (boolean.class == clazz) {
                clazz = Boolean.class;
            } else if (int.class == clazz) {
                clazz = Integer.class;
            } else if (long.class == clazz) {
                clazz = Long.class;
            } else if (short.class == clazz) {
                clazz = Short.class;
            } else if (byte.class == clazz) {
                clazz = Byte.class;
            } else if (double.class == clazz) {
                clazz = Double.class;
            } else if (float.class == clazz) {
                clazz = Float.class;
            } else if (char.class == clazz) {
                clazz = Character.class;
            } else if (void.class == clazz) {
                clazz = Void.class;
            }
        }
        return clazz;
    }

    /**
     * Searches public methods, inherited ones included, and then declared methods up the
     * superclass chain. The first match wins, and reflection returns methods in no fixed order, so
     * when several overloads fit, any one of them may be picked.
     */
    private Method findMethodInHierarchy(String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        Class<?> searchType = getType();
        for (Method method : searchType.getMethods()) {
            if (isMatchingMethod(method, name, parameterTypes)) {
                return method;
            }
        }
        do {
            for (Method method : searchType.getDeclaredMethods()) {
                if (isMatchingMethod(method, name, parameterTypes)) {
                    return method;
                }
            }
            searchType = searchType.getSuperclass();
        } while(searchType != null);
        throw new NoSuchMethodException("No similar method " + name + " with params " +
                Arrays.toString(parameterTypes) + " could be found on type " + getType() + ".");
    }

    /**
     * Exact lookup comes first, with assignable matching as the fallback. For example, invoking
     * "add" with "x" on an ArrayList gives types [String]. No add(String) exists, so the fallback
     * finds add(Object). Any null argument always takes the fallback, because NullMarker never
     * matches exactly.
     */
    public Reflector invoke(String methodName, Object ... arguments) {
        Reflector reflector;
        Class<?>[] argTypes = getArgTypes(arguments);
        try {
            Method method = findMethod(methodName, argTypes);
            reflector = invokeMethod(method, target, arguments);
        } catch (NoSuchMethodException e) {
            try {
                Method method = findMethodInHierarchy(methodName, argTypes);
                reflector = invokeMethod(method, target, arguments);
            } catch (NoSuchMethodException e2) {
                throw new RuntimeException(e2);
            }
        }
        return reflector;
    }

    /**
     * The cast is unchecked. A wrong T only fails at the caller's assignment, with a
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) target;
    }

    /**
     * Requires exact parameter types. It checks public methods first, then declared methods from
     * the runtime class up to Object, and throws when nothing matches.
     */
    public Method findMethod(String methodName, Class<?>[] args) throws NoSuchMethodException {
        Class<?> clazz = getType();
        try {
            return clazz.getMethod(methodName, args);
        } catch (NoSuchMethodException e) {
            do {
                try {
                    return clazz.getDeclaredMethod(methodName, args);
                } catch (NoSuchMethodException e2) {
                    clazz = clazz.getSuperclass();
                }
            } while(clazz != null);
            throw new NoSuchMethodException();
        }
    }

    public Class<?> getType() {
        if (isClass) {
            return (Class<?>) target;
        } else {
            return target.getClass();
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two Reflectors are equal when their targets are equal, and hashCode follows the target's
        // hash to stay consistent.
        return obj instanceof Reflector && target.equals(((Reflector) obj).get());
    }

    @Override
    public int hashCode() {
        return target.hashCode();
    }

    @Override
    public String toString() {
        return target.toString();
    }

    /**
     * A private placeholder type for null arguments. No real parameter can declare it, so it only
     * matches through the skip in paramsMatch.
     */
    private static class NullMarker {
    }

}
