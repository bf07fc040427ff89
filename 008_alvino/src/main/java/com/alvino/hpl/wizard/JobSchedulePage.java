/*
 * Runs a wizard's configured rows as background jobs and shows their progress in a status panel
 * and the host's row table. performAction and rerun prepare the rows and call startJobs, which
 * builds the processors array (indexed like the chosen rows) and the processorToRow map, then
 * calls dispatchNext to start threads. Job events come back through jobChanged, are moved onto the
 * Swing event thread, and handleJobEvent advances nextIndex and calls dispatchNext again until
 * finish runs the onComplete task and cleanUp restores navigation and editing. Selection changes
 * go through valueChanged, which saves the name typed for the old row before showing the new one.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.dbtools.ConfigRow;
import com.alvino.ifxstudio.dbtools.PreferenceStore;
import com.alvino.ifxstudio.dbtools.SelectedItem;
import com.alvino.hpl.explorer.DatabaseContext;
import com.alvino.hpl.explorer.SessionLauncher;
import com.alvino.hpl.model.Batch;
import com.alvino.hpl.model.StoredItem;
import com.alvino.hpl.model.TableDefinition;
import com.alvino.hpl.model.Task;
import com.alvino.hpl.runtime.ScriptSession;
import com.alvino.hpl.util.ObjectReportUtil;
import com.alvino.hpl.util.TableLayouts;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.JobEvent;
import com.alvino.ifxstudio.api.workspace.JobException;
import com.alvino.ifxstudio.api.workspace.JobListener;
import com.alvino.ifxstudio.api.workspace.JobProcessor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.AALabel;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JobSchedulePage extends JPanel
    implements WizardPage, ListSelectionListener, JobListener
{
    /**
     * Property key stored on each JobProcessor; it holds the job's position in processors, which
     * handleJobEvent and showError read back to label messages with a 1-based number.
     */
    static final Integer ITEM_INDEX_KEY = new Integer(401);
    /**
     * Property key that marks a processor whose status 3, 4 or 5 event was already handled, so a
     * repeated event for it neither advances nextIndex again nor dispatches another job.
     */
    static final Integer FAILED_FLAG_KEY = new Integer(402);
    /**
     * Four labels returned by getButtonNames, matching the four buttons shouldBeVisible collects.
     */
    static final String buttonNames[] = {
        decodeString(""), decodeString(""), decodeString(""), decodeString("")
    };
    private static final String EMPTY_TEXT = "";
    private JRadioButton runNowRadio;
    private JRadioButton parallelRadio;
    private JRadioButton sequentialRadio;
    private JCheckBox lockCheckBox;
    private JTextField nameField;
    private static final String DEFAULT_TEXT = "";
    private SelectorDialogs jobOptions;
    /**
     * Maps each processor made by createJob to its ConfigRow; cleared at every startJobs, so
     * lookups only cover the current run.
     */
    HashMap processorToRow;
    /**
     * Session profile names for which ensureLoaded already opened and cleared a script session;
     * never cleared here, so each profile is opened once per page instance.
     */
    HashMap loadedMap;
    private boolean busy;
    ConnectionWizard host;
    PreferenceStore cache;
    Vector buttons;
    boolean performing;
    /**
     * Snapshot of the page manager's option taken in rerun; when true, a status 4 event stops
     * further sequential dispatch.
     */
    boolean wasRunning;
    /**
     * Chooses what showRowDetail shows: false shows the row's last note, true shows live processor
     * progress; performAction sets it false and rerun sets it true.
     */
    boolean autoStop;
    private Runnable onComplete;
    private DatabaseContext currentDatabase;
    boolean waiting;
    /**
     * A value of 1 selects the sequential branch of dispatchNext; any other value starts up to
     * that many waiting jobs per call.
     */
    int maxParallel;
    /**
     * Number of rows chosen by the last startJobs, and the length of processors.
     */
    int rowCount;
    private int constructorFlag;
    /**
     * View index last handled by valueChanged, -1 before any; stopSelected and showErrorSelected
     * use it as an index into processors.
     */
    int activeRow;
    /**
     * Sequential dispatch cursor: -1 means stopped or not started, a value at or past rowCount
     * means every job has been dispatched.
     */
    private int nextIndex;
    ConfigRow selectedRow;
    ConfigRow selectedRows[];
    /**
     * Parallel to the rows chosen in startJobs; a null entry marks a row that got no job and is
     * skipped by dispatchNext.
     */
    JobProcessor processors[];
    /**
     * Reused Date that holds durations in milliseconds for timeFormat to print.
     */
    Date elapsed;
    static DateFormat timeFormat = new SimpleDateFormat(decodeString(""));
    Border raisedBorder;
    Border loweredBorder;
    ActionListener actionHandler;
    JPanel contentPanel;
    GridBagLayout contentLayout;
    JPanel listPanel;
    GridBagLayout listLayout;
    AALabel titleLabel;
    JPanel outputHolder;
    JPanel fillerPanel;
    BorderLayout spareLayout;
    BorderLayout mainLayout;
    BorderLayout outputLayout;
    StatusPanel outputPanel;
    private ConfigRow currentRow;
    private boolean goBackEnabled;
    private final DefaultListCellRenderer rowRenderer = new ItemListCellRenderer(this);
    private static final String TITLE_TEXT = "";
    private JScrollPane scrollPane;

    /**
     * Runs confirmRow for every row in the host model and ignores the results.
     */
    private void checkAllRows()
    {
        for(int f = 0; f < host.getRowModel().getRowCount(); f++)
            confirmRow(f);

    }

    /**
     * Returns true without asking when the row's item is already checked or its table layout
     * validates against its targets; otherwise asks the user and applies the layout only on YES.
     * Any exception is shown in an error box and yields false.
     */
    private boolean confirmRow(int rowAt)
    {
        ConfigRow row = host.getRowModel().getItem(rowAt);
        if(!row.getItem().isChecked())
        {
            TableDefinition tableDef = row.getTableDefinition();
            try
            {
                if(TableLayouts.validateLayout(tableDef, row.getTargets()))
                    return true;
                // Option type 0 is YES_NO_OPTION, so the result is 0 for YES, 1 for NO, -1 if the
                // dialog is closed.
                int f = JOptionPane.showConfirmDialog(StudioApplication.getCurrentWorkspace().getPropertiesDocument().getJComponent(), decodeString(""), decodeString(""), 0);
                // Both NO and closing the dialog decline, leaving the layout untouched.
                if(f != 0)
                    return false;
                TableLayouts.applyLayoutIfNeeded(tableDef, row.getTargets());
                return true;
            }
            catch(Exception ex)
            {
                // Message type 0 is ERROR_MESSAGE; the exception message is appended to a fixed
                // prefix.
                JOptionPane.showMessageDialog(StudioApplication.getCurrentWorkspace().getPropertiesDocument().getJComponent(), new StringBuffer(decodeString("")).append(ex.getMessage()).toString(), StudioApplication.getTitle(), 0);
                return false;
            }
        } else
        {
            return true;
        }
    }

    /**
     * Fields are set before buildLayout and registerListeners, which use them; any error from
     * those two is printed rather than thrown, so the page is still built.
     */
    public JobSchedulePage(boolean goBackEnabled)
    {
        runNowRadio = new JRadioButton(decodeString(""), true);
        parallelRadio = new JRadioButton(decodeString(""), false);
        sequentialRadio = new JRadioButton(decodeString(""), false);
        lockCheckBox = new JCheckBox(decodeString(""));
        nameField = new JTextField();
        jobOptions = new SelectorDialogs();
        processorToRow = new HashMap();
        loadedMap = new HashMap();
        busy = false;
        buttons = new Vector(4);
        performing = false;
        wasRunning = false;
        autoStop = true;
        // Starts in sequential mode: dispatchNext runs one job at a time unless this is changed.
        maxParallel = 1;
        activeRow = -1;
        nextIndex = -1;
        elapsed = new Date();
        raisedBorder = ServerStudioUtils.createRaisedBevelBorder();
        loweredBorder = ServerStudioUtils.createLoweredBevelBorder();
        actionHandler = new PerformActionListener(this);
        contentPanel = new JPanel();
        contentLayout = new GridBagLayout();
        listPanel = new JPanel();
        listLayout = new GridBagLayout();
        titleLabel = new AALabel();
        outputHolder = new JPanel();
        fillerPanel = new JPanel();
        spareLayout = new BorderLayout();
        mainLayout = new BorderLayout();
        outputLayout = new BorderLayout();
        outputPanel = new StatusPanel();
        currentRow = null;
        try
        {
            this.goBackEnabled = goBackEnabled;
            buildLayout();
            registerListeners();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * All three radio buttons share one RefreshActionListener.
     */
    private void registerListeners()
    {
        RefreshActionListener rL = new RefreshActionListener(this);
        sequentialRadio.addActionListener(rL);
        runNowRadio.addActionListener(rL);
        parallelRadio.addActionListener(rL);
    }

    /**
     * Copies the trimmed name field text into the row's label. Nothing happens for a null row, an
     * empty field, or a field equal to one fixed text. Only new items (row id NEW_ID) are checked
     * for duplicates; if that check throws, the label is left unchanged and the exception reaches
     * the caller.
     */
    public void applyName(ConfigRow itemData)
        throws Exception
    {
        if(itemData == null)
            return;
        String displayName = nameField.getText().trim();
        if("".equals(displayName) || decodeString("").equals(displayName))
            return;
        if(itemData.getItem().getRowId() == StoredItem.NEW_ID)
            checkDuplicateName(displayName, itemData);
        itemData.setItemLabel(displayName);
    }

    /**
     * Scans every page of the row's database model and throws when one has the same label and the
     * same kind id. Example: a new item named x of kind 2 fails against an existing x of kind 2
     * but passes against an x of kind 3.
     */
    private void checkDuplicateName(String s, ConfigRow configrow)
        throws Exception
    {
        Object odatabaseobjects[] = configrow.getDatabaseContext().getModel().getPages().toArray();
        for(int i = 0; i < odatabaseobjects.length; i++)
        {
            StoredItem databaseobject = (StoredItem)odatabaseobjects[i];
            if(s.equals(databaseobject.getLabel()) && configrow.getItem().getKindIdValue() == databaseobject.getKindIdValue())
                throw new Exception(new StringBuffer(decodeString("")).append(databaseobject.kindLabel()).append(decodeString("")).append(s).append(decodeString("")).toString());
        }

    }

    /**
     * Shows the row's 1-based view position and label in the title, its enabled state in the
     * checkbox, and its name in the field. The radio choice is only changed for enabled rows:
     * non-runnable selects sequentialRadio, runnable selects parallelRadio. Selecting the item in
     * the row model at the end can fire selection events back into valueChanged.
     */
    private void showRow(ConfigRow itemData)
    {
        if(itemData == null)
            return;
        titleLabel.setText(new StringBuffer(decodeString("")).append(host.getRowModel().getSelectedViewIndex() + 1).append(decodeString("")).append(itemData.getItemLabel()).append("").toString());
        lockCheckBox.setSelected(itemData.isEnabled());
        if(itemData.isEnabled())
        {
            if(!itemData.isRunnable())
                sequentialRadio.setSelected(true);
            else
                parallelRadio.setSelected(true);
            nameField.setEnabled(true);
        }
        nameField.setText(itemData.getItemLabel() != null ? itemData.getItemLabel() : "");
        host.getRowModel().getItems();
        host.getRowModel().selectItem(itemData);
    }

    public void setHost(ConnectionWizard wizardcontroller)
    {
        host = wizardcontroller;
    }

    public Component getComponent()
    {
        return this;
    }

    public String getHintText()
    {
        return decodeString("");
    }

    /**
     * Validation only runs when the host is enabled; it asks the host table to validate its rows
     * with the value 4.
     */
    public void validateData()
        throws Exception
    {
        if(host.isEnabled())
            host.table.validateRows(4);
    }

    /**
     * Saves the typed name, then assigns one batch to every row and stops silently if no batch can
     * be had. A current row whose label equals a fixed text is rejected with an exception. Every
     * row is marked started with rerun cleared before the jobs start.
     */
    public void performAction()
        throws Exception
    {
        applyName(getCurrentRow());
        if(!hasSelection())
            return;
        if(getCurrentRow().getItemLabel().equals(decodeString("")))
            throw new Exception(decodeString(""));
        performing = true;
        try
        {
            ConfigRow rows[] = host.table.getRows();
            for(int f = 0; f < rows.length; f++)
            {
                ConfigRow cr = rows[f];
                cr.setStarted(true);
                cr.setRerun(false);
            }

            autoStop = false;
            startJobs();
            showRowDetail(activeRow);
        }
        finally
        {
            // Reset in finally so an exception from startJobs cannot leave the flag set; jobs
            // already started keep running on their own threads.
            performing = false;
        }
    }

    /**
     * Gets or creates the batch from the row model; null means there is nothing to run. As a side
     * effect every row is given that batch.
     */
    private boolean hasSelection()
    {
        Batch definition = host.getRowModel().getOrCreateModel();
        if(definition == null)
            return false;
        applyToAll(definition);
        return true;
    }

    private void applyToAll(Batch definition)
    {
        for(int f = 0; f < host.getRowModel().getRowCount(); f++)
            host.getRowModel().getItem(f).setBatch(definition);

    }

    /**
     * Like performAction but for a repeat run: it disables navigation, marks the row model running
     * and read-only, and sets rerun on every row before startJobs. On an exception the running
     * flag is cleared and the message is shown.
     */
    public void rerun()
    {
        try
        {
            if(!hasSelection())
                return;
            autoStop = true;
            // Read before navigation is disabled, so it records the option's state at the moment
            // of the rerun.
            wasRunning = host.pageManager.isOptionSelected();
            host.pageManager.setNavigationEnabled(false);
            applyName(getCurrentRow());
            host.getRowModel().jobsRunning = true;
            host.getRowModel().setEditable(false);
            performing = true;
            ConfigRow rows[] = host.table.getRows();
            ConfigRow cr;
            for(int f = 0; f < rows.length; f++)
            {
                cr = rows[f];
                cr.setRerun(true);
            }
            startJobs();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            host.getRowModel().jobsRunning = false;
            NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), exception.getMessage());
        }
    }

    /**
     * Resets the page each time it is about to be shown: no processors, dispatch cursor -1, empty
     * output panel, then shows the first row and refreshes the selection. The row list is only
     * shown when there is more than one row.
     */
    public void notifyBeforeDisplay()
    {
        setWaiting(false);
        processors = null;
        host.getRowModel().reset();
        nextIndex = -1;
        outputPanel.reset();
        showRowDetail(0);
        if(host.getRowModel().getRowCount() > 0)
        {
            ConfigRow row = selectedRows != null ? selectedRows[0] : null;
            StoredItem item = host.getRowModel().getItem(0).getItem();
            outputPanel.showPath(item, row != null ? row.getDatabaseContext() : null);
        }
        showRow(getCurrentRow());
        valueChanged(null);
        host.pageManager.setListVisible(host.getRowModel().getRowCount() > 1);
    }

    public Object getPageProperty(String s)
    {
        return null;
    }

    public void setRelativePages(WizardPage awizardpages[])
    {
    }

    public ImageIcon getIcon()
    {
        return null;
    }

    public String[] getButtonNames()
    {
        return buttonNames;
    }

    /**
     * Collects the wizard's buttons until four are held, hiding the row model's up and down
     * buttons on each of those calls; afterwards it changes nothing. It returns true in every
     * case.
     */
    public boolean shouldBeVisible(JButton jbutton)
    {
        if(buttons.size() == 4)
            return true;
        host.getRowModel().upButton.setVisible(false);
        host.getRowModel().downButton.setVisible(false);
        buttons.add(jbutton);
        return true;
    }

    /**
     * Chooses the rows to run, prepares each one, creates and queues jobs for runnable rows, and
     * then starts dispatch. Disabled rows are collected so the completion task can remove them.
     */
    public void startJobs()
    {
        onComplete = null;
        List l = new ArrayList();
        host.pageManager.syncStatus(decodeString(""));
        ConfigRow allRows[] = host.table.getRows();
        Vector lv = new Vector<> ();
        // A row is chosen when the row model has it checked, or when it is enabled but not
        // runnable. Example: an unchecked, enabled, runnable row is skipped.
        for(int f = 0; f < allRows.length; f++)
        {
            boolean needRun = host.getRowModel().isChecked(allRows[f]);
            if(needRun || allRows[f].isEnabled() && !allRows[f].isRunnable())
                lv.add(allRows[f]);
        }

        ConfigRow rows[] = (ConfigRow[]) lv.toArray(new ConfigRow[0]);
        boolean noJobs = rows.length == 0;
        // With nothing chosen, a message is shown and processors is left as it was.
        if(noJobs)
        {
            JOptionPane.showMessageDialog(host.pageManager, decodeString(""), StudioApplication.getTitle(), 0);
            return;
        }
        rowCount = rows.length;
        processors = new JobProcessor[rowCount];
        processorToRow.clear();
        DatabaseContext databasecontext = null;
        // The task receives list l, which the loop below fills with rows pending removal; finish
        // later runs it on a WorkerThread.
        onComplete = new ListUpdateTask(this, l);
        try
        {
            boolean startedExecution;
            ConfigRow config;
            int count = rowCount;
            for(int i2 = 0; i2 < count; i2++)
            {
                config = rows[i2];
                startedExecution = false;
                databasecontext = config.getDatabaseContext();
                // A declined row gets rerun cleared and no processor, so its processors entry
                // stays null and dispatch skips it.
                if(!confirmRow(i2))
                {
                    config.setRerun(false);
                } else
                    try
                    {
                        config.setDirty(false);
                        currentDatabase = config.getDatabaseContext();
                        try
                        {
                            // The report location comes from one system property, with a second
                            // property used when the first is unset. Report failures are ignored
                            // so they never stop the job from starting.
                            String dir = System.getProperty(decodeString(""));
                            if(dir == null)
                                dir = System.getProperty(decodeString(""));
                            ObjectReportUtil.writeReport(config.getDatabaseContext().getConnection(), new FileWriter(new StringBuffer().append(dir).append(decodeString("")).toString()), new StringBuffer().append(decodeString("")).append(config.getItem().getLabel()).toString());
                        }
                        catch(IOException ioexception) { }
                        catch(SQLException ioexception) { }
                        // Set after the report step so the error message below can pick one of two
                        // texts depending on how far the row got.
                        startedExecution = true;
                        // Runnable rows get an ExplorerJob. If ensureLoaded fails, the loop stops;
                        // rows left after that get no processor, while jobs already created are
                        // still dispatched.
                        if(config.isRunnable())
                        {
                            try
                            {
                                ensureLoaded(config);
                            }
                            catch(Exception tx)
                            {
                                break;
                            }
                            ExplorerJob job = (ExplorerJob) createJob(config);
                            config.setJobProcessor(job);
                            processors[i2] = job;
                            job.setProperty(ITEM_INDEX_KEY, new Integer(i2));
                            job.addJobListener(this);
                            job.setOutputSink(outputPanel);
                            // enqueue only queues the job; dispatchNext starts its thread.
                            job.enqueue();
                        } else
                        if(config.isEnabled())
                        {
                            outputPanel.updateStatus(decodeString(""), null);
                            config.setLastNote(decodeString(""));
                            outputPanel.setTimeText(decodeString(""));
                            StoredItem item = config.getItem();
                            Task task = getCurrentRow().getTask();
                            String fileName = item.getFormat() != null ? config.getTableDefinition().getRemarks() : decodeString("");
                            String styleLabel = item.getFormat() != null ? item.getFormat() : decodeString("");
                            String targetLabel = config.getSecondRef() != null ? config.getSecondRef().toString() : decodeString("");
                            String tableName = config.getTableDefinition() != null ? config.getTableDefinition().getTitle() : decodeString("");
                            String sourceName = config.getTableDefinition() != null ? config.getTableDefinition().getSourceRef() != null ? config.getTableDefinition().getSourceRef().getLabel() : decodeString("") : decodeString("");
                            // Unchecked items also append either the task label (for kind one) or
                            // the file and style names in parentheses.
                            if(!config.getItem().isChecked())
                            {
                                String itemLabel = item.isKindOne() ? new StringBuffer().append(decodeString("")).append(task != null ? task.getLabel() : decodeString("")).toString() : new StringBuffer().append(decodeString("")).append(fileName).append(decodeString("")).append(styleLabel).append(')').toString();
                                String description = new StringBuffer().append(decodeString("")).append(config.getDatabaseContext().getRootSession().getServerName()).append(decodeString("")).append(decodeString("")).append(item.getLabel()).append(decodeString("")).append(targetLabel).append(decodeString("")).append(tableName).append(decodeString("")).append(sourceName).append(decodeString("")).append(itemLabel).append(decodeString("")).toString();
                                config.setTitle(description);
                            } else
                            {
                                String description = new StringBuffer().append(decodeString("")).append(config.getDatabaseContext().getRootSession().getServerName()).append(decodeString("")).append(decodeString("")).append(item.getLabel()).append(decodeString("")).append(targetLabel).append(decodeString("")).toString();
                                config.setTitle(description);
                            }
                            outputPanel.showPath(config.getItem(), config.getDatabaseContext());
                        }
                        // Disabled rows are flagged for removal and added to l; enabled rows clear
                        // the row model's dirty flag.
                        config.setPendingRemoval(false);
                        if(!config.isEnabled())
                        {
                            config.setPendingRemoval(true);
                            l.add(config);
                        } else
                        {
                            host.getRowModel().setDirty(false);
                        }
                        setButtonsEnabled(true);
                    }
                    catch(Exception jobStartError)
                    {
                        processors[i2] = null;
                        String msg = new StringBuffer().append(decodeString("")).append(startedExecution ? decodeString("") : decodeString("")).append(decodeString("")).append(i2 + 1).append(decodeString("")).append(jobStartError.getClass().getName()).append(decodeString("")).append(jobStartError.getMessage()).toString();
                        boolean hasNext = i2 + 1 < rowCount;
                        if(hasNext)
                        {
                            // Option type 0 is YES_NO_OPTION and message type 0 is ERROR_MESSAGE;
                            // result 0 is YES.
                            int pick = JOptionPane.showConfirmDialog(this, new StringBuffer().append(msg).append(decodeString("")).toString(), StudioApplication.getTitle(), 0, 0);
                            if(pick == 0)
                                continue;
                        } else
                        {
                            JOptionPane.showMessageDialog(this, msg, StudioApplication.getTitle(), 0);
                        }
                        processors = null;
                        finish();
                        return;
                    }
            }

        }
        finally
        {
            // The finally block also runs on the early return above, so the last row's context
            // model is refreshed once either way.
            if(databasecontext != null)
                databasecontext.refreshModel();
        }
        // The sequential cursor starts at 0; dispatchNext then starts the first job, or the first
        // group in parallel mode.
        nextIndex = 0;
        dispatchNext();
    }

    /**
     * Saves each row's metadata and removes its item from its model. The first SQLException stops
     * the loop, so later rows in l are not removed; the last context reached is refreshed in
     * finally.
     */
    private void removeRows(List l)
    {
        DatabaseContext databasecontext = null;
        try
        {
            for(int f = 0; f < l.size(); f++)
            {
                ConfigRow r = (ConfigRow) l.get(f);
                databasecontext = r.getDatabaseContext();
                r.saveMeta();
                r.getModel().removePage(r.getItem());
            }

        }
        catch(SQLException sqlexception)
        {
            sqlexception.printStackTrace();
        }
        finally
        {
            if(databasecontext != null)
                databasecontext.refreshModel();
        }
    }

    /**
     * The job is registered in processorToRow before it is returned, so dispatchNext and
     * handleJobEvent can map it back to its row.
     */
    private JobProcessor createJob(ConfigRow config)
        throws Exception
    {
        StoredItem itemDef = config.getItem();
        DatabaseContext select = config.getDatabaseContext();
        ExplorerJob job = new ExplorerJob(select, itemDef);
        processorToRow.put(job, config);
        return job;
    }

    /**
     * Opens and clears one script session per session profile name. A null session throws, and
     * because the name is then not recorded, the next call tries again.
     */
    public void ensureLoaded(ConfigRow config)
        throws Exception
    {
        config.getItem();
        DatabaseContext select = config.getDatabaseContext();
        String sessionName = select.getSessionProfileName();
        Boolean isLoaded = (Boolean)loadedMap.get(sessionName);
        if(isLoaded == null)
        {
            ScriptSession editor = SessionLauncher.openSession(select);
            if(editor == null)
                throw new Exception(decodeString(""));
            editor.clear();
            loadedMap.put(sessionName, Boolean.TRUE);
        }
    }

    private JobProcessor describeTarget(ConfigRow config)
        throws Exception
    {
        config.getFirstRef();
        config.getSecondRef();
        File templateFile = (File)config.getFirstRef().getProperty(SelectedItem.OBJECT_KEY);
        DatabaseObject batch = (DatabaseObject)config.getSecondRef().getProperty(SelectedItem.OBJECT_KEY);
        config.prepareModel();
        batch.getAccessor();
        return null;
    }

    /**
     * Stores the flag and asks the page manager to refresh its buttons for this page.
     */
    void setWaiting(boolean flag)
    {
        waiting = flag;
        host.pageManager.updateButtons(this);
    }

    /**
     * Starts jobs and returns true when nothing is left, in which case finish runs. This method
     * does not move nextIndex past a started job; handleJobEvent advances it after each finished
     * job.
     */
    private boolean dispatchNext()
    {
        boolean result = false;
        int no = maxParallel;
        int f = 0;
        if(maxParallel == 1)
        {
            // Sequential mode skips null entries and starts the first real job. Example:
            // processors [null, A, B] with nextIndex 0 starts A at index 1; A's event moves
            // nextIndex to 2 and B starts; B's event moves it to 3, which is not below 3, so
            // finish runs.
            if(nextIndex >= 0 && nextIndex < rowCount)
            {
                JobProcessor j = null;
                for(; nextIndex < rowCount; nextIndex++)
                {
                    j = processors[nextIndex];
                    if(j != null)
                        break;
                }

                if(j != null && nextIndex < rowCount)
                {
                    new Thread(j).start();
                    host.getRowModel().selectItem((ConfigRow)processorToRow.get(j));
                    valueChanged(null);
                }
            }
            result = nextIndex == -1 || nextIndex >= rowCount;
            if(result)
                finish();
            else
                setButtonsEnabled(false);
            return result;
        }
        // Parallel mode starts each processor whose status is 1, up to maxParallel in one call.
        // The result is true, and finish runs, when this call starts none.
        int len = rowCount;
        JobProcessor p;
        for(int i = 0; i < len; i++)
        {
            p = processors[i];
            if(p == null)
                continue;
            if(p.getStatus() == 1)
            {
                new Thread(p).start();
                f++;
                if(no == 1)
                    host.getRowModel().selectItem(host.getRowModel().getItem(i));
            }
            if(f >= no)
                break;
        }

        result = f == 0;
        if(result)
            finish();
        return result;
    }

    /**
     * Runs the completion task at most once: onComplete is cleared before the task starts, so a
     * later call goes straight to cleanUp. The previous status text is passed to the WorkerThread
     * while a fixed status is shown.
     */
    private void finish()
    {
        Runnable r = onComplete;
        if(r != null)
        {
            onComplete = null;
            String originalText = outputPanel.getStatusText();
            outputPanel.updateStatus(decodeString(""), null);
            new WorkerThread(this, r, originalText).start();
        } else
        {
            cleanUp();
        }
    }

    /**
     * Undoes what rerun set: the running flag, navigation and editing. The final refresh is queued
     * with invokeLater, so it runs after the current event.
     */
    private void cleanUp()
    {
        performing = false;
        host.getRowModel().jobsRunning = false;
        host.getRowModel().refresh();
        host.pageManager.syncStatus(null);
        host.pageManager.setNavigationEnabled(true);
        host.getRowModel().setEditable(true);
        valueChanged(null);
        SwingUtilities.invokeLater(new RefreshTask(this));
    }

    /**
     * Only JButton entries are changed; other objects in buttons are ignored.
     */
    void setButtonsEnabled(boolean flag)
    {
        for(int f = 0; f < buttons.size(); f++)
        {
            Object b = buttons.elementAt(f);
            if(b instanceof JButton)
                ((JButton)b).setEnabled(flag);
        }

    }

    public void allowToGoBack()
        throws Exception
    {
    }

    /**
     * The content panel sits in a borderless scroll pane. Grid row 0 holds the bold title, row 1
     * holds the controls and a filler that takes the extra width, and row 2 holds the list panel
     * with the output panel. In the constraints, anchor 18 is NORTHWEST and 10 is CENTER, and fill
     * 2 is HORIZONTAL and 1 is BOTH.
     */
    private void buildLayout()
        throws Exception
    {
        setLayout(mainLayout);
        contentPanel.setLayout(contentLayout);
        listPanel.setLayout(listLayout);
        titleLabel.setMinimumSize(new Dimension(47, 22));
        titleLabel.setPreferredSize(new Dimension(47, 22));
        titleLabel.setText(decodeString(""));
        outputHolder.setLayout(outputLayout);
        contentPanel.setMinimumSize(new Dimension(600, 300));
        contentPanel.setPreferredSize(new Dimension(600, 300));
        scrollPane = new JScrollPane(contentPanel);
        scrollPane.setBorder(null);
        add(scrollPane, decodeString(""));
        Component options = buildControls();
        contentPanel.add(options, new GridBagConstraints(0, 1, 1, 1, 0D, 0.0D, 18, 2, new Insets(0, 4, 0, 0), 8, 8));
        contentPanel.add(new JPanel(), new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(0, 4, 0, 0), 8, 8));
        contentPanel.add(listPanel, new GridBagConstraints(0, 2, 2, 1, 1.0D, 1.0D, 10, 1, new Insets(4, 4, 4, 4), 8, 8));
        outputHolder.add(outputPanel, decodeString(""));
        listPanel.add(outputHolder, new GridBagConstraints(0, 3, 2, 1, 1.0D, 1.0D, 10, 1, new Insets(4, 4, 4, 4), 0, 0));
        contentPanel.add(titleLabel, new GridBagConstraints(0, 0, 2, 1, 1.0D, 0.0D, 18, 2, new Insets(5, 10, 0, 0), 0, 0));
        Font font = titleLabel.getFont();
        titleLabel.setFont(font.deriveFont(Font.BOLD));
    }

    /**
     * Adds only the label and the name field; the three radios go into a ButtonGroup, so at most
     * one is selected. Anchor 17 is WEST and fill 0 is NONE.
     */
    private Component buildControls()
    {
        JPanel controls = new JPanel(new GridBagLayout());
        controls.add(new JLabel(decodeString("")), new GridBagConstraints(0, 9, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 5, 0, 0), 0, 0));
        controls.add(nameField, new GridBagConstraints(1, 9, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(5, 5, 0, 0), 0, 0));
        // The width scales with the font: a scale factor of 1.5 gives 240 pixels from the base
        // 160.
        nameField.setMinimumSize(new Dimension((int)(GUIDefaults.getFontScaleFactor() * 160F), GUIDefaults.getFieldHeight()));
        nameField.setPreferredSize(new Dimension((int)(GUIDefaults.getFontScaleFactor() * 160F), GUIDefaults.getFieldHeight()));
        ButtonGroup group = new ButtonGroup();
        group.add(runNowRadio);
        group.add(sequentialRadio);
        group.add(parallelRadio);
        return controls;
    }

    private void unusedHook()
    {
    }

    /**
     * The store is created on first use and kept for later calls.
     */
    public PreferenceStore getCache()
    {
        if(cache == null)
            cache = new PreferenceStore();
        return cache;
    }

    /**
     * With autoStop false it shows the row's saved note. Otherwise it shows the live progress of
     * the row's processor, or, when there is none, the item's path with empty status text.
     */
    void showRowDetail(int i)
    {
        ConfigRow config = host.getRowModel().getItem(i);
        if(!autoStop)
        {
            outputPanel.getMessageArea().setText(config.getLastNote());
        } else
        {
            JobProcessor processor = config.getJobProcessor();
            if(processor != null)
                updateProgress(processor);
            else
            {
                outputPanel.showPath(config.getItem(), config.getDatabaseContext());
                outputPanel.updateStatus("", "");
            }
        }
    }

    /**
     * A null or empty text becomes an empty string; the label is only set and repainted at once
     * when the text actually changes.
     */
    private void setLabelText(JLabel label, String s)
    {
        String info = s == null || s.length() == 0 ? "" : s;
        if(!info.equals(label.getText()))
        {
            label.setText(info != null ? info : " ");
            label.paintImmediately(0, 0, label.getWidth(), label.getHeight());
        }
    }

    private void repaintComponent(JComponent component)
    {
        component.paintImmediately(0, 0, component.getWidth(), component.getHeight());
    }

    /**
     * Refreshes the output panel from the job, and clears busy only when the job's status is 101.
     * For status 2 the elapsed time is measured from the start time (0 when the start time is 0);
     * other statuses use the elapsed counter. Negative values are clamped to 0. Example: a start 5
     * seconds ago gives 5000 ms.
     */
    void updateProgress(JobProcessor processor)
    {
        int status = processor.getStatus();
        String jobStatus = status == 2 ? (String)processor.getCurrentOperation(null) : "";
        ExplorerJob job = (ExplorerJob)processor;
        outputPanel.refreshFromState(job);
        if(job.getStatus() == 101)
            busy = false;
        else
            busy = true;
        if(status == 2)
        {
            if(processor.getStartTime() == 0L)
                elapsed.setTime(0L);
            else
                elapsed.setTime(Math.max(0L, System.currentTimeMillis() - processor.getStartTime()));
        } else
        {
            elapsed.setTime(Math.max(0L, processor.getCounter(JobProcessor.TIME_ELLAPSED)));
        }
        String elapsedString = timeFormat.format(elapsed);
        String speedString = "";
        if(status == 2)
        {
            long speed = processor.getCounter(JobProcessor.SPEED);
            if(speed > 0L)
                speedString = new StringBuffer().append(String.valueOf(speed)).append(decodeString("")).toString();
        }
        long processed = processor.getCounter(JobProcessor.ITEMS_PROCESSED);
        long errors = processor.getCounter(JobProcessor.NUMBER_OF_ERRORS);
        String remainingString = "";
        if(status == 2)
        {
            long r = processor.getCounter(JobProcessor.TIME_REMAINING);
            if(r >= 1L)
            {
                // The remaining counter is scaled by 1000 into milliseconds: 90 becomes 90000 ms
                // before formatting.
                elapsed.setTime(r * 1000L);
                remainingString = timeFormat.format(elapsed);
            }
        }
        if(status == 2)
        {
            int percentComplete = Math.max(0, processor.getPercentComplete());
        }
    }

    /**
     * True only for statuses 3, 4 and 5, the same set handleJobEvent treats as terminal.
     */
    static boolean isDoneStatus(int i)
    {
        switch(i)
        {
        default:
            return false;

        case 3:
        case 4:
        case 5:
            return true;
        }
    }

    /**
     * Status 1 maps to an empty string and statuses 2 to 6 to fixed texts; any other value gets a
     * default text.
     */
    static String statusText(int i)
    {
        switch(i)
        {
        case 1:
            return "";

        case 2:
            return decodeString("");

        case 3:
            return decodeString("");

        case 4:
            return decodeString("");

        case 5:
            return decodeString("");

        case 6:
            return decodeString("");
        }
        return decodeString("");
    }

    /**
     * Ignored while the page is hidden or nothing is selected. The name typed for the old row is
     * saved first; if that fails, the error is shown and the switch still happens. Output is
     * reattached only when the selection differs from activeRow, and activeRow is updated last so
     * that comparison sees the previous row.
     */
    public void valueChanged(ListSelectionEvent listselectionevent)
    {
        int selectedIndex = -1;
        if(!isVisible())
            return;
        selectedIndex = host.getRowModel().getSelectedViewIndex();
        if(selectedIndex == -1)
            return;
        try
        {
            applyName(getCurrentRow());
        }
        catch(Exception _ex)
        {
            NarrowOptionPane.showErrorDialog(host.getFrame(), _ex.getMessage());
        }

        currentRow = host.getRowModel().getSelectedItem();
        showRow(getCurrentRow());
        if(selectedIndex != activeRow)
        {
            attachOutput((ExplorerJob)getCurrentRow().getJobProcessor());
            showRowDetail(selectedIndex);
        }
        boolean flag = false;
        if(selectedIndex < 0)
            return;
        host.getRowModel().getItem(selectedIndex).prepareModel();
        activeRow = selectedIndex;
    }

    /**
     * Linear search of processorToRow for the processor mapped to an equal row.
     */
    private JobProcessor findProcessor(ConfigRow config)
    {
        Iterator iterator = processorToRow.keySet().iterator();
        JobProcessor processor = null;
        do
        {
            if(!iterator.hasNext())
                break;
            processor = (JobProcessor)iterator.next();
            if(!config.equals(processorToRow.get(processor)))
                continue;
            return processor;
        } while(true);
        return processor;
    }

    /**
     * A null processor means the row has no job, so the panel keeps what it shows.
     */
    private void attachOutput(ExplorerJob processor)
    {
        if(processor != null)
        {
            processor.setOutputSink(outputPanel);
            outputPanel.setState(processor);
        }
    }

    /**
     * Job events can arrive on job threads; forwarding them to the event thread keeps every change
     * to nextIndex, the table and the dialogs on one thread.
     */
    public void jobChanged(JobEvent evt)
    {
        if(SwingUtilities.isEventDispatchThread())
            handleJobEvent(evt);
        else
            SwingUtilities.invokeLater(new JobEventTask(this, evt));
    }

    /**
     * Flag bit 1 together with status 3, 4 or 5 takes the terminal path: relabel the row, update
     * progress, decide whether to continue, and dispatch. Any event with bit 1 or 4 set relabels
     * the row, and the current row's progress is refreshed last.
     */
    private void handleJobEvent(JobEvent evt)
    {
        JobProcessor proc = evt.getProcessor();
        int itemIndex = ((Integer)proc.getProperty(ITEM_INDEX_KEY)).intValue();
        ConfigRow config = (ConfigRow) processorToRow.get(proc);
        int status = proc.getStatus();
        String itemLabel = new StringBuffer().append(decodeString("")).append(String.valueOf(itemIndex + 1)).toString();
        if((evt.getFlags() & 1) != 0)
        {
            switch(status)
            {
            default:
                break;

            case 3:
            case 4:
            case 5:
                host.getRowModel().setLabelText(config, statusText(status));
                // Status 3 also unchecks the row in the row model.
                if(status == 3)
                    host.getRowModel().setItemChecked(config, false);
                host.getRowModel().fireTableChanged();
                Object b = proc.getProperty(FAILED_FLAG_KEY);
                if(b != null)
                    break;
                proc.setProperty(FAILED_FLAG_KEY, Boolean.TRUE);
                updateProgress(proc);
                JobException jobError = proc.getError();
                // Moves the sequential cursor past the finished job before deciding whether to go
                // on.
                nextIndex++;
                if(jobError != null)
                {
                    String errMsg = new StringBuffer().append(decodeString("")).append(itemLabel).append(decodeString("")).append(jobError.getMessage()).toString();
                    // In parallel mode the error is only reported. In sequential mode, when rows
                    // remain, answering NO (1) sets the cursor to -1, which stops dispatch.
                    if(maxParallel > 1)
                    {
                        JOptionPane.showMessageDialog(StudioApplication.getCurrentWorkspace().getPropertiesDocument().getJComponent(), errMsg, StudioApplication.getTitle(), 0);
                    } else
                    {
                        boolean hasNext = nextIndex < rowCount;
                        if(hasNext)
                        {
                            int r = JOptionPane.showConfirmDialog(this, new StringBuffer().append(errMsg).append(decodeString("")).toString(), StudioApplication.getTitle(), 0, 0);
                            if(r == 1)
                                nextIndex = -1;
                        } else
                        {
                            JOptionPane.showMessageDialog(StudioApplication.getCurrentWorkspace().getPropertiesDocument().getJComponent(), errMsg, StudioApplication.getTitle(), 0);
                        }
                    }
                }
                // Status 4 during a rerun started with the option on stops the remaining jobs.
                if(wasRunning && status == 4)
                    nextIndex = -1;
                // When status 5 ends a job and rows remain, a question dialog (type 3) is shown;
                // here YES (0) stops further dispatch.
                if(status == 5)
                {
                    boolean hasNext = nextIndex != -1 && nextIndex < rowCount;
                    if(hasNext)
                    {
                        int r = JOptionPane.showConfirmDialog(StudioApplication.getCurrentWorkspace().getPropertiesDocument().getJComponent(), decodeString(""), StudioApplication.getTitle(), 0, 3);
                        if(r == 0)
                            nextIndex = -1;
                    }
                }
                // Starts the next job, or, with the cursor at -1 or past the end, runs finish.
                dispatchNext();
                break;
            }
        }
        if((evt.getFlags() & 5) != 0)
        {
            host.getRowModel().setLabelText(config, statusText(status));
            host.getRowModel().fireTableChanged();
        }
        if(getCurrentRow().equals(config))
            updateProgress(proc);
    }

    /**
     * Stops the processor at activeRow; an out-of-range index or no processors does nothing.
     */
    void stopSelected(ActionEvent _evt)
    {
        if(processors == null)
            return;
        if(activeRow >= 0 && activeRow < processors.length)
        {
            JobProcessor job = processors[activeRow];
            job.stop();
        }
    }

    void showErrorSelected(ActionEvent _event)
    {
        if(processors == null)
            return;
        if(activeRow >= 0 && activeRow < processors.length)
            showError(processors[activeRow]);
    }

    /**
     * Shows the job's error text in a dialog titled with the job's 1-based number; a null message
     * shows a fixed error box instead.
     */
    void showError(JobProcessor processor)
    {
        int itemIndex = ((Integer)processor.getProperty(ITEM_INDEX_KEY)).intValue();
        host.getRowModel().getItem(itemIndex);
        String errorMsg = processor.getError().getMessage();
        if(errorMsg != null)
        {
            TextInfoDialog.showDialog(StudioApplication.getCurrentFrame(), new StringBuffer().append(decodeString("")).append(String.valueOf(itemIndex + 1)).toString(), errorMsg);
        } else
        {
            JOptionPane.showMessageDialog(this, decodeString(""), decodeString(""), 0);
        }
    }

    private ConfigRow getCurrentRow()
    {
        return currentRow;
    }

    /**
     * Returns the flag passed to the constructor.
     */
    public boolean isEditable()
    {
        return goBackEnabled;
    }

    /**
     * Static bridges that take the page as an argument and let helper classes reach its private
     * methods and fields.
     */
    static void removeRowsFor(JobSchedulePage panel, List l)
    {
        panel.removeRows(l);
    }

    static void finishFor(JobSchedulePage panel)
    {
        panel.cleanUp();
    }

    static DatabaseContext getDatabaseFor(JobSchedulePage panel)
    {
        return panel.currentDatabase;
    }

    static void handleEventFor(JobSchedulePage panel, JobEvent evt)
    {
        panel.handleJobEvent(evt);
    }

    // XOR each character with a key chosen by its position modulo 5
    private static String decodeString(String s)
    {
        char ac[] = s.toCharArray();
        int length = ac.length;
        int index = 0;
        while (index < length) {
            int key;
            // The key sequence repeats every five characters, so the output always has the same
            // length as the input.
            switch(index % 5)
            {
            case 0:
                key = 35;
                break;

            case 1:
                key = 88;
                break;

            case 2:
                key = 117;
                break;

            case 3:
                key = 98;
                break;

            default:
                key = 80;
                break;
            }
            // Because XOR is its own inverse, applying this method twice gives back the input.
            ac[index] = (char)(ac[index] ^ key);
            index++;
        }
        return new String(ac);
    }

    static 
    {
        // A zero-offset zone makes a duration in milliseconds print as elapsed clock time, with no
        // local time offset added.
        timeFormat.setTimeZone(new SimpleTimeZone(0, ""));
    }
}
