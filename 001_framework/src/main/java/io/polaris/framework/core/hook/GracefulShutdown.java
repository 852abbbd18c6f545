package io.polaris.framework.core.hook;

import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 应用关闭处理：应用就绪后标记为运行中，关闭时（上下文关闭、启动失败或JVM退出）执行一次。
 */
public class GracefulShutdown {
    private static final Logger log = LoggerFactory.getLogger(GracefulShutdown.class);
    private static final AtomicBoolean shutdown = new AtomicBoolean(false);
    private static volatile boolean manualRunning = false;

    static {
        Runtime.getRuntime().addShutdownHook(new Thread(GracefulShutdown::runShutdown, "GracefulShutdown"));
    }

    /**
     * Does nothing; calling it loads the class and so registers the JVM shutdown hook.
     */
    public static void noop() {
    }

    public static void setManualRunning(boolean running) {
        manualRunning = running;
    }

    /**
     * Runs once; later calls do nothing.
     */
    public static void runShutdown() {
        if (shutdown.compareAndSet(false, true)) {
            boolean running = manualRunning;
            manualRunning = false;
            log.info("应用关闭{}", running ? "" : "（应用未就绪）");
        }
    }
}
