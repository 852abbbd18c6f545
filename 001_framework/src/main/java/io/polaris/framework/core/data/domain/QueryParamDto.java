/*
 * Holds query parameters as a map and turns its keys into conditions as entries are written. Each
 * put or remove made through the Map methods first updates a raw inner map and then calls
 * resolveKey. resolveKey reads the prefix before the first hyphen (equals, in, like, rlike, llike)
 * and updates the matching derived map of equal, IN or LIKE conditions, while the two sort keys
 * rebuild an ordered list of columns. The derived state can be exported as a parameter map, copied
 * onto a bean, converted into a bean through JSON, or turned into Criteria and OrderBy. The
 * putCondition methods write the derived and raw maps directly, without going through resolveKey.
 */
package io.polaris.framework.core.data.domain;

import io.polaris.core.jdbc.sql.consts.Direction;
import io.polaris.core.jdbc.sql.consts.Operator;
import io.polaris.core.jdbc.sql.query.Criteria;
import io.polaris.core.jdbc.sql.query.Criterion;
import io.polaris.core.jdbc.sql.query.OrderBy;
import io.polaris.core.lang.bean.Beans;
import io.polaris.core.string.StringCases;
import io.polaris.core.string.Strings;
import io.polaris.core.tuple.Tuple2;
import io.polaris.framework.core.transfer.JsonPackets;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

public class QueryParamDto implements Map<String, Object> {

    public static final String MATCH_EQUALS = "equals";
    public static final String MATCH_IN = "in";
    public static final String MATCH_LIKE = "like";
    public static final String MATCH_RLIKE = "rlike";
    public static final String MATCH_LLIKE = "llike";
    /**
     * Input key whose comma-separated value is parsed as sort fields, just like v$orderBy.
     */
    public static final String MATCH_SORT_FIELDS = "__sort_fields";
    /**
     * Output-only key: writeSqlParamToMap stores the joined order text here, and resolveKey does
     * not treat it as a sort key.
     */
    public static final String KEY_SORT_FIELDS = "sort_fields";
    /**
     * Used both as an input sort key in resolveKey and as an output key in writeSqlParamToMap.
     */
    public static final String KEY_ORDER_BY_CLAUSE = "v$orderBy";
    /**
     * Raw entries as written through the Map interface; all Map query methods read from here, not
     * from the derived maps.
     */
    private Map<String, Object> map = new HashMap<>();

    private Map<String, String[]> paramsIn = new HashMap<>();
    private Map<String, String> paramsLike = new HashMap<>();
    private Map<String, Object> paramsEquals = new HashMap<>();
    /**
     * Ordered (column, direction) pairs read by getParamsOrder and toOrderBy; duplicate columns
     * are kept.
     */
    private List<Tuple2<String, String>> paramsOrder = new ArrayList<>();


    public Map<String, Object> map() {
        return this.map;
    }

    /**
     * Called by clear to drop the derived conditions together with the raw map.
     */
    private void clearParams() {
        this.paramsIn.clear();
        this.paramsLike.clear();
        this.paramsEquals.clear();
    }

    private void resolveKey(String key) {
        // Rebuilds the derived state for a single key from its current raw value, so a null or
        // missing value removes the condition; it must run after map has been updated.
        Object value = map.get(key);
        // A sort key replaces the whole order list. Each comma-separated part must end in asc or
        // desc, in any case; the suffix is cut off, the rest goes through
        // StringCases.camelToUnderlineCase, and the part is kept only if isColumnName accepts it.
        // A part such as "name" with no suffix is dropped.
        if ("v$orderBy".equals(key) || QueryParamDto.MATCH_SORT_FIELDS.equals(key)) {
            paramsOrder.clear();
            if (value != null) {
                String[] arr = value.toString().split(",");
                for (String s : arr) {
                    String str = s.trim();
                    String lowerCase = str.toLowerCase();
                    if (lowerCase.endsWith("desc")) {
                        String column = StringCases.camelToUnderlineCase(str.substring(0, str.length() - 4).trim());
                        if (isColumnName(column)) {
                            addOrderParamDesc(column);
                        }
                    }
                    else if (lowerCase.endsWith("asc")) {
                        String column = StringCases.camelToUnderlineCase(str.substring(0, str.length() - 3).trim());
                        if (isColumnName(column)) {
                            addOrderParamAsc(column);
                        }
                    }
                }
            }
            return;
        }
        // Keys with no hyphen, a leading hyphen or a trailing hyphen become plain equality
        // conditions under the full key, e.g. "status" or "-x", and here the value is stored
        // untrimmed.
        int idx = key.indexOf('-');
        if (idx <= 0 || idx >= key.length() - 1) {
            if (value == null) {
                paramsEquals.remove(key);
            } else {
                paramsEquals.put(key, value);
            }
            return;
        }
        // Splits at the first hyphen only, so "like-user-name" gives match like and param
        // user-name.
        final String match = key.substring(0, idx);
        final String param = key.substring(idx + 1);
        switch (match) {
            case MATCH_EQUALS:
                if (value == null) {
                    paramsEquals.remove(param);
                } else {
                    // String values are trimmed; values of any other type are kept as they are.
                    paramsEquals.put(param, value instanceof String ? ((String) value).trim() : value);
                }
                break;
            case MATCH_IN:
                if (value == null) {
                    paramsIn.remove(param);
                } else {
                    // Example: " a, b ,c" becomes [a, b, c], while an empty part in the middle, as
                    // in "a,,b", stays as an empty string.
                    String[] arr = Arrays.stream(value.toString().split(",")).map(String::trim).toArray(String[]::new);
                    paramsIn.put(param, arr);
                }
                break;
            case MATCH_LIKE:
                if (value == null) {
                    paramsLike.remove(param);
                } else {
                    // Example: like-name with " bob " stores %bob%, rlike gives bob% and llike
                    // gives %bob. All three share paramsLike, so the last write for a param wins.
                    paramsLike.put(param, '%' + value.toString().trim() + '%');
                }
                break;
            case MATCH_RLIKE:
                if (value == null) {
                    paramsLike.remove(param);
                } else {
                    paramsLike.put(param, value.toString().trim() + '%');
                }
                break;
            case MATCH_LLIKE:
                if (value == null) {
                    paramsLike.remove(param);
                } else {
                    paramsLike.put(param, '%' + value.toString().trim());
                }
                break;
            // An unknown prefix, as in "from-date", is stored as an equality condition under the
            // whole key, not the part after the hyphen.
            default:
                if (value == null) {
                    paramsEquals.remove(key);
                } else {
                    paramsEquals.put(key, value instanceof String ? ((String) value).trim() : value);
                }
                break;
        }
    }

    /**
     * Accepts only non-empty names made of letters, digits, underscores and dots; any other
     * character, such as a space or a parenthesis, drops that sort part.
     */
    private static boolean isColumnName(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '.') {
                return false;
            }
        }
        return true;
    }

    @Schema(hidden = true)
    public Map<String, String> getParamsLike() {
        return paramsLike;
    }

    @Schema(hidden = true)
    public Map<String, String[]> getParamsIn() {
        return paramsIn;
    }

    @Schema(hidden = true)
    public Map<String, Object> getParamsEquals() {
        return paramsEquals;
    }

    @Schema(hidden = true)
    public String getParamsOrder() {
        // Joins the pairs as "column direction" separated by comma and space, e.g. "create_time
        // desc, id asc"; returns null when no order is set.
        if (!paramsOrder.isEmpty()) {
            StringJoiner joiner = new StringJoiner(", ");
            for (Tuple2<String, String> tuple : paramsOrder) {
                joiner.add(tuple.getFirst() + " " + tuple.getSecond());
            }
            return joiner.toString();
        }
        return null;
    }

    @Schema(hidden = true)
    public Map<String, Object> getSqlParamMap() {
        Map<String, Object> sqlParamMap = new HashMap<>();
        writeSqlParamToMap(sqlParamMap);
        return sqlParamMap;
    }

    public <T> T writeSqlParamToBean(T bean) {
        // Each put goes through the view returned by Beans.newBeanMap; any put that throws is
        // skipped silently, so only what that view accepts is copied.
        writeSqlParamToMap(Beans.newBeanMap(bean));
        return bean;
    }

    public <T> T getSqlParamBean(Class<T> type) {
        // Round-trips the parameter map through JsonPackets to build an instance of the given
        // type.
        return JsonPackets.serialize(getSqlParamMap()).to(type);
    }

    private <T> Map<String, Object> writeSqlParamToMap(Map<String, Object> map) {
        // Writes equal, then IN, then LIKE entries, so a param found in more than one derived map
        // ends with its LIKE value. Each put is guarded on its own, so one rejected entry does not
        // stop the rest.
        paramsEquals.forEach((k, v) -> {
            try {
                map.put(k, v);
            } catch (Exception ignored) {
            }
        });
        paramsIn.forEach((k, v) -> {
            try {
                map.put(k, v);
            } catch (Exception ignored) {
            }
        });
        paramsLike.forEach((k, v) -> {
            try {
                map.put(k, v);
            } catch (Exception ignored) {
            }
        });
        // The same order text is stored under both KEY_ORDER_BY_CLAUSE and KEY_SORT_FIELDS.
        String order = getParamsOrder();
        if (order != null) {
            try {
                map.put(QueryParamDto.KEY_ORDER_BY_CLAUSE, order);
            } catch (Exception ignored) {
            }
            try {
                map.put(QueryParamDto.KEY_SORT_FIELDS, order);
            } catch (Exception ignored) {
            }
        }
        return map;
    }

    public Criteria toCriteria() {
        // Adds one sub-criteria per condition: equal first, then IN with the string array, then
        // LIKE with its wildcard pattern already applied.
        Criteria criteria = Criteria.newCriteria();

        paramsEquals.forEach((k, v) -> {
            criteria.addSubset(Criteria.newCriteria()
                    .field(k)
                    .criterion(Criterion.newCriterion().operator(Operator.EQ).value(v))
            );
        });
        paramsIn.forEach((k, v) -> {
            criteria.addSubset(Criteria.newCriteria()
                    .field(k)
                    .criterion(Criterion.newCriterion().operator(Operator.IN).value(v))
            );
        });
        paramsLike.forEach((k, v) -> {
            criteria.addSubset(Criteria.newCriteria()
                    .field(k)
                    .criterion(Criterion.newCriterion().operator(Operator.LIKE).value(v))
            );
        });
        return criteria;
    }

    public OrderBy toOrderBy() {
        // The direction text is only ever asc or desc, because only addOrderParamAsc and
        // addOrderParamDesc fill paramsOrder; an empty list gives an empty OrderBy.
        OrderBy orderBy = OrderBy.newOrderBy();
        if (!paramsOrder.isEmpty()) {
            for (Tuple2<String, String> tuple : paramsOrder) {
                orderBy.by(Direction.parse(tuple.getSecond()), tuple.getFirst());
            }
        }
        return orderBy;
    }

    public void putConditionLike(String param, String value) {
        // Sets the pattern and the raw like- entry directly, without resolveKey; unlike a put of
        // the same key, the value is not trimmed here.
        paramsLike.put(param, '%' + value + '%');
        map.put(MATCH_LIKE + '-' + param, value);
    }

    public void putConditionLeftLike(String param, String value) {
        paramsLike.put(param, '%' + value);
        map.put(MATCH_LLIKE + '-' + param, value);
    }

    public void putConditionRightLike(String param, String value) {
        paramsLike.put(param, value + '%');
        map.put(MATCH_RLIKE + '-' + param, value);
    }

    public void putConditionIn(String param, String[] value) {
        // Keeps the array as given and stores a comma-joined copy in the raw map.
        paramsIn.put(param, value);
        map.put(MATCH_IN + '-' + param, Strings.join(",", value));
    }

    public void putConditionIn(String param, List<String> value) {
        String[] array = value.toArray(new String[0]);
        paramsIn.put(param, array);
        map.put(MATCH_IN + '-' + param, Strings.join(",", array));
    }

    public void putConditionEqual(String param, Object value) {
        paramsEquals.put(param, value);
        map.put(MATCH_EQUALS + '-' + param, value);
    }

    public void removeCondition(String param) {
        // Removes every prefixed raw key and the bare key for param; order entries for the same
        // column are kept and need removeOrderParam.
        paramsLike.remove(param);
        paramsIn.remove(param);
        paramsEquals.remove(param);
        map.remove(MATCH_LIKE + '-' + param);
        map.remove(MATCH_RLIKE + '-' + param);
        map.remove(MATCH_LLIKE + '-' + param);
        map.remove(MATCH_IN + '-' + param);
        map.remove(MATCH_EQUALS + '-' + param);
        map.remove(param);
    }

    public void addOrderParamAsc(String param) {
        paramsOrder.add(Tuple2.of(param, "asc"));
    }

    public void addOrderParamDesc(String param) {
        paramsOrder.add(Tuple2.of(param, "desc"));
    }

    public void removeOrderParam(String param) {
        // Walks backwards so that removing an element does not shift the indexes still to be
        // visited; every pair for the column is removed.
        for (int i = paramsOrder.size() - 1; i >= 0; i--) {
            Tuple2<String, String> tuple = paramsOrder.get(i);
            if (tuple.getFirst().equals(param)) {
                paramsOrder.remove(i);
            }
        }
    }


    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public Object get(Object key) {
        return map.get(key);
    }

    @Override
    public Object put(String key, Object value) {
        // Stores the value first so that resolveKey sees it; the previous raw value is returned,
        // as the Map contract requires.
        Object old = map.put(key, value);
        resolveKey(key);
        return old;
    }

    @Override
    public Object remove(Object key) {
        // A null key throws NullPointerException from key.toString() after the raw map has been
        // updated.
        Object removed = map.remove(key);
        resolveKey(key.toString());
        return removed;
    }

    @Override
    public void putAll(Map<? extends String, ?> m) {
        // Each entry goes through put, so every key is resolved in the iteration order of the
        // argument map.
        for (Entry<? extends String, ?> entry : m.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void clear() {
        map.clear();
        clearParams();
    }

    @Override
    public Set<String> keySet() {
        // keySet, values and entrySet expose views of the raw map, and changes made through them
        // bypass resolveKey, so the derived maps no longer match.
        return map.keySet();
    }

    @Override
    public Collection<Object> values() {
        return map.values();
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        return map.entrySet();
    }


}
