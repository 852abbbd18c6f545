/*
 * Request body that pairs paging information with a map of query parameters. Both start as fresh
 * instances, so the getters return null only if null is set. Equality and toString include the
 * superclass fields.
 */
package io.polaris.framework.core.data.domain;

import io.polaris.framework.core.context.domain.ExchangeDto;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class QueryDto extends ExchangeDto {

    @Schema(description = "分页信息")
    private Page page = new Page();

    @Schema(description = "查询参数")
    private QueryParamDto param = new QueryParamDto();


    public Page getPage() {
        return page;
    }

    public QueryParamDto getParam() {
        return param;
    }

    public void setPage(final Page page) {
        this.page = page;
    }

    public void setParam(final QueryParamDto param) {
        this.param = param;
    }
}
