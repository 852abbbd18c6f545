/*
 * Splits, normalizes and classifies message codes. parse cuts a string into system, subsystem,
 * cause type and cause code, pads short parts and fills missing ones from the Configurator and the
 * given defaults; format and from rebuild a string or a MessageCode from those segments.
 * extractCode and extractMessage turn an exception into a normalized code and a readable message,
 * and isSuccess tests for trailing zero digits.
 */
package io.polaris.framework.core.message;

import io.polaris.core.err.IErrorCode;
import io.polaris.core.err.ValidationException;
import io.polaris.core.string.Strings;
import io.polaris.framework.core.context.env.Configurator;

import java.io.IOException;

public class MessageCodes {
    /**
     * Returns the first non-blank code other than "E99999999999" found on an IErrorCode along the
     * cause chain, or null if the chain has none.
     */
    private static String getRootErrCode(Throwable t) {
        while (t != null) {
            if (t instanceof IErrorCode) {
                String code = ((IErrorCode) t).getCode();
                if (Strings.isNotBlank(code) && !"E99999999999".equals(code)) {
                    return code;
                }
            }
            t = t.getCause();
        }
        return null;
    }

    /**
     * The default type comes from the outer exception's class, not the cause that supplied the
     * code. It only shows when errCode is null or under six characters, since otherwise parse
     * keeps errCode's own type character.
     */
    public static String extractCode(Throwable e) {
        if (e instanceof IFixedErrorCode) {
            return ((IFixedErrorCode) e).getCode();
        }
        String errCode = getRootErrCode(e);
        String defaultCauseType = CauseType.CAUSE_8.code();
        // Branch order matters: a java.net exception that extends IOException, such as
        // SocketException, takes the IOException branch and gets type 2 rather than the network
        // type 4.
        if (e instanceof IErrorCode) {
            if (e instanceof ValidationException) {
                defaultCauseType = CauseType.CAUSE_C.code();
            } else {
                defaultCauseType = CauseType.CAUSE_Z.code();
            }
        } else if (e instanceof IllegalArgumentException) {
            defaultCauseType = CauseType.CAUSE_C.code();
        } else if (e instanceof SecurityException) {
            defaultCauseType = CauseType.CAUSE_0.code();
        } else if (e instanceof IOException) {
            defaultCauseType = CauseType.CAUSE_2.code();
        } else {
            // java.net. and java.sql. must be tested before the broader java. prefix; a class in
            // none of the listed packages keeps type 8.
            String name = e.getClass().getName();
            if (name.startsWith("java.net.")) {
                defaultCauseType = CauseType.CAUSE_4.code();
            } else if (name.startsWith("java.sql.")) {
                defaultCauseType = CauseType.CAUSE_5.code();
            } else if (name.startsWith("java.")) {
                defaultCauseType = CauseType.CAUSE_8.code();
            } else if (name.startsWith("com.alibaba.csp.sentinel.")) {
                defaultCauseType = CauseType.CAUSE_3.code();
            } else if (name.startsWith("com.alibaba.fastjson2.")
                    || name.startsWith("com.alibaba.fastjson.")
                    || name.startsWith("com.fasterxml.jackson.")) {
                defaultCauseType = CauseType.CAUSE_1.code();
            }
        }
        return format(errCode, defaultCauseType, "99999");
    }
    public static String extractMessage(Throwable e,String defaultMsg){
        // An IErrorCode keeps its own message even when that message is blank; for other
        // exceptions the loop tries at most ten causes and stops at the first non-blank message.
        String msg = e.getMessage();
        if(Strings.isBlank(msg) && !(e instanceof IErrorCode)){
            Throwable cause = e;
            int c = 0;
            while (true){
                cause = cause.getCause();
                if (cause==null) {
                    break;
                }
                msg = cause.getMessage();
                if(Strings.isNotBlank(msg)){
                    break;
                }
                c ++;
                if (c==10){
                    break;
                }
            }
        }
        if(Strings.isBlank(msg)){
            msg = defaultMsg;
        }
        return msg;
    }

    public static String format(String code) {
        return format(code, null, null);
    }

    public static String format(String code, String defaultCauseType, String defaultCauseCode) {
        String[] segment = parse(code, defaultCauseType, defaultCauseCode);
        return new StringBuilder(12)
            .append(segment[0])
            .append(segment[1])
            .append(segment[2])
            .append(segment[3]).toString();
    }

    public static String[] parse(String code) {
        return parse(code, null, null);
    }

    /**
     * Segments are counted from the right: the last five characters are the cause code, the one
     * before that is the type, the two before that are the subsystem, and the rest is the system.
     * For example, "SYS01C00042" gives sysEnd 3, subSysEnd 5 and causeTypeEnd 6, so "SYS", "01",
     * "C", "00042".
     */
    public static String[] parse(String code, String defaultCauseType, String defaultCauseCode) {
        //(Y.W)(B)(X)(22222)
        String[] segment = new String[4];
        if (code != null) {
            int sysEnd = 0;
            int subSysEnd = 0;
            int causeTypeEnd = 0;
            if (code.length() > 8) {
                sysEnd = code.length() - 8;
                subSysEnd = sysEnd + 2;
                causeTypeEnd = subSysEnd + 1;
            } else if (code.length() > 6) {
                subSysEnd = code.length() - 6;
                causeTypeEnd = subSysEnd + 1;
            } else if (code.length() > 5) {
                causeTypeEnd = code.length() - 5;
            }
            if (sysEnd > 0) {
                segment[0] = code.substring(0, sysEnd);
            }
            if (subSysEnd > 0) {
                segment[1] = code.substring(sysEnd, subSysEnd);
                segment[1] = Strings.padStart(segment[1],2,'0');
            }

            if (causeTypeEnd > 0) {
                segment[2] = code.substring(subSysEnd, causeTypeEnd);
                segment[3] = code.substring(causeTypeEnd);
            } else {
                segment[3] = code;
            }
            // An empty code stays empty instead of being padded to five zeros.
            if(!segment[3].isEmpty()){
                segment[3] = Strings.padStart(segment[3],5,'0');
            }
        }
        // Blank system and subsystem segments, which includes all segments for null input, come
        // from the Configurator. The type falls back to defaultCauseType and then Z; the code
        // falls back to defaultCauseCode and then "99999".
        if(Strings.isBlank(segment[0])){
            segment[0] = Configurator.getInstance().getSysCode();
        }
        if(Strings.isBlank(segment[1])){
            segment[1] = Configurator.getInstance().getSysSubCode();
        }
        segment[2] = Strings.coalesce(segment[2],defaultCauseType, CauseType.CAUSE_Z.code());
        segment[3] = Strings.coalesce(segment[3],defaultCauseCode, "99999");
        return segment;
    }

    public static MessageCode from(String code, String defaultCauseType, String defaultCauseCode) {
        String[] segment = parse(code, defaultCauseType, defaultCauseCode);
        return new MessageCode(segment[0], segment[1], segment[2], segment[3]);
    }

    public static MessageCode from(String code) {
        String[] segment = parse(code,null,null);
        return new MessageCode(segment[0], segment[1], segment[2], segment[3]);
    }

    /**
     * Blank input counts as success. Otherwise every character from start to the end must be '0'.
     * For codes up to 12 long, start is six before the end; for longer codes it is fixed at 6. So
     * "SYS010000000" passes and "SYS01C00000" fails on 'C'.
     */
    public static boolean isSuccess(String errCode) {
        if (Strings.isBlank(errCode)
            || "E00000000000".equals(errCode)) {
            return true;
        } else {
            int length = errCode.length();
            int start = Math.max(Math.min(length, 12) - 6, 0);
            for (int i = start; i < length; i++) {
                if (errCode.charAt(i) != '0') {
                    return false;
                }
            }
            return true;
        }
    }

}
