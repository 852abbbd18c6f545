/*
 * Wraps a Jackson tree built either by parsing JSON text or by converting a Java object, and lets
 * callers read, test and write values at paths inside it. Every path operation splits the path
 * with JsonPackets.parsePath and walks all segments but the last through getParent. The last
 * segment is then used as an object key or an array index on the container reached. The tree in
 * root is changed in place, so writes show up in later reads and in toJsonString. Failures inside
 * the public methods are rethrown as PlatformException.
 */
package io.polaris.framework.core.transfer;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.polaris.core.lang.JavaType;
import io.polaris.core.string.Strings;
import io.polaris.framework.core.err.PlatformException;
import io.polaris.json.Jacksons;

import java.lang.reflect.Type;
import java.util.Deque;
import java.util.Iterator;
import java.util.function.Supplier;

public class JacksonPacket implements JsonPacket {
    /**
     * True when built by serialize from a bean, which keeps bean and leaves text null; false when
     * parsed from text, which keeps text and leaves bean null.
     */
    private final boolean serialized;
    private final String text;
    private final Object bean;
    private final ObjectMapper mapper;
    private final JsonNode root;

    /**
     * Only object or array roots are accepted, so text such as 42, or a bean that converts to a
     * scalar, is rejected; inside the factories this IllegalArgumentException is wrapped into a
     * PlatformException.
     */
    private JacksonPacket(boolean serialized, String text, Object bean, ObjectMapper mapper, JsonNode root) {
        if (!isContainer(root)) {
            throw new IllegalArgumentException("对象类型不支持，请使用容器对象结构");
        }
        this.serialized = serialized;
        this.text = text;
        this.bean = bean;
        this.mapper = mapper;
        this.root = root;
    }

    public static JacksonPacket deserialize(String text) {
        try {
            ObjectMapper mapper = Jacksons.defaultObjectMapper();
            JsonNode root = mapper.readTree(text);
            return new JacksonPacket(false, text, null, mapper, root);
        } catch (Exception e) {
            throw PlatformException.of(e, "JSON反序列化失败");
        }
    }

    public static JacksonPacket serialize(Object bean) {
        // A String is taken as JSON text and parsed, not turned into a JSON string node.
        if (bean instanceof String) {
            return deserialize((String) bean);
        }
        try {
            ObjectMapper mapper = Jacksons.defaultObjectMapper();
            JsonNode root = mapper.valueToTree(bean);
            return new JacksonPacket(true, null, bean, mapper, root);
        } catch (Exception e) {
            throw PlatformException.of(e, "JSON序列化失败");
        }
    }

    @Override
    public String toString() {
        return Jacksons.toJsonString(root);
    }

    private boolean isContainer(JsonNode root) {
        return root.isContainerNode();
    }

    @Override
    public String toJsonString() {
        return Jacksons.toJsonString(root);
    }

    @Override
    public boolean setArray(String path) {
        return set(path, mapper::createArrayNode);
    }

    @Override
    public boolean setObject(String path) {
        return set(path, mapper::createObjectNode);
    }

    @Override
    public <T> boolean set(String path, T obj) {
        return set(path, () -> mapper.valueToTree(obj));
    }

    /**
     * Writes nothing and returns false when an intermediate segment is missing or is not a
     * container. Parents are never created, so a nested path needs setObject or setArray on each
     * level first. The supplier runs only after the parent is found.
     */
    private boolean set(String path, Supplier<JsonNode> supplier) {
        try {
            Deque<String> paths = JsonPackets.parsePath(path);
            ContainerNode<?> container = getParent(paths);
            if (container == null) {
                return false;
            }
            set(container, paths.peekLast(), supplier.get());
            return true;
        } catch (Exception e) {
            throw PlatformException.of(e);
        }
    }

    /**
     * Object parents use the key as a field name and replace any existing value; array parents
     * parse the key as an int index, so a non-numeric key throws NumberFormatException.
     */
    private void set(ContainerNode<?> container, String key, JsonNode val) {
        if (container.isObject()) {
            ObjectNode objectNode = (ObjectNode) container;
            objectNode.set(key, val);
        } else {
            ArrayNode arrayNode = (ArrayNode) container;
            int idx = Integer.parseInt(key);
            int size = arrayNode.size();
            // Arrays grow to fit: with size 2 and key 4 the loop adds 3 nulls (i = 2, 1, 0), the
            // size becomes 5, and index 4 is then replaced by val.
            if (idx >= size) {
                // 需要补空位
                for (int i = idx - size; i >= 0; i--) {
                    arrayNode.addNull();
                }
            }
            arrayNode.set(idx, val);
        }
    }

    @Override
    public <T> T to(Class<T> type) {
        try {
            // If the requested class can hold the node itself, such as JsonNode or ObjectNode, the
            // live root is returned, so changes to it change this packet.
            if (type.isAssignableFrom(root.getClass())) {
                return (T) root;
            }
            return mapper.treeToValue(root, type);
        } catch (Exception e) {
            throw PlatformException.of(e);
        }
    }

    @Override
    public <T> T to(Type type) {
        try {
            // A JavaType is replaced by its getRawType() before the class check and before Jackson
            // builds its own type from it.
            if (type instanceof JavaType) {
                type = ((JavaType) type).getRawType();
            }
            if (type instanceof Class) {
                Class<T> clazz = (Class<T>) type;
                if (clazz.isAssignableFrom(root.getClass())) {
                    return (T) root;
                }
            }
            return mapper.treeToValue(root, mapper.constructType(type));
        } catch (Exception e) {
            throw PlatformException.of(e);
        }
    }

    @Override
    public boolean has(String path) {
        try {
            JsonNode jsonNode = getJsonNode(path);
            // Missing nodes, JSON null and blank text (for example "  ") all count as absent; any
            // other node, including 0, false or an empty array, counts as present.
            if (jsonNode == null || jsonNode.isMissingNode() || jsonNode.isNull()) {
                return false;
            }
            if (!jsonNode.isTextual()) {
                return true;
            }
            return Strings.isNotBlank(jsonNode.asText());
        } catch (Exception e) {
            throw PlatformException.of(e);
        }
    }

    @Override
    public <T> T get(String path, Type type) {
        try {
            JsonNode jsonNode = getJsonNode(path);
            // An unreachable parent, an absent key or a JSON null all give null rather than an
            // exception.
            if (jsonNode == null || jsonNode.isMissingNode() || jsonNode.isNull()) {
                return null;
            }
            try {
                if (type instanceof JavaType) {
                    type = ((JavaType) type).getRawType();
                }
                return mapper.treeToValue(jsonNode, mapper.constructType(type));
            } catch (Exception e) {
                // When Jackson cannot bind the node, a scalar falls back to converting its text
                // with Castors.cast; failures on objects and arrays are rethrown.
                if (jsonNode.isValueNode()) {
                    return Castors.cast(jsonNode.asText(), type);
                }
                throw e;
            }
        } catch (Exception e) {
            throw PlatformException.of(e);
        }
    }

    @Override
    public <T> T get(String path, Class<T> type) {
        try {
            JsonNode jsonNode = getJsonNode(path);
            if (jsonNode == null || jsonNode.isMissingNode() || jsonNode.isNull()) {
                return null;
            }
            try {
                return mapper.treeToValue(jsonNode, type);
            } catch (Exception e) {
                if (jsonNode.isValueNode()) {
                    return Castors.cast(jsonNode.asText(), type);
                }
                throw e;
            }
        } catch (Exception e) {
            throw PlatformException.of(e);
        }
    }


    /**
     * Returns null when the parent cannot be reached. Otherwise Jackson's path() returns a
     * MissingNode, not null, for an absent key or an out-of-range index.
     */
    private JsonNode getJsonNode(String path) {
        Deque<String> paths = JsonPackets.parsePath(path);
        ContainerNode<?> container = getParent(paths);
        if (container == null) {
            return null;
        }
        String key = paths.peekLast();
        assert key != null;
        return container.isArray() ? container.path(Integer.parseInt(key)) : container.path(key);
    }

    /**
     * For segments [a, b, c] it steps into a, then b, and returns the b container, leaving c to
     * the caller. With a single segment the root itself is the parent. Array levels parse the
     * segment as an int.
     */
    private ContainerNode<?> getParent(Deque<String> paths) {
        if (!root.isContainerNode()) {
            return null;
        }
        ContainerNode<?> container = (ContainerNode<?>) root;
        int size = paths.size();
        if (size > 1) {
            Iterator<String> iter = paths.iterator();
            for (int i = 0; i < size - 1; i++) {
                String key = iter.next();
                JsonNode jsonNode;
                if (container.isObject()) {
                    jsonNode = container.path(key);
                } else {
                    jsonNode = container.path(Integer.parseInt(key));
                }
                // A missing step or a scalar step ends the walk with null, which set reports as
                // false and the read methods treat as absent.
                if (jsonNode == null || jsonNode.isMissingNode()) {
                    // 路径错误
                    return null;
                }
                if (!jsonNode.isContainerNode()) {
                    // 路径错误
                    return null;
                }
                container = (ContainerNode<?>) jsonNode;
            }
        }
        return container;
    }
}
