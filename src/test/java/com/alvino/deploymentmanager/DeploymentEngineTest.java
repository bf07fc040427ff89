/*
 * Runs ControlFlags deployments from a source accessor that has no connection to a target whose
 * JDBC Connection and Statement are reflection proxies, so no database is needed. The statement
 * proxy appends each executed SQL string to the shared executed list and throws for any text
 * containing "bad". The tests then check that list, the written script file, and the result's
 * active flag and messages. JUnit creates a new instance for each test, so executed starts empty
 * every time.
 */
package com.alvino.deploymentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.informix.InformixDriver;
import com.alvino.ifxstudio.informix.InformixSession;
import com.alvino.ifxstudio.options.QueryManagerOptions;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/**
 * The deployment the wizard builds and its execution page runs: each object's
 * syntax, with the renamed values replaced, is run on the target database.
 */
public class DeploymentEngineTest
{
	/**
	 * Holds only the statements that ran without error, in the order they ran.
	 */
	private final List executed = new ArrayList();

	//	A target connection that records the statements and refuses those naming "bad".
	private DatabaseAccessor target() throws SQLException
	{
		final InvocationHandler statement = new InvocationHandler()
		{
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
			{
				if(method.getName().equals("execute"))
				{
					// A refused statement is not recorded, so executed shows only what succeeded.
					if(((String)args[0]).indexOf("bad") >= 0) throw new SQLException("refused");
					executed.add(args[0]);
					return Boolean.FALSE;
				}
				// Other Statement calls answer 0 where an int is returned and null otherwise,
				// because a null returned for a primitive would fail with a NullPointerException
				// on unboxing.
				return method.getReturnType() == int.class ? (Object)new Integer(0) : null;
			}
		};
		Connection connection = (Connection)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Connection.class}, new InvocationHandler()
		{
			public Object invoke(Object proxy, Method method, Object[] args)
			{
				if(method.getName().equals("createStatement"))
					return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Statement.class}, statement);
				// For the same unboxing reason, the Connection answers false to boolean calls.
				return method.getReturnType() == boolean.class ? (Object)Boolean.FALSE : null;
			}
		});
		return new InformixSession(new InformixDriver(), connection, new LoginParameters()).createAccessor(null);
	}

	private ControlFlags deployment(int options) throws SQLException
	{
		DatabaseAccessor source = new InformixSession(new InformixDriver(), null, new LoginParameters()).createAccessor(null);
		// The target refuses the first object because its syntax contains "bad". The second object
		// names t_old, which the renamed map turns into t_new.
		DatabaseObject[] objects = {new DatabaseObjectImpl("create bad table a (x int)", "a", source),
				new DatabaseObjectImpl("create view b as select x from t_old", "b", source)};
		ControlFlags deployment = new ControlFlags(new DeploymentTarget(source), new DeploymentTarget(target()), objects, options);
		HashMap renamed = new HashMap();
		renamed.put("t_old", "t_new");
		deployment.setRenamedValues(renamed);
		return deployment;
	}

	@Test
	public void objectsAreCreatedOnTheTargetAndFailuresReported() throws SQLException
	{
		// With option 0x20, the run goes on after the first object fails: the view is still
		// created with t_old replaced, and one message reports the failure.
		ControlFlags deployment = deployment(0x20);
		deployment.run();
		assertEquals(1, executed.size());
		assertEquals("create view b as select x from t_new", executed.get(0));
		assertTrue(deployment.getResult().active);
		assertEquals(1, deployment.getResult().messages.size());
	}

	@Test
	public void aTargetWithAScriptPathGetsTheScript() throws Exception
	{
		File script = File.createTempFile("deploy", ".sql");
		script.deleteOnExit();
		DatabaseAccessor source = new InformixSession(new InformixDriver(), null, new LoginParameters()).createAccessor(null);
		DatabaseObject[] objects = {new DatabaseObjectImpl("create view b as select x from t", "b", source)};
		// A target built from a file path gets the syntax written as a script instead of executed,
		// so active stays false and the file holds the single statement.
		ControlFlags deployment = new ControlFlags(new DeploymentTarget(source), new DeploymentTarget(script.getPath()), objects, 0);
		//	The script writer ends its lines as the user's setting says: here with "\n".
		int lineEnds = QueryManagerOptions.newLineMode.intValue();
		QueryManagerOptions.newLineMode.setValue(2);
		try
		{
			deployment.run();
		}
		finally
		{
			// Restored in finally because newLineMode is a shared setting that would otherwise
			// carry over into later tests.
			QueryManagerOptions.newLineMode.setValue(lineEnds);
		}
		assertFalse(deployment.getResult().active);
		assertEquals("create view b as select x from t", new String(Files.readAllBytes(script.toPath())).trim());
	}

	@Test
	public void theDeploymentStopsAtTheFirstFailureUnlessToldToGoOn() throws SQLException
	{
		// With options 0, the first object's failure stops the run before the view, so nothing is
		// executed, yet a message is still reported.
		ControlFlags deployment = deployment(0);
		deployment.run();
		assertTrue(executed.isEmpty());
		assertTrue(deployment.getResult().active);
		assertFalse(deployment.getResult().messages.isEmpty());
	}
}
