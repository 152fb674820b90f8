/*
 * Calls methods and reads or writes fields of one class by name through reflection, including
 * private members, and caches each Method and Field it resolves. Each public call first resolves
 * the member with getMethod or getField, then invokes, gets or sets it on the given instance.
 * Lookup and access failures are logged and turn into a null result or no change. Only members
 * declared on the class given to the constructor are found, not inherited ones.
 */
package com.talnemex.utils;

import android.support.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ReflectionHelper<T> {
    private final HashMap<String, Method> mCachedMethods = new HashMap<>();
    private final HashMap<String, Field> mCachedFields = new HashMap<>();
    private final Class<? extends T> mClass;



    public ReflectionHelper(Class<? extends T> cls) {
        mClass = cls;
    }

    /**
     * The boolean and int overloads pass the primitive class, so getDeclaredMethod matches a
     * parameter of primitive type; invoke unboxes the value.
     */
    public Object callMethod(T instance, String name, boolean val) {
        return callMethod(instance, name, boolean.class, val);
    }

    public Object callMethod(T instance, String name, int val) {
        return callMethod(instance, name, int.class, val);
    }

    public <TArg> Object callMethod(T instance, String name, Class<TArg> argClass, TArg val) {
        Method method = getMethod(name, argClass);
        if (method != null) {
            try {
                return method.invoke(instance, val);
            } catch (IllegalAccessException e) {
                LogTv.e(this, e);
            } catch (InvocationTargetException e) {
                LogTv.e(this, e);
            }
        }
        // Null comes back on failure and also when the invoked method is void or returns null, so
        // callers cannot tell these cases apart.
        return null;
    }

    public Object callMethod(T instance, String name) {
        Method method = getMethod(name);
        if (method != null) {
            try {
                return method.invoke(instance);
            } catch (IllegalAccessException e) {
                LogTv.e(this, e);
            } catch (InvocationTargetException e) {
                LogTv.e(this, e);
            }
        }
        return null;
    }

    private Method getMethod(String name, Class<?>... args) {
        // The cache key is the name alone; the argument types are used only on the first lookup of
        // that name.
        Method method = mCachedMethods.get(name);
        if (method == null) {
            try {
                method = mClass.getDeclaredMethod(name, args);
                // setAccessible lets private and protected members be called; it is applied once,
                // before the method is cached.
                method.setAccessible(true);
                mCachedMethods.put(name, method);
            } catch (NoSuchMethodException e) {
                LogTv.e(this, e);
            }
        }
        return method;
    }

    public Object getFieldValue(T instance, String name) {
        Field field = getField(name);
        if (field != null) {
            try {
                return field.get(instance);
            } catch (IllegalAccessException e) {
                LogTv.e(this, e);
            }
        }
        return null;
    }

    public void setFieldValue(T instance, String name, Object val) {
        Field field = getField(name);
        if (field != null) {
            try {
                field.set(instance, val);
            } catch (IllegalAccessException e) {
                LogTv.e(this, e);
            }
        }
    }

    /**
     * Returns null when the class declares no such field. A failed lookup is not cached, so it is
     * retried and logged on every call.
     */
    @Nullable
    private Field getField(String name) {
        Field field = mCachedFields.get(name);
        if (field == null) {
            try {
                field = mClass.getDeclaredField(name);
                field.setAccessible(true);
                mCachedFields.put(name, field);
            } catch (NoSuchFieldException e) {
                LogTv.e(this, e);
            }
        }
        return field;
    }
}
