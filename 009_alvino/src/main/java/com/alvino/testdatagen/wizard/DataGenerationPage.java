/*
 * Runs a test-data wizard page that turns the rows chosen in the wizard into generators and runs
 * them one at a time on background threads. startRun opens a duplicated database session, fills
 * the items queue with executors and table generators (with null slots for unchosen rows), then
 * calls beginProcessing and processNext. Each generator reports back through the
 * ProgressController methods, and processComplete records the outcome on the row before calling
 * processNext again. When currentIndex reaches the end of the queue, endProcessing restores the
 * controls and disconnects the shared session. Each row's ValidationReport lives in the row's
 * secondary node, where storeResult writes it and findResult reads it.
 */
package com.alvino.testdatagen.wizard;

import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.wizard.JobList;
import com.alvino.testdatagen.ObjectExecutor;
import com.alvino.testdatagen.TestDataGenerator;
import com.alvino.testdatagen.ValidationReport;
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

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * The page is also the ProgressController given to every generator it builds, so generator threads
 * call back into setProgress, cancelRequested and processComplete on this instance.
 */
public class DataGenerationPage extends WizardPagePanel implements ProgressController {

    GridBagLayout mainLayout = new GridBagLayout();
    DataWizardDocument wizardDialog;
    HintTextArea hintArea = new HintTextArea();
    JCheckBox optionCheckBox = new JCheckBox();
    JPanel progressPanel = new JPanel();
    JProgressBar progressBar = new JProgressBar();
    GridBagLayout progressLayout = new GridBagLayout();
    TitledBorder progressBorder;
    JButton runButton = new JButton();
    /**
     * Set by onCancel and confirmClose and cleared on read by cancelRequested, so each request is
     * seen by only one poll.
     */
    boolean cancelled;
    JLabel statusLabel = new JLabel();
    JPanel resultPanel = new JPanel();
    GridBagLayout resultLayout = new GridBagLayout();
    Border emptyBorder;
    TitledBorder emptyTitledBorder;
    TitledBorder resultBorder;
    JScrollPane resultScrollPane = new JScrollPane(hintArea);
    /**
     * True from beginProcessing until endProcessing or processComplete; while it is set,
     * confirmClose asks before letting the document close.
     */
    public boolean running = false;
    /**
     * The run queue, indexed by currentIndex; it holds TestDataGenerator objects or null for rows
     * that were not selected, and 100 is only the starting capacity.
     */
    List items = new ArrayList(100);
    private static final String EMPTY_TEXT = ("");
    TestDataGenerator currentItem = null;
    /**
     * A value of -1 means nothing has started; items.size() means the queue is finished or was cut
     * short.
     */
    int currentIndex = -1;
    private int failedCount = 0;
    private int succeededCount = 0;
    private DatabaseSession session;
    /**
     * Set only while an ObjectExecutor is current; processNext moves the progress bar only when it
     * is set.
     */
    private boolean paused = false;

    public DataGenerationPage(TestDataWizardContext context) {
        try {
            initComponents();
            setContext(context);
            // setContext must run first so that getContext returns the context just attached.
            getContext().setProperty(decode(""), decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setWizardDialog(DataWizardDocument wizardDialog) {
        this.wizardDialog = wizardDialog;
    }

    @Override
    public Component getComponent() {
        return this;
    }

    @Override
    public String getHintText() {
        return decode("");
    }

    @Override
    public void validateData() throws Exception {
    }

    /**
     * The wizard's action on this page starts a full generation run.
     */
    @Override
    public void performAction() throws Exception {
        startRun();
    }

    private void startRun() throws SQLException, FunctionNotSupportedException {
        getWizard().stopEditing();
        // When the next button's label matches a fixed text, the action removes the wizard's
        // document tab and starts no run; endProcessing is where that button gets relabelled.
        if (wizardDialog.nextButton.getText().equalsIgnoreCase(decode("")))
        {
            StudioApplication.getCurrentWorkspace().getDocumentTabs().remove(wizardDialog);
            return;
        }
        // With no rows, an error is shown before any session is opened.
        int count = getDataSource().getRowCount();
        if (count == 0) {
            NarrowOptionPane.showErrorDialog(this, decode(""));
            return;
        }
        cancelled = false;
        setCurrentIndex(-1);
        // count is reused from here on to count the table generators that were built.
        count = 0;
        matchCount = 0;
        items.clear();
        Object object = null;
        // Every generator shares one session, duplicated from the first row's database object; the
        // earlier check ensures row 0 exists.
        openSessionFor(getDataSource().getRow(0).getSecondaryNode().getDatabaseObject());

        // Rows are walked from the highest index down, and each selected row whose secondary node
        // has a fixed flag set gets an executor; these go at the front of items, and matchCount
        // counts them.
        for (int itemIndex = getDataSource().getRowCount(); itemIndex > -1; itemIndex--) {
            DataItem item = getDataSource().getRow(itemIndex);
            boolean selected = getWizard().isItemSelected(item);
            if (selected && item.getSecondaryNode().getBoolean(decode(""))) {
                object = buildItem(item);
                matchCount++;
                items.add(object);
            }
        }

        // One slot is added per row in row order, null when the row is unselected, so the queue
        // mixes gaps with generators.
        for (int index = 0; index < getDataSource().getRowCount(); index++) {
            object = createItemIfChecked(getDataSource().getRow(index));
            if (object != null) {
                count++;
            }
            items.add(object);
        }

        // With no selected rows, the session is closed again; a failed disconnect is only printed
        // before the error dialog.
        if (count == 0) {
            try {
                disconnectSession();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            NarrowOptionPane.showErrorDialog(this, decode(""));
            return;
        }

        // Queued executors need the user's consent; answering No returns before beginProcessing,
        // so nothing runs.
        if (this.matchCount > 0) {
            if (NarrowOptionPane.showConfirmDialog(
                    this, decode(""), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
                return;
            }
            // The bar is scaled to the executor count, matching processNext, which sets it to
            // currentIndex while executors run.
            this.setProgressLimit(this.matchCount);
        }
        beginProcessing();
        processNext();
    }

    /**
     * Builds a row-template executor, reuses the row's stored report or creates one, stores the
     * report back on the row, then wires in the shared session, this controller and the error
     * policy.
     */
    private TestDataGenerator buildItem(DataItem item) throws SQLException, FunctionNotSupportedException {
        ObjectExecutor objExecutor = TestDataColumnBuilder.buildRowTemplate(item);
        ValidationReport report = getItemResult(objExecutor);
        if (report == null) {
            report = ValidationReport.create();
        }
        objExecutor.setSession(getSession());
        report.setSecondaryPart(objExecutor);
        storeResult(objExecutor, report);
        objExecutor.setProgressController(this);
        // A checked option box turns off continue-on-error; processComplete also stops the whole
        // queue in that case.
        objExecutor.setContinueOnError(!optionCheckBox.isSelected());
        return objExecutor;
    }

    /**
     * Next and cancel stay disabled while generator threads run, and the counters and the bar
     * restart at zero for each run.
     */
    private void beginProcessing() {
        running = true;
        getWizard().resizeNameColumn();
        this.wizardDialog.nextButton.setEnabled(false);
        this.wizardDialog.cancelButton.setEnabled(false);
        this.wizardDialog.setStatus(decode(""));
        runButton.setEnabled(true);
        getWizard().setLoading(true);
        getWizard().setControlsEnabled(false);
        progressBar.setValue(0);
        failedCount = 0;
        succeededCount = 0;
    }

    /**
     * Reverses beginProcessing, writes the summary from failedCount and succeededCount, and
     * relabels the next button when succeededCount is zero.
     */
    private void endProcessing() {
        running = false;
        this.wizardDialog.nextButton.setEnabled(true);
        this.wizardDialog.cancelButton.setEnabled(true);
        statusLabel.setText(decode("") + failedCount + decode("") + succeededCount + decode(""));
        this.wizardDialog.setStatus(decode(""));
        if (succeededCount == 0) {
            this.wizardDialog.nextButton.setText(decode(""));
        }
        runButton.setEnabled(false);
        getWizard().setLoading(false);
        getWizard().setControlsEnabled(true);
        // select the first item
        getWizard().selectItem(getWizard().getItemAt(0), false);
        getWizard().refreshView();
        try {
            // The session opened in startRun is released here; a failure is only printed.
            this.disconnectSession();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    private void disconnectSession() throws SQLException {
        // Requires openSessionFor to have run; otherwise getSession returns null.
        getSession().disconnect();
    }

    private void processNext() {
        // advance past empty slots and items whose report already reports errors
        while (currentIndex < items.size()) {
            // The index is raised before it is tested, so from -1 the first candidate is 0. For
            // items [null, g1] where g1's report has no errors, index 0 is skipped as null and
            // index 1 stops the loop. An index already at items.size() stays there.
            setCurrentIndex(getCurrentIndex() + 1);
            if (getCurrentIndex() < items.size()
                    && items.get(getCurrentIndex()) != null
                    && !isItemValid((TestDataGenerator) items.get(getCurrentIndex()))) {
                break;
            }
        }
        // An item is started only when the loop landed on a real index.
        if ((getCurrentIndex() > -1) && (getCurrentIndex() < items.size())) {
            setCurrentItem((TestDataGenerator) items.get(getCurrentIndex()));
            getCurrentItem().setRunning(true);
            // Executors set paused and report their position against matchCount; table generators
            // show their row and clear paused.
            if (getCurrentItem() instanceof ObjectExecutor) {
                statusLabel.setText(decode(""));
                setPaused(true);
                getParentPanel().describeProgress(getCurrentItem().getManager(), getCurrentIndex(), matchCount);
            } else {
                statusLabel.setText(decode(""));
                getParentPanel().showCurrentRow(getCurrentItem().getManager());
                setPaused(false);
            }
            // The row's note is refreshed from its current report before the thread starts.
            getWizard().addNote(getCurrentItem().getManager(), describeResult(getItemResult(getCurrentItem())));
            hintArea.setText("");
            // processNext returns at once; the next item starts only when processComplete calls
            // processNext again.
            Thread thread = new Thread(getCurrentItem());
            thread.start();
        }
        if (this.isPaused()) {
            progressBar.setValue(getCurrentIndex());
        }
        // The run ends once the index has moved past the last slot, for example reaching 3 in a
        // queue of size 3.
        if (getCurrentIndex() == items.size()) {
            endProcessing();
        }
    }

    protected boolean isPaused() {
        return paused;
    }

    protected void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Returns report.hasAnyErrors() as it is, and processNext skips any item for which it is true.
     * Both builders store a report before queueing, so the report is not null for queued items.
     */
    private boolean isItemValid(TestDataGenerator item) {
        ValidationReport report = getItemResult(item);
        return report.hasAnyErrors();
    }

    public TestDataGenerator getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(TestDataGenerator currentItem) {
        this.currentItem = currentItem;
    }

    /**
     * Unselected rows get a null note only when they have none, and they yield a null queue slot.
     * Selected rows get a table generator built against the test-data catalog, registered as the
     * report's primary part.
     */
    private TestDataGenerator createItemIfChecked(DataItem item) throws SQLException, FunctionNotSupportedException {
        if (!getWizard().isItemSelected(item)) {
            if (getWizard().getNote(item) == null) {
                getWizard().addNote(item, null);
            }
            return null;
        }

        TestDataGenerator seqBuilder = TestDataColumnBuilder.buildTableData(item, getTestDataCatalog());
        ValidationReport report = getItemResult(seqBuilder);
        if (report == null) {
            report = ValidationReport.create();
        }
        report.setPrimaryPart(seqBuilder);
        seqBuilder.setSession(getSession());
        storeResult(seqBuilder, report);
        seqBuilder.setProgressController(this);
        seqBuilder.setContinueOnError(!optionCheckBox.isSelected());
        this.runButton.setEnabled(true);
        return seqBuilder;
    }

    @Override
    public void confirmClose(boolean cancel) throws DocumentCloseAbortedException {
        // Only a running page asks. Yes sets cancelled for the running generator's next
        // cancelRequested and lets the close go on; No throws so the document stays open.
        if (running) {
            boolean closeConfirmed = (JOptionPane.showConfirmDialog(
                    StudioApplication.getCurrentFrame(), decode(""),
                    StudioApplication.getTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
            if (closeConfirmed) {
                cancelled = true;
                return;
            }
            throw new DocumentCloseAbortedException();
        }
    }

    @Override
    public void notifyBeforeDisplay() {
        StudioApplication.assignHelpTopicID(wizardDialog, decode(""));
    }

    @Override
    public boolean isPageComplete() {
        return true;
    }

    @Override
    public Object getPageProperty(String propName) {
        return null;
    }

    @Override
    public void setRelativePages(WizardPage[] pages) {
    }

    @Override
    public ImageIcon getIcon() {
        return null;
    }

    @Override
    public String[] getButtonNames() {
        // Only the middle wizard button gets a name from this page.
        return new String[]{null, decode(""), null};
    }

    @Override
    public boolean shouldBeVisible(JButton buttonName) {
        return true;
    }

    @Override
    public void allowToGoBack() throws Exception {
        StudioApplication.assignHelpTopicID(wizardDialog, decode(""));
    }

    /**
     * Shows the stored messages of the row being displayed; a row without a report leaves the
     * previous text in place.
     */
    @Override
    public void setModel(DataItem model) {
        super.setModel(model);
        ValidationReport report = findResult(model);
        if (report != null) {
            hintArea.setText(report.getMessages());
        }
    }

    private ValidationReport findResult(DataItem model) {
        // Reports are kept under one fixed key of the row's secondary node; the result is null
        // when none was stored.
        return (ValidationReport) model.getSecondaryNode().getValue(decode(""));
    }

    // get the stored validation result
    private ValidationReport getItemResult(TestDataGenerator generator) {
        DataItem model = generator.getManager();
        return findResult(model);
    }

    private void storeResult(TestDataGenerator generator, ValidationReport report) {
        DataItem item = generator.getManager();
        // Writing under the same key replaces any earlier report for the row.
        item.getSecondaryNode()
                .putValue(decode(""), report);
    }
    // Component initialization

    private void initComponents() throws Exception {
        progressBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), decode(""));
        emptyBorder = BorderFactory.createEmptyBorder();
        emptyTitledBorder = new TitledBorder(emptyBorder, decode(""));
        resultBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), decode(""));

        // The grid places the option box in row 2, the results in row 4 and the progress panel in
        // row 5, and the results panel is the only cell with weight, so it takes any extra space.
        this.setLayout(mainLayout);

        optionCheckBox.setText(decode(""));

        progressPanel.setLayout(progressLayout);
        progressPanel.setBorder(progressBorder);

        progressBar.setStringPainted(true);

        runButton.setText(decode(""));
        runButton.addActionListener(
                new EventForwardingActionListener(this));

        statusLabel.setText(decode(""));

        resultPanel.setLayout(resultLayout);
        resultPanel.setBorder(resultBorder);

        this.add(optionCheckBox, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 15, 0, 5), 0, 0));

        this.add(progressPanel,
                new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));

        progressPanel.add(
                progressBar, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        progressPanel.add(
                runButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // The status label sits in row 0 of the progress panel, above the bar and the run button,
        // which share row 1.
        progressPanel.add(
                statusLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

        this.add(resultPanel, new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(5, 10, 0, 10), 0, 0));

        resultPanel.add(resultScrollPane,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        resultScrollPane.getViewport().add(hintArea);
    }

    void onCancel(ActionEvent e) {
        // With nothing queued, or with the last item already current, only the flag is set. For
        // example, with 4 items and index 3 there is no dialog.
        if (items == null || items.size() == 0 || getCurrentIndex() >= items.size() - 1) {
            cancelled = true;
            return;
        }
        if (NarrowOptionPane.showConfirmDialog(
                StudioApplication.getCurrentWorkspace().getPropertiesDocument().getJComponent(),
                decode("")) == JOptionPane.OK_OPTION) {
            // Jumping the index to items.size() means the processNext after the current item
            // starts nothing and calls endProcessing.
            setCurrentIndex(items.size());
        }
        cancelled = true;
    }

    @Override
    public void setProgressLimit(int limit) {
        progressBar.setMaximum(limit);
    }

    @Override
    public void setProgress(int value) {
        // value counts from zero, so it is shown one higher against the maximum: value 0 with
        // maximum 5 displays 1 and 5.
        progressBar.setValue(value);
        hintArea.setText(
                decode("") + (value + 1) + decode("")
                + progressBar.getMaximum() + "\n");
    }

    @Override
    public void setProgressStatus(Object message) {
        Object mess = message;
    }

    /**
     * Number of executors queued by startRun, used as the progress limit and in each executor's
     * progress description.
     */
    int matchCount = 0;

    @Override
    public void processComplete() {
        // Called once the current generator finishes; its report must already be stored on the
        // row.
        cancelled = false;
        running = false;
        this.wizardDialog.cancelButton.setEnabled(true);
        this.wizardDialog.nextButton.setEnabled(true);
        JobList wizard = getWizard();
        TestDataGenerator item = getCurrentItem();
        DataItem node = item.getManager();
        ValidationReport report = getItemResult(item);
        hintArea.setText("");
        node.getSecondaryNode().getDatabaseObject();
        // When the report has any errors, its messages are shown, succeededCount grows and the
        // row's note is updated.
        if (report.hasAnyErrors()) {
            hintArea.append(report.getMessages());
            succeededCount++;
            wizard.addNote(node,
                    describeResult(report));
            if (optionCheckBox.isSelected()) {
                // stop processing immediately
                setCurrentIndex(items.size());
                wizard.refreshView();
                processNext();
                return;
            }
        } else {
            hintArea.append(report.getMessages());
            // Otherwise the row is unchecked and failedCount grows, but only when the generator's
            // getDropFirst is false.
            boolean m = item.getDropFirst();
            if (!m) {
                wizard.setItemChecked(node, false);
                wizard.addNote(node,
                        describeResult(report));
                failedCount++;
            }
        }
        wizard.refreshView();
        processNext();
    }

    private String describeResult(ValidationReport report) {
        // The first branch that matches wins, so a report with both errors and fatal errors yields
        // the prefixed messages text.
        if (report.isValid()) {
            return EMPTY_TEXT;
        } else if (report.hasAnyErrors()) {
            return decode("") + report.getMessages();
        }
        else if (report.hasErrorsInScope() && !report.hasAnyErrors()) {
            return decode("");
        }
        else if (report.hasFatalErrors()) {
            return decode("");
        }
        return EMPTY_TEXT;
    }

    @Override
    public boolean cancelRequested() {
        // Read and clear: after one cancel, two polls return true and then false.
        boolean result = cancelled;
        cancelled = false;
        return result;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    private void openSessionFor(DatabaseObject tab) throws SQLException {
        Properties userProperties = new Properties();
        // The extra connection property is set only when the source session's server version is at
        // least a fixed version.
        if (ServerStudioUtils.versionEqualOrGreater(
                tab.getAccessor().getSession().getServerVersion(), decode(""))) {
            userProperties.setProperty(decode(""), "");
        }
        DatabaseSession session = ConnectionManager.duplicateSession(tab.getAccessor().getSession(), userProperties);
        if (session == null) {
            // A null duplicate aborts startRun with an SQLException naming the source session's
            // profile.
            throw new SQLException(decode("") + tab.getAccessor().getSession().getProfile().getProfileName());
        }
        setSession(session);
    }

    public DatabaseSession getSession() {
        return session;
    }

    public void setSession(DatabaseSession session) {
        this.session = session;
    }

    // strings are kept scrambled and unscrambled with a repeating XOR key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with one of five fixed keys picked by its position modulo 5,
            // so position 7 uses the key for case 2. Applying the same method again restores the
            // input, and the length never changes.
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
