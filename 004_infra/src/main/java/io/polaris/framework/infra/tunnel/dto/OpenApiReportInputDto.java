/*
 * Input for the OpenAPI report call. Equality and toString also include fields inherited from
 * ExchangeDto.
 */
package io.polaris.framework.infra.tunnel.dto;

import io.polaris.framework.core.context.domain.ExchangeDto;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class OpenApiReportInputDto extends ExchangeDto {

    /**
     * Maps each group name to its OpenAPI JSON.
     */
    private Map<String, String> openApiDocs;
}
