/*
 * Abstract query result that pairs paging information with a list of records of type E, on top of
 * the exchange fields it inherits; equality and the string form include the parent's fields.
 */
package io.polaris.framework.core.data.domain;

import io.polaris.framework.core.context.domain.ExchangeDto;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public abstract class QueryResultDto<E> extends ExchangeDto {

    @Schema(description = "分页信息")
    protected Page page;
    @Schema(description = "数据列表")
    protected List<E> list;


    public Page getPage() {
        return page;
    }

    public List<E> getList() {
        return list;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public void setList(List<E> list) {
        this.list = list;
    }
}
