/*
 * Tests the version control action that ConfigFlags.getInstance returns. Against a fake repository
 * it reads a state descriptor and a cached version label, and it must refuse a check-in and a new
 * version when no server is reached. It also checks that the load progress bar wraps around.
 * Repository answers every query with one fixed row and counts the queries, and the client is
 * booted once before all tests.
 */
package com.alvino.versioncontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;
import com.alvino.ifxstudio.versioncontrol.VCStateDescriptor;
import com.alvino.sentinel.XmlTableModel;
import com.alvino.sentinel.versioncontrol.repository.TableResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Version control as the program creates it (ConfigFlags.getInstance()): states are read from a
 * repository, and what is sent to a Sentinel server that cannot be reached is refused.
 */
public class VersionControlActionTest {

	/** A repository that answers every query with the same rows and counts the queries. */
	static class Repository extends AbstractDbConnection {
		/**
		 * One row whose columns are named c0, c1 and so on, one name per value.
		 */
		final XmlTableModel rows;
		int queries;

		Repository(Object[] row) throws Exception {
			// Built on null and given a ConnectionTask named repo, with ensureConnected left
			// empty, so no database is opened.
			super(null);
			Vector names = new Vector();
			for (int i = 0; i < row.length; i++)
				names.add("c" + i);
			Vector data = new Vector();
			data.add(new Vector(Arrays.asList(row)));
			rows = new XmlTableModel(data, names, names, 0, false);
			jdbcConnection = new ConnectionTask("repo");
		}

		public void ensureConnected() {
		}

		/**
		 * Any SQL gives a fresh result set over the same row and adds one to queries.
		 */
		public ResultSet executeResults(String sql) {
			queries++;
			return new TableResultSet(rows, sql);
		}

		/**
		 * Parsed statements go through the string form, so they are counted as well.
		 */
		public ResultSet executeResults(ParsedStatement p) {
			return executeResults(p.getText());
		}

		public void executeImmediate(String sql) {
		}

		public void executeImmediate(ParsedStatement p) {
		}

		public void commit() {
		}

		public void rollback() {
		}
	}

	@BeforeClass
	public static void boot() throws Exception {
		Folders.clientBoot(new String[0]);
	}

	@Test
	public void stateDescriptorAndVersionLabelReadFromRepository() throws Exception {
		// As the checks below read it: time, host, server, database, label, Sentinel build, user
		// and version; the user value is not checked.
		Repository repository = new Repository(new Object[] { "2020-01-02 03:04:05", "host", "server", "db", "label", "42", "user", "11.50" });
		ConfigFlags flags = ConfigFlags.getInstance();
		assertTrue(flags instanceof VersionControlAction);

		// Each field comes from its column text: the time parsed to a Timestamp and the build 42
		// to a number.
		VCStateDescriptor state = flags.getStateDescriptor(repository, 7);
		assertEquals(Timestamp.valueOf("2020-01-02 03:04:05"), state.getTime());
		assertEquals("host", state.getHost());
		assertEquals("server", state.getServer());
		assertEquals("db", state.getDatabase());
		assertEquals("label", state.getLabel());
		assertEquals(42, state.getSentinelBuild());
		assertEquals("11.50", state.getVersion());

		Repository labels = new Repository(new Object[] { "11.70" });
		assertEquals("11.70", flags.getVersionLabel(labels, 3));
		// The second call for 3 is answered without a query, so queries stays at 1: the label is
		// cached.
		assertEquals("11.70", flags.getVersionLabel(labels, 3));
		assertEquals(1, labels.queries);
	}

	@Test
	public void checkInToUnreachableServerIsRefusedAndTreeKept() throws Exception {
		DatabaseAccessor accessor = new ConnectionTask("unknown").createAccessor();
		VCTable table = new VCTable(accessor, "owner", "t", 2, 0, 5);
		VersionControlFolder folder = new VersionControlFolder(accessor, 1, 0);
		// The folder's only child is the table, checked again after the failure.
		folder.childNodes = new StudioNode[] { table };
		try {
			((VersionControlAction) ConfigFlags.getInstance()).checkIn(accessor, new VCDatabaseObject[] { table }, folder);
			fail();
		} catch (SQLException expected) {
		}
		// The failed check-in must leave the very same node object in the tree.
		assertSame(table, folder.childNodes[0]);
	}

	@Test
	public void newVersionRefusedWithoutVersionControlLibrary() {
		DatabaseAccessor accessor = new ConnectionTask("unknown").createAccessor();
		try {
			// Any exception counts as a refusal.
			ConfigFlags.getInstance().submitChange(new DatabaseAccessor[] { accessor }, null, "", "", -1);
			fail();
		} catch (Exception expected) {
		}
	}

	@Test
	public void loadProgressWrapsAroundPastItsEnd() {
		ProgressDialog2 dialog = new ProgressDialog2();
		// The timer is stopped at once, so the listener is driven by hand without ticks from
		// Swing.
		dialog.startTimer(2);
		dialog.timer.stop();
		// The first tick leaves the bar at 2, and the next one wraps it back to the minimum.
		dialog.timerListener.actionPerformed(null);
		assertEquals(2, dialog.progressBar.getValue());
		dialog.timerListener.actionPerformed(null);
		assertEquals(dialog.progressBar.getMinimum(), dialog.progressBar.getValue());
		dialog.dispose();
	}
}
