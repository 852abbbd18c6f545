/*
 * Concrete exchange message whose result is a single string. Binding the head type to HeadDto
 * makes withDefaults create a plain HeadDto when the head is missing.
 */
package io.polaris.framework.core.context.domain.support;

import io.polaris.framework.core.context.domain.ExchangeDto;
import io.polaris.framework.core.context.domain.HeadDto;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 以 value 承载字符串结果的交换报文
 */
@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class StringExchangeDto extends ExchangeDto<HeadDto, StringExchangeDto> {
    private String value;
}
