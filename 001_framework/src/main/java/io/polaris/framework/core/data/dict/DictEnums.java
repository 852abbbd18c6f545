/*
 * Builds code-to-label dictionaries from IDictEnum enums, either directly from a given enum or
 * through a global registry keyed by dictionary type. The registry is filled lazily on the first
 * getDicEntries call. That call scans the classpath for class files in directories named enums,
 * consts or constants, loads each IDictEnum enum and stores its constants. putDicEntry and
 * aliasDicType write to the registry without starting the scan, so entries added earlier are
 * merged with the scanned ones. Returned maps keep insertion order, and a repeated code replaces
 * its label but keeps its first position.
 */
package io.polaris.framework.core.data.dict;

import com.google.common.base.CaseFormat;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.core.type.filter.AssignableTypeFilter;

/**
 * 扫描 enums、consts、constants 包下实现 IDictEnum 的枚举类，收集字典项<br>
 *
 * @see IDictEnum
 *
 */
public class DictEnums {
    /**
     * Maps each type name to its code-label map. An alias key shares the same inner map object as
     * the type it aliases.
     */
    private static final Map<String, Map<String, String>> dicEntries = new ConcurrentHashMap<>();
    /**
     * Volatile, so the unsynchronised check in dicEntries sees the flag set only after the scan
     * has finished.
     */
    private static volatile boolean initialized = false;

    public static <E extends Enum<E>> Map<String, String> toDicMap(Class<E> enumClass) {
        Map<String, String> map = new LinkedHashMap<>();
        // A class that does not implement IDictEnum gives an empty map rather than an error.
        if (IDictEnum.class.isAssignableFrom(enumClass)) {
            E[] es = enumClass.getEnumConstants();
            for (E e : es) {
                map.put(((IDictEnum) e).getCode(), ((IDictEnum) e).getLabel());
            }
        }
        return map;
    }

    public static <E extends IDictEnum> Map<String, String> toDicMap(E[] dictEnums) {
        Map<String, String> map = new LinkedHashMap<>();
        for (E e : dictEnums) {
            map.put(e.getCode(), e.getLabel());
        }
        return map;
    }

    public static <E extends IDictEnum> Map<String, String> toDicMap(Iterable<E> dictEnums) {
        Map<String, String> map = new LinkedHashMap<>();
        for (E e : dictEnums) {
            map.put(e.getCode(), e.getLabel());
        }
        return map;
    }

    private static Map<String, Map<String, String>> dicEntries() {
        if (!initialized) {
            // Checked a second time inside the lock, so the scan runs once even when several
            // threads ask at the same moment.
            synchronized (dicEntries) {
                if (!initialized) {
                    doScan();
                    initialized = true;
                }
            }
        }
        return dicEntries;
    }

    public static Map<String, String> getDicEntries(String type) {
        Map<String, String> map = dicEntries().get(type);
        // Returns null for an unknown type, otherwise a read-only view that still shows entries
        // added later.
        return map == null ? null : Collections.unmodifiableMap(map);
    }

    public static void putDicEntry(String type, String key, String value) {
        // Inner maps are synchronized because the outer concurrent map does not guard writes made
        // into them.
        Map<String, String> map = dicEntries.computeIfAbsent(type, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
        map.put(key, value);
    }

    public static void aliasDicType(String type, String alias) {
        Map<String, String> map = dicEntries.get(type);
        // An existing alias is never overwritten, so the first type to claim a name keeps it.
        if (map == null || dicEntries.containsKey(alias)) {
            return;
        }
        dicEntries.put(alias, map);
    }

    private static void doScan() {
        // An IOException while listing resources ends the remaining scan silently; a class whose
        // metadata cannot be read is skipped. Entries collected so far are kept.
        try {
            PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
            CachingMetadataReaderFactory factory = new CachingMetadataReaderFactory(resolver);
            AssignableTypeFilter typeFilter = new AssignableTypeFilter(IDictEnum.class);
            for (String name : new String[]{
                "enums",
                "consts",
                "constants",
            }) {
                // The single star matches only classes directly inside such a directory, not
                // classes in its subdirectories.
                String packageSearchPath = "classpath*:/**/" + name + "/*.class";
                Resource[] resources = resolver.getResources(packageSearchPath);
                for (Resource resource : resources) {
                    try {
                        readResource(factory, resource, typeFilter);
                    } catch (IOException e) {
                        //ignore
                    }
                }
            }
        } catch (IOException e) {
            //ignore
        }
    }


    private static void readResource(MetadataReaderFactory readerFactory, Resource resource, AssignableTypeFilter typeFilter) throws IOException {
        if (resource.isReadable()) {
            MetadataReader reader = readerFactory.getMetadataReader(resource);
            String className = reader.getClassMetadata().getClassName();
            readClass(readerFactory, typeFilter, reader, className);
        }
    }

    private static void readClass(MetadataReaderFactory readerFactory, AssignableTypeFilter typeFilter, MetadataReader reader, String className) throws IOException {
        // Exceptions while matching, loading or reading constants are swallowed, so a class that
        // fails is simply left out.
        try {
            if (typeFilter.match(reader, readerFactory)) {
                Class<?> clazz = Class.forName(className);
                if (clazz.isEnum()) {
                    Object[] args = clazz.getEnumConstants();
                    if (args != null) {
                        // Two enums that resolve to the same type name, such as the same simple
                        // name in different packages, merge into one map.
                        String type = entryName(clazz);
                        for (Object arg : args) {
                            putDicEntry(type, ((IDictEnum) arg).getCode(), (((IDictEnum) arg)).getLabel());
                        }

                        // Without DictType, the enum can also be found by case variants of its
                        // simple name: ActiveStatus adds activeStatus, active-status and
                        // active_status. The first alias call finds the type key already present
                        // and does nothing.
                        if (!clazz.isAnnotationPresent(DictType.class)) {
                            String typeName = clazz.getSimpleName();
                            aliasDicType(type, typeName);
                            aliasDicType(type, CaseFormat.UPPER_CAMEL.to(CaseFormat.LOWER_CAMEL, typeName));
                            aliasDicType(type, CaseFormat.UPPER_CAMEL.to(CaseFormat.LOWER_HYPHEN, typeName));
                            aliasDicType(type, CaseFormat.UPPER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, typeName));
                        }
                    }
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * The type is the DictType value when present, otherwise the simple class name. Non-IDictEnum
     * classes give null.
     */
    private static String entryName(Class<?> clazz) {
        if (IDictEnum.class.isAssignableFrom(clazz)) {
            DictType anno = clazz.getAnnotation(DictType.class);
            String typeName = clazz.getSimpleName();
            String type;
            if (anno != null) {
                type = anno.value();
            } else {
                type = typeName;
            }
            return type;
        }
        return null;
    }
}
