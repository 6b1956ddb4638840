/*
 * Resolves server classes whose names carry version placeholders and wraps their constructors,
 * methods and fields so reflective calls need no checked exceptions. getRefClass fills in the
 * version from the running server and returns a RefClass. From it, getConstructor, getMethod and
 * getField return handles whose access is already forced open. Each handle's create, of(...).call
 * or of(...).get then performs the call. Any lookup or invocation failure is rethrown as
 * IllegalStateException, so callers get either a result or an unchecked error.
 */
package net.raldenix.compatibility.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;

/**
 * Reflection over server classes named with the placeholders {nms} (net.minecraft.server.VERSION) and
 * {cb} (org.bukkit.craftbukkit.VERSION), where VERSION is taken from the running server's package,
 * e.g. v1_8_R3. Failures surface as unchecked exceptions.
 */
public final class RefReflectionUtils {

    private RefReflectionUtils() {
    }

    public static RefClass getRefClass(String name) {
        // The server object's class lives in the versioned craftbukkit package, so that package
        // name carries the version; e.g. org.bukkit.craftbukkit.v1_8_R3 gives v1_8_R3 after the
        // last dot.
        String serverPackage = Bukkit.getServer().getClass().getPackage().getName();
        String version = serverPackage.substring(serverPackage.lastIndexOf('.') + 1);
        // Both placeholders are replaced wherever they occur; e.g. "{nms}.EntityPlayer" becomes
        // net.minecraft.server.v1_8_R3.EntityPlayer, and a name with neither placeholder is loaded
        // as given.
        String className = name.replace("{nms}", "net.minecraft.server." + version)
                .replace("{cb}", "org.bukkit.craftbukkit." + version);
        try {
            return new RefClass(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each entry must be a RefClass or a Class, or the cast fails with ClassCastException; the
     * order is kept because parameter lists are matched by position.
     */
    private static Class<?>[] toClasses(Object... types) {
        Class<?>[] classes = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++) {
            classes[i] = types[i] instanceof RefClass ? ((RefClass) types[i]).getRealClass() : (Class<?>) types[i];
        }
        return classes;
    }

    public static class RefClass {
        private final Class<?> clazz;

        public RefClass(Class<?> clazz) {
            this.clazz = clazz;
        }

        public Class<?> getRealClass() {
            return clazz;
        }

        /**
         * @param types The parameter types, each a Class or a RefClass
         */
        public RefConstructor getConstructor(Object... types) {
            try {
                // Only constructors declared on this exact class are searched, unlike getMethod
                // and getField, which also walk up the superclasses.
                Constructor<?> constructor = clazz.getDeclaredConstructor(toClasses(types));
                constructor.setAccessible(true);
                return new RefConstructor(constructor);
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Finds the method in this class or its superclasses, whatever its visibility.
         */
        public RefMethod getMethod(String name, Object... types) {
            Class<?>[] classes = toClasses(types);
            // Starting at the class itself means a method declared on a subclass is found before
            // one with the same signature higher up.
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                try {
                    Method method = c.getDeclaredMethod(name, classes);
                    method.setAccessible(true);
                    return new RefMethod(method);
                } catch (NoSuchMethodException ignored) {
                    // look in the superclass
                }
            }
            // Reached only after every class up to and including Object has been tried without a
            // match.
            throw new IllegalStateException("No method " + name + " in " + clazz.getName());
        }

        /**
         * Finds the field in this class or its superclasses, whatever its visibility.
         */
        public RefField getField(String name) {
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                try {
                    Field field = c.getDeclaredField(name);
                    field.setAccessible(true);
                    return new RefField(field);
                } catch (NoSuchFieldException ignored) {
                    // look in the superclass
                }
            }
            throw new IllegalStateException("No field " + name + " in " + clazz.getName());
        }
    }

    public static class RefConstructor {
        private final Constructor<?> constructor;

        public RefConstructor(Constructor<?> constructor) {
            this.constructor = constructor;
        }

        public Object create(Object... args) {
            try {
                // An exception thrown inside the constructor arrives as InvocationTargetException,
                // which is a ReflectiveOperationException, so it is wrapped as well.
                return constructor.newInstance(args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class RefMethod {
        private final Method method;

        public RefMethod(Method method) {
            this.method = method;
        }

        /**
         * For a static method the instance may be null, because Method.invoke ignores it then.
         */
        public RefExecutor of(Object instance) {
            return new RefExecutor(instance);
        }

        /**
         * An inner class, so each executor holds its outer RefMethod's method together with the
         * instance it was made for.
         */
        public class RefExecutor {
            private final Object instance;

            public RefExecutor(Object instance) {
                this.instance = instance;
            }

            public Object call(Object... args) {
                try {
                    // Primitive results come back boxed, and a void method gives null.
                    return method.invoke(instance, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static class RefField {
        private final Field field;

        public RefField(Field field) {
            this.field = field;
        }

        public RefExecutor of(Object instance) {
            return new RefExecutor(instance);
        }

        public class RefExecutor {
            private final Object instance;

            public RefExecutor(Object instance) {
                this.instance = instance;
            }

            public Object get() {
                try {
                    // For a static field the instance is ignored, so of may be given null.
                    return field.get(instance);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
