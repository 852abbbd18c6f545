/*
 * Remote-call failure that can also carry the error cause reported by the other side; HeadDto
 * fills that cause from the head's detail when it raises. of wraps any other throwable the same
 * way PlatformException.of does, but with this class.
 */
package io.polaris.framework.core.err;

import io.polaris.core.err.Exceptions;
import io.polaris.framework.core.context.domain.CauseDto;

/**
 * 接口调用异常，可携带对端返回的错误原因
 */
public class PlatformRpcException extends PlatformException implements ICauseCarrier {
    /**
     * Null unless set after construction, since no constructor takes it.
     */
    private CauseDto errCause;

    public PlatformRpcException(String message) {
        super(message);
    }

    public PlatformRpcException(String code, String message) {
        super(code, message);
    }

    public PlatformRpcException(Throwable cause) {
        super(cause);
    }

    @Override
    public CauseDto getErrCause() {
        return errCause;
    }

    public void setErrCause(CauseDto errCause) {
        this.errCause = errCause;
    }

    /**
     * 将原异常转换为接口调用异常，已是接口调用异常时原样返回
     */
    public static PlatformRpcException of(Throwable e) {
        return Exceptions.of(e, PlatformRpcException.class, () -> new PlatformRpcException(e));
    }
}
