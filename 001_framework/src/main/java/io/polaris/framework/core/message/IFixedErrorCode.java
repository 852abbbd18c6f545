/*
 * Lets an exception supply a code that MessageCodes.extractCode returns as is, without parsing or
 * padding.
 */
package io.polaris.framework.core.message;

public interface IFixedErrorCode {
    String getCode();
}
