package io.polaris.framework.toolkit.mybatis.log;

import java.lang.reflect.Constructor;

import org.apache.ibatis.logging.Log;
import org.apache.ibatis.logging.LogFactory;

/**
 * Keeps the MyBatis log implementation in use before DebuggableLog replaces it, and makes its
 * logs for DebuggableLog.
 */
public class OriginalLogFactory {
    private static volatile Class<? extends Log> logImplClass;
    private static volatile Constructor<? extends Log> logConstructor;

    /**
     * Keeps the implementation MyBatis chose by itself. Must run before
     * Configuration.setLogImpl(DebuggableLog.class) resets LogFactory; once DebuggableLog is in
     * use, the implementation kept earlier stays.
     */
    public static void useOriginalLogging() {
        useOriginalLogging(LogFactory.getLog(OriginalLogFactory.class).getClass());
    }

    /**
     * DebuggableLog itself is never kept, so it never delegates to itself.
     */
    public static synchronized void useOriginalLogging(Class<? extends Log> clazz) {
        if (clazz == null || clazz == DebuggableLog.class) {
            return;
        }
        try {
            logConstructor = clazz.getConstructor(String.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Invalid log implementation: " + clazz.getName(), e);
        }
        logImplClass = clazz;
    }

    public static Class<? extends Log> getLogImplClass() {
        return logImplClass;
    }

    public static Log getLog(String clazz) {
        Constructor<? extends Log> constructor = logConstructor;
        if (constructor == null) {
            return null;
        }
        try {
            return constructor.newInstance(clazz);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Error creating logger for " + clazz, e);
        }
    }
}
