/*
 * Jackson deserializer that reads the whole input value as a tree, then fills a fresh
 * ListableDomain from createBean. Each node is converted to the bean's elementType through the
 * deserialization context.
 */
package io.polaris.framework.core.data.domain.json;

import com.fasterxml.jackson.core.JacksonException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.polaris.framework.core.data.domain.ListableDomain;
import io.polaris.json.BaseJacksonDeserializer;

import java.io.IOException;

public class ListableDomainJacksonDeserializer extends BaseJacksonDeserializer<ListableDomain> {

    public ListableDomainJacksonDeserializer(Annotated annotated) {
        super(annotated);
    }

    @Override
    public Class<ListableDomain> handledType() {
        return ListableDomain.class;
    }

    @Override
    public ListableDomain deserialize(JsonParser p, DeserializationContext ctx) throws IOException, JacksonException {
        // Reading the full tree first lets the code branch on array, object or scalar before
        // converting anything.
        TreeNode tree = p.getCodec().readTree(p);
        ListableDomain bean = createBean();
        Class elementType = bean.elementType();
        // Array elements are added in order; an object is stored with set, matching the unwrapped
        // single-element form the serializers write.
        if (tree.isArray()) {
            ArrayNode arr = (ArrayNode) tree;
            for (int i = 0; i < arr.size(); i++) {
                JsonNode node = arr.get(i);
                // Both branches convert the same way, so an object element and a scalar element
                // end up added alike.
                if (node.isObject()) {
                    ObjectNode obj = (ObjectNode) node;
                    Object o = ctx.readTreeAsValue(obj, elementType);
                    bean.add(o);
                } else {
                    bean.add(ctx.readTreeAsValue(node, elementType));
                }
            }
        } else if (tree.isObject()) {
            ObjectNode obj = (ObjectNode) tree;
            Object o = ctx.readTreeAsValue(obj, elementType);
            bean.set(o);
        } else if (tree instanceof JsonNode) {
            bean.add(ctx.readTreeAsValue((JsonNode) tree, elementType));
        }
        return bean;
    }
}
