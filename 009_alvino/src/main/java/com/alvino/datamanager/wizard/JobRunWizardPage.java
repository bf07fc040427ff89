/*
 * A Swing wizard page that turns each row of the host's data table into a job processor, queues
 * the checked rows and runs them, then shows the selected job's state, counters, progress and log.
 * startJobs opens a duplicated database session when none exists, may load foreign keys and call
 * dropConstraints(false), builds one processor per row by item kind, and hands control to
 * advanceJobs. Processors report through jobChanged, which moves the work onto the Swing event
 * thread; handleJobEvent then updates the row, moves activeJob on and calls advanceJobs again, so
 * each finished job starts the next one. Accessors are cached by database name in a map tied to
 * the single session, and openSession clears that map. setContext must be called before any method
 * that touches host, and finishWizard runs dropConstraints(true) and recycles the session.
 */
package com.alvino.datamanager.wizard;

import com.alvino.common.Folders;
import com.alvino.dataeditor.InformixDataEditorModule;
import com.alvino.datamanager.ConfigTableModel;
import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.DataStageSettings;
import com.alvino.datamanager.Delimiter;
import com.alvino.datamanager.SourceRef;
import com.alvino.datamanager.XmlDatabaseObject;
import com.alvino.global.SSLogger;
import com.alvino.global.scheduler.JobEditorWizardContextConstants;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.JobEvent;
import com.alvino.ifxstudio.api.workspace.JobException;
import com.alvino.ifxstudio.api.workspace.JobListener;
import com.alvino.ifxstudio.api.workspace.JobProcessor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.ContextWizardPage;
import com.alvino.ifxstudio.util.GenericWizardContext;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.WizardPage;
import com.quavotia.unload.Constants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard page that runs the configured jobs and shows their progress.
 */

public class JobRunWizardPage extends JPanel implements WizardPage, ListSelectionListener, JobListener
{

	/**
	 * Icons that showProcessor puts beside the state label according to the job status; errorIcon
	 * is also set on the action button in buildLayout.
	 */
	private static Icon errorIcon = IconLoader.getIcon(decode(""));
	private static Icon doneIcon = IconLoader.getIcon(decode(""));
	private static Icon runningIcon = IconLoader.getIcon(decode(""));

	/**
	 * Selectors for statusMessage; any value other than MSG_PROCESSING gets the second group of
	 * captions.
	 */
	private static final int MSG_PROCESSING = 27;
	private static final int MSG_FINISHED = 28;

	/**
	 * Property key under which each queued processor stores its row index as an Integer;
	 * handleJobEvent and showLog read it back to find the row, so every processor that sends
	 * events must carry it.
	 */
	static final Integer JOB_INDEX_KEY = new Integer(401);
	/**
	 * Empty text used to blank labels and the log editor and to stand in for null in setLabelText.
	 */
	static final String noValue = ""; //$NON-NLS-1$
	/**
	 * Property key that marks a processor whose end event has already been handled, so a repeated
	 * end event neither advances activeJob twice nor shows a second dialog.
	 */
	static final Integer JOB_ERROR_KEY = new Integer(402);

	/**
	 * Button captions returned by getButtonNames before a run has started or after a run has
	 * failed.
	 */
	static final String[] defaultButtonNames =
		{
			decode(""), decode(""),
			decode("") };

	/**
	 * Button captions returned by getButtonNames while started is true and failed is false.
	 */
	static final String[] cancelButtonNames =
		{
			decode(""), decode(""),
			decode("") };

	/**
	 * Key passed with every invokeMethod call made by openJobEditor and setupButton.
	 */
	private static final Object invokeKey = decode("");

	/**
	 * Method id passed to the extension library to open the job editor with the prepared pages.
	 */
	private static final int LAUNCH_METHOD_ID = 6;
	/**
	 * The container wizard document.
	 */
	protected DataManagerWindow host;

	/**
	 * Created on first use by getSettings.
	 */
	DataStageSettings settings;
	/**
	 * Buttons recorded by shouldBeVisible, up to three; setNavigationEnabled enables or disables
	 * them.
	 */
	Vector buttons = new Vector(3);
	/**
	 * Set by performAction on the first start and cleared by advanceJobs when the run ends; it
	 * decides whether the action button is enabled and whether allowToGoBack asks for
	 * confirmation.
	 */
	boolean modified = false;

	/**
	 * Together with failed, decides the button captions and whether startJobs closes the tab
	 * instead of starting jobs.
	 */
	protected boolean started;
	/**
	 * The page's own concurrency setting, separate from host.mode: 1 makes advanceJobs run one job
	 * at a time, and any other value caps the number of threads started in one pass.
	 */
	int mode = 1;
	/**
	 * Number of table rows at the start of the run and the length of processors.
	 */
	int jobCount;
	/**
	 * View index of the row whose details are shown; -1 until a row is selected.
	 */
	int selectedRow = -1;
	/**
	 * In sequential runs, the index of the job currently running; -1 means no run or a cancelled
	 * run, and a value at or past jobCount means all jobs are done.
	 */
	private int activeJob = -1;
	DataItem selectedItem;
	protected DataItem[] items;
	/**
	 * One slot per table row; a slot is null for an unchecked row or for a row whose processor
	 * could not be built, and the whole array is null before a run.
	 */
	protected JobProcessor[] processors;
	/**
	 * Reused Date that holds a duration in milliseconds so timeFormat can print it; with the zone
	 * offset set to zero, 65,000 ms prints as one minute and five seconds.
	 */
	Date elapsed = new Date();

	/**
	 * Its zone is set to a zero offset in the static block, so durations held as epoch
	 * milliseconds are printed without a local time shift.
	 */
	static DateFormat timeFormat = new SimpleDateFormat(decode(""));

	/**
	 * Set when any job ends with an error and cleared at the start of each display and run.
	 */
	boolean failed = false;
	/**
	 * Maps a database session to TRUE once the password step has passed for it, so later rows on
	 * the same session skip that step.
	 */
	protected HashMap sessionAuthorized = new HashMap();
	/**
	 * TEConstraint objects filled by loadForeignKeys, used by dropConstraints and handed to the
	 * job editor context.
	 */
	Vector foreignKeys = new Vector();
	Border raisedBorder = ServerStudioUtils.createRaisedBevelBorder();
	Border loweredBorder = ServerStudioUtils.createLoweredBevelBorder();

	private DatabaseAccessor accessor;

	ActionListener buttonListener = new WizardEventListener(this);

	protected JPanel mainPanel = new JPanel();
	JLabel statusLabel = new JLabel();
	GridBagLayout mainLayout = new GridBagLayout();
	JButton actionButton = new JButton();
	JLabel sourceLabel = new JLabel();
	JLabel targetLabel = new JLabel();
	JLabel sizeLabel = new JLabel();
	JLabel typeLabel = new JLabel();
	JLabel countLabel = new JLabel();
	JPanel detailPanel = new JPanel();
	GridBagLayout detailLayout = new GridBagLayout();
	JLabel titleLabel = new JLabel();
	JLabel itemsLabel = new JLabel();
	JLabel speedLabel = new JLabel();
	JLabel remainingLabel = new JLabel();
	JLabel errorsLabel = new JLabel();
	JProgressBar progressBar = new JProgressBar();
	JLabel startLabel = new JLabel();
	JLabel elapsedLabel = new JLabel();
	Border lineBorder;
	JLabel messageLabel = new JLabel();
	JLabel stateLabel = new JLabel();
	JLabel spacerLabel = new JLabel();
	JSplitPane splitPane = new JSplitPane();
	JPanel listPanel = new JPanel();
	BorderLayout listLayout = new BorderLayout();
	BorderLayout outerLayout = new BorderLayout();
	Border insetBorder;
	/**
	 * Read-only editor that shows the selected job's log section or its error message.
	 */
	protected TextEditor logEditor = ConfigurationManager.createTextEditor(decode(""));
	JLabel progressLabel = new JLabel();
	/**
	 * While true, advanceJobs returns at once without starting anything; stopJobs sets it only for
	 * the time its prompt is open.
	 */
	boolean complete;
	Border etchedBorder;
	Border compoundBorder;
	protected boolean stopping;
	/**
	 * setupButton removes this listener before adding it again, so showing the page several times
	 * leaves one listener on the job editor button.
	 */
	private ActionListener menuListener = new WizardThreadListener(this);
	/**
	 * Duplicated session owned by this page; accessors in the cache are created from it, and
	 * finishWizard recycles it.
	 */
	private DatabaseSession session;
	/**
	 * Database name to accessor; filled by getAccessor and cleared by openSession.
	 */
	private HashMap accessors = new HashMap();
	/**
	 * Panel at the top of mainPanel that subclasses can fill through getExtraPanel.
	 */
	private final JPanel extraPanel = new JPanel();

	static
	{
		// A zero offset keeps the formatted durations equal to the raw millisecond values.
		timeFormat.setTimeZone(new SimpleTimeZone(0, ""));
	}

	//---------[ Set and Get Methods ]---------------------------------------------------------------
	protected boolean isStopping()
	{
		return stopping;
	}

	protected void setStopping(boolean stopping)
	{
		this.stopping = stopping;
	}


	/**
	 * Opens the job editor through the extension library, giving it the job list, the job mode,
	 * the foreign keys and the first row's database and profile; it does nothing when the library
	 * or accessor is missing.
	 */
	private void openJobEditor()
	{
		JobList jobList = host.getDataPage();

		// An empty job list only shows a message, because the profile and database are taken from
		// row 0.
		if (host.getDataPage().getRowCount() == 0)
		{
			NarrowOptionPane.showMessageDialog(this, decode(""));
			return;
		}

		ExtensionLibrary library = ExtensionManager.getLibrary(decode(""));
		// Only the first row decides the accessor, so the editor sees the profile and database of
		// that row even when other rows use other databases.
		DatabaseAccessor accessor = accessorFor(jobList.getItemAt(0));

		if (library != null && accessor != null)
		{
			// Four slots are allocated; indexes 0 to 2 are filled and index 3 stays null.
			Object[] extensionParams = new Object[4];
			GenericWizardContext context;

			extensionParams[0] = accessor.getSession().getProfileName();

			ContextWizardPage[] pages =
				{ new JobSelectionPage(), new JobOptionsPage(), };

			context = new GenericWizardContext();
			context.setProperty(JobEditorWizardContextConstants.DATA_MANAGER_JOB_LISTING, jobList);
			context.setProperty(JobEditorWizardContextConstants.JOB_MODE, new Integer(host.mode));

			// Foreign keys are loaded only when the tab handles constraints and none are held yet;
			// on failure loadForeignKeys has already emptied the list, so the editor gets an empty
			// list.
			if (host.tab.handlesConstraints() && foreignKeys.size() == 0)
			{
				try
				{
					loadForeignKeys();
				}
				catch (Exception exc)
				{
					exc.printStackTrace();
				}
			}

			context.setProperty(JobEditorWizardContextConstants.DATA_MANAGER_FOREIGN_KEYS, foreignKeys);
			context.setProperty(JobEditorWizardContextConstants.JOB_DATABASE, accessor.getDatabase());
			// Both pages share one context object, so values one page sets are seen by the other.
			pages[0].setContext(context);
			pages[1].setContext(context);

			extensionParams[1] = pages;
			extensionParams[2] = ""; //$NON-NLS-1$

			try
			{
				library.invokeMethod(LAUNCH_METHOD_ID, extensionParams, invokeKey);
			}
			catch (Exception exc)
			{
				// An exception whose message equals a fixed text ends the launch without printing
				// a trace; any other exception is printed and ignored.
				if (!decode("").equals(exc.getMessage()))
				{
					exc.printStackTrace();
				}
			}
		}
	}

	/**
	 * Maps a row to the cached accessor for its database; this can open the page's session when
	 * none exists yet.
	 */
	private DatabaseAccessor accessorFor(DataItem item)
	{
		final DatabaseAccessor accessor = item.getAccessor();
		return getAccessor(accessor.getDatabase(), accessor);
	}

	/**
	 * Builds a short caption: a prefix chosen by host.mode, then the names of at most the first
	 * three rows joined by a comma and space; mode 1 takes each row's secondary node and mode 2
	 * its primary node.
	 */
	private String describeSelection()
	{
		StringBuffer description = new StringBuffer();

		if (host.mode == 1)
		{
			description.append(decode(""));
		}

		else
		{
			if (host.mode == 2)
			{
				description.append(decode(""));
			}

			else if (host.mode == 3)
			{
				description.append(decode(""));
			}
		}

		int max = host.getDataPage().getRowCount();

		if (max > 3)
			max = 3;

		DataItem item;
		SourceRef ref = null;

		for (int i = 0; i < max; ++i)
		{
			item = host.getDataPage().getItemAt(i);

			if (host.mode == 1)
				ref = item.getSecondaryNode();

			else if (host.mode == 2)
				ref = item.getPrimaryNode();

			description.append(ref.getDatabaseObject().getName());

			if (max > 1 && i < max - 1)
				description.append(',').append(' ');
		}

		// Text longer than 25 characters keeps characters 0 to 24 plus its last character before
		// the suffix is added; a 40-character text becomes 26 characters plus the suffix.
		if (description.length() > 25)

			description.delete(25, description.length() - 1).append(decode(""));

		return description.toString();
	}

	/**
	 * Wires the job editor button to menuListener, shows it only when version 9 features are on,
	 * and sets the icon returned by extension method 2 on the given button; a missing library
	 * leaves the icon unchanged.
	 */
	protected void setupButton(JButton finishButton)
	{
		/*-----------------------------------------------------------*\
		 * The job editor button is only shown when version 9
		 * features are enabled.
		 \*-----------------------------------------------------------*/
		host.tab.getJobEditorButton().removeActionListener(menuListener);
		host.tab.getJobEditorButton().addActionListener(menuListener);
		host.tab.getJobEditorButton().setVisible(ServerStudioUtils.isVersion9FeaturesEnabled());

		final ExtensionLibrary library = ExtensionManager.getLibrary(decode(""));

		if (library != null)
		{
			try
			{
				finishButton.setIcon((Icon) library.invokeMethod(2, null, invokeKey));
			}
			catch (Exception exc)
			{
				exc.printStackTrace();
			}
		}
	}

	/**
	 * Layout errors are printed and the page is still created, possibly with parts of the layout
	 * missing.
	 */
	public JobRunWizardPage()
	{
		super();

		try
		{
			buildLayout();
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}

	//---------[ Implement the WizardPage Interface ]------------------------------------------------

	/**
	 * Sets reference to container wizard document.
	 */
	public void setContext(DataManagerWindow host)
	{
		this.host = host;
	}

	/**
	 * Returns itself and is part of the WizardPage interface.
	 * 
	 * @return reference to itself.
	 */
	public Component getComponent()
	{
		return this;
	}

	/**
	 * Returns the hint text for this page.
	 */
	public String getHintText()
	{
		return decode("");
	}

	/**
	 * Validates the job table for this page.
	 * @throws java.lang.Exception
	 * 
	 */
	public void validateData() throws Exception
	{
		// Delegates to the host table with check level 4; any exception it throws goes to the
		// wizard unchanged.
		host.table.validate(4);
	}

	/**
	 * Runs the job and listenes for job events.
	 * @throws java.lang.Exception
	 */
	public void performAction() throws Exception
	{
		// Only the first start marks the page modified; later calls go straight to prepareRun and
		// startJobs, which closes the tab when the last run started without failing.
		if (!isStarted())
			setModified(true);

		prepareRun();
		startJobs();
	}

	public void notifyBeforeDisplay()
	{
		// Resets the page each time it is shown: run flags are cleared and processors is set to
		// null, so selectRow below shows cleared details and not those of the previous run.
		setupButton(host.tab.getJobEditorButton());

		setStarted(false);
		failed = false;
		processors = null;

		// The job selector is shown only when there is more than one row.
		host.tab.jobSelector.setVisible(host.table.getRowCount() > 1);

		host.tab.setExportMode((host.mode == 1));
		host.table.setReadOnly(true);
		
		host.getDataPage().addButton.setEnabled(true);
		host.getDataPage().editButton.setEnabled(false);
		host.getDataPage().removeButton.setEnabled(false);

		activeJob = -1;
		// The progress label and bar are shown only in host mode 1.
		progressLabel.setVisible(host.mode == 1);
		progressBar.setVisible(host.mode == 1);

		actionButton.setEnabled(false);

		selectRow(0);
	}

	/**
	 * Hook called before startJobs and on mouse release; it is empty here, and an override that
	 * throws stops performAction before any job starts.
	 */
	void prepareRun() throws Exception
	{
	}

	/**
	 * Returns null always since this page doesn't return any properties.
	 */
	public Object getPageProperty(String propertyName)
	{
		return null;
	}

	/**
	 * Does nothing.
	 */
	public void setRelativePages(WizardPage[] pages)
	{
	}

	/**
	 * Returns null.
	 */
	public ImageIcon getIcon()
	{
		return null;
	}

	public String[] getButtonNames()
	{
		// While a started run has not failed the cancel captions are shown, matching startJobs,
		// which then closes the tab.
		return (started && !failed) ? cancelButtonNames : defaultButtonNames;
	}

	public boolean shouldBeVisible(JButton button)
	{
		// Records each button it is given until three are held and returns true in both cases; a
		// button passed twice before then is recorded twice.
		if (buttons.size() == 3)
			return true;

		buttons.add(button);
		return true;
	}


	
	/**
	 * Creates and queues the jobs, or closes the tab once they have run.
	 */
	public void startJobs()
	{
		// A second call after a run that started without failing closes the tab and starts
		// nothing.
		if (started && !failed)
		{
			closeTab();
			return;
		}
		
		// The status is set before any check; the session-failure and declined-constraint paths
		// set it back to null before returning.
		host.tab.syncStatus(statusMessage(MSG_PROCESSING));
		failed = false;
		
		host.getDataPage().setLoading(true);

		DataItem[] items = host.table.getRows();
		
		// The session is opened from the first row's accessor only when none exists yet; if that
		// fails an error dialog is shown and no job is built.
		if (getSession() == null)
		{
			try
			{
				openSession(items[0].getAccessor());
			}

			catch (SQLException exc)
			{
				exc.printStackTrace();
				NarrowOptionPane.showErrorDialog(
						this,
						decode("") + exc.getMessage());
				host.tab.syncStatus(null);
				return;
			}
		}

		// When the tab handles constraints, foreign keys are loaded and dropConstraints(false)
		// runs before any job is built; on failure the collected message is shown in a scrolled
		// box and the user chooses whether to go on.
		boolean unloadRequired = host.tab.handlesConstraints();
		
		if (unloadRequired)
		{
			try
			{
				loadForeignKeys();
				dropConstraints(false);
			}

			catch (Exception exc)
			{
				exc.printStackTrace();
				
				HintTextArea hintTextArea = new HintTextArea();
				hintTextArea.setText(exc.getMessage());
				hintTextArea.setEditable(false);
				hintTextArea.setBackground(
						UIManager.getColor(decode("")));

				JScrollPane scrollPane = new JScrollPane();
				scrollPane.setViewportView(hintTextArea);
				scrollPane.setPreferredSize(new Dimension(400, 300));

				Object[] dialogParams =
					{ 
					decode(""),
					scrollPane,
					decode("")
									};

				int answer = JOptionPane.showConfirmDialog(
								StudioApplication.getCurrentFrame(),
								dialogParams,
								StudioApplication.getTitle(),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.ERROR_MESSAGE);

				// JOptionPane.NO_OPTION is 1, so only a No answer stops the run; closing the
				// dialog returns -1 and the jobs are still built.
				if (answer == 1)
				{
					host.tab.syncStatus(null);
					return;
				}
			}
		}

		// processors is sized to every row, so a slot index always equals the row index used by
		// JOB_INDEX_KEY.
		jobCount = items.length;
		processors = new JobProcessor[jobCount];

		JobProcessor job;
		DataItem item;
		boolean active = false;

		for (int i = 0; i < jobCount; ++i)
		{
			item = items[i];
			job = null;

			try
			{
				// The kind test comes first, so a kind 2 row gets an unload processor even if it
				// is a container, and a container of kind 3 gets an export processor, not a
				// combined one.
				if (item.getKind() == 2)
					job = createUnloadProcessor(item);

				else if (item.isContainer())
					job = createExportProcessor(item);

				else if (item.getKind() == 3)
				{
					job = createCombinedProcessor(item);
				}

				// A null processor, such as a refused password step, ends startJobs here without
				// reaching advanceJobs.
				if (job == null)
					return;

				// Only checked jobs are queued.
				if (host.getDataPage().isItemSelected(item))
				{
					active = true;
					processors[i] = job;

					// The index and the listener are set before enqueue, so the first event of the
					// job can already find its row.
					job.setProperty(JOB_INDEX_KEY, new Integer(i));
					job.addJobListener(this);

					job.enqueue();
				}

				else
					processors[i] = null;
			}
			catch (Exception exc)
			{
				// A failed row leaves its slot null. On the last row the error is only reported
				// and the run is dropped; on earlier rows the user is asked, and Yes (0) goes on.
				// With three rows, a failure at index 1 asks, while a failure at index 2 only
				// reports.
				processors[i] = null;

				String sMsg = decode("")
						+ (i + 1) + decode("")
						+ exc.getClass().getName() + decode("")
						+ exc.getMessage();

				if (i + 1 >= jobCount)
				{
					JOptionPane.showMessageDialog(
							StudioApplication.getCurrentFrame(),
							sMsg,
							StudioApplication.getTitle(),
							JOptionPane.ERROR_MESSAGE);

					processors = null;
					return;
				}

				else
					sMsg += decode("");

				int answer = JOptionPane.showConfirmDialog(
						StudioApplication.getCurrentFrame(),
						sMsg,
						StudioApplication.getTitle(),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.ERROR_MESSAGE);

				if (answer != 0)
				{
					processors = null;
					return;
				}
			}
		}

		// When no row is checked, an error is shown and nothing is started.
		if (!active)
		{
			JOptionPane.showMessageDialog(
					StudioApplication.getCurrentFrame(),
					decode(""),
					StudioApplication.getTitle(),
					JOptionPane.ERROR_MESSAGE);

			return;
		}

		// Starting at index 0 lets advanceJobs skip empty slots up to the first queued job.
		activeJob = 0;
		advanceJobs();

		// The finished caption is set as soon as the jobs are launched, because they run on their
		// own threads and report back later through jobChanged.
		host.tab.syncStatus(statusMessage(MSG_FINISHED));
		setNavigationEnabled(false);
	}

	/**
	 * Removes the host tab from its workspace, or from the current workspace when the tab has
	 * none, and then closes it; errors on close are printed.
	 */
	protected void closeTab()
	{
		StudioWorkspace appWorkspace = host.tab.getWorkspace();

		if (appWorkspace == null)
			appWorkspace = StudioApplication.getCurrentWorkspace();

		appWorkspace.getDocumentTabs().remove(host.tab);

		try
		{
			host.tab.close();
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}

	/**
	 * Picks one of three captions by host.mode, 2, 1 or any other, within either the processing
	 * group or the finished group.
	 */
	private String statusMessage(int status)
	{
		/*-----------------------------------------------------------*\
		 *	Displays a different message based on the job type for
		 *	messages having to do with an 'in progress' state.
		 \*------------------------------------------------------------*/
		if (status == MSG_PROCESSING)
		{
			if (host.mode == 2)
				return decode("");

			else if (host.mode == 1)
				return decode("");

			else
				return decode("");
		}

		/*-----------------------------------------------------------*\
		 *	Displays a different message based on the job type for
		 *	messages having to do with a 'finished' state.
		 \*------------------------------------------------------------*/
		else
		{
			if (host.mode == 2)
				return decode("");

			else if (host.mode == 1)
				return decode("");

			else
				return decode("");
		}
	}

	/**
	 * Builds the parameter map for a transfer processor that loads a file into a table: file,
	 * owner-qualified table name, database, delimiter, encoding, row range, header flag and
	 * optional log folder, precision and column remap. It returns null when the password step
	 * fails, which makes startJobs stop building jobs.
	 */
	private JobProcessor createUnloadProcessor(DataItem item) throws Exception
	{
		final HashMap parameters = new HashMap(24);
		
		final SourceRef source = item.getPrimaryNode();
		final SourceRef target = item.getSecondaryNode();

		// Kind 3 rows take the file from the secondary node, and other rows take it from the
		// primary node.
		final File file = (File) ((item.getKind() == 3) ? target.getValue(
				decode("")) : source.getValue(decode("")));

		final DatabaseObject servOb = (DatabaseObject) item.getSecondaryNode().getValue(
				decode(""));

		final DataStageSettings options = item.getOptions();
		
		DatabaseAccessor accessor;
		
		accessor = getAccessor(servOb.getDatabase(),servOb.getAccessor());

		// The password step runs once per session: the accessor is registered in an
		// application-wide map keyed by the module instance, and a missing application property
		// under the module's key then counts as refusal. Any exception in this step also counts as
		// refusal.
		if (sessionAuthorized.get(accessor.getSession()) == null)
		{
			try
			{
				final Map passwords = (Map) StudioApplication.getProperty(
						decode(""));

				passwords.put(InformixDataEditorModule.getInstance(), accessor);

				if (StudioApplication.getProperty(decode("") +
						InformixDataEditorModule.getInstance().toString())
						== null)
					return null;
			}

			catch (Exception exc)
			{
				return null;
			}

			sessionAuthorized.put(accessor.getSession(), Boolean.TRUE);
		}
		
		parameters.put(Constants.FILENAME, file.getAbsolutePath());
		
		// The table name is the server object's owner and name joined by a fixed separator.
		parameters.put(Constants.TABLE, noValue + servOb.getOwner()
				+ decode("") + servOb.getName());
		
		// Kind 3 rows use the server object's database, and other rows use the item's own database
		// name.
		parameters.put(Constants.DATABASE,
						(item.getKind() == 3) 
							? servOb.getDatabase() 
							: item.getDatabaseName());

		final Delimiter delimiter = (Delimiter) source.getValue(decode(""));
		// Only the first character of the delimiter name is passed; an empty name throws here, and
		// startJobs reports that as a failure to create the job.
		parameters.put(Constants.DELIMITER, new Character(delimiter.getName().charAt(0)));
		parameters.put(Constants.ENCODING, source.getValue(decode("")));
		// The row range comes from the settings stored under dialogWidth and dialogHeight, widened
		// from int to Long.
		parameters.put(Constants.RANGE_FROM, new Long(options.getInt(DataStageSettings.dialogWidth)));
		parameters.put(Constants.RANGE_TO, new Long(options.getInt(DataStageSettings.dialogHeight)));
		parameters.put(Constants.BOXED_305, options.getString(DataStageSettings.useHeader));
		parameters.put(Constants.FIRSTROW_HEADER, new Boolean(source.getBoolean(decode(""))));
		parameters.put(Constants.COPY_SESSION, Boolean.TRUE);
		
		if (options.getBoolean(DataStageSettings.useFolder))
			parameters.put(Constants.LOG, options.getString(DataStageSettings.folderPath));

		// A precision is passed only when the default mode is switched off.
		boolean files = !options.getBoolean(DataStageSettings.useDefaultMode);
		
		if (files)
			parameters.put(Constants.PRECISION, new Long(options.getInt(DataStageSettings.defaultModeIndex)));
		
		final ConfigTableModel dimensions = item.getLink();
		
		// When the item has a column link, only its grouped rows reach the parameters as the remap
		// table.
		if (dimensions != null)
		{
			final int rows = dimensions.getRowCount();
			final int columns = Math.min(dimensions.getColumnTotal(), rows);
			final int[][] data = null;
			final int[][] grouped = dimensions.groupRows();
			
			parameters.put(Constants.REMAP, grouped);
		}

		// The transfer jobs library creates the processor from the parameters.
		final ExtensionLibrary library = ExtensionManager.getLibrary(decode(""));
		// Extension method 4 builds the processor from the accessor and the map; a missing library
		// raises an exception that startJobs treats as a failed job.
		return (JobProcessor)library.invokeMethod(4, new Object[] { accessor, parameters }, null);
	}
	
	/**
	 * Builds the parameter map for a processor that writes a table or container to a file: suffix,
	 * file path, database, copy-session flag, optional compression, unload range, delimiter,
	 * encoding, log folder and header flag. It returns null when the password step is refused, in
	 * the same way as createUnloadProcessor.
	 */
	protected JobProcessor createExportProcessor(DataItem item) throws Exception
	{
		final HashMap processorParams = new HashMap(24);
		final DataStageSettings options = item.getOptions();
		
		final SourceRef target = item.getSecondaryNode();
		item.getPrimaryNode();

		final File file = (File) ((item.getKind() == 3) ? target.getValue(decode("")) 
																: target.getValue(decode("")));
		
		final String subNodeText = options.getString(DataStageSettings.subNodeText);
		
		// Here the server object comes from the primary node, while createUnloadProcessor takes it
		// from the secondary node.
		final DatabaseObject servOb = (DatabaseObject) item.getPrimaryNode().getValue(decode(""));

		final DatabaseAccessor accessor = getAccessor(servOb.getDatabase(),servOb.getAccessor());

		if (sessionAuthorized.get(accessor.getSession()) == null)
		{
			try
			{
				final Map passwords = (Map) StudioApplication.getProperty(
						decode(""));

				passwords.put(InformixDataEditorModule.getInstance(), accessor);

				if (StudioApplication.getProperty(decode("") +
						InformixDataEditorModule.getInstance().toString()) == null)
					return null;
			}

			catch (Exception exc)
			{
				return null;
			}

			sessionAuthorized.put(accessor.getSession(), Boolean.TRUE);
		}
		
		processorParams.put(Constants.SUFFIX, subNodeText);
		processorParams.put(Constants.FILENAME, file.getAbsolutePath());
		processorParams.put(Constants.DATABASE, 
							(item.getKind() == 3) 
								? servOb.getDatabase() 
								: item.getDatabaseName());
		processorParams.put(Constants.COPY_SESSION, Boolean.TRUE);
		
		// Only kind 3 rows ask for a compressed file.
		if (item.getKind() == 3)
			processorParams.put(Constants.CREATE_COMPRESSED, Boolean.TRUE);

		try
		{
			// The range bounds are parsed from text; a missing value is skipped, and a value that
			// is not a number throws NumberFormatException, which is ignored so the bound is just
			// left out.
			String value = options.getString(DataStageSettings.dialogWidth);
			
			if (value != null)
				processorParams.put(Constants.UNLOAD_FROM, Long.valueOf(value));
		}
		catch (Exception exc)
		{}
		
		try
		{
			String value = options.getString(DataStageSettings.dialogHeight);
			
			if (value != null)
				processorParams.put(Constants.UNLOAD_TO, Long.valueOf(value));
		}
		catch (Exception exc)
		{}
		
		final Delimiter delimiter = (Delimiter) target.getValue(decode(""));
		
		// Delimiter and encoding are optional here; a null encoding is still put in the map.
		if (delimiter != null)
			processorParams.put(Constants.DELIMITER, new Character(delimiter.getName().charAt(0)));
		
		final String charset = (String) target.getValue(decode(""));
		
		processorParams.put(Constants.ENCODING, charset);

		if (options.getBoolean(DataStageSettings.useFolder))
			processorParams.put(Constants.LOG, options.getString(DataStageSettings.folderPath));
		
		processorParams.put(Constants.FIRSTROW_HEADER, new Boolean(target.getBoolean(decode(""))));

		// The transfer jobs library creates the processor from the parameters.
		final ExtensionLibrary library = ExtensionManager.getLibrary(decode(""));
		return (JobProcessor)library.invokeMethod(4, new Object[] { accessor, processorParams }, null);
	}
	
	/**
	 * Builds a two-stage job for kind 3 rows that moves data between two database objects through
	 * a staging folder; rows whose two nodes refer to the same source are refused with an
	 * exception, which startJobs reports as a failed job.
	 */
	private JobProcessor createCombinedProcessor(DataItem item) throws Exception
	{
		final SourceRef sourceRef = item.getSecondaryNode();
		final SourceRef targetRef = item.getPrimaryNode();
		
		if (sourceRef.isSameSource(targetRef))
			throw new Exception(decode("") + targetRef.getDatabaseObject().getName()
					+ decode(""));
		
		final DatabaseObject sourceObj = sourceRef.getDatabaseObject();
		
		// The staging folder is derived from the fixed data-stage base folder and the source
		// object's name.
		final File stagingFolder = Folders.derive(
					Folders.STUDIO_DATA_STAGE,
					sourceObj.getName() + decode(""));
		
		/*-----------------------------------------------------------*\
		 * The data is staged through an intermediate file: one
		 * processor writes it and the other reads it back.
		 \*-----------------------------------------------------------*/
		sourceRef.putValue(decode(""), stagingFolder);
		// Both values must be stored before the two creators run, because they read the file and
		// delimiter back from the nodes.
		targetRef.putValue(decode(""), Delimiter.of(3));
		
		final JobProcessor export = createExportProcessor(item);
		final JobProcessor unload = createUnloadProcessor(item);
		
		// The chained processor receives the export stage first and the unload stage second,
		// together with the staging folder.
		return new ChainedJobProcessor(this, export, unload, stagingFolder);
	}


	/**
	 * Refreshes the host's buttons so that getButtonNames is asked again for the new state.
	 */
	protected void setStarted(boolean newStarted)
	{
		started = newStarted;
		host.tab.updateButtons(this);
	}

	protected boolean isStarted()
	{
		return started;
	}


	/**
	 * Starts the next work and ends the run when nothing is left; it returns true once the run is
	 * over. In sequential mode the caller must move activeJob past a finished job first, as
	 * handleJobEvent does, before calling again.
	 */
	private boolean advanceJobs()
	{
		if (complete)
			return true;

		int i;
		int threadCount = mode;

		int threads = 0;
		JobProcessor p = null;

		if (mode == 1)
		{
			// Empty slots from activeJob onward are skipped, and each skipped row gets a note
			// unless it already has one; with processors [null, p1, p2] and activeJob 0, row 0
			// gets the note, activeJob becomes 1 and p1 starts on a new thread.
			if (activeJob >= 0 && activeJob < jobCount)
			{
				while (activeJob < jobCount)
				{
					p = processors[activeJob];
					DataItem item = host.getDataPage().getItemAt(activeJob);

					if (p == null)
					{
						if (host.getDataPage().getNote(item) == null)
							host.getDataPage().addNote(item, decode(""));
					}

					if (p != null)
						break;

					activeJob++;
				}

				if (p != null)
					new Thread(p).start();
			}

			// A value of -1 or one at or past jobCount ends the run: modified and the status are
			// cleared, loading is switched off and notifyFinished runs.
			if (activeJob == -1 || activeJob >= jobCount)
			{
				setModified(false);
				host.tab.syncStatus(null);
				host.getDataPage().setLoading(false);
				notifyFinished();
				return true;
			}

			return false;
		}

		else
		{
			/*------------------------------------------------------------*\
			 * Other modes start ready jobs in parallel, up to the
			 * page's mode count.
			 \*------------------------------------------------------------*/
			for (i = 0; i < jobCount; ++i)
			{
				p = processors[i];

				if (p == null)
					continue;

				int status = p.getStatus();

				if (status == 1)
				{
					new Thread(p).start();
					++threads;
				}

				if (threads >= threadCount)
					break;
			}

			// When this pass starts nothing the run ends; this branch resets suppressEvents on the
			// data page instead of the loading flag.
			if (threads == 0)
			{
				setModified(false);
				host.tab.syncStatus(null);
				host.getDataPage().suppressEvents = false;
				notifyFinished();
				return true;
			}
		}


		return (threads == 0);
	}

	/**
	 * Sets a status caption when constraints are handled and then runs WizardRefreshTask on a new
	 * thread, so the event thread does not wait for it.
	 */
	private void notifyFinished()
	{
		if (host.tab.handlesConstraints())
		{
			host.tab.syncStatus(decode(""));
		}

		new Thread(new WizardRefreshTask(this)).start();
	}

	protected void setModified(boolean newModified)
	{
		modified = newModified;
	}

	/**
	 * Only when the tab handles constraints, runs dropConstraints(true), the counterpart of the
	 * false call made in startJobs. Any failure is shown in a scrolled dialog, and the finally
	 * block clears the status and recycles the session, so the next start opens a new one.
	 */
	protected void finishWizard()
	{
		if (host.tab.handlesConstraints())
		{
			try
			{
				dropConstraints(true);
			}

			catch (Exception exc)
			{
				HintTextArea hintTextArea = new HintTextArea();
				hintTextArea.setEditable(false);
				hintTextArea.setText(exc.getMessage());
				hintTextArea.setBackground(
						UIManager.getColor(decode("")));

				JScrollPane scrollPane = new JScrollPane();
				scrollPane.setViewportView(hintTextArea);
				scrollPane.setPreferredSize(new Dimension(400, 300));

				Object[] dialogParams =
					{
					decode(""),
					scrollPane};

				JOptionPane.showMessageDialog(
						StudioApplication.getCurrentFrame(),
						dialogParams,
						StudioApplication.getTitle(),
						JOptionPane.ERROR_MESSAGE);
			}
			
			finally
			{
				host.tab.syncStatus(null);
				
				if (getSession() != null)
				{
					ConnectionManager.recycleSession(getSession());
					setSession(null);
				}
			}
		}
	}
	
	/**
	 * Runs one SQL statement per held foreign key, picking one of two fixed statement forms by the
	 * flag, and notes each result on the rows of that key's table. Failures do not stop the loop;
	 * they are collected and thrown together at the end. Host mode 2 does nothing.
	 */
	private void dropConstraints(boolean drop) throws Exception
	{
		if (host.mode == 2)
			return;

		StringBuffer message = new StringBuffer();
		String statement = null;
		TEConstraint foreignKey = null;

		// Old row notes are cleared first, so only the results of this pass are shown.
		host.getDataPage().clearAllComments();

		for (int i = 0; i < foreignKeys.size(); i++)
		{
			foreignKey = (TEConstraint) foreignKeys.elementAt(i);

			if (drop)
				statement = decode("")
						+ ServerStudioUtils.quotedNames(
								foreignKey.getName(),
								23,
								foreignKey.getTable().getAccessor())
								+ decode("");
			else
				statement = decode("")
						+ ServerStudioUtils.quotedNames(
								foreignKey.getName(),
								23,
								foreignKey.getTable().getAccessor())
								+ decode("");

			try
			{
				SSLogger.getLogger(this).debug(statement);

				// Each statement runs on the cached accessor for the key's table database, which
				// can open the session if needed.
				getAccessor(foreignKey.getTable().getDatabase(),foreignKey.getTable().getAccessor()).executeImmediate(statement);
				host.getDataPage().annotateRowsFor(
									foreignKey.getTable(),
									(drop) ? decode("")
									: decode(""));
			}

			catch (SQLException sqlExc)
			{
				// The row note is the text of this entry from three characters past where it began
				// up to, but not including, the last character; for entries after the first, the
				// newline counts as one of those three.
				final int start = message.length();

				if (message.length() > 0)
					message.append('\n');

				message.append(decode(""));
				message.append((drop) ? decode("")
						: decode(""))
						.append(' ').append(foreignKey.getName())
						.append(decode(""))
						.append(sqlExc.getMessage());

				host.getDataPage().annotateRowsFor(
								foreignKey.getTable(),
								message.substring(start + 3, message.length() - 1));
			}
		}

		host.getDataPage().refreshView();

		// A header chosen by the flag is put before the collected failures, one per line, and the
		// whole text is thrown so the caller can show it.
		if (message.length() > 0)
		{
			if (drop)
				message.insert(
						0, decode(""));

			else
				message.insert(
						0, decode(""));

			throw new Exception(message.toString());
		}
	}

	/**
	 * Refills foreignKeys from scratch: checked rows are grouped by the database of their
	 * secondary-node table, which also fills the accessor cache, and then each cached database's
	 * table metadata is read and filtered. Any exception empties the list and is thrown again, so
	 * callers never keep a partial list. Host mode 2 leaves the list empty.
	 */
	void loadForeignKeys() throws Exception
	{
		DatabaseAccessor accessor;

		foreignKeys.clear();

		if (host.mode == 2)
			return;

		HashMap /*<String,Vector>*/ objects 
										= new HashMap();

		Vector list = null;

		// Group the checked target tables by database, then collect their foreign keys.
		DataItem[] items = host.getDataPage().getAllItems();

		try
		{
			for (int i = 0; i < items.length; ++i)
			{
				if (host.getDataPage().isItemSelected(items[i]) == true)
				{
					DatabaseObject table = (items[i].getSecondaryNode()).getDatabaseObject();
					accessor = getAccessor(table.getDatabase(),table.getAccessor());
					final String qualifier = table.getDatabase();
					list = (Vector) objects.get(qualifier);

					if (list == null)
					{
						list = new Vector();
						objects.put(qualifier, list);
					}

					list.add(table);
				}
			}

			// The loop runs over the accessor cache's database names and looks each one up in the
			// grouping built above.
			for (String qualifier : (Set<String>) getAccessors().keySet())
			{
				list = (Vector)objects.get(qualifier);
				
				final TETableMetaData[] metaDataList = ((DatabaseAccessor) getAccessors().get(qualifier))
								.getTablesMetaData((DatabaseObject[])list.toArray(new DatabaseObject[0])); 

				if (metaDataList == null)
					continue;

				for (int j = 0; j < metaDataList.length; ++j)
				{
					final Vector keys = filterConstraints(metaDataList[j].getConstraintList());
					foreignKeys.addAll(keys);
				}
			}
		}

		catch (Exception exc)
		{
			foreignKeys.clear();
			throw exc;
		}
	}

	/**
	 * Keeps only the constraints whose type equals the literal compared here; a null array gives
	 * null.
	 */
	private Vector filterConstraints(TEConstraint[] list)
	{
		if (list == null)
			return null;

		Vector filter = new Vector();

		for (int i = 0; i < list.length; i++)
			if (list[i].getType().equals("")) //$NON-NLS-1$
				filter.add(list[i]);

		return filter;
	}
	
	/**
	 * Enables or disables the data page controls, the host's navigation and the recorded buttons;
	 * edit and remove are disabled in both cases, and a button whose caption matches a fixed text
	 * (ignoring case) keeps its state.
	 */
	protected void setNavigationEnabled(boolean enabled)
	{
		host.getDataPage().setControlsEnabled(enabled);
		host.getDataPage().editButton.setEnabled(false);
		host.getDataPage().removeButton.setEnabled(false);
		
		host.tab.setNavigationEnabled(enabled);

		for (int b = 0; b < buttons.size(); ++b)
		{
			final Object obj = buttons.elementAt(b);

			if (obj instanceof JButton)
			{
				final String txt = ((JButton) obj).getText();

				if (!txt.equalsIgnoreCase(decode("")))
					((JButton) obj).setEnabled(enabled);
			}
		}
	}


	/**
	 * Runs when the wizard moves back from this page; asks before
	 * discarding the changes.
	 * @throws java.lang.Exception
	 */
	public void allowToGoBack() throws Exception
	{
		// Confirms only when the page is modified; Yes (0) clears the modified flag. In both cases
		// the job editor button is hidden again.
		String message = decode("");

		if (modified && NarrowOptionPane.showConfirmDialog(
				host.getFrame(),
				message,
				JOptionPane.YES_NO_OPTION) == 0)
			setModified(false);
		
		host.tab.getJobEditorButton().setVisible(false);
	}

	//---------------------------------------------------------------------------------------------[ Implement the WizardPage Interface ]---//


	private void buildLayout() throws Exception
	{
		/*-----------------------------------------------------------*\
		 * Field height follows the large font setting.
		 \*-----------------------------------------------------------*/
		int fontHeight = 21;

		// Fields use a height of 21 unless the platform uses large fonts, in which case the
		// toolkit's field height is used for every fixed-size label and the progress bar.
		if (GUIDefaults.isWindowsLargeFont())
		{
			fontHeight = GUIDefaults.getFieldHeight();
		}

		lineBorder = BorderFactory.createLineBorder(Color.black, 1);
		insetBorder = ServerStudioUtils.createLoweredBevelBorder();

		etchedBorder = BorderFactory.createEtchedBorder(
				Color.white,
				new Color(165, 163, 151));

		compoundBorder = BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(
						Color.white,
						new Color(165, 163, 151)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5));

		setLayout(outerLayout);

		logEditor.setEditable(false);
		actionButton.setIcon(errorIcon);

		statusLabel.setBorder(insetBorder);
		// Status, item, speed, time and error labels share a 125-pixel width and the field height,
		// so the detail grid keeps its columns while the values change.
		statusLabel.setMinimumSize(new Dimension(125, fontHeight));
		statusLabel.setPreferredSize(new Dimension(125, fontHeight));
		statusLabel.setText(""); //$NON-NLS-1$

		mainPanel.setLayout(mainLayout);

		actionButton.setText(decode(""));
		actionButton.addActionListener(new WizardEventListener(this));

		sourceLabel.setText(decode(""));

		targetLabel.setText(decode(""));

		sizeLabel.setText(decode(""));

		typeLabel.setText(decode(""));

		countLabel.setText(decode(""));

		detailPanel.setLayout(detailLayout);

		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		titleLabel.setText(decode(""));

		itemsLabel.setBorder(insetBorder);
		itemsLabel.setMinimumSize(new Dimension(125, fontHeight));
		itemsLabel.setPreferredSize(new Dimension(125, fontHeight));
		itemsLabel.setText(decode(""));

		speedLabel.setBorder(insetBorder);
		speedLabel.setMinimumSize(new Dimension(125, fontHeight));
		speedLabel.setPreferredSize(new Dimension(125, fontHeight));
		speedLabel.setText(decode(""));

		remainingLabel.setBorder(insetBorder);
		remainingLabel.setMinimumSize(new Dimension(125, fontHeight));
		remainingLabel.setPreferredSize(new Dimension(125, fontHeight));
		remainingLabel.setText(decode(""));

		errorsLabel.setBorder(insetBorder);
		errorsLabel.setMinimumSize(new Dimension(125, fontHeight));
		errorsLabel.setPreferredSize(new Dimension(125, fontHeight));
		errorsLabel.setText(decode(""));

		progressBar.setBorder(loweredBorder);
		progressBar.setMaximumSize(new Dimension(128, fontHeight));
		progressBar.setMinimumSize(new Dimension(61, fontHeight));
		progressBar.setPreferredSize(new Dimension(300, fontHeight));
		// The bar runs from 0 to 100, matching the percentage that showProcessor passes in.
		progressBar.setMaximum(100);
		progressBar.setValue(0);
		progressBar.setStringPainted(true);

		startLabel.setText(decode(""));

		elapsedLabel.setBorder(insetBorder);
		elapsedLabel.setMinimumSize(new Dimension(125, fontHeight));
		elapsedLabel.setPreferredSize(new Dimension(125, fontHeight));
		elapsedLabel.setText(decode(""));

		messageLabel.setText(decode(""));

		stateLabel.setBorder(insetBorder);
		stateLabel.setMinimumSize(new Dimension(61, fontHeight));
		stateLabel.setPreferredSize(new Dimension(300, fontHeight));
		stateLabel.setText(decode(""));

		spacerLabel.setText(" "); //$NON-NLS-1$

		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

		listPanel.setLayout(listLayout);
		listPanel.addComponentListener(new JobRunResizeAdapter(this));

		progressLabel.setText(decode(""));

		add(mainPanel, decode(""));
		// The detail panel takes row 2 of the main panel with both weights set to 1, so it
		// receives the spare space, while extraPanel sits in row 0.
		mainPanel.add(detailPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 8, 8));

		JComponent logPanel = ConfigurationManager.makeScrollableEditor(logEditor);

		detailPanel.add(titleLabel,
						new GridBagConstraints(0, 0, 7, 1, 1.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL,
								new Insets(10, 0, 15, 0),
								0,
								0));

		// The log spans nine columns in row 5 and is the only detail cell with a vertical weight,
		// so it grows with the page.
		detailPanel.add(logPanel,
						new GridBagConstraints(0, 5, 9, 1, 1.0, 1.0,
								GridBagConstraints.CENTER,
								GridBagConstraints.BOTH,
								new Insets(5, 5, 5, 5),
								0,
								0));

		detailPanel.add(sourceLabel,
						new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.NONE,
								new Insets(5, 5, 0, 4),
								0,
								0));

		detailPanel.add(startLabel,
						new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.NONE,
								new Insets(5, 5, 0, 4),
								0,
								0));

		detailPanel.add(targetLabel,
						new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.NONE,
								new Insets(5, 15, 0, 5),
								0,
								0));

		detailPanel.add(progressLabel,
						new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.NONE,
								new Insets(5, 5, 0, 5),
								0,
								0));

		detailPanel.add(messageLabel,
						new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST,
								GridBagConstraints.NONE,
								new Insets(5, 5, 5, 5),
								0,
								0));

		detailPanel.add(typeLabel,
						new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.NONE,
								new Insets(5, 15, 0, 5),
								0,
								0));

		detailPanel.add(remainingLabel,
						new GridBagConstraints(3, 4, 2, 1, 0.0, 0.0,
								GridBagConstraints.WEST,
								GridBagConstraints.NONE,
								new Insets(5, 0, 0, 0),
								0,
								0));

		detailPanel.add(elapsedLabel,
						new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST,
								GridBagConstraints.NONE,
								new Insets(5, 0, 0, 0),
								0,
								0));

		detailPanel.add(itemsLabel,
						new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST,
								GridBagConstraints.NONE,
								new Insets(5, 0, 0, 0),
								0,
								0));

		detailPanel.add(statusLabel,
						new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST,
								GridBagConstraints.NONE,
								new Insets(5, 0, 0, 0),
								0,
								0));

		detailPanel.add(actionButton,
						new GridBagConstraints(8, 2, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.NONE,
								new Insets(5, 6, 0, 5),
								0,
								0));

		detailPanel.add(speedLabel,
						new GridBagConstraints(6, 3, 1, 1, 1.0, 0.0,
								GridBagConstraints.WEST,
								GridBagConstraints.NONE,
								new Insets(5, 0, 0, 5),
								0,
								0));

		detailPanel.add(errorsLabel,
						new GridBagConstraints(6, 4, 1, 1, 0.0, 0.0,
								GridBagConstraints.SOUTHWEST,
								GridBagConstraints.NONE,
								new Insets(5, 0, 0, 9),
								0,
								0));

		// The state label spans seven columns of row 2 and stretches across them, leaving column 8
		// of that row to the action button.
		detailPanel.add(stateLabel,
						new GridBagConstraints(1, 2, 7, 1, 0.0, 0.0,
								GridBagConstraints.WEST,
								GridBagConstraints.HORIZONTAL,
								new Insets(5, 0, 0, 4),
								0,
								0));

		detailPanel.add(progressBar,
						new GridBagConstraints(1, 1, 6, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL,
								new Insets(5, 0, 4, 5),
								0,
								0));

		detailPanel.add(sizeLabel,
						new GridBagConstraints(4, 3, 2, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.NONE,
								new Insets(5, 10, 0, 0),
								0,
								0));

		detailPanel.add(countLabel,
						new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.NONE,
								new Insets(5, 10, 0, 4),
								0,
								0));

		// A fresh constraint uses zero weights, so extraPanel keeps its preferred height and only
		// stretches across.
		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5,0,0,0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 0;
		mainPanel.add(extraPanel, gbc);

		extraPanel.setLayout(new BorderLayout(0, 0));

		splitPane.setDividerLocation(120);

	}

	/**
	 * Returns the settings, creating them on first use.
	 */
	public DataStageSettings getSettings()
	{
		if (settings == null)
			settings = new DataStageSettings();

		return settings;
	}

	void onSelectionChanged(ListSelectionEvent e)
	{
		// Ignores empty selections and re-selection of the row already shown, so details are not
		// redrawn for no change.
		final int row = host.getDataPage().getSelectedViewIndex();

		if (row == -1)
			return;

		if (row != selectedRow)
		{
			selectRow(row);
			selectedRow = row;
		}
	}

	/**
	 * Shows the title for the row, then either the details of its processor or cleared fields when
	 * no run exists.
	 */
	void selectRow(int row)
	{
		DataItem item = host.table.getRow(row);
		showSummary(row);
		selectedRow = row;

		if (processors != null)
			showProcessor(processors[row]);

		else
			clearDetails(item);
	}

	private void setLabelText(JLabel label, String text)
	{
		// The label is changed and painted at once only when its text actually differs, which
		// keeps the frequent updates from job events cheap.
		if (text == null)
			text = noValue;

		if (!text.equals(label.getText()))
		{
			label.setText((text != null) ? text : noValue);
			label.paintImmediately(0, 0, label.getWidth(), label.getHeight());
		}
	}

	/**
	 * Paints at once instead of waiting for the repaint queue, so the label changes show while
	 * events keep arriving.
	 */
	private void repaintComponent(JComponent component)
	{
		component.paintImmediately(0, 0, component.getWidth(), component.getHeight());
	}

	/**
	 * Blanks the detail fields for a row with no processor; the item argument is not read.
	 */
	void clearDetails(DataItem item)
	{
		stateLabel.setText(noValue);
		stateLabel.setIcon(null);

		statusLabel.setText(noValue);
		elapsedLabel.setText(noValue);
		speedLabel.setText(noValue);
		remainingLabel.setText(noValue);
		itemsLabel.setText(noValue);
		errorsLabel.setText(noValue);

		// The action button stays usable only while the page is modified.
		actionButton.setEnabled(modified);
	}

	void showProcessor(JobProcessor p)
	{
		// A null slot, such as an unchecked row or a row whose processor failed, shows a fixed set
		// of captions instead of counters.
		if (p == null)
		{
			stateLabel.setText(decode(""));
			stateLabel.setIcon(null);

			setLabelText(statusLabel, decode(""));
			setLabelText(elapsedLabel, decode(""));
			setLabelText(speedLabel, decode(""));
			setLabelText(itemsLabel, decode(""));
			setLabelText(errorsLabel, decode(""));
			setLabelText(remainingLabel, decode(""));

			return;
		}

		// A processor stored under a fixed property key, when present, supplies the elapsed time
		// for processors that are not in status 2.
		JobProcessor recOps = (JobProcessor) p.getProperty(decode(""));
		String str = null;
		int n = p.getStatus();
		stateLabel.setText(statusText(p.getStatus()));

		// Status 4 shows errorIcon, 3 doneIcon, 2 runningIcon, and any other status no icon.
		if (n == 4)
			stateLabel.setIcon(errorIcon);

		else if (n == 3)
			stateLabel.setIcon(doneIcon);

		else if (n == 2)
			stateLabel.setIcon(runningIcon);

		else
			stateLabel.setIcon(null);

		repaintComponent(stateLabel);

		if (n == 2)
			str = (String) p.getCurrentOperation(null);

		if (str == null)
			str = noValue;

		actionButton.setEnabled(modified);
		setLabelText(statusLabel, str);

		/*-----------------------------------------------------------*\
		 *	Update the elapsed job time.
		 \*-----------------------------------------------------------*/
		if (n == 2 && p.getStartTime() != 0L)
			elapsed.setTime(
					Math.max(0, System.currentTimeMillis() - p.getStartTime()));

		else if (n == 2 && p.getStartTime() == 0L)
			elapsed.setTime(0);

		else
			elapsed.setTime(Math
					.max(
							0,
							(recOps != null) ? recOps
									.getCounter(JobProcessor.TIME_ELLAPSED)
									: p.getCounter(JobProcessor.TIME_ELLAPSED)));

		str = timeFormat.format(elapsed);
		setLabelText(elapsedLabel, str);

		/*-----------------------------------------------------------*\
		 *	Update the job rate.
		 \*-----------------------------------------------------------*/
		long value = n == 2 ? p
				.getCounter(JobProcessor.SPEED) : 0L;

		str = (value > 0L) ? String.valueOf(value) + decode("") : noValue;

		setLabelText(speedLabel, str);

		/*-----------------------------------------------------------*\
		 *	Update the number of records transferred.
		 \*-----------------------------------------------------------*/
		value = p.getCounter(JobProcessor.ITEMS_PROCESSED);

		// Negative item counts are shown as blank.
		setLabelText(itemsLabel,
						(value < 0L) ? noValue : Long.toString(value));

		/*-----------------------------------------------------------*\
		 *	Update the number of errors.
		 \*-----------------------------------------------------------*/
		long errorCount = p.getCounter(JobProcessor.NUMBER_OF_ERRORS);

		if (errorCount >= 0)
			setLabelText(errorsLabel, Long.toString(errorCount));

		else
			setLabelText(errorsLabel, noValue);

		/*-----------------------------------------------------------*\
		 *	Updates the label that shows an estimated completion
		 * 	time and displays a log of any errors that occurred.
		 \*-----------------------------------------------------------*/
		str = noValue;

		// The remaining time is given in seconds and shown only in status 2 when it is at least 1;
		// 90 becomes 90,000 ms before formatting.
		if (n == 2)
		{
			value = p.getCounter(JobProcessor.TIME_REMAINING);

			if (value >= 1)
			{
				elapsed.setTime(value * 1000L);
				str = timeFormat.format(elapsed);
			}

			setLabelText(remainingLabel, str);
		}

		else
			setLabelText(remainingLabel, str);

		if (n == 2)
		{
			/*-----------------------------------------------------------*\
			 *	Update the progress bar using the known percentage.
			 \*-----------------------------------------------------------*/
			int percentage = Math.max(0, p.getPercentComplete());

			progressBar.setValue(percentage);
		}

		// The log is loaded when the status is 4 or any errors were counted, and cleared
		// otherwise.
		if (n == 4 || errorCount > 0)
			showLog(p);

		else
			logEditor.setText(noValue);

		// Status 3 forces the bar to 100; any other status shows the reported percentage clamped
		// at zero, replacing the value set above.
		if (n == 3)
			progressBar.setValue(100);

		else
			progressBar.setValue(Math.max(0, p.getPercentComplete()));
	}

	/**
	 * Statuses 3, 4 and 5 are the same set that handleJobEvent treats as the end of a job.
	 */
	static boolean isTerminalStatus(int status)
	{
		/*------------------------------------------------------------*\
		 * 	Checks for any status that can occur when a job is no
		 *	longer being processed.
		 \*------------------------------------------------------------*/
		switch (status)
		{
			case 3: 
			case 4: 
			case 5:
				return true;
			default:	
				return false;
		}
	}

	static String statusText(int n)
	{
		/*------------------------------------------------------------*\
		 * Returns a string describing the current status of the job.
		 \*------------------------------------------------------------*/
		switch (n)
		{
			// Status 1 gives empty text; statuses 2 to 6 and all unknown values get fixed
			// captions.
			case 1:
				return ""; //$NON-NLS-1$

			case 2:
				return decode("");

			case 3:
				return decode("");

			case 4:
				return decode("");

			case 5:
				return decode("");

			case 6:
				return decode("");
				
			default:
				return decode("");
		}
	}

	void handleMousePress(MouseEvent e)
	{
	}

	/**
	 * On release over a valid row, prepareRun errors are shown but do not stop the handler;
	 * selectedRow is then set and the row's settings go to applySettings, which does nothing here,
	 * and the details are not redrawn.
	 */
	void handleMouseRelease(final MouseEvent e)
	{
		DataItem item = null;

		final int index = host.getDataPage().getSelectedViewIndex();

		if (index < 0)
			return;

		try
		{
			prepareRun();
		}

		catch (Exception exc)
		{
			NarrowOptionPane.showErrorDialog(
					host.getFrame(),
					exc.getMessage());
		}

		item = host.table.getRow(index);
		final DataStageSettings settings = item.getOptions();

		selectedRow = index;
		applySettings(settings);
	}

	public void applySettings(DataStageSettings settings)
	{
		// Does nothing
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// Same rule as onSelectionChanged: a -1 selection or the row already shown is ignored.
		final int row = host.getDataPage().getSelectedViewIndex();

		if (row == -1)
			return;

		if (row != selectedRow)
		{
			selectRow(row);
			selectedRow = row;
		}
	}

	public void jobChanged(JobEvent e)
	{
		// Processors call this from their own threads; the event is handled at once on the Swing
		// event thread, and otherwise a JobEventTask is queued with invokeLater, so the page and
		// its state are updated from that thread.
		final JobEvent newEvent = e;

		if (SwingUtilities.isEventDispatchThread())
		{
			handleJobEvent(newEvent);

			return;
		}

		SwingUtilities.invokeLater(new JobEventTask(this, newEvent));
	}

	private void showSummary(int row)
	{
		titleLabel.setText(describeJob(row, true));
	}

	/**
	 * Builds a caption from the one-based row number, the row total when asked for, and the
	 * primary and secondary values: a DatabaseObject as its text, a File by its name, and for the
	 * primary side an XmlDatabaseObject as a fixed text. Row 0 of four gives number 1 and total 4.
	 */
	protected String describeJob(int row, boolean includeTotal)
	{
		StringBuffer buffer = new StringBuffer(decode("") + (row + 1));

		if (includeTotal)
			buffer.append(decode("")).append(host.table.getRowCount()).append(noValue);

		DataItem item = host.table.getRow(row);
		Object object = item.getPrimaryNode();
		boolean append = false;

		if (object != null)
		{
			object = item.getPrimaryNode().getValue(decode(""));

			buffer.append(decode(""));
			append = object instanceof DatabaseObject;

			if (append)
			{
				buffer.append(object);
			}

			else if (object instanceof File)
			{
				buffer.append(((File) object).getName());
			}
			
			else if (object instanceof XmlDatabaseObject)
			{
				buffer.append(decode(""));
			}

		}

		object = item.getSecondaryNode();

		// A row without a secondary node ends the caption after the primary part.
		if (object == null)
			return buffer.toString();

		object = item.getSecondaryNode().getValue(decode(""));

		buffer.append(decode(""));
		append = object instanceof DatabaseObject;

		if (append)
		{
			buffer.append(object);
			return buffer.toString();
		}

		append = object instanceof File;

		if (append)
			buffer.append(((File) object).getName());

		return buffer.toString();
	}

	private void handleJobEvent(JobEvent e)
	{
		String msg;
		JobProcessor p = e.getProcessor();
		int index = ((Integer) p.getProperty(JOB_INDEX_KEY)).intValue();
		int status = p.getStatus();
		String label = describeJob(index, false);

		// Flag bit 1 carries end-of-job handling for statuses 3, 4 and 5; it runs once per
		// processor because JOB_ERROR_KEY is set the first time.
		if ((e.getFlags() & 1) != 0)
		{
			switch (status)
			{
				case 3:
				case 4:
				case 5:
				{
					showSummary(index);

					if (p.getProperty(JOB_ERROR_KEY) == null)
					{
						p.setProperty(JOB_ERROR_KEY, Boolean.TRUE);

						showProcessor(p);

						JobException exc = p.getError();

						// activeJob moves on before advanceJobs is called below, which is what
						// lets a sequential run reach the next job.
						++activeJob;

						if (exc != null)
						{
							// An error marks the run failed, so the default button captions come
							// back. With stop-on-error set, parallel runs only show the message,
							// while sequential runs show it and set activeJob to -1 so advanceJobs
							// ends the run; without stop-on-error no dialog is shown and the run
							// goes on.
							failed = true;
							msg = decode("") + label + decode("") + exc.getMessage();

							if (host.tab.isStopOnError())
							{
								if (mode > 1)
								{
									JOptionPane
											.showMessageDialog(
											StudioApplication.getCurrentFrame(),
											msg,
											StudioApplication.getTitle(),
											JOptionPane.ERROR_MESSAGE);
								}

								else
								{
									if (activeJob >= jobCount || host.tab.isStopOnError())
									{
										JOptionPane.showMessageDialog(
												StudioApplication.getCurrentFrame(),
												msg,
												decode("") + label,
												JOptionPane.ERROR_MESSAGE);
									}

									else
									{
										msg += decode("");
										int answer = JOptionPane
												.showConfirmDialog(
												StudioApplication.getCurrentFrame(),
												msg,
												decode("") + label,
												JOptionPane.YES_NO_OPTION,
												JOptionPane.ERROR_MESSAGE);

										if (answer == 1)
										{
											activeJob = -1;
										}
									}

									if (host.tab.isStopOnError())
										activeJob = -1;
								}
							}
						}

						else if (status == 3)
						{
							// A job that ends in status 3 without an error has its row unchecked,
							// so a later run skips it.
							DataItem item = host.getDataPage().getItemAt(index);
							host.getDataPage().setItemChecked(item, false);
						}

						advanceJobs();
					}

					break;
				}
				default:
				{
					break;
				}
			}
		}

		DataItem  item = null;

		// Flag bits 1 or 4: any status other than 1 unchecks the row, adds the status caption as a
		// note and redraws the details, so end events also pass through here.
		if ((e.getFlags() & 5) != 0)

		{
			item = host.getDataPage().getItemAt(index);
			if (p.getStatus() != 1)
			{
				host.getDataPage().setItemChecked(item, false);
				showSummary(index);
				host.getDataPage().addNote(item, statusText(status));
				host.getDataPage().refreshView();
				showProcessor(p);
			}
		}

		long notInformix = p.getCounter(JobProcessor.NUMBER_OF_ERRORS);
		

		// A status 3 job that still counted errors gets an extra note on its row.
		if (status == 3 && notInformix > 0)
		{
			item = host.getDataPage().getItemAt(index);
			host.getDataPage().addNote(item, decode(""));
		}
	}

	void handleStop(ActionEvent e)
	{
		stopJobs(false);
	}

	/**
	 * Stops the job at activeJob. Nothing happens without processors or with activeJob out of
	 * range. With several jobs and the current one not the last, it stops that one and asks
	 * whether to cancel the rest (skipped when inError); Yes (0) cancels. A single job is stopped
	 * without asking, and when activeJob is the last of several jobs no branch matches and only
	 * advanceJobs runs.
	 */
	protected void stopJobs(boolean inError)
	{
		boolean cancelled = false;

		if (processors == null)
		{
			return;
		}


		if (activeJob < 0)
		{
			return;
		}

		else if (activeJob >= processors.length)
		{
			return;
		}

		else if (processors.length > 1 && activeJob < processors.length - 1)
		{
			processors[activeJob].stop();
			// complete is set while the prompt is open, so advanceJobs starts nothing during that
			// time; it is cleared again before the run goes on.
			complete = true;
			int answer = (inError) ? JOptionPane.YES_OPTION 
								   : JOptionPane.showConfirmDialog(
												StudioApplication.getCurrentFrame(),
												decode(""),
												StudioApplication.getTitle(),
												JOptionPane.YES_NO_OPTION,
												JOptionPane.QUESTION_MESSAGE);

			cancelled = (answer == 0) ? true : false;
		}

		/*------------------------------------------------------------*\
		 * A single job is stopped without asking.
		 \*------------------------------------------------------------*/
		else if (processors.length == 1)
		{
			cancelled = true;
			processors[0].stop();
		}

		complete = false;

		// Cancelling sets activeJob to -1, so advanceJobs ends the run and notifyFinished runs
		// before stopping is set.
		if (cancelled)
		{
			activeJob = -1;
			advanceJobs();
			setStopping(true);
		}

		else
			advanceJobs();

	}

	void handleResize(ComponentEvent e)
	{
	}

	void handleShowLog(ActionEvent e)
	{
		// The log is shown only when a run exists and the selected row lies inside it.
		if (processors != null && selectedRow >= 0 && selectedRow < processors.length)
			showLog(processors[selectedRow]);
	}

	void showLog(JobProcessor p)
	{
		String temp;
		
		// Reads the byte range from the START to the END property of the job's LOG file and shows
		// it with leading line breaks removed; if that cannot be read, the job's error message is
		// shown, or a fixed text when there is none.
		int index = ((Integer) p.getProperty(JOB_INDEX_KEY)).intValue();
		
		/*-----------------------------------------------------------*\
		 *	Shows the logged section of the job's log file, or the
		 *	job's error when the log can't be read.
		 \*-----------------------------------------------------------*/
		
		DataItem item = host.table.getRow(index);
		
		temp = null;
		File errFile = (File) p.getProperty(Constants.LOG);

		if (errFile != null)

		{
			try
			{
				Object o = p.getProperty(Constants.START);

				long begin = ((Number) o).longValue();
				long end = ((Number) p.getProperty(Constants.END)).longValue();

				// Nothing is read unless END is past START; begin 100 and end 160 read 60 bytes.
				if (end > begin)
				{
					RandomAccessFile logFile = new RandomAccessFile(errFile, noValue);

					try
					{
						byte[] data = new byte[(int) (end - begin)];
						int start = 0;
						int count = data.length;
						logFile.seek(begin);
						logFile.readFully(data);

						// Skip leading line breaks.
						while (start < count && (data[start] == 10 || data[start] == 13))

						{
							start++;
							count--;
						}

						temp = new String(data, start, count);
					}

					finally
					{
						logFile.close();
					}
				}
			}

			catch (Exception exc)
			{
				temp = null;
			}
		}

		String message = temp;

		if (temp == null && p.getError() != null)
		{
			message = p.getError().getMessage();
		}

		if (message != null)
		{
			logEditor.setText(message);
		}

		else
			logEditor.setText(decode(""));

		// The caret is moved to the start so the log opens at its first line.
		logEditor.setCaretPosition(0);
	}

	public boolean isModified()
	{
		return modified;
	}
	
	/**
	 * Returns the cached accessor for a database name and creates one from the page session on a
	 * miss, opening the session from the given accessor when none exists; the given accessor is
	 * used only for that. On an SQL failure the trace is printed and null is returned without
	 * caching, so the next call tries again.
	 */
	protected DatabaseAccessor getAccessor(String database, DatabaseAccessor accessor)
	{
		DatabaseAccessor result = (DatabaseAccessor)accessors.get(database);
		
		if (result == null)
		{
			try
			{
				if (getSession() == null)
					openSession(accessor);
				
				result = getSession().createAccessor(database);	
				accessors.put(database, result);
			}
			
			catch (SQLException exc)
			{
				exc.printStackTrace();
			}
		}
		
		return result;
	}
	
	protected HashMap getAccessors()
	{
		return accessors;
	}
	
	/**
	 * Replaces the cache map itself, so later lookups and openSession act on the new map.
	 */
	protected void setAccessors(HashMap map)
	{
		this.accessors = map;
	}
	
	private void openSession(DatabaseAccessor accessor) throws SQLException
	{
		// Accessors made from an earlier session are dropped before the new session replaces it.
		getAccessors().clear();
		final Properties properties = new Properties();
		
		// An extra connection property is set only when the host reports a count of one and the
		// server version is at least a fixed version.
		if (host.getCount() == 1 
			&& ServerStudioUtils.versionEqualOrGreater(
					accessor.getSession().getServerVersion(), 
					decode("")))
			properties.setProperty(decode(""), ""); //$NON-NLS-1$
		
		DatabaseSession session = ConnectionManager.duplicateSession(
				accessor.getSession(), properties);
		
		// A null duplicate becomes an SQLException naming the profile, which startJobs shows to
		// the user.
		if (session != null)
			setSession(session);
		
		else
			throw new SQLException(decode("")
					+ accessor.getSession().getProfile().getProfileName());
	}
	
	public DatabaseSession getSession()
	{
		return session;
	}
	
	public void setSession(DatabaseSession session)
	{
		this.session = session;
	}
	
	protected JPanel getExtraPanel()
	{
		return extraPanel;
	}

	/**
	 * Static entry points that let other classes reach the private openJobEditor and
	 * handleJobEvent.
	 */
	static void launchEditor(JobRunWizardPage page)
	{
		page.openJobEditor();
	}
	
	static void dispatchJobEvent(JobRunWizardPage page, JobEvent e)
	{
		page.handleJobEvent(e);
	}

	/**
	 * Decodes a string constant stored in scrambled form.
	 */
	private static String decode(String text)
	{
		// Each character is XORed with a key picked by its position modulo 5, so the keys repeat
		// every five characters and position 7 uses the same key as position 2; because XOR undoes
		// itself, running the result through again gives back the input.
		char[] chars = text.toCharArray();
		int length = chars.length;
		int i = 0;

		while (i < length) {
			int key;

			switch (i % 5)
			{
				case 0:
					key = 15;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 38;
					break;
				case 3:
					key = 67;
					break;
				default:
					key = 50;
					break;
			}

			chars[i] = (char) (chars[i] ^ key);
			i++;
		}

		return new String(chars);
	}

}
