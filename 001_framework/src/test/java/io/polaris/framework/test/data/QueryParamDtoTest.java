/*
 * Feeds prefixed request parameters into a QueryParamDto and checks the three views built from
 * them: the SQL parameter map, the Criteria and the OrderBy. It also checks that removing or
 * nulling a parameter shows up in later reads.
 */
package io.polaris.framework.test.data;

import io.polaris.core.jdbc.sql.consts.Direction;
import io.polaris.core.jdbc.sql.consts.Operator;
import io.polaris.core.jdbc.sql.query.Criteria;
import io.polaris.core.jdbc.sql.query.OrderBy;
import io.polaris.framework.core.data.domain.QueryParamDto;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

class QueryParamDtoTest {

    @Test
    void paramsToSqlMapCriteriaAndOrder() {
        QueryParamDto dto = new QueryParamDto();
        dto.put("status", "A");
        // The like- prefix is stripped from the key, and the value is trimmed and wrapped, so "
        // ann " becomes %ann% under name; rlike- only appends %, giving C%.
        dto.put("like-name", " ann ");
        dto.put("rlike-code", "C");
        // The in- value is split on commas and trimmed into a String array, so "a, b" becomes a
        // and b.
        dto.put("in-type", "a, b");
        // Only two of the four order terms survive. createTimeDesc becomes create_time desc and
        // name asc is kept, while the term with a semicolon and the bare nothing are dropped.
        dto.put("v$orderBy", "createTimeDesc, name asc, bad;drop desc, nothing");

        Map<String, Object> sql = dto.getSqlParamMap();
        assertEquals("A", sql.get("status"));
        assertEquals("%ann%", sql.get("name"));
        assertEquals("C%", sql.get("code"));
        assertArrayEquals(new String[]{"a", "b"}, (String[]) sql.get("type"));
        // column names are case-insensitive; the maker's case conversion decides the case
        assertEquals("create_time desc, name asc", sql.get("v$orderBy").toString().toLowerCase());
        Criteria criteria = dto.toCriteria();
        // There is one criterion each for status, name, code and type.
        assertEquals(4, criteria.getSubset().size());
        Criteria name = criteria.getSubset().stream().filter(c -> "name".equals(c.getField())).findFirst().get();
        assertEquals(Operator.LIKE, name.getCriterion().getOperator());
        assertEquals("%ann%", name.getCriterion().getValue());

        OrderBy orderBy = dto.toOrderBy();
        assertEquals(2, orderBy.getItems().size());
        assertEquals("create_time", orderBy.getItems().get(0).getField().toLowerCase());
        assertEquals(Direction.DESC, orderBy.getItems().get(0).getDirection());

        dto.remove("like-name");
        assertFalse(dto.getSqlParamMap().containsKey("name"));
        dto.put("v$orderBy", null);
        assertNull(dto.getParamsOrder());
    }
}
