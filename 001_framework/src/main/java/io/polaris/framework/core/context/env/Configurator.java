/*
 * Holds identity values derived from the current PlatformProperties: app id, system codes,
 * instance group, instance and machine ids, environment and config token. Getters hand these out,
 * and each getter first calls doReady. doReady recomputes everything when nothing has been
 * computed yet or when AppCtx now returns a different properties object. It also registers a
 * change listener, so that later property changes recompute the values through doInit.
 */
package io.polaris.framework.core.context.env;

import io.polaris.core.os.OS;
import io.polaris.core.string.Strings;
import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.AppCtxObservable;

import java.util.StringJoiner;
import java.util.function.BiConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 配置访问器
 *
 */
public class Configurator {
    private static final Logger log = LoggerFactory.getLogger(Configurator.class);
    private static final Configurator instance = new Configurator();

    /**
     * Created once in the constructor, so the same object can be removed and re-added on every
     * doReady.
     */
    private final BiConsumer<PlatformProperties, PlatformProperties> propertiesChangeListener;
    /**
     * The properties object the values were last computed from, compared by identity in doReady.
     */
    private volatile PlatformProperties lastProperties;
    private volatile boolean ready = false;
    private String appId;
    private String sysCode;
    private String sysSubCode;
    private String instanceGroup;
    private String instanceId;
    private String machineId;
    private String sysKey;
    private String instanceEnv;
    private String configServerToken;

    private Configurator() {
        propertiesChangeListener = (o, n) -> doInit(n);
    }

    public static Configurator getInstance() {
        return instance;
    }

    /**
     * 获取实例环境
     */
    public String getInstanceEnv() {
        doReady();
        return instanceEnv;
    }

    /**
     * 获取配置服务器Token
     *
     * @return Token
     */
    public String getConfigServerToken() {
        doReady();
        return configServerToken;
    }

    /**
     * 获取应用ID
     *
     * @return AppId
     */
    public String getAppId() {
        doReady();
        return appId;
    }

    /**
     * 应用系统ID
     * @return 应用系统ID
     */
    @Deprecated
    public String getSysId() {
        return getAppId();
    }

    /**
     * 获取系统键值
     *
     * @return 系统键值
     */
    public String getSysKey() {
        doReady();
        return sysKey;
    }

    /**
     * 获取系统代号
     *
     * @return 系统代号
     */
    public String getSysCode() {
        doReady();
        return sysCode;
    }

    /**
     * 获取子系统代号
     *
     * @return 子系统代号
     */
    public String getSysSubCode() {
        doReady();
        return sysSubCode;
    }

    /**
     * 获取机器实例ID
     *
     * @return 机器实例ID
     */
    public String getMachineId() {
        doReady();
        return machineId;
    }


    /**
     * 获取服务ID
     *
     * @return 服务ID
     */
    public String getInstanceId() {
        doReady();
        return instanceId;
    }


    /**
     * 获取机器环境标识
     *
     * @return 机器环境标识
     */
    public String getInstanceGroup() {
        doReady();
        return instanceGroup;
    }


    private void doReady() {
        // Double-checked locking: the unsynchronized test skips the lock on the common path, and
        // the repeated test under the lock stops two threads from both recomputing. ready and
        // lastProperties are volatile so the first read sees current values.
        if (!ready || lastProperties != AppCtx.getPlatformProperties()) {
            synchronized (this) {
                if (!ready || lastProperties != AppCtx.getPlatformProperties()) {
                    if (AppCtx.getContext() == null) {
                        log.warn("上下文未准备完成！");
                    }
                    doInit(AppCtx.getPlatformProperties());
                    // Removing before adding keeps this one listener object from being registered
                    // more than once across repeated doReady calls, as long as removal matches the
                    // same object.
                    AppCtxObservable.removePropertiesChangeListener(propertiesChangeListener);
                    AppCtxObservable.addPropertiesChangeListener(propertiesChangeListener);
                    ready = true;
                }
            }
        }
    }

    /**
     * Synchronized so that listener-driven recomputes and doReady do not interleave. Example:
     * appId demo, a blank group, host h1 and uid u1 give sysKey sys.demo, machineId demo;h1,
     * instanceGroup demo and instanceId demo;demo;h1;u1.
     */
    private synchronized void doInit(PlatformProperties properties) {
        String hostname = OS.getHostName();
        appId = properties.getAppId();
        sysKey = "sys." + appId;
        sysCode = properties.getSysCode();
        sysSubCode = properties.getSysSubCode();
        machineId = appId + ";" + hostname;
        String group = properties.getEnv().getInstanceGroup();
        if (!Strings.isNotBlank(group)) {
            group = properties.getAppId();
        }
        instanceGroup = group;

        instanceId = new StringJoiner(";").add(appId).add(instanceGroup).add(hostname).add(properties.getEnv().getInstanceUid()).toString();
        // A blank configured environment keeps the previously computed value. Only when no value
        // has ever been set does it fall back to default.
        String instanceEnvType = properties.getEnv().getInstanceEnv();
        if (Strings.isNotBlank(instanceEnvType)) {
            instanceEnv = instanceEnvType;
        }
        if (Strings.isBlank(instanceEnv)) {
            instanceEnv = "default";
        }
        configServerToken = properties.getConfig().getToken();
        lastProperties = properties;

    }


}
