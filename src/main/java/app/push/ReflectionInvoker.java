/*
 * Every step returns a new wrapper around its result, so calls chain and get() ends the chain with
 * the raw object. For an instance the searched type is its runtime class; onClass searches the
 * Class itself and passes it as the receiver, which Method.invoke ignores for static methods, so
 * statics are reached that way.
 */
package app.push;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Small reflection wrapper: wraps an object (or a class), calls public methods and constructors
 * by name and argument types, and hands back the result wrapped again. on/wrap, onClass/wrapClass,
 * create/construct and call/invoke are the same operations under two spellings. Failures are
 * thrown as PushRuntimeException.
 */
public class ReflectionInvoker {

    private final Object target;
    /**
     * Null only when on() wraps null; call or create then fails at getMethods or getConstructors
     * with a NullPointerException, which the catch does not convert.
     */
    private final Class<?> type;

    private ReflectionInvoker(Object target, Class<?> type) {
        this.target = target;
        this.type = type;
    }

    public static ReflectionInvoker on(Object object) {
        return new ReflectionInvoker(object, object == null ? null : object.getClass());
    }

    public static ReflectionInvoker wrap(Object object) {
        return on(object);
    }

    public static ReflectionInvoker onClass(Class<?> cls) {
        return new ReflectionInvoker(cls, cls);
    }

    public static ReflectionInvoker wrapClass(Class<?> cls) {
        return onClass(cls);
    }

    /**
     * Calls the public method with this name whose parameters accept args; a void method gives a
     * wrapped null.
     */
    public ReflectionInvoker call(String name, Object... args) {
        try {
            // First match wins; getMethods lists public methods, inherited ones too, in no set
            // order, so when overloads both accept the arguments either may run.
            for (Method method : type.getMethods()) {
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                    return on(method.invoke(target, args));
                }
            }
            // Thrown inside the try so that a missing method leaves as a PushRuntimeException like
            // the other failures.
            throw new NoSuchMethodException(type.getName() + "." + name);
        } catch (ReflectiveOperationException e) {
            throw new PushRuntimeException(e);
        }
    }

    public ReflectionInvoker invoke(String name, Object... args) {
        return call(name, args);
    }

    public ReflectionInvoker create(Object... args) {
        try {
            // Only public constructors are searched; on an instance wrapper this builds another
            // object of its runtime class.
            for (Constructor<?> constructor : type.getConstructors()) {
                if (accepts(constructor.getParameterTypes(), args)) {
                    return on(constructor.newInstance(args));
                }
            }
            throw new NoSuchMethodException(type.getName() + ".<init>");
        } catch (ReflectiveOperationException e) {
            throw new PushRuntimeException(e);
        }
    }

    public ReflectionInvoker construct(Object... args) {
        return create(args);
    }

    public Object get() {
        return target;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        // Counts must match exactly, so a varargs method needs its array passed as one argument.
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A primitive parameter takes its wrapper: int[1][0] boxed gives Integer.class.
            Class<?> type = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0).getClass() : types[i];
            // A null argument matches any parameter, primitives included. No widening is tried: a
            // Long does not fit an int parameter.
            if (args[i] != null && !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
