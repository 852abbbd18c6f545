/*
 * Lists the supported transfer formats: JSON and XML.
 */
package io.polaris.framework.core.transfer;

public enum TransferType {
    JSON,
    XML,
    ;
}
