package com.alvino.refanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alvino.deploymentmanager.DatabaseObjectImpl;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.informix.InformixDriver;
import com.alvino.ifxstudio.informix.InformixSession;
import com.alvino.sqlparse.ParseContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * The database search the references document starts once its search panel has built the
 * query: the views of the database are parsed and those naming the table are listed.
 */
public class ReferenceSearchTest
{
	private final DatabaseObject[] views = new DatabaseObject[2];

	// A database whose session hands out an accessor that lists the two views.
	private DatabaseAccessor database() throws Exception
	{
		final DatabaseAccessor[] accessor = new DatabaseAccessor[1];
		final InformixSession session = new InformixSession(new InformixDriver(), null, new LoginParameters())
		{
			public DatabaseAccessor createAccessor(String database)
			{
				return accessor[0];
			}
		};
		accessor[0] = (DatabaseAccessor)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {DatabaseAccessor.class}, new InvocationHandler()
		{
			public Object invoke(Object proxy, Method method, Object[] args)
			{
				if(method.getName().equals("getViews"))
					return views;
				if(method.getName().equals("getSession"))
					return session;
				if(method.getName().equals("getDatabase"))
					return "stores";
				return method.getReturnType() == boolean.class ? (Object)Boolean.FALSE : method.getReturnType() == int.class ? (Object)new Integer(0) : null;
			}
		});
		views[0] = new DatabaseObjectImpl("create view v1 as select x from orders", "v1", accessor[0]);
		views[1] = new DatabaseObjectImpl("create view v2 as select x from items", "v2", accessor[0]);
		return accessor[0];
	}

	@Test
	public void theViewsNamingTheTableAreListed() throws Exception
	{
		//	a search for the table "orders" through the views (0x400), as the search panel builds it
		ParseContext query = new ParseContext(5, "orders", null, new String[] {"stores"});
		query.setFlags(5 | 0x400);
		//	the searcher the analyzer panel runs; the panel itself stops on its blank layout constraints
		JTree tree = new JTree();
		new ObjectTreeBuilder(query, database()).buildTree(tree, null);

		DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();
		assertEquals(1, root.getChildCount());
		ReferenceGroupNode group = (ReferenceGroupNode)((DefaultMutableTreeNode)root.getChildAt(0)).getUserObject();
		assertSame(views[0], group.getObject());
		assertEquals(1, group.getItemCount());
	}

	@Test
	public void aPatternListsTheViewsNamingTheTablesItMatches() throws Exception
	{
		//	'?' and '*' stand for one and any characters, in either case, as the parser's search matches them
		ParseContext query = new ParseContext(5, "O?D*", null, new String[] {"stores"});
		query.setFlags(5 | 0x400);
		JTree tree = new JTree();
		new ObjectTreeBuilder(query, database()).buildTree(tree, null);

		DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();
		assertEquals(1, root.getChildCount());
		assertSame(views[0], ((ReferenceGroupNode)((DefaultMutableTreeNode)root.getChildAt(0)).getUserObject()).getObject());
	}
}
