package com.galbeno.socket.ssl;

import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** An RpcCallBackIf that records each callback the library makes, by name, with its arguments. */
class Recorder {

	final List<Object[]> calls = new ArrayList<Object[]>();

	final RpcCallBackIf callback = (RpcCallBackIf) Proxy.newProxyInstance(RpcCallBackIf.class.getClassLoader(),
			new Class<?>[] { RpcCallBackIf.class }, (proxy, method, args) -> {
				synchronized (calls) {
					calls.add(new Object[] { method.getName(), args });
				}
				return null;
			});

	/** The arguments of the first callback of that name, or null. */
	Object[] call(String name) {
		synchronized (calls) {
			for (Object[] c : calls) {
				if (c[0].equals(name)) return (Object[]) c[1];
			}
		}
		return null;
	}

	int size() {
		synchronized (calls) {
			return calls.size();
		}
	}

	/** Waits up to the given time for a callback of that name whose first argument passes the test. */
	@SuppressWarnings("unchecked")
	<T> T await(String name, long millis, Predicate<T> test) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			synchronized (calls) {
				for (Object[] c : calls) {
					Object[] args = (Object[]) c[1];
					T first = args == null ? null : (T) args[0];
					if (c[0].equals(name) && test.test(first)) return first;
				}
			}
			Thread.sleep(20);
		}
		fail("no " + name + " callback within " + millis + " ms");
		return null;
	}

	<T> T await(String name, Predicate<T> test) throws InterruptedException {
		return await(name, 5000, test);
	}
}
