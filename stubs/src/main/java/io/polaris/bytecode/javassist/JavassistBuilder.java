// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.bytecode.javassist;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javassist.CannotCompileException;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtConstructor;
import javassist.CtField;
import javassist.CtNewConstructor;
import javassist.CtNewMethod;
import javassist.LoaderClassPath;
import javassist.NotFoundException;

/**
 * Builds a class from Java source fragments with javassist: a name, a superclass, interfaces,
 * imported packages, fields, constructors and methods. build() gives the CtClass; its toClass()
 * defines the class next to a superclass or interface of the same package (so package-private
 * members stay reachable), else in a child loader of the thread context class loader.
 */
public class JavassistBuilder {
    private static final Map<ClassLoader, ClassPool> POOLS = new WeakHashMap<>();
    private static final Set<String> USED_NAMES = ConcurrentHashMap.newKeySet();

    private String className;
    private String superClassName;
    private final Set<String> interfaces = new LinkedHashSet<>();
    private final Set<String> imports = new LinkedHashSet<>();
    private final List<FieldBuilder> fields = new ArrayList<>();
    private final List<ConstructorBuilder> constructors = new ArrayList<>();
    private final List<MethodBuilder> methods = new ArrayList<>();

    public static JavassistBuilder newBuilder() {
        return new JavassistBuilder();
    }

    public static FieldBuilder newFieldBuilder() {
        return new FieldBuilder();
    }

    public static ConstructorBuilder newConstructorBuilder() {
        return new ConstructorBuilder();
    }

    public static MethodBuilder newMethodBuilder() {
        return new MethodBuilder();
    }

    /**
     * The given name when no class of that name exists or was handed out before, else the name
     * followed by the first free number (1, 2, ...). Each returned name is reserved.
     */
    public static String getAvailableClassName(String name) {
        for (int i = 0; ; i++) {
            String candidate = i == 0 ? name : name + i;
            if (!exists(candidate) && USED_NAMES.add(candidate)) {
                return candidate;
            }
        }
    }

    private static boolean exists(String name) {
        try {
            Class.forName(name, false, contextClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return pool().getOrNull(name) != null;
        }
    }

    public JavassistBuilder className(String className) {
        this.className = className;
        return this;
    }

    public JavassistBuilder superClassName(String superClassName) {
        this.superClassName = superClassName;
        return this;
    }

    public JavassistBuilder addInterface(String interfaceName) {
        this.interfaces.add(interfaceName);
        return this;
    }

    public JavassistBuilder addInterface(Collection<String> interfaceNames) {
        this.interfaces.addAll(interfaceNames);
        return this;
    }

    /** Packages whose classes the sources may name without their package. */
    public JavassistBuilder addImport(String... packageNames) {
        Collections.addAll(this.imports, packageNames);
        return this;
    }

    public JavassistBuilder addField(FieldBuilder field) {
        this.fields.add(field);
        return this;
    }

    public JavassistBuilder addConstructor(ConstructorBuilder constructor) {
        this.constructors.add(constructor);
        return this;
    }

    public JavassistBuilder addMethod(MethodBuilder method) {
        this.methods.add(method);
        return this;
    }

    /** Compiles the class; without constructors it gets those of its superclass. */
    public CtClass build() throws NotFoundException, CannotCompileException {
        if (className == null) {
            throw new IllegalStateException("className not set");
        }
        ClassPool pool = pool();
        for (String pkg : imports) {
            pool.importPackage(pkg);
        }
        CtClass cc = pool.makeClass(className, superClassName == null ? null : pool.get(superClassName));
        for (String i : interfaces) {
            cc.addInterface(pool.get(i));
        }
        for (FieldBuilder f : fields) {
            cc.addField(CtField.make(f.src, cc));
        }
        for (ConstructorBuilder c : constructors) {
            CtClass[] params = new CtClass[c.parameters.size()];
            for (int i = 0; i < params.length; i++) {
                params[i] = pool.get(c.parameters.get(i));
            }
            CtConstructor ctor = CtNewConstructor.make(params, new CtClass[0], c.body, cc);
            cc.addConstructor(ctor);
        }
        for (MethodBuilder m : methods) {
            cc.addMethod(CtNewMethod.make(m.src, cc));
        }
        return cc;
    }

    private static ClassLoader contextClassLoader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : JavassistBuilder.class.getClassLoader();
    }

    private static ClassPool pool() {
        ClassLoader cl = contextClassLoader();
        synchronized (POOLS) {
            return POOLS.computeIfAbsent(cl, DefiningClassPool::new);
        }
    }

    /** Field source, e.g. "private String name;". */
    public static class FieldBuilder {
        private String src;

        public FieldBuilder src(String src) {
            this.src = src;
            return this;
        }
    }

    /** Constructor parameter type names and body (javassist syntax: $1, $2 ...). */
    public static class ConstructorBuilder {
        private final List<String> parameters = new ArrayList<>();
        private String body = "{}";

        public ConstructorBuilder addParameter(String typeName) {
            this.parameters.add(typeName);
            return this;
        }

        public ConstructorBuilder body(String body) {
            this.body = body;
            return this;
        }
    }

    /** Full method source. */
    public static class MethodBuilder {
        private String src;

        public MethodBuilder src(String src) {
            this.src = src;
            return this;
        }
    }

    /** A pool over one class loader that defines its classes without opening java.lang. */
    static class DefiningClassPool extends ClassPool {
        private final ClassLoader loader;
        private ChildLoader childLoader;

        DefiningClassPool(ClassLoader loader) {
            super(null);
            this.loader = loader;
            appendSystemPath();
            appendClassPath(new LoaderClassPath(loader));
        }

        @Override
        public ClassLoader getClassLoader() {
            return loader;
        }

        @Override
        public Class<?> toClass(CtClass ct) throws CannotCompileException {
            try {
                Class<?> neighbor = findNeighbor(ct);
                byte[] bytes = ct.toBytecode();
                if (neighbor != null) {
                    return MethodHandles.privateLookupIn(neighbor, MethodHandles.lookup()).defineClass(bytes);
                }
                synchronized (this) {
                    if (childLoader == null) {
                        childLoader = new ChildLoader(loader);
                    }
                    return childLoader.define(ct.getName(), bytes);
                }
            } catch (CannotCompileException e) {
                throw e;
            } catch (Exception | LinkageError e) {
                throw new CannotCompileException(e);
            }
        }

        private Class<?> findNeighbor(CtClass ct) throws NotFoundException {
            String pkg = ct.getPackageName();
            List<String> candidates = new ArrayList<>();
            if (ct.getSuperclass() != null) {
                candidates.add(ct.getSuperclass().getName());
            }
            for (CtClass i : ct.getInterfaces()) {
                candidates.add(i.getName());
            }
            for (String name : candidates) {
                int dot = name.lastIndexOf('.');
                String p = dot < 0 ? "" : name.substring(0, dot);
                if (p.equals(pkg == null ? "" : pkg)) {
                    try {
                        Class<?> c = Class.forName(name, false, loader);
                        if (c.getClassLoader() != null) {
                            return c;
                        }
                    } catch (ClassNotFoundException e) {
                        // try the next one
                    }
                }
            }
            return null;
        }
    }

    static class ChildLoader extends ClassLoader {
        ChildLoader(ClassLoader parent) {
            super(parent);
        }

        Class<?> define(String name, byte[] bytes) {
            return defineClass(name, bytes, 0, bytes.length);
        }
    }
}
