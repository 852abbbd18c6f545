/*
 * Checks MessageCodes on codes built from a system code, a two-digit sub-system code, one
 * character and a five-digit number. It covers formatting, parsing, success tests, extracting a
 * code from an exception or its cause chain, and the raise-when-fail helpers on HeadDto and
 * ExchangeDto.
 */
package io.polaris.framework.test.message;

import io.polaris.framework.core.consts.StdErrCodes;
import io.polaris.framework.core.context.domain.CauseDto;
import io.polaris.framework.core.context.domain.ExchangeDto;
import io.polaris.framework.core.context.domain.HeadDetailDto;
import io.polaris.framework.core.context.domain.HeadDto;
import io.polaris.framework.core.err.PlatformException;
import io.polaris.framework.core.err.PlatformRpcException;
import io.polaris.framework.core.message.MessageCodes;

import java.io.IOException;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MessageCodesTest {

    @Test
    void formatParseAndIsSuccess() {
        // system and sub-system codes default to the platform's A000 and 00
        assertEquals("A00000Z00012", MessageCodes.format("12"));
        // Here the leading 1 is taken as the sub-system and padded to 01, giving A000 + 01 + C +
        // 00012.
        assertEquals("A00001C00012", MessageCodes.format("1C00012"));
        // A three-letter system code is accepted, so the system part is not fixed at four
        // characters.
        assertArrayEquals(new String[]{"PLS", "01", "C", "00012"}, MessageCodes.parse("PLS01C00012"));
        assertTrue(MessageCodes.isSuccess(null));
        assertTrue(MessageCodes.isSuccess("A00000000000"));
        assertFalse(MessageCodes.isSuccess("A00000C00012"));
        assertFalse(MessageCodes.isSuccess(MessageCodes.format(StdErrCodes.$999999)));
    }

    @Test
    void extractCodeFromExceptions() {
        assertEquals("A00000C00012", MessageCodes.extractCode(new PlatformException("C00012", "bad")));
        // a code found in the cause chain wins
        assertEquals("PLS01500001", MessageCodes.extractCode(new RuntimeException(new PlatformException("PLS01500001", "db"))));
        // An exception without a code maps by its type, so IllegalArgumentException and
        // IOException get different fixed codes, and a PlatformException without a code ends in
        // Z99999.
        assertEquals("A00000C99999", MessageCodes.extractCode(new IllegalArgumentException()));
        assertEquals("A00000299999", MessageCodes.extractCode(new IOException()));
        assertEquals("A00000Z99999", MessageCodes.extractCode(new PlatformException("no code")));
    }

    @Test
    void raiseWhenFailFollowsTheHeadCode() {
        HeadDto ok = new HeadDto().errCode("A00000000000");
        assertSame(ok, ok.raiseWhenFail());

        CauseDto cause = new CauseDto().rpcCode("remote").errCode("B00001C00001").errMsg("remote failed");
        HeadDto failed = new HeadDto().errCode("A00000C00012").errMsg("bad");
        failed.setDetail(new HeadDetailDto().cause(cause));
        // The thrown exception carries the head's code and message, plus the very CauseDto object
        // held in the detail.
        PlatformRpcException e = assertThrows(PlatformRpcException.class, failed::raiseWhenFail);
        assertEquals("A00000C00012", e.getCode());
        assertEquals("bad", e.getMessage());
        assertSame(cause, e.getErrCause());

        // raiseWhenFailWithoutErrCode stays quiet when the head's code is the one given, while
        // raiseWhenFailOnErrCode throws only in that case.
        assertDoesNotThrow(() -> failed.raiseWhenFailWithoutErrCode("A00000C00012"));
        assertThrows(PlatformRpcException.class, () -> failed.raiseWhenFailWithoutErrCode("X"));
        assertDoesNotThrow(() -> failed.raiseWhenFailOnErrCode("X"));
        assertThrows(PlatformRpcException.class, () -> new ExchangeDto().head(failed).raiseWhenFailOnErrCode("A00000C00012"));
    }
}
