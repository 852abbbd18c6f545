/*
 * Declares a data transfer type whose contents are read as a string-keyed map and filled from
 * untyped map data.
 */
package io.polaris.framework.core.data.domain;

import io.polaris.core.annotation.Published;
import io.polaris.framework.core.context.domain.Dto;

import java.util.Map;

public interface BaseDomain extends Dto {


    @Published
    Map<String, Object> getDataMap();

    @Published
    void putData(Map data);

}
