/*
 * Binds one row of the data manager's table either to a database object or to an SQL script, using
 * profile, database and object selectors plus a script editor. valueChanged first commits any
 * edits to the row that was current through checkSelection, then makes the newly selected row
 * current and loads its primary or secondary reference through setCurrentObjectRef and
 * setDatabaseObject. Those calls rebuild the controls in a fixed order: session and accessor,
 * database list, object categories, then the name field. All handlers share session, accessor,
 * currentObject, lastObjectName and currentRow, and findObject and chooseNode turn a typed or
 * picked name into currentObject before checkSelection writes it into the row. setManager must run
 * before the page is shown, because nearly every method reads the manager.
 */
package com.alvino.datamanager.wizard;

import com.alvino.common.Folders;
import com.alvino.dataeditor.InformixDataEditorModule;
import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.DataStageSettings;
import com.alvino.datamanager.SourceRef;
import com.alvino.datamanager.XmlDatabaseObject;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.workspace.ObjectSelectorOption;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.InformixObjectFactory;
import com.alvino.ifxstudio.informix.InformixSession;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.InformixStudioNodeFilter;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The WizardPage hooks (validateData, performAction, notifyBeforeDisplay) all lead into
 * checkSelection or valueChanged. valueChanged, the ListSelectionListener method, is also called
 * directly with a null event to reload the selected row.
 */
public class ObjectSelectPage extends JPanel implements WizardPage, ListSelectionListener
{
    /**
     * Re-entrancy guard for valueChanged. It is set while that method changes combos and row
     * references, so that selection events raised during the update are ignored instead of
     * starting a nested reload.
     */
    boolean updating = false;

    /**
     * Object categories shown in objectCombo, filled by loadObjectOptions for type codes 1, 4 and
     * 12 in that order. setDatabaseObject and resetRowTarget pick an entry by index, so the order
     * here must match theirs. The entries stay null until an accessor exists.
     */
    ObjectSelectorOption[] selectorOptions = new ObjectSelectorOption[3];

    private static final String emptyText = "";
    private static final String emptyHint = "";

    /**
     * Owning wizard window. It supplies the table, the data page, the mode and connection checks,
     * so it must be set through setManager before any handler or display hook runs.
     */
    protected DataManagerWindow manager;

    /**
     * Last source reference.
     */
    SourceRef currentRef;

    /**
     * Selected database object.
     */
    DatabaseObject currentObject;

    /**
     * Current database session.
     */
    DatabaseSession session;

    /**
     * Current database accessor.
     */
    DatabaseAccessor accessor;

    /**
     * Target reference.
     */
    SourceRef targetRef;

    /**
     * The table row this page edits. valueChanged sets it and allowToGoBack clears it. While it is
     * null, setDatabaseObject only records the object, and checkSelection and setScript return
     * without doing anything.
     */
    DataItem currentRow = null;

    /**
     * Page variant given at construction. With 1 the object panel is always shown and the row's
     * secondary reference is edited; otherwise the primary reference is edited. The
     * create/existing radio buttons are visible only with 2.
     */
    int pageMode;

    int rowHeight = 86;
    JLabel profileLabel = new JLabel();
    JComboBox profileCombo = new JComboBox();
    JLabel databaseLabel = new JLabel();
    JComboBox databaseCombo = new JComboBox();
    JLabel objectLabel = new JLabel();
    JComboBox objectCombo = new JComboBox();
    JButton validateButton = new JButton();
    JButton createButton = new JButton();
    JButton dropButton = new JButton();
    /**
     * Name the user last confirmed, either from a picked node or from the current object.
     * findObject compares the name field with it to decide whether currentObject can be kept
     * without a new search.
     */
    String lastObjectName = "";
    JLabel listLabel = new JLabel();
    JPanel selectorPanel = new JPanel();
    JPanel objectPanel = new JPanel();
    /**
     * List shown inside selectorPanel by chooseNode's modal dialog. It is reloaded with the
     * candidate nodes each time the dialog opens.
     */
    JList objectList = new JList();
    JScrollPane listScroll = new JScrollPane();
    JRadioButton createRadio = new JRadioButton();
    JRadioButton existingRadio = new JRadioButton();
    public JButton switchDatabaseButton = new JButton();
    public JButton findButton = new JButton();
    ButtonGroup radioGroup = new ButtonGroup();
    GridBagConstraints constraints;
    GridBagLayout layout = new GridBagLayout();
    JPanel mainPanel = new JPanel();
    protected JLabel summaryLabel = new JLabel();
    GridBagLayout mainLayout = new GridBagLayout();
    BorderLayout pageLayout = new BorderLayout();
    JPanel radioPanel = new JPanel();
    GridBagLayout objectPanelLayout = new GridBagLayout();
    Border raisedBorder = ServerStudioUtils.createRaisedBevelBorder();
    Border loweredBorder = ServerStudioUtils.createLoweredBevelBorder();
    JLabel spacerLabel = new JLabel();
    JPanel listPanel = new JPanel();
    JLabel listHeaderLabel = new JLabel();
    GridBagLayout listPanelLayout = new GridBagLayout();
    JButton validateScriptButton = new JButton();
    JButton loadScriptButton = new JButton();
    JPanel nameEntryPanel = new JPanel();
    /**
     * Script editor for create mode. Its text is stored in the row's subNodeText option and
     * prepared against the row's database by setScript.
     */
    TextEditor scriptEditor = ConfigurationManager.createTextEditor(xorDecode(""));
    JComponent scriptScroll = ConfigurationManager.makeScrollableEditor(scriptEditor);
    GridBagLayout radioLayout = new GridBagLayout();
    GridBagLayout nameLayout = new GridBagLayout();
    JLabel nameLabel = new JLabel();
    /**
     * Read-only field; setEditable(false) in initComponents keeps the user from typing into it.
     */
    GrayOutTextField ownerField = new GrayOutTextField();
    JLabel objectNameLabel = new JLabel();
    JTextField objectNameField = new JTextField();
    JButton infoButton = new JButton();

    /**
     * Construct the panel
     */
    public ObjectSelectPage(int pageMode)
    {
        // pageMode is stored before initComponents because the layout insets and the radio
        // visibility depend on it.
        this.pageMode = pageMode;
        // Any exception during setup is printed and swallowed, so the constructor still returns a
        // panel, possibly only partly built.
        try
        {
            initComponents();
            updateButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets database object of this panel.
     */
    public void setDatabaseObject(DatabaseObject dbo)
    {
        // The object is recorded even when no row is current, so that later calls see it.
        currentObject = dbo;
        // Without a current row there is nothing to synchronise the controls with, so the combos
        // are left untouched.
        if (currentRow == null) {
            return;
        }

        DatabaseObject currentDatabaseObject = dbo;
        DataItem row = currentRow;

        // A null object, or a connection that cannot be established, puts the page into a
        // disconnected state: session and accessor are cleared, the combos are emptied or reset,
        // and the editor shows the script stored in the row options.
        if (currentDatabaseObject == null || (!manager.ensureConnected(currentDatabaseObject.getAccessor())))
        {
            session = null;
            accessor = null;

            databaseCombo.removeAllItems();

            // Selects the same decoded entry that loadProfiles inserts at index 0 when there is no
            // session, so no real profile appears chosen.
            profileCombo.setSelectedItem(xorDecode(""));

            objectCombo.removeAllItems();
            if (row != null)
            {
                scriptEditor.setText(row.getOptions().getString(DataStageSettings.subNodeText));
            }
            else
            {
                scriptEditor.setText("");
            }

            // With session now null, updateButtons disables every selector and action button.
            updateButtons();

            return;
        }

        // Session and accessor come from the object's own accessor, so the database list and
        // object categories below are loaded from that connection.
        session = currentDatabaseObject.getAccessor().getSession();
        accessor = currentDatabaseObject.getAccessor();

        // loadDatabases reads session, and loadObjectOptions reads accessor, so both fields must
        // be assigned first.
        loadDatabases();

        profileCombo.setSelectedItem(getSessionProfileName(session));

        String databaseName = currentDatabaseObject.getDatabase();

        databaseCombo.setSelectedItem(databaseName);

        // loadObjectOptions ends with onObjectSelected, which clears currentObject. That is why
        // currentObject is assigned again further down, after each call that can clear it.
        loadObjectOptions();

        // Selecting index 0 can fire the combo's action listener. The following onObjectSelected
        // call, made with currentObject already cleared, fills the name field from the first
        // category's default object.
        objectCombo.setSelectedIndex(0);

        onObjectSelected(null);

        // Restores the object that the previous onObjectSelected call set to null.
        currentObject = currentDatabaseObject;
        accessor = currentObject.getAccessor();

        // Script-based objects are shown in create mode: the create radio is selected and the
        // editor shows the script text stored in the row options.
        if (currentDatabaseObject instanceof XmlDatabaseObject)
        {
            createRadio.setSelected(true);

            if (row != null)
            {
                scriptEditor.setText(row.getOptions().getString(DataStageSettings.subNodeText));
            }
            else
            {
                scriptEditor.setText("");
            }

            updatePanelVisibility();
            updateButtons();
            return;
        }

        // Maps the object's type code to a category: 1 picks selectorOptions[0], 4 picks
        // selectorOptions[1], and any other code picks selectorOptions[2]. For example, type 4
        // selects the entry built for code 4 in loadObjectOptions.
        int objectType = currentDatabaseObject.getType();

        ObjectSelectorOption objectOption = null;
        if (objectType == 1)
        {
            objectOption = selectorOptions[0];
        }
        else if (objectType == 4)
        {
            objectOption = selectorOptions[1];
        }
        else
        {
            objectOption = selectorOptions[2];
        }

        objectCombo.setSelectedItem(objectOption);

        // Restored before onObjectSelected so that the name field and lastObjectName take this
        // object's name, not the category's default.
        currentObject = currentDatabaseObject;

        onObjectSelected(null);

        // onObjectSelected has cleared currentObject again; this puts the selected object back as
        // the page's current object.
        currentObject = currentDatabaseObject;

        existingRadio.setSelected(true);

        updatePanelVisibility();
        updateButtons();
    }

    /**
     * Sets a source reference.
     */
    public void setCurrentObjectRef(SourceRef ref)
    {
        // The ref's value is cast to DatabaseObject, so any non-null ref passed here must wrap
        // one. A null ref takes the disconnected path of setDatabaseObject.
        currentRef = ref;

        if (currentRef != null)
        {
            setDatabaseObject((DatabaseObject) currentRef.getValue(xorDecode("")));
        }
        else
        {
            setDatabaseObject(null);
        }
    }

    /**
     * Returns GUI component of this panel.
     */
    public Component getComponent()
    {
        return this;
    }

    /**
     * Sets related wizard manager.
     */
    public void setManager(DataManagerWindow manager)
    {
        this.manager = manager;
    }

    /**
     * Return hint text for this page.
     */
    public String getHintText()
    {
        // The hint depends only on the manager's mode: mode 1 has one text, every other mode
        // shares the second.
        if (manager.mode == 1)
        {
            return xorDecode("");
        }

        return xorDecode("");
    }

    /**
     * Validates data provided in this panel.
     */
    public void validateData() throws Exception
    {
        // The selection is written into the row first, so the table checks that follow see the
        // user's latest choice. Errors from checkSelection propagate and stop validation.
        checkSelection();

        // The table check flag is chosen from pageMode: 2 uses 1 and 1 uses 2. Any other pageMode
        // skips this step.
        if (pageMode == 2)
            manager.table.validate(1);
        else if (pageMode == 1)
            manager.table.validate(2);

        // The extra check with flag 32 runs only in object edit mode, that is manager mode 3 on
        // pageMode 1.
        if (!isObjectEditMode())
        {
            return;
        }
        manager.table.validate(32);
    }

    /**
     * Selection errors are shown to the user but do not stop the step: manager.onPage is called
     * either way.
     */
    public void performAction() throws Exception
    {
        try
        {
            checkSelection();
        }
        catch (Exception error)
        {
            NarrowOptionPane.showErrorDialog(manager.getFrame(), error.getMessage());
        }

        manager.onPage(this);
    }

    /**
     * Performs actions before this page is displayed.
     */
    public void notifyBeforeDisplay()
    {
        // While this page is shown, the table can be neither edited nor reordered.
        if (manager.tab != null)
        {
            manager.tab.setEditable(false);
            manager.tab.setReorderable(false);
        }

        // The validate button is hidden on pageMode 2. The info button appears only in object edit
        // mode, and creating new script rows is disabled in manager mode 3.
        validateButton.setVisible(pageMode != 2);

        infoButton.setVisible((manager.mode == 3) && (pageMode == 1));
        createRadio.setEnabled(manager.mode != 3);

        manager.getDataPage().exportButton.setEnabled(false);
        manager.getDataPage().moveButton.setEnabled(true);
        manager.getDataPage().addButton.setEnabled(true);

        // The radio buttons are visible only on pageMode 2. On pageMode 1 updatePanelVisibility
        // shows the object panel whatever radio is selected.
        boolean swapVisible = pageMode == 2;

        existingRadio.setVisible(swapVisible);
        createRadio.setVisible(swapVisible);

        // Row options are refreshed before valueChanged so that the summary and the row loaded
        // into the controls show the current object names.
        refreshRowStates();
        updatePanelVisibility();

        // Reloads the table's selected row into the page as if the user had just selected it.
        valueChanged(null);
    }

    /**
     * Updates row info.
     */
    protected void updateRowInfo(int rowIndex)
    {
        // Builds the summary line. The row number is one-based: view index 0 in a table of 5 rows
        // yields 1 and 5 as the two numbers.
        StringBuffer info = new StringBuffer(xorDecode("") + (rowIndex + 1) + xorDecode("") + manager.table.getRowCount() + "");

        DataItem rowLabel = manager.table.getRow(rowIndex);
        SourceRef selectedNode = rowLabel.getPrimaryNode();

        // The primary node is described by its wrapped value: a DatabaseObject by its string form,
        // a File by its bare name without the directory.
        if (selectedNode != null)
        {
            Object wrapped = rowLabel.getPrimaryNode().getValue(xorDecode(""));

            info.append(xorDecode(""));

            if (wrapped instanceof DatabaseObject)
                info.append(wrapped);
            else if (wrapped instanceof File)
                info.append(((File) wrapped).getName());
            else if (wrapped instanceof XmlDatabaseObject)
                info.append(xorDecode(""));
        }

        selectedNode = rowLabel.getSecondaryNode();

        // Without a secondary node, a fixed text is appended and the label is updated at once.
        if (selectedNode == null)
        {
            info.append(xorDecode(""));

            summaryLabel.setText(info.toString());
            return;
        }

        Object wrapped = rowLabel.getSecondaryNode().getValue(xorDecode(""));

        info.append(xorDecode(""));

        // A DatabaseObject target is appended by its string form. A File target is appended by its
        // name, and any other value adds nothing after the separator.
        if (wrapped instanceof DatabaseObject)
        {
            info.append(wrapped);
            summaryLabel.setText(info.toString());
            return;
        }

        if (wrapped instanceof File)
            info.append(((File)wrapped).getName());

        summaryLabel.setText(info.toString());
    }

    /**
     * Shows either the object selection panel or the script panel.
     */
    private void updatePanelVisibility()
    {
        // pageMode 1 always shows the object panel. Otherwise the existing radio decides between
        // the object panel and the script panel.
        if (pageMode == 1 || existingRadio.isSelected())
        {
            if (listPanel.isVisible())
            {
                listPanel.setVisible(false);
            }

            // Layout is redone only when visibility actually changes, so repeated calls leave the
            // panels as they are.
            if (!objectPanel.isVisible())
            {
                objectPanel.setVisible(true);
                objectPanel.doLayout();
                mainPanel.doLayout();
            }

            return;
        }

        if (objectPanel.isVisible())
        {
            objectPanel.setVisible(false);
        }

        // Showing the script panel also moves focus to the editor so the user can type the script
        // straight away.
        if (!listPanel.isVisible())
        {
            listPanel.setVisible(true);
            scriptScroll.requestFocus();
            mainPanel.doLayout();
        }
    }

    public Object getPageProperty(String key)
    {
        return null;
    }

    public void setRelativePages(WizardPage[] pages)
    {
    }

    public ImageIcon getIcon()
    {
        return null;
    }

    /**
     * Returns the list of action buttons.
     */
    public String[] getButtonNames()
    {
        return null;
    }

    /**
     * Determines when a given action button should
     * be visible.
     */
    public boolean shouldBeVisible(JButton button)
    {
        return true;
    }

    public void allowToGoBack() throws Exception
    {
        // Dropping the current row turns checkSelection and setScript into no-ops until
        // valueChanged selects a row again.
        currentRow = null;
    }

    private void initComponents() throws Exception
    {
        // Fields and buttons are 21 pixels high unless the platform uses large fonts, in which
        // case the GUIDefaults field height is used.
        int defaultHeight = 21;

        if (GUIDefaults.isWindowsLargeFont())
        {
            defaultHeight = GUIDefaults.getFieldHeight();
        }

        profileLabel.setText(xorDecode(""));
        nameEntryPanel.setLayout(nameLayout);
        setLayout(pageLayout);
        databaseLabel.setText(xorDecode(""));
        summaryLabel.setText(xorDecode(""));
        mainPanel.setLayout(mainLayout);
        switchDatabaseButton.setMaximumSize(new Dimension(80, defaultHeight));
        switchDatabaseButton.setMinimumSize(new Dimension(80, defaultHeight));
        switchDatabaseButton.setPreferredSize(new Dimension(80, defaultHeight));
        findButton.setMaximumSize(new Dimension(80, defaultHeight));
        findButton.setMinimumSize(new Dimension(80, defaultHeight));
        findButton.setPreferredSize(new Dimension(80, defaultHeight));
        objectPanel.setMinimumSize(new Dimension(20, 90));
        objectPanel.setPreferredSize(new Dimension(100, 90));
        objectPanel.setLayout(objectPanelLayout);
        profileCombo.setMinimumSize(new Dimension(261, defaultHeight));
        profileCombo.setPreferredSize(new Dimension(261, defaultHeight));
        profileCombo.setBackground(UIManager.getColor(xorDecode("")));
        databaseCombo.setMaximumSize(new Dimension(32767, defaultHeight));
        databaseCombo.setMinimumSize(new Dimension(261, defaultHeight));
        databaseCombo.setPreferredSize(new Dimension(261, defaultHeight));
        databaseCombo.setBackground(UIManager.getColor(xorDecode("")));
        radioPanel.setLayout(radioLayout);

        spacerLabel.setText(" ");
        listHeaderLabel.setText(xorDecode(""));
        listPanel.setLayout(listPanelLayout);

        validateScriptButton.setText(xorDecode(""));
        // Listeners are attached only here, during construction. Calling initComponents twice
        // would register each listener twice and handle every event twice.
        validateScriptButton.addActionListener(new FirstStepListener(this ));
        loadScriptButton.setText(xorDecode(""));
        loadScriptButton.addActionListener(new SixthStepListener(this ));

        scriptScroll.setPreferredSize(new Dimension(3, 40));
        scriptScroll.setMinimumSize(new Dimension(22, 40));
        objectCombo.setMinimumSize(new Dimension(195, defaultHeight));
        objectCombo.setPreferredSize(new Dimension(195, defaultHeight));
        nameLabel.setText(xorDecode(""));
        ownerField.setEditable(false);
        ownerField.setMinimumSize(new Dimension(195, defaultHeight));
        ownerField.setPreferredSize(new Dimension(195, defaultHeight));
        objectNameLabel.setText(xorDecode(""));
        infoButton.setMargin(new Insets(0, 8, 0, 8));
        infoButton.setText(xorDecode(""));
        infoButton.addActionListener(new PanelActionListenerL(this ));
        radioGroup.add(existingRadio);
        radioGroup.add(createRadio);
        objectLabel.setText(xorDecode(""));
        validateButton.setEnabled(false);
        validateButton.setMargin(new Insets(0, 8, 0, 8));
        validateButton.setText(xorDecode(""));
        objectList.setCellRenderer(new ObjectListCellRenderer());
        objectCombo.setRenderer(new ObjectListCellRenderer());
        objectCombo.setBackground(UIManager.getColor(xorDecode("")));
        databaseCombo.setEnabled(false);
        objectCombo.setEnabled(false);
        createRadio.setText(xorDecode(""));
        createRadio.addActionListener(new PanelActionListenerG(this ));
        existingRadio.setSelected(true);

        existingRadio.setText(xorDecode(""));
        existingRadio.addActionListener(new PanelActionListenerH(this ));
        switchDatabaseButton.setMargin(new Insets(0, 8, 0, 8));

        switchDatabaseButton.setText(xorDecode(""));
        switchDatabaseButton.addActionListener(new PanelActionListenerI(this ));
        findButton.setText(xorDecode(""));
        findButton.addMouseListener(new EditorMouseListener(this ));
        findButton.setMargin(new Insets(0, 8, 0, 8));

        listScroll.getViewport().add(objectList);

        validateButton.addActionListener(new PanelActionListenerD(this ));

        createButton.setEnabled(false);
        createButton.setMargin(new Insets(0, 8, 0, 8));
        createButton.setText(xorDecode(""));
        createButton.addActionListener(new PanelActionListenerC(this ));

        dropButton.setEnabled(false);
        dropButton.setMargin(new Insets(0, 8, 0, 8));
        dropButton.setText(xorDecode(""));
        dropButton.addActionListener(new SecondStepListener(this ));
        // Profiles are loaded before the profile combo gets its listener, so filling the model and
        // selecting an entry cannot start a connection.
        loadProfiles();
        profileCombo.addActionListener(new ThirdStepListener(this ));
        databaseCombo.addActionListener(new FourthStepListener(this ));
        objectCombo.addActionListener(new FifthStepListener(this ));
        // Default constraints use a left inset of 10. pageMode 2 switches to a left inset of 121
        // and a right inset of 5.
        constraints = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 35), 0, 0);

        if (pageMode == 2)
        {
            constraints = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 121, 0, 5), 0, 0);
        }

        int objectNameRow = pageMode != 1 ? 3 : 4;

        add(mainPanel, xorDecode(""));

        nameEntryPanel.add(nameLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 7, 0, 33), 0, 0));
        nameEntryPanel.add(ownerField, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        mainPanel.add(profileLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 8), 0, 0));
        mainPanel.add(databaseLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 8), 0, 0));

        mainPanel.add(profileCombo, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

        mainPanel.add(databaseCombo, new GridBagConstraints(1, 2, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 18), 0, 0));
        // The summary spans all four columns of row 0 and stretches horizontally with the window.
        mainPanel.add(summaryLabel, new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 10, 0), 0, 0));

        // The object panel (row 4) and the script panel (row 5) both have vertical weight 1.0.
        // updatePanelVisibility keeps only one of them visible, so that one takes the free space.
        mainPanel.add(objectPanel, new GridBagConstraints(0, 4, 4, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 4, 4, 4), 0, 0));
        objectPanel.add(createButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        objectPanel.add(objectLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        objectPanel.add(objectCombo, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 4), 0, 0));

        objectPanel.add(dropButton, new GridBagConstraints(4, 1, 1, 2, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 4, 0, 4), 0, 0));
        objectPanel.add(validateButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        objectPanel.add(spacerLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        objectPanel.add(objectNameLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

        objectPanel.add(objectNameField, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
        mainPanel.add(radioPanel, new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 4), 0, 0));
        radioPanel.add(createRadio, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        radioPanel.add(existingRadio, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        mainPanel.add(listPanel, new GridBagConstraints(0, 5, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 4, 4), 0, 0));

        listPanel.add(listHeaderLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
        listPanel.add(scriptScroll, new GridBagConstraints(0, 1, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 4, 2, 4), 0, 0));

        listPanel.add(validateScriptButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        listPanel.add(loadScriptButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        mainPanel.add(infoButton, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        selectorPanel.setLayout(objectPanelLayout);
        // selectorPanel is not added to the page. chooseNode shows it inside a modal dialog.
        selectorPanel.add(listLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
        selectorPanel.add(listScroll, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
        summaryLabel.setFont(summaryLabel.getFont().deriveFont(Font.BOLD));
    }

    /**
     * Only direct JTextField children are switched on or off. Nested containers and other
     * component types are left unchanged.
     */
    void setChildrenEnabled(JComponent parent, boolean enabled)
    {
        for (int i = 0; i < parent.getComponentCount(); i += 1)
        {
            Component child = parent.getComponent(i);

            if (child instanceof JTextField)
                ((JTextField)child).setEnabled(enabled);
        }
    }

    void loadProfiles()
    {
        // If the profile manager returns null, the combo keeps whatever model it had.
        LoginProfile[] profiles = ProfileManager.getAllProfiles();

        if (profiles == null)
        {
            return;
        }

        DefaultComboBoxModel model = new DefaultComboBoxModel();

        for (int i = 0, n = profiles.length; i < n; i += 1)
        {
            model.addElement(profiles[i].getProfileName());
        }

        profileCombo.setModel(model);

        // With a session, its profile name is selected. Without one, a decoded entry is inserted
        // at index 0 and selected, and onProfileChanged ignores that same entry.
        if (session != null)
        {
            profileCombo.setSelectedItem(getSessionProfileName(session));
        }
        else
        {
            model.insertElementAt(xorDecode(""), 0);
            profileCombo.setSelectedItem(xorDecode(""));
        }
    }

    /**
     * Prefers the session's LoginProfile. Sessions without one fall back to the PROFILE_NAME
     * property. Requires a non-null session.
     */
    String getSessionProfileName(DatabaseSession session)
    {
        if (session.getProfile() != null)
            return session.getProfile().getProfileName();

        return (String)session.getProperty(DatabaseSession.PROFILE_NAME);
    }

    private String getSelectedDatabase()
    {
        return (String)databaseCombo.getSelectedItem();
    }

    /**
     * Requires a non-null session. Without a profile, the session must be an InformixSession to
     * list databases, and if listing fails the list is just the session's current database.
     */
    void loadDatabases()
    {
        String[] databases = null;

        if (session.getProfile() != null)
        {
            databases = session.getProfile().getDatabaseList();
        }
        else
        {
            try
            {
                databases = ((InformixSession)session).getDatabases();
            }
            catch (Exception error)
            {
                error.printStackTrace();
                databases = new String[] {session.getCurrentDatabase() };
            }
        }

        DefaultComboBoxModel model = new DefaultComboBoxModel(databases);

        databaseCombo.setModel(model);
        // A decoded entry is inserted at index 0. In object edit mode it is selected, so the user
        // must pick a database: checkSelection rejects that entry and refreshObjects skips it.
        // Otherwise the session's current database is preselected.
        databaseCombo.insertItemAt(xorDecode(""), 0);

        if (isObjectEditMode())
        {
            databaseCombo.setSelectedItem(xorDecode(""));
        }
        else
        {
            databaseCombo.setSelectedItem(session.getCurrentDatabase());
        }
    }

    void onProfileChanged(ActionEvent e)
    {
        String selectedItem = (String) profileCombo.getSelectedItem();
        // Returns early for a null selection, for the inserted placeholder entry, and for the
        // profile already in use, so selecting the same profile again does not reconnect.
        if (selectedItem == null)
        {
            return;
        }

        if (xorDecode("").equals(selectedItem))
        {
            return;
        }

        if (session != null && selectedItem.equals(getSessionProfileName(session)))
        {
            return;
        }

        // start a new connection
        DatabaseSession newSession = ConnectionManager.connect(selectedItem, session, 97);

        // A null result means no new connection was made; the page then keeps its previous session
        // and controls.
        if (newSession != null)
        {
            session = newSession;

            loadDatabases();

            // The old object belongs to the previous connection, so it is dropped, and a fresh
            // accessor is created from the new session before the object categories are rebuilt.
            currentObject = null;

            accessor = session.createAccessor();
            loadObjectOptions();
            updateButtons();

            // A shallow refresh maps only rows that have no target yet onto the new connection.
            // The name field is cleared afterwards so no name from the old connection remains.
            refreshObjects(accessor, false);

            objectNameField.setText("");
        }
    }

    private boolean isObjectEditMode()
    {
        // True only for manager mode 3 combined with pageMode 1. This gates refreshObjects, the
        // placeholder database selection, the flag-32 validation and the info button.
        return ((manager.mode == 3) && (pageMode == 1));
    }

    void refreshObjects(DatabaseAccessor accessor, boolean deepRefresh)
    {
        // Nothing is done outside object edit mode, or while the placeholder database is selected.
        if (!isObjectEditMode() || xorDecode("").equals(getSelectedDatabase()))
            return;

        ArrayList origin = new ArrayList();

        // First pass: for each row whose primary is a database object, a target with the same
        // type, name and owner is synthesised in the accessor's current database. The secondary
        // node is used as the model when it exists, otherwise the primary node. A shallow refresh
        // skips rows that already have a target.
        for (int i = 0; i < manager.getDataPage().getRowCount(); i += 1)
        {
            DataItem row = manager.getDataPage().getItemAt(i);

            if (!row.getPrimaryNode().isDatabaseObject())
                continue;

            DataStageSettings options = row.getOptions();
            DatabaseObject targetDBO = row.getPrimaryNode().getDatabaseObject();

            if ((row.getSecondaryNode() != null) && (!deepRefresh))
                continue;

            DatabaseObject targetObject = null;

            if (row.getSecondaryNode() == null)
            {
                targetObject = accessor.synthesizeObject(targetDBO.getType(), targetDBO.getName(), targetDBO.getOwner(), accessor.getDatabase());
            }
            else
            {
                DatabaseObject sourceObject = row.getSecondaryNode().getDatabaseObject();

                targetObject = accessor.synthesizeObject(sourceObject.getType(), sourceObject.getName(), sourceObject.getOwner(), accessor.getDatabase());
            }

            origin.add(targetObject);

            // The row's display text becomes the formatted target name. For example, a table with
            // owner and name in database a, refreshed with the accessor in database b, gets a
            // target with the same owner and name in b.
            options.setBoolean(DataStageSettings.sourceName, false);
            options.setString(DataStageSettings.subNodeText, formatObjectName(targetObject));

            row.setSecondaryNode(new SourceRef(targetObject));

            String dataSetName = targetObject.getName();

            // The status text for the row being edited is set later on the event thread through
            // invokeLater.
            if (row.equals(currentRow))
            {
                SwingUtilities.invokeLater(new SetStatusTextTask(this , dataSetName));
            }
        }

        try
        {
            manager.getDataPage();

            DatabaseObject[] objects = (DatabaseObject[])origin.toArray(new DatabaseObject[0]);

            // Second pass: ids are loaded for all synthesised targets at once. A row whose target
            // receives no id loses its target, and a row whose target has an id gets a rebuilt
            // object carrying that id. A SQLException leaves the synthesised targets as they are.
            JobList.loadPropertyIds(objects);

            for (int i = 0; i < manager.getDataPage().getRowCount(); i += 1)
            {
                DataItem row = manager.getDataPage().getItemAt(i);

                Integer id = (Integer)row.getSecondaryNode().getDatabaseObject().getProperty(JobList.idKey);

                DatabaseObject target = row.getSecondaryNode().getDatabaseObject();

                if (id == null)
                {
                    row.setSecondaryNode(null);
                }
                else
                {
                    target = InformixObjectFactory.createObject(target.getType(), target.getAccessor(), target.getOwner(), target.getName(), id.intValue(), null);
                    row.setSecondaryNode(new SourceRef(target));
                }
            }
        }
        catch (SQLException error)
        {
        }

        // Selection errors are ignored here; the table is redrawn either way.
        try
        {
            checkSelection();
        }
        catch (Exception error)
        {
        }

        manager.getDataPage().fireTableChanged();
    }

    void loadObjectOptions()
    {
        // Without an accessor the combo keeps its previous categories.
        if (accessor == null)
            return;

        selectorOptions[0] = ServerStudioUtils.createObjectSelectorOption(1, accessor);

        selectorOptions[1] = ServerStudioUtils.createObjectSelectorOption(4, accessor);

        selectorOptions[2] = ServerStudioUtils.createObjectSelectorOption(12, accessor);
        // The three categories are built in the order 1, 4, 12, matching the index mapping in
        // setDatabaseObject and resetRowTarget. The closing onObjectSelected fills the name field
        // and clears currentObject.
        DefaultComboBoxModel model = new DefaultComboBoxModel(selectorOptions);

        objectCombo.setModel(model);

        onObjectSelected(null);
    }

    void onFindNodes(ActionEvent e)
    {
        ObjectSelectorOption selectedOption = (ObjectSelectorOption)objectCombo.getSelectedItem();

        // Nothing happens if no category is selected, or if an existing accessor cannot be
        // connected.
        if (selectedOption == null)
        {
            return;
        }

        if ((accessor != null) && (!manager.ensureConnected(accessor)))
            return;

        InformixStudioNodeFilter filter = new InformixStudioNodeFilter(selectedOption.getParent());
        selectedOption.getParent();

        // The search over all nodes runs on a new background thread with the filter built from the
        // category's parent, so the event thread is not blocked while nodes load.
        Thread thread = new Thread(new ApplyFilterTask(this , filter));
        thread.start();
    }

    public SourceRef getCurrentObjectRef()
    {
        return currentRef;
    }

    /**
     * Turns the name field into currentObject and currentRef. It throws when no category is
     * selected, when the name is empty, when no node matches, or when the connection cannot be
     * made.
     */
    void findObject() throws Exception
    {
        ObjectSelectorOption selectedOption = (ObjectSelectorOption)objectCombo.getSelectedItem();

        if (selectedOption == null)
            throw new Exception(xorDecode(""));

        String objectName = objectNameField.getText();

        // the name is unchanged and the object lies in another database: keep it
        if ((currentObject != null) && lastObjectName.equals(objectName)
                && !currentObject.getDatabase().equals(((DatabaseObject)selectedOption.getParent()).getDatabase()))
        {
            // The reference is marked with a decoded key set to true, the same flag set after a
            // normal search.
            currentRef = new SourceRef(currentObject);
            currentRef.putBoolean(xorDecode(""), true);

            return;
        }

        if ("".equals(objectName))
            throw new Exception(xorDecode(""));

        Cursor cursor = getCursor();

        // Predefined cursor 3 is AWT's wait cursor. The previous cursor is restored once the
        // search returns.
        setCursor(Cursor.getPredefinedCursor(3));

        StudioNode parent = selectedOption.getParent();
        if (parent instanceof DatabaseObject)
        {
            DatabaseAccessor accessor = ((DatabaseObject)selectedOption.getParent()).getAccessor();

            // A failed connection throws an exception without a message, so callers that show
            // error.getMessage() display an empty text.
            if (!manager.ensureConnected(accessor))
                throw new Exception();
        }

        // perform a simple node search

        StudioNode[] nodes = new InformixStudioNodeFilter(selectedOption.getParent()).getMatchingNodesByName(objectName);

        setCursor(cursor);

        if (nodes == null)
        {
            nodes = new StudioNode[0];
        }

        if (nodes.length == 0)
        {
            throw new Exception(xorDecode(""));
        }

        // Several matches open the chooser dialog in mode 0, which sets currentObject but leaves
        // the name field as typed. For example, three matches let the user pick one, which then
        // becomes currentObject. A single match is taken directly.
        if (nodes.length > 1)
        {
            boolean gotNode = chooseNode(nodes, 0);

            if (!gotNode)
            {
                new Exception();
            }

            lastObjectName = objectName;
        }
        else
        {
            currentObject = (DatabaseObject)nodes[0];
        }

        // assign retrieved object (if any) into the current reference

        currentRef = new SourceRef(currentObject);

        currentRef.putBoolean(xorDecode(""), true);
    }

    void onEditObject(ActionEvent e)
    {
        try
        {
            // Errors from findObject are shown in a dialog and the editor is not opened.
            findObject();
        }
        catch (Exception error)
        {
            NarrowOptionPane.showErrorDialog(manager.getFrame(), error.getMessage());

            return;
        }

        if (currentObject == null)
        {
            NarrowOptionPane.showErrorDialog(manager.getFrame(), xorDecode(""));

            return;
        }

        // Opens the workspace object editor for the resolved object, passing flag 136.
        StudioApplication.getCurrentWorkspace().invokeObjectEditor(currentObject, 136);
    }

    void onCreateObject(ActionEvent e)
    {
        // Needs a live session; without one an error dialog is shown. The object is created with
        // type code 1 in the accessor's current database.
        if (session == null)
        {
            NarrowOptionPane.showErrorDialog(manager.getFrame(), xorDecode(""));

            return;
        }

        session.createDatabaseObject(1, accessor.getDatabase());
    }

    void refreshRowStates()
    {
        // Marks each kind-1 row whose primary is a database object as a named source and stores
        // its formatted name. Null rows, other kinds and non-database references are skipped, and
        // a formatting error is printed without stopping the loop.
        for (int i = 0, n = manager.table.getRowCount(); i < n; i += 1)
        {
            DataItem row = manager.table.getRow(i);

            if (row == null)
            {
                continue;
            }

            if (row.getKind() != 1)
            {
                continue;
            }

            SourceRef ref = row.getPrimaryNode();

            if ((ref == null) || (!ref.isDatabaseObject()))
                continue;

            DataStageSettings options = row.getOptions();

            options.setBoolean(DataStageSettings.sourceName, true);
            try
            {
                options.setString(DataStageSettings.subNodeText, formatObjectName(ref.getDatabaseObject()));
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    void loadNodes(InformixStudioNodeFilter filter)
    {
        Cursor cursor = getCursor();

        // A load error is reported as an information message and then treated as no nodes. An
        // empty result shows a message; otherwise the chooser opens in mode 1.
        setCursor(Cursor.getPredefinedCursor(3));

        StudioNode[] nodes = null;

        try
        {
            nodes = filter.getAllNodeObjects();
        }
        catch (Exception error)
        {
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), xorDecode("") + error.getMessage(), StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
        }

        if (nodes == null)
        {
            nodes = new StudioNode[0];
        }

        if (nodes.length == 0)
        {
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), xorDecode(""), StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
        }
        else
        {
            chooseNode(nodes, 1);
        }

        setCursor(cursor);
    }

    boolean chooseNode(StudioNode[] nodes, int mode)
    {
        // selectorPanel and objectList are reused for every dialog; the list is refilled with the
        // candidate nodes and its first entry preselected.
        selectorPanel.setPreferredSize(new Dimension(250, 200));
        objectList.setListData(nodes);
        listScroll.setPreferredSize(new Dimension(250, 170));
        objectList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        objectList.setSelectedIndex(0);
        objectList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listLabel.setText(xorDecode(""));
        listLabel.setHorizontalAlignment(SwingConstants.LEFT);

        String title = xorDecode("");

        if (mode == 1)
            title = xorDecode("");

        int result = JOptionPane.showOptionDialog(StudioApplication.getCurrentFrame(), selectorPanel, title, JOptionPane.OK_CANCEL_OPTION, -1, null, null, null);

        // Cancel, or no selected entry, returns false and leaves currentObject unchanged. The list
        // elements are cast to DatabaseObject, so every node given here must be one.
        if (result == JOptionPane.CANCEL_OPTION)
        {
            return false;
        }

        int selectedIndex = objectList.getSelectedIndex();

        if (selectedIndex < 0)
        {
            return false;
        }

        currentObject = (DatabaseObject)objectList.getModel().getElementAt(selectedIndex);

        // In mode 1, the picked name is also copied into the name field and lastObjectName, and
        // checkSelection writes it into the row at once, ignoring any error.
        if ((mode == 1) && ((ObjectSelectorOption)objectCombo.getSelectedItem() != null))
        {
            lastObjectName = currentObject.getName();
            objectNameField.setText(currentObject.getName());

            try
            {
                checkSelection();
            }
            catch (Exception error)
            {
            }
        }

        return true;
    }

    void onSwitchDatabase(ActionEvent e)
    {
        // Expects currentRow to be set. The previous database comes from the row label outside
        // object edit mode, or from the target object's database in edit mode.
        DataItem row = currentRow;
        String databaseName = null;

        if (!isObjectEditMode())
        {
            databaseName = row.getLabel();
        }
        else
        {
            SourceRef targetRef = row.getSecondaryNode();

            if (targetRef != null)
                databaseName = row.getSecondaryNode().getDatabaseObject().getDatabase();
        }

        if (!manager.ensureConnected(accessor))
            return;

        if (accessor == null)
            return;

        if (databaseName == null)
            databaseName = "";

        // Nothing is switched when the combo already shows the previous database, or when the
        // placeholder entry is selected.
        if (databaseName.equals(databaseCombo.getSelectedItem()))
            return;

        if (databaseName == null)
            databaseName = accessor.getDatabase();

        try
        {
            String switchedDatabase = (String)databaseCombo.getSelectedItem();
            if (xorDecode("").equals(switchedDatabase))
            {
                return;
            }

            // After the switch, edit mode resets the row's target for the new database; other
            // modes just relabel the row. For example, a row labelled a with b selected ends up
            // labelled b.
            accessor.switchDatabase(switchedDatabase);

            if (isObjectEditMode())
            {
                resetRowTarget(row);
            }
            else
            {
                row.setLabel(switchedDatabase);
            }

            boolean reloadObjects = isObjectEditMode();

            if (!reloadObjects)
            {
                return;
            }

            // Other rows are offered for remapping only in edit mode, with more than one row and
            // an actual change of database; a yes answer (option 0) runs a shallow refresh.
            if (manager.getDataPage().getRowCount() <= 1)
            {
                return;
            }

            if (switchedDatabase.equals(databaseName))
            {
                return;
            }

            if (NarrowOptionPane.showConfirmDialog(null, xorDecode(""), JOptionPane.YES_NO_OPTION) == 0)
            {
                refreshObjects(accessor, false);
            }
        }
        catch (Exception error)
        {
            // On failure the combo goes back to the previous database and the error is shown.
            databaseCombo.setSelectedItem(databaseName);

            NarrowOptionPane.showErrorDialog(getParent(), error.getMessage());
        }
    }

    private void resetRowTarget(DataItem row)
    {
        // Categories are rebuilt for the switched database. The old target's type picks the
        // category (TABLE, VIEW or any other), and its name is put in the name field so the same
        // name can be looked up in the new database.
        loadObjectOptions();

        if (row.getSecondaryNode() != null)
        {
            if (row.getSecondaryNode().getDatabaseObject().getType() == DatabaseObject.TABLE)
            {
                objectCombo.setSelectedItem(selectorOptions[0]);
            }
            else if (row.getSecondaryNode().getDatabaseObject().getType() == DatabaseObject.VIEW)
            {
                objectCombo.setSelectedItem(selectorOptions[1]);
            }
            else
            {
                objectCombo.setSelectedItem(selectorOptions[2]);
            }

            // update name field

            objectNameField.setText(row.getSecondaryNode().getDatabaseObject().getName());
        }

        // Link and target are cleared, so the row has no target until a new object is chosen.
        row.setLink(null);

        row.setSecondaryNode(null);
    }

    void checkSelection() throws Exception
    {
        // Without a row, session or accessor there is nothing to write, and the method returns
        // silently.
        if (currentRow == null)
            return;

        if (session == null)
            return;

        if (accessor == null)
            return;

        DataItem row = currentRow;

        SourceRef referenceObject;

        if (createRadio.isSelected())
        {
            if (row == null)
                return;

            // In create mode, kind-2 rows are not changed, only redrawn.
            if (row.getKind() == 2)
            {
                manager.getDataPage().fireTableChanged();
                return;
            }

            XmlDatabaseObject xmlObject = new XmlDatabaseObject();
            xmlObject.bindAccessor(accessor);

            SourceRef defaultRef = new SourceRef(xmlObject);
            DataStageSettings options = row.getOptions();

            // If the row already holds an equivalent script source with the same text, nothing is
            // rewritten.
            if (defaultRef.isSameSource(row.getPrimaryNode()))
            {
                if (scriptEditor.getText().equals(options.getString(DataStageSettings.subNodeText)))
                {
                    manager.getDataPage().fireTableChanged();
                    return;
                }
            }

            // A new script object bound to the current accessor becomes the primary source. The
            // row is labelled with the selected database, and the script text is stored and then
            // prepared, so preparation errors propagate to the caller.
            row.setPrimaryNode(defaultRef);

            row.setLink(null);

            String databaseName = (String) databaseCombo.getSelectedItem();
            row.setLabel(databaseName);

            xmlObject.setDatabase(databaseName);

            options.setBoolean(DataStageSettings.sourceName, true);
            options.setString(DataStageSettings.subNodeText, scriptEditor.getText());

            setScript(scriptEditor.getText());
            manager.getDataPage().fireTableChanged();
            return;
        }

        if (row == null)
            throw new Exception(xorDecode(""));

        // Existing mode rejects the placeholder database, then resolves the name through
        // findObject.
        if (xorDecode("").equals(getSelectedDatabase()))
            throw new Exception(xorDecode(""));

        findObject();

        // Kind-1 rows compare against their primary reference; all other kinds compare against
        // their secondary reference.
        if (row.getKind() == 1)
        {
            referenceObject = row.getPrimaryNode();
        }
        else
        {
            referenceObject = row.getSecondaryNode();
        }

        // compare selected object
        SourceRef newRef = new SourceRef(currentObject);

        // The row is rewritten only when the chosen object differs, and the label becomes that
        // object's database. Kind 1 replaces the source and drops the target. Kind 2 sets the
        // target. Kind 3 sets the target on pageMode 1, raising an error when it equals the
        // source, and sets the source otherwise.
        if (!newRef.isSameSource(referenceObject))
        {
            row.setLabel(currentObject.getDatabase());

            DataStageSettings options = row.getOptions();

            if (row.getKind() == 1)
            {
                row.setPrimaryNode(newRef);

                row.setSecondaryNode(null);

                options.setBoolean(DataStageSettings.sourceName, false);
                options.setString(DataStageSettings.subNodeText, formatObjectName(currentObject));
            }
            else if (row.getKind() == 2)
            {
                row.setSecondaryNode(newRef);
                options.setBoolean(DataStageSettings.sourceName, false);
                options.setString(DataStageSettings.subNodeText, formatObjectName(currentObject));
            }
            else if ((row.getKind() == 3))
            {
                if (pageMode == 1)
                {
                    row.setSecondaryNode(newRef);

                    if (newRef.isSameSource(row.getPrimaryNode()))
                    {
                        throw new Exception(xorDecode(""));
                    }
                }
                else
                {
                    row.setPrimaryNode(newRef);
                    options.setBoolean(DataStageSettings.sourceName, false);
                    options.setString(DataStageSettings.subNodeText, formatObjectName(currentObject));
                }
            }

            row.setLink(null);
        }

        // The table is redrawn whenever the method gets this far without an exception.
        manager.getDataPage().fireTableChanged();
    }

    /**
     * Builds the display name of a database object.
     */
    String formatObjectName(DatabaseObject ref)
    {
        // Script objects have an empty display name. Others get the decoded prefix, then owner,
        // separator and quoted name when the owner is non-empty; a null or empty owner leaves only
        // prefix and quoted name.
        if (ref instanceof XmlDatabaseObject)
            return "";

        String objectInfo = xorDecode("");

        if ((ref.getOwner() != null) && (ref.getOwner().length() > 0))
        {
            return objectInfo + "" + ref.getOwner() + xorDecode("") + ServerStudioUtils.quotedNames(ref);
        }

        return objectInfo + ServerStudioUtils.quotedNames(ref);
    }

    void onObjectSelected(ActionEvent e)
    {
        ObjectSelectorOption selectedOption = (ObjectSelectorOption)objectCombo.getSelectedItem();
        if (selectedOption == null)
            return;

        // A category whose parent has no filter gets an error dialog; in that case currentObject
        // is not cleared.
        StudioNodeFilter filter = selectedOption.getParent().getFilter();

        if (filter == null)
        {
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), xorDecode(""), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }

        try
        {
            // With a current object, its name fills the field and becomes lastObjectName.
            // Otherwise the category's default object supplies its name, or its caption if it is
            // not a DatabaseObject, and lastObjectName is reset. Exceptions here are ignored.
            StudioNode object = currentObject;
            if (object != null)
            {
                objectNameField.setText(currentObject.getName());
                lastObjectName = currentObject.getName();
            }
            else
            {
                object = selectedOption.getSelectableObject();

                if (object instanceof DatabaseObject)
                {
                    objectNameField.setText(((DatabaseObject) selectedOption.getSelectableObject()).getName());
                }
                else
                {
                    objectNameField.setText(selectedOption.getSelectableObject().getCaption());
                }

                lastObjectName = "";
            }
        } catch (Exception error) {
        }

        // currentObject is always cleared at the end, so callers that want to keep it must assign
        // it again after this call.
        currentObject = null;

        updateButtons();
    }

    void setLabelSizes(JComponent parent, int charNum)
    {
        int defaultHeight = 21;

        if (GUIDefaults.isWindowsLargeFont())
        {
            defaultHeight = GUIDefaults.getFieldHeight();
        }

        Component[] components = parent.getComponents();

        // Widths above 150 are clamped to 61: 200 becomes 61, while 120 stays 120.
        if (charNum > 150)
            charNum = 61;

        if (components == null)
        {
            return;
        }

        // Only the first JLabel found among the direct children is resized before the method
        // returns.
        for (int i = 0; i < components.length; i += 1)
        {
            if (components[i] instanceof JLabel)
            {
                ((JLabel)components[i]).setMinimumSize(new Dimension(charNum, defaultHeight));
                ((JLabel)components[i]).setPreferredSize(new Dimension(charNum, defaultHeight));
                ((JLabel)components[i]).invalidate();
                return;
            }
        }
    }

    void updateButtons()
    {
        ObjectSelectorOption selectedOption = (ObjectSelectorOption)objectCombo.getSelectedItem();

        int objectType = 0;

        if (selectedOption != null)
        {
            // The selected category's default object must be a DatabaseObject; its type code
            // decides whether the create button can be enabled.
            objectType = ((DatabaseObject)selectedOption.getSelectableObject()).getType();
        }

        // Every control needs a session. Object selection, validate and drop also need the
        // existing radio. Create needs type code 1 as well, and the create radio is disabled in
        // manager mode 3.
        createRadio.setEnabled((session != null) && (manager.mode != 3));
        existingRadio.setEnabled(session != null);
        dropButton.setEnabled(existingRadio.isSelected() && (session != null));
        createButton.setEnabled((session != null) && (objectType == 1) && existingRadio.isSelected());
        validateButton.setEnabled(existingRadio.isSelected() && (session != null));
        databaseCombo.setEnabled(session != null);
        objectCombo.setEnabled(existingRadio.isSelected() && (session != null));
        objectNameField.setEnabled(existingRadio.isSelected() && (session != null));
    }

    /**
     * Prepares the script against the database of the current row.
     */
    private void setScript(String script) throws Exception
    {
        // A null or empty script, or no current row, leaves the database untouched.
        if (script == null)
            return;

        if (script.length() == 0)
            return;

        DataItem row = currentRow;

        if (row == null)
            return;

        DatabaseAccessor referenceString;

        // The row's source object supplies the accessor when there is one; otherwise the page's
        // accessor is used. The row label, when present, selects the database before the script is
        // prepared.
        if (row.getPrimaryNode() == null)
        {
            referenceString = accessor;
        }
        else
        {
            Object userObject = row.getPrimaryNode().getValue(xorDecode(""));

            referenceString = ((DatabaseObject)userObject).getAccessor();
        }

        if (row.getLabel() != null)
        {
            referenceString.switchDatabase(row.getLabel());
        }

        if ((referenceString == null) || (!manager.ensureConnected(referenceString)))
            return;

        // Exceptions from prepare propagate: onValidateScript shows them, and checkSelection
        // passes them on to its caller.
        referenceString.prepare(script);
    }

    void onCreateToggled(ActionEvent e)
    {
        // Both radio handlers do the same two steps: swap the visible panel, then re-enable the
        // matching controls.
        updatePanelVisibility();
        updateButtons();
    }

    void onExistingToggled(ActionEvent e)
    {
        updatePanelVisibility();
        updateButtons();
    }

    public void updateUI()
    {
        // JPanel's constructor also calls updateUI, before any manager is set, which is why
        // manager is checked for null.
        super.updateUI();

        if (manager != null)
        {
            manager.refreshComponents(this);
        }
    }

    void onIgnored(ActionEvent e)
    {
    }

    void onMouseAction(MouseEvent e)
    {
    }

    void onComponentAction(ComponentEvent e)
    {
    }

    void onValidateScript(ActionEvent e)
    {
        try
        {
            // The success message appears whenever setScript returns normally, including the cases
            // where it skipped preparation.
            setScript(scriptEditor.getText());
        }
        catch (Exception error)
        {
            NarrowOptionPane.showErrorDialog(manager.getFrame(), error.getMessage());

            return;
        }
        JOptionPane.showMessageDialog(manager.getFrame(), xorDecode(""), StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
    }

    void onLoadScript(ActionEvent e)
    {
        // The chooser starts in the studio scripts folder, or in the remembered folder when one is
        // stored. The first filter added is also the default.
        JFileChooser chooser = new JFileChooser(Folders.get(Folders.STUDIO_DATA_SCRIPTS));

        chooser.setDialogTitle(xorDecode(""));

        ExtensionFileFilter filter = new ExtensionFileFilter(xorDecode(""), xorDecode(""));

        chooser.addChoosableFileFilter(filter);

        chooser.addChoosableFileFilter(new ExtensionFileFilter(xorDecode(""), xorDecode("")));

        chooser.setFileFilter(filter);

        String projectDirName = InformixDataEditorModule.unloadPath.getString();

        if ((projectDirName != null) && (projectDirName.length() > 0))
        {
            chooser.setCurrentDirectory(new File(projectDirName));
        }

        if (chooser.showOpenDialog(StudioApplication.getCurrentFrame()) != JFileChooser.APPROVE_OPTION)
            return;

        File file = chooser.getSelectedFile();

        // The chosen folder is remembered even if reading the file fails.
        InformixDataEditorModule.unloadPath.setValue(chooser.getCurrentDirectory().getAbsolutePath());

        try
        {
            // The loaded text only replaces the editor content; it reaches the row at the next
            // checkSelection.
            String script = ServerStudioUtils.readString(file);
            scriptEditor.setText(script);
        }
        catch (Exception error)
        {
            NarrowOptionPane.showErrorDialog(manager.getFrame(), xorDecode("") + error.getMessage());

            return;
        }
    }

    public void valueChanged(ListSelectionEvent e)
    {
        if (updating)
            return;

        try
        {
            updating = true;

            // A negative view index means no row is selected, and the page is left as it is.
            int selectedRowIndex = manager.getDataPage().getSelectedViewIndex();

            if (selectedRowIndex < 0)
            {
                return;
            }

            updateRowInfo(selectedRowIndex);

            // This runs while currentRow still points at the previous row, so pending edits are
            // written into that row before the page moves on.
            try
            {
                checkSelection();
            }
            catch (Exception error)
            {
                NarrowOptionPane.showErrorDialog(manager.getFrame(), error.getMessage());
            }

            DataItem rowLabel = manager.table.getRow(selectedRowIndex);

            currentRow = rowLabel;

            // pageMode 1 edits the target (secondary) reference; the other modes edit the source
            // (primary) reference.
            if (pageMode != 1)
            {
                setCurrentObjectRef(rowLabel.getPrimaryNode());
                return;
            }

            setCurrentObjectRef(rowLabel.getSecondaryNode());
        } finally {
            // The guard is cleared even on an early return or an exception.
            updating = false;
        }
    }

    void onRefreshObjects(ActionEvent e)
    {
        // A deep refresh also re-targets rows that already have a target.
        refreshObjects(accessor, true);
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5. For example,
     * position 7 uses the third key. XOR undoes itself, so the same function also encodes, and an
     * empty input returns an empty string.
     */
    private static String xorDecode(String text)
    {
        char[] chars = text.toCharArray();
        int length = chars.length;
        int i = 0;

        while (i < length) {
            int key;

            switch (i % 5)
            {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 61;
                    break;
            }

            // The keys are below 128, so only the low bits of each character change.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }

        return new String(chars);
    }
}
