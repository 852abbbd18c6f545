/*
 * Wraps each method carrying a Log annotation, on the method or its declaring class, to write
 * entry, result and exception lines through the declaring class's SLF4J logger. around finds the
 * annotation and skips all work when neither configured level is enabled. Otherwise it builds a
 * LogInfo from the annotation, RPC attachments and the user agent, plus an optional script
 * evaluator over the call's arguments. It then calls before, runs the target, and calls
 * afterReturning or afterThrowing; each checks the pointcuts held in LogInfo and hands off to a
 * level switch. The optional IMethodLogService sees the LogInfo up front and can veto each output
 * line.
 */
package io.polaris.framework.core.log.aspect;

import eu.bitwalker.useragentutils.UserAgent;

import io.polaris.core.function.TriFunction;
import io.polaris.core.script.Evaluator;
import io.polaris.core.script.ScriptEvaluators;
import io.polaris.core.string.Strings;
import io.polaris.framework.core.rpc.RpcAttachments;
import io.polaris.framework.core.rpc.RpcBus;
import io.polaris.framework.core.rpc.RpcServiceContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.core.annotation.Order;

@Aspect
@Order(Ordered.HIGHEST_PRECEDENCE + 2)
public class MethodLogAspect {
    /**
     * Reports failures of the logging machinery itself; call output goes to a logger per target
     * class.
     */
    private static final Logger log = LoggerFactory.getLogger(MethodLogAspect.class);
    private final IMethodLogService service;

    /**
     * getIfAvailable yields null when no IMethodLogService bean exists; every service call below
     * is guarded, so in that case only the logger level decides what is written.
     */
    public MethodLogAspect(ObjectProvider<IMethodLogService> provider) {
        this.service = provider.getIfAvailable();
    }

    @PostConstruct
    public void init() {

    }

    /**
     * Maps an annotation level to the matching SLF4J check, and any level without a case counts as
     * disabled. Example: with level DEBUG, errorLevel ERROR and the logger at INFO, this returns
     * false then true, so around goes on to build the log.
     */
    private boolean isLogEnabled(Logger logger, Log.Level level) {
        switch (level) {
            case DEBUG:
                return logger.isDebugEnabled();
            case INFO:
                return logger.isInfoEnabled();
            case WARN:
                return logger.isWarnEnabled();
            case ERROR:
                return logger.isErrorEnabled();
            default:
                return false;
        }
    }

    @Around("@annotation(logAnno) || @within(logAnno)")
    public Object around(ProceedingJoinPoint joinPoint, Log logAnno) throws Throwable {
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        Class<?> clazz = joinPoint.getSignature().getDeclaringType();
        // The bound value is replaced: a Log on the method wins over one on the declaring class,
        // and if neither lookup finds one the call simply proceeds.
        logAnno = AnnotationUtils.findAnnotation(method, Log.class);
        if (logAnno == null) {
            logAnno = AnnotationUtils.findAnnotation(clazz, Log.class);
        }
        if (logAnno == null) {
            return joinPoint.proceed();
        }
        // Output uses the declaring type's logger, so that type's level configuration governs
        // these lines.
        Logger logger = LoggerFactory.getLogger(clazz);
        // With both the level and the error level disabled, all context building, script setup and
        // service hooks are skipped.
        if (!isLogEnabled(logger, logAnno.level()) && !isLogEnabled(logger, logAnno.errorLevel())) {
            return joinPoint.proceed();
        }
        // info is shared by every stage and by the evaluator's log variable, so fields set earlier
        // stay visible to later expressions.
        LogInfo info = new LogInfo();
        TriFunction<String, Object, Throwable, String> logEvaluator = null;
        try {
            // The evaluator is chosen by the lower-cased EvalType name; with NONE, or with no
            // evaluator under that name, logEvaluator stays null and the trimmed annotation text
            // is logged as is.
            if (logAnno.evalType() != Log.EvalType.NONE) {
                Evaluator evaluator = ScriptEvaluators.getEvaluator(logAnno.evalType().name().toLowerCase());
                Object[] methodArgs = joinPoint.getArgs();
                if (evaluator != null) {
                    // One map serves every later evaluation: log, args and arg0..argN are set
                    // once, so a two-parameter method gets arg0 and arg1, while rs and ex are
                    // overwritten on each call.
                    Map<String, Object> variables = new HashMap<>();
                    variables.put("log", info);
                    variables.put("args", methodArgs);
                    for (int i = 0; i < methodArgs.length; i++) {
                        variables.put("arg" + i, methodArgs[i]);
                    }
                    logEvaluator = (content, rs, ex) -> {
                        try {
                            variables.put("rs", rs);
                            variables.put("ex", ex);
                            return String.valueOf((Object) evaluator.eval(content, info, null, variables));
                        } catch (Exception e) {
                            log.warn("计算日志表达式失败", e);
                            return content;
                        }
                    };
                }
            }
            fillLogInfo(info, joinPoint, logAnno);
            // The service sees the filled LogInfo before any line is written.
            if (service != null) {
                service.logRepair(info);
            }
            before(info, logger, logAnno, logEvaluator);
            Object rs = joinPoint.proceed(joinPoint.getArgs());
            afterReturning(info, logger, logAnno, logEvaluator, rs);
            return rs;
        } catch (Throwable throwable) {
            afterThrowing(info, logger, logAnno, logEvaluator, throwable);
            throw throwable;
        }
    }

    /**
     * Copies annotation settings, request IP, RPC code and the parsed user agent into info; an
     * Exception here is only warned about, leaving info partly filled while the call still
     * proceeds.
     */
    private void fillLogInfo(LogInfo info, ProceedingJoinPoint joinPoint, Log logAnno) {
        try {
            MethodSignature signature = (MethodSignature) joinPoint.getSignature();
            info.setSignature(signature);
            Method method = signature.getMethod();
            info.setEvalType(logAnno.evalType());
            info.setLevel(logAnno.level());
            info.setErrorLevel(logAnno.errorLevel());
            info.addPointcut(logAnno.pointcut());
            info.setLogType(logAnno.type());
            info.setLogModule(logAnno.module());
            String content = StringUtils.trimToEmpty(logAnno.value());
            info.setLogContent(content);
            // Missing attachments or a missing service context become empty strings rather than
            // null.
            info.setRequestIp(Objects.toString(RpcAttachments.getReceivedRequest("request_ip"), ""));
            info.setRpcCode(Optional.ofNullable(RpcBus.getServiceContextOrNull()).map(RpcServiceContext::getCode).orElse(""));

            String userAgent = Objects.toString(RpcAttachments.getReceivedRequest("user_agent"), "");
            // Parsing happens only when a non-blank user agent was received; otherwise those
            // fields stay unset.
            if (Strings.isNotBlank(userAgent)) {
                info.setUserAgent(userAgent);
                UserAgent agent = UserAgent.parseUserAgentString(userAgent);
                info.setUserAgentBrowser(agent.getBrowser().getName());
                info.setUserAgentBrowserGroup(agent.getBrowser().getGroup().getName());
                info.setUserAgentOs(agent.getOperatingSystem().getName());
                info.setUserAgentOsGroup(agent.getOperatingSystem().getGroup().getName());
                info.setUserAgentDevice(agent.getOperatingSystem().getDeviceType().getName());
            }

            info.setWithinType(signature.getDeclaringType());
            info.setMethodName(method.getName());
            info.setMethodReturnType(signature.getReturnType());
            info.setMethodArgs(joinPoint.getArgs());
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
        }
    }

    private void before(LogInfo info, Logger logger, Log logAnno, TriFunction<String, Object, Throwable, String> logEvaluator) {
        try {
            // The begin time is recorded even when BEFORE is not selected, so later end times can
            // still be compared with it.
            info.setMethodBeginTime(System.currentTimeMillis());
            if (info.hasPointcut(Log.Pointcut.BEFORE)) {
                String content = logAnno.value();
                if (Strings.isNotBlank(content) && logEvaluator != null) {
                    // At this point rs and ex are both null in the script variables.
                    info.setLogContent(logEvaluator.apply(content, null, null));
                }
                doBeforeStd(info, logger);
            }
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
        }
    }

    private void afterReturning(LogInfo info, Logger logger, Log logAnno, TriFunction<String, Object, Throwable, String> logEvaluator, Object rs) {
        try {
            // AFTER and AROUND hold both the RETURNING and THROWING bits, so they fire here and in
            // afterThrowing.
            if (info.hasPointcut(Log.Pointcut.RETURNING)) {
                info.setMethodReturnValue(rs);
                info.setMethodEndTime(System.currentTimeMillis());
                String content = logAnno.value();
                if (Strings.isNotBlank(content) && logEvaluator != null) {
                    // The evaluated text replaces the content set earlier, now with rs bound to
                    // the return value.
                    info.setLogContent(logEvaluator.apply(content, rs, null));
                }
                doAfterStd(info, logger);
            }
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
        }
    }

    private void afterThrowing(LogInfo info, Logger logger, Log logAnno, TriFunction<String, Object, Throwable, String> logEvaluator, Throwable throwable) {
        try {
            if (info.hasPointcut(Log.Pointcut.THROWING)) {
                // End time and throwable are recorded only when THROWING is selected; otherwise
                // info keeps no end time.
                info.setThrowable(throwable);
                info.setMethodEndTime(System.currentTimeMillis());
                String content = logAnno.value();
                if (Strings.isNotBlank(content) && logEvaluator != null) {
                    info.setLogContent(logEvaluator.apply(content, null, throwable));
                }
                doThrowStd(info, logger, throwable);
            }
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
        }
    }

    /**
     * Writes two lines at the annotation level: Exec:ip|module|content and Method:name(args). The
     * service is asked only when that level is enabled, and a false answer suppresses both lines.
     */
    private void doBeforeStd(LogInfo info, Logger logger) {
        switch (info.getLevel()) {
            case DEBUG:
                if (logger.isDebugEnabled() && (service == null || service.logForBefore(info))) {
                    logger.debug("Exec:{}|{}|{}", info.getRequestIp(), info.getLogModule(), info.getLogContent());
                    logger.debug("Method: {}({})", info.getMethodName(), info.getMethodArgsString());
                }
                break;
            case INFO:
                if (logger.isInfoEnabled() && (service == null || service.logForBefore(info))) {
                    logger.info("Exec:{}|{}|{}", info.getRequestIp(), info.getLogModule(), info.getLogContent());
                    logger.info("Method: {}({})", info.getMethodName(), info.getMethodArgsString());
                }
                break;
            case WARN:
                if (logger.isWarnEnabled() && (service == null || service.logForBefore(info))) {
                    logger.warn("Exec:{}|{}|{}", info.getRequestIp(), info.getLogModule(), info.getLogContent());
                    logger.warn("Method: {}({})", info.getMethodName(), info.getMethodArgsString());
                }
                break;
            case ERROR:
                if (logger.isErrorEnabled() && (service == null || service.logForBefore(info))) {
                    logger.error("Exec:{}|{}|{}", info.getRequestIp(), info.getLogModule(), info.getLogContent());
                    logger.error("Method: {}({})", info.getMethodName(), info.getMethodArgsString());
                }
                break;
        }
    }

    /**
     * Uses the normal level, not errorLevel, and prints the return value through the SLF4J
     * placeholder.
     */
    private void doAfterStd(LogInfo info, Logger logger) {
        switch (info.getLevel()) {
            case DEBUG:
                if (logger.isDebugEnabled() && (service == null || service.logForAfter(info))) {
                    logger.debug("Result:{}", info.getMethodReturnValue());
                }
                break;
            case INFO:
                if (logger.isInfoEnabled() && (service == null || service.logForAfter(info))) {
                    logger.info("Result:{}", info.getMethodReturnValue());
                }
                break;
            case WARN:
                if (logger.isWarnEnabled() && (service == null || service.logForAfter(info))) {
                    logger.warn("Result:{}", info.getMethodReturnValue());
                }
                break;
            case ERROR:
                if (logger.isErrorEnabled() && (service == null || service.logForAfter(info))) {
                    logger.error("Result:{}", info.getMethodReturnValue());
                }
                break;
        }
    }


    /**
     * The exception is logged via toString only, with no stack trace, at the error level.
     */
    private void doThrowStd(LogInfo info, Logger logger, Throwable throwable) {
        // Picks the logger call by errorLevel, so a failure can be reported at a different level
        // than normal output; logForThrowing can still suppress it.
        switch (info.getErrorLevel()) {
            case DEBUG:
                if (logger.isDebugEnabled() && (service == null || service.logForThrowing(info))) {
                    logger.debug("Throws:{}", throwable.toString());
                }
                break;
            case INFO:
                if (logger.isInfoEnabled() && (service == null || service.logForThrowing(info))) {
                    logger.info("Throws:{}", throwable.toString());
                }
                break;
            case WARN:
                if (logger.isWarnEnabled() && (service == null || service.logForThrowing(info))) {
                    logger.warn("Throws:{}", throwable.toString());
                }
                break;
            case ERROR:
                if (logger.isErrorEnabled() && (service == null || service.logForThrowing(info))) {
                    logger.error("Throws:{}", throwable.toString());
                }
                break;
        }
    }


}
