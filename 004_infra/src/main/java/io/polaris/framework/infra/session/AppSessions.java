/*
 * Keeps the current user's session on the calling thread, backed by JSON copies in Redis, and
 * turns it into audit fields and data-permission SQL fragments. A session is found through the RPC
 * "SID" attachment, read from Redis once, then cached in a thread-local until clear() runs.
 * Creating a session writes the JSON with a TTL and records the id in a per-user hash that later
 * logins and renewals prune. Permission SQL is built from cached menu and role data, with ${name}
 * placeholders filled from session values. Every per-thread value here is only released by
 * clear(), so each pooled thread must call it when a request ends.
 */
package io.polaris.framework.infra.session;

import io.polaris.core.annotation.Internal;
import io.polaris.core.regex.Patterns;
import io.polaris.core.string.Strings;
import io.polaris.core.time.Dates;
import io.polaris.core.tuple.Tuple2;
import io.polaris.core.tuple.Tuples;
import io.polaris.core.ulid.UlidCreator;
import io.polaris.framework.core.cache.INativeCache;
import io.polaris.framework.core.data.consts.YesNo;
import io.polaris.framework.core.err.PlatformException;
import io.polaris.framework.core.rpc.RpcAttachments;
import io.polaris.framework.core.session.Sessions;
import io.polaris.framework.core.sql.ISql;
import io.polaris.framework.core.transfer.JsonPacket;
import io.polaris.framework.core.transfer.JsonPackets;
import io.polaris.framework.infra.cache.BrmCaches;
import io.polaris.framework.infra.cache.BrmRedisKeys;
import io.polaris.framework.infra.cache.model.CacheBchVo;
import io.polaris.framework.infra.cache.model.CacheMenuDataVo;
import io.polaris.framework.infra.cache.model.CacheMenuRoleDataVo;
import io.polaris.framework.infra.cache.model.CacheUserVo;
import io.polaris.framework.infra.entity.CreateDateRecordable;
import io.polaris.framework.infra.entity.CreateUserNameRecordable;
import io.polaris.framework.infra.entity.CreateUserRealNameRecordable;
import io.polaris.framework.infra.entity.CreateUserRecordable;
import io.polaris.framework.infra.entity.ICreatable;
import io.polaris.framework.infra.entity.IUpdatable;
import io.polaris.framework.infra.entity.UpdateDateRecordable;
import io.polaris.framework.infra.entity.UpdateUserNameRecordable;
import io.polaris.framework.infra.entity.UpdateUserRealNameRecordable;
import io.polaris.framework.infra.entity.UpdateUserRecordable;
import io.polaris.framework.infra.redis.RedisTemplates;
import io.polaris.framework.redis.client.template.RedisPoolTemplate;
import io.polaris.json.Jacksons;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppSessions {
    private static final Logger log = LoggerFactory.getLogger(AppSessions.class);
    /**
     * Seconds-to-live given to a new session key in Redis.
     */
    public static final int SESSION_SECONDS = 3600;
    /**
     * A session is extended only when its remaining TTL falls below this many seconds.
     */
    public static final int SESSION_RENEWAL_THRESHOLD = 1200;
    /**
     * TTL set on renewal: a session with 1000 seconds left is reset to 2400, not back to
     * SESSION_SECONDS.
     */
    public static final int SESSION_RENEWAL_SECONDS = 2400;

    /**
     * Pairs the session id with the loaded session, so getSession(String) can skip Redis when
     * asked for the id already on this thread; the second element may be null after a failed
     * lookup.
     */
    private static final ThreadLocal<Tuple2<String, AppSession>> SESSION_LOCAL = new ThreadLocal<>();
    /**
     * Per-thread cache of the finished permission SQL map, empty maps included, so the menu and
     * role lookup runs once per thread until clear().
     */
    private static final ThreadLocal<Map<String, String>> PERMISSION_SQL_LOCAL = new ThreadLocal<>();
    /**
     * Per-thread extra placeholder values for permission SQL; the map is created on first set and
     * dropped when its last key is removed.
     */
    private static final ThreadLocal<Map<String, Object>> PERMISSION_PARAM_LOCAL = new ThreadLocal<>();

    /**
     * Replaces whatever session the thread holds, keyed by the session's own id; nothing is
     * written to Redis.
     */
    @Internal
    public static void mockSession(AppSession session) {
        // 虚拟登录
        SESSION_LOCAL.set(Tuples.of(session.getSessionId(), session));
    }

    /**
     * Must run at the end of each unit of work on a pooled thread, or the next task on that thread
     * would see this user's session and permission data.
     */
    public static void clear() {
        SESSION_LOCAL.remove();
        PERMISSION_SQL_LOCAL.remove();
        PERMISSION_PARAM_LOCAL.remove();
    }

    /**
     * Runs the task as the given user, and the finally clears all three thread-locals, including
     * any permission params or session the thread held before the call. With a null session the
     * task runs on whatever the thread already has and nothing is cleared.
     */
    public static void doWith(AppSession session, Runnable runnable) {
        if (session != null) {
            try {
                AppSessions.mockSession(session);
                runnable.run();
            } finally {
                AppSessions.clear();
            }
        } else {
            runnable.run();
        }
    }

    /**
     * Same as the Runnable form but returns the supplier's result; the clear in finally still runs
     * if the supplier throws.
     */
    public static <T> T doWith(AppSession session, Supplier<T> supplier) {
        if (session != null) {
            try {
                AppSessions.mockSession(session);
                return supplier.get();
            } finally {
                AppSessions.clear();
            }
        } else {
            return supplier.get();
        }
    }

    @Nullable
    public static String getSessionUserName() {
        return Optional.ofNullable(getSession()).map(AppSession::getUserName).orElse(null);
    }

    @Nullable
    public static String getSessionTenantId() {
        return Optional.ofNullable(getSession()).map(AppSession::getTenantId).orElse(null);
    }

    /**
     * Returns 0 both when there is no session and when the session's user id is null, so callers
     * can't tell these apart.
     */
    @Nonnull
    public static Long getSessionUserId() {
        return Optional.ofNullable(getSession()).map(AppSession::getUserId).orElse(0L);
    }

    public static void fillCreatable(Object creatable) {
        fillCreatable(creatable, null);
    }

    /**
     * Stamps creator fields from the session and the create date, then always passes on to
     * fillUpdatable with the same date. When now is null and a create date is made here, the
     * reassigned now is handed on, so create and update dates come out identical.
     */
    public static void fillCreatable(Object creatable, Date now) {
        if (creatable instanceof ICreatable) {
            AppSession session = getSession();
            // Without a session only the date fields are filled; user fields keep their current
            // values.
            if (session != null) {
                if (creatable instanceof CreateUserRecordable) {
                    ((CreateUserRecordable) creatable).setCreateUser(session.getUserId());
                }
                if (creatable instanceof CreateUserNameRecordable) {
                    ((CreateUserNameRecordable) creatable).setCreateUserName(session.getUserName());
                }
                if (creatable instanceof CreateUserRealNameRecordable) {
                    ((CreateUserRealNameRecordable) creatable).setCreateUserRealName(session.getUserRealName());
                }
            }
            if (creatable instanceof CreateDateRecordable) {
                now = now != null ? now : new Date();
                ((CreateDateRecordable) creatable).setCreateDate(now);
            }
        }
        // Runs even for objects that are not ICreatable, so an updatable-only object still gets
        // its update fields.
        fillUpdatable(creatable, now);
    }

    public static void fillUpdatable(Object updatable) {
        fillUpdatable(updatable, null);
    }

    /**
     * Overwrites update user fields and the update date unconditionally; a null now means the
     * current time.
     */
    public static void fillUpdatable(Object updatable, Date now) {
        if (updatable instanceof IUpdatable) {
            AppSession session = getSession();
            if (session != null) {
                if (updatable instanceof UpdateUserRecordable) {
                    ((UpdateUserRecordable) updatable).setUpdateUser(session.getUserId());
                }
                if (updatable instanceof UpdateUserNameRecordable) {
                    ((UpdateUserNameRecordable) updatable).setUpdateUserName(session.getUserName());
                }
                if (updatable instanceof UpdateUserRealNameRecordable) {
                    ((UpdateUserRealNameRecordable) updatable).setUpdateUserRealName(session.getUserRealName());
                }
            }
            if (updatable instanceof UpdateDateRecordable) {
                now = now != null ? now : new Date();
                ((UpdateDateRecordable) updatable).setUpdateDate(now);
            }
        }
    }

    public static void fillCreatableIfAbsent(Object creatable) {
        fillCreatableIfAbsent(creatable, null);
    }

    /**
     * Like fillCreatable but sets each field only while it is null, so values already given by the
     * caller survive; a date made here is passed on to the update fields.
     */
    public static void fillCreatableIfAbsent(Object creatable, Date now) {
        if (creatable instanceof ICreatable) {
            AppSession session = getSession();
            if (session != null) {
                if (creatable instanceof CreateUserRecordable) {
                    if (((CreateUserRecordable) creatable).getCreateUser() == null) {
                        ((CreateUserRecordable) creatable).setCreateUser(session.getUserId());
                    }
                }
                if (creatable instanceof CreateUserNameRecordable) {
                    if (((CreateUserNameRecordable) creatable).getCreateUserName() == null) {
                        ((CreateUserNameRecordable) creatable).setCreateUserName(session.getUserName());
                    }
                }
                if (creatable instanceof CreateUserRealNameRecordable) {
                    if (((CreateUserRealNameRecordable) creatable).getCreateUserRealName() == null) {
                        ((CreateUserRealNameRecordable) creatable).setCreateUserRealName(session.getUserRealName());
                    }
                }
            }
            if (creatable instanceof CreateDateRecordable) {
                if (((CreateDateRecordable) creatable).getCreateDate() == null) {
                    now = now != null ? now : new Date();
                    ((CreateDateRecordable) creatable).setCreateDate(now);
                }
            }
        }
        fillUpdatableIfAbsent(creatable, now);
    }

    public static void fillUpdatableIfAbsent(Object updatable) {
        fillUpdatableIfAbsent(updatable, null);
    }

    /**
     * Fills only update fields that are still null; a caller-set update date or user is kept.
     */
    public static void fillUpdatableIfAbsent(Object updatable, Date now) {
        if (updatable instanceof IUpdatable) {
            AppSession session = getSession();
            if (session != null) {
                if (updatable instanceof UpdateUserRecordable) {
                    if (((UpdateUserRecordable) updatable).getUpdateUser() == null) {
                        ((UpdateUserRecordable) updatable).setUpdateUser(session.getUserId());
                    }
                }
                if (updatable instanceof UpdateUserNameRecordable) {
                    if (((UpdateUserNameRecordable) updatable).getUpdateUserName() == null) {
                        ((UpdateUserNameRecordable) updatable).setUpdateUserName(session.getUserName());
                    }
                }
                if (updatable instanceof UpdateUserRealNameRecordable) {
                    if (((UpdateUserRealNameRecordable) updatable).getUpdateUserRealName() == null) {
                        ((UpdateUserRealNameRecordable) updatable).setUpdateUserRealName(session.getUserRealName());
                    }
                }
            }
            if (updatable instanceof UpdateDateRecordable) {
                if (((UpdateDateRecordable) updatable).getUpdateDate() == null) {
                    now = now != null ? now : new Date();
                    ((UpdateDateRecordable) updatable).setUpdateDate(now);
                }
            }
        }
    }

    /**
     * Checks only that a session id can be found, first in the RPC attachment, then from the RPC
     * session service when it reports Dubbo; it never loads the session, so it may return true for
     * an expired id.
     */
    public static boolean hasSession() {
        String sid = Objects.toString(RpcAttachments.getReceivedRequest("SID"), null);
        if (Strings.isBlank(sid)) {
            sid = Sessions.getRpcSessionService().optional()
                    .map(o -> o.isDubbo() ? o.getSid() : null).orElse(null);
        }
        return Strings.isNotBlank(sid);
    }

    /**
     * Looks the user up in the cache by the session's user name; null when no session, and
     * whatever the cache returns otherwise.
     */
    public static CacheUserVo getCurrentUserVo() {
        AppSession session = AppSessions.getSession();
        if (session == null) {
            return null;
        }
        return BrmCaches.getUser(session.getUserName());
    }

    /**
     * Looks up the user's branch record in the cache by the session's branch code.
     */
    public static CacheBchVo getCurrentBchVo() {
        AppSession session = AppSessions.getSession();
        if (session == null) {
            return null;
        }
        return BrmCaches.getBch(session.getUserBch());
    }

    /**
     * A thread-local hit only counts when its id equals sessionId; otherwise the JSON is read and
     * parsed from Redis on every call and is not stored on the thread.
     */
    public static AppSession getSession(String sessionId) {
        Tuple2<String, AppSession> tuple = SESSION_LOCAL.get();
        if (tuple != null && Objects.equals(tuple.getFirst(), sessionId)) {
            return tuple.getSecond();
        }
        String redisKey = BrmRedisKeys.buildSidKey(sessionId);
        String json = RedisTemplates.getCommonTemplate().get(redisKey);
        if (json != null) {
            return Jacksons.toJavaObject(json, AppSession.class);
        }
        return null;
    }

    /**
     * The thread-local wins regardless of which SID the current request carries; mockSession and
     * doWith rely on this.
     */
    public static AppSession getSession() {
        Tuple2<String, AppSession> tuple = SESSION_LOCAL.get();
        if (tuple != null) {
            return tuple.getSecond();
        }
        String sid = Objects.toString(RpcAttachments.getReceivedRequest("SID"), null);
        if (Strings.isBlank(sid)) {
            return null;
        }
        // Even a null result is cached with its sid, so an expired or unknown id costs one Redis
        // read per thread and later calls return null until clear().
        AppSession session = getSession(sid);
        SESSION_LOCAL.set(Tuple2.of(sid, session));
        return session;
    }

    /**
     * Returns null both when there is no session and when the mapper itself yields null.
     */
    public static <T> T getSession(Function<AppSession, T> mapper) {
        AppSession session = getSession();
        if (session == null) {
            return null;
        }
        return mapper.apply(session);
    }

    public static Optional<AppSession> getSessionOptional() {
        return Optional.ofNullable(getSession());
    }

    public static <T> Optional<T> getSessionOptional(Function<AppSession, T> mapper) {
        AppSession session = getSession();
        if (session == null) {
            return Optional.empty();
        }
        return Optional.ofNullable(mapper.apply(session));
    }

    /**
     * Throws SessionException when no session is on the thread or in Redis, for callers that
     * cannot run anonymously.
     */
    public static AppSession getRequiredSession() {
        AppSession appSession = getSession();
        if (appSession == null) {
            throw new SessionException("当前会话不存在或已失效");
        }
        return appSession;
    }

    /**
     * ULID strings sort by creation time, so newer session ids order after older ones.
     */
    public static String createSessionId() {
        return UlidCreator.getUlid().toString();
    }

    /**
     * Single-session control is switched on when the session's control flag matches YesNo.Yes.
     */
    public static void createSession(AppSession session) {
        String sessionId = session.getSessionId();
        String jsonData = Jacksons.toJsonString(session);
        String tenantId = session.getTenantId();
        String sessionCtrl = session.getSessionCtrl();
        String userName = session.getUserName();
        boolean checkSingleSession = YesNo.Yes.is(sessionCtrl);
        createSession(sessionId, jsonData, tenantId, userName, checkSingleSession);
    }

    /**
     * The key is written and then given its TTL in two separate calls, and the user's session hash
     * is updated afterwards; any failure in these steps is rethrown as SessionException.
     */
    private static void createSession(String sessionId, String jsonData, String tenantId, String userName, boolean checkSingleSession) {
        try {
            String redisKey = BrmRedisKeys.buildSidKey(sessionId);
            RedisTemplates.getCommonTemplate().set(redisKey, jsonData);
            RedisTemplates.getCommonTemplate().expire(redisKey, SESSION_SECONDS);
            keepSessionExtension(tenantId, userName, sessionId, checkSingleSession);
        } catch (Exception e) {
            throw SessionException.of(e);
        }
    }

    // 登记用户会话。单会话控制时删除同账号的其它会话，否则从sids中清理已失效的sessionId
    private static void keepSessionExtension(String tenantId, String userName, String sessionId, boolean checkSingleSession) {
        RedisPoolTemplate commonRedis = RedisTemplates.getCommonTemplate();
        // A hash per tenant and user, mapping each session id to its login time as yyyy-MM-dd
        // HH:mm:ss text.
        String userSidsKey = BrmRedisKeys.buildSessionAuthcKey(tenantId, userName);
        commonRedis.hset(userSidsKey, sessionId, Dates.YYYY_MM_DD_HH_MM_SS.format(LocalDateTime.now()));
        // Read after the hset, so the map always holds the new session, which both branches skip
        // by comparing ids.
        Map<String, String> map = commonRedis.hgetAll(userSidsKey);
        // Under single-session control every other session key of this user is deleted, ending
        // those logins; their hash entries remain until a later pruning pass finds the keys gone.
        // Each deletion has its own try so one failure doesn't stop the rest.
        if (checkSingleSession) {
            map.forEach((k, v) -> {
                try {
                    if (!Strings.equals(k, sessionId)) {
                        String sidKey = BrmRedisKeys.buildSidKey(k);
                        log.info("删除用户登录会话记录。RedisKey=[{}]", sidKey);
                        commonRedis.del(sidKey);
                    }
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            });
        } else {
            // Without single-session control other sessions stay valid; only hash entries whose
            // session key no longer exists are removed.
            map.forEach((k, v) -> {
                try {
                    if (!Strings.equals(k, sessionId)) {
                        String sidKey = BrmRedisKeys.buildSidKey(k);
                        if (!commonRedis.exists(sidKey)) {
                            commonRedis.hdel(userSidsKey, k);
                        }
                    }
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            });
        }
    }

    /**
     * Works only from the thread-local; when the thread has no session nothing is read from Redis
     * and nothing is renewed.
     */
    public static void renewalSession() {
        Tuple2<String, AppSession> tuple = SESSION_LOCAL.get();
        if (tuple != null) {
            renewalSession(tuple.getSecond());
        }

    }

    public static void renewalSession(String sessionId) {
        AppSession session = AppSessions.getSession(sessionId);
        if (session != null) {
            renewalSession(session);
        }
    }

    /**
     * Errors are logged as warnings and never reach the caller, so a Redis failure during renewal
     * doesn't fail the request.
     */
    public static void renewalSession(AppSession appSession) {
        try {
            if (appSession == null) {
                return;
            }
            String sessionId = appSession.getSessionId();
            String redisKey = BrmRedisKeys.buildSidKey(sessionId);
            RedisPoolTemplate commonRedis = RedisTemplates.getCommonTemplate();
            Long ttl = commonRedis.ttl(redisKey);
            // Any TTL under 1200 passes, negative values included; for example 1500 seconds left
            // is left alone, while 900 left is reset to 2400 and triggers pruning of dead entries
            // in the user's session hash.
            if (ttl != null && ttl < SESSION_RENEWAL_THRESHOLD) {
                commonRedis.expire(redisKey, SESSION_RENEWAL_SECONDS);
                String userSidsKey = BrmRedisKeys.buildSessionAuthcKey(appSession.getTenantId(), appSession.getUserName());
                Map<String, String> map = commonRedis.hgetAll(userSidsKey);
                map.forEach((k, v) -> {
                    try {
                        if (!Strings.equals(k, sessionId)) {
                            String sidKey = BrmRedisKeys.buildSidKey(k);
                            if (!commonRedis.exists(sidKey)) {
                                commonRedis.hdel(userSidsKey, k);
                            }
                        }
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                    }
                });
            }
        } catch (Exception e) {
            log.warn("", e);
        }
    }

    /**
     * Removes both the session key and its entry in the user's session hash, so pruning has
     * nothing left to do for it.
     */
    public static void deleteSession(@Nonnull AppSession appSession) {
        String userName = appSession.getUserName();
        String tenantId = appSession.getTenantId();
        String sessionId = appSession.getSessionId();
        RedisTemplates.getCommonTemplate().del(BrmRedisKeys.buildSidKey(sessionId));
        RedisTemplates.getCommonTemplate().hdel(BrmRedisKeys.buildSessionAuthcKey(tenantId, userName), sessionId);
    }

    /**
     * Loads the session first because the hash key needs its tenant and user name; an id with no
     * stored session is ignored.
     */
    public static void deleteSession(String sessionId) {
        AppSession session = AppSessions.getSession(sessionId);
        if (session != null) {
            deleteSession(session);
        }
    }

    /**
     * Builds, once per thread, a map of permission SQL fragments for the current menu and the
     * session's roles. Every early exit stores an empty map, so later calls on the thread skip the
     * lookups until clear().
     */
    public static Map<String, String> getPermissionSqlMap() {
        Map<String, String> map = PERMISSION_SQL_LOCAL.get();
        if (map != null) {
            return map;
        }
        if (!Sessions.hasSession()) {
            PERMISSION_SQL_LOCAL.set(map = Collections.emptyMap());
            return map;
        }
        String menuId = Sessions.getSessionMenuId();
        if (Strings.isBlank(menuId)) {
            PERMISSION_SQL_LOCAL.set(map = Collections.emptyMap());
            return map;
        }
        AppSession session = AppSessions.getSession();
        if (session == null) {
            PERMISSION_SQL_LOCAL.set(map = Collections.emptyMap());
            return map;
        }
        String tenantId = session.getTenantId();
        Set<String> roles = new HashSet<>();
        String roleNoList = session.getRoleNoList();
        if (Strings.isNotBlank(roleNoList)) {
            // Role numbers are split on commas with blank pieces skipped but not trimmed, so
            // "R01,,R02" gives R01 and R02 while " R02" keeps its space.
            for (String roleId : roleNoList.split(",")) {
                if (Strings.isNotBlank(roleId)) {
                    roles.add(roleId);
                }
            }
        }
        Map<String, String> sqlMap = AppSessions.getPermissionSqlMap(tenantId, menuId, roles);
        if (sqlMap.isEmpty()) {
            PERMISSION_SQL_LOCAL.set(map = Collections.emptyMap());
            return map;
        }
        // Every fragment, including the combined "permissions" entry, has its ${...} placeholders
        // filled from this session before caching.
        map = new HashMap<>();
        for (Map.Entry<String, String> entry : sqlMap.entrySet()) {
            map.put(entry.getKey(), AppSessions.fillParamWithSession(session, entry.getValue()));
        }
        PERMISSION_SQL_LOCAL.set(map);
        return map;
    }

    /**
     * Replaces each ${word} in sql with a SQL literal: strings are single-quoted with quotes
     * doubled, numbers are written as is, BigDecimal without exponent, ISql as raw SQL, and a null
     * value as null. Names not in the parameter map are read from the session's JSON form; a
     * missing one becomes an empty string.
     */
    private static String fillParamWithSession(AppSession session, String sql) {
        if (Strings.isBlank(sql)) {
            return sql;
        }
        final Pattern pattern = Patterns.getPattern("\\$\\{(\\w+)\\}");
        // The session values below are put into this map, so they replace any caller parameter
        // with the same name.
        Map<String, Object> params = Sessions.getCurrentPermissionParam();
        if (params == null) {
            params = new HashMap<>();
        }
        // Builds the branch list lazily, only if a placeholder asks for it, and keeps it for both
        // names that share it. With sub-branches B02 and B03 under B01 it renders
        // ('B02','B03','B01').
        ISql userBchSql = new ISql() {
            private String sql;

            @Override
            public String getSql() {
                if (sql == null) {
                    String userBch = session.getUserBch();
                    List<String> bchList = AppSessions.getSubBchList(userBch);
                    // getSubBchList returns a new list, so appending the user's own branch here
                    // alters no cache.
                    bchList.add(userBch);
                    StringBuilder val = new StringBuilder();
                    val.append("(");
                    for (int i = 0; i < bchList.size(); i++) {
                        if (i > 0) val.append(",");
                        val.append("'").append(bchList.get(i)).append("'");
                    }
                    val.append(")");
                    sql = val.toString();
                }
                return sql;
            }
        };
        params.put("organNos", userBchSql);
        params.put("userBchs", userBchSql);
        params.put("organNo", session.getUserBch());
        params.put("userBch", session.getUserBch());
        params.put("currentUserId", session.getUserName());
        params.put("userName", session.getUserName());
        params.put("userId", session.getUserId());
        Matcher matcher = pattern.matcher(sql);
        StringBuffer sb = new StringBuffer();
        JsonPacket jsonPacket = JsonPackets.serialize(session);
        while (matcher.find()) {
            String key = matcher.group(1);
            String replacement = "null";
            if (params.containsKey(key)) {
                Object val = params.get(key);
                if (val == null) {
                    replacement = "null";
                } else if (val instanceof String) {
                    // Doubling quotes keeps a value inside its literal: O'Neil becomes 'O''Neil'.
                    replacement = "'" + ((String) val).replace("'", "''") + "'";
                } else if (val instanceof ISql) {
                    replacement = ((ISql) val).getSql();
                } else if (val instanceof BigDecimal) {
                    replacement = ((BigDecimal) val).toPlainString();
                } else if (val instanceof Number) {
                    replacement = val.toString();
                } else {
                    // Other types, such as Boolean or Date, have no literal form here and fail the
                    // whole SQL build.
                    throw new PlatformException("无法处理【" + key + "】占位参数，不识别值类型：" + val.getClass().getCanonicalName());
                }
            } else {
                // Example: ${tenantId} absent from the map is looked up in the serialized session
                // and written as 'T1', or as nothing if the session has no such value.
                String val = jsonPacket.get(key, String.class);
                if (val == null) {
                    replacement = "";
                } else {
                    replacement = "'" + val.replace("'", "''") + "'";
                }
            }
            // 替换值按字面量处理，避免 $ 和 \ 被解释为分组引用
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Throws SessionException when there is no session, unlike the other getters that return null.
     */
    public static List<String> getSessionSubBchList() {
        String userBch = getRequiredSession().getUserBch();
        return getSubBchList(userBch);
    }

    /**
     * For a blank code returns every enabled branch in the cache. Otherwise it returns the enabled
     * branches whose parent is bchCode, found by walking each cached branch up its parent chain;
     * bchCode itself is not included, and an unknown code yields an empty list.
     */
    private static List<String> getSubBchList(String bchCode) {
        List<String> list = new ArrayList<>();
        INativeCache<String, CacheBchVo> bchCache = BrmCaches.getBchCache();
        if (Strings.isBlank(bchCode)) {
            Set<String> keys = bchCache.keySet();
            for (String key : keys) {
                CacheBchVo vo = bchCache.get(key, CacheBchVo.class);
                if (vo != null && vo.isEnabled()) {
                    list.add(vo.getBchCode());
                }
            }
        } else {
            if (bchCache.get(bchCode, CacheBchVo.class) == null) {
                return list;
            }
            Set<String> keys = bchCache.keySet();
            Set<String> trace = new HashSet<>();
            for (String key : keys) {
                CacheBchVo vo = bchCache.get(key, CacheBchVo.class);
                // Walks upward from each branch: at branch K with parent P, P is not bchCode, so
                // the walk moves to P; if P is enabled and its parent is bchCode, P is added and
                // the walk stops.
                while (vo != null) {
                    // A code seen twice in one walk means the parent links loop, so the walk stops
                    // instead of running forever.
                    if (trace.contains(vo.getBchCode())) {
                        break;
                    }
                    String bchSuperCde = vo.getParentCode();
                    if (Strings.isBlank(bchSuperCde)) {
                        break;
                    }
                    // A disabled child of bchCode is not added and the walk continues above it.
                    if (vo.isEnabled() && Objects.equals(bchCode, bchSuperCde)) {
                        if (!list.contains(vo.getBchCode())) {
                            list.add(vo.getBchCode());
                        }
                        break;
                    }
                    trace.add(vo.getBchCode());
                    vo = bchCache.get(bchSuperCde, CacheBchVo.class);
                }
                // The trace is per walk; clearing it lets the next branch pass through codes
                // already visited.
                trace.clear();
            }
        }
        return list;
    }

    @Nonnull
    public static Set<String> getAllPermissionIds(String tenantId, String menuId, Iterable<String> roles) {
        if (Strings.isBlank(menuId) || roles == null) {
            return Collections.emptySet();
        }
        CacheMenuRoleDataVo menuRoleVo = null;
        if (Strings.isNotBlank(tenantId)) {
            menuRoleVo = BrmCaches.getMenuRole(tenantId, menuId);
        } else {
            menuRoleVo = BrmCaches.getMenuRole(menuId);
        }
        if (menuRoleVo == null || menuRoleVo.isEmpty()) {
            return Collections.emptySet();
        }

        Set<String> allOp = new HashSet<>();
        for (String role : roles) {
            String val = menuRoleVo.get(role);
            if (Strings.isNotBlank(val)) {
                allOp.addAll(Arrays.asList(val.split(",")));
            }
        }
        return allOp;
    }

    @Nonnull
    public static Map<String, String> getPermissionSqlMap(String tenantId, String menuId, Set<String> roles) {
        if (Strings.isBlank(menuId) || roles == null || roles.isEmpty()) {
            return Collections.emptyMap();
        }
        CacheMenuDataVo menuDataVo = null;
        CacheMenuRoleDataVo menuRoleVo = null;
        if (Strings.isNotBlank(tenantId)) {
            menuDataVo = BrmCaches.getMenu(tenantId, menuId);
            menuRoleVo = BrmCaches.getMenuRole(tenantId, menuId);
        } else {
            menuDataVo = BrmCaches.getMenu(menuId);
            menuRoleVo = BrmCaches.getMenuRole(menuId);
        }
        if (menuRoleVo == null || menuRoleVo.isEmpty()) {
            return Collections.emptyMap();
        }
        Set<String> allOp = new HashSet<>();
        for (Map.Entry<String, String> entry : menuRoleVo.entrySet()) {
            if (roles.contains(entry.getKey()) && Strings.isNotBlank(entry.getValue())) {
                String[] dataIds = entry.getValue().split(",");
                allOp.addAll(Arrays.asList(dataIds));
            }
        }
        // Role grants exist but the menu has no data permission definitions, so no fragments, not
        // even the 1=1 entry, are returned.
        if (menuDataVo == null) {
            log.error("菜单{}:{}未找到对应的数据权限配置：{} ！", tenantId, menuId, allOp);
            return Collections.emptyMap();
        }
        Map<String, String> map = new HashMap<>();
        boolean isOr = false;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, CacheMenuDataVo.Value> entry : menuDataVo.entrySet()) {
            final String sql;
            if (allOp.contains(entry.getKey())) {
                sql = entry.getValue().getSql();
            } else {
                sql = entry.getValue().getDefaultSql();
            }
            if (Strings.isNotBlank(sql)) {
                map.put("permission_" + entry.getKey(), sql);
                if (sb.length() == 0) {
                    sb.append(sql);
                } else {
                    sb.append(" or ").append(sql);
                    isOr = true;
                }
            }
        }
        if (sb.length() == 0) {
            sb.append(" 1=1 ");
        } else if (isOr) {
            // Parentheses keep the or-chain together when the caller joins it to other conditions
            // with and.
            sb.insert(0, "(").append(")");
        }
        map.put("permissions", sb.toString());
        return map;
    }

    /**
     * The typed overloads funnel into the Object form; the types they cover are among those
     * fillParamWithSession can render.
     */
    public static void setCurrentPermissionParam(String key, ISql value) {
        setCurrentPermissionParam(key, (Object) value);
    }

    public static void setCurrentPermissionParam(String key, BigDecimal value) {
        setCurrentPermissionParam(key, (Object) value);
    }

    public static void setCurrentPermissionParam(String key, String value) {
        setCurrentPermissionParam(key, (Object) value);
    }

    /**
     * Creates the per-thread map on first use; a value of an unsupported type is only rejected
     * later when permission SQL is filled.
     */
    public static void setCurrentPermissionParam(String key, Object value) {
        Map<String, Object> map = PERMISSION_PARAM_LOCAL.get();
        if (map == null) {
            PERMISSION_PARAM_LOCAL.set(map = new HashMap<>());
        }
        map.put(key, value);
    }

    public static Map<String, Object> getCurrentPermissionParam() {
        return PERMISSION_PARAM_LOCAL.get();
    }

    /**
     * Drops the thread-local once the map is empty, so a later set starts a new map.
     */
    public static void removeCurrentPermissionParam(String key) {
        Map<String, Object> map = PERMISSION_PARAM_LOCAL.get();
        if (map != null) {
            map.remove(key);
            if (map.isEmpty()) {
                PERMISSION_PARAM_LOCAL.remove();
            }
        }
    }

    public static String unwrapRoleId(String roleId) {
        return unwrapTenantKey(roleId);
    }

    public static String unwrapMenuId(String menuId) {
        return unwrapTenantKey(menuId);
    }

    /**
     * Strips a tenant prefix up to the first colon: "T1:R01" gives "R01", while ":R01" and "T1:"
     * come back unchanged because the colon must have text on both sides. A null key raises
     * NullPointerException.
     */
    @Nonnull
    private static String unwrapTenantKey(String key) {
        int i = key.indexOf(':');
        if (i > 0 && i < key.length() - 1) {
            return key.substring(i + 1);
        }
        return key;
    }
}
