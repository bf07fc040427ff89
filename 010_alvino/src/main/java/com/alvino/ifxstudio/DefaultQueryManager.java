/*
 * Builds the SQL window: an editor above a tab area whose first tab holds run messages, with a
 * toolbar holding a run button and a status label. execute has the accessor split the editor text
 * into statements and runs them in order. Statements that may produce results go through
 * showResults, which reads every row into a DefaultTableModel and adds a ResultPanel tab through
 * the result decorator; the others run immediately. Registered listeners are told before and after
 * the batch, before each statement tried and after each one that finishes. The accessor comes from
 * the constructor or from loadObject and must be set before execute or getLoginProfile is called.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.sqleditor.QueryManager;
import com.alvino.ifxstudio.api.sqleditor.QueryManagerExtension;
import com.alvino.ifxstudio.api.sqleditor.QueryManagerListener;
import com.alvino.ifxstudio.api.sqleditor.QueryManagerResultSet;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.editor.QueryWindow;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.jedit.QueryEditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

/**
 * The SQL editor document: a script run statement by statement against
 * the database of its accessor; the last query's rows are shown below it.
 * It is the studio's SQL window: the query manager extensions are initialized
 * with it and its editor as it is made.
 */
public class DefaultQueryManager extends PanelDocument implements QueryManager
{
	/**
	 * Null after the no-argument constructor until loadObject receives a DatabaseObject node;
	 * execute and getLoginProfile dereference it.
	 */
	private DatabaseAccessor accessor;

	private String title;

	private QueryEditor editor = new QueryEditor();

	private JTabbedPane resultTabs = new JTabbedPane();

	private JTextArea output = new JTextArea();

	/**
	 * Kept in the order added; the same listener may be added twice, and a removal drops only its
	 * first entry.
	 */
	private Vector queryListeners = new Vector();

	/**
	 * Declared after resultTabs so that tab pane already exists when this initializer runs;
	 * execute clears the decorator's unpinned tabs through it, and getResultSets reads from it.
	 */
	private QueryManagerResultTabSinglePanelDecorator resultDecorator = new QueryManagerResultTabSinglePanelDecorator(resultTabs, this);

	/**
	 * A single space instead of empty text, so the label keeps its height before the first run.
	 */
	private JLabel statusLabel = new JLabel(" ");

	/**
	 * An empty editor; the workspace gives it its database with
	 * {@link #loadObject}.
	 */
	public DefaultQueryManager()
	{
		this(null, "", "SQL");
	}

	/**
	 * The whole component is laid out before the loop over extensions, so each extension's
	 * initialize finds the editor, toolbar and result tabs in place.
	 */
	DefaultQueryManager(DatabaseAccessor accessor, String text, String title)
	{
		super();
		this.accessor = accessor;
		this.title = title;
		editor.setText(text);
		editor.addActionProcessor(new QueryWindow.SearchProcessor(editor));
		JButton executeButton = new JButton("");
		executeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				execute();
			}
		});
		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		toolbar.add(executeButton);
		toolbar.add(statusLabel);
		// Added first, so the message tab sits at index 0 and result tabs follow it.
		resultTabs.addTab("", new QueryMessagePanel(output));
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(editor), resultTabs);
		// When the split grows, the extra height is shared evenly between editor and results.
		split.setResizeWeight(0.5);
		setLayout(new BorderLayout());
		add(toolbar, BorderLayout.NORTH);
		add(split, BorderLayout.CENTER);
		QueryManagerExtension[] extensions = ExtensionManager.getQueryManagerExtensions();
		// A null extension array is treated as no extensions.
		for (int i = 0; extensions != null && i < extensions.length; i++)
		{
			extensions[i].initialize(this, editor);
		}
	}

	/**
	 * Makes an editor holding the text; the workspace shows it once it is
	 * added there.
	 */
	public static DefaultQueryManager createDefaultQueryManager(StudioWorkspace workspace, DatabaseAccessor accessor,
			String text, String title)
	{
		DefaultQueryManager manager = new DefaultQueryManager(accessor, text, title);
		// Set only after construction, so extensions initialized in the constructor run before the
		// workspace is known.
		manager.setWorkspace(workspace);
		return manager;
	}

	/**
	 * Edits SQL against the database of the node.
	 */
	public void loadObject(StudioNode node, int nodeIndex) throws Exception
	{
		super.loadObject(node, nodeIndex);
		// Other kinds of node keep the current accessor and title.
		if (node instanceof DatabaseObject)
		{
			accessor = ((DatabaseObject) node).getAccessor();
			title = node.getCaption();
		}
	}

	public String getTabTitle()
	{
		return title;
	}

	public DatabaseAccessor getAccessor()
	{
		return accessor;
	}

	public LoginProfile getLoginProfile()
	{
		// Needs an accessor, just as execute does.
		return accessor.getSession().getProfile();
	}

	public String getText()
	{
		return editor.getText();
	}

	/**
	 * Runs the statements of the script in turn; a failing statement stops
	 * the run and its error is shown in the status.
	 */
	public void execute()
	{
		ParsedStatement[] statements = accessor.splitBatch(editor.getText());
		int done = 0;
		// The listener list is copied once, so listeners added or removed while the batch runs
		// take part only from the next run.
		QueryManagerListener[] listeners = (QueryManagerListener[]) queryListeners
				.toArray(new QueryManagerListener[queryListeners.size()]);
		// Unpinned result tabs of the last run go before any listener hears of the new batch.
		resultDecorator.removeAllUnpinnedComponents();
		for (int l = 0; l < listeners.length; l++)
		{
			listeners[l].beforeExecuteBatch(this, editor.getText());
		}
		try
		{
			for (int i = 0; i < statements.length; i++)
			{
				for (int l = 0; l < listeners.length; l++)
				{
					listeners[l].beforeExecuteStatement(this, statements[i].getText());
				}
				if (statements[i].mayProduceResults())
				{
					showResults(statements[i], accessor.executeResults(statements[i]));
				}
				else
				{
					accessor.executeImmediate(statements[i]);
				}
				// Counts only finished statements; after a failure the count is not shown, because
				// the error message takes the status.
				done++;
				for (int l = 0; l < listeners.length; l++)
				{
					listeners[l].afterExecuteStatement(this, statements[i].getText());
				}
			}
			statusLabel.setText(done + " statement(s) run");
		}
		catch (SQLException e)
		{
			statusLabel.setText(e.getMessage());
		}
		// Reached after success and after a caught SQLException alike, so in both cases
		// beforeExecuteBatch is paired with afterExecuteBatch.
		for (int l = 0; l < listeners.length; l++)
		{
			listeners[l].afterExecuteBatch(this, editor.getText());
		}
	}

	public TextEditor getEditor()
	{
		return editor;
	}

	public JTabbedPane getResultTabs()
	{
		return resultTabs;
	}

	public JTextComponent getOutputComponent()
	{
		return output;
	}

	public void addQueryListener(QueryManagerListener listener)
	{
		queryListeners.add(listener);
		// initialize is called once the listener is already in the list.
		listener.initialize(this);
	}

	public void removeQueryListener(QueryManagerListener listener)
	{
		// release is called only if the listener was actually registered.
		if (queryListeners.remove(listener))
		{
			listener.release(this);
		}
	}

	public void setDocumentName(String name)
	{
		// Changes what getTabTitle returns from now on.
		title = name;
	}

	/**
	 * A kept (pinned) result tab stays when the script is run again; the
	 * others give way to the new results.
	 */
	public boolean keepResultOutput(int index, boolean on)
	{
		((ResultPanel) getResultSets()[index]).getButtonPanel().setStopSelected(on);
		return true;
	}

	public boolean removeResultOutput(int index)
	{
		// Results are never removed through this call; it reports false for any index.
		return false;
	}

	public boolean isTabKept(int index)
	{
		return ((ResultPanel) getResultSets()[index]).getButtonPanel().isStopSelected();
	}

	public QueryManagerResultSet getQueryManagerResultSetAt(int index)
	{
		return getResultSets()[index];
	}

	/**
	 * The index taken by keepResultOutput, isTabKept and getQueryManagerResultSetAt is a position
	 * in this array, in the order the decorator returns its result sets, not a tab index of
	 * resultTabs.
	 */
	public QueryManagerResultSet[] getResultSets()
	{
		Collection sets = resultDecorator.getResultSets();
		return (QueryManagerResultSet[]) sets.toArray(new QueryManagerResultSet[sets.size()]);
	}

	/**
	 * Shows the rows of the statement in a result tab of their own.
	 */
	private void showResults(ParsedStatement statement, ResultSet rs) throws SQLException
	{
		// The result set is closed in finally, so it is released even when reading the metadata or
		// rows throws.
		try
		{
			ResultSetMetaData meta = rs.getMetaData();
			Vector columns = new Vector();
			// JDBC numbers columns from 1; the labels become the column names of the table model.
			for (int i = 1; i <= meta.getColumnCount(); i++)
			{
				columns.add(meta.getColumnLabel(i));
			}
			Vector rows = new Vector();
			// All rows are read into memory before the tab appears.
			while (rs.next())
			{
				Vector row = new Vector();
				for (int i = 1; i <= columns.size(); i++)
				{
					row.add(rs.getObject(i));
				}
				rows.add(row);
			}
			// The tab title is the number of tabs present before adding, for example "1" when only
			// the message tab exists; the statement text goes along as the third argument.
			resultDecorator.addTab(String.valueOf(resultTabs.getTabCount()),
					new ResultPanel(this, accessor, statement, new DefaultTableModel(rows, columns)), statement.getText());
		}
		finally
		{
			rs.close();
		}
	}
}
