/*
 * Swing wizard page that chooses where the currently selected ConfigRow of the owning
 * ConnectionWizard gets its data. The source is either a database object found by name or by
 * browsing, or a free-text script typed or loaded into an editor. When the owner's row selection
 * changes, valueChanged first saves the previous row with saveData. It then makes the newly
 * selected row current and calls setSource, which calls setDatabaseObject to reconnect and refill
 * the profile, database, object-kind, rule and model combos. The fields session, accessor,
 * databaseObject and lastName are shared by every handler. setWizard must run before any method
 * that touches owner. The separate listener classes receive this page and reach its private state
 * through the static accessors at the end of the class.
 */
package com.alvino.hpl.wizard;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.workspace.ObjectSelectorOption;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.AALabel;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.InformixStudioNodeFilter;
import com.alvino.ifxstudio.util.LoginProfileComboBox;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.ifxstudio.dbtools.ConfigRow;
import com.alvino.ifxstudio.dbtools.DbObject;
import com.alvino.ifxstudio.dbtools.InformixDataEditorModule;
import com.alvino.ifxstudio.dbtools.SelectedItem;
import com.alvino.hpl.explorer.DatabaseContext;
import com.alvino.hpl.model.Catalog;
import com.alvino.hpl.model.DbRecord;
import com.alvino.hpl.model.ModelRepository;
import com.alvino.hpl.model.StoredItem;
import com.alvino.hpl.ui.ColumnTable;
import com.alvino.hpl.ui.DatabaseComboBox;
import com.alvino.hpl.ui.TextComboEditor;
import com.alvino.hpl.ui.CatalogComboEditor;
import com.alvino.hpl.ui.ValueItemCellRenderer;
import com.alvino.hpl.ui.WrappedItemCellRenderer;
import com.alvino.hpl.wizard.util.PairCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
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
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as a ListSelectionListener through valueChanged, which notifyBeforeDisplay also calls
 * directly with a null event to reload the selected row.
 */
public class SourcePage
    extends JPanel
    implements WizardPage, ListSelectionListener
{
    /**
     * Set to true only while valueChanged reloads the page, and reset in a finally block so an
     * exception cannot leave it set.
     */
    private boolean suppressEvents = false;
    /**
     * refreshObjectTypes fills the three slots from the current accessor with kinds 1, 4 and 12.
     * applySelection then picks a slot by object type: 0 for TABLE, 1 for VIEW, 2 for any other
     * type. The slots stay null until an accessor exists.
     */
    private ObjectSelectorOption[] objectOptions = new ObjectSelectorOption[3];
    private ConnectionWizard owner;
    private SelectedItem selectedItem;
    private DatabaseObject databaseObject;
    private DatabaseSession session;
    private DatabaseAccessor accessor;
    SelectedItem sourceHolder;
    /**
     * The row being edited. Only valueChanged assigns it, and saveData does nothing while it is
     * null.
     */
    private ConfigRow currentModel = null;
    private int mode;
    /**
     * The name text that resolveSelection last resolved. A different text in nameTextField, or a
     * null databaseObject, forces a fresh lookup by name.
     */
    private String lastName = "";
    LoginProfileComboBox profileCombo = new LoginProfileComboBox();
    DatabaseComboBox databaseCombo = new DatabaseComboBox();
    JLabel objectLabel = new JLabel();
    JComboBox objectCombo = new JComboBox();
    JButton browseButton = new JButton();
    JButton editButton = new JButton();
    JButton createButton = new JButton();
    JLabel titleLabel = new JLabel();
    JPanel pickerPanel = new JPanel();
    JPanel singlePanel = new JPanel();
    JScrollPane mainScroll = new JScrollPane();
    JList nodeList = new JList();
    JScrollPane nodeScroll = new JScrollPane();
    JRadioButton scriptRadio = new JRadioButton();
    JRadioButton objectRadio = new JRadioButton();
    ButtonGroup modeGroup = new ButtonGroup();
    GridBagLayout panelLayout = new GridBagLayout();
    JPanel innerPanel = new JPanel();
    AALabel headerLabel = new AALabel();
    GridBagLayout innerLayout = new GridBagLayout();
    BorderLayout rootLayout = new BorderLayout();
    JPanel cardPanel = new JPanel();
    GridBagLayout secondLayout = new GridBagLayout();
    private JLabel spacerLabel = new JLabel();
    private JPanel advancedPanel = new JPanel();
    private GridBagLayout advancedLayout = new GridBagLayout();
    private JButton primaryButton = new JButton();
    private JButton secondaryButton = new JButton(decodeText(""));
    private JPanel scriptPanel = new JPanel();
    private TextEditor scriptEditor = ConfigurationManager.createTextEditor(decodeText(""));
    private JComponent scriptScroll = ConfigurationManager.makeScrollableEditor(scriptEditor);
    private GridBagLayout cardLayout = new GridBagLayout();
    private GridBagLayout scriptLayout = new GridBagLayout();
    private JLabel nameLabel = new JLabel();
    private GrayOutTextField readOnlyField = new GrayOutTextField();
    private JTextField textField;
    JPanel bottomPanel;
    JButton filePickerButton = new JButton(decodeText(""));
    JButton loadScriptButton = new JButton(decodeText(""));
    JButton testScriptButton = new JButton();
    ColumnTable nodeTable = new ColumnTable(true);
    public final static String EMPTY_TEXT_A = "";
    public final static String EMPTY_TEXT_B = "";
    public final static String EMPTY_TEXT_C = "";
    public final PairCellRenderer validationHelper = new PairCellRenderer();
    /**
     * saveData calls stopEditing on nodeTable through this object, so a cell still being edited is
     * committed before the row is read.
     */
    private SelectorDialogs editorState = new SelectorDialogs();
    JComboBox modelCombo = new JComboBox();
    JComboBox ruleCombo = new JComboBox();
    /**
     * Kept in a field so that populateCombos can detach and reattach the same instance around
     * replacing modelCombo's model.
     */
    private ActionListener comboListener;
    JLabel comboLabel = new JLabel(decodeText(""));
    JLabel hintLabel = new JLabel();
    JLabel ruleLabel = new JLabel();
    JLabel pageLabel = new JLabel();
    JLabel valueLabel = new JLabel(decodeText(""));
    JTextField nameTextField = new JTextField();
    JRadioButton trueRadio = new JRadioButton();
    JRadioButton falseRadio = new JRadioButton((String)null, null, true);
    private JPanel mainPanel = new JPanel();
    private JPanel optionsPanel = new JPanel();
    private ButtonGroup optionsGroup = new ButtonGroup();
    private JPanel connectionPanel = new JPanel();
    private JPanel rulesPanel = new JPanel();
    private JPanel advancedButtonsPanel = new JPanel();
    private JPanel ruleRowPanel = new JPanel();
    private GridBagLayout buttonLayout = new GridBagLayout();
    private JPanel radioRowPanel = new JPanel();
    private ButtonGroup radioGroup = new ButtonGroup();

    int fieldHeight = GUIDefaults.getFieldHeight();
    float fontScale = GUIDefaults.getFontScaleFactor();
    private DocumentListener documentListener = new ScriptDocumentListener(this);
    /**
     * Reentrancy guard for onProfileChanged. Connecting and resetting the combos fires
     * profile-combo events again, and those are ignored while this is true.
     */
    private boolean connecting;

    /**
     * mode value 2 selects the wide layout (see isWideMode), which changes the border titles and
     * keeps modelCombo visible. Any exception while building the page is printed and not rethrown,
     * so the page can be left partly built.
     */
    public SourcePage(int mode)
    {
        this.mode = mode;
        try
        {
            initComponents();
            addListeners();
            updateButtons();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Runs after initComponents, because the combos and buttons must already exist. Each listener
     * object gets this page and calls back into its package-private handlers.
     */
    private void addListeners()
    {
        ruleCombo.setRenderer(new WrappedItemCellRenderer());
        ruleCombo.setEditor(new CatalogComboEditor());
        ruleCombo.setEditable(true);
        modelCombo.setRenderer(new ValueItemCellRenderer());
        modelCombo.setEditor(new TextComboEditor());
        falseRadio.addActionListener(new FalseRadioListener(this));
        trueRadio.addActionListener(new TrueRadioListener(this));
        comboListener = new ObjectSelectorListener(this);
        modelCombo.addActionListener(comboListener);
        ruleCombo.addActionListener(new RuleComboListener(this));
        filePickerButton.addActionListener(new FilePickerListener(this));
        loadScriptButton.addActionListener(new LoadScriptListener(this));
        testScriptButton.addActionListener(new TestScriptListener(this));
    }

    /**
     * Enables or disables the wizard and every row in its table together. Listener classes reach
     * it through setEnabledFor.
     */
    private void applyEnabled(boolean b)
    {
        owner.setEnabled(b);
        ConfigRow[] arrs = owner.table.getRows();
        for(int i = 0; i < arrs.length; i++)
            arrs[i].setEnabled(b);
    }

    private ConfigRow getCurrentRow() { return currentModel;}

    /**
     * Main reload path for the current row. It first loads the script editor from the row's record
     * notes, then takes one of three branches. A null object clears the connection widgets and
     * either only refills the combos or rebuilds from the row's stored database context. A
     * non-null object is used only if ensureConnected accepts its accessor. Otherwise the widgets
     * are cleared in the same way.
     */
    public void setDatabaseObject(DatabaseObject o)
    {
        databaseObject = o;
        final ConfigRow m = getCurrentRow();
        if(m != null)
        {
            // The row's value is stored under the key built by decodeText and cast to DbRecord.
            // When there is no record, the editor is emptied.
            DbRecord r = (DbRecord)m.getValue(decodeText(""));
            scriptEditor.setText(r != null ? r.getNotes() : "");
        }
        else
        {
            scriptEditor.setText("");
        }
        if(o == null)
        {
            session = null;
            accessor = null;
            databaseCombo.removeAllItems();
            profileCombo.setSelectedItem(decodeText(""));
            objectCombo.removeAllItems();
            updateButtons();
            // A row with no stored context has nothing to reconnect to. Only the rule and model
            // combos are refilled, and updateButtons has already disabled the widgets because
            // session is null.
            if(m.getDatabaseContext() == null)
            {
                populateCombos(m);
                return;
            }
            session = m.getDatabaseContext().getSession();
            accessor = m.getDatabaseContext().getAccessor();
            refreshDatabases();
            profileCombo.setSelectedItem(getProfileName(session));
            // A database name saved on the row takes precedence over the accessor's current
            // database.
            String databaseName = getCurrentRow().getDatabaseName() == null ? accessor.getDatabase() : getCurrentRow().getDatabaseName();
            databaseCombo.setSelectedItem(databaseName);
            refreshObjectTypes();
            // Selects the first object kind (the table slot) and lets onObjectChanged fill the
            // name field before the row's own selection is applied.
            objectCombo.setSelectedIndex(0);
            onObjectChanged(null);
            populateCombos(m);
            applySelection(m, o);
            refreshVisibility();
            updateButtons();
            return;
        }
        if(!owner.ensureConnected(o.getAccessor()))
        {
            session = null;
            accessor = null;
            databaseCombo.removeAllItems();
            profileCombo.setSelectedItem(decodeText(""));
            objectCombo.removeAllItems();
            updateButtons();
            return;
        }
        session = o.getAccessor().getSession();
        accessor = o.getAccessor();
        // Attaches the session to the row only when the row has no context yet, so an existing
        // context is never replaced here.
        if(m.getDatabaseContext() == null)
            m.setSession(session);
        refreshDatabases();
        profileCombo.setSelectedItem(getProfileName(session));
        String databaseName = o.getDatabase();
        databaseCombo.setSelectedItem(databaseName);
        refreshObjectTypes();
        objectCombo.setSelectedIndex(0);
        onObjectChanged(null);
        // onObjectChanged always clears databaseObject, so the chosen object is stored again after
        // it.
        databaseObject = o;
        accessor = o.getAccessor();
        applySelection(m, o);
        refreshVisibility();
        updateButtons();
        populateCombos(m);
    }


    /**
     * Restores the radio and combo state from the row. Mode-1 rows select the script radio and,
     * when present, put the stored record back into modelCombo and the editor. Mode-0 rows with an
     * object select the matching object-kind slot, fill the name and select the object radio.
     * Finally the true and false radios follow the row's stored item's checked flag.
     */
    private void applySelection(ConfigRow m, DatabaseObject o)
    {
        if(m.getMode() == 1 || m.getMode() == 1)
        {
            scriptRadio.setSelected(true);
            if(m.getMode() == 1)
            {
                DbRecord record = m.getDbRecord();
                if(record != null)
                {
                    modelCombo.setSelectedItem(record);
                    scriptEditor.setText(record.getNotes());
                }
            }
        } else
        if(m.getMode() == 0 && o != null)
        {
            ObjectSelectorOption objectselectoroption;
            if(o.getType() == DatabaseObject.TABLE)
                objectselectoroption = objectOptions[0];
            else
            if(o.getType() == DatabaseObject.VIEW)
                objectselectoroption = objectOptions[1];
            else
                objectselectoroption = objectOptions[2];
            objectCombo.setSelectedItem(objectselectoroption);
            // databaseObject is set before onObjectChanged so that it fills nameTextField from
            // this object. It is set again afterwards because onObjectChanged clears it.
            databaseObject = o;
            onObjectChanged(null);
            databaseObject = o;
            objectRadio.setSelected(true);
        }
        ConfigRow m1 = getCurrentRow();
        StoredItem selecteditem1 = m1.getItem();
        if(m1 != null && selecteditem1 != null)
        {
            // The two radios are mutually exclusive: falseRadio is selected when the item is
            // unchecked, and trueRadio when it is checked.
            falseRadio.setSelected(!selecteditem1.isChecked());
            trueRadio.setSelected(selecteditem1.isChecked());
        }
    }

    /**
     * Binds nodeTable to the row's catalog and resets the page to the table kind with the object
     * radio selected. It then hands the item's OBJECT_KEY property to setDatabaseObject when that
     * property is a DatabaseObject, and null otherwise.
     */
    public void setSource(SelectedItem selecteditem)
    {
        selectedItem = selecteditem;
        ConfigRow m = getCurrentRow();
        nodeTable.setDataModel(m.getCatalog());
        ObjectSelectorOption objectselectoroption = objectOptions[0];
        objectCombo.setSelectedItem(objectselectoroption);
        onObjectChanged(null);
        objectRadio.setSelected(true);
        refreshVisibility();
        if(selectedItem != null && (selectedItem.getProperty(SelectedItem.OBJECT_KEY)) instanceof DatabaseObject)
        {
            DatabaseObject o = (DatabaseObject)selectedItem.getProperty(SelectedItem.OBJECT_KEY);
            setDatabaseObject(o);
        } else
        {
            setDatabaseObject(null);
        }
    }
    
    /**
     * Both combos get two fixed leading entries followed by the repository's entries. For example,
     * three groups give a model of five items, with the groups at indexes 2 to 4. A null
     * repository yields only the two leading entries.
     */
    private void populateCombos(ConfigRow m)
    {
        ModelRepository model = m.getModel();
        Object arrs[] = model != null ? model.getGroups() : new Object[0];
        Object arrs1[] = new Object[arrs.length + 2];
        arrs1[0] = decodeText("");
        arrs1[1] = decodeText("");
        for(int i = 0; i < arrs.length; i++)
            arrs1[i + 2] = arrs[i];
        ruleCombo.setModel(new DefaultComboBoxModel(arrs1));
        // A catalog id of -1 selects one of the two leading entries, depending on the catalog's
        // label. Any other id looks the group up by label and puts the repository's own instance
        // on the row, so that the row and the combo model hold the same object.
        if(m.getCatalog().getId() == -1)
        {
            if(decodeText("").equals(m.getCatalog().getLabel()))
                ruleCombo.setSelectedItem(decodeText(""));
            else
                ruleCombo.setSelectedItem(decodeText(""));
        } else
        {
            Catalog catalog1 = model.findGroup(m.getCatalog().getLabel());
            if(catalog1 != null)
            {
                m.setCatalog(catalog1);
                ruleCombo.setSelectedItem(catalog1);
            }
        }
        // Removing the listener keeps setModel from firing ObjectSelectorListener while the model
        // is being replaced.
        modelCombo.removeActionListener(comboListener);
        Object arrs2[] = model != null ? model.getCategories() : new Object[0];
        Object arrs3[] = new Object[arrs2.length + 2];
        arrs3[0] = decodeText("");
        arrs3[1] = decodeText("");
        for(int j = 0; j < arrs2.length; j++)
            arrs3[j + 2] = arrs2[j];
        modelCombo.setModel(new DefaultComboBoxModel(arrs3));
        modelCombo.addActionListener(comboListener);
        DbRecord record = m.getDbRecord();
        // For mode-1 rows, the record is swapped for the repository category with the same label.
        // The selected item then matches an element of the new model by identity.
        if(record != null && m.getMode() == 1)
        {
            DbRecord r = model.findCategory(record.getLabel());
            if(r != null)
            {
                m.setDbRecord(r);
                record = r;
            }
            modelCombo.setSelectedItem(record);
        } else
        if(m.getMode() == 1 || m.getMode() == 1)
            onOptionChanged(null);
    }

    public Component getComponent()
    {
        return this;
    }

    public void setWizard(ConnectionWizard wizardcontroller)
    {
        owner = wizardcontroller;
    }

    public String getHintText()
    {
        return decodeText("");
    }

    /**
     * Order matters. saveData first commits this page's edits. validateRows then checks script
     * labels, validateAll runs each row's own validate, and finally the owner's table validates
     * with argument 1 in owner mode 2 and 2 otherwise. The first failure propagates to the caller.
     */
    public void validateData()
        throws Exception
    {
        saveData();
        validateRows();
        validateAll();
        if(owner.mode == 2)
            owner.table.validateRows(1);
        else
            owner.table.validateRows(2);
    }


    /**
     * Checks only mode-1 rows, whose record label must not be empty or equal to the string built
     * by decodeText. Any exception in the check is caught, including one from a missing record.
     * The failing row is then removed from the owner's row model, and the message carries the
     * one-based row index, so the third row reports 3.
     */
    private void validateRows() throws Exception
    {

        ConfigRow arrm[] = owner.table.getRows();
        for(int i = 0; i < arrm.length; i++)
        {
            ConfigRow m = arrm[i];
            try
            {
                if(m.getMode() == 1)
                {
                    String label = m.getDbRecord().getLabel();
                    if(decodeText("").equals(label) || "".equals(label))
                        throw new Exception(decodeText(""));
                }
            } catch(Exception ex1)
            {
                owner.getRowModel().removeItem(m);
                throw new Exception(decodeText("") + (i + 1) + 
                    decodeText("") + ex1.getMessage());
            }
        }
    }

    /**
     * An error from saveData is shown only while the owner is enabled. handlePage, commit and
     * refresh run whether or not saving failed.
     */
    public void performAction() throws Exception {
        try
        {
            saveData();
        }
        catch(Exception e) {
            if(owner.isEnabled())
                NarrowOptionPane.showErrorDialog(owner.getFrame(), e.getMessage());
        }
        owner.handlePage(this);
        owner.getRowModel().commit();
        owner.getRowModel().refresh();
    }
    /**
     * The object and script radios are visible only in owner mode 2. Qualified names are pushed
     * into script rows before valueChanged(null) reloads the selected row.
     */
    public void notifyBeforeDisplay()
    {
        boolean flag = owner.mode == 2;
        objectRadio.setVisible(flag);
        scriptRadio.setVisible(flag);
        pushValuesToRows();
        refreshVisibility();
        valueChanged(null);
    }

    /**
     * singlePanel and advancedPanel occupy the same grid cell of connectionPanel, so exactly one
     * of them is shown. Owner mode 1 or a selected object radio shows singlePanel. Otherwise a
     * selected script radio shows advancedPanel. Visibility changes only when the state actually
     * differs, which avoids needless relayouts. In non-wide mode the model combo and its label are
     * hidden, and this method never shows them again.
     */
    private void refreshVisibility()
    {
        if(owner.mode == 1 || objectRadio.isSelected())
        {
            if(advancedPanel.isVisible())
                advancedPanel.setVisible(false);
            if(!singlePanel.isVisible())
            {
                singlePanel.setVisible(true);
                singlePanel.doLayout();
                innerPanel.doLayout();
            }
        } else
        if(owner.mode == 1 || scriptRadio.isSelected())
        {

            if(singlePanel.isVisible())
                singlePanel.setVisible(false);
            if(!advancedPanel.isVisible())
            {
                advancedPanel.setVisible(true);
                scriptScroll.requestFocus();
                innerPanel.doLayout();
            }
        }
        if(!isWideMode())
        {
            modelCombo.setVisible(false);
            comboLabel.setVisible(false);
        }
    }

    public Object getPageProperty(String name)
    {
        return null;
    }

    public void setRelativePages(WizardPage aswizardpage[])
    {
    }

    public ImageIcon getIcon()
    {
        return null;
    }

    public String[] getButtonNames()
    {
        return null;
    }

    /**
     * As a side effect, it hides the page manager's option and shows the next and back buttons. It
     * returns false for a button whose text is empty or equals the string built by decodeText.
     */
    public boolean shouldBeVisible(JButton jbutton)
    {
        if(owner != null && owner.pageManager != null)
        {
            owner.pageManager.setOptionVisible(false);
            owner.getRowModel().nextButton.setVisible(true);
            owner.getRowModel().backButton.setVisible(true);
        }
        return !decodeText("").equals(jbutton.getText()) && !"".equals(jbutton.getText());
    }

    public void allowToGoBack()
        throws Exception
    {
    }

    /**
     * Builds the whole layout. mainPanel stacks the header in row 0, the connection panel in row
     * 2, the true/false options in row 3 and the rules panel in row 4. In the GridBagConstraints,
     * anchor 18 is NORTHWEST, 10 is CENTER, 11 is NORTH and 12 is NORTHEAST. Fill 0 is NONE, 1 is
     * BOTH and 2 is HORIZONTAL.
     */
    private void initComponents() throws Exception
    {
        // Replaces the label created by the field initializer, so it must run before headerLabel
        // is configured and added.
        createHeaderLabel();
        modelCombo.setMinimumSize(new Dimension(100, fieldHeight));
        modelCombo.setPreferredSize(new Dimension(100, fieldHeight));
        ruleLabel.setText(decodeText(""));
        scriptPanel.setLayout(scriptLayout);
        setLayout(rootLayout);
        pageLabel.setText(decodeText(""));
        headerLabel.setOpaque(true);
        headerLabel.setText(decodeText(""));
        innerPanel.setLayout(innerLayout);
        singlePanel.setLayout(secondLayout);
        // The width scales with the font factor. For example, a factor of 1.5 gives (int)(161 ×
        // 1.5) = 241 pixels.
        profileCombo.setMinimumSize(new Dimension((int)(161F * fontScale), fieldHeight));
        profileCombo.setPreferredSize(new Dimension((int)(161F * fontScale), fieldHeight));
        profileCombo.setBackground(UIManager.getColor(decodeText("")));
        databaseCombo.setMaximumSize(new Dimension(32767, fieldHeight));
        databaseCombo.setMinimumSize(new Dimension((int)(161F * fontScale), fieldHeight));
        databaseCombo.setPreferredSize(new Dimension((int)(161F * fontScale), fieldHeight));
        databaseCombo.setBackground(UIManager.getColor(decodeText("")));
        cardPanel.setLayout(cardLayout);
        spacerLabel.setText(" ");
        hintLabel.setText(decodeText(""));
        advancedPanel.setLayout(advancedLayout);
        primaryButton.setMargin(new Insets(0, 4, 0, 4));
        primaryButton.setText(decodeText(""));
        primaryButton.addActionListener(new PrimaryButtonListener(this));
        secondaryButton.setMargin(new Insets(0, 4, 0, 4));
        secondaryButton.setText(decodeText(""));
        secondaryButton.addActionListener(new SecondaryButtonListener(this));
        scriptScroll.setPreferredSize(new Dimension(3, 40));
        scriptScroll.setMinimumSize(new Dimension(22, 40));
        objectCombo.setMinimumSize(new Dimension(195, fieldHeight));
        objectCombo.setPreferredSize(new Dimension(195, fieldHeight));
        nameLabel.setText(decodeText(""));
        readOnlyField.setEditable(false);
        readOnlyField.setMinimumSize(new Dimension(195, fieldHeight));
        readOnlyField.setPreferredSize(new Dimension(195, fieldHeight));
        loadScriptButton.setMargin(new Insets(0, 4, 0, 4));
        testScriptButton.setMargin(new Insets(0, 4, 0, 4));
        modeGroup.add(objectRadio);
        modeGroup.add(scriptRadio);
        objectLabel.setText(decodeText(""));
        browseButton.setEnabled(false);
        browseButton.setMargin(new Insets(0, 8, 0, 8));
        browseButton.setText(decodeText(""));
        nodeList.setCellRenderer(new ObjectListCellRenderer());
        objectCombo.setRenderer(new ObjectListCellRenderer());
        objectCombo.setBackground(UIManager.getColor(decodeText("")));
        databaseCombo.setEnabled(false);
        objectCombo.setEnabled(false);
        scriptRadio.setText(decodeText(""));
        scriptRadio.addActionListener(new ScriptRadioListener(this));
        objectRadio.setSelected(true);
        objectRadio.setText(decodeText(""));
        objectRadio.addActionListener(new ObjectRadioListener(this));
        nodeScroll.getViewport().add(nodeList);
        browseButton.addActionListener(new BrowseListener(this));
        editButton.setEnabled(false);
        editButton.setMargin(new Insets(0, 8, 0, 8));
        editButton.setText(decodeText(""));
        editButton.addActionListener(new EditListener(this));
        createButton.setEnabled(false);
        createButton.setMargin(new Insets(0, 8, 0, 8));
        createButton.setText(decodeText(""));
        createButton.addActionListener(new CreateListener(this));
        // Profiles are loaded before the profile listener is attached, so the initial selection
        // cannot trigger a connection.
        loadProfiles();
        profileCombo.addActionListener(new ProfileComboListener(this));
        databaseCombo.addActionListener(new DatabaseComboListener(this));
        objectCombo.addActionListener(new ObjectComboListener(this));
        mainPanel.setLayout(new GridBagLayout());
        mainPanel.add(
            headerLabel,
            new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0D,
				0.0D,
				18,
				0,
				new Insets(5, 10, 0, 0),
				0,
				0));
        // FlowLayout alignment 0 is LEFT, and the two zeros remove the horizontal and vertical
        // gaps.
        optionsPanel.setLayout(new FlowLayout(0, 0, 0));
        trueRadio.setText(decodeText(""));
        falseRadio.setText(decodeText(""));
        optionsGroup.add(trueRadio);
        optionsGroup.add(falseRadio);
        optionsPanel.add(new JLabel(decodeText("")));
        optionsPanel.add(falseRadio);
        optionsPanel.add(trueRadio);
        connectionPanel.setLayout(new GridBagLayout());
        TitledBorder titledborder;
        if(isWideMode())
            titledborder = BorderFactory.createTitledBorder(decodeText(""));
        else
            titledborder = BorderFactory.createTitledBorder(decodeText(""));
        connectionPanel.setBorder(titledborder);
        JPanel jpanel = new JPanel(new FlowLayout(0));
        connectionPanel.add(
            jpanel,
            new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
        jpanel.add(new JLabel(decodeText("")));
        jpanel.add(profileCombo);
        jpanel.add(new JLabel(decodeText("")));
        jpanel.add(databaseCombo);
        radioRowPanel.setLayout(new FlowLayout(0));
        connectionPanel.add(
            radioRowPanel,
            new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
        radioRowPanel.add(objectRadio);
        radioRowPanel.add(scriptRadio);
        radioGroup.add(objectRadio);
        radioGroup.add(scriptRadio);
        JPanel jpanel1 = new JPanel(new FlowLayout(0));
        jpanel1.add(comboLabel);
        jpanel1.add(modelCombo);
        // The sizes are copied from objectLabel and objectCombo so the model row lines up with the
        // object row. This relies on objectCombo's preferred size having been set to 195 above.
        comboLabel.setPreferredSize(new Dimension(objectLabel.getPreferredSize()));
        modelCombo.setPreferredSize(new Dimension(objectCombo.getPreferredSize()));
        connectionPanel.add(
            jpanel1,
            new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(0, 0, 0, 0), 0, 0));
        singlePanel.add(
            objectLabel,
            new GridBagConstraints(
				0,
				1,
				1,
				1,
				0.0D,
				0.0D,
				18,
				0,
				new Insets(5, 5, 0, 5),
				0,
				0));
        singlePanel.add(
            objectCombo,
            new GridBagConstraints(1, 1, 2, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 0, 0, 4), 0, 0));
        singlePanel.add(
            valueLabel,
            new GridBagConstraints(
				0,
				2,
				1,
				1,
				0.0D,
				0.0D,
				18,
				0,
				new Insets(5, 5, 0, 5),
				0,
				0));
        singlePanel.add(
            nameTextField,
            new GridBagConstraints(1, 2, 2, 1, 0.0D, 0.0D, 18, 2, new Insets(5, 0, 0, 4), 0, 0));
        nameTextField.getDocument().addDocumentListener(documentListener);
        singlePanel.add(
            createButton,
            new GridBagConstraints(4, 2, 1, 1, 1.0D, 0.0D, 18, 0, new Insets(5, 4, 0, 4), 0, 0));
        singlePanel.add(
            editButton,
            new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(5, 0, 5, 0), 0, 0));
        singlePanel.add(
            browseButton,
            new GridBagConstraints(2, 3, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 5, 5, 0), 0, 0));
        // singlePanel and advancedPanel (below) share cell (0,3). refreshVisibility keeps only one
        // of them visible, and advancedPanel starts hidden.
        connectionPanel.add(
            singlePanel,
            new GridBagConstraints(0, 3, 1, 1, 1.0D, 0.10000000000000001D, 18, 2, new Insets(0, 0, 0, 0), 0, 0));
        advancedPanel.add(
            new JLabel(decodeText("")),
            new GridBagConstraints(0, 0, 4, 1, 0.0D, 0.0D, 18, 1, new Insets(5, 5, 0, 5), 0, 0));
        advancedPanel.add(
            scriptScroll,
            new GridBagConstraints(
				0,
				1,
				4,
				1,
				1.0D,
				1.0D,
				18,
				1,
				new Insets(5, 5, 5, 5),
				0,
				0));
        advancedButtonsPanel.setLayout(buttonLayout);
        advancedPanel.add(
            advancedButtonsPanel,
            new GridBagConstraints(5, 1, 1, 1, 0.0D, 0.0D, 18, 2, new Insets(0, 0, 0, 0), 0, 0));
        advancedButtonsPanel.add(
            primaryButton,
            new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0D,
				0.0D,
				18,
				2,
				new Insets(5, 5, 0, 5),
				0,
				0));
        advancedButtonsPanel.add(
            secondaryButton,
            new GridBagConstraints(
				0,
				1,
				1,
				1,
				0.0D,
				0.0D,
				18,
				2,
				new Insets(5, 5, 0, 5),
				0,
				0));
        connectionPanel.add(
            advancedPanel,
            new GridBagConstraints(0, 3, 1, 1, 1.0D, 1.0D, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
        advancedPanel.setVisible(false);
        connectionPanel.setMinimumSize(new Dimension(150, 210));
        mainPanel.add(
            connectionPanel,
            new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D, 18, 1, new Insets(5, 5, 0, 0), 0, 0));
        rulesPanel.setLayout(new GridBagLayout());
        TitledBorder titledborder1;
        if(isWideMode())
            titledborder1 = BorderFactory.createTitledBorder(decodeText(""));
        else
            titledborder1 = BorderFactory.createTitledBorder(decodeText(""));
        rulesPanel.setBorder(titledborder1);
        ruleRowPanel.setLayout(new FlowLayout(0));
        ruleRowPanel.add(new JLabel(decodeText("")));
        ruleRowPanel.add(ruleCombo);
        rulesPanel.add(
            ruleRowPanel,
            new GridBagConstraints(0, 1, 7, 1, 5D, 0.0D, 12, 2, new Insets(0, 0, 0, 0), 0, 0));
        rulesPanel.add(
            new JScrollPane(nodeTable),
            new GridBagConstraints(
				0,
				2,
				5,
				2,
				1.0D,
				2D,
				11,
				1,
				new Insets(5, 5, 5, 5),
				0,
				0));
        rulesPanel.add(
            loadScriptButton,
            new GridBagConstraints(
				5,
				2,
				1,
				1,
				0.0D,
				0.0D,
				11,
				2,
				new Insets(5, 0, 0, 5),
				0,
				0));
        testScriptButton.setText(decodeText(""));
        rulesPanel.add(
            testScriptButton,
            new GridBagConstraints(
				5,
				3,
				1,
				1,
				0.0D,
				0.0D,
				11,
				2,
				new Insets(5, 0, 0, 5),
				0,
				0));
        // Gives the three columns character widths of 0, 12 and 20. Auto-resize mode 4 is
        // JTable.AUTO_RESIZE_ALL_COLUMNS.
        ServerStudioUtils.setColumnCharWidths(nodeTable, new int[] {0, 12, 20});
        nodeTable.setAutoResizeMode(4);
        nodeTable.setRowHeight(GUIDefaults.getTableRowHeight(23));
        mainPanel.add(
            optionsPanel,
            new GridBagConstraints(0, 3, 1, 1, 1.0D, 0.0D, 18, 0, new Insets(5, 10, 0, 0), 0, 0));
        mainPanel.add(
            rulesPanel,
            new GridBagConstraints(
				0,
				4,
				1,
				1,
				1.0D,
				1.0D,
				18,
				1,
				new Insets(5, 5, 0, 0),
				0,
				0));
        mainScroll.getViewport().add(mainPanel);
        mainScroll.setBorder(null);
        add(mainScroll);
        // pickerPanel is never added to this page. chooseNode shows it as the message component of
        // an option dialog.
        pickerPanel.setLayout(secondLayout);
        pickerPanel.add(
            titleLabel,
            new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0D,
				0.0D,
				18,
				2,
				new Insets(5, 0, 0, 5),
				0,
				0));
        pickerPanel.add(
            nodeScroll,
            new GridBagConstraints(
				0,
				1,
				1,
				1,
				1.0D,
				1.0D,
				18,
				1,
				new Insets(5, 0, 0, 0),
				0,
				0));
    }

    /**
     * True only when the page was constructed with mode 2. This page mode is separate from the
     * owner's mode field.
     */
    private boolean isWideMode()
    {
        return mode == 2;
    }

    private void createHeaderLabel()
    {
        headerLabel = new AALabel();
        headerLabel.setFont(headerLabel.getFont().deriveFont(1));
    }

    /**
     * Looks only at direct children, so text fields inside nested panels are not affected.
     */
    void setTextFieldsEnabled(JComponent jcomponent, boolean flag)
    {
        for(int i = 0; i < jcomponent.getComponentCount(); i++)
        {
            Component component = jcomponent.getComponent(i);
            if(component instanceof JTextField)
                ((JTextField)component).setEnabled(flag);
        }

    }

    /**
     * Any exception is swallowed, and a null profile list returns without changing anything.
     * Without a session, an extra entry built by decodeText is inserted at index 0 of the new
     * model.
     */
    void loadProfiles()
    {
        try
        {
            LoginProfile profiles[] = ProfileManager.getAllProfiles();
            if(profiles == null)
                return;
            DefaultComboBoxModel defaultcomboboxmodel = new DefaultComboBoxModel();
            for(int i = 0; i < profiles.length; i++)
            {
                LoginProfile profile = profiles[i];
                String profileName = profile.getProfileName();
                defaultcomboboxmodel.addElement(profileName);
            }

            if(session != null)
            {
                String profileName = getProfileName(session);
                profileCombo.setSelectedItem(profileName);
            } else
            {
                defaultcomboboxmodel.insertElementAt(decodeText(""), 0);
                profileCombo.setSelectedItem(decodeText(""));
            }
        }
        catch(Exception ex)
        {
        }
    }

    /**
     * Prefers the name of the session's attached profile and falls back to the session's
     * PROFILE_NAME property. The session must not be null.
     */
    String getProfileName(DatabaseSession databasesession)
    {
        if(databasesession.getProfile() != null)
            return databasesession.getProfile().getProfileName();
        else
            return (String)databasesession.getProperty(DatabaseSession.PROFILE_NAME);
    }

    /**
     * Requires a non-null session and current row. As in setDatabaseObject, a database name saved
     * on the row wins over the session's current database.
     */
    void refreshDatabases()
    {
        databaseCombo.loadDatabases(session);
        String databaseName = getCurrentRow().getDatabaseName() == null ? session.getCurrentDatabase() : getCurrentRow().getDatabaseName();
        databaseCombo.setSelectedItem(databaseName);
    }

    /**
     * Connects with the newly chosen profile, but not when the selection is empty, equals the
     * string built by decodeText, or names the profile already in use. A successful connect
     * replaces the session and accessor, drops the chosen object, and refills the databases,
     * object kinds and the row's combos. A null result keeps the old session. The finally block
     * clears connecting even on the early returns.
     */
    void onProfileChanged(ActionEvent actionevent)
    {
        if(connecting)
            return;
        DatabaseSession databasesession;
        try
        {
            connecting = true;
            LoginProfile loginprofile = (LoginProfile)profileCombo.getSelectedItem();
            if(loginprofile == null)
                return;
            String profileName = loginprofile.getProfileName();
            if(profileName == null)
                return;
            if(decodeText("").equals(profileName))
                return;
            if(session != null && profileName.equals(getProfileName(session)))
                return;
            databasesession = ConnectionManager.connect(profileName, session, 97);
            if(databasesession != null)
            {
                session = databasesession;
                refreshDatabases();
                databaseObject = null;
                accessor = session.createAccessor();
                refreshObjectTypes();
                updateButtons();
                try
                {
                    ConfigRow m = getCurrentRow();
                    m.setSession(session);
                    populateCombos(m);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // When no database context can be obtained for the session, both combos are cleared to
            // no selection.
            if(session != null && DatabaseContext.getOrCreateContextWithDefault(session) == null)
            {
                profileCombo.setSelectedIndex(-1);
                databaseCombo.setSelectedIndex(-1);
            }
        }
        finally
        {
            connecting = false;
        }
    }

    /**
     * Does nothing without an accessor. The new combo model selects its first slot, and
     * onObjectChanged then refreshes the name field for it.
     */
    void refreshObjectTypes()
    {
        if(accessor == null)
            return;
        objectOptions[0] = ServerStudioUtils.createObjectSelectorOption(1, accessor);
        objectOptions[1] = ServerStudioUtils.createObjectSelectorOption(4, accessor);
        objectOptions[2] = ServerStudioUtils.createObjectSelectorOption(12, accessor);
        DefaultComboBoxModel defaultcomboboxmodel = new DefaultComboBoxModel(objectOptions);
        objectCombo.setModel(defaultcomboboxmodel);
        onObjectChanged(null);
    }

    /**
     * The node search runs on a new thread through NodeSearchTask, so the event thread is not
     * blocked. ensureConnected is checked only when an accessor exists.
     */
    void onBrowseNodes(ActionEvent actionevent)
    {
        ObjectSelectorOption objectselectoroption = (ObjectSelectorOption)objectCombo.getSelectedItem();
        if(objectselectoroption == null)
            return;
        if(accessor != null && !owner.ensureConnected(accessor))
        {
            return;
        } else
        {
            InformixStudioNodeFilter informixstudionodefilter = new InformixStudioNodeFilter(objectselectoroption.getParent());
            objectselectoroption.getParent();
            Thread thread = new Thread(new NodeSearchTask(this, informixstudionodefilter));
            thread.start();
            return;
        }
    }

    public SelectedItem getDescriptor()
    {
        return selectedItem;
    }

    /**
     * Turns the name text into databaseObject. When the object is already known and the text is
     * unchanged, the lookup is skipped. Otherwise the name is matched under the selected kind's
     * parent. No match throws, one match is taken directly, and several open chooseNode in mode 0,
     * where cancelling throws an exception with no message. For example, two nodes named the same
     * open the picker. The result is wrapped in a new SelectedItem, and the object's session must
     * yield a database context.
     */
    void resolveSelection() throws Exception
    {
        ObjectSelectorOption objectselectoroption = (ObjectSelectorOption)objectCombo.getSelectedItem();
        if(objectselectoroption == null)
            throw new Exception(decodeText(""));
        String name = nameTextField.getText();
        if(databaseObject == null || !lastName.equals(name))
        {
            if("".equals(name))
                throw new Exception(decodeText(""));
            Cursor cursor = getCursor();
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if(objectselectoroption.getParent() instanceof DatabaseObject)
            {
                DatabaseAccessor databaseaccessor = ((DatabaseObject)objectselectoroption.getParent()).getAccessor();
                if(!owner.ensureConnected(databaseaccessor))
                    throw new Exception();
            }
            InformixStudioNodeFilter informixstudionodefilter = new InformixStudioNodeFilter(objectselectoroption.getParent());
            // The wait cursor covers only the connection check and this lookup. The previous
            // cursor is restored right after.
            StudioNode studionode[] = informixstudionodefilter.getMatchingNodesByName(name);
            setCursor(cursor);
            if(studionode == null)
                studionode = new StudioNode[0];
            if(studionode.length == 0)
                throw new Exception(decodeText(""));
            if(studionode.length > 1)
            {
                if(!chooseNode(studionode, 0))
                    throw new Exception();
                lastName = name;
            } else
            {
                databaseObject = (DatabaseObject)studionode[0];
            }
        }
        selectedItem = new SelectedItem(databaseObject);
        selectedItem.setBooleanProperty(decodeText(""), true);
        if(databaseObject != null && databaseObject.getAccessor() != null)
        {
            DatabaseSession databasesession = databaseObject.getAccessor().getSession();
            if(databasesession != null && DatabaseContext.getOrCreateContextWithDefault(databasesession) == null)
                throw new Exception(decodeText(""));
        }
    }

    /**
     * Any failure in resolveSelection aborts silently. The object editor is opened only when an
     * object was resolved, with flags 0x88.
     */
    void onEdit(ActionEvent actionevent)
    {
        try
        {
            resolveSelection();
        }
        catch(Exception e) {
            return;
        }
        if(databaseObject == null)
        {
            NarrowOptionPane.showErrorDialog(
				owner.getFrame(),
				decodeText(""));
            return;
        }
        else {
            StudioApplication.getCurrentWorkspace().invokeObjectEditor(databaseObject, 0x88);
            return;
        }
    }

    /**
     * Asks the session to create an object of kind 1 in the accessor's current database. Without a
     * session, an error dialog is shown instead.
     */
    void onCreateObject(ActionEvent actionevent)
    {
        if(session == null)
        {
            NarrowOptionPane.showErrorDialog(
				owner.getFrame(),
				decodeText(""));
            return;
        }
        session.createDatabaseObject(1, accessor.getDatabase());
    }

    /**
     * For every mode-1 row whose first reference is a database object, the record's notes are
     * overwritten with that object's qualified name. A failure on one row is printed and the loop
     * continues.
     */
    void pushValuesToRows()
    {
        int i = owner.table.getRowCount();
        for(int j = 0; j < i; j++)
        {
            final ConfigRow m = owner.table.getRow(j);
            if(m != null && m.getMode() == 1)
            {
                SelectedItem selecteditem = m.getFirstRef();
                if(selecteditem != null && selecteditem.isDatabaseObject())
                {
                    DbRecord r = (DbRecord)m.getValue(decodeText(""));
                    try
                    {
                        r.setNotes(getQualifiedName(selecteditem.getDatabaseObject()));
                    } catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * A failure while fetching nodes is reported and treated as no nodes. Message type 1 is
     * JOptionPane.INFORMATION_MESSAGE. With nodes found, the picker opens in browse mode 1.
     */
    void showNodes(InformixStudioNodeFilter informixstudionodefilter)
    {
        Cursor cursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        StudioNode nodes[] = null;
        try
        {
            nodes = informixstudionodefilter.getAllNodeObjects();
        }
        catch(Exception ex)
        {
            JOptionPane.showMessageDialog(
				StudioApplication.getCurrentFrame(),
				decodeText("") + ex.getMessage(),
				StudioApplication.getTitle(),
				1);
        }
        if(nodes == null)
            nodes = new StudioNode[0];
        if(nodes.length == 0)
        {
            JOptionPane.showMessageDialog(
				StudioApplication.getCurrentFrame(),
				decodeText(""),
				StudioApplication.getTitle(),
				1);
        } else
        {
            chooseNode(nodes, 1);
        }
        setCursor(cursor);
    }

    /**
     * Argument i is 0 when called from resolveSelection and 1 when called from showNodes. The
     * dialog uses OK_CANCEL_OPTION (2), and a result of CANCEL_OPTION (2) returns false. In browse
     * mode, the pick also fills nameTextField and lastName and saves at once, ignoring save
     * errors.
     */
    boolean chooseNode(StudioNode nodes[], int i)
    {
        pickerPanel.setPreferredSize(new Dimension(250, 200));
        nodeList.setListData(nodes);
        nodeScroll.setPreferredSize(new Dimension(250, 170));
        nodeList.setSelectionMode(0);
        nodeList.setSelectedIndex(0);
        nodeList.setSelectionMode(0);
        titleLabel.setText(decodeText(""));
        titleLabel.setHorizontalAlignment(2);
        String s = decodeText("");
        if(i == 1)
            s = decodeText("");
        if(JOptionPane.showOptionDialog(
			   StudioApplication.getCurrentFrame(),
			   ((JComponent) (pickerPanel)),
			   s,
			   2,
			   -1,
			   null,
			   null,
			   null) == 2)
            return false;
        int j = nodeList.getSelectedIndex();
        if(j < 0)
            return false;
        databaseObject = (DatabaseObject)nodeList.getModel().getElementAt(j);
        if(i == 1)
        {
            ObjectSelectorOption objectselectoroption = (ObjectSelectorOption)objectCombo.getSelectedItem();
            if(objectselectoroption != null)
            {
                lastName = databaseObject.getName();
                nameTextField.setText(databaseObject.getName());
                try
                {
                    saveData();
                }
                catch(Exception ex) {}
            }
        }
        return true;
    }

    /**
     * Compares the row's stored database name, with null treated as empty, against the combo. Only
     * a difference switches the accessor's database and records the new name on the row. If the
     * switch fails, the combo is reset to the previous name and the error is shown.
     */
    void onDatabaseChanged(ActionEvent actionevent)
    {
        String databaseName = null;
        ConfigRow m = getCurrentRow();
        databaseName = m.getDatabaseName();
        if(!owner.ensureConnected(accessor))
            return;
        if(accessor != null)
        {
            if(databaseName == null)
                databaseName = "";
            if(databaseName.equals(databaseCombo.getSelectedItem()))
                return;
            if(databaseName == null)
                databaseName = accessor.getDatabase();
            try
            {
                String selected = (String)databaseCombo.getSelectedItem();
                accessor.switchDatabase(selected);
                m.setDatabase(selected);
            }
            catch(Exception ex)
            {
                databaseCombo.setSelectedItem(databaseName);
                NarrowOptionPane.showErrorDialog(getParent(), ex.getMessage());
            }
        }
    }

    public void setNavigationEnabled(boolean flag)
    {
    }

    /**
     * Copies the page into the current row and does nothing without a row, session or accessor. In
     * script mode, a mode-1 row drops its mapping model, takes the selected database, and prepares
     * the script on the server, which throws if the script is rejected, before storing it as
     * notes. In object mode, the object is resolved and stored as the row's first reference for
     * mode-1 rows and as the second reference otherwise. The qualified name becomes the notes.
     */
    void saveData() throws Exception {
        editorState.stopEditing(nodeTable);
        if(currentModel == null)
            return;
        if(session == null || accessor == null)
            return;
        final ConfigRow mc = getCurrentRow();
        if(mc == null)
            return;
        if(scriptRadio.isSelected())
        {
            if(mc.getMode() == 1)
            {
                mc.setMappingModel(null);
                mc.setDatabase((String)databaseCombo.getSelectedItem());
                String script = scriptEditor.getText();
                prepareScript(script);
                mc.setDbRecordNotes(script);
            }
        } else
        if(objectRadio.isSelected())
        {
            if(mc == null)
                throw new Exception(decodeText(""));
            resolveSelection();
            SelectedItem selecteditem = new SelectedItem(databaseObject);
            mc.setDatabase(databaseObject.getDatabase());
            if(mc.getMode() == 1)
            {
                // Objects are compared by identity. Choosing a different object than the stored
                // reference, or a reference where there was none, discards the row's mappings.
                if(selecteditem.getDatabaseObject() != (mc.getFirstRef() == null ? null : mc.getFirstRef().getDatabaseObject()))
                    mc.resetMappings();
                mc.setFirstRef(selecteditem);
            } else
            {
                if(selecteditem.getDatabaseObject() != (mc.getSecondRef() == null ? null : mc.getSecondRef().getDatabaseObject()))
                    mc.resetMappings();
                mc.setSecondRef(selecteditem);
            }
            // Rows in any mode other than 0 lose their mappings on every save, even when the
            // object did not change.
            if(mc.getMode() != 0)
                mc.resetMappings();
            mc.setDbRecordNotes(getQualifiedName(databaseObject));
            mc.setMappingModel(null);
        }
        updateButtons();
    }


    /**
     * Runs each row's own validate against the owner's row model items. As in validateRows, the
     * failing row is removed, and its one-based position prefixes the message.
     */
    private void validateAll() throws Exception
    {
        ConfigRow arrm[] = owner.getRowModel().getItems();
        for(int i = 0; i < arrm.length; i++)
        {
            ConfigRow m = arrm[i];
            m.getCatalog();
            try
            {
                m.validate();
            } catch(Exception ex)
            {
                owner.getRowModel().removeItem(arrm[i]);
                throw new Exception(decodeText("") + (i + 1) + 
                    decodeText("") + ex.getMessage());
            }
        }

    }

    /**
     * Returns an empty string for DbObject instances. Otherwise it joins a prefix, the owner if
     * non-empty, a separator and the name, all built by decodeText, or just the prefix and the
     * name when there is no owner.
     */
    String getQualifiedName(DatabaseObject o)
    {
        if(o instanceof DbObject)
            return "";
        String s = decodeText("");
        String s1;
        if(o.getOwner() != null && o.getOwner().length() > 0)
            s1 = s + "" + o.getOwner() + decodeText("") + o.getName();
        else
            s1 = s + o.getName();
        return s1;
    }

    void onObjectChanged(ActionEvent actionevent)
    {
        ObjectSelectorOption objectselectoroption = (ObjectSelectorOption)objectCombo.getSelectedItem();
        if(objectselectoroption == null)
            return;
        // A kind whose parent has no filter cannot be searched, so an error dialog is shown
        // (message type 0, ERROR_MESSAGE) and the name field is left alone.
        if(objectselectoroption.getParent().getFilter() == null)
        {
            JOptionPane.showMessageDialog(this, decodeText(""),
                StudioApplication.getTitle(), 0);
            return;
        }
        try
        {
            if(databaseObject != null)
            {
                nameTextField.setText(databaseObject.getName());
                lastName = databaseObject.getName();
            } else
            {
                if(objectselectoroption.getSelectableObject() instanceof DatabaseObject)
                    nameTextField.setText(((DatabaseObject)objectselectoroption.getSelectableObject()).getName());
                else
                    nameTextField.setText(objectselectoroption.getSelectableObject().getCaption());
                lastName = "";
            }
        }
        catch(Exception ex) {}
        // Always cleared on exit, so the next resolveSelection performs a fresh lookup by name.
        databaseObject = null;
        updateButtons();
    }

    /**
     * Labels get width i and text fields get width j, both at the standard field height. A label
     * width above 150 is replaced by 61. Other component types are untouched.
     */
    void resizeComponents(JComponent jcomponent, int i, int j)
    {
        Component acomponent[] = jcomponent.getComponents();
        if(i > 150)
            i = 61;
        if(acomponent == null)
            return;
        for(int k = 0; k < acomponent.length; k++)
            if(acomponent[k] instanceof JLabel)
            {
                ((JLabel)acomponent[k]).setMinimumSize(new Dimension(i, fieldHeight));
                ((JLabel)acomponent[k]).setPreferredSize(new Dimension(i, fieldHeight));
                ((JLabel)acomponent[k]).invalidate();
            } else
            if(acomponent[k] instanceof JTextField)
            {
                ((JTextField)acomponent[k]).setMinimumSize(new Dimension(j, fieldHeight));
                ((JTextField)acomponent[k]).setPreferredSize(new Dimension(j, fieldHeight));
                ((JTextField)acomponent[k]).invalidate();
            }

    }

    void updateButtons()
    {
        int i = 0;
        try
        {
            // Reads the type of the selected kind's selectable object. Any cast or null failure
            // falls back to 0, which keeps the edit button disabled.
            if((ObjectSelectorOption)objectCombo.getSelectedItem() != null)
                i = ((DatabaseObject)((ObjectSelectorOption)objectCombo.getSelectedItem()).getSelectableObject()).getType();
        } catch(Exception ex)
        {
            i = 0;
        }
        try
        {
            // Every control depends on having a session. Most also require the object radio, and
            // the edit button additionally needs type 1.
            scriptRadio.setEnabled(session != null);
            objectRadio.setEnabled(session != null);
            createButton.setEnabled(objectRadio.isSelected() && session != null);
            editButton.setEnabled(session != null && i == 1 && objectRadio.isSelected());
            browseButton.setEnabled(objectRadio.isSelected() && session != null);
            databaseCombo.setEnabled(session != null);
            objectCombo.setEnabled(objectRadio.isSelected() && session != null);
            nameTextField.setEnabled(objectRadio.isSelected() && session != null);
        }
        catch(Exception ex) { }
    }

    /**
     * Blank scripts and a missing row are ignored. The accessor comes from the row's first
     * referenced object when there is one, and from the page otherwise. It is switched to the
     * row's database before the script is prepared, and any exception from these calls propagates.
     */
    private void prepareScript(String s) throws Exception
    {
        if(s == null || s.length() == 0)
            return;
        ConfigRow m = getCurrentRow();
        if(m == null)
            return;
        DatabaseAccessor databaseaccessor = null;
        if(m.getFirstRef() != null)
            databaseaccessor = ((DatabaseObject)m.getFirstRef().getProperty(SelectedItem.OBJECT_KEY)).getAccessor();
        else
            databaseaccessor = accessor;
        if(m.getDatabaseName() != null)
            databaseaccessor.switchDatabase(m.getDatabaseName());
        if(databaseaccessor != null && owner.ensureConnected(databaseaccessor))
            databaseaccessor.prepare(s);
    }

    void onAction(ActionEvent actionevent)
    {
    }

    void onOptionChanged(ActionEvent actionevent)
    {
        refreshVisibility();
        updateButtons();
    }

    void onModeChanged(ActionEvent actionevent)
    {
        refreshVisibility();
        updateButtons();
    }

    /**
     * Swing calls updateUI during JPanel construction, before setWizard has run, so owner can
     * still be null here.
     */
    public void updateUI()
    {
        super.updateUI();
        if(owner != null)
            owner.updateOtherPages(this);
    }

    void onMouseEntered(MouseEvent mouseevent)
    {
    }

    void onMouseExited(MouseEvent mouseevent)
    {
    }

    /**
     * Prepares the script without saving it. An error is printed and shown in a dialog. Success
     * shows an information message.
     */
    void onTestScript(ActionEvent actionevent)
    {
        try
        {
            prepareScript(scriptEditor.getText());
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            NarrowOptionPane.showErrorDialog(owner.getFrame(), ex.getMessage());
            return;
        }
        JOptionPane.showMessageDialog(
			owner.getFrame(),
			decodeText(""),
			StudioApplication.getTitle(),
			1);
    }

    /**
     * Starts in the studio scripts folder unless a directory is remembered in unloadPath. On
     * APPROVE_OPTION (0), the chosen directory is remembered and the file's text replaces the
     * editor's contents. A read failure is shown in a dialog.
     */
    void onLoadScript(ActionEvent actionevent)
    {
        JFileChooser jfilechooser = new JFileChooser(Folders.get(Folders.STUDIO_DATA_SCRIPTS));
        jfilechooser.setDialogTitle(decodeText(""));
        ExtensionFileFilter extensionfilefilter = new ExtensionFileFilter(
				decodeText(""),
				decodeText(""));
        jfilechooser.addChoosableFileFilter(extensionfilefilter);
        jfilechooser.addChoosableFileFilter(new ExtensionFileFilter(
				decodeText(""),
				decodeText("")));
        jfilechooser.setFileFilter(extensionfilefilter);
        String s = InformixDataEditorModule.unloadPath.getString();
        if(s != null && s.length() > 0)
            jfilechooser.setCurrentDirectory(new File(s));
        if(jfilechooser.showOpenDialog(this) == 0)
        {
            File file = jfilechooser.getSelectedFile();
            InformixDataEditorModule.unloadPath.setValue(jfilechooser.getCurrentDirectory().getAbsolutePath());
            try
            {
                String s1 = ServerStudioUtils.readString(file);
                scriptEditor.setText(s1);
            }
            catch(Exception ex)
            {
                NarrowOptionPane.showErrorDialog(owner.getFrame(), decodeText("")
						+ ex.getMessage());
            }
        }
    }

    private ConfigRow getActiveRow()
    {
        return getCurrentRow();
    }


    /**
     * saveData must run before currentModel changes, so pending edits go to the previously
     * selected row. The header shows the selected view index plus one and the row count; for
     * example, index 0 of 4 rows shows 1 and 4.
     */
    public void valueChanged(ListSelectionEvent listselectionevent)
    {
        try {
            suppressEvents = true;
            try {
                saveData();
            } catch(Exception e) {
                if(owner.isEnabled())
                    NarrowOptionPane.showErrorDialog(null, e.getMessage());
            }
            final ConfigRow model = owner.getRowModel().getSelectedItem();
            currentModel = model;
            if(model == null) {
                return;
            }
            if(owner.mode == 2) {
                setSource(model.getFirstRef());
            } else {
                setSource(model.getSecondRef());
            }
            headerLabel.setText(decodeText("") + (owner.getRowModel().getSelectedViewIndex() + 1) + decodeText("") + owner.getRowModel().getRowCount() + "");
        }
        finally {
            suppressEvents = false;
        }
    }

  // XOR-decodes an obfuscated string literal with a five-character key
  private static String decodeText(final String s)
  {
    final char[] ac = s.toCharArray();
    final int i = ac.length;
    int j = 0;
    while (j < i) {
      int key;
      // The value XORed into each character depends on its position modulo 5, so positions 0, 5
      // and 10 share one value. XOR is its own inverse, so applying the method twice returns the
      // input, and the output always has the input's length.
      switch (j % 5)
      {
      case 0:
        key = 66;
        break;
      case 1:
        key = 111;
        break;
      case 2:
        key = 111;
        break;
      case 3:
        key = 63;
        break;
      default:
        key = 82;
        break;
      }
      ac[j] = (char)(ac[j] ^ key);
      ++j;
    }
    return new String(ac);
  }

  /**
   * These static helpers give the separate listener classes access to private state and methods of
   * the page passed in.
   */
  static void setEnabledFor(SourcePage sourcepage, boolean flag)
  {
    sourcepage.applyEnabled(flag);
  }

  static boolean isWideModeOf(SourcePage sourcepage)
  {
    return sourcepage.isWideMode();
  }

  static DatabaseObject getObjectOf(SourcePage sourcepage)
  {
    return sourcepage.databaseObject;
  }

  static ConfigRow getRowOf(SourcePage sourcepage)
  {
    return sourcepage.getCurrentRow();
  }

  static DatabaseAccessor getAccessorOf(SourcePage sourcepage)
  {
    return sourcepage.accessor;
  }

  static TextEditor getEditorOf(SourcePage sourcepage)
  {
    return sourcepage.scriptEditor;
  }

  static void refreshLayoutOf(SourcePage sourcepage)
  {
    sourcepage.refreshVisibility();
  }

  static JButton getSecondaryButtonOf(SourcePage sourcepage)
  {
    return sourcepage.secondaryButton;
  }

  static JButton getPrimaryButtonOf(SourcePage sourcepage)
  {
    return sourcepage.primaryButton;
  }

  static SelectorDialogs getLibraryManager(SourcePage sourcepage)
  {
    return sourcepage.editorState;
  }

  static ConfigRow getActiveRowOf(SourcePage sourcepage)
  {
    return sourcepage.getActiveRow();
  }

  static JTextField getTextFieldOf(SourcePage sourcepage)
  {
    return sourcepage.textField;
  }

  static ActionListener getListenerOf(SourcePage sourcepage)
  {
    return sourcepage.comboListener;
  }

}
