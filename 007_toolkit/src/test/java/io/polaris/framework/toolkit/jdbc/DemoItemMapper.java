/*
 * Declares a MyBatis mapper that reads every DEMO_ITEM row as an id and name map, ordered by id.
 */
package io.polaris.framework.toolkit.jdbc;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface DemoItemMapper {

    @Select("SELECT ID, NAME FROM DEMO_ITEM ORDER BY ID")
    List<Map<String, Object>> findAll();
}
