/*
 * Advises methods annotated with RpcService or SessionRequired. RpcService calls keep a per-thread
 * nesting depth. Only when the outermost call finishes is the session renewed and then cleared, so
 * nested calls share one session. SessionRequired calls look up the required session before
 * proceeding.
 */
package io.polaris.framework.infra.aspect;

import io.polaris.framework.core.rpc.annotation.RpcService;
import io.polaris.framework.infra.annotation.SessionRequired;
import io.polaris.framework.infra.session.AppSessions;

import java.util.concurrent.atomic.AtomicInteger;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Session 切面，拦截 RpcService
 *
 */
@Aspect
public class AppSessionAspect {

    private static final Logger log = LoggerFactory.getLogger(AppSessionAspect.class);

    /**
     * Holds the RpcService nesting depth for the current thread; each thread starts at zero.
     */
    private static final ThreadLocal<AtomicInteger> callStackLocal = ThreadLocal.withInitial(() -> new AtomicInteger(0));

    @Around("@annotation(rpcService)")
    public Object doPointcutForRpcService(ProceedingJoinPoint joinPoint, RpcService rpcService) throws Throwable {
        callStepInto();
        try {
            return joinPoint.proceed();
        } finally {
            // Runs in finally so the depth drops even when the call throws. For example, outer
            // call 1, nested 2, back to 1, then 0 triggers the cleanup once.
            callStepOut();
        }
    }

    @Around("@annotation(sessionRequired)")
    public Object doPointcutForRpcService(ProceedingJoinPoint joinPoint, SessionRequired sessionRequired) throws Throwable {
        if (sessionRequired.value()) {
            // The returned session is not used; only the lookup itself matters.
            AppSessions.getRequiredSession();
        }
        return joinPoint.proceed();
    }

    //栈形，只支持单线程，不支持多线程的情况
    private static void callStepInto() {
        AtomicInteger stack = callStackLocal.get();
        if (stack == null) {
            callStackLocal.set(new AtomicInteger(1));
        } else {
            stack.incrementAndGet();
        }
    }

    private static void callStepOut() {
        AtomicInteger stack = callStackLocal.get();
        if (stack != null) {
            stack.decrementAndGet();
            if (stack.get() <= 0) {
                // Removes the counter so the next outermost call starts from a fresh depth.
                callStackLocal.remove();
                doFinalWithSession();
            }
        }
    }

    private static void doFinalWithSession() {
        // Each step has its own try, so a failed renewal still lets the session be cleared.
        try {
            AppSessions.renewalSession();
        } catch (Exception e) {
            log.warn("Session renewal failed", e);
        }
        try {
            AppSessions.clear();
        } catch (Exception e) {
            //ignore
        }
    }

}
