/*
 * Contract for dictionary items: a code used as the map key and a label shown for it.
 */
package io.polaris.framework.core.data.dict;

public interface IDictEnum {

    String getCode();

    String getLabel();

}
