/*
 * Gives services a default $version() that returns CodeVersions.VERSION, and names that method in
 * a constant.
 */
package io.polaris.framework.core.rpc;

import io.polaris.framework.core.version.CodeVersions;

public interface IVersionService {

    String VERSION_METHOD_NAME = "$version";

    default String $version() {
        return CodeVersions.VERSION;
    }

}
