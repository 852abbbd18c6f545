package io.polaris.framework.core.context.listener;

import io.polaris.core.os.OS;
import io.polaris.core.service.StatefulServiceLoader;
import io.polaris.framework.BasePackage;
import io.polaris.framework.core.context.autoconfigure.AutoConfigurationHelper;
import io.polaris.framework.core.context.listener.spi.IApplicationReadyListener;

import java.lang.management.ManagementFactory;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.AutoConfigurationPackages;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;

public class PlatformApplicationReadyListener implements ApplicationListener<ApplicationReadyEvent> {
    private static final Logger log = LoggerFactory.getLogger(PlatformApplicationReadyListener.class);

    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        SpringApplication springApplication = event.getSpringApplication();
        boolean inBootstrap = AutoConfigurationHelper.isBootstrapApplication(springApplication);
        if (inBootstrap) {
            System.out.printf("忽略BootstrapApplicationListener触发的Bootstrap上下文事件: %s%n", event.getClass().getName());
            return;
        }
        // 禁止自动扫描框架包，防止组件注册冲突
        List<String> packageList = AutoConfigurationPackages.get(event.getApplicationContext().getBeanFactory());
        String basePackage = BasePackage.class.getPackage().getName();
        for (String packageName : packageList) {
            if (basePackage.startsWith(packageName)) {
                throw new IllegalArgumentException("防止组件注册冲突，禁止自动扫描框架包下的路径：" + packageName);
            }
        }
        double uptime = -1;
        try {
            uptime = (double) ManagementFactory.getRuntimeMXBean().getUptime() / 1000.0;
        } catch (Throwable e) {
            // ignore
        }
        StringBuilder message = new StringBuilder();
        message.append("应用启动成功.");
        int pid = OS.getPid();
        if (uptime > 0 || pid > 0) {
            message.append("(");
            if (uptime > 0) {
                message.append("JVM耗时: ").append(uptime).append("s");
            }
            if (pid > 0) {
                if (uptime > 0) {
                    message.append(", ");
                }
                message.append("PID: ").append(pid);
            }
            message.append(")");
        }
        message.append("....");
        log.info(message.toString());
        StatefulServiceLoader<IApplicationReadyListener> loader = StatefulServiceLoader.load(IApplicationReadyListener.class);
        for (IApplicationReadyListener listener : loader) {
            listener.onReady(event.getApplicationContext());
        }
    }
}
