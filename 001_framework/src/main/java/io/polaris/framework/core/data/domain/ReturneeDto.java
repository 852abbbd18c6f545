/*
 * Carries an API response as a fixed error code, a user code with message, or a data value.
 * Instances come only from the static factories, since every constructor is private. JSON output
 * leaves out null and empty fields, so a value result shows only value and an error result shows
 * only its codes. The to and convert methods copy the codes into a new instance and map the value
 * through a function.
 */
package io.polaris.framework.core.data.domain;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.polaris.framework.core.message.MessageCodes;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.function.Function;

/**
 * Dto类，带有接口返回常用属性
 *
 */
@ToString
@EqualsAndHashCode
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ReturneeDto<V> {
    /**
     * 固定错误码
     */
    private String fixCode;
    /**
     * 用户附加错误码
     * 可定制
     */
    private String code;
    /**
     * 用户附加错误码信息
     */
    private String msg;
    /**
     * 实际存储数据
     */
    private V value;

    private ReturneeDto() {
    }

    private ReturneeDto(String fixCode, String code, String msg) {
        this.fixCode = fixCode;
        this.code = code;
        this.msg = msg;
    }

    private ReturneeDto(V value) {
        this.value = value;
    }


    public <R> ReturneeDto<R> to(Function<V, R> converter) {
        return convert(this, converter);
    }


    /**
     * Both fixCode and code receive the same given code.
     */
    public static <T> ReturneeDto<T> fix(String code, String msg) {
        return new ReturneeDto<>(code, code, msg);
    }

    public static <T> ReturneeDto<T> with(String code, String msg) {
        return new ReturneeDto<>(null, code, msg);
    }

    /**
     * Code and message are taken from the throwable through MessageCodes, with 操作失败 passed as the
     * fallback message.
     */
    public static <T> ReturneeDto<T> with(Throwable e) {
        return new ReturneeDto<>(null, MessageCodes.extractCode(e), MessageCodes.extractMessage(e, "操作失败"));
    }

    /**
     * A Throwable argument resolves to the Throwable overload, as the more specific one, never to
     * this one.
     */
    public static <T> ReturneeDto<T> with(T value) {
        return new ReturneeDto<>(value);
    }

    public static <T> ReturneeDto<T> with() {
        return new ReturneeDto<>();
    }

    public static <T, R> ReturneeDto<R> convert(ReturneeDto<T> returnee, Function<T, R> converter) {
        ReturneeDto<R> rs = new ReturneeDto<>(returnee.getFixCode(), returnee.getCode(), returnee.getMsg());
        // A null value stays null and the converter is not called, so converters need not handle
        // null.
        if (returnee.getValue() != null) {
            rs.setValue(converter.apply(returnee.getValue()));
        }
        return rs;
    }

    public String getFixCode() {
        return fixCode;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public V getValue() {
        return value;
    }

    public void setFixCode(String fixCode) {
        this.fixCode = fixCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setValue(V value) {
        this.value = value;
    }
}
