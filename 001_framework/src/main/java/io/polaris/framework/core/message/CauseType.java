/*
 * Enumerates the one-character cause types that fill the third segment of a message code. Each
 * holds its character and renders it as a string, as a prefix to a cause code, or as the default
 * type when a code is normalized through MessageCodes.format.
 */
package io.polaris.framework.core.message;

/**
 * @see MessageCode
 */
public enum CauseType {
    /**
     * 权限类异常
     */
    CAUSE_0('0'),
    /**
     * JSON序列化异常
     */
    CAUSE_1('1'),
    /**
     * IO异常
     */
    CAUSE_2('2'),
    /**
     * 限流降级异常
     */
    CAUSE_3('3'),
    /**
     * 网络异常
     */
    CAUSE_4('4'),
    /**
     * 数据库异常
     */
    CAUSE_5('5'),
    CAUSE_6('6'),
    CAUSE_7('7'),
    /**
     * 代码异常
     */
    CAUSE_8('8'),
    CAUSE_9('9'),
    CAUSE_A('A'),
    CAUSE_B('B'),
    /**
     * 参数或校验异常
     */
    CAUSE_C('C'),
    CAUSE_D('D'),
    CAUSE_E('E'),
    CAUSE_F('F'),
    CAUSE_G('G'),
    CAUSE_H('H'),
    CAUSE_I('I'),
    CAUSE_J('J'),
    CAUSE_K('K'),
    /**
     * 无类型，未定义
     */
    CAUSE_Z('Z'),
    ;
    private char code;

    CauseType(char code) {
        this.code = code;
    }

    public char valueOf() {
        return code;
    }

    public String code() {
        return String.valueOf(code);
    }

    @Override
    public String toString() {
        return String.valueOf(code);
    }

    /**
     * Prepends this type's character, so CAUSE_C with "00042" yields "C00042".
     */
    public String forCause(String causeCode) {
        return String.valueOf(code) + causeCode;
    }

    /**
     * This type is only a fallback: a code of six or more characters keeps its own type character,
     * and a missing cause code becomes "99999".
     */
    public String format(String code) {
        return MessageCodes.format(code, this.code(), "99999");
    }
}
