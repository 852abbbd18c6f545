/*
 * Parses a Nacos data id once, in the constructor, into immutable parts that the getters return.
 * Only an id that NacosDataIdPatterns.isStandard accepts is split on dots. The first part is
 * skipped. Four parts give app, key and version, and five parts add an instance name between key
 * and version. An id that is null or fails that check is non-standard, and its parts stay null.
 * equals and hashCode cover every field, including the derived identifier.
 */
package io.polaris.framework.nacos.model;

import io.polaris.core.string.Strings;
import io.polaris.framework.nacos.NacosDataIdPatterns;

public class NacosDataIdDto {
    private final String dataId;
    private final boolean standard;
    private final String appName;
    private final String keyName;
    private final String instanceName;
    private final String version;
    private final String identifier;

    public NacosDataIdDto(String dataId) {
        this.dataId = dataId;
        String appName = null;
        String keyName = null;
        String instanceName = null;
        String version = null;
        boolean standard = false;
        // The null test runs first, so isStandard is never called with null, and a null id yields
        // a non-standard object.
        if (dataId != null && NacosDataIdPatterns.isStandard(dataId)) {
            standard = true;
            // split takes a regex, so the dot is escaped; String.split also drops trailing empty
            // strings. For "x.app.key.v1" this gives [x, app, key, v1]. If isStandard passes but
            // the count is neither 4 nor 5, standard is still true while every part stays null.
            String[] arr = dataId.split("\\.");
            // 如果只有版本，则是只有应用名的标准dataId
            if (arr.length == 4) {
                appName = arr[1];
                keyName = arr[2];
                version = arr[3];
            }
            // 如果有实例名+版本，则是同时包含应用名和实例名的标准dataId
            else if (arr.length == 5) {
                appName = arr[1];
                keyName = arr[2];
                instanceName = arr[3];
                version = arr[4];
            }
        }
        this.standard = standard;
        this.appName = appName;
        this.keyName = keyName;
        this.instanceName = instanceName;
        this.version = version;
        // Joins app, key and instance, with coalesceNull replacing a null part by "". The version
        // is left out, so versions of one app, key and instance share an identifier:
        // "x.app.key.v1" gives "app.key.", and a non-standard id gives "..".
        this.identifier = Strings.coalesceNull(appName, "") + "." + Strings.coalesceNull(keyName, "") + "." + Strings.coalesceNull(instanceName, "");
    }

    /**
     * Static factory with the same result as the constructor.
     */
    public static NacosDataIdDto buildNacosDataIdDto(String dataId) {
        return new NacosDataIdDto(dataId);
    }

    /**
     * Checks the raw dataId rather than the parsed parts, so it is not limited to standard ids.
     */
    public boolean hasDeletedTags() {
        return NacosDataIdPatterns.isDeleteTags(this.dataId);
    }

    public String getDataId() {
        return dataId;
    }

    public boolean isStandard() {
        return standard;
    }

    public String getAppName() {
        return appName;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public String getVersion() {
        return version;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String toString() {
        return "NacosDataIdDto(dataId=" + this.dataId + ", standard=" + this.standard + ", appName=" + this.appName + ", keyName=" + this.keyName + ", instanceName=" + this.instanceName + ", version=" + this.version + ", identifier=" + this.identifier + ")";
    }

    /**
     * Compares every field with null-aware equality; identifier can only differ if appName,
     * keyName or instanceName do.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof NacosDataIdDto)) return false;
        final NacosDataIdDto other = (NacosDataIdDto) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass overrides
        // canEqual to reject plain instances.
        if (!other.canEqual((Object) this)) return false;
        if (this.standard != other.standard) return false;
        final Object this$dataId = this.dataId;
        final Object other$dataId = other.dataId;
        if (this$dataId == null ? other$dataId != null : !this$dataId.equals(other$dataId)) return false;
        final Object this$appName = this.appName;
        final Object other$appName = other.appName;
        if (this$appName == null ? other$appName != null : !this$appName.equals(other$appName)) return false;
        final Object this$keyName = this.keyName;
        final Object other$keyName = other.keyName;
        if (this$keyName == null ? other$keyName != null : !this$keyName.equals(other$keyName)) return false;
        final Object this$instanceName = this.instanceName;
        final Object other$instanceName = other.instanceName;
        if (this$instanceName == null ? other$instanceName != null : !this$instanceName.equals(other$instanceName))
            return false;
        final Object this$version = this.version;
        final Object other$version = other.version;
        if (this$version == null ? other$version != null : !this$version.equals(other$version)) return false;
        final Object this$identifier = this.identifier;
        final Object other$identifier = other.identifier;
        if (this$identifier == null ? other$identifier != null : !this$identifier.equals(other$identifier))
            return false;
        return true;
    }

    /**
     * Protected so that subclasses can narrow which objects they count as equal.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof NacosDataIdDto;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal objects get equal hashes. The
        // constants 79 and 97 stand for true and false, and 43 stands for a null field.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.standard ? 79 : 97);
        final Object $dataId = this.dataId;
        result = result * PRIME + ($dataId == null ? 43 : $dataId.hashCode());
        final Object $appName = this.appName;
        result = result * PRIME + ($appName == null ? 43 : $appName.hashCode());
        final Object $keyName = this.keyName;
        result = result * PRIME + ($keyName == null ? 43 : $keyName.hashCode());
        final Object $instanceName = this.instanceName;
        result = result * PRIME + ($instanceName == null ? 43 : $instanceName.hashCode());
        final Object $version = this.version;
        result = result * PRIME + ($version == null ? 43 : $version.hashCode());
        final Object $identifier = this.identifier;
        result = result * PRIME + ($identifier == null ? 43 : $identifier.hashCode());
        return result;
    }
}
