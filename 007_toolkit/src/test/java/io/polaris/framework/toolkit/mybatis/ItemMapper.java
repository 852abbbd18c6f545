/*
 * Declares two annotated MyBatis queries on MB_ITEM, each returning its rows as maps from column
 * to value.
 */
package io.polaris.framework.toolkit.mybatis;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface ItemMapper {

    /**
     * Takes no paging arguments: the test pages it through PageHelper's thread-bound start, which
     * makes the result a Page.
     */
    @Select("SELECT ID, NAME FROM MB_ITEM ORDER BY ID")
    List<Map<String, Object>> findAll();

    /**
     * OWNER comes from the session's permission values, not from the caller.
     */
    @Select("SELECT ID, NAME FROM MB_ITEM WHERE OWNER = #{owner} AND NAME <> #{name} ORDER BY ID")
    List<Map<String, Object>> findOwnedExcept(@Param("name") String name);
}
