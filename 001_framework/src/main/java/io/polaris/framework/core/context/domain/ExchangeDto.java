/*
 * Base message type that pairs a head with the extension properties inherited from ExtensionDto.
 * The self type S lets the fluent methods return the concrete subclass, so calls chain without
 * casts. withDefaults creates a missing head using the head type declared by the subclass, then
 * fills that head's defaults. The raise methods delegate to the head and do nothing when there is
 * no head.
 */
package io.polaris.framework.core.context.domain;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 交换报文：报文头加扩展属性，既是输入也是输出
 *
 * @param <H> 报文头类型
 * @param <S> 自身类型
 */
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@SuppressWarnings("unchecked")
public class ExchangeDto<H extends HeadDto, S extends ExchangeDto<H, S>> extends ExtensionDto implements InputDto, OutputDto {
    private H head;

    public H getHead() {
        return head;
    }

    public void setHead(H head) {
        this.head = head;
    }

    public S head(H head) {
        this.head = head;
        return (S) this;
    }

    /**
     * Creates a missing head and applies its defaults.
     */
    public S withDefaults() {
        if (head == null) {
            head = newHead();
        }
        head.withDefaults();
        return (S) this;
    }

    private H newHead() {
        Class<?> c = getClass();
        // Walks up from the runtime class to the first superclass that binds ExchangeDto's type
        // arguments, as StringExchangeDto does with ExchangeDto<HeadDto, StringExchangeDto>.
        while (c != null && c != ExchangeDto.class) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ExchangeDto.class) {
                Type a = ((ParameterizedType) t).getActualTypeArguments()[0];
                // A head type left as a type variable, or HeadDto itself, falls back to a plain
                // HeadDto below. A HeadDto subclass needs an accessible no-arg constructor, or
                // construction fails with IllegalStateException.
                if (a instanceof Class && a != HeadDto.class && HeadDto.class.isAssignableFrom((Class<?>) a)) {
                    try {
                        return (H) ((Class<?>) a).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
                break;
            }
            c = c.getSuperclass();
        }
        return (H) new HeadDto();
    }

    public S raiseWhenFail() {
        if (head != null) {
            head.raiseWhenFail();
        }
        return (S) this;
    }

    public S raiseWhenFailOnErrCode(String... errCodes) {
        if (head != null) {
            head.raiseWhenFailOnErrCode(errCodes);
        }
        return (S) this;
    }

    public S raiseWhenFailWithoutErrCode(String... errCodes) {
        if (head != null) {
            head.raiseWhenFailWithoutErrCode(errCodes);
        }
        return (S) this;
    }
}
