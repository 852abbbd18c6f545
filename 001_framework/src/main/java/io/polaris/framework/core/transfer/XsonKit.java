/*
 * Converts Java or Jackson values into dom4j XML elements, and parses XML strings back into nested
 * maps, lists and strings. toXml walks maps, collections, arrays and JSON nodes recursively. Each
 * map key gets its own child element, and each list item gets a child named value. The string
 * helpers wrap the result under the given tag, or under ROOT when none is given. toObject reverses
 * this by reading child elements, so scalars come back as trimmed text rather than numbers or
 * booleans, and toElement parses with the reader from createSAXReader.
 */
package io.polaris.framework.core.transfer;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.polaris.framework.core.err.PlatformException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XSON转换工具，在JSON和XML之间转换。
 */
public class XsonKit {
    private static final Logger log = LoggerFactory.getLogger(XsonKit.class);

    public static final String ROOT = "root";
    public static final String VALUE = "value";

    /**
     * Fills ele rather than returning anything, and a null obj or ele leaves it unchanged. For
     * example, {a: [1, 2]} under root gives <root><a><value>1</value><value>2</value></a></root>.
     * Map keys become element names through toString().
     */
    public static void toXml(Object obj, Element ele) {
        if (obj == null) return;
        if (ele == null) return;
        if (obj instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
                toXml(entry.getValue(), ele.addElement(entry.getKey().toString()));
            }
        } else if (obj instanceof Collection) {
            for (Object o : (Collection<?>) obj) {
                toXml(o, ele.addElement(VALUE));
            }
        } else if (obj.getClass().isArray()) {
            int len = Array.getLength(obj);
            for (int i = 0; i < len; i++) {
                toXml(Array.get(obj, i), ele.addElement(VALUE));
            }
        } else if (obj instanceof JsonNode) {
            JsonNode jsonNode = (JsonNode) obj;
            if (jsonNode.isObject()) {
                ObjectNode objectNode = (ObjectNode) obj;
                Iterator<Map.Entry<String, JsonNode>> fields = objectNode.fields();
                while (fields.hasNext()) {
                    Map.Entry<String, JsonNode> entry = fields.next();
                    toXml(entry.getValue(), ele.addElement(entry.getKey()));
                }
            } else if (jsonNode.isArray()) {
                ArrayNode arrayNode = (ArrayNode) jsonNode;
                Iterator<JsonNode> iter = arrayNode.elements();
                while (iter.hasNext()) {
                    JsonNode next = iter.next();
                    toXml(next, ele.addElement(VALUE));
                }
            } else if (jsonNode.isValueNode()) {
                // Scalars use asText(), so a string is written without JSON quotes; other node
                // kinds fall back to toString().
                ele.setText(jsonNode.asText());
            } else {
                ele.setText(jsonNode.toString());
            }
        } else {
            // Any other object, including a plain bean, is written as its toString() text, not as
            // its fields.
            ele.setText(obj.toString());
        }
    }

    public static Element toXml(Object obj, String tag) {
        Element root = DocumentHelper.createElement(tag);
        toXml(obj, root);
        return root;
    }

    public static Element toXml(Object obj) {
        return toXml(obj, ROOT);
    }

    public static String toXmlString(Object obj) {
        return toXml(obj, ROOT).asXML();
    }

    public static String toXmlString(Object obj, String tag) {
        return toXml(obj, tag).asXML();
    }

    public static String toXmlPrettyString(Object obj) {
        return asPrettyXml(toXml(obj, ROOT));
    }

    public static String toXmlPrettyString(Object obj, String tag) {
        return asPrettyXml(toXml(obj, tag));
    }

    /**
     * The writer's IOException is wrapped in PlatformException; the returned string is the whole
     * element, pretty-printed with createPrettyPrint.
     */
    public static String asPrettyXml(Element ele) {
        try {
            StringWriter writer = new StringWriter();
            XMLWriter xmlWriter = new XMLWriter(writer, createPrettyPrint());
            xmlWriter.write(ele);
            return writer.toString();
        } catch (IOException e) {
            throw new PlatformException(e);
        }
    }

    /**
     * The later setIndent call replaces the two-space indent set by setIndentSize, so output is
     * indented with a tab. Trimmed text means whitespace around text values is dropped.
     */
    public static OutputFormat createPrettyPrint() {
        OutputFormat format = new OutputFormat();
        format.setIndentSize(2);
        format.setIndent("\t");
        format.setNewlines(true);
        format.setTrimText(true);
        format.setPadText(true);
        format.setNewLineAfterDeclaration(false);
        return format;
    }

    /**
     * Always reads children as map entries, even when they are all named value. A repeated child
     * name keeps only the last one, and the element's own text is ignored.
     */
    public static void toMap(Element ele, Map<String, Object> map) {
        Iterator<Element> iter = ele.elementIterator();
        while (iter.hasNext()) {
            Element next = iter.next();
            map.put(next.getName(), toObject(next));
        }
    }

    public static Map<String, Object> toMap(Element ele) {
        Map<String, Object> map = new LinkedHashMap<>();
        toMap(ele, map);
        return map;
    }

    /**
     * Text-only elements become trimmed strings, elements whose children are all named value
     * become lists, and anything else becomes an ordered map, so text mixed with child elements is
     * dropped. Because of this, <a><value>1</value></a> reads back as a one-item list even if it
     * came from a map keyed value.
     */
    public static Object toObject(Element ele) {
        if (ele.isTextOnly()) {
            return ele.getTextTrim();
        }
        List<Element> all = ele.elements();
        List<Element> values = ele.elements(VALUE);
        if (values.size() > 0 && values.size() == all.size()) {
            List<Object> list = new ArrayList<>();
            toList(values, list);
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        toMap(all, map);
        return map;
    }

    private static void toMap(List<Element> elements, Map<String, Object> map) {
        for (Element ele : elements) {
            map.put(ele.getName(), toObject(ele));
        }
    }

    private static void toList(List<Element> elements, List<Object> list) {
        for (Element ele : elements) {
            list.add(toObject(ele));
        }
    }

    public static Object toObject(String xml) {
        return toObject(toElement(xml));
    }

    public static Map<String, Object> toMap(String xml) {
        return toMap(toElement(xml));
    }

    public static void toMap(String xml, Map<String, Object> map) {
        toMap(toElement(xml), map);
    }

    /**
     * Returns the document's root element; parse errors are rethrown as PlatformException.
     */
    public static Element toElement(String xml) {
        try {
            StringReader sr = new StringReader(xml);
            SAXReader reader = createSAXReader();
            Document doc = reader.read(sr);
            return doc.getRootElement();
        } catch (DocumentException e) {
            throw new PlatformException(e);
        }
    }

    public static SAXReader createSAXReader() {
        SAXReader reader = new SAXReader();
        // The resolver answers every external entity or DTD lookup with an empty stream, so such
        // references resolve to empty content even when the feature below is unsupported and only
        // logged.
        reader.setEntityResolver((publicId, systemId) -> new InputSource(new ByteArrayInputStream(new byte[0])));
        try {
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // saxReader 防止xxe漏洞的必要补丁，但是有些版本的xml parser确实不支持这个防护特性。
            log.debug(e.getMessage(), e);
        }
        return reader;
    }

    /**
     * Looks only at the first non-whitespace character: "  <a/>" gives true, {"a":1} gives false,
     * and an empty or all-whitespace string gives false. A null string throws
     * NullPointerException.
     */
    public static boolean detectXmlFormat(String str) {
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            if (Character.isWhitespace(c)) {
                continue;
            }
            if (c != '<') {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
