/*
 * Modal Swing dialog that gathers test-data generation settings for a set of database objects and
 * runs the generation on a background thread. prepare must be called before the dialog is used: it
 * stores the objects, puts a fresh GeneratorSettings into the shared context, loads the page
 * controller and builds the tabs, including the SummaryDialog whose selected entries feed
 * getItems. The generate button validates the input and then starts a WizardTaskRunnable thread.
 * finish, reached through finishDialog, loads table metadata, replaces the objects with the
 * filtered node list and notifies the completion listener. A one-second timer animates the
 * progress bar until markComplete or stopTimer stops it.
 */
package com.alvino.testdatagen.wizard;

import com.alvino.datamanager.BooleanHolder;
import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.DataManagerException;
import com.alvino.datamanager.NodeFilter;
import com.alvino.datamanager.SourceRef;
import com.alvino.dataeditor.DataEditorSettings;
import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.FunctionNotSupportedException;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.reference.ReferenceAnalyzerException;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.testdatagen.GeneratorSettings;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.Timer;

public class TestDataWizardDialog extends SSJEDialog {

    final String text = decodeString("");
    /**
     * Property bag shared with pageController; prepare stores the generator settings in it before
     * the controller reads it.
     */
    TestDataWizardContext context = new TestDataWizardContext();
    DataGenSettingsPage pageController = new DataGenSettingsPage();

    /**
     * Static, so it is shared by every dialog instance; each construction adds one to it while
     * debug is enabled.
     */
    static int counter;
    SummaryDialog summaryDialog = null;
    /**
     * Starts true and is cleared only at the end of finish, so isCompleted reports true until
     * finish has run.
     */
    private boolean completed = true;
    /**
     * Set by prepare; resolveReferences may later overwrite its entries in place with the filtered
     * nodes.
     */
    private DatabaseObject[] objects;
    /**
     * Keyed by each metadata entry's table and filled by loadTableMetaData during finish; callers
     * read it through getMetaDataByTable.
     */
    private HashMap metaDataByTable = new HashMap();

    /**
     * The timer fires every 1000 ms but runs only between finish starting it and stopTimer or
     * markComplete stopping it.
     */
    private Timer progressTimer = new Timer(1000, new AdvanceProgressActionListener(this));

    private JProgressBar progressBar;


    /**
     * Called exactly once at the end of finish, with an ActionEvent that has id 0 and an empty
     * command.
     */
    ActionListener completionListener;

    private JLabel statusLabel;
    private JButton generateButton;
    private JButton cancelButton;
    private JButton helpButton;
    private HintTextArea hintArea;
    private JTabbedPane tabbedPane;

    public TestDataWizardDialog(ActionListener completionListener) {
        super(StudioApplication.getCurrentFrame());
        super.setTitle(StudioApplication.getTitle() + decodeString(""));
        setModal(true);
        setSize(767,720);
        setLocationRelativeTo(null);

        this.completionListener = completionListener;

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Five rows: hint text in row 0, main panel in row 1, tabbed pane in row 3 and the button
        // panel in row 4. Rows 1 and 2 get extra height from these weights, and row 4 also grows
        // through its component's weighty of 1.0.
        gridBagLayout.rowWeights = new double[]{0.0, 1.0, 1.0, 0.0, 0.0};
        gridBagLayout.columnWeights = new double[]{1.0};
        getContentPane().setLayout(gridBagLayout);

        hintArea = new HintTextArea();
        hintArea.setText(decodeString(""));
        GridBagConstraints gbc_hintArea = new GridBagConstraints();
        gbc_hintArea.anchor = GridBagConstraints.NORTH;
        gbc_hintArea.fill = GridBagConstraints.HORIZONTAL;
        gbc_hintArea.insets = new Insets(10, 5, 5, 0);
        gbc_hintArea.gridx = 0;
        gbc_hintArea.gridy = 0;
        getContentPane().add(hintArea, gbc_hintArea);
        addWindowListener(new WizardWindowListener(this));

        mainPanel = new JPanel();
        GridBagConstraints gbc_mainPanel = new GridBagConstraints();
        gbc_mainPanel.insets = new Insets(0, 0, 5, 0);
        gbc_mainPanel.fill = GridBagConstraints.BOTH;
        gbc_mainPanel.gridx = 0;
        gbc_mainPanel.gridy = 1;
        getContentPane().add(mainPanel, gbc_mainPanel);
        mainPanel.setLayout(new BorderLayout(0, 0));

        tabbedPane = ServerStudioUtils.createSSJETabbedPane();
        GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
        gbc_tabbedPane.insets = new Insets(0, 5, 5, 5);
        gbc_tabbedPane.fill = GridBagConstraints.BOTH;
        gbc_tabbedPane.gridx = 0;
        gbc_tabbedPane.gridy = 3;
        getContentPane().add(tabbedPane, gbc_tabbedPane);

        firstTabPanel = new JPanel();
        tabbedPane.addTab(decodeString(""), null, firstTabPanel, null);
        firstTabPanel.setLayout(new BorderLayout(0, 0));

        secondTabPanel = new JPanel();
        tabbedPane.addTab(decodeString(""), null, secondTabPanel, null);
        // Objects panel on top and details panel below, with the two rows of weight 1.0 splitting
        // extra height evenly.
        GridBagLayout gbl_secondTabPanel = new GridBagLayout();
        gbl_secondTabPanel.columnWidths = new int[]{0, 0};
        gbl_secondTabPanel.rowHeights = new int[]{0, 0, 0};
        gbl_secondTabPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_secondTabPanel.rowWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
        secondTabPanel.setLayout(gbl_secondTabPanel);

        objectsPanel = new JPanel();
        GridBagConstraints gbc_objectsPanel = new GridBagConstraints();
        gbc_objectsPanel.insets = new Insets(0, 0, 5, 0);
        gbc_objectsPanel.fill = GridBagConstraints.BOTH;
        gbc_objectsPanel.gridx = 0;
        gbc_objectsPanel.gridy = 0;
        secondTabPanel.add(objectsPanel, gbc_objectsPanel);
        objectsPanel.setLayout(new BorderLayout(0, 0));

        detailsPanel = new JPanel();
        GridBagConstraints gbc_detailsPanel = new GridBagConstraints();
        gbc_detailsPanel.fill = GridBagConstraints.BOTH;
        gbc_detailsPanel.gridx = 0;
        gbc_detailsPanel.gridy = 1;
        secondTabPanel.add(detailsPanel, gbc_detailsPanel);
        detailsPanel.setLayout(new BorderLayout(0, 0));

        // The bottom panel stacks the status label, a progress bar spanning three columns, and a
        // row holding the generate, cancel and help buttons.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        cons.weighty = 1.0;
        cons.weightx = 1.0;
        cons.fill = GridBagConstraints.BOTH;
        cons.gridx = 0;
        cons.gridy = 4;
        getContentPane().add(panel, cons);

        statusLabel = new JLabel(decodeString(""));
        GridBagConstraints metadataConstraints = new GridBagConstraints();
        metadataConstraints.fill = GridBagConstraints.HORIZONTAL;
        metadataConstraints.insets = new Insets(0, 10, 5, 5);
        metadataConstraints.gridx = 0;
        metadataConstraints.gridy = 1;
        panel.add(statusLabel, metadataConstraints);

        progressBar = new JProgressBar();
        GridBagConstraints fileNameContraints = new GridBagConstraints();
        fileNameContraints.gridwidth = 3;
        fileNameContraints.fill = GridBagConstraints.HORIZONTAL;
        fileNameContraints.insets = new Insets(5, 5, 5, 10);
        fileNameContraints.gridx = 0;
        fileNameContraints.gridy = 2;
        panel.add(progressBar, fileNameContraints);

        generateButton = new JButton(decodeString(""));
        generateButton.addActionListener(new StartGenerationActionListener(this));
        GridBagConstraints analyzeButtonConstraints = new GridBagConstraints();
        analyzeButtonConstraints.anchor = GridBagConstraints.EAST;
        // A weightx of 1.0 combined with the EAST anchor pushes the generate button, and the
        // buttons beside it, to the right edge.
        analyzeButtonConstraints.weightx = 1.0;
        analyzeButtonConstraints.insets = new Insets(5, 0, 10, 5);
        analyzeButtonConstraints.gridx = 0;
        analyzeButtonConstraints.gridy = 3;
        panel.add(generateButton, analyzeButtonConstraints);

        cancelButton = new JButton(decodeString(""));
        cancelButton.addActionListener(new CloseDialogActionListener(this));
        GridBagConstraints disconnectButtonConstraints = new GridBagConstraints();
        disconnectButtonConstraints.insets = new Insets(5, 0, 10, 5);
        disconnectButtonConstraints.gridx = 1;
        disconnectButtonConstraints.gridy = 3;
        panel.add(cancelButton, disconnectButtonConstraints);


        // A range of 1 to 100 is what advanceProgress counts through and what markComplete fills
        // up to.
        getProgressBar().setMinimum(1);
        getProgressBar().setMaximum(100);
        getStatusLabel().setText("");

        helpButton = new JButton(decodeString(""));
        GridBagConstraints helpButtonConstraints = new GridBagConstraints();
        helpButtonConstraints.insets = new Insets(5, 0, 10, 10);
        helpButtonConstraints.gridx = 2;
        helpButtonConstraints.gridy = 3;
        panel.add(helpButton, helpButtonConstraints);


        StudioApplication.assignHelpTopicID(getHelpButton(), decodeString(""));
        getHelpButton().addActionListener(StudioApplication.createHelpEventListener());
        if (DataEditorSettings.debugEnabled) {
            counter++;
        }
    }
    private JPanel mainPanel;
    private JPanel firstTabPanel;

    private JPanel getMainPanel() {
        return mainPanel;
    }


    private JPanel secondTabPanel;

    protected void stopTimer() {
        progressTimer.stop();
    }


    protected void advanceProgress() {
        // Steps the bar by one on each call and wraps at the maximum. Example: 99 becomes 100,
        // which equals the maximum, so 0 is set instead; the bar's model clamps 0 to the minimum
        // of 1. The animation therefore cycles through 1..99.
        int currentValue = getProgressBar().getValue();
        currentValue++;

        if (currentValue == getProgressBar().getMaximum()) {
            currentValue = 0;
        }
        getProgressBar().setValue(currentValue);
    }

    protected void closeDialog() {
        setVisible(false);
    }

    /**
     * Validation also applies the settings through performAction. Disabling both buttons before
     * the thread starts prevents a second start, or a cancel, while generation is running. The
     * work runs on its own thread, so the Swing event thread stays responsive.
     */
    protected void startGeneration() {
        if (validateInput()) {
            getGenerateButton().setEnabled(false);
            getCancelButton().setEnabled(false);

            new Thread(new WizardTaskRunnable(this)).start();
        }
    }

    /**
     * Precondition: objects must hold at least one element, because its first element supplies the
     * accessor. The context must be given to the controller before loadFrom and
     * notifyBeforeDisplay run, and buildTabs comes last because it places the controller's panels.
     */
    protected void prepare(final DatabaseObject[] objects) {
        this.objects = objects;
        context.setProperty(decodeString(""), new GeneratorSettings());
        pageController.setContext(context);
        pageController.loadFrom(objects[0].getAccessor());
        pageController.notifyBeforeDisplay();
        buildTabs(objects);
    }

    private JPanel objectsPanel;
    private JPanel detailsPanel;

    private void buildTabs(DatabaseObject[] objects) {
        // Each object is wrapped in a DataItem with a random id and a SourceRef secondary node.
        // getSelectedObjects later unwraps that node to recover the DatabaseObject.
        Vector nodes = new Vector();
        for (int i = 0; i < objects.length; i++) {
            DataItem root = new DataItem(DataItem.randomDigits(), 4);
            root.setSecondaryNode(new SourceRef(objects[i]));
            nodes.add(root);
            if (counter != 0) {
                return;
            }
        }
        // The summary dialog is used only for its content pane, which is embedded in the first
        // tab; its own buttons are hidden, and its default selection provides the initial items.
        summaryDialog = new SummaryDialog(nodes);
        summaryDialog.hideButtons();
        summaryDialog.selectDefault();
        getObjectsPanel().add(pageController.getOptionsPanel(), decodeString(""));
        getDetailsPanel().add(pageController.getDetailsPanel(), decodeString(""));
        getMainPanel().add(pageController.getTopPanel(), decodeString(""));
        getFirstTabPanel().add(summaryDialog.getContentPane(), decodeString(""));
    }

    private void resolveReferences() {
        // The filter reports through this holder whether it succeeded.
        BooleanHolder flag = new BooleanHolder();
        try {
            DatabaseObject[] selected = getSelectedObjects();
            // A null result, or one with fewer than two objects, leaves the objects unchanged.
            if (selected == null || selected.length <= 1) {
                return;
            }
            StudioNode[] list = NodeFilter.filterNodesDirect(selected, flag, 4);
            SSLogger.getLogger(this).debug(decodeString("") + flag.isFlag());
            if (flag.isFlag()) {
                // Copies the filtered nodes over objects by index. A list longer than objects
                // raises an exception, and the generic catch below reports it.
                for (int i = 0; i < list.length; i++) {
                    SSLogger.getLogger(this).debug(decodeString("") + list[i]);
                    objects[i] = (DatabaseObject) list[i];
                }
            } else {
                // Thrown so that the generic catch below shows the error dialog; it does not leave
                // this method.
                throw new ReferenceAnalyzerException(decodeString(""));
            }
        } catch (DataManagerException ex1) {
            // A DataManagerException ends the method quietly, without any dialog.
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            String message = ex.getMessage();
            // Falls back to a default text when the exception has no message, so the dialog never
            // shows an empty reason.
            if (ServerStudioUtils.isEmpty(message)) {
                message = decodeString("");
            }
            NarrowOptionPane.showErrorDialog(this, decodeString("") + message);
        }
    }

    private boolean validateInput() {
        // An empty selection switches to the second tab and stops the check before the controller
        // is consulted.
        if (getItems().size() == 0) {
            getTabbedPane().setSelectedIndex(1);
            NarrowOptionPane.showErrorDialog(this, decodeString(""));
            return false;
        } else {
            try {
                // A failure here shows the error without switching tabs, and validateData is never
                // reached.
                pageController.focusInvalidField();
            } catch (Exception ex1) {
                NarrowOptionPane.showErrorDialog(this, decodeString("") + ex1.getMessage());
                return false;
            }
            try {
                // validateData runs before performAction. The method returns true only if both
                // complete without throwing; any exception from either switches to the second tab
                // and shows its message.
                pageController.validateData();
                pageController.performAction();
                return true;
            } catch (Exception ex) {
                getTabbedPane().setSelectedIndex(1);
                NarrowOptionPane.showErrorDialog(this, decodeString("") + ex.getMessage());
                return false;
            }
        }
    }

    public GeneratorSettings getContext() {
        // Returns the controller's catalog, not the context field, despite the method name.
        return pageController.getTestDataCatalog();
    }

    public boolean isCompleted() {
        return completed;
    }

    public HashMap getMetaDataByTable() {
        return metaDataByTable;
    }

    private void loadTableMetaData() {
        try {
            // The accessor of the first object fetches metadata for all objects in a single call.
            // On a SQL or unsupported-function error the map keeps whatever it held before and the
            // failure is only printed.
            TETableMetaData[] list = objects[0].getAccessor().getTablesMetaData(objects);
            for (int i = 0; i < list.length; i++) {
                metaDataByTable.put(list[i].getTable(), list[i]);
                if (counter != 0) {
                    break;
                }
            }
        } catch (SQLException ex2) {
            ex2.printStackTrace();
        } catch (FunctionNotSupportedException ex1) {
            ex1.printStackTrace();
        }
    }

    private void finish() {
        // Sets the status text and starts the progress animation before the slow metadata and
        // reference steps. The listener is notified only after both steps have run. completed is
        // then cleared, and the dialog hidden.
        getStatusLabel().setText(decodeString(""));
        progressTimer.start();

        loadTableMetaData();
        resolveReferences();
        completionListener.actionPerformed(new ActionEvent(this, 0, ""));

        completed = false;
        setVisible(false);
    }


    protected JProgressBar getProgressBar() {
        return progressBar;
    }

    protected JLabel getStatusLabel() {
        return statusLabel;
    }

    protected JButton getGenerateButton() {
        return generateButton;
    }

    protected JButton getCancelButton() {
        return cancelButton;
    }

    protected JButton getHelpButton() {
        return helpButton;
    }

    /**
     * Unwraps each selected DataItem's secondary node back into its DatabaseObject, keeping the
     * selection order.
     */
    public DatabaseObject[] getSelectedObjects() {
        List list = new ArrayList();
        Vector items = getItems();
        for (int i = 0; i < items.size(); i++) {
            if (counter != 0) {
                break;
            }
            list.add(((DataItem) items.get(i)).getSecondaryNode().getDatabaseObject());
        }
        return (DatabaseObject[]) list.toArray(new DatabaseObject[list.size()]);
    }

    public Vector getItems() {
        // Depends on buildTabs having created summaryDialog; while it is still null, this call
        // fails.
        return summaryDialog.getSelectedEntries();
    }

    public void markComplete() {
        // Stopping the timer first keeps a pending tick from moving the bar back off its maximum.
        progressTimer.stop();
        getProgressBar().setValue(getProgressBar().getMaximum());
    }

    public JPanel getDetailsPanel() {
        return detailsPanel;
    }

    public JPanel getObjectsPanel() {
        return objectsPanel;
    }

    protected JPanel getFirstTabPanel() {
        return firstTabPanel;
    }

    protected JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    public void setDelay(long delay) {
        // Hands the value to the controller unchanged.
        pageController.setIdValue(delay);
    }

    /**
     * Static entry point that lets other classes in the package run the private finish step.
     */
    static void finishDialog(TestDataWizardDialog dialog) {
        dialog.finish();
    }



    /*******************************************************************************
     * Decodes a string by XOR-ing each character with a repeating five-value key.  *
     *                                                                              *
     * @param      original      Encoded String                                     *
     * @return                   Decoded String                                     *
     ********************************************************************************/
    private static String decodeString(String original) {
        // The key position is i % 5, so characters 0, 5, 10 and so on share the first value.
        // Because XOR is its own inverse, applying the method twice returns the input.
        char[] returnVal = original.toCharArray();
        for (int i = 0; i < returnVal.length; i++) {
            int modifier;
            switch (i % 5) {
                case 0:
                    modifier = 29;
                    break;
                case 1:
                    modifier = 51;
                    break;
                case 2:
                    modifier = 29;
                    break;
                case 3:
                    modifier = 52;
                    break;
                default:
                    modifier = 121;
                    break;
            }
            returnVal[i] = (char) (returnVal[i] ^ modifier);
        }
        return new String(returnVal);
    }

}
