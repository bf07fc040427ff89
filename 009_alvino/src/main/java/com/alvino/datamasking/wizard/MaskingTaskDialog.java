/*
 * Builds a modal dialog that prepares and runs a data-masking task over a set of database objects.
 * One radio button enables choosing tables in an embedded TableSelectionDialog; the other enables
 * choosing a file path through a browse dialog. setObjects must run before display: it prepares
 * the MaskingGeneratorPage, turns the non-system objects into table items and builds the table
 * selection panel that refreshControls and the selection getters rely on. Start validates input,
 * disables the buttons and hands the run to a StartRunTask on a new thread. The static prepareRun
 * starts the progress timer, replaces objects with the filtered selection and fills
 * tablesMetaData. The static requestClose notifies the finish listener and hides the dialog.
 */
package com.alvino.datamasking.wizard;

import com.alvino.common.Folders;
import com.alvino.dataeditor.DataEditorSettings;
import com.alvino.datamanager.BooleanHolder;
import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.DataManagerException;
import com.alvino.datamanager.NodeFilter;
import com.alvino.datamanager.SourceRef;
import com.alvino.datamanager.wizard.TableSelectionDialog;
import com.alvino.datamasking.MaskingDataPageContext;
import com.alvino.datamasking.MaskingGeneratorDefaults;
import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.FunctionNotSupportedException;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.reference.ReferenceAnalyzerException;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Timer;

public class MaskingTaskDialog extends SSJEDialog {

    final String title = unscramble("");
    /**
     * Context handed to generatorPanel in setObjects; it carries the MaskingGeneratorDefaults
     * stored there just before.
     */
    MaskingDataPageContext pageContext = new MaskingDataPageContext();
    MaskingGeneratorPage generatorPanel = new MaskingGeneratorPage();
    /**
     * Null until setupPanels runs from setObjects; refreshControls, getTableItems and
     * getSelectedObjects all dereference it.
     */
    TableSelectionDialog tableSelectionPanel = null;
    /**
     * Starts true and becomes false only in closeDialog; callers read it through isConfirmed.
     */
    private boolean confirmed = true;
    /**
     * Objects passed to setObjects; resolveNodes overwrites entries in place and
     * loadTablesMetaData reads them through the accessor of the first.
     */
    private DatabaseObject[] objects;
    /**
     * Table metadata keyed by TETableMetaData.getTable(), filled by loadTablesMetaData;
     * getTablesMetaData returns this same map.
     */
    private HashMap tablesMetaData = new HashMap();
    /**
     * Fires every 1000 ms into an AdvanceProgressActionListener bound to this dialog; prepareRun
     * starts it, and stopTimer or stopProgress stop it.
     */
    private Timer progressTimer = new Timer(1000,
            new AdvanceProgressActionListener(this));
    private JProgressBar progressBar;
    /**
     * Notified by closeDialog with an ActionEvent whose source is this dialog; may be null, in
     * which case no notification is sent.
     */
    ActionListener finishListener;

    private JLabel statusLabel;

    private JButton startButton;

    private JButton stopButton;

    private JButton helpButton;

    private HintTextArea hintArea;

    private JPanel rootPanel;

    private JPanel middlePanel;

    private JPanel topPanel;

    private JPanel bottomPanel;

    private JPanel pathPanel;

    private JRadioButton autoRadio;

    private JRadioButton manualRadio;

    private JLabel pathLabel;

    private JTextField pathField;

    private JButton browseButton;

    /**
     * Filter for the browse dialog; it stays null unless setFileFilter is called before browsing.
     */
    protected ExtensionFileFilter fileFilter;
    
    /**
     * Makes the two mode radio buttons mutually exclusive once both are added below.
     */
    protected ButtonGroup radioGroup 
            = new ButtonGroup();    

    public MaskingTaskDialog(ActionListener finishListener) {
        super(StudioApplication.getCurrentFrame());
        super.setTitle(new 
                StringBuffer().append(StudioApplication.getTitle())
                .append(unscramble("")).
                toString());
        // Modal with a fixed 551 x 451 size, and centered on screen because the location is
        // relative to null.
        setModal(true);
        setSize(551, 451);
        setLocationRelativeTo(null);
        this.finishListener = finishListener;

        // The content pane is one GridBag column: hint in row 0, auto radio in 1, root panel in 2,
        // manual radio in 3, path panel in 4 and progress panel in 5.
        GridBagLayout gridBagLayout = new GridBagLayout();
        getContentPane().setLayout(gridBagLayout);

        hintArea = new HintTextArea();
        hintArea.setText(unscramble(""));
        GridBagConstraints gbc_hintArea = new GridBagConstraints();
        gbc_hintArea.anchor = GridBagConstraints.NORTH;
        gbc_hintArea.fill = GridBagConstraints.HORIZONTAL;
        gbc_hintArea.insets = new Insets(10, 20, 5, 0);
        gbc_hintArea.gridx = 0;
        gbc_hintArea.gridy = 0;
        getContentPane().add(hintArea, gbc_hintArea);

        autoRadio = new JRadioButton(unscramble(""));
        autoRadio.addActionListener(new RefreshControlsActionListener(this));
        GridBagConstraints gbc_autoRadio = new GridBagConstraints();
        gbc_autoRadio.anchor = GridBagConstraints.WEST;
        gbc_autoRadio.insets = new Insets(0, 0, 5, 0);
        gbc_autoRadio.gridx = 0;
        gbc_autoRadio.gridy = 1;
        getContentPane().add(autoRadio, gbc_autoRadio);
        addWindowListener(new DialogWindowListener(this));

        GridBagConstraints gbc_rootPanel = new GridBagConstraints();
        gbc_rootPanel.insets = new Insets(0, 20, 5, 0);
        gbc_rootPanel.fill = GridBagConstraints.BOTH;
        gbc_rootPanel.gridx = 0;
        gbc_rootPanel.gridy = 2;
        // Only the root panel has vertical weight, so it absorbs all extra height when the dialog
        // grows.
        gbc_rootPanel.weightx = 1;
        gbc_rootPanel.weighty = 1;
        rootPanel = new JPanel();
        getContentPane().add(rootPanel, gbc_rootPanel);
        rootPanel.setLayout(new BorderLayout(0, 0));

        middlePanel = new JPanel();

        GridBagLayout gbl_middlePanel = new GridBagLayout();
        gbl_middlePanel.columnWidths = new int[]{
            0,
            0
        };
        gbl_middlePanel.rowHeights = new int[]{
            0,
            0,
            0
        };
        gbl_middlePanel.columnWeights = new double[]{
            1.0,
            Double.MIN_VALUE
        };
        gbl_middlePanel.rowWeights = new double[]{
            1.0,
            1.0,
            Double.MIN_VALUE
        };
        middlePanel.setLayout(gbl_middlePanel);

        // topPanel and bottomPanel later receive the generator's sequence and range panels in
        // setupPanels.
        topPanel = new JPanel();
        GridBagConstraints gbc_topPanel = new GridBagConstraints();
        gbc_topPanel.insets = new Insets(0, 0, 5, 0);
        gbc_topPanel.fill = GridBagConstraints.BOTH;
        gbc_topPanel.gridx = 0;
        gbc_topPanel.gridy = 0;
        middlePanel.add(topPanel, gbc_topPanel);
        topPanel.setLayout(new BorderLayout(0, 0));

        bottomPanel = new JPanel();
        GridBagConstraints gbc_bottomPanel = new GridBagConstraints();
        gbc_bottomPanel.fill = GridBagConstraints.BOTH;
        gbc_bottomPanel.gridx = 0;
        gbc_bottomPanel.gridy = 1;
        middlePanel.add(bottomPanel, gbc_bottomPanel);
        bottomPanel.setLayout(new BorderLayout(0, 0));

        manualRadio = new JRadioButton(unscramble(""));
        manualRadio.addActionListener(new RefreshControlsAltActionListener(this));
        GridBagConstraints gbc_manualRadio = new GridBagConstraints();
        gbc_manualRadio.anchor = GridBagConstraints.WEST;
        gbc_manualRadio.insets = new Insets(0, 0, 5, 0);
        gbc_manualRadio.gridx = 0;
        gbc_manualRadio.gridy = 3;
        getContentPane().add(manualRadio, gbc_manualRadio);

        pathPanel = new JPanel();
        GridBagConstraints gbc_pathPanel = new GridBagConstraints();
        gbc_pathPanel.insets = new Insets(0, 20, 10, 0);
        gbc_pathPanel.fill = GridBagConstraints.BOTH;
        gbc_pathPanel.gridx = 0;
        gbc_pathPanel.gridy = 4;
        getContentPane().add(pathPanel, gbc_pathPanel);

        GridBagLayout gbl_pathPanel = new GridBagLayout();
        gbl_pathPanel.columnWidths = new int[]{
            0,
            0,
            0,
            0
        };
        gbl_pathPanel.rowHeights = new int[]{
            0,
            0,
            0
        };
        gbl_pathPanel.columnWeights = new double[]{
            0.0,
            1.0,
            0.0,
            Double.MIN_VALUE
        };
        gbl_pathPanel.rowWeights = new double[]{
            0.0,
            0.0,
            Double.MIN_VALUE
        };
        pathPanel.setLayout(gbl_pathPanel);

        pathLabel = new JLabel(unscramble(""));
        GridBagConstraints gbc_pathLabel = new GridBagConstraints();
        gbc_pathLabel.insets = new Insets(0, 0, 5, 5);
        gbc_pathLabel.anchor = GridBagConstraints.EAST;
        gbc_pathLabel.gridx = 0;
        gbc_pathLabel.gridy = 0;
        pathPanel.add(pathLabel, gbc_pathLabel);

        pathField = new JTextField();
        // Read-only, so the path can be set only through browseForFile.
        pathField.setEditable(false);
        GridBagConstraints gbc_pathField = new GridBagConstraints();
        gbc_pathField.insets = new Insets(0, 0, 5, 5);
        gbc_pathField.fill = GridBagConstraints.HORIZONTAL;
        gbc_pathField.gridx = 1;
        gbc_pathField.gridy = 0;
        pathPanel.add(pathField, gbc_pathField);
        pathField.setColumns(10);

        browseButton = new JButton(unscramble(""));
        browseButton.addActionListener(new BrowseForFileActionListener(this));
        GridBagConstraints gbc_browseButton = new GridBagConstraints();
        gbc_browseButton.insets = new Insets(0, 0, 5, 10);
        gbc_browseButton.gridx = 2;
        gbc_browseButton.gridy = 0;
        pathPanel.add(browseButton, gbc_browseButton);

        JPanel progressPanel = new JPanel();
        progressPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc_progressPanel = new GridBagConstraints();
        gbc_progressPanel.weightx = 1.0;
        gbc_progressPanel.fill = GridBagConstraints.BOTH;
        gbc_progressPanel.gridx = 0;
        gbc_progressPanel.gridy = 5;
        getContentPane().add(progressPanel, gbc_progressPanel);

        statusLabel = new JLabel(unscramble(""));

        GridBagConstraints gbc_statusLabel = new GridBagConstraints();
        gbc_statusLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_statusLabel.insets = new Insets(0, 10, 5, 5);
        gbc_statusLabel.gridx = 0;
        gbc_statusLabel.gridy = 1;
        progressPanel.add(statusLabel, gbc_statusLabel);

        progressBar = new JProgressBar();

        GridBagConstraints gbc_progressBar = new GridBagConstraints();
        gbc_progressBar.gridwidth = 3;
        gbc_progressBar.fill = GridBagConstraints.HORIZONTAL;
        gbc_progressBar.insets = new Insets(5, 5, 5, 10);
        gbc_progressBar.gridx = 0;
        gbc_progressBar.gridy = 2;
        progressPanel.add(progressBar, gbc_progressBar);

        startButton = new JButton(unscramble(""));
        startButton.addActionListener(new StartRunActionListener(this));

        GridBagConstraints gbc_startButton = new GridBagConstraints();
        gbc_startButton.anchor = GridBagConstraints.EAST;
        gbc_startButton.weightx = 1.0;
        gbc_startButton.insets = new Insets(5, 0, 10, 5);
        gbc_startButton.gridx = 0;
        gbc_startButton.gridy = 3;
        progressPanel.add(startButton, gbc_startButton);

        stopButton = new JButton(unscramble(""));
        stopButton.addActionListener(new HideDialogActionListener(this));

        GridBagConstraints gbc_stopButton = new GridBagConstraints();
        gbc_stopButton.insets = new Insets(5, 0, 10, 5);
        gbc_stopButton.gridx = 1;
        gbc_stopButton.gridy = 3;
        progressPanel.add(stopButton, gbc_stopButton);

        // Range 1 to 100; advanceProgress cycles the value through it and stopProgress sets it to
        // 100.
        getProgressBar().setMinimum(1);
        getProgressBar().setMaximum(100);
        getStatusLabel().setText("");

        helpButton = new JButton(unscramble(""));

        GridBagConstraints gbc_helpButton = new GridBagConstraints();
        gbc_helpButton.insets = new Insets(5, 0, 10, 10);
        gbc_helpButton.gridx = 2;
        gbc_helpButton.gridy = 3;
        progressPanel.add(helpButton, gbc_helpButton);

        getProgressBar().setVisible(false);

        StudioApplication.assignHelpTopicID(getHelpButton(),
                unscramble(""));

        getHelpButton().addActionListener(StudioApplication.createHelpEventListener());
        radioGroup.add(autoRadio);
        radioGroup.add(manualRadio);
        // setSelected does not fire action events, so refreshControls is not called here; this
        // matters because tableSelectionPanel stays null until setObjects.
        autoRadio.setSelected(true);

        // Each construction with the settings flag on flips the shared static controlFlag, so two
        // such dialogs leave it at its earlier value.
        if (DataEditorSettings.flagEnabled) {
            MaskingWizardPage.controlFlag = 
                    !MaskingWizardPage.controlFlag; 

        }       
        

    }
            
    /**
     * Auto mode enables the table selection, and manual mode enables the path label, field and
     * browse button. Requires setObjects to have run, since tableSelectionPanel is null before
     * that.
     */
    protected void refreshControls() {
        tableSelectionPanel.setTableEnabled(getAutoRadio().isSelected());
        getPathField().setEnabled(
                getManualRadio().isSelected());
        getBrowseButton().setEnabled(
                getManualRadio().isSelected());
        getPathLabel().setEnabled(
                getManualRadio().isSelected());
    }
    
    /**
     * Opens in the studio data-tasks folder with getFileFilter as both the choosable and the
     * active filter. Only an approved choice replaces the path text, so cancelling keeps the
     * previous path.
     */
    protected void browseForFile() {		
        JFileChooser chooser = new JFileChooser(Folders.get(Folders.STUDIO_DATA_TASKS));
        chooser.addChoosableFileFilter(getFileFilter());
        chooser.setFileFilter(getFileFilter());
        int retVal = chooser.showOpenDialog(StudioApplication.getCurrentFrame());

        if (retVal == JFileChooser.APPROVE_OPTION) {
            File fTask = chooser.getSelectedFile();
            getPathField().setText(fTask.getAbsolutePath());
        }
    }    

    protected void stopTimer() {
        progressTimer.stop();
    }

    /**
     * Cycles the bar without showing it full: from 99 the next step equals the maximum of 100 and
     * is replaced by 0.
     */
    protected void advanceProgress() {

            int newValue = getProgressBar().getValue();
            ++newValue;

            if (newValue == getProgressBar().getMaximum()) {
                newValue = 0;
            }

            getProgressBar().setValue(newValue);            
    }

    protected void hideDialog() {
        setVisible(false);
    }

    /**
     * Disables start and stop before the worker thread starts, and returns at once without waiting
     * for the run.
     */
    protected void startRun() {
        if (validateInput()) {
            getStartButton().setEnabled(false);
            getStopButton().setEnabled(false);
            Thread thread = new Thread(new StartRunTask(this));
            thread.start();
        }
    }

    /**
     * Requires a non-empty array, since the generator is bound to the accessor of objects[0]. The
     * defaults go into the context before setContext. setupPanels comes last because it places
     * panels taken from the prepared generator.
     */
    public void setObjects(DatabaseObject[] objects) {
        this.objects = objects;
        pageContext.setProperty(MaskingDataPageContext.DEFAULTS,
                new MaskingGeneratorDefaults());
        generatorPanel.setContext(pageContext);
        generatorPanel.bindAccessor(objects[0].getAccessor());
        generatorPanel.notifyBeforeDisplay();
        setupPanels(objects);
    }

    /**
     * Builds the table selection from the collected items and selects its default entries. It then
     * places the generator's sequence and range panels and the selection content, and syncs
     * control enablement with the current radio choice.
     */
    private void setupPanels(DatabaseObject[] objects) {
        Vector tableItems = new Vector();
        collectTables(objects, tableItems);
        this.tableSelectionPanel = new TableSelectionDialog(tableItems);
        this.tableSelectionPanel.selectDefault();
        getTopPanel().add(this.generatorPanel.getSequencePanel(),
                unscramble(""));
        getBottomPanel().add(generatorPanel.getRangePanel(),
                unscramble(""));
        getRootPanel().add(this.tableSelectionPanel.getContentPane(),
                unscramble(""));        
        refreshControls();
    }

    /**
     * Each non-system object becomes a MaskingDataConfig with a random-digit id, whose secondary
     * node wraps the object. For three objects where one is a system object, two items are added,
     * in input order.
     */
    protected void collectTables(DatabaseObject[] objects,
            Vector<DataItem> items) {

        for (int i = 0; i < objects.length; i++) {
            if (!ServerStudioUtils.isSystemObject(objects[i])) {
                DataItem di = new MaskingDataConfig(DataItem.randomDigits(),
                5);
                di.setSecondaryNode(new SourceRef(objects[i]));
                items.add(di);
            }

        }
    }

    /**
     * Filters the currently selected objects; the flag set by NodeFilter must be true, or the run
     * is rejected below.
     */
    private void resolveNodes() {

        try {
            BooleanHolder flag = new BooleanHolder();
            
            StudioNode[] refinedNodes = NodeFilter.
                    filterNodes(getSelectedObjects(), flag, 
                    4);
            SSLogger.getLogger(this).
                    debug(new StringBuffer(
                    unscramble("")).
                    append(flag.isFlag())
                    .toString()); 
            boolean fSelectNewItem = flag.isFlag();

            if (!fSelectNewItem) {
                throw new ReferenceAnalyzerException(
                        unscramble(""));
            }
            
            for (int i = 0; 
                    i < refinedNodes.length; 
                    i++) {

                
                SSLogger.getLogger(this).
                        debug(new StringBuffer(
                        unscramble("")).
                        append(refinedNodes[i]).
                        toString());                
                // Refined node i overwrites objects[i]; entries past refinedNodes.length keep
                // their earlier values, and each node must be a DatabaseObject for the cast.
                objects[i] = (DatabaseObject)refinedNodes[i];
            }
            
        } catch (DataManagerException de) {
        } catch (Exception e) {
            // A DataManagerException ends resolution with no message. Any other exception,
            // including the ReferenceAnalyzerException thrown above, is printed and shown in an
            // error dialog.
            e.printStackTrace();
            NarrowOptionPane.showErrorDialog(this, e.getMessage());
        }
    }

    private boolean validateInput() {
        Vector tableItems = getTableItems();

        return true;
    }

    public MaskingGeneratorDefaults getDefaults() {
        return this.generatorPanel.getDefaults();
    }

    public boolean isConfirmed() {
        return this.confirmed;
    }

    public HashMap getTablesMetaData() {
        return tablesMetaData;
    }

    /**
     * Loads metadata for all objects in one accessor call; the local array shadows the field,
     * hence this.tablesMetaData for the map. A later entry with the same table key replaces an
     * earlier one. On SQLException or FunctionNotSupportedException, the map keeps whatever was
     * added before the failure.
     */
    private void loadTablesMetaData() {
        
        TETableMetaData[] tablesMetaData = null;

        try {
            tablesMetaData = this.objects[0].getAccessor().getTablesMetaData(this.objects);
            for (int i = 0; i < tablesMetaData.length; i++) {
                this.tablesMetaData.put(tablesMetaData[i].getTable(), tablesMetaData[i]);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (FunctionNotSupportedException ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Notifies the finish listener before hiding, with event id 0 and this dialog as source, then
     * marks the dialog as not confirmed.
     */
    private void closeDialog() {
        if (this.finishListener != null) {
            this.finishListener.actionPerformed(
                    new ActionEvent(
                    this, 0, ""));
        }
        this.confirmed = false;
        this.setVisible(false);   
    }

    protected JProgressBar getProgressBar() {
        return progressBar;
    }

    protected JLabel getStatusLabel() {
        return statusLabel;
    }

    protected JButton getStartButton() {
        return startButton;
    }

    protected JButton getStopButton() {
        return stopButton;
    }

    protected JButton getHelpButton() {
        return helpButton;
    }

    /**
     * Maps each selected DataItem back to the database object behind its secondary node, keeping
     * selection order; no selection gives an empty array.
     */
    public DatabaseObject[] getSelectedObjects() {
        List items = new ArrayList();
        Vector tableItems = getTableItems();
        for (int i = 0; i < tableItems.size();
                i++) {
            DataItem di =
                    (DataItem)tableItems.get(i);
            items.add(di.getSecondaryNode().
                    getDatabaseObject());
        }
        return (DatabaseObject[])items.toArray(new 
                DatabaseObject[items.size()]);
    }

    public Vector getTableItems() {
        return this.tableSelectionPanel.getSelectedEntries();
    }

    /**
     * Unlike stopTimer, this also fills the bar to its maximum of 100.
     */
    public void stopProgress() {
        progressTimer.stop();
        getProgressBar().setValue(getProgressBar().getMaximum());
    }

    public JPanel getBottomPanel() {
        return bottomPanel;
    }

    public JPanel getTopPanel() {
        return topPanel;
    }

    protected JPanel getRootPanel() {
        return rootPanel;
    }

    protected JTabbedPane getTabbedPane() {
        return null;
    }

    /**
     * Passes the value to the generator page as its total number of rows.
     */
    public void setSeed(long seed) {
        generatorPanel.setTotalNumberOfRows(seed);
    }

    public ExtensionFileFilter getFileFilter() {
        return fileFilter;
    }

    public JRadioButton getAutoRadio() {
        return autoRadio;
    }

    protected void setAutoRadio(JRadioButton autoRadio) {
        this.autoRadio = autoRadio;
    }

    public JRadioButton getManualRadio() {
        return manualRadio;
    }

    protected void setManualRadio(JRadioButton manualRadio) {
        this.manualRadio = manualRadio;
    }

    public void setFileFilter(ExtensionFileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }

    protected JTextField getPathField() {
        return pathField;
    }

    protected void setPathField(JTextField pathField) {
        this.pathField = pathField;
    }

    protected JButton getBrowseButton() {
        return browseButton;
    }

    /**
     * Built from the path text, so it reflects only the last approved browse choice.
     */
    public File getSelectedFile() {
        return new File(getPathField().getText());
    }

    protected JLabel getPathLabel() {
        return pathLabel;
    }

    /**
     * Order matters: the timer starts first so progress moves during the slower calls, and
     * resolveNodes replaces objects before loadTablesMetaData reads them.
     */
    static void prepareRun(MaskingTaskDialog instance) {
        instance.progressTimer.start();
        instance.resolveNodes();
        instance.loadTablesMetaData();
    }

    /**
     * Static entry point that closes the given dialog through closeDialog, firing the finish
     * listener first.
     */
    static void requestClose(MaskingTaskDialog instance) {
        instance.closeDialog();
    }

    /**
     * Same XOR scheme as the column model but with its own five keys, and applying it twice
     * returns the input. For example, index 9 uses key 50 because 9 % 5 is 4.
     */
    private static String unscramble(String string) {
        char[] chars = string.toCharArray();
        int ctr = 0;
        int total = chars.length;

        // each character is XOR-ed with a five-step rolling key
        while (ctr < total) {
            int key;
            switch (ctr % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[ctr] ^= key;
            ++ctr;
        }

        return new String(chars);
    }
}
