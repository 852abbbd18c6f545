/*
 * Base Spring factory bean for client interfaces. By default getObject uses Javassist to generate
 * a class implementing the interface, in which every method except Object's throws
 * UnsupportedOperationException, and returns a new instance of it. getObjectType reports the
 * interface so Spring can match the bean by type.
 */
package io.polaris.framework.core.context.bean;

import io.polaris.bytecode.javassist.JavassistBuilder;
import io.polaris.framework.core.err.PlatformException;

import java.lang.reflect.Method;

import javassist.CannotCompileException;
import javassist.CtClass;
import javassist.NotFoundException;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.util.ReflectionUtils;

public abstract class PlatformClientFactoryBean< T > implements FactoryBean< T > {
	public static final String NOOP_NAME_SUFFIX = "$$NoopImpl$";
	protected final Class< T > beanClass;

	public PlatformClientFactoryBean(Class< T > beanClass) {
		this.beanClass = beanClass;
	}

	@Override
	public T getObject() throws Exception {
		// Each call generates and loads a fresh class. Spring keeps the first result because
		// isSingleton is left at the FactoryBean default of true.
		return buildNoop(beanClass);
	}

	@Override
	public Class< ? > getObjectType() {
		return beanClass;
	}

	public static < T > T buildNoop(Class< T > interfaceClass) {
		try {
			CtClass cc = buildNoopClass(interfaceClass);
			// Loads the generated bytecode and calls its no-argument constructor. Any failure here
			// or during generation is rethrown through PlatformException.of.
			Class< ? > c = cc.toClass();
			Object o = c.getConstructor().newInstance();
			return (T) o;
		} catch (Exception e) {
			throw PlatformException.of(e);
		}
	}

	public static CtClass buildNoopClass(Class interfaceClass) throws NotFoundException, CannotCompileException {
		JavassistBuilder builder = JavassistBuilder.newBuilder();
		// The candidate name is the interface name plus NOOP_NAME_SUFFIX, for example a.Api
		// becomes a.Api$$NoopImpl$, and it is then passed through getAvailableClassName.
		String className = JavassistBuilder.getAvailableClassName(interfaceClass.getName() + NOOP_NAME_SUFFIX);
		builder.className(className);
		builder.addInterface(interfaceClass.getName());

		Method[] methods = interfaceClass.getMethods();
		for (int i = 0; i < methods.length; i++) {
			Method method = methods[i];
			// getMethods also returns methods inherited from superinterfaces. Redeclared equals,
			// hashCode or toString are skipped, so the generated class keeps Object's versions
			// instead of throwing ones.
			if (ReflectionUtils.isObjectMethod(method)) {
				continue;
			}
			StringBuilder src = new StringBuilder();
			// Builds Javassist source from canonical type names. For example, String find(int,
			// List) becomes public java.lang.String find(int arg0,java.util.List arg1){throw new
			// UnsupportedOperationException();} with generics erased.
			src.append("public ").append(method.getReturnType().getCanonicalName()).append(" ").append(
				method.getName()
			);
			src.append("(");
			Class< ? >[] parameterTypes = method.getParameterTypes();
			for (int j = 0; j < parameterTypes.length; j++) {
				if (j > 0) {
					src.append(",");
				}
				src.append(parameterTypes[j].getCanonicalName()).append(" arg").append(j);
			}
			src.append("){");
			src.append("throw new UnsupportedOperationException();");
			src.append("}");
			builder.addMethod(
				JavassistBuilder.newMethodBuilder()
					.src(src.toString())
			);
		}
		return builder.build();
	}
}
