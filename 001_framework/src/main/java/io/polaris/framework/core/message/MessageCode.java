/*
 * Holds the four segments of a message code as separate strings and joins them back in order
 * (system, subsystem, cause type, cause code) when printed.
 */
package io.polaris.framework.core.message;

/**
 * 消息编码，由以下部分依次拼接而成：
 * <pre>
 * 1: 系统编码，变长；
 * 2: 子系统编码，两位；
 * 3: 异常类型，一位，见 {@link CauseType}；
 * 4: 异常编码，五位。
 * </pre>
 */
public class MessageCode {
    String sysCode = null;
    String subSysCode = null;
    String causeType = null;
    String causeCode = null;

    /**
     * Stores the segments without checks; MessageCodes.from supplies them after parse has split,
     * padded and defaulted them.
     */
    public MessageCode(String sysCode, String subSysCode, String causeType, String causeCode) {
        this.sysCode = sysCode;
        this.subSysCode = subSysCode;
        this.causeType = causeType;
        this.causeCode = causeCode;
    }

    @Override
    public String toString() {
        // A null segment is appended as the text "null"; 12 is only the initial capacity, and
        // longer codes still grow the builder.
        return new StringBuilder(12)
            .append(sysCode)
            .append(subSysCode)
            .append(causeType)
            .append(causeCode).toString();
    }

    public String getSysCode() {
        return sysCode;
    }

    public String getSubSysCode() {
        return subSysCode;
    }

    public String getCauseType() {
        return causeType;
    }

    public String getCauseCode() {
        return causeCode;
    }
}
