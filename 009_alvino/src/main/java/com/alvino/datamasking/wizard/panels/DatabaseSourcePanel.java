/*
 * Builds a Swing wizard page where the user picks a login profile, a database, a database object
 * and one of its columns, and turns that choice into a database-substitution masking value. The
 * constructor lays the controls out on a grid and attaches listener objects. refresh and
 * populateDatabases connect through the selected profile and fill the database list. chooseObject
 * builds an accessor, shows the object list in a dialog and loads the picked object's columns
 * through populateColumns. setValue restores an earlier value into the controls with the loading
 * flag raised, and getValue checks the selection and builds a new value; the steps share state
 * through selectedObject, tableMetaData, maskingValue and the combo boxes.
 */
package com.alvino.datamasking.wizard.panels;

import com.alvino.datamasking.GenericDatabaseObject;
import com.alvino.datamasking.MaskingDataUtils;
import com.alvino.datamasking.MaskingValue;
import com.alvino.datamasking.MaskingValueException;
import com.alvino.datamasking.wizard.MaskingValueFactory;
import com.alvino.datamasking.wizard.DatabaseObjectTableModel;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.FunctionNotSupportedException;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.LoginProfileComboBox;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * The wizard page is the panel itself, which getContent returns.
 */
public class DatabaseSourcePanel extends MaskingWizardPanel {

    public static final String EMPTY_VALUE = "";

    private static final String EMPTY = "";
    /**
     * populateColumns always adds this as the first column item, and getValue rejects it as a
     * selection, so choosing it counts as no column chosen.
     */
    private static final Object PLACEHOLDER = decodeString("");
    /**
     * Shared base size for the input fields; the constructor copies it before scaling, so the
     * static value is never changed.
     */
    private static final Dimension PREFERRED_SIZE = new Dimension(200, 21);

    private Dimension componentSize;
    private LoginProfileComboBox profileComboBox;
    private JComboBox databaseComboBox;
    private JTextField objectNameField;
    private JComboBox columnComboBox;
    private MaskingValue maskingValue;
    private DatabaseObject selectedObject;
    /**
     * Column model that resetFields and the clearing branch of setValue reinstall; populateColumns
     * fills whatever model is installed at the time.
     */
    private DefaultComboBoxModel columnModel;
    private TETableMetaData tableMetaData;
    /**
     * Raised by setValue while it fills the controls; a refresh call made in that time returns
     * without connecting.
     */
    private boolean loading;

    public DatabaseSourcePanel() {
        this.columnModel = new DefaultComboBoxModel();
        this.tableMetaData = null;
        this.loading = false;

        // Start from a copy, then scale it for the Windows large-font setting: with a factor of
        // 1.25 the width becomes 200 * 1.25 = 250 and the height becomes the platform field
        // height.
        componentSize = new Dimension(PREFERRED_SIZE);

        if (GUIDefaults.isWindowsLargeFont()) {
            componentSize.width *= GUIDefaults.getFontScaleFactor();
            componentSize.height = GUIDefaults.getFieldHeight();
        }

        setBorder(new EmptyBorder(0, 10, 0, 0));
        GridBagLayout gridBagLayout = new GridBagLayout();
        setLayout(gridBagLayout);
        
        // Grid plan: labels sit in column 0 on rows 1 to 4, inputs span columns 1 and 2, and the
        // object button sits in column 3 beside the name field.
        JLabel profileLabel = new JLabel(decodeString(""));
        GridBagConstraints gbc_profileLabel = new GridBagConstraints();
        gbc_profileLabel.insets = new Insets(0, 0, 5, 5);
        gbc_profileLabel.anchor = GridBagConstraints.EAST;
        gbc_profileLabel.gridx = 0;
        gbc_profileLabel.gridy = 1;
        add(profileLabel, gbc_profileLabel);
        
        profileComboBox = new LoginProfileComboBox();
        // The listener gets the panel itself; what it does on a selection is defined in that
        // listener class.
        profileComboBox.addActionListener(new NextButtonListener(this));
        GridBagConstraints gbc_profileComboBox = new GridBagConstraints();
        gbc_profileComboBox.anchor = GridBagConstraints.NORTHWEST;
        gbc_profileComboBox.gridwidth = 2;
        gbc_profileComboBox.insets = new Insets(0, 0, 5, 5);
        gbc_profileComboBox.gridx = 1;
        gbc_profileComboBox.gridy = 1;
        add(profileComboBox, gbc_profileComboBox);
        
        JLabel databaseLabel = new JLabel(decodeString(""));
        GridBagConstraints gbc_databaseLabel = new GridBagConstraints();
        gbc_databaseLabel.anchor = GridBagConstraints.WEST;
        gbc_databaseLabel.insets = new Insets(0, 0, 5, 5);
        gbc_databaseLabel.gridx = 0;
        gbc_databaseLabel.gridy = 2;
        add(databaseLabel, gbc_databaseLabel);
        
        databaseComboBox = new JComboBox();
        databaseComboBox.addActionListener(new BackButtonListener(this));
        GridBagConstraints gbc_databaseComboBox = new GridBagConstraints();
        gbc_databaseComboBox.anchor = GridBagConstraints.NORTHWEST;
        gbc_databaseComboBox.gridwidth = 2;
        gbc_databaseComboBox.insets = new Insets(0, 0, 5, 5);
        gbc_databaseComboBox.gridx = 1;
        gbc_databaseComboBox.gridy = 2;
        add(databaseComboBox, gbc_databaseComboBox);

        JLabel objectNameLabel = new JLabel(decodeString(""));
        GridBagConstraints gbc_objectNameLabel = new GridBagConstraints();
        gbc_objectNameLabel.anchor = GridBagConstraints.WEST;
        gbc_objectNameLabel.insets = new Insets(0, 0, 5, 5);
        gbc_objectNameLabel.gridx = 0;
        gbc_objectNameLabel.gridy = 3;
        add(objectNameLabel, gbc_objectNameLabel);
        
        objectNameField = new JTextField();
        // Read-only; only chooseObject and setValue put text here.
        objectNameField.setEditable(false);
        GridBagConstraints gbc_objectNameField = new GridBagConstraints();
        gbc_objectNameField.fill = GridBagConstraints.HORIZONTAL;
        gbc_objectNameField.anchor = GridBagConstraints.NORTHWEST;
        gbc_objectNameField.gridwidth = 2;
        gbc_objectNameField.insets = new Insets(0, 0, 5, 5);
        gbc_objectNameField.gridx = 1;
        gbc_objectNameField.gridy = 3;
        add(objectNameField, gbc_objectNameField);
        objectNameField.setColumns(10);

        JLabel columnLabel = new JLabel(decodeString(""));
        GridBagConstraints gbc_columnLabel = new GridBagConstraints();
        gbc_columnLabel.anchor = GridBagConstraints.NORTHWEST;
        gbc_columnLabel.insets = new Insets(0, 0, 0, 5);
        gbc_columnLabel.gridx = 0;
        gbc_columnLabel.gridy = 4;
        add(columnLabel, gbc_columnLabel);

        JButton objectNameButton = new JButton(decodeString(""));
        objectNameButton.addActionListener(new CancelButtonListener(this));
        GridBagConstraints gbc_objectNameButton = new GridBagConstraints();
        // The only horizontal weight, so column 3 absorbs extra width and the grid stays against
        // the left edge.
        gbc_objectNameButton.weightx = 1.0;
        gbc_objectNameButton.anchor = GridBagConstraints.NORTHWEST;
        gbc_objectNameButton.insets = new Insets(0, 0, 5, 0);
        gbc_objectNameButton.gridx = 3;
        gbc_objectNameButton.gridy = 3;
        add(objectNameButton, gbc_objectNameButton);
        
        columnComboBox = new JComboBox();
        GridBagConstraints gbc_columnComboBox = new GridBagConstraints();
        gbc_columnComboBox.anchor = GridBagConstraints.NORTHWEST;
        gbc_columnComboBox.gridwidth = 2;
        // The only vertical weight, so the last row absorbs extra height and the rows stay packed
        // at the top.
        gbc_columnComboBox.weighty = 1.0;
        gbc_columnComboBox.insets = new Insets(0, 0, 0, 5);
        gbc_columnComboBox.gridx = 1;
        gbc_columnComboBox.gridy = 4;
        add(columnComboBox, gbc_columnComboBox);

        // All four inputs get the same size, scaled or not, so they line up in the grid.
        getColumnComboBox().setPreferredSize(componentSize);
        getProfileComboBox().setPreferredSize(componentSize);
        getDatabaseComboBox().setPreferredSize(componentSize);
        getObjectNameField().setPreferredSize(componentSize);

        // A second listener on the profile box; both listeners fire on each action event from it.
        getProfileComboBox().addActionListener(new FinishButtonListener(this));
    }

    /**
     * Clears only the visible fields; selectedObject and tableMetaData keep their values.
     */
    protected void resetFields()
    {
        getObjectNameField().setText("");
        getColumnComboBox().setModel(columnModel);
    }

    /**
     * Connection errors are shown in a dialog rather than passed to the caller, and nothing
     * happens while setValue is loading.
     */
    protected void refresh()
    {
        if (isLoading() == true)
            return;

        try {
            populateDatabases();
        }
        catch (WizardException e) {
            NarrowOptionPane.showErrorDialog(this, e.getMessage());
        }
    }

    /**
     * A null session returns without touching the database box. Otherwise the list gets one
     * leading entry and then the profile's databases, so three databases give four items.
     * createAccessor treats that leading entry as no database chosen.
     */
    private void populateDatabases() throws WizardException
    {
        DatabaseSession session = connectSelectedProfile();

        if (session == null)
            return;

        String[] dbList = session.getProfile().getDatabaseList();
        List dbArray = new ArrayList(dbList.length + 1);
        dbArray.add(0, decodeString(""));
        dbArray.addAll(Arrays.asList(dbList));
        getDatabaseComboBox().setModel(new DefaultComboBoxModel(dbArray.toArray()));
    }

    /**
     * Throws when no profile is selected; otherwise connects through ConnectionManager by profile
     * name.
     */
    private DatabaseSession connectSelectedProfile() throws WizardException
    {
        LoginProfile p = getProfileComboBox().getSelectedProfile();

        if (p == null)
            throw new WizardException(decodeString(""));

        return ConnectionManager.connect(p.getProfileName(), null, 1);
    }

    /**
     * The value is stored first because getValue later takes its column and column index. There
     * are three cases: a stored object restores everything from that object's session, a stored
     * profile restores from the saved profile, database and table name, and with neither the
     * fields are cleared. The finally block lowers the loading flag even when a step throws.
     */
    public void setValue(MaskingValue v) throws WizardException
    {
        setCurrentValue(v);

        try {
            setLoading(true);
            DatabaseObject obj = (DatabaseObject)v.getProperty(MaskingValue.DBO);
            if (obj != null)
            {
                getProfileComboBox().setSelectedItem(obj.getAccessor().getSession().getProfile());
                // The databases must be loaded before the database is selected, because a
                // non-editable JComboBox ignores a selection that is not in its list.
                populateDatabases();
                getDatabaseComboBox().setSelectedItem(obj.getDatabase());
                getObjectNameField().setText(obj.getName());
                // Loads the columns before the column is selected, for the same reason.
                loadTableMetaData(v);
                getColumnComboBox().setSelectedItem(v.getProperty(MaskingValue.COLUMN));
                setSelectedObject(obj);
            }
            else
            {
                LoginProfile profile = null;
                profile = (LoginProfile)v.getProperty(MaskingValue.PROFILE);
                if (profile != null)
                {
                    getProfileComboBox().setSelectedItem(profile.getName());
                    populateDatabases();
                    getDatabaseComboBox().setSelectedItem(v.getProperty(MaskingValue.DATABASE));
                    getObjectNameField().setText((String)v.getProperty(MaskingValue.TABLE));
                    loadTableMetaData(v);
                    getColumnComboBox().setSelectedItem(v.getProperty(MaskingValue.COLUMN));
                }
                else
                {
                    // With neither an object nor a profile, the selection, metadata, name and
                    // column list are all cleared.
                    setSelectedObject(null);
                    setTableMetaData(null);
                    getObjectNameField().setText("");
                    columnModel.removeAllElements();
                    getColumnComboBox().setModel(columnModel);
                }
            }
        }
        finally {
            setLoading(false);
        }
    }

    /**
     * Uses the metadata cached in v when there is some. Otherwise it queries through the stored
     * object's accessor and writes the result back into v, so later loads skip the query. Failures
     * are only printed, which leaves md null.
     */
    protected void loadTableMetaData(MaskingValue v)
    {
        TETableMetaData md = (TETableMetaData)v.getProperty(decodeString(""));

        if (md == null) {
            DatabaseObject obj = (DatabaseObject)v.getProperty(MaskingValue.DBO);
            try {
                md = obj.getAccessor().getTableMetaData(obj);
                v.setProperty(decodeString(""), md);
            }
            catch (SQLException e) {
                e.printStackTrace();
            }
            catch (FunctionNotSupportedException e) {
                e.printStackTrace();
            }
            catch (MaskingValueException e) {
                e.printStackTrace();
            }
        }

        setTableMetaData(md);
        populateColumns(md);
    }

    private void refreshTableMetaData()
    {
        DatabaseAccessor accessor = createAccessor();
        try {
            TETableMetaData md = accessor.getTableMetaData(getSelectedObject());
            populateColumns(md);
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        catch (FunctionNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a selected object and a real column. setValue must have run first, because the new
     * value copies the column and column index from the value it stored.
     */
    public MaskingValue getValue() throws MaskingValueException
    {
        if (getSelectedObject() == null)
            throw WizardException.create(decodeString(""));

        // A null selection covers an empty list; the placeholder check covers the list's first
        // item.
        if ((getColumnComboBox().getSelectedItem() == null) || (PLACEHOLDER.equals(getColumnComboBox().getSelectedItem()))) {
            throw WizardException.create(decodeString(""));
        }
        MaskingValue final_v = MaskingValueFactory.createDbSubstitutionValue(getCurrentValue().getColumn(), getCurrentValue().getColumnIndex());

        final_v.setProperty(MaskingValue.DBO, getSelectedObject());
        final_v.setProperty(MaskingValue.COLUMN, getColumnComboBox().getSelectedItem());
        // Metadata is stored under the same key that loadTableMetaData reads, so restoring this
        // value later needs no new query.
        final_v.setProperty(decodeString(""), getTableMetaData());

        return final_v;
    }

    public JComponent getContent()
    {
        return this;
    }

    protected LoginProfileComboBox getProfileComboBox() {
        return this.profileComboBox;
    }

    protected JComboBox getDatabaseComboBox()
    {
        return this.databaseComboBox;
    }

    protected JTextField getObjectNameField() {
        return this.objectNameField;
    }

    protected boolean isLoading() {
        return this.loading;
    }

    protected void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Does nothing when createAccessor returns null, since that method has already reported the
     * problem. Otherwise it lists the accessor's objects in a modal dialog, then takes the
     * selected row as the new object and loads its columns.
     */
    protected void chooseObject()
    {
        DatabaseAccessor accessor = createAccessor();
        if (accessor == null)
            return;

        DatabaseObject[] objList;
        try
        {
            objList = MaskingDataUtils.generateDBObjectList(accessor);
        }
        catch (Exception e)
        {
            // Message type 0 is JOptionPane.ERROR_MESSAGE.
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), decodeString("") + e.getMessage(), StudioApplication.getTitle(), 0);
            return;
        }

        JTable table = new JTable();
        table.setModel(new DatabaseObjectTableModel(objList));
        table.getTableHeader().setReorderingAllowed(false);

        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(300, 250));
        scrollPane.setMinimumSize(new Dimension(300, 250));

        Object[] objects = {
            decodeString(""), scrollPane };
        Object[] options = {
            decodeString("") };
        // Modal option dialog with a plain message type (-1); the one supplied option replaces the
        // buttons that option type 0 would give.
        JOptionPane.showOptionDialog(StudioApplication.getCurrentFrame(), objects,
                StudioApplication.getTitle(), 0, -1, null, options,
                decodeString(""));
        // The row is read after the modal dialog closes, whichever way it closed. -1 means no row
        // was picked, and then the state stays as it was.
        int selrow = table.getSelectedRow();
        String objName;
        if (selrow > -1)
        {
            // The table has no row sorter, so the view row is also the index into objList.
            DatabaseObject obj = objList[selrow];
            if (obj == null)
                return;
            setSelectedObject(obj);
            int type = obj.getType();
            objName = (obj.getOwner() + "" + obj.getName());
            getObjectNameField().setText(objName);
            try
            {
                // The column list is emptied before the lookup, so a failure leaves it empty
                // instead of showing the previous object's columns.
                getColumnComboBox().removeAllItems();
                // Synonyms are resolved through a generic object built from their property
                if (obj.getType() == DatabaseObject.SYNONYM)
                {
                    // With the property missing, the method returns with the synonym selected and
                    // no columns listed.
                    String viewText = (String)obj.getProperty(decodeString(""));
                    if (viewText == null)
                        return;
                    obj = new GenericDatabaseObject(1, 1, viewText, accessor.getSession().getUserName(), accessor);
                }
                TETableMetaData md = obj.getAccessor().getTableMetaData(obj);
                setTableMetaData(md);
                populateColumns(md);
            }
            catch (Exception e)
            {
                String msg = "";
                // type was read before obj could be replaced, so a synonym keeps its own type
                // here; the value 12 chooses a different message layout.
                if (type == 12)
                    msg = decodeString("") + e.getMessage() + decodeString("");
                else
                    msg = decodeString("") + e.getMessage();
                JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), msg,
                        StudioApplication.getTitle(), 0);
            }
        }
    }

    /**
     * Returns null after showing an error when no usable database is chosen, so callers must check
     * for null.
     */
    protected DatabaseAccessor createAccessor()
    {
        DatabaseAccessor accessor = null;
        DatabaseSession session = null;
        String db = null;

        try
        {
            session = connectSelectedProfile();
            if (session == null)
                throw new WizardException(decodeString(""));
            db = getSelectedDatabase();
            // Both null and the leading entry added by populateDatabases count as no database
            // chosen.
            if ((db == null) || (decodeString("").equals(db)))
            {
                getDatabaseComboBox().requestFocus();
                NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), decodeString(""));

                return null;
            }

            accessor = session.createAccessor(db);
        }
        catch (Exception e)
        {
            if ((db == null) || (decodeString("").equals(db)))
            {
                getDatabaseComboBox().requestFocus();
                NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), decodeString("") + getProfileName() + decodeString("") + e.getMessage());

                return null;
            }
        }
        return accessor;
    }

    /**
     * Refills the installed column model with the placeholder first and then the column names in
     * metadata order, so three columns give four items with the placeholder at index 0. A null
     * column list leaves only the placeholder.
     */
    protected void populateColumns(TETableMetaData md) {
        TEColumn[] columns = md.getColumnList();
        getColumnComboBox().removeAllItems();
        getColumnComboBox().addItem(PLACEHOLDER);
        if (columns != null)
            for (int i = 0; i < columns.length; i++)
                getColumnComboBox().addItem(columns[i].getName());
    }

    /**
     * Used only to build error text; when no profile is selected it falls back to a fixed decoded
     * string.
     */
    private String getProfileName()
    {
        LoginProfile profile = getProfileComboBox().getSelectedProfile();
        if (profile != null) {
            return profile.getProfileName();
        }

        return decodeString("");
    }

    /**
     * The cast holds because populateDatabases fills this box with strings only.
     */
    private String getSelectedDatabase() {
        return (String)getDatabaseComboBox().getSelectedItem();
    }

    protected JComboBox getColumnComboBox() {
        return this.columnComboBox;
    }

    protected DatabaseObject getSelectedObject() {
        return this.selectedObject;
    }

    protected void setSelectedObject(DatabaseObject selectedObject) {
        this.selectedObject = selectedObject;
    }

    protected MaskingValue getCurrentValue() {
        return this.maskingValue;
    }

    protected void setCurrentValue(MaskingValue maskingValue) {
        this.maskingValue = maskingValue;
    }

    protected TETableMetaData getTableMetaData() {
        return this.tableMetaData;
    }

    protected void setTableMetaData(TETableMetaData tableMetaData) {
        this.tableMetaData = tableMetaData;
    }

    // Strings are stored XOR-ed with a rotating five-value key
    private static String decodeString(String message) {
        // The key depends on the position: the character at index 7 has 7 % 5 = 2, so it is XOR-ed
        // with 60. Because XOR undoes itself, the same call both encodes and decodes.
        char[] ca = message.toCharArray();
        for (int i = 0; i < ca.length; i++)
            ca[i] = ((char)(ca[i] ^ (
                i % 5 == 0 ? 105 : 
                i % 5 == 1 ? 21 : 
                i % 5 == 2 ? 60 : 
                i % 5 == 3 ? 31 : 
                4)));
        return new String(ca);
    }
}
