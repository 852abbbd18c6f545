/*
 * Adapts MyBatis logging so statement debug output is attempted whatever the framework's level
 * check would say, and forwards each call to a delegate obtained from OriginalLogFactory. When
 * there is no usable delegate, every call is silently dropped.
 */
package io.polaris.framework.toolkit.mybatis.log;

import org.apache.ibatis.logging.Log;

public class DebuggableLog implements Log {
	private final Log log;

	public DebuggableLog(String clazz) {
		Class<? extends Log> logImplClass = OriginalLogFactory.getLogImplClass();
		// No delegate is made when no implementation class is known, or when the known class is
		// this one, which would only wrap another instance of itself.
		if (logImplClass != null && logImplClass != DebuggableLog.class) {
			this.log = OriginalLogFactory.getLog(clazz);
		} else {
			this.log = null;
		}
	}

	@Override
	public boolean isDebugEnabled() {
		// always reported as enabled; debug() defers to the delegate's own level
		return true;
	}

	@Override
	public boolean isTraceEnabled() {
		return log != null && log.isTraceEnabled();
	}

	@Override
	public void error(String s, Throwable e) {
		if (log != null) {
			log.error(s, e);
		}
	}

	@Override
	public void error(String s) {
		if (log != null) {
			log.error(s);
		}
	}

	@Override
	public void debug(String s) {
		if (log != null && log.isDebugEnabled()) {
			log.debug(s);
		}
	}

	@Override
	public void trace(String s) {
		if (log != null) {
			log.trace(s);
		}
	}

	@Override
	public void warn(String s) {
		if (log != null) {
			log.warn(s);
		}
	}
}
