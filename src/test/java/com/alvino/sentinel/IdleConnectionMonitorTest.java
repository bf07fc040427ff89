/*
 * Wraps a proxy Connection, which records the name of every method called on it, in an
 * IdleConnectionMonitor and runs the monitor's idle task directly. The monitor must then report
 * itself closed, and close must be the first call the connection received.
 */
package com.alvino.sentinel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class IdleConnectionMonitorTest {

	@Test
	public void idleTaskClosesTheConnection() {
		final List calls = new ArrayList();
		Connection connection = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { Connection.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						calls.add(method.getName());
						return null;
					}
				});
		IdleConnectionMonitor monitor = new IdleConnectionMonitor(connection);
		// The timer is cancelled first, so only this direct run of idleTask acts and no scheduled
		// run can touch the connection while the assertions read the calls.
		monitor.timer.cancel();
		monitor.idleTask.run();
		assertTrue(monitor.isClosed());
		assertEquals("close", calls.get(0));
	}
}
