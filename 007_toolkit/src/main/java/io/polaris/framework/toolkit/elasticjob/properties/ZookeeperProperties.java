/*
 * Plain holder for connection and registration settings: a server list string, a namespace, retry
 * sleep bounds and a retry count, two timeouts, a digest, an instance registration path and a list
 * of host patterns. Three of the numeric fields carry defaults and the other fields start null.
 * Equality and hashing cover all ten fields, numbers first, then the strings and the list.
 */
package io.polaris.framework.toolkit.elasticjob.properties;

import java.util.ArrayList;
import java.util.List;

public class ZookeeperProperties {
    private String serverLists;
    private String namespace;
    /**
     * The defaults of 1000 and 3000 milliseconds and 3 retries apply only until a setter replaces
     * them. Because these fields are Integer, a setter can store null, and equals and hashCode
     * both accept that.
     */
    private Integer baseSleepTimeMilliseconds = 1000;
    private Integer maxSleepTimeMilliseconds = 3000;
    private Integer maxRetries = 3;
    /**
     * These have no default, so they stay null unless set; readers must handle null rather than
     * expect zero.
     */
    private Integer sessionTimeoutMilliseconds;
    private Integer connectionTimeoutMilliseconds;
    /**
     * Kept as a raw string; nothing here parses or checks it.
     */
    private String digest;
    private String instanceRegPath;
    /**
     * Starts as an empty list that the getter returns directly, so callers may append patterns to
     * it; setInstanceHostPatterns replaces the list instead.
     */
    private List<String> instanceHostPatterns = new ArrayList<>();

    public String getServerLists() {
        return serverLists;
    }

    public String getNamespace() {
        return namespace;
    }

    public Integer getBaseSleepTimeMilliseconds() {
        return baseSleepTimeMilliseconds;
    }

    public Integer getMaxSleepTimeMilliseconds() {
        return maxSleepTimeMilliseconds;
    }

    public Integer getMaxRetries() {
        return maxRetries;
    }

    public Integer getSessionTimeoutMilliseconds() {
        return sessionTimeoutMilliseconds;
    }

    public Integer getConnectionTimeoutMilliseconds() {
        return connectionTimeoutMilliseconds;
    }

    public String getDigest() {
        return digest;
    }

    public String getInstanceRegPath() {
        return instanceRegPath;
    }

    public List<String> getInstanceHostPatterns() {
        return instanceHostPatterns;
    }

    public void setServerLists(final String serverLists) {
        this.serverLists = serverLists;
    }

    public void setNamespace(final String namespace) {
        this.namespace = namespace;
    }

    /**
     * Accepts null, which overrides the default because nothing restores it afterwards.
     */
    public void setBaseSleepTimeMilliseconds(final Integer baseSleepTimeMilliseconds) {
        this.baseSleepTimeMilliseconds = baseSleepTimeMilliseconds;
    }

    public void setMaxSleepTimeMilliseconds(final Integer maxSleepTimeMilliseconds) {
        this.maxSleepTimeMilliseconds = maxSleepTimeMilliseconds;
    }

    public void setMaxRetries(final Integer maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setSessionTimeoutMilliseconds(final Integer sessionTimeoutMilliseconds) {
        this.sessionTimeoutMilliseconds = sessionTimeoutMilliseconds;
    }

    public void setConnectionTimeoutMilliseconds(final Integer connectionTimeoutMilliseconds) {
        this.connectionTimeoutMilliseconds = connectionTimeoutMilliseconds;
    }

    public void setDigest(final String digest) {
        this.digest = digest;
    }

    public void setInstanceRegPath(final String instanceRegPath) {
        this.instanceRegPath = instanceRegPath;
    }

    public void setInstanceHostPatterns(final List<String> instanceHostPatterns) {
        // Stores the given reference, so later changes to the caller's list show up here, and a
        // null argument leaves the field null.
        this.instanceHostPatterns = instanceHostPatterns;
    }

    public String toString() {
        // Every field appears, including the digest, in declaration order.
        return "ZookeeperProperties(serverLists=" + this.serverLists + ", namespace=" + this.namespace + ", baseSleepTimeMilliseconds=" + this.baseSleepTimeMilliseconds + ", maxSleepTimeMilliseconds=" + this.maxSleepTimeMilliseconds + ", maxRetries=" + this.maxRetries + ", sessionTimeoutMilliseconds=" + this.sessionTimeoutMilliseconds + ", connectionTimeoutMilliseconds=" + this.connectionTimeoutMilliseconds + ", digest=" + this.digest + ", instanceRegPath=" + this.instanceRegPath + ", instanceHostPatterns=" + this.instanceHostPatterns + ")";
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ZookeeperProperties)) return false;
        final ZookeeperProperties other = (ZookeeperProperties) o;
        // A subclass that overrides canEqual can refuse equality with a base instance, so
        // a.equals(b) and b.equals(a) give the same answer.
        if (!other.canEqual((Object) this)) return false;
        // Fields are compared pairwise, with null equal only to null. The comparison order differs
        // from declaration order, but that changes only how soon a mismatch returns false, not the
        // result.
        final Object this$baseSleepTimeMilliseconds = this.baseSleepTimeMilliseconds;
        final Object other$baseSleepTimeMilliseconds = other.baseSleepTimeMilliseconds;
        if (this$baseSleepTimeMilliseconds == null ? other$baseSleepTimeMilliseconds != null : !this$baseSleepTimeMilliseconds.equals(other$baseSleepTimeMilliseconds))
            return false;
        final Object this$maxSleepTimeMilliseconds = this.maxSleepTimeMilliseconds;
        final Object other$maxSleepTimeMilliseconds = other.maxSleepTimeMilliseconds;
        if (this$maxSleepTimeMilliseconds == null ? other$maxSleepTimeMilliseconds != null : !this$maxSleepTimeMilliseconds.equals(other$maxSleepTimeMilliseconds))
            return false;
        final Object this$maxRetries = this.maxRetries;
        final Object other$maxRetries = other.maxRetries;
        if (this$maxRetries == null ? other$maxRetries != null : !this$maxRetries.equals(other$maxRetries))
            return false;
        final Object this$sessionTimeoutMilliseconds = this.sessionTimeoutMilliseconds;
        final Object other$sessionTimeoutMilliseconds = other.sessionTimeoutMilliseconds;
        if (this$sessionTimeoutMilliseconds == null ? other$sessionTimeoutMilliseconds != null : !this$sessionTimeoutMilliseconds.equals(other$sessionTimeoutMilliseconds))
            return false;
        final Object this$connectionTimeoutMilliseconds = this.connectionTimeoutMilliseconds;
        final Object other$connectionTimeoutMilliseconds = other.connectionTimeoutMilliseconds;
        if (this$connectionTimeoutMilliseconds == null ? other$connectionTimeoutMilliseconds != null : !this$connectionTimeoutMilliseconds.equals(other$connectionTimeoutMilliseconds))
            return false;
        final Object this$serverLists = this.serverLists;
        final Object other$serverLists = other.serverLists;
        if (this$serverLists == null ? other$serverLists != null : !this$serverLists.equals(other$serverLists))
            return false;
        final Object this$namespace = this.namespace;
        final Object other$namespace = other.namespace;
        if (this$namespace == null ? other$namespace != null : !this$namespace.equals(other$namespace))
            return false;
        final Object this$digest = this.digest;
        final Object other$digest = other.digest;
        if (this$digest == null ? other$digest != null : !this$digest.equals(other$digest))
            return false;
        final Object this$instanceRegPath = this.instanceRegPath;
        final Object other$instanceRegPath = other.instanceRegPath;
        if (this$instanceRegPath == null ? other$instanceRegPath != null : !this$instanceRegPath.equals(other$instanceRegPath))
            return false;
        final Object this$instanceHostPatterns = this.instanceHostPatterns;
        final Object other$instanceHostPatterns = other.instanceHostPatterns;
        // The host pattern lists compare by List.equals, so order and duplicates matter: the same
        // patterns in a different order make two instances unequal.
        if (this$instanceHostPatterns == null ? other$instanceHostPatterns != null : !this$instanceHostPatterns.equals(other$instanceHostPatterns))
            return false;
        return true;
    }

    /**
     * Any ZookeeperProperties qualifies here; subclasses override this to narrow equality.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ZookeeperProperties;
    }

    public int hashCode() {
        // 59 is the multiplier and 43 the value used for a null field; an Integer field hashes to
        // its own value.
        final int PRIME = 59;
        int result = 1;
        final Object $baseSleepTimeMilliseconds = this.baseSleepTimeMilliseconds;
        // For a new instance: 1*59+1000 = 1059, then 1059*59+3000 = 65481, then 65481*59+3 =
        // 3863382, and the null session timeout gives 3863382*59+43 = 227939581.
        result = result * PRIME + ($baseSleepTimeMilliseconds == null ? 43 : $baseSleepTimeMilliseconds.hashCode());
        final Object $maxSleepTimeMilliseconds = this.maxSleepTimeMilliseconds;
        result = result * PRIME + ($maxSleepTimeMilliseconds == null ? 43 : $maxSleepTimeMilliseconds.hashCode());
        final Object $maxRetries = this.maxRetries;
        result = result * PRIME + ($maxRetries == null ? 43 : $maxRetries.hashCode());
        final Object $sessionTimeoutMilliseconds = this.sessionTimeoutMilliseconds;
        result = result * PRIME + ($sessionTimeoutMilliseconds == null ? 43 : $sessionTimeoutMilliseconds.hashCode());
        final Object $connectionTimeoutMilliseconds = this.connectionTimeoutMilliseconds;
        // Multiplying again overflows int and wraps: 227939581*59 = 13448435279 wraps to
        // 563533391, and adding 43 for the null connection timeout gives 563533434.
        result = result * PRIME + ($connectionTimeoutMilliseconds == null ? 43 : $connectionTimeoutMilliseconds.hashCode());
        final Object $serverLists = this.serverLists;
        result = result * PRIME + ($serverLists == null ? 43 : $serverLists.hashCode());
        final Object $namespace = this.namespace;
        result = result * PRIME + ($namespace == null ? 43 : $namespace.hashCode());
        final Object $digest = this.digest;
        result = result * PRIME + ($digest == null ? 43 : $digest.hashCode());
        final Object $instanceRegPath = this.instanceRegPath;
        result = result * PRIME + ($instanceRegPath == null ? 43 : $instanceRegPath.hashCode());
        final Object $instanceHostPatterns = this.instanceHostPatterns;
        // The list hash follows List.hashCode, so an empty list contributes 1 rather than the 43
        // used for null.
        result = result * PRIME + ($instanceHostPatterns == null ? 43 : $instanceHostPatterns.hashCode());
        return result;
    }
}
