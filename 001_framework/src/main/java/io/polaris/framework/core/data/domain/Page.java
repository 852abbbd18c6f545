/*
 * Describes a page of a query: a one-based page number, a page size, a total record count and an
 * optional sort order, with JSON names and aliases for both Fastjson and Jackson. The factory
 * methods set these fields, and the count-free ones store a total of -1. doCalcIndex fills a
 * one-based, inclusive row range that is kept out of JSON, so it must be called once the page
 * number and size are final. Two nested readers accept the sort order as an object, a string or an
 * array, and turn strings into items through Queries.newOrderBy.
 */
package io.polaris.framework.core.data.domain;

import com.alibaba.fastjson2.JSONReader;
import com.alibaba.fastjson2.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JacksonException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.node.ValueNode;

import io.polaris.core.jdbc.sql.query.OrderBy;
import io.polaris.core.jdbc.sql.query.Pageable;
import io.polaris.core.jdbc.sql.query.Queries;
import io.polaris.json.BaseFastjsonObjectReader;
import io.polaris.json.BaseJacksonDeserializer;
import io.swagger.v3.oas.annotations.media.Schema;

import java.io.IOException;
import java.lang.reflect.Type;

import lombok.EqualsAndHashCode;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EqualsAndHashCode
@ToString
public class Page implements Pageable {
    private static final Logger log = LoggerFactory.getLogger(Page.class);
    /**
     * Input may also use the key pageIdx; output is always written as pageNum.
     */
    @Schema(name = "pageNum", description = "页号")
    @JSONField(name = "pageNum", alternateNames = "pageIdx")
    @JsonProperty("pageNum")
    @JsonAlias("pageIdx")
    private int pageNum = 1;
    @Schema(name = "pageSize", description = "分页大小")
    @JSONField(name = "pageSize")
    @JsonProperty("pageSize")
    private int pageSize = 10;
    /**
     * Input may also use recordSize. Defaults to 0, while buildWithoutCount and buildFirstRow set
     * it to -1.
     */
    @Schema(name = "total", description = "数据总量")
    @JSONField(name = "total", alternateNames = "recordSize")
    @JsonProperty("total")
    @JsonAlias("recordSize")
    private int total;
    /**
     * On input this can be an object, an array or a sort string, each handled by the nested
     * readers below.
     */
    @Schema(name = "orderBy", description = "排序字段")
    @JSONField(name = "orderBy", deserializeUsing = OrderByFastjsonDeserializer.class)
    @JsonProperty("orderBy")
    @JsonDeserialize(using = OrderByJacksonDeserializer.class)
    private OrderBy orderBy;

    /**
     * Derived only by doCalcIndex and never read from or written to JSON; stays 0 until that
     * method runs.
     */
    @JsonIgnore
    @JSONField(serialize = false, deserialize = false)
    private int beginIdx = 0;
    @JsonIgnore
    @JSONField(serialize = false, deserialize = false)
    private int endIdx = 0;


    /**
     * Delegates to the two-argument build and then sets total; orderBy stays null.
     */
    public static Page build(int pageNum, int pageSize, int total) {
        Page pageInfo = build(pageNum, pageSize);
        pageInfo.total = total;
        return pageInfo;
    }

    public static Page build(int pageNum, int pageSize) {
        Page pageInfo = new Page();
        pageInfo.pageNum = pageNum;
        pageInfo.pageSize = pageSize;
        return pageInfo;
    }

    public static Page buildWithoutCount(int pageNum, int pageSize) {
        return build(pageNum, pageSize, -1);
    }

    /**
     * Asks for just the first record: page 1 with size 1, and total set to -1.
     */
    public static Page buildFirstRow() {
        return build(1, 1, -1);
    }

    /**
     * Example: pageNum 3 with pageSize 10 gives beginIdx 21 and endIdx 30, both inclusive; pageNum
     * 0 gives beginIdx -9 and endIdx 0.
     */
    public void doCalcIndex() {
        beginIdx = pageSize * (pageNum - 1) + 1;
        endIdx = pageSize * pageNum;
    }

    @JsonIgnore
    @JSONField(serialize = false, deserialize = false)
    public int getBeginIdx() {
        return this.beginIdx;
    }

    @JsonIgnore
    @JSONField(serialize = false, deserialize = false)
    public int getEndIdx() {
        return this.endIdx;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public int getTotal() {
        return this.total;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    public void setOrderBy(OrderBy orderBy) {
        this.orderBy = orderBy;
    }

    public OrderBy getOrderBy() {
        return this.orderBy;
    }


    public static class OrderByJacksonDeserializer extends BaseJacksonDeserializer<OrderBy> {
        public OrderByJacksonDeserializer(Annotated annotated) {
            super(annotated);
        }

        @Override
        public OrderBy deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JacksonException {
            // Reads the whole value as a tree first so that its shape picks the branch: an object
            // maps straight to OrderBy, an array is merged element by element, and anything else
            // is read as sort text.
            ObjectCodec codec = p.getCodec();
            TreeNode treeNode = codec.readTree(p);
            if (treeNode.isObject()) {
                return codec.treeToValue(treeNode, OrderBy.class);
            }
            else if (treeNode.isArray()) {
                OrderBy orderBy = OrderBy.newOrderBy();
                int size = treeNode.size();
                for (int i = 0; i < size; i++) {
                    TreeNode node = treeNode.get(i);
                    if (node.isObject()) {
                        orderBy.by(codec.treeToValue(node, OrderBy.Item.class));
                    }
                    else if (node.isValueNode()) {
                        // A scalar element is parsed by Queries.newOrderBy and its items appended
                        // in place, so an array can mix object and string elements and still keep
                        // their order.
                        String text = ((ValueNode) node).asText();
                        orderBy.getItems().addAll(Queries.newOrderBy(text).getItems());
                    }
                }
                return orderBy;
            }
            else {
                // Casts to ValueNode, so any node that is neither an object nor an array is
                // expected to be a scalar.
                return Queries.newOrderBy(((ValueNode) treeNode).asText());
            }
        }
    }

    /**
     * Fastjson counterpart of the Jackson reader above, handling the same three input shapes.
     */
    public static class OrderByFastjsonDeserializer extends BaseFastjsonObjectReader<OrderBy> {

        @Override
        public OrderBy readObject(JSONReader jsonReader, Type fieldType, Object fieldName, long features) {
            if (jsonReader.isObject()) {
                return jsonReader.read(OrderBy.class);
            }
            else if (jsonReader.isArray()) {
                OrderBy orderBy = OrderBy.newOrderBy();
                // Unlike the Jackson reader, array elements are read as strings only; each one is
                // parsed with Queries.newOrderBy and its items are appended in order.
                String[] strings = jsonReader.readStringArray();
                for (String string : strings) {
                    OrderBy o = Queries.newOrderBy(string);
                    orderBy.getItems().addAll(o.getItems());
                }
                return orderBy;
            }
            else {
                // A scalar is read as a string and parsed as sort text.
                return Queries.newOrderBy(jsonReader.read(String.class));
            }
        }
    }
}
