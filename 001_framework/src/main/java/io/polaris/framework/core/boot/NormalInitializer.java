/*
 * Drives the application's startup phases once a context exists, timing each non-empty phase with
 * a shared watch and logging the costs at the end. init runs the config cache, business
 * initializers, Cap initializers, Dubbo, MQ, inner server and monitor reporter phases, then app
 * checks last. The Dubbo, MQ, inner server and monitor phases run only when their environment
 * switch is enabled. A phase whose error escapes stops init, and the log names the last task
 * started. The terminated flag separates boot from later use, so tasks timed after init are
 * removed as soon as they finish.
 */
package io.polaris.framework.core.boot;

import io.polaris.core.string.Strings;
import io.polaris.framework.core.boot.spi.IAppCheckBootService;
import io.polaris.framework.core.boot.spi.IBizInitializerBootService;
import io.polaris.framework.core.boot.spi.ICapInitializerBootService;
import io.polaris.framework.core.boot.spi.IConfigCacheBootService;
import io.polaris.framework.core.boot.spi.IDubboBootService;
import io.polaris.framework.core.boot.spi.IInnerServerBootService;
import io.polaris.framework.core.boot.spi.IMQServerBootService;
import io.polaris.framework.core.boot.spi.IMonitorReporterBootService;
import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.LogCtx;
import io.polaris.framework.core.context.env.EnvPredicates;
import io.polaris.framework.core.err.PlatformException;

import java.util.List;

import org.slf4j.Logger;

public class NormalInitializer {
    private static final Logger log = LogCtx.APP_BOOT;
    /**
     * This single shared instance's watch and terminated flag are shared by every caller of
     * getInstance.
     */
    private static final NormalInitializer instance = new NormalInitializer();
    private final BootWatch watch = new BootWatch();

    /**
     * False while init runs, so finished boot tasks stay in the watch until printCost. True
     * afterwards, so tasks timed later are dropped once finished and do not accumulate.
     */
    private volatile boolean terminated = false;

    public static NormalInitializer getInstance() {
        return instance;
    }

    public BootWatch.Task startTaskWatch(String task) {
        return watch.start(task);
    }

    public BootWatch.Task finishTaskWatch(String taskName) {
        BootWatch.Task task = watch.finish(taskName);
        if (terminated) {
            watch.remove(taskName);
        }
        return task;
    }

    public boolean isTerminated() {
        return terminated;
    }

    public void init() {
        // Fails before any phase runs when no application context is available.
        if (!AppCtx.context().isPresent()) {
            throw new PlatformException("应用环境与上下文不存在！");
        }
        // Reset so that a repeated init keeps its tasks until the final printCost.
        terminated = false;
        try {
            AppCtx.getEnvironment();
            startConfigCenterCache();
            startBizInitializer();
            startCapInitializer();
            startDubbo();
            startMQServer();
            startInnerServer();
            startMonitorReporter();

            // 最后应用检查
            startAppCheck();

            printCost();
        } catch (RuntimeException e) {
            // watch.last() still points at the task that was running, because withBootWatch
            // finishes that task but does not remove it during init. For example, an MQ failure
            // logs that phase's task here, and no later phase runs.
            log.error("启动初始化过程失败！当前启动任务：" + watch.last(), e);
            throw e;
        } finally {
            // Set even on failure, so timings taken after init are removed when they finish.
            terminated = true;
        }
    }

    private void printCost() {
        // Logs and then removes every finished task, leaving only unfinished ones in the watch.
        watch.printCost(log, true);
        log.info("初始化完成，当前占用内存{}，剩余内存{}", Strings.toReadableByteSizeStr(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()),
            Strings.toReadableByteSizeStr(Runtime.getRuntime().freeMemory()));
    }

    private void withBootWatch(String taskName, Runnable runnable) {
        BootWatch.Task task = startTaskWatch(taskName);
        try {
            runnable.run();
        } finally {
            task.finish();
            // During init the finished task is kept for printCost; after init it is discarded.
            if (terminated) {
                watch.remove(taskName);
            }
        }
    }

    private void startConfigCenterCache() {
        List<IConfigCacheBootService> list = BootServices.getConfigCacheBootService().get();
        // A phase with no implementations is skipped and gets no timing entry.
        if (!list.isEmpty()) {
            withBootWatch("配置缓存服务", () -> {
                for (IConfigCacheBootService bootService : list) {
                    bootService.start();
                }
            });
        }
    }


    private void startBizInitializer() {
        List<IBizInitializerBootService> list = BootServices.getBizInitializerBootService().get();
        if (!list.isEmpty()) {
            withBootWatch("业务初始化器", () -> {
                for (IBizInitializerBootService bootService : list) {
                    bootService.start();
                }
            });
        }
    }

    private void startCapInitializer() {
        List<ICapInitializerBootService> list = BootServices.getCapInitializerBootService().get();
        if (!list.isEmpty()) {
            withBootWatch("业务开关初始化器", () -> {
                for (ICapInitializerBootService bootService : list) {
                    bootService.start();
                }
            });
        }
    }

    private void startDubbo() {
        if (EnvPredicates.isDubboServerEnabled()) {
            List<IDubboBootService> list = BootServices.getDubboBootService().get();
            if (!list.isEmpty()) {
                withBootWatch("Dubbo服务", () -> {
                    for (IDubboBootService iDubboBootService : list) {
                        iDubboBootService.init();
                    }
                });
            }
        }
    }

    private void startMQServer() {
        if (EnvPredicates.isMqServerEnabled()) {
            List<IMQServerBootService> list = BootServices.getMqServerBootService().get();
            if (!list.isEmpty()) {
                withBootWatch("消息队列服务", () -> {
                    for (IMQServerBootService bootService : list) {
                        try {
                            // Any exception is logged, wrapped in PlatformException and rethrown,
                            // which aborts the remaining MQ services and all later phases.
                            bootService.start();
                        } catch (Exception e) {
                            log.error("", e);
                            throw PlatformException.of(e);
                        }
                    }
                });
            }
        }
    }

    private void startInnerServer() {
        if (EnvPredicates.isInnerServerEnabled()) {
            List<IInnerServerBootService> list = BootServices.getInnerServerBootService().get();
            if (!list.isEmpty()) {
                withBootWatch("内部协议服务", () -> {
                    for (IInnerServerBootService bootService : list) {
                        try {
                            // Only Exception is caught here. Errors are logged and the loop
                            // continues, so one failing inner server does not stop the others or
                            // init.
                            bootService.start();
                        } catch (Exception e) {
                            log.error("", e);
                        }
                    }
                });
            }
        }
    }

    private void startMonitorReporter() {
        if (EnvPredicates.isMonitorReporterEnabled()) {
            List<IMonitorReporterBootService> list = BootServices.getMonitorReporterBootService().get();
            if (!list.isEmpty()) {
                withBootWatch("监控报告服务", () -> {
                    for (IMonitorReporterBootService bootService : list) {
                        try {
                            // Catches Throwable, so even an Error from a reporter is logged and
                            // swallowed, and boot continues to the app check.
                            bootService.start();
                        } catch (Throwable e) {
                            log.error("", e);
                        }
                    }
                });
            }
        }
    }


    private void startAppCheck() {
        List<IAppCheckBootService> list = BootServices.getAppCheckBootService().get();
        if (!list.isEmpty()) {
            withBootWatch("应用检查服务", () -> {
                for (IAppCheckBootService bootService : list) {
                    // Runs after every other phase, so an exception from a check fails init even
                    // though the earlier services have already started.
                    bootService.check();
                }
            });
        }
    }
}
