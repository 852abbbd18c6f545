/*
 * Mutable record of one intercepted method call, holding the Log settings, request and user-agent
 * details, the AspectJ signature, arguments, return value, timing, any throwable and a free
 * attachment. Pointcuts accumulate as bits in one int through addPointcut and are tested with
 * hasPointcut. Text forms of the signature, arguments, return value and stack trace are built on
 * first read and kept in transient fields, so a value set after its text was read is not reflected
 * in that text. Lombok generates toString, equals and hashCode.
 */
package io.polaris.framework.core.log.aspect;

import io.polaris.core.ulid.UlidCreator;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

import lombok.EqualsAndHashCode;
import lombok.ToString;
import org.aspectj.lang.reflect.MethodSignature;

@ToString
@EqualsAndHashCode
public class LogInfo {

    /**
     * Each new instance gets a fresh ULID as its id; setId replaces it.
     */
    private String id = UlidCreator.getUlid().toString();

    /**
     * These defaults, together with logType below, match the defaults declared on the Log
     * annotation.
     */
    private Log.EvalType evalType = Log.EvalType.NONE;
    private Log.Level level = Log.Level.INFO;
    private Log.Level errorLevel = Log.Level.ERROR;
    /**
     * Bit set of Log.Pointcut masks; 0 means none has been added yet.
     */
    private int pointcut = 0;
    private LogType logType = LogType.AUDIT;
    private String logModule;
    private String logContent;

    private String requestIp;
    private String rpcCode;

    private String userAgent;
    private String userAgentBrowser;
    private String userAgentBrowserGroup;
    private String userAgentOs;
    private String userAgentOsGroup;
    private String userAgentDevice;


    /**
     * Source for the cached signature text; set it through setSignature so the cache stays in
     * step.
     */
    private MethodSignature signature;
    private Class<?> withinType;
    private String methodName;
    private Object[] methodArgs;
    private Class<?> methodReturnType;
    private Object methodReturnValue;
    private long methodBeginTime;
    private long methodEndTime;

    private Throwable throwable;
    private Object attachment;

    /**
     * Lazily filled caches; null means not yet computed, and only setSignature refreshes one
     * eagerly.
     */
    private transient String signatureString;
    private transient String methodArgsString;
    private transient String methodReturnValueString;
    private transient String throwableTraceString;

    /**
     * This is true only if all of the pointcut's bits are added. For example, with only RETURNING
     * (2) added, hasPointcut(AFTER) is false because 2 & 6 = 2, not 6.
     */
    public boolean hasPointcut(Log.Pointcut pointcut) {
        return (this.pointcut & pointcut.mask()) == pointcut.mask();
    }

    public void addPointcut(Log.Pointcut... pointcut) {
        for (Log.Pointcut e : pointcut) {
            // OR-ing makes repeats harmless: adding AFTER (6) then BEFORE (1) leaves 7, after
            // which hasPointcut(AROUND) is true.
            this.pointcut |= e.mask();
        }
    }

    public void setSignature(MethodSignature signature) {
        this.signature = signature;
        // Renders the text right away, so the signature must be non-null here, and a new signature
        // replaces the cached text.
        this.signatureString = this.signature.toString();
    }

    public void setMethodArgs(Object[] methodArgs) {
        this.methodArgs = methodArgs;
    }

    public String getSignatureString() {
        // Computes and stores the text on first call when no setter filled it; a null signature
        // throws here.
        return signatureString != null ? signatureString : (this.signatureString = this.signature.toString());
    }

    public String getMethodArgsString() {
        // deepToString also expands nested arrays, and null args render as the text null; the
        // first result is kept even if setMethodArgs is called later.
        return methodArgsString != null ? methodArgsString : (this.methodArgsString = Arrays.deepToString(this.methodArgs));
    }

    public String getMethodReturnValueString() {
        // A null return value yields null rather than the text null, and nothing is cached, so the
        // check runs on every call.
        if (this.methodReturnValue == null) {
            return null;
        }
        // String.valueOf uses the return value's own toString.
        return methodReturnValueString != null ? methodReturnValueString : (this.methodReturnValueString = String.valueOf(this.methodReturnValue));
    }

    public String getThrowableTraceString() {
        // Without a throwable there is no trace, so null is returned and nothing is cached.
        if (this.throwable == null) {
            return null;
        }
        return throwableTraceString != null ? throwableTraceString : (this.throwableTraceString = _toThrowableTraceString());
    }

    protected String _toThrowableTraceString() {
        // Writes the full printStackTrace output, including any causes, into an in-memory string.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        this.throwable.printStackTrace(printWriter);
        return stringWriter.toString();
    }

    public String getId() {
        return this.id;
    }

    public Log.EvalType getEvalType() {
        return this.evalType;
    }

    public Log.Level getLevel() {
        return this.level;
    }

    public Log.Level getErrorLevel() {
        return this.errorLevel;
    }

    public LogType getLogType() {
        return this.logType;
    }

    public String getLogModule() {
        return this.logModule;
    }

    public String getLogContent() {
        return this.logContent;
    }

    public String getRequestIp() {
        return this.requestIp;
    }

    public String getRpcCode() {
        return this.rpcCode;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public String getUserAgentBrowser() {
        return this.userAgentBrowser;
    }

    public String getUserAgentBrowserGroup() {
        return this.userAgentBrowserGroup;
    }

    public String getUserAgentOs() {
        return this.userAgentOs;
    }

    public String getUserAgentOsGroup() {
        return this.userAgentOsGroup;
    }

    public String getUserAgentDevice() {
        return this.userAgentDevice;
    }

    public MethodSignature getSignature() {
        return this.signature;
    }

    public Class<?> getWithinType() {
        return this.withinType;
    }

    public String getMethodName() {
        return this.methodName;
    }

    public Object[] getMethodArgs() {
        return this.methodArgs;
    }

    public Class<?> getMethodReturnType() {
        return this.methodReturnType;
    }

    public Object getMethodReturnValue() {
        return this.methodReturnValue;
    }

    public long getMethodBeginTime() {
        return this.methodBeginTime;
    }

    public long getMethodEndTime() {
        return this.methodEndTime;
    }

    public Throwable getThrowable() {
        return this.throwable;
    }

    public Object getAttachment() {
        return this.attachment;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setEvalType(final Log.EvalType evalType) {
        this.evalType = evalType;
    }

    public void setLevel(final Log.Level level) {
        this.level = level;
    }

    public void setErrorLevel(final Log.Level errorLevel) {
        this.errorLevel = errorLevel;
    }

    public void setLogType(final LogType logType) {
        this.logType = logType;
    }

    public void setLogModule(final String logModule) {
        this.logModule = logModule;
    }

    public void setLogContent(final String logContent) {
        this.logContent = logContent;
    }

    public void setRequestIp(final String requestIp) {
        this.requestIp = requestIp;
    }

    public void setRpcCode(final String rpcCode) {
        this.rpcCode = rpcCode;
    }

    public void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }

    public void setUserAgentBrowser(final String userAgentBrowser) {
        this.userAgentBrowser = userAgentBrowser;
    }

    public void setUserAgentBrowserGroup(final String userAgentBrowserGroup) {
        this.userAgentBrowserGroup = userAgentBrowserGroup;
    }

    public void setUserAgentOs(final String userAgentOs) {
        this.userAgentOs = userAgentOs;
    }

    public void setUserAgentOsGroup(final String userAgentOsGroup) {
        this.userAgentOsGroup = userAgentOsGroup;
    }

    public void setUserAgentDevice(final String userAgentDevice) {
        this.userAgentDevice = userAgentDevice;
    }

    public void setWithinType(final Class<?> withinType) {
        this.withinType = withinType;
    }

    public void setMethodName(final String methodName) {
        this.methodName = methodName;
    }

    public void setMethodReturnType(final Class<?> methodReturnType) {
        this.methodReturnType = methodReturnType;
    }

    public void setMethodReturnValue(final Object methodReturnValue) {
        this.methodReturnValue = methodReturnValue;
    }

    public void setMethodBeginTime(final long methodBeginTime) {
        this.methodBeginTime = methodBeginTime;
    }

    public void setMethodEndTime(final long methodEndTime) {
        this.methodEndTime = methodEndTime;
    }

    public void setThrowable(final Throwable throwable) {
        this.throwable = throwable;
    }

    public void setAttachment(final Object attachment) {
        this.attachment = attachment;
    }


}
