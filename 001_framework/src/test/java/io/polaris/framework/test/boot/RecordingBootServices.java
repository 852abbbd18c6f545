/*
 * Implements each boot-service SPI with a class that only appends its step name to one shared
 * list, so a test can read back the order in which the boot sequence called them. The list is a
 * CopyOnWriteArrayList and the switch is volatile, so writes made from any thread are seen by the
 * test. Tests reset both before each run.
 */
package io.polaris.framework.test.boot;

import io.polaris.framework.core.boot.spi.IAppCheckBootService;
import io.polaris.framework.core.boot.spi.IBizInitializerBootService;
import io.polaris.framework.core.boot.spi.ICapInitializerBootService;
import io.polaris.framework.core.boot.spi.IConfigCacheBootService;
import io.polaris.framework.core.boot.spi.IDubboBootService;
import io.polaris.framework.core.boot.spi.IInnerServerBootService;
import io.polaris.framework.core.boot.spi.IMQServerBootService;
import io.polaris.framework.core.boot.spi.IMonitorReporterBootService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Boot services registered in META-INF/services; each records its step.
 */
public class RecordingBootServices {
    /**
     * Holds step names in call order; duplicates are kept, so a step that runs twice appears
     * twice.
     */
    static final List<String> calls = new CopyOnWriteArrayList<>();
    static volatile boolean failCheck = false;

    public static class ConfigCache implements IConfigCacheBootService {
        public void start() {
            calls.add("configCache");
        }
    }

    public static class Biz implements IBizInitializerBootService {
        public void start() {
            calls.add("biz");
        }
    }

    public static class Cap implements ICapInitializerBootService {
        public void start() {
            calls.add("cap");
        }
    }

    /**
     * Unlike the other steps, the dubbo SPI is entered through init rather than start.
     */
    public static class Dubbo implements IDubboBootService {
        public void init() {
            calls.add("dubbo");
        }
    }

    public static class Mq implements IMQServerBootService {
        public void start() {
            calls.add("mq");
        }
    }

    public static class Inner implements IInnerServerBootService {
        public void start() {
            calls.add("inner");
        }
    }

    public static class Monitor implements IMonitorReporterBootService {
        public void start() {
            calls.add("monitor");
        }
    }

    public static class Check implements IAppCheckBootService {
        public void check() {
            calls.add("check");
            // The step name is recorded before the throw, so a failing run still ends with check.
            if (failCheck) {
                throw new IllegalStateException("app check failed");
            }
        }
    }
}
