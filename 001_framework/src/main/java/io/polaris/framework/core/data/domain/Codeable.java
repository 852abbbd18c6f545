/*
 * Contract for objects that expose both a code string and a value string.
 */
package io.polaris.framework.core.data.domain;

public interface Codeable {

    String codeOf();

    String valueOf();

}
