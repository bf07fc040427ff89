/*
 * Drives the replicate, grant and edit wizards against a database made of dynamic proxies, then
 * checks which SQL statements reached it and what each wizard's result table lists. database()
 * wires a Connection proxy to a Statement proxy. That proxy records the text of each execute call
 * it accepts, refuses any text containing "bad" with an SQLException, and answers queries with
 * result sets that have no rows. Each of the three job tests fills the wizard's pages by hand and
 * calls their performAction methods in page order. It then starts the background job and polls its
 * result table, because rows arrive asynchronously. The last test checks that a close event
 * disposes the wizard window.
 */
package com.alvino.permission.guiwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.informix.InformixDriver;
import com.alvino.ifxstudio.informix.InformixSession;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.permission.PermissionItem;
import com.alvino.permission.PermissionObject;
import com.alvino.permission.Settings;
import com.alvino.permission.nodes.DatabaseObjectNode;
import com.alvino.permission.nodes.PermissionNode;

import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The permission wizards, each from the point past its licence check: they run
 * their statements on the database and list the result of each.
 */
public class PermissionWizardJobsTest {

	/**
	 * Holds the SQL text of each statement the proxy accepted, in execution order; refused
	 * statements never land here. JUnit builds a new test instance per test, so each test starts
	 * with an empty list.
	 */
	private final List executed = new ArrayList();

	// A database that records the statements, refuses those naming "bad" and returns no rows.
	private DatabaseAccessor database() throws SQLException {
		// Default answers for every proxied method: 0 for int, false for boolean, null for
		// anything else. ResultSet.next() therefore returns false, so every query yields no rows,
		// and the Connection and Statement proxies fall back to the same defaults.
		final InvocationHandler rows = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				return method.getReturnType() == int.class ? (Object) new Integer(0) : method.getReturnType() == boolean.class ? (Object) Boolean.FALSE : null;
			}
		};
		// The check for "bad" comes before the text is recorded, so a refused statement throws
		// without touching executed. For example, a grant naming the second target user in the
		// replicate test fails here, while the first is recorded.
		final InvocationHandler statement = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (method.getName().equals("executeQuery")) {
					return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ResultSet.class }, rows);
				}
				if (method.getName().startsWith("execute")) {
					if (((String) args[0]).indexOf("bad") >= 0) {
						throw new SQLException("refused");
					}
					executed.add(args[0]);
					return Boolean.FALSE;
				}
				return rows.invoke(proxy, method, args);
			}
		};
		// Both statement factory methods hand out the same recording Statement proxy; any other
		// Connection call gets the defaults from rows.
		Connection connection = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Connection.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (method.getName().equals("createStatement") || method.getName().equals("prepareStatement")) {
					return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Statement.class }, statement);
				}
				return rows.invoke(proxy, method, args);
			}
		});
		LoginParameters login = new LoginParameters();
		// the session reads its user under a blank key, like every string literal of the program
		login.setParameterValue("", "alice");
		// The accessor the wizards use runs its SQL through the proxied connection above.
		return new InformixSession(new InformixDriver(), connection, login).createAccessor(null);
	}

	/**
	 * Builds one permission row by hand: label is the privilege name and value the grantee. The
	 * proxied database returns no rows, so loading can never supply these.
	 */
	private static PermissionItem permission(DatabaseObject object, String label, String grantee) {
		PermissionItem item = new PermissionItem();
		item.databaseObject = object;
		item.label = label;
		item.value = grantee;
		return item;
	}

	/** Replicate (the module's replicate action): the chosen users get the source user's permissions. */
	@Test
	public void theChosenUsersGetTheSourceUsersPermissions() throws Exception {
		DatabaseAccessor accessor = database();
		PermissionNode alice = new PermissionNode(accessor, "alice", "");
		// as showPermissionWizard does: the source user's permissions are loaded
		Settings model = new Settings();
		model.setDatabaseObject(alice);
		model.load(accessor, alice);
		model.addRow(permission(new PermissionObject(1, 10, "orders", "shop", accessor), "Select", "alice"));

		PermissionWizardLauncher launcher = new PermissionWizardLauncher(alice, model);
		// Page 0 is where the target users are chosen, and page 1 lists one result per user.
		GuiWizardDialog choosePage = (GuiWizardDialog) launcher.wizard.getAllPages()[0];
		ResultsPanel resultsPage = (ResultsPanel) launcher.wizard.getAllPages()[1];
		DatabaseObjectTableModel users = GuiWizardDialog.getTableModel(choosePage);
		users.addItem(new PermissionNode(accessor, "bob", ""));
		users.addItem(new PermissionNode(accessor, "badguy", ""));
		// Reload is called after adding the nodes and before the checkboxes in column 0 are set,
		// so both rows exist when they are ticked.
		GuiWizardDialog.reload(choosePage);
		users.setValueAt(Boolean.TRUE, 0, 0);
		users.setValueAt(Boolean.TRUE, 1, 0);

		choosePage.validateData();
		choosePage.performAction();
		resultsPage.notifyBeforeDisplay();
		// Waits at most 100 × 50 ms = 5 s for one result row per chosen user.
		for (int i = 0; i < 100 && ResultsPanel.getResultsModel(resultsPage).getRowCount() < 2; i++) {
			Thread.sleep(50);
		}
		// An empty task run through invokeAndWait returns only after events queued earlier on the
		// event thread have run, so result rows posted there are in place before the asserts.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});

		MessageTableModel results = ResultsPanel.getResultsModel(resultsPage);
		assertEquals(2, results.getRowCount());
		// Two result rows but one executed statement: the grant to the user whose name contains
		// "bad" is refused by the proxy. The statement text carries the privilege in lower case,
		// as the check for "select" shows.
		assertEquals(1, executed.size());
		String granted = (String) executed.get(0);
		assertTrue(granted, granted.indexOf("bob") >= 0 && granted.indexOf("orders") >= 0 && granted.indexOf("select") >= 0);
		// The result rows have no fixed order, so the row whose second column names the accepted
		// user is found first. Column 0 then holds true for it and false for the refused one.
		int bob = results.getValueAt(0, 1).toString().indexOf("bob") >= 0 ? 0 : 1;
		assertEquals(Boolean.TRUE, results.getValueAt(bob, 0));
		assertEquals(Boolean.FALSE, results.getValueAt(1 - bob, 0));
		assertTrue(resultsPage.hasChanges);
		launcher.wizard.dispose();
	}

	/** Grant (the document's apply action), on a user's document: the user is given the chosen roles. */
	@Test
	public void theGrantWizardGivesTheUserTheChosenRoles() throws Exception {
		DatabaseAccessor accessor = database();
		PermissionNode alice = new PermissionNode(accessor, "alice", "");
		Settings model = new Settings();
		model.load(accessor, alice);

		PermissionWizard wizard = new PermissionWizard(model);
		// past the licence check that guards the loading of the users
		wizard.listPage.userNames = new PermissionNode[0];
		// Two roles are offered, and only row 1 is ticked, so the statement must name that role
		// and not the other.
		wizard.listPage.model.addItem(new DatabaseObjectNode(accessor, "clerks"));
		wizard.listPage.model.addItem(new DatabaseObjectNode(accessor, "managers"));
		wizard.listPage.model.setValueAt(Boolean.TRUE, 1, 0);
		// The pages' actions run in the wizard's own page order, type, list, then options, before
		// the task is started.
		wizard.typePage.performAction();
		wizard.listPage.performAction();
		wizard.optionsPage.performAction();
		ItemTablePage.runTask(wizard.resultHolder);
		for (int i = 0; i < 100 && ItemTablePage.getTableModel(wizard.resultHolder).getRowCount() < 1; i++) {
			Thread.sleep(50);
		}

		assertEquals(1, executed.size());
		String statement = (String) executed.get(0);
		// Exactly one statement, naming the ticked role and the loaded user but not the unticked
		// role.
		assertTrue(statement, statement.indexOf("managers") >= 0 && statement.indexOf("alice") >= 0 && statement.indexOf("clerks") < 0);
		wizard.wizard.dispose();
	}

	/** Edit (the document's remove action): the statements of the checked permissions alone are run. */
	@Test
	public void theEditWizardRunsTheCheckedPermissionsOnly() throws Exception {
		DatabaseAccessor accessor = database();
		PermissionObject orders = new PermissionObject(1, 10, "orders", "shop", accessor);
		Settings model = new Settings();
		model.load(accessor, orders);
		Vector selected = new Vector();
		selected.add(permission(orders, "Select", "bob"));
		selected.add(permission(orders, "Update", "carol"));

		PermissionEditWizard wizard = new PermissionEditWizard(model, selected);
		// The table's model is a TableSorter that wraps the checkbox model, so rows are read and
		// ticked through the inner model.
		CheckboxCellRenderer rows = (CheckboxCellRenderer) ((TableSorter) wizard.mainPage.table.getModel()).getTableModel();
		assertEquals(2, rows.getRowCount());
		// Row order is not fixed, so the row whose column 2 holds the label "Update" is located
		// before its checkbox in column 0 is ticked.
		int update = "Update".equals(rows.getValueAt(0, 2)) ? 0 : 1;
		rows.setValueAt(Boolean.TRUE, update, 0);
		wizard.mainPage.performAction();
		ItemTablePage.runTask(wizard.summaryPage);
		for (int i = 0; i < 100 && ItemTablePage.getTableModel(wizard.summaryPage).getRowCount() < 1; i++) {
			Thread.sleep(50);
		}

		assertEquals(1, ItemTablePage.getTableModel(wizard.summaryPage).getRowCount());
		assertEquals(1, executed.size());
		String statement = (String) executed.get(0);
		// Only the ticked permission's statement runs: it names the lower-cased privilege and its
		// grantee, and not the unticked row's grantee.
		assertTrue(statement, statement.indexOf("update") >= 0 && statement.indexOf("carol") >= 0 && statement.indexOf("bob") < 0);
		wizard.wizard.dispose();
	}

	/** The wizard's close box (its result page's window listener) closes the wizard. */
	@Test
	public void theCloseBoxClosesTheWizard() throws Exception {
		DatabaseAccessor accessor = database();
		PermissionObject orders = new PermissionObject(1, 10, "orders", "shop", accessor);
		Settings model = new Settings();
		model.load(accessor, orders);
		Vector selected = new Vector();
		selected.add(permission(orders, "Select", "bob"));

		final PermissionEditWizard wizard = new PermissionEditWizard(model, selected);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// pack() makes the window displayable, so the assert below can only pass if
				// handling the close event disposed it.
				wizard.wizard.pack();
				wizard.wizard.dispatchEvent(new WindowEvent(wizard.wizard, WindowEvent.WINDOW_CLOSING));
			}
		});
		assertFalse(wizard.wizard.isDisplayable());
	}
}
