/*
 * Lets the user tick login profiles in a sortable checkbox table, then turns each chosen profile
 * into a diff record against the context's server. performAction requires at least one ticked
 * profile. When diffing is enabled in the context, it builds one record per profile, with one
 * detail per database object, and stores the flat list back in the context. notifyBeforeDisplay
 * reads those stored records and queues a request in the table model for each record's target. The
 * table is built once, in the constructor.
 */
package com.alvino.monitor.diff.wizard;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.monitor.AppContext;
import com.alvino.monitor.diff.DiffHelper;
import com.alvino.sentinel.SecureProperties;
import com.alvino.sentinel.diff.DiffDetail;
import com.alvino.sentinel.diff.DiffRecord;
import com.alvino.sentinel.versioncontrol.Revision;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ProfileDiffPage extends DiffWizardPage {
	
	private JTable table;
	private ProfileTableModel model;
	private TableSorter sorter;

	public ProfileDiffPage() {
		GridBagLayout gbl_mainPanel = new GridBagLayout();
		// Row 0 holds the label and row 1 holds the scroll pane, which takes every spare pixel
		// because its weights are 1.0 and it fills both directions.
		gbl_mainPanel.rowHeights = new int[]{7, 0};
		setLayout(gbl_mainPanel);

		JLabel lbObjects = new JLabel();
		lbObjects.setText(lookup(1));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		add(lbObjects, gridBagConstraints);

		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weighty = 1.0;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.gridy = 1;
		gridBagConstraints_1.gridx = 0;
		add(scrollPane, gridBagConstraints_1);

		table = new JTable();
		scrollPane.setViewportView(table);

		// This must run after the table has been created and placed in the scroll pane, because
		// initTable installs the model and sorter on that table.
		initTable();

	}

	public void performAction() throws Exception{
		try {
			boolean isCurrent;

			List items = model.getSelectedItems();
			
			// With no profile ticked, the page refuses to proceed by throwing an exception whose
			// message is lookup entry 0.
			if (items.size() == 0) {
				throw new Exception(lookup(0));
			}
			
			isCurrent = getPageData().isDiffEnabled();
			
			// If diffing is disabled, selection is still checked, but the records already in the
			// context are left untouched.
			if (!isCurrent) return;

			List records = new LinkedList();
			for (int i = 0 ; i < items.size() ; i ++) {
				List details = collectDiffs((SecureProperties) items.get(i));
				// collectDiffs returns a list holding one record, so after the loop the list has
				// exactly one record per ticked profile.
				records.addAll(details);
			}
			getPageData().setRecords(records);

		} catch (Exception e) {
			e.printStackTrace();
			// The exception is printed and then rethrown, so the wizard still sees the failure.
			throw e;
		}
	}		
	
	private List collectDiffs(SecureProperties profile) {
		
		List records = new LinkedList();

		LoginProfile lp = AppContext.getLoginProfile(profile);
		List databaseNames = findDatabaseNames(lp);

		boolean isValid = false;
		
		String host1 = lp.getHostName();
		String host2 = profile.getHostAddress();
		
		SecureProperties server = this.getPageData().getServer();
		// The comparison counts as valid only when the login profile's host name equals the
		// profile's host address and its server name equals the profile property named by lookup
		// entry 3.
		isValid = host1.equals(host2);
		isValid = (isValid ? lp.getServerName().equals(profile.get(lookup(3))) : isValid);
		isValid = (isValid ? true : isValid);

		DiffRecord record = new DiffRecord();
		records.add(record);
		
		record.setSource(server);
		record.setTarget(profile);
		
		DatabaseObject[] objects = this.getPageData().getDatabaseObjects();
		DiffDetail detail = null;
		Revision targetRevision = null;
		Revision sourceRevision = null;
		
		// Each database object yields exactly one detail that always carries a source revision;
		// the target revision depends on the checks below.
		for (int j = 0; j < objects.length; j++) {
			
			detail = new DiffDetail();

			sourceRevision = DiffHelper.createRevision(objects[j]);
			
			detail.setSourceRevision(sourceRevision);

			// a target revision is only set when the object's database exists on the profile's server
			if (databaseNames != null && databaseNames.contains(DiffHelper.getDatabaseName(objects[j]))) {
				targetRevision = DiffHelper.getRevision(DiffHelper.getDatabaseName(objects[j]));
				// For example, with a valid comparison, a target version of -1 and a source
				// version of -2, no target revision is set. A target version of 3 makes isChanged
				// false, so the target revision is set.
				if (!isValid || !isChanged(targetRevision, sourceRevision)) {
					detail.setTargetRevision(targetRevision);
				}
			}
			record.addDetail(detail);

		}

		return records;
	}
		
	// true only when both revisions have a negative version
	private boolean isChanged(Revision targetRevision, Revision sourceRevision) {
		int version = targetRevision.getVersion();
		// A target version of 0 or more ends the check at once. For example, target -1 with source
		// -2 gives true, but target -1 with source 0 gives false.
		if (version >= 0) return false;
		version = sourceRevision.getVersion();
		return version < 0;
	}

	public List findDatabaseNames(LoginProfile lp) {

		// Returns null when there is no login profile; collectDiffs treats null as "no database
		// matches", so no detail gets a target revision.
		if (lp == null) return null;

		DatabaseSession session = ConnectionManager.findSession(lp, false);
		String[] databaseNames = null;
		
		// Without an open session, the names come from the profile's stored database list; with a
		// session, they come from the live server, falling back to the stored list if the query
		// fails.
		if (session == null)
			databaseNames = lp.getDatabaseList();
		else
			try {
				databaseNames = session.createAccessor().getDatabases();
			} catch (SQLException e) {
				databaseNames = lp.getDatabaseList();
				e.printStackTrace();
			}
			
		List names = new ArrayList();
		// The result is a fresh modifiable list rather than the fixed-size view returned by
		// Arrays.asList.
		names.addAll(Arrays.asList(databaseNames));
		
		return names;
		
	}
	
	
	public void notifyBeforeDisplay() {

		// Queues one request per stored record, using the profile that collectDiffs set as that
		// record's target.
		List records = getPageData().getRecords();
		DiffRecord record = null;
		for (int i = 0 ; i < records.size() ; i++) {
			record = (DiffRecord) records.get(i);
			model.addRequest(new DiffRequest(record.getTarget()));
		}		
	}

	private void initTable() {
		model = new ProfileTableModel(this, ProfileManager.getAllProfiles());
		table.setModel(model);
		// The renderer is registered for the class named by lookup entry 2. That class is loaded
		// on first use and cached in the static objectClass field.
		table.setDefaultRenderer((objectClass == null ? (objectClass = loadClass(lookup(2))) : objectClass), new ProfileCellRenderer());

		sorter = TableSorter.wrapTable(table);
		sorter.setEnableCheckBoxSelection(true);
		sorter.resort(1,1);
		// Sets pixel widths for the first two columns, 55 and 300.
		ServerStudioUtils.setColumnPixelWidths(table, new int[] {55,300});
		
	}

	public String getHintText() {
		return lookup(4);
	}
	
	static Class objectClass;
	static Class stringClass;
			
	private static String[] loadLookupStrings() {
		String[] strings = 
			{
				""
				,""
				,""
				,""
				,""
			};
		return strings;
	}

	private static String lookupStrings[] = loadLookupStrings();

	private static String lookup(int index) {
		// Valid indexes are 0 to 4, the entries built by loadLookupStrings; any other index throws
		// ArrayIndexOutOfBoundsException.
		return lookupStrings[index];
	}
	
	static Class loadClass(String s) {
		// a blank name names no particular class
		if (s.length() == 0) return Object.class;
		try {
			return Class.forName(s);
		}
		catch (ClassNotFoundException classnotfoundexception) {
			// The checked ClassNotFoundException is wrapped in an unchecked NoClassDefFoundError
			// with the original as its cause, so callers need not declare it.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
		}
	}
}
