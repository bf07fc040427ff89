/*
 * Runs a batch of masking jobs, one at a time, from a Swing wizard page, and reports their
 * progress and results back into the wizard's job list. startMasking, reached through
 * performAction, asks the user to confirm, opens a primary and a peer session duplicated from the
 * first row's database object, and fills maskedRecords with one job or null per row. processNext
 * starts the next pending job on its own thread. The job reports back through this page's
 * ProgressController methods, and processComplete chains to processNext until currentIndex reaches
 * the list size. finishProgress then recycles both sessions and shows the summary, while per-row
 * MaskingJobHolder settings live on each row's secondary node under one computed key.
 */
package com.alvino.datamasking.wizard.inplacemasking;

import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.wizard.JobList;
import com.alvino.datamasking.MaskingDataPageContext;
import com.alvino.datamasking.model.MaskingJob;
import com.alvino.datamasking.model.MaskingJobHolder;
import com.alvino.datamasking.wizard.ExtensionChecker;
import com.alvino.datamasking.wizard.MaskingDataConfig;
import com.alvino.datamasking.wizard.MaskingValueFactory;
import com.alvino.datamasking.wizard.MaskingWizardPage;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.FunctionNotSupportedException;
import com.alvino.ifxstudio.api.workspace.DocumentCloseAbortedException;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class InPlaceMaskingPage extends MaskingWizardPage implements ProgressController {
    /**
     * Used wherever the hint area or a row's status text is reset, instead of a computed string.
     */
    private static final String decryptTextEmpty = "";
    GridBagLayout pageLayout = new GridBagLayout();
    InPlaceMaskingWizard wizard;
    HintTextArea hintArea = new HintTextArea();
    JPanel progressPanel = new JPanel();
    JProgressBar progressBar = new JProgressBar();
    GridBagLayout progressLayout = new GridBagLayout();
    TitledBorder progressBorder;
    JButton startButton = new JButton();
    /**
     * Set by confirmCancel and requestStop, and cleared when a run starts and in processComplete.
     * cancelRequested reads and clears it, so each cancel is reported once.
     */
    boolean cancelled;
    JLabel statusLabel = new JLabel();
    JPanel hintPanel = new JPanel();
    GridBagLayout hintLayout = new GridBagLayout();
    Border emptyBorder;
    TitledBorder hintBorder;
    TitledBorder hintPanelBorder;
    JScrollPane hintScrollPane = new JScrollPane(hintArea);
    /**
     * True from startProgress until finishProgress or processComplete. confirmCancel only prompts
     * while it is true.
     */
    public boolean running = false;
    /**
     * Slots walked in order by currentIndex. Unselected rows leave null slots, which processNext
     * and updateSummary skip.
     */
    List maskedRecords = new ArrayList(100);
    MaskingJob currentRecord = null;
    /**
     * Starts at -1 so the first increment lands on slot 0. A value equal to maskedRecords.size()
     * ends the run, which is why requestStop and processComplete jump it there to stop early.
     */
    int currentIndex = -1;
    /**
     * Both counters are reset by startProgress. finishProgress reads successCount to decide
     * whether to relabel the next button.
     */
    private int failedCount = 0;
    private int successCount = 0;
    /**
     * Primary session handed to every job as its own session. It is opened per run in startMasking
     * and recycled in closeSessions.
     */
    private DatabaseSession session;
    /**
     * Peer session opened with isClone true and handed to every job as its peer session.
     */
    private DatabaseSession backupSession;
    /**
     * Cleared before each job starts. processNext reads it afterwards to decide whether to move
     * the progress bar to the current index.
     */
    private boolean aborted = false;
    /**
     * Counts rows added by the truncate pass in startMasking. When positive it triggers a second
     * confirmation and sets the progress bar maximum.
     */
    int selectedCount = 0;

    /**
     * Builds the components, stores the context and then a page tag property on it. Any exception
     * is only printed, so the page is still constructed.
     */
    public InPlaceMaskingPage(MaskingDataPageContext cont) {
        try {
            initComponents();
            setContext(cont);
            getContext().setProperty(MaskingDataPageContext.PAGE_TAG, decryptText(new String()));
            hintArea.setText(decryptText(new String()));
        } //try
        catch (Exception ex) {
            ex.printStackTrace();
        }
    } //Constructor

    public void setWizard(InPlaceMaskingWizard wiz) {
        wizard = wiz;
    } //setWizard


    public java.awt.Component getComponent() {
        return this;
    }

    public String getHintText() {
        return null;
    }

    public void validateData() throws Exception {
    } //validateData

    /**
     * The wizard's page action simply starts a masking run.
     */
    public void performAction() throws Exception {
        startMasking();
    } //performAction

    private void startMasking() throws java.sql.SQLException, FunctionNotSupportedException {
        getListHeader().resetFilters();
        // The summary stays hidden until updateSummary shows it at the end of the run.
        wizard.getSummaryPanel().setVisible(false);
        // When the next button carries the label checked by isStopping, the wizard is closed
        // instead of starting another run.
        if (isStopping()) {
            wizard.close();
            return;
        } //if

        int tagCount = getDataPackage().getRowCount();
        // With no rows, an error is shown before any session is opened, so nothing needs closing.
        if (tagCount == 0) {
            NarrowOptionPane.showErrorDialog(this, decryptText(new String()));
            return;
        } //if

        if (!ExtensionChecker.getInstance().checkLibrary())
            return;

        int p = JOptionPane.showOptionDialog(StudioApplication.getCurrentWorkspace().getPropertiesDocument().getJComponent(),
                decryptText(new String()), StudioApplication.getTitle(),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, new Object[]{decryptText(new String()), decryptText(new String())},
                decryptText(new String()));

        // Only the first option (index 0) proceeds; the second option or closing the dialog (-1)
        // returns without changes.
        if (p != 0)
            return;
        cancelled = false;
        // Resets run state so processNext begins at slot 0 and the slot list is rebuilt from
        // scratch.
        setCurrentIndex(-1);
        // p is reused from here on to count jobs actually prepared.
        p = 0;

        selectedCount = 0;
        maskedRecords.clear();
        DataItem di = null;

        // open master session
        openSession(getDataPackage().getRow(0).getSecondaryNode().getDatabaseObject(), false);
        // clone session
        openSession(getDataPackage().getRow(0).getSecondaryNode().getDatabaseObject(), true);

        MaskingJob rec;
        for (int s = getDataPackage().getRowCount(); s > -1; s--) {
            di = getDataPackage().getRow(s);
            if (getListHeader().isItemSelected(di)) {
                // must check truncate flag
                boolean tc = di.getSecondaryNode().getBoolean(MaskingDataPageContext.TRUNCATE_DATA);
                if (tc) {
                    rec = createRecord(di);
                    selectedCount++;
                    maskedRecords.add(rec);
                } //if
            } //if
        } //for

        // step 2. create jobs
        for (int i = 0; i < getDataPackage().getRowCount(); i++) {
            DataItem di0 = getDataPackage().getRow(i);
            // prepareRecord returns null for unselected rows; the null is still added and later
            // skipped by processNext.
            rec = prepareRecord(di0);
            if (rec != null)
                p++;
            maskedRecords.add(rec);
        } //for

        // No job was prepared, so the two sessions opened above are recycled before returning.
        if (p == 0) {
            NarrowOptionPane.showErrorDialog(this, decryptText(new String()));
            try {closeSessions();}catch(SQLException ex) {ex.printStackTrace();}
            return;
        } //if

        // Rows added by the truncate pass need an extra yes/no confirmation, and they set the
        // progress bar maximum.
        if (selectedCount > 0) {
            if (NarrowOptionPane.showConfirmDialog(this,
                    decryptText(new String()), JOptionPane.YES_NO_OPTION)
                    == JOptionPane.NO_OPTION)
                return;

            setProgressLimit(selectedCount);
        } //if

        // Locks the UI, then launches the first job; this method returns while that job runs on
        // its own thread.
        startProgress();
        processNext();
    }

    /**
     * Case-insensitive comparison of the next button's text with a computed label; finishProgress
     * can set the button's text.
     */
    protected boolean isStopping() {
        return wizard.nextButton.getText().equalsIgnoreCase(decryptText(new String()));
    }

    private MaskingJob createRecord(DataItem item) throws java.sql.SQLException, FunctionNotSupportedException {
        return null;
    } //createRecord

    /**
     * Disables back/next and locks the list for the duration of the run; finishProgress reverses
     * each of these steps.
     */
    private void startProgress() {
        running = true;
        getListHeader().resizeNameColumn();
        wizard.nextButton.setEnabled(false);
        wizard.backButton.setEnabled(false);
        wizard.setStatus(decryptText(new String()));
        startButton.setEnabled(true);

        // temporarily lock lists
        getListHeader().setLoading(true);
        getListHeader().setControlsEnabled(false);

        progressBar.setValue(0);
        failedCount = 0;
        successCount = 0;
    } //startProgress

    /**
     * Runs once, when processNext sees currentIndex equal to the slot count. It unlocks the UI,
     * selects the first list item, recycles both sessions (printing any SQLException) and shows
     * the summary.
     */
    private void finishProgress() {
        running = false;
        wizard.nextButton.setEnabled(true);
        wizard.backButton.setEnabled(true);
        statusLabel.setText(decryptText(new String()));
        wizard.setStatus(decryptText(new String()));
        if (successCount == 0)
            wizard.nextButton.setText(decryptText(new String()));

        startButton.setEnabled(false);

        // release lists
        getListHeader().setLoading(false);
        getListHeader().setControlsEnabled(true);
        getListHeader().selectItem(getListHeader().getItemAt(0), false);
        getListHeader().refreshView();
        try {closeSessions();}catch(SQLException ex) {ex.printStackTrace();}
        updateSummary();
    } //finishProgress


    /**
     * Counts non-null jobs with errors (e) and finished jobs without errors (c), since a job with
     * errors never counts as finished. Cancel outranks errors, which outrank the finished count.
     * For example, three jobs with one erroneous and two finished, not cancelled, gives
     * setErrorCount(1).
     */
    private void updateSummary() {
        int fCount = maskedRecords.size();

        // take one record at a time and find its status + errors count
        MaskingJob mj = null;
        int e = 0;
        int c = 0;

        int i = 0;
        while (i < fCount) {
            mj = (MaskingJob) maskedRecords.get(i);
            if (mj != null) {
                if (mj.hasErrors())
                    e++;
                else if (mj.getFinished())
                    c++;
            } //if
            i++;
        } //while

        if (cancelled)
            wizard.getSummaryPanel().showCancelled();
        else if (e > 0)
            wizard.getSummaryPanel().setErrorCount(e);
        else
            wizard.getSummaryPanel().setCount(c);

        wizard.getSummaryPanel().setVisible(true);
    } //updateSummary


    /**
     * The primary session is recycled first; if that throws, the backup session is not recycled.
     */
    private void closeSessions() throws java.sql.SQLException {
        ConnectionManager.recycleSession(getSession());
        ConnectionManager.recycleSession(getBackupSession());
    } //closeSessions

    /**
     * Advances currentIndex past null slots and jobs whose holder reports errors, then starts the
     * job found. Example with three slots [null, job, job] and index -1: it moves to 0 (null,
     * skip), then to 1, where it starts the job. From index 2 it moves to 3, the loop exits, and
     * finishProgress runs. If requestStop already set the index to size, the loop is skipped and
     * the run finishes at once.
     */
    private void processNext() {
        boolean stopped = false;
        while (currentIndex < maskedRecords.size()) {
            setCurrentIndex(getCurrentIndex() + 1);
            // skip empty and done records
            if (getCurrentIndex() >= maskedRecords.size()) continue;
            if (maskedRecords.get(getCurrentIndex()) == null) continue;
            stopped = isRecordDone((MaskingJob) maskedRecords.get(getCurrentIndex()));
            if (stopped) continue;
            break;
        } //while

        // False when the scan ran off the end, so no new job is started in that case.
        if (getCurrentIndex() > -1 && getCurrentIndex() < maskedRecords.size()) {
            setCurrentRecord((MaskingJob) maskedRecords.get(getCurrentIndex()));
            getCurrentRecord().setRunning(true);
            statusLabel.setText(decryptText(new String()));
            // show row label where we masking
            ((InPlaceMaskingWizard) getWizard()).showRowLabel(getCurrentRecord().getDataManager());
            setAborted(false);
            getListHeader().addNote(getCurrentRecord().getDataManager(), buildStatusText(getSettings(getCurrentRecord())));
            hintArea.setText(decryptTextEmpty);
            // The job runs off the event thread and reports back through the progress controller
            // set in prepareRecord.
            new Thread(getCurrentRecord()).start();
        } //if

        stopped = isAborted();
        if (stopped) {
            progressBar.setValue(getCurrentIndex());
        } //if
        if (getCurrentIndex() == maskedRecords.size())
            finishProgress();
    } //processNext


    protected boolean isAborted() {
        return aborted;
    }

    protected void setAborted(boolean a) {
        aborted = a;
    }

    /**
     * A job counts as done when the holder stored for its row reports errors; processNext then
     * skips it.
     */
    private boolean isRecordDone(MaskingJob rec) {
        MaskingJobHolder mh = getSettings(rec);
        return mh.hasErrors();
    } //isRecordDone

    public MaskingJob getCurrentRecord() {
        return currentRecord;
    }

    public void setCurrentRecord(MaskingJob m) {
        currentRecord = m;
    }

    /**
     * Unselected rows get a null note if they had none and yield no job. For a selected row, a job
     * is built from the row (which must be a MaskingDataConfig for the cast), and the row's
     * existing holder is reused or a new one created. The job gets both sessions and this page as
     * controller, and the holder is stored back so later lookups by getSettings find it.
     */
    private MaskingJob prepareRecord(DataItem dataItem) throws java.sql.SQLException, FunctionNotSupportedException {
        if (!getListHeader().isItemSelected(dataItem)) {
            if (getListHeader().getNote(dataItem) == null)
                getListHeader().addNote(dataItem, null);
            return null;
        } //if

        // build masking model
        MaskingJob m = MaskingValueFactory.buildMaskingModel((MaskingDataConfig) dataItem, getDefaults());
        MaskingJobHolder mh;
        // load masker config & create object
        mh = getSettings(m);
        if (mh == null)
            mh = MaskingJobHolder.create();

        mh.setJob(m);

        // set sessions
        m.setOwnSession(getSession());
        m.setPeerSession(getBackupSession());

        storeSettings(m, mh);

        m.setProgressController(this);

        // Errors are collected in the job only when the summary box is unchecked.
        m.setCollectErrors(!wizard.getShowSummaryBox().isSelected());
        startButton.setEnabled(true);

        return m;
    } //prepareRecord

    /**
     * Does nothing when no run is active. Yes marks the run cancelled for the job to pick up
     * through cancelRequested; any other answer throws DocumentCloseAbortedException to veto the
     * close.
     */
    public void confirmCancel(boolean confirm) throws DocumentCloseAbortedException {
        if (!running)
            return;
        int c = JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(),
                decryptText(new String()),
                StudioApplication.getTitle(), JOptionPane.YES_NO_OPTION);

        if (c == JOptionPane.YES_OPTION) {
            cancelled = true;
            return;
        } //if

        throw new DocumentCloseAbortedException();
    } //confirmCancel

    /**
     * Before display, sets the help topic, gives every note-less row a default note, disables the
     * move button and enables export.
     */
    public void notifyBeforeDisplay() {
        StudioApplication.assignHelpTopicID(wizard.mainPanel, decryptText(new String()));
        fillEmptyNames();
        getListHeader().getMoveButton().setEnabled(false);
        getListHeader().getExportButton().setEnabled(true);
    } //notifyBeforeDisplay


    public Object getPageProperty(String propertyName) {
        return null;
    } //getPageProperty

    public void setRelativePages(WizardPage[] relatedPages) {
    } //setRelativePages

    public javax.swing.ImageIcon getIcon() {
        return null;
    }

    /**
     * Three button slots, with a label supplied only for the middle one.
     */
    public String[] getButtonNames() {
        return new String[]{null, decryptText(new String()), null};
    }

    public boolean shouldBeVisible(JButton button) {
        return true;
    }

    public void allowToGoBack() throws Exception {
        StudioApplication.assignHelpTopicID(wizard.mainPanel, decryptText(new String()));
    } //allowToGoBack


    /**
     * Shows the stored summary for the row when a holder exists; otherwise the hint text is left
     * unchanged.
     */
    public void setDataPage(DataItem dataItem) {
        super.setDataPage(dataItem);
        MaskingJobHolder mh = getRecordSettings(dataItem);
        if (mh != null) {
            hintArea.setText(mh.getSummary());
        } //if
    } //setDataPage

    /**
     * The key is computed by the same expression as in storeSettings, so both read and write the
     * same slot on the secondary node.
     */
    private MaskingJobHolder getRecordSettings(DataItem d) {
        return (MaskingJobHolder) d.getSecondaryNode().getValue(decryptText(new String()));
    } //getRecordSettings

    private MaskingJobHolder getSettings(MaskingJob mm) {
        return getRecordSettings(mm.getDataManager());
    } //getSettings

    private void storeSettings(MaskingJob mm, MaskingJobHolder m) {
        mm.getDataManager().getSecondaryNode().putValue(decryptText(new String()), m);
    } //storeSettings

     /**
	 * This method is called from within the constructor to
     * initialize the form.
     * @throws java.lang.Exception thrown
     */
    private void initComponents() throws Exception {
        // Hint panel sits in row 0 with weights 1.0, so it takes all spare space; the progress
        // panel is in row 1 across both columns. Inside the progress panel, the status label is in
        // row 0, and the bar and the start button share row 1.
        progressBorder = new TitledBorder(BorderFactory.createEtchedBorder(java.awt.Color.white, new java.awt.Color(148, 145, 140)), decryptText(new String()));
emptyBorder = BorderFactory.createEmptyBorder();

        hintBorder = new TitledBorder(emptyBorder, decryptText(new String()));
hintPanelBorder =new TitledBorder(BorderFactory.createEtchedBorder(java.awt.Color.white, new java.awt.Color(148, 145, 140)), decryptText(new String()));

pageLayout.rowWeights = new double[] {0.0, 0.0};
        pageLayout.columnWeights = new double[] {1.0, 0.0};
        setLayout(pageLayout);

    progressPanel.setLayout(progressLayout);
progressPanel.setBorder(ServerStudioUtils.createTitledBorder(decryptText(new String())));
progressBar.setStringPainted(true);
startButton.setText(decryptText(new String()));
// During a run this button serves as the stop control; startProgress enables it and finishProgress
// disables it.
startButton.addActionListener(new OwnerActionListener(this));

    statusLabel.setText(decryptText(new String()));
hintPanel.setLayout(hintLayout);
hintPanel.setBorder(hintPanelBorder);
    
    

     add(progressPanel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
            GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 10, 0, 10), 0, 0));
            progressPanel.add(progressBar, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5), 0, 0));

progressPanel.add(startButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));

            progressPanel.add(statusLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(0, 5, 0, 0), 0, 0));

          add(hintPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(5, 10, 5, 10), 0, 0));
 hintPanel.add(hintScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
hintScrollPane.setViewportView(hintArea);
    }

    /**
     * The start button's click only requests a stop; runs are started through performAction.
     */
    protected void onStartClicked(ActionEvent e) {
        requestStop();
    } //onStartClicked

    /**
     * Prompts only when slots remain after the current one. With four slots, index 1 prompts but
     * index 3 does not. OK jumps the index to the end so the run finishes after the current job,
     * while cancelled is set in every case.
     */
    protected void requestStop() {
        if (maskedRecords != null && maskedRecords.size() > 0 && getCurrentIndex() < maskedRecords.size() - 1) {
            if (NarrowOptionPane.showConfirmDialog(StudioApplication.getCurrentWorkspace().getPropertiesDocument().getJComponent(),
                    decryptText(new String())) == JOptionPane.OK_OPTION) {
                setCurrentIndex(maskedRecords.size());
            } //if
        } //if
        cancelled = true;
    } //requestStop

    public void setProgressLimit(int maximum) {
        progressBar.setMaximum(maximum);
    }

    /**
     * Progress is shown one-based: a value of 0 with a maximum of 10 reads as 1 of 10.
     */
    public void setProgress(int progress) {
        progressBar.setValue(progress);
        hintArea.setText(new StringBuffer(256).append(decryptText(new String())).append(progress + 1).
                append(decryptText(new String())).append(progressBar.getMaximum()).append("\n").toString());
    }

    public void setProgressStatus(Object msg) {
        Object status = msg;
    }

    /**
     * Called when the current job ends; it updates that row's note and check state, refreshes the
     * list and chains to processNext. With errors and the summary box checked, the index jumps to
     * the end so no further job starts.
     */
    public void processComplete() {
        cancelled = false;
        running = false;
        wizard.backButton.setEnabled(true);
        wizard.nextButton.setEnabled(true);
        getListHeader().getExportButton().setEnabled(true);

        JobList list = getListHeader();
        MaskingJob rec = getCurrentRecord();
        DataItem item = rec.getDataManager();
        MaskingJobHolder settings = getSettings(rec);
        hintArea.setText(decryptTextEmpty);
        item.getSecondaryNode().getDatabaseObject();

        boolean errorsExist = settings.hasErrors();

        if (errorsExist) {
            hintArea.append(settings.getSummary());
            successCount++;
            // set record status into list item - update item status in list
            list.addNote(item, buildStatusText(settings));
            if (wizard.getShowSummaryBox().isSelected()) {
                setCurrentIndex(maskedRecords.size());
            } //if
        } //if
        else {
            hintArea.append(settings.getSummary());
            // Rows whose job was not summarized are unchecked in the list and noted.
            if (!rec.getSummarized()) {
                list.setItemChecked(item, false);
                list.addNote(item, buildStatusText(settings));
                failedCount++;
            } //if
        } //else
        list.refreshView();
        processNext();
    } //processComplete

    /**
     * Checked in order: idle, errors (label plus summary), finished without errors, running. Any
     * other state keeps the reset text.
     */
    private String buildStatusText(MaskingJobHolder settings) {
        String text = decryptTextEmpty;
        if (settings.isIdle())
            text = decryptTextEmpty;
        else {
            if (settings.hasErrors()) {
                text = new StringBuffer(256).append(decryptText(new String())).append(settings.getSummary()).toString();
            } //if
            else if (settings.isFinished() && !settings.hasErrors()) {
                text = decryptText(new String());
            } //else
            else if (settings.isRunning()) {
                text = decryptText(new String());
            } //if
        }
        return text;
    }


    /**
     * Read-and-clear, so a second call returns false until cancelled is set again.
     */
    public boolean cancelRequested() {
        boolean b = cancelled;
        cancelled = false;
        return b;
    }

    public int getCurrentIndex() {
        return currentIndex;
    } //getCurrentIndex

    public void setCurrentIndex(int i) {
        currentIndex = i;
    } //setCurrentIndex

    /**
     * The primary session is duplicated with no extra properties. The clone gets one extra
     * property only when the server version is at or above a computed version. A null duplicate
     * raises SQLException naming the profile.
     */
    private void openSession(DatabaseObject obj, boolean isClone) throws SQLException {
        Properties props = new Properties();

        boolean useOption = isClone;
        if (isClone) {
            DatabaseSession sn = obj.getAccessor().getSession();
            useOption = ServerStudioUtils.versionEqualOrGreater(sn.getServerVersion(), decryptText(new String()));
        }
        if (useOption)
            props.setProperty(decryptText(new String()), "");

        DatabaseSession session = ConnectionManager.duplicateSession(obj.getAccessor().getSession(), props);
        if (session == null)
            throw new SQLException(decryptText(new String()) + obj.getAccessor().getSession().getProfile().getProfileName());

        if (!isClone)
            setSession(session);
        else
            setBackupSession(session);
    } //openSession

    public DatabaseSession getSession() {
        return session;
    }

    public void setSession(DatabaseSession s) {
        session = s;
    }

    public boolean canProceed() {
        return true;
    }

    protected DatabaseSession getBackupSession() {
        return backupSession;
    }

    protected void setBackupSession(DatabaseSession session) {
        backupSession = session;
    }

    /**
     * Fill empty list item notes in the wizard list panel
     */
    protected void fillEmptyNames() {
        // Only rows whose note is null get the default note; existing notes are left alone.
        JobList list = wizard.getListPanel();
        int i = 0;
        while (i < list.getRowCount()) {
            String note = list.getNote(list.getItemAt(i));
            if (note == null)
                wizard.getListPanel().addNote(wizard.getListPanel().getItemAt(i), decryptText(new String()));
            i++;
        } //while
    } //fillEmptyNames


    /**
     * Close failures are printed and not passed on to the caller.
     */
    protected void closeWizard() {
        try {
            wizard.close();
        } //try
        catch (Exception e) {
            e.printStackTrace();
        } //catch
    } //closeWizard


    /**
     * XORs each character with one of five keys picked by its index modulo 5, returning a string
     * of the same length. Because XOR undoes itself, running the result through again restores the
     * input.
     */
    private static String decryptText(String text) {
	char[] c = text.toCharArray();
	int key;

	for(int i = 0; i < c.length; i++)
        {
	    switch(i % 5) {
	    case 0:
		key = 56;
		break;
	    case 1:
		key = 107;
		break;
	    case 2:
		key = 98;
		break;
	    case 3:
		key = 115;
		break;
	    default:
		key = 25;
		break;
	    }
	    c[i] ^= key;
	}
	return new String(c);


    } //decryptText


} //class InPlaceMaskingPage
