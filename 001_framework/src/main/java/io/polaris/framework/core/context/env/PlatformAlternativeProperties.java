/*
 * Keeps a process-wide registry of property-name mappings and uses it to widen the set of names a
 * property lookup should consider. Fixed values pin a name to a value, alternatives map one origin
 * name to substitute names, and aliases join names into symmetric groups. The prefix forms of
 * alternatives and aliases apply to name prefixes and carry the rest of the name over.
 * Registration calls fill the maps, the getters answer per-name queries, and
 * predicatePropertyNames derives all related names from a set of candidates.
 */
package io.polaris.framework.core.context.env;

import io.polaris.core.tuple.Tuple2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;

/**
 * 属性名备选
 *
 */
public class PlatformAlternativeProperties {
    private static final PlatformAlternativeProperties instance = new PlatformAlternativeProperties();
    /**
     * Maps each origin name to its alternatives, one entry per origin.
     */
    private final Map<String, Alternative> alternatives = new ConcurrentHashMap<>();
    /**
     * Insertion-ordered, which decides ties between equally long prefixes in
     * getPrefixAlternatives.
     */
    private final Map<String, Alternative> prefixAlternatives = new LinkedHashMap<>();
    private final Map<String, String> fixedValues = new ConcurrentHashMap<>();

    /**
     * Each name maps to the shared Alias group it belongs to, so every member of a group points at
     * the same object.
     */
    private final Map<String, Alias> aliases = new ConcurrentHashMap<>();
    private final Map<String, Alias> prefixAliases = new ConcurrentHashMap<>();
    /**
     * Holds each distinct prefix group once, so getPrefixAliases can scan groups instead of names.
     */
    private final Set<Alias> allPrefixAliases = Collections.newSetFromMap(new ConcurrentHashMap<>());


    private PlatformAlternativeProperties() {
    }

    public static PlatformAlternativeProperties instance() {
        return instance;
    }

    public void fixed(String name, String value) {
        this.fixedValues.put(name, value);
    }

    public String getFixedValue(String name) {
        return this.fixedValues.get(name);
    }

    public Set<String> getAlternatives(String name) {
        Alternative alternative = this.alternatives.get(name);
        if (alternative != null && alternative.alternativeNames != null) {
            return Collections.unmodifiableSet(alternative.alternativeNames);
        } else {
            return null;
        }
    }

    /**
     * Returns the longest registered origin prefix that name starts with, paired with its
     * alternatives, or null if none matches. Matching is plain startsWith, without the
     * segment-boundary check used for aliases. Example: origins a.b and a.b.c with name a.b.c.d
     * yield a.b.c. When two prefixes have equal length, the first inserted wins.
     */
    public Tuple2<String, Set<String>> getPrefixAlternatives(String name) {
        Iterator<Map.Entry<String, Alternative>> iter = prefixAlternatives.entrySet().iterator();
        Tuple2<String, Set<String>> candidate = null;
        while (iter.hasNext()) {
            Map.Entry<String, Alternative> next = iter.next();
            Alternative value = next.getValue();
            if (CollectionUtils.isEmpty(value.alternativeNames)) {
                continue;
            }
            if (!name.startsWith(value.originName)) {
                continue;
            }
            if (candidate == null) {
                candidate = Tuple2.of(value.originName, Collections.unmodifiableSet(value.alternativeNames));
                continue;
            }
            int r = Integer.compare(candidate.getFirst().length(), value.originName.length());
            if (r < 0) {
                candidate = Tuple2.of(value.originName, Collections.unmodifiableSet(value.alternativeNames));
            }
        }
        return candidate;
    }

    /**
     * Returns the other members of the name's group, excluding the name itself, or null when the
     * name is in no group.
     */
    public Set<String> getAliases(String name) {
        Alias alias = this.aliases.get(name);
        if (alias == null) {
            return null;
        }
        return alias.getAliasNames(name);
    }

    /**
     * Scans every prefix group with at least two members and keeps the longest member that matches
     * name at a segment boundary, returning it with the rest of its group. Example: group {a.b,
     * x.y} with name a.b.c gives (a.b, {x.y}), while name a.bc matches nothing and gives null.
     */
    public Tuple2<String, Set<String>> getPrefixAliases(String name) {
        prefixAliases.entrySet().iterator();
        Tuple2<String, Set<String>> candidate = null;
        for (Alias alias : allPrefixAliases) {
            if (alias.aliasNames.size() > 1) {
                for (String prefix : alias.aliasNames) {
                    if (startsWithPrefix(name, prefix)) {
                        if (candidate == null) {
                            candidate = Tuple2.of(prefix, alias.getAliasNames(prefix));
                            continue;
                        }
                        int r = Integer.compare(candidate.getFirst().length(), prefix.length());
                        if (r < 0) {
                            candidate = Tuple2.of(prefix, alias.getAliasNames(prefix));
                        }
                    }
                }
            }
        }
        return candidate;
    }


    /**
     * Adds to any existing alternatives for the name. A call with no alternatives still creates an
     * empty entry.
     */
    public void alternate(String name, String... alternatives) {
        this.alternatives.computeIfAbsent(name, k -> new Alternative(name)).add(alternatives);
    }

    public void alternatePrefix(String name, String... alternatives) {
        this.prefixAlternatives.computeIfAbsent(name, k -> new Alternative(name)).add(alternatives);
    }


    /**
     * Merges the names into at most one existing group, or creates a group if none of them has
     * one. Example: alias(a,b) then alias(b,c) yields one group {a,b,c}. After alias(d,e),
     * alias(a,d) throws, because a and d belong to two groups.
     */
    public void alias(String... names) {
        // Groups compare by content, so several names from one group collapse to a single entry
        // here.
        Set<Alias> existAliases = new HashSet<>();
        for (String name : names) {
            Alias alias = aliases.get(name);
            if (alias != null) {
                existAliases.add(alias);
            }
        }
        int size = existAliases.size();
        if (size > 1) {
            throw new IllegalArgumentException("存在多个别名组，请确认配置冲突或顺序：" + Arrays.toString(existAliases.toArray(new Alias[0])));
        } else if (size == 0) {
            Alias alias = new Alias(names);
            for (String name : names) {
                aliases.put(name, alias);
            }
        } else {
            Alias alias = existAliases.iterator().next();
            alias.add(names);
            for (String name : names) {
                aliases.put(name, alias);
            }
        }
    }

    /**
     * Same merge rules as alias, kept in separate maps. Only a newly created group is added to
     * allPrefixAliases, since a merged group is already there.
     */
    public void aliasPrefix(String... names) {
        Set<Alias> existAliases = new HashSet<>();
        for (String name : names) {
            Alias alias = prefixAliases.get(name);
            if (alias != null) {
                existAliases.add(alias);
            }
        }
        int size = existAliases.size();
        if (size > 1) {
            throw new IllegalArgumentException("存在多个别名组，请确认配置冲突或顺序：" + Arrays.toString(existAliases.toArray(new Alias[0])));
        } else if (size == 0) {
            Alias alias = new Alias(names);
            for (String name : names) {
                prefixAliases.put(name, alias);
            }
            allPrefixAliases.add(alias);
        } else {
            Alias alias = existAliases.iterator().next();
            alias.add(names);
            for (String name : names) {
                prefixAliases.put(name, alias);
            }
        }
    }


    /**
     * Builds an ordered, duplicate-free list of extra names to consult for the given candidates,
     * in this order: every fixed name; each origin whose alternatives include a candidate;
     * candidates rewritten from an alternative prefix to its origin prefix; every member of an
     * alias group that contains a candidate; and each candidate re-prefixed with every member of a
     * matching prefix-alias group.
     */
    public String[] predicatePropertyNames(Set<String> candidateNames) {
        Set<String> names = new LinkedHashSet<>();
        names.addAll(fixedValues.keySet());
        if (!alternatives.isEmpty()) {
            alternatives.forEach((k, v) -> {
                Set<String> set = v.alternativeNames;
                if (set != null) {
                    if (set.stream().anyMatch(s -> candidateNames.contains(s))) {
                        names.add(v.originName);
                    }
                }
            });
        }
        if (!prefixAlternatives.isEmpty()) {
            // Example: alternatePrefix(new., old.) with candidate old.x adds new.x.
            candidateNames.stream().forEach(s -> {
                prefixAlternatives.forEach((k, v) -> {
                    if (v.alternativeNames == null) return;
                    for (String prefix : v.alternativeNames) {
                        if (s.startsWith(prefix)) {
                            names.add(v.originName + s.substring(prefix.length()));
                        }
                    }
                });
            });
        }
        if (!aliases.isEmpty()) {
            aliases.forEach((k, v) -> {
                if (v.aliasNames.stream().anyMatch(s -> candidateNames.contains(s))) {
                    names.addAll(v.aliasNames);
                }
            });
        }
        if (!prefixAliases.isEmpty()) {
            // Example: aliasPrefix(a.b, c.d) with candidate a.b.x adds both a.b.x and c.d.x, since
            // the group includes the matched prefix itself.
            candidateNames.stream().forEach(s -> {
                this.prefixAliases.forEach((k, v) -> {
                    if (startsWithPrefix(s, k)) {
                        for (String alias : v.aliasNames) {
                            names.add(alias + s.substring(k.length()));
                        }
                    }
                });
            });
        }
        return names.toArray(new String[0]);
    }

    /**
     * A prefix alias matches the whole name or ends where a '.' or '[' follows it.
     */
    private static boolean startsWithPrefix(String name, String prefix) {
        return name.startsWith(prefix) && (name.length() == prefix.length() || prefix.endsWith(".")
                || name.charAt(prefix.length()) == '.' || name.charAt(prefix.length()) == '[');
    }

    static class Alias {
        private Set<String> aliasNames = Collections.newSetFromMap(new ConcurrentHashMap<>());

        public Alias(String... names) {
            add(names);
        }

        public void add(String... names) {
            for (String name : names) {
                this.aliasNames.add(name);
            }
        }

        /**
         * Copies the group, minus the given name, into a new read-only set, so later additions to
         * the group do not show in it.
         */
        public Set<String> getAliasNames(String name) {
            return Collections.unmodifiableSet(aliasNames
                    .parallelStream()
                    .filter(v -> !Objects.equals(v, name))
                    .collect(Collectors.toSet())
            );
        }

        @Override
        public String toString() {
            StringJoiner joiner = new StringJoiner(",", "{", "}");
            for (String name : aliasNames) {
                joiner.add(name);
            }
            return joiner.toString();
        }

        /**
         * Equality and hash follow the member names, so adding names to a group changes both.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Alias alias = (Alias) o;
            if (aliasNames.size() != alias.aliasNames.size()) {
                return false;
            }
            if (!aliasNames.containsAll(alias.aliasNames)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return Objects.hash(aliasNames);
        }
    }

    /**
     * alternativeNames stays null until add receives at least one name, which is why readers test
     * it for null.
     */
    static class Alternative {
        private final String originName;
        private Set<String> alternativeNames;

        public Alternative(String originName) {
            this.originName = originName;
        }

        public void add(String... alternatives) {
            if (alternatives.length == 0) {
                return;
            }
            if (this.alternativeNames == null) {
                this.alternativeNames = Collections.newSetFromMap(new ConcurrentHashMap<>());
            }
            for (String alternative : alternatives) {
                this.alternativeNames.add(alternative);
            }
        }
    }


}
