/*
 * Wraps a JSON tree of maps and lists, built either from JSON text or from a Java bean, and reads,
 * writes and converts values by path. Both factories go through the private constructor, which
 * rejects any root that is not a map or list. Every path operation first splits the path with
 * JsonPackets.parsePath, then walks all segments except the last through getParent. It then
 * applies the last segment as a map key or list index on that parent. Writes change the root tree
 * in place.
 */
package io.polaris.framework.core.transfer;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.util.TypeUtils;

import io.polaris.core.lang.JavaType;
import io.polaris.core.string.Strings;
import io.polaris.framework.core.err.PlatformException;
import io.polaris.json.Fastjsons;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class FastjsonPacket implements JsonPacket {
    /**
     * True when built from a bean by serialize and false when parsed from text. text and bean hold
     * whichever source was given; the other is null.
     */
    private final boolean serialized;
    private final String text;
    private final Object bean;
    private final Object root;

    private FastjsonPacket(boolean serialized, String text, Object bean, Object root) {
        // A scalar root, such as a bare number or string, is rejected, because path navigation
        // needs a container to start from.
        if (!isContainer(root)) {
            throw new IllegalArgumentException("对象类型不支持，请使用容器对象结构");
        }
        this.serialized = serialized;
        this.text = text;
        this.bean = bean;
        this.root = root;
    }

    /**
     * 构建Json数据包
     *
     * @param text 数据
     * @return 数据包
     */
    public static FastjsonPacket deserialize(String text) {
        try {
            Object root = Fastjsons.toJson(text);
            // If the constructor rejects a scalar root, the catch below reports it as a
            // deserialization failure.
            return new FastjsonPacket(false, text, null, root);
        } catch (Exception e) {
            throw PlatformException.of(e, "JSON反序列化失败");
        }
    }

    /**
     * 封装Json数据包
     *
     * @param bean 数据
     * @return 数据包
     */
    public static FastjsonPacket serialize(Object bean) {
        if (bean instanceof String) {
            // A String is taken as JSON text, not as a bean, so serialize("{\"a\":1}") yields an
            // object root rather than failing as a scalar string.
            return deserialize((String) bean);
        }
        try {
            // Wrapping the bean in a one-element array lets the result be cast to JSONArray even
            // when the bean converts to a scalar. Element 0 is the converted bean, which the
            // constructor then checks.
            JSONArray jsonArray = (JSONArray) Fastjsons.toJsonObject(new Object[]{bean});
            Object json = jsonArray.get(0);
            return new FastjsonPacket(true, null, bean, json);
        } catch (Exception e) {
            throw PlatformException.of(e, "JSON序列化失败");
        }
    }

    @Override
    public String toString() {
        return Fastjsons.toJsonString(root);
    }

    private boolean isContainer(Object root) {
        return root instanceof JSONObject || root instanceof JSONArray || root instanceof Map || root instanceof List;
    }

    @Override
    public String toJsonString() {
        return Fastjsons.toJsonString(root);
    }

    // region > setArray/setObject/set

    @Override
    public boolean setArray(String path) {
        return set(path, JSONArray::new);
    }

    @Override
    public boolean setObject(String path) {
        return set(path, JSONObject::new);
    }

    @Override
    public <T> boolean set(String path, T obj) {
        // The node is built only after the parent path resolves, so nothing is converted when set
        // returns false.
        return set(path, () -> buildJsonNode(obj));
    }

    private Object buildJsonNode(Object obj) {
        // Plain maps and collections become JSONObject and JSONArray nodes. Fastjson containers
        // and scalars are stored as given.
        if (obj instanceof JSONObject || obj instanceof JSONArray) {
            return obj;
        } else if (obj instanceof Map) {
            return new JSONObject((Map) obj);
        } else if (obj instanceof Collection) {
            return new JSONArray((Collection<?>) obj);
        } else {
            return obj;
        }
    }

    private boolean set(String path, Supplier<Object> supplier) {
        try {
            Deque<String> paths = JsonPackets.parsePath(path);
            Object container = getParent(paths);
            // A missing or non-container intermediate node makes the path unresolvable. set then
            // returns false and never creates the missing node.
            if (container == null) {
                return false;
            }
            return set(container, paths.peekLast(), supplier.get());
        } catch (Exception e) {
            // Failures such as a non-numeric index on a list segment surface as PlatformException.
            throw PlatformException.of(e);
        }
    }


    private boolean set(Object container, String key, Object val) {
        if (container instanceof Map) {
            ((Map) container).put(key, val);
            return true;
        } else if (container instanceof List) {
            int size = ((List) container).size();
            int idx = Integer.parseInt(key);
            if (idx >= 0) {
                // Writing past the end pads with nulls first. For size 2 and index 4 the loop runs
                // for i = 2, 1, 0 and adds three nulls, so the size becomes 5 and set(4) is in
                // range.
                if (idx >= size) {
                    for (int i = idx - size; i >= 0; i--) {
                        ((List) container).add(null);
                    }
                }
                ((List) container).set(idx, val);
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    // region > getter

    @Override
    public <T> T to(Class<T> type) {
        try {
            // If the root already has the requested type, the root itself is returned, so changes
            // to the result change this packet's tree.
            if (type.isAssignableFrom(root.getClass())) {
                return (T) root;
            }
            if (root instanceof JSONObject) {
                return ((JSONObject) root).to(type);
            } else if (root instanceof JSONArray) {
                return ((JSONArray) root).to(type);
            } else {
                return TypeUtils.cast(root, type);
            }
        } catch (Exception e) {
            throw PlatformException.of(e);
        }
    }

    @Override
    public <T> T to(Type type) {
        try {
            if (type instanceof JavaType) {
                // A JavaType is reduced to its raw type, so its generic arguments play no part in
                // the conversion.
                type = ((JavaType) type).getRawType();
            }
            if (type instanceof Class && ((Class<?>) type).isAssignableFrom(root.getClass())) {
                return (T) root;
            }
            if (root instanceof JSONObject) {
                return ((JSONObject) root).to(type);
            } else if (root instanceof JSONArray) {
                return ((JSONArray) root).to(type);
            } else {
                return TypeUtils.cast(root, type);
            }
        } catch (Exception e) {
            throw PlatformException.of(e);
        }
    }


    @Override
    public boolean has(String path) {
        try {
            Object obj = getObject(path);
            // A present but blank string counts as absent. For {"a":" "}, has("a") is false, while
            // has on a value of 0 or false is true.
            if (obj == null) {
                return false;
            } else if (!(obj instanceof String)) {
                return true;
            }
            return Strings.isNotBlank((String) obj);
        } catch (Exception e) {
            throw PlatformException.of(e);
        }
    }

    @Override
    public <T> T get(String path, Type type) {
        try {
            Object obj = getObject(path);
            if (obj == null) {
                return null;
            }
            if (type instanceof JavaType) {
                type = ((JavaType) type).getRawType();
            }
            return TypeUtils.cast(obj, type);
        } catch (Exception e) {
            throw PlatformException.of(e);
        }
    }

    @Override
    public <T> T get(String path, Class<T> type) {
        try {
            Object obj = getObject(path);
            if (obj == null) {
                return null;
            }
            return TypeUtils.cast(obj, type);
        } catch (Exception e) {
            throw PlatformException.of(e);
        }
    }

    private Object getObject(String path) {
        Deque<String> paths = JsonPackets.parsePath(path);
        Object container = getParent(paths);
        if (container == null) {
            return null;
        }
        // The last segment is the key read from the parent. A list index outside 0..size-1 gives
        // null rather than an exception.
        String key = paths.peekLast();
        if (container instanceof Map) {
            return ((Map) container).get(key);
        } else if (container instanceof List) {
            int idx = Integer.parseInt(key);
            if (idx >= 0 && idx < ((List) container).size()) {
                return ((List) container).get(idx);
            }
            return null;
        } else {
            return null;
        }
    }

    private Object getParent(Deque<String> paths) {
        if (!(root instanceof Map) && !(root instanceof List)) {
            return null;
        }

        Object container = root;
        int size = paths.size();
        // With one segment or none, the root itself is the parent of the key.
        if (size <= 1) {
            //没有父对象
        } else {
            Iterator<String> iter = paths.iterator();
            for (int i = 0; i < size - 1; i++) {
                String key = iter.next();
                Object parent = null;
                if (container instanceof Map) {
                    parent = ((Map) container).get(key);
                    // A non-container child, such as a bean stored by an earlier set, is converted
                    // to JSON and written back into its parent. A later set through this path
                    // therefore changes the tree that toJsonString prints, not a detached copy.
                    if (parent != null && !(parent instanceof Map || parent instanceof List)) {
                        //说明是非容器对象，需要转换
                        Object json = Fastjsons.toJsonObject(parent);
                        // If conversion yields a scalar, the child stays as it was and the walk
                        // ends with null below.
                        if (json instanceof Map || json instanceof List) {
                            //转换成功
                            parent = json;
                            ((Map) container).put(key, json);
                        }
                    }
                } else if (container instanceof List) {
                    int idx = Integer.parseInt(key);
                    if (idx >= 0 && idx < ((List) container).size()) {
                        parent = ((List) container).get(idx);
                        if (parent != null && !(parent instanceof Map || parent instanceof List)) {
                            //说明是非容器对象，需要转换
                            Object json = Fastjsons.toJsonObject(parent);
                            if (json instanceof Map || json instanceof List) {
                                //转换成功
                                parent = json;
                                ((List) container).set(idx, json);
                            }
                        }
                    }
                }
                // Only a map or a list lets the walk go one level deeper. A missing key, an
                // out-of-range index or a scalar ends it with null.
                if (parent != null && (parent instanceof Map || parent instanceof List)) {
                    container = parent;
                    continue;
                }
                return null;
            }
        }
        return container;
    }
    // endregion
}
