/*
 * Exceptions that implement this expose the error cause they carry, as PlatformRpcException does.
 */
package io.polaris.framework.core.err;

import io.polaris.framework.core.context.domain.CauseDto;

/**
 * 携带原始错误原因的异常
 */
public interface ICauseCarrier {
    CauseDto getErrCause();
}
