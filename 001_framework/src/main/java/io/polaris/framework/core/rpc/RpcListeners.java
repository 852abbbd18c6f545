/*
 * Composite listener that fans each RPC event out to a fixed array of listeners, either loaded
 * through StatefulServiceLoader or supplied directly. Before and parse events run first to last,
 * while return, throw and after events run last to first. The first listener therefore wraps all
 * the others, like an outer try block.
 */
package io.polaris.framework.core.rpc;

import io.polaris.core.service.StatefulServiceLoader;
import io.polaris.framework.core.rpc.spi.IRpcListener;
import io.polaris.framework.core.transfer.JsonPacket;

import java.util.List;

public class RpcListeners implements IRpcListener {

	/* ------------ 默认实例 -----------*/
	public static final RpcListeners DEFAULT = new RpcListeners();
	/* ------------ 属性变量 -----------*/
	private final IRpcListener[] listeners;

	/* ------------ 构造方法 -----------*/
	public RpcListeners() {
		List<IRpcListener> list = StatefulServiceLoader.load(IRpcListener.class).serviceList();
		this.listeners = list.toArray(new IRpcListener[list.size()]);
	}

	public RpcListeners(IRpcListener... listeners) {
		// The varargs array is stored as passed, so later changes to it by the caller show up
		// here.
		this.listeners = listeners;
	}

	@Override
	public void onBefore(String code, String request) {
		// A listener that throws stops the loop, and the listeners after it miss the event.
		for (int i = 0; i < listeners.length; i++) {
			IRpcListener listener = listeners[i];
			listener.onBefore(code, request);
		}
	}

	@Override
	public void onParse(String code, String request, JsonPacket input) {
		for (int i = 0; i < listeners.length; i++) {
			IRpcListener listener = listeners[i];
			listener.onParse(code, request, input);
		}
	}

	@Override
	public void onReturn(String code, JsonPacket input, JsonPacket output) {
		for (int i = listeners.length - 1; i >= 0; i--) {
			IRpcListener listener = listeners[i];
			listener.onReturn(code, input, output);
		}
	}

	@Override
	public void onReturn(String code, String request, String response) {
		for (int i = listeners.length - 1; i >= 0; i--) {
			IRpcListener listener = listeners[i];
			listener.onReturn(code, request, response);
		}
	}

	@Override
	public void onThrow(String code, String request, Throwable e, String response) {
		for (int i = listeners.length - 1; i >= 0; i--) {
			IRpcListener listener = listeners[i];
			listener.onThrow(code, request, e, response);
		}
	}

	@Override
	public void onAfter(String code, String request, String response) {
		for (int i = listeners.length - 1; i >= 0; i--) {
			IRpcListener listener = listeners[i];
			listener.onAfter(code, request, response);
		}
	}
}
