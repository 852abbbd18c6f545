/*
 * Holds RPC settings that Spring Boot binds: server and client logging switches, client-side and
 * server-side auth flags, and an open-API reporting flag. readCompatibleProperties forwards to the
 * server and client parts. The server part turns the comma-separated extraAppIds into a cached
 * set. extraAppIdSet() builds that set lazily if it was never parsed.
 */
package io.polaris.framework.core.context.env.properties;

import io.polaris.core.string.Strings;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import org.springframework.boot.context.properties.NestedConfigurationProperty;

@Data
public class Rpc implements CompatibleProperties {
    private boolean reportOpenApi= true;
    @NestedConfigurationProperty
    private Server server = new Server();
    @NestedConfigurationProperty
    private Client client = new Client();
    @NestedConfigurationProperty
    private Auth auth = new Auth();

    @Override
    public void readCompatibleProperties() {
        this.server.readCompatibleProperties();
        this.client.readCompatibleProperties();
    }

    @Data
    public static class Server {
        private boolean enableInactiveService = false;
        private Map<String, Boolean> log = new HashMap<>();
        private Boolean logDefault = true;
        private String extraAppIds;
        /**
         * No Lombok accessors, so the set is not bound as a property and is reached only through
         * extraAppIdSet().
         */
        @Getter(AccessLevel.NONE)
        @Setter(AccessLevel.NONE)
        private Set<String> extraAppIdSet;

        public void readCompatibleProperties() {
            resolveExtraProperties();
        }

        // Splits the comma-separated extraAppIds into an unmodifiable set
        private void resolveExtraProperties() {
            if (Strings.isNotBlank(this.extraAppIds)) {
                Set<String> set = new HashSet<>();
                // Pieces are kept untrimmed and the set drops duplicates: "a, b,a" gives "a" and "
                // b", while "a,,b" also adds an empty string.
                for (String s : extraAppIds.split(",")) {
                    set.add(s);
                }
                this.extraAppIdSet = Collections.unmodifiableSet(set);
            } else {
                // Null or blank input yields an empty set, never null.
                this.extraAppIdSet = Collections.emptySet();
            }
        }
        public Set<String> extraAppIdSet() {
            // Null means never resolved; once set, later calls return the cached set even if
            // setExtraAppIds changed the string.
            if (extraAppIdSet == null) {
                resolveExtraProperties();
            }
            return extraAppIdSet;
        }

    }

    @Data
    public static class Client {
        private Map<String,Boolean> log = new HashMap<>();
        /**
         * Client logging defaults to off, while the server default is on.
         */
        private Boolean logDefault = false;
        public void readCompatibleProperties() {
        }
    }

    @Data
    public static class Auth {
        /**
         * Auth's own Client and Server hold only auth flags, each false by default.
         */
        private Client client = new Client();
        private Server server = new Server();
        @Data
        public static class Client {
            private boolean session = false;
            private boolean appToApp = false;
            private boolean appToRpc = false;
            private boolean rpcToRpc = false;
        }

        @Data
        public static class Server {
            private boolean session = false;
            private boolean appToApp = false;
            private boolean appToRpc = false;
            private boolean rpcToRpc = false;
        }
    }
}
