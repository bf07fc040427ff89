/*
 * Shows and edits the per-row column setup of a connection wizard: for the row selected in the
 * wizard's row model it builds a list of column targets from table or query metadata, fills a
 * column table, and binds table-name, column-name, type, length and option controls to that row's
 * table definition and its source record. The wizard calls setWizard, then setMode (which attaches
 * the control listeners once), then notifyBeforeDisplay, which runs valueChanged to commit edits
 * to the previous row, switch currentRow, load metadata and refresh the controls. performAction
 * and allowToGoBack commit typed edits back into the row, and validateData checks that every row
 * has both a table definition and a source record. The listener classes reach the page's private
 * state through the static accessors near the end. Programmatic combo selections are made with the
 * matching listener detached, so they are not handled as user changes.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.dbtools.ConfigRow;
import com.alvino.hpl.editor.component.EditorTable;
import com.alvino.hpl.editor.component.HistoryComboBox;
import com.alvino.hpl.editor.model.ConnectionTarget;
import com.alvino.hpl.model.ModelRepository;
import com.alvino.hpl.model.Record;
import com.alvino.hpl.model.StoredItem;
import com.alvino.hpl.model.TableDefinition;
import com.alvino.hpl.ui.ExtendedItemComboBox;
import com.alvino.hpl.ui.ObjectComboBox;
import com.alvino.hpl.util.PlaceholderCodec;
import com.alvino.hpl.util.TableLayouts;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;
import com.alvino.ifxstudio.util.AALabel;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.SpinEditField;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implements ListSelectionListener, but valueChanged never reads its event; notifyBeforeDisplay
 * also calls it directly with null.
 */
public class ColumnSelectionPage extends JPanel
    implements WizardPage,
               ListSelectionListener {

    /**
     * Builds the layout first and only then registers the dependent controls; any exception is
     * printed and not rethrown, so a failed build still yields a page object.
     */
    public ColumnSelectionPage() {
        try {
            initComponents();
            initDependents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Row whose data the page is showing; it is null before the first valueChanged and after
     * allowToGoBack, and commitEdits returns early while it is null.
     */
    private ConfigRow currentRow = null;

    Border raisedBorder = ServerStudioUtils.createRaisedBevelBorder();

    private ConnectionWizard wizard;

    /**
     * Mode 2 makes loadColumnMetadata choose between the first reference and the query source; any
     * other value uses the second reference.
     */
    private int mode;

    /**
     * The three decoded entries are the choices of the type combo through typeModel; the array is
     * static, so every page instance shares it.
     */
    static Object[] comboItems =
        { decodeString(""),
          decodeString(""),
          decodeString("") };

    /**
     * Controls whose visibility follows the type combo selection in updateControlState;
     * initDependents fills it with five controls.
     */
    Vector dependentComponents = new Vector();
    /**
     * Set in bindRow to the source record's secondary name at the time the row was bound.
     */
    String savedType;
    GridBagLayout columnLayout = new GridBagLayout();

    GridBagLayout contentLayout = new GridBagLayout();
    BorderLayout outerLayout = new BorderLayout();
    GridBagLayout fieldsLayout = new GridBagLayout();
    BorderLayout pageLayout = new BorderLayout();
    JSplitPane splitPane = new JSplitPane();
    JLabel tableLabel = new JLabel();
    JLabel columnLabel = new JLabel();
    JScrollPane unusedScroll = new JScrollPane();
    JScrollPane outerScroll = new JScrollPane();
    JPanel contentPanel = new JPanel();
    AALabel headerLabel = new AALabel();
    JPanel spacerPanel = new JPanel();
    JComboBox typeCombo = new JComboBox();
    JLabel typeLabel = new JLabel();
    JLabel lengthLabel = new JLabel();
    SpinEditField lengthField = new SpinEditField();
    JPanel fieldsPanel = new JPanel();
    JLabel spacerLabel = new JLabel();
    JPanel columnsPanel = new JPanel();
    JLabel precisionLabel = new JLabel();
    JLabel scaleLabel = new JLabel();
    JLabel hintLabel = new JLabel();
    HistoryComboBox precisionCombo = new HistoryComboBox();
    HistoryComboBox scaleCombo = new HistoryComboBox();
    JScrollPane tableScroll = new JScrollPane();
    EditorTable columnTable = new EditorTable();
    ExtendedItemComboBox columnNameCombo = new ExtendedItemComboBox();
    ObjectComboBox tableNameCombo = new ObjectComboBox();
    JButton dropButton = new JButton();
    JButton resetButton = new JButton();
    /**
     * Used only to stop any active cell edit in columnTable before edits are committed.
     */
    SelectorDialogs tableEditorHelper = new SelectorDialogs();
    JButton advancedButton = new JButton();
    JButton applyButton = new JButton();
    DefaultComboBoxModel typeModel =
        new DefaultComboBoxModel(comboItems);


    /**
     * The listener fields are kept so the same instances can be removed and re-added around
     * programmatic selections; columnNameListener being null also marks that attachListeners has
     * not run yet.
     */
    ActionListener columnNameListener;
    
    ActionListener tableNameListener;

    ActionListener applyListener;
    
    ActionListener typeListener;

    /**
     * Common height used for the minimum and preferred sizes of every combo and field below.
     */
    int fieldHeight = GUIDefaults.getFieldHeight();
    
    /**
     * Lays out a header row, a fields panel (table, column and type rows), an options row, the
     * column table and a length/apply row, all inside a scroll pane whose scrollbars are switched
     * off.
     */
    private void initComponents() throws Exception {
        this.setLayout(this.pageLayout);
        this.outerScroll.setBorder(null);
        this.add(outerScroll, decodeString(""));
        this.typeCombo.setModel(typeModel);
        this.contentPanel.setLayout(this.contentLayout);
        this.headerLabel.setOpaque(true);
        this.headerLabel.setText(decodeString(""));
        this.outerScroll.getViewport().add(contentPanel, null);
        this.outerScroll.setVerticalScrollBarPolicy(JScrollPane.
            VERTICAL_SCROLLBAR_NEVER);
        this.outerScroll.setHorizontalScrollBarPolicy(JScrollPane.
            HORIZONTAL_SCROLLBAR_NEVER);
        // With both scrollbars disabled, this preferred size is what the scroll pane's viewport
        // works from; content beyond it is clipped rather than scrolled.
        this.contentPanel.setPreferredSize(new Dimension(600, 300));
        // Header occupies row 0 across five grid cells and stretches horizontally.
        contentPanel.add(headerLabel,
                             new GridBagConstraints(0, 0, 5, 1, 1.0, 0.0,
                                                    GridBagConstraints.CENTER,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(5, 10, 5, 0),
                                                    0, 0));
        this.columnsPanel.setLayout(this.columnLayout);
        contentPanel.add(columnsPanel,
                             new GridBagConstraints(0, 1, 4, 1, 1, 0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 5, 5, 0),
                                                    0, 0));
        this.fieldsPanel.setLayout(this.fieldsLayout);
        // The fields panel sits in row 1 of columnsPanel and stretches horizontally, with its own
        // grid for labels, combos and buttons.
        this.columnsPanel.add(fieldsPanel,
                              new GridBagConstraints(0, 1, 9, 1, 2, 0,
                                                     GridBagConstraints.WEST,
                                                     GridBagConstraints.HORIZONTAL,
                                                     new Insets(5, 0, 5, 5), 0,
                                                     0));
        this.tableLabel.setText(decodeString(""));
        this.dropButton.setText(decodeString(""));
        this.resetButton.setText(decodeString(""));
        this.columnLabel.setText(decodeString(""));
        this.tableNameCombo.setMinimumSize(new Dimension(180, fieldHeight));
        this.tableNameCombo.setPreferredSize(new Dimension(180, fieldHeight));
        this.columnNameCombo.setMinimumSize(new Dimension(180, fieldHeight));
        this.columnNameCombo.setPreferredSize(new Dimension(180, fieldHeight));
        this.typeCombo.setMinimumSize(new Dimension(160, fieldHeight));
        this.typeCombo.setPreferredSize(new Dimension(160, fieldHeight));
        this.typeLabel.setText(decodeString(""));
        this.spacerLabel.setText(" ");
        this.fieldsPanel.add(this.tableLabel,
                             new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 0, 5, 5), 0,
                                                    0));

        this.fieldsPanel.add(this.tableNameCombo,
                             new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(0, 0, 5, 5), 0,
                                                    0));
        this.fieldsPanel.add(this.dropButton,
                             new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 0, 5, 5), 0,
                                                    0));

        // This spacer spans the three field rows with weight 1.0 in both directions, so it absorbs
        // extra width and height and keeps the labels, combos and buttons packed to the left.
        this.fieldsPanel.add(this.spacerLabel,
                             new GridBagConstraints(3, 0, 1, 3, 1.0, 1.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.BOTH,
                                                    new Insets(0, 0, 0, 0), 0,
                                                    0));
        this.fieldsPanel.add(this.columnLabel,
                             new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 0, 5, 5), 0,
                                                    0));
        this.fieldsPanel.add(this.columnNameCombo,
                             new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(0, 0, 5, 5), 0,
                                                    0));
        this.fieldsPanel.add(this.resetButton,
                             new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 0, 5, 5), 0,
                                                    0));
        this.fieldsPanel.add(this.typeLabel,
                             new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 0, 5, 5), 0,
                                                    0));
        this.fieldsPanel.add(this.typeCombo,
                             new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(0, 0, 5, 5), 0,
                                                    0));
        // columnsPanel is added to contentPanel a second time; AWT removes a component from its
        // current parent before adding it again, so it ends up placed only once, in row 3 with
        // these constraints.
        contentPanel.add(columnsPanel,
                             new GridBagConstraints(0, 3, 7, 1, 1.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 10, 5, 0), 0,
                                                    0));
        this.precisionLabel.setText(decodeString(""));
        // Row 3 of columnsPanel holds the precision label, scale combo, scale label, precision
        // combo and advanced button; all five are registered in initDependents and shown or hidden
        // together.
        this.columnsPanel.add(precisionLabel,
                              new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0,
                                                     GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE,
                                                     new Insets(0, 0, 5, 0), 0,
                                                     0));
        this.scaleCombo.setMinimumSize(new Dimension(120, fieldHeight));
        this.scaleCombo.setPreferredSize(new Dimension(120, fieldHeight));
        this.columnsPanel.add(scaleCombo,
                              new GridBagConstraints(3, 3, 1, 1, 1.0, 0.0,
                                                     GridBagConstraints.WEST,
                                                     GridBagConstraints.HORIZONTAL,
                                                     new Insets(0, 15, 5, 0), 0,
                                                     0));
        this.hintLabel.setText(decodeString(""));


        this.scaleLabel.setText(decodeString(""));
        this.precisionCombo.setPreferredSize(new Dimension(120, fieldHeight));
        this.precisionCombo.setMinimumSize(new Dimension(120, fieldHeight));
        this.columnsPanel.add(scaleLabel,
                              new GridBagConstraints(4, 3, 1, 1, 1.0, 0.0,
                                                     GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE,
                                                     new Insets(0, 15, 5, 0), 0,
                                                     0));
        this.columnsPanel.add(precisionCombo,
                              new GridBagConstraints(5, 3, 1, 1, 1.0, 0.0,
                                                     GridBagConstraints.WEST,
                                                     GridBagConstraints.HORIZONTAL,
                                                     new Insets(0, 15, 5, 0), 0,
                                                     0));


        this.advancedButton.setText(decodeString(""));
        this.columnsPanel.add(advancedButton,
                              new GridBagConstraints(6, 3, 1, 1, 1.0, 0.0,
                                                     GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE,
                                                     new Insets(0, 15, 5, 0), 0,
                                                     0));

        // The column table gets row 5 with weight 1.0 in both directions and BOTH fill, so it
        // takes all the remaining space of the page.
        this.tableScroll.getViewport().add(columnTable, null);
        this.columnTable.setRowHeight(GUIDefaults.getTableRowHeight(23));
        this.contentPanel.add(tableScroll,
                                  new GridBagConstraints(0, 5, 7, 1, 1.0, 1.0,
                                                         GridBagConstraints.NORTHWEST,
                                                         GridBagConstraints.BOTH,
                                                         new Insets(0, 10, 0, 5),
                                                         0, 0));


        this.lengthLabel.setText(decodeString(""));
        // Row 6 holds the length label, the length spinner and the apply button, which triggers
        // SpinnerValueListener.
        this.contentPanel.add(lengthLabel,
                                  new GridBagConstraints(0, 6, 1, 1, 0, 0,
                                                         GridBagConstraints.WEST,
                                                         GridBagConstraints.NONE,
                                                         new Insets(5, 10, 5, 0),
                                                         0, 0));

        lengthField.setMinimumSize(new Dimension(80, fieldHeight));
        lengthField.setPreferredSize(new Dimension(80, fieldHeight));
        this.contentPanel.add(lengthField,
                                  new GridBagConstraints(1, 6, 1, 1, 0, 0,
                                                         GridBagConstraints.WEST,
                                                         GridBagConstraints.HORIZONTAL,
                                                         new Insets(5, 5, 5, 0),
                                                         0, 0));
        this.applyButton.setText(decodeString(""));
        this.contentPanel.add(applyButton,
                                  new GridBagConstraints(2, 6, 1, 1, 0, 0,
                                                         GridBagConstraints.WEST,
                                                         GridBagConstraints.HORIZONTAL,
                                                         new Insets(5, 5, 5, 0),
                                                         0, 0));


        // The sorter is attached but sorting is switched off, so clicking a header does not
        // reorder the rows loaded by bindRow.
        TableSorter sorter = TableSorter.decorateTable(this.columnTable);
        sorter.enableSorting(false);
    }

    /**
     * Mode 1 sets table mode 1 and every other value sets 2; listeners are attached only on the
     * first call, so later calls do not register duplicate handlers. No user action is handled
     * until this has been called.
     */
    public void setMode(int m) {
        this.mode = m;
        this.columnTable.setMode(1 == mode ? 1 : 2);
        if (this.columnNameListener == null)
            attachListeners();
    }

    /**
     * Besides bolding the header, collects the five option controls that updateControlState shows
     * or hides as a group.
     */
    private void initDependents() {
        headerLabel.setFont(headerLabel.getFont().deriveFont(Font.BOLD));
        this.dependentComponents.add(precisionLabel);
        this.dependentComponents.add(scaleCombo);
        this.dependentComponents.add(scaleLabel);
        this.dependentComponents.add(precisionCombo);
        this.dependentComponents.add(advancedButton);
    }

    /**
     * Each listener receives the page itself and works through the static accessors; the
     * table-name, column-name, apply and type listeners are stored in fields so they can be
     * detached later.
     */
    private void attachListeners() {
        this.columnNameListener = new ComboSelectionListener(this);
        this.columnNameCombo.addActionListener(this.columnNameListener);
        this.tableNameListener = new ItemChangeListener(this);
        this.tableNameCombo.addActionListener(this.tableNameListener);
        this.applyListener = new SpinnerValueListener(this);
        this.applyButton.addActionListener(this.applyListener);
        this.scaleCombo.addFocusListener(new DatabaseComboFocusListener(this));
        this.precisionCombo.addFocusListener(new TableComboFocusListener(this));
        this.dropButton.addActionListener(new ModelPickListener(this));
        this.resetButton.addActionListener(new NewModelListener(this));
        this.typeListener = new ItemSelectListener(this);
        this.typeCombo.addActionListener(this.typeListener);
        this.advancedButton.addActionListener(new ValidateListener(this));
    }

    private ConfigRow getCurrentRow() {
        return this.currentRow;
    }

    /**
     * Requires a non-null current row. Hides the drop and reset buttons, then enables editing only
     * when the row has a table definition with a source record, syncs the two name combos to that
     * definition and record, and finally shows the option group according to the type combo's
     * selection.
     */
    private void updateControlState() {
        ConfigRow cr = this.getCurrentRow();
        this.dropButton.setVisible(false);
        this.resetButton.setVisible(false);
        TableDefinition def = cr.getTableDefinition();
        Record ref = null;
        if (def != null)
            ref = def.getSourceRef();
        // Type and length become editable as soon as a source record exists; scale, precision and
        // advanced are re-enabled only when the record's secondary name equals a decoded constant,
        // otherwise they end up disabled.
        if (cr.getTableDefinition() != null &&
            cr.getTableDefinition().getSourceRef() != null) {
            typeCombo.setEnabled(true);
            lengthField.setEnabled(true);
            scaleCombo.setEnabled(true);
            precisionCombo.setEnabled(true);
            advancedButton.setEnabled(true);
            boolean dynamic =
                cr.getTableDefinition().getSourceRef().getSecondaryName().
                equals(decodeString(""));
            scaleCombo.setEnabled(dynamic);
            precisionCombo.setEnabled(dynamic);
            advancedButton.setEnabled(dynamic);
        } else {
            typeCombo.setEnabled(false);
            lengthField.setEnabled(false);
            scaleCombo.setEnabled(false);
            precisionCombo.setEnabled(false);
            advancedButton.setEnabled(false);
        }
        // Detaching the listener stops this programmatic selection from running ItemChangeListener
        // as if the user had picked a table.
        if (def != null) {
            this.tableNameCombo.removeActionListener(this.tableNameListener);
            tableNameCombo.setSelectedItem(def);
            this.tableNameCombo.addActionListener(this.tableNameListener);
        }
        // Same pattern for the column combo, so restoring the record does not fire
        // ComboSelectionListener.
        if (ref != null) {
            this.columnNameCombo.removeActionListener(this.columnNameListener);
            columnNameCombo.setSelectedItem(ref);
            this.columnNameCombo.addActionListener(this.columnNameListener);
        }
        // Visibility depends on the current type combo item: when it matches the decoded constant
        // the option controls are shown and the hint label is hidden, and otherwise the reverse.
        boolean dynamic =
            this.typeCombo.getSelectedItem().equals(decodeString(""));
        Object[] dialogs = this.dependentComponents.toArray();
        for (int i = 0; dialogs.length > i; i++)
            ((Component)dialogs[i]).setVisible(dynamic);
        this.hintLabel.setVisible(!dynamic);
    }

    public void setWizard(ConnectionWizard wizard) {
        this.wizard = wizard;
    }

    public Component getComponent() {
        return this;
    }

    /**
     * With more than one row in the row model a fixed decoded text is returned. With a single row
     * the text is built from the current item's kind label, and its label is appended only when it
     * is not null and not equal to a decoded constant.
     */
    public String getHintText() {

        if (this.wizard.getRowModel().getRowCount() > 1)
            return decodeString("");
        else {
            StoredItem item = this.getCurrentRow().getItem();
            String name = item.getLabel();
            if (name == null || decodeString("").equals(name))
                return decodeString("") +
                    item.kindLabel() +
                    decodeString("");
            return decodeString("") +
                item.kindLabel() +
                decodeString("") +
                name;
        }
    }

    /**
     * Runs only while the wizard is enabled. It first asks the wizard table to validate rows with
     * argument 16, then walks the rows in order and stops at the first one missing a table
     * definition or a source record. That row is selected in the row model and the exception
     * message ends with its 1-based position, so the third row gives 3.
     */
    public void validateData() throws Exception {
        if (wizard.isEnabled()) {
            wizard.table.validateRows(16);
            ConfigRow[] rows = this.wizard.getRowModel().getItems();
            for (int i = 0; i < rows.length; i++) {
                ConfigRow cr = rows[i];
                TableDefinition td = cr.getTableDefinition();
                if (td == null) {
                    this.wizard.getRowModel().selectItem(cr);
                    throw new Exception(decodeString("") + (i + 1));
                }
                Record ref = td.getSourceRef();
                if (ref == null) {
                    this.wizard.getRowModel().selectItem(cr);
                    throw new Exception(decodeString("") + (i + 1));
                }
            }
        }
    }


    /**
     * JPanel's constructor calls updateUI before this class's fields are initialised, so wizard is
     * still null on that first call; the check also covers look-and-feel changes before setWizard.
     */
    public void updateUI() {
        super.updateUI();
        if (wizard != null)
            wizard.updateOtherPages((JComponent)this);
    }
    /**
     * Stopping the table's cell editor first pushes any half-typed cell value into the table model
     * before the combo editors are copied into the row.
     */
    private void commitEdits() throws Exception {
        this.tableEditorHelper.stopEditing(this.columnTable);
        if (this.currentRow == null)
            return;
        ConfigRow cr = this.getCurrentRow();
        if (cr == null)
            return;
        applyEditors();
    }

    /**
     * Copies the text typed in the two name combos into the current row: the table name goes to
     * the table definition's name and the column name to its source record's label. A value is
     * skipped when isValidValue rejects it or when the object it would go to is missing.
     */
    private void applyEditors() {
        Object tE =
            this.tableNameCombo.getEditor().getItem();
        if (isValidValue(tE)) {
            TableDefinition td =
                this.getCurrentRow().getTableDefinition();
            if (td != null)
                td.setName((String)tE);
        }
        Object cE =
            this.columnNameCombo.getEditor().getItem();
        if (isValidValue(cE)) {
            TableDefinition td =
                this.getCurrentRow().getTableDefinition();
            if (td != null && td.getSourceRef() != null)
                td.getSourceRef().setLabel((String)cE);
        }

    }

    /**
     * Rejects null, the empty string and a value equal to a decoded constant; anything else counts
     * as entered text.
     */
    private boolean isValidValue(Object data) {
        if (data == null || "".equals(data))
            return false;
        return !decodeString("").equals(data);
    }

    /**
     * A failure while committing is shown as an error dialog but does not stop the wizard from
     * handling the page.
     */
    public void performAction() throws Exception {
        try {
            commitEdits();
        } catch (Exception e) {
            NarrowOptionPane.showErrorDialog(this.wizard.getFrame(), e.getMessage());
        }
        this.wizard.handlePage(this);
    }

    /**
     * Restores the divider position stored on the wizard, then loads whatever row is currently
     * selected, exactly as a selection change would.
     */
    public void notifyBeforeDisplay() {
        this.splitPane.setDividerLocation(wizard.pageHeight);
        this.valueChanged(null);
    }

    public Object getPageProperty(String key) {
        return null;
    }

    public void setRelativePages(WizardPage[] pages) {
    }

    public ImageIcon getIcon() {
        return null;
    }

    public String[] getButtonNames() {
        return null;
    }

    /**
     * Each call also hides the wizard's option control and the row model's up and down buttons;
     * the result is true for any button whose text is not empty.
     */
    public boolean shouldBeVisible(JButton b) {
        this.wizard.pageManager.setOptionVisible(false);
        this.wizard.getRowModel().upButton.setVisible(false);
        this.wizard.getRowModel().downButton.setVisible(false);
        return !b.getText().equals("");
    }

    /**
     * Clearing currentRow after the commit makes later commitEdits calls return early until
     * valueChanged selects a row again.
     */
    public void allowToGoBack() throws Exception {
        this.commitEdits();
        this.currentRow = null;
    }
    /**
     * Builds column targets only when the row has no value stored under the decoded key. In page
     * mode 2 they come from the first reference's table metadata when the row's mode is 0, and
     * otherwise from the row's query text and owner. In other page modes they come from the second
     * reference's table. The table definition is then built from those targets, a session is found
     * if the row has none, and both name combos are loaded from the model. Errors are only
     * printed.
     */
    private void loadColumnMetadata() {
        try {
            ConfigRow cr = this.getCurrentRow();

            Object obj = cr.getValue((Object) decodeString(""));
            if (2 == this.getMode() && obj == null) {
                if (cr.getMode() == 0) {
                    DatabaseObject dbObj =
                        cr.getFirstRef().getDatabaseObject();
                    TEColumn[] columns =
                        new IfxTableMetaData(dbObj).getColumnList();
                    ConnectionTarget[] targets =
                        new ConnectionTarget[columns.length];
                    // One target per metadata column in the same order, each holding the column's
                    // name, type definition, generic type code and length; a table with four
                    // columns yields four targets.
                    for (int i = 0; i < targets.length; i++) {
                        DataType dT = columns[i].getColumnType();
                        targets[i] =
                                new ConnectionTarget(columns[i].getName(),
                                                     dT.getTypeDefinition(),
                                                     dT.getGenericTypeCode(),
                                                     dT.getLength());
                    }
                    cr.setTargets(targets);
                } else {
                    // The row's record supplies the query text from its notes and the owner from
                    // its code, and both are passed to loadColumnsFromQuery.
                    String queryText = cr.getDbRecord().getNotes();
                    String owner = cr.getDbRecord().getCode();
                    ColumnSelectionPage.loadColumnsFromQuery(cr, queryText,
                        owner);

                }
            } else if (obj == null) {
                DatabaseObject dbObj =
                    cr.getSecondRef().getDatabaseObject();
                TEColumn[] columns =
                    new IfxTableMetaData(dbObj).getColumnList();
                ConnectionTarget[] targets =
                    new ConnectionTarget[columns.length];
                // Same mapping as the first-reference branch, applied to the second reference's
                // table.
                for (int i = 0; i < targets.length; i++) {
                    DataType dT = columns[i].getColumnType();
                    targets[i] =
                            new ConnectionTarget(columns[i].getName(),
                                                 dT.getTypeDefinition(),
                                                 dT.getGenericTypeCode(),
                                                 dT.getLength());
                }
                cr.setTargets(targets);
            }
            // Runs only after targets were just produced above; buildTableFromTargets creates the
            // table definition, which is read back under the same decoded key to assign the flag
            // layout.
            if (obj == null) {
                cr.buildTableFromTargets();
                TableDefinition td =
                    (TableDefinition)cr.getValue((Object) decodeString(""));
                TableLayouts.assignFlagLayout(td, cr.getTargets());
            }
            try {
                // When the row has no database context, the session is taken from the first
                // reference's database object if it has one, otherwise from the second's; the row
                // model is refreshed after that.
                if (cr.getDatabaseContext() == null) {
                    if (cr.getFirstRef() != null &&
                        cr.getFirstRef().getDatabaseObject() != null) {
                        cr.setSession(
                            cr.getFirstRef().getDatabaseObject().getAccessor().getSession());
                    } else if (cr.getSecondRef() != null &&
                               cr.getSecondRef().getDatabaseObject() != null) {
                        cr.setSession(
                            cr.getSecondRef().getDatabaseObject().getAccessor().getSession());
                    }
                    this.wizard.getRowModel().refresh();
                }
                // Both name combos are filled from the same loaded model; an SQLException here is
                // printed without skipping the outer flow.
                this.tableNameCombo.loadItems(cr.getDatabaseContext().loadModel());
                this.columnNameCombo.loadItems(cr.getDatabaseContext().loadModel());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Updates the control state, then binds the row's data; any exception is swallowed without a
     * message, leaving the controls as they were.
     */
    private void refreshView() {
        try {
            ConfigRow cr = this.getCurrentRow();

            this.updateControls(cr);
            this.bindRow(cr);
        } catch (Exception ex) {
        }
    }

    /**
     * Fills precision and scale histories from the repository's notes and loads the column table
     * from the row's targets and definition. A table change listener is added to the table's model
     * on each call. When a definition and its source record both exist, type, length, options and
     * both name editors are set from them.
     */
    private void bindRow(ConfigRow cr) {
        TableDefinition def = cr.getTableDefinition();
        Record ref = null;
        if (def != null)
            ref = def.getSourceRef();
        try {
            ModelRepository repository = cr.getDatabaseContext().loadModel();
            this.precisionCombo.loadItems(repository.getNotes());
            this.scaleCombo.loadItems(repository.getNotes());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        this.columnTable.loadData(cr.getTargets(), def);
        this.columnTable.getModel().addTableModelListener(new TableChangeListener(this));
        if (def == null || ref == null) {
            return;
        }
        // The type listener is detached so that selecting the stored type does not fire
        // ItemSelectListener.
        this.typeCombo.removeActionListener(this.typeListener);
        this.typeCombo.setSelectedItem(ref.getSecondaryName());
        this.typeCombo.addActionListener(this.typeListener);
        this.savedType = ref.getSecondaryName();
        // The length field shows the source record's itemCount as text, for example 12 becomes
        // "12".
        lengthField.setText(String.valueOf(ref.itemCount()));
        // Tag and description pass through PlaceholderCodec.encodeEmpty before being selected in
        // the precision and scale combos.
        precisionCombo.setSelectedItem(PlaceholderCodec.encodeEmpty(ref.
            getTag()));
        scaleCombo.setSelectedItem(PlaceholderCodec.encodeEmpty(ref.
            getDescription()));
        // Setting the editors' items shows the stored labels as typed text without changing the
        // combos' selections, which were set in updateControlState.
        tableNameCombo.getEditor().setItem(def.getLabel());
        columnNameCombo.getEditor().setItem(ref.getLabel());
    }

    private void updateControls(ConfigRow cr) {
        this.updateControlState();
    }

    /**
     * Stores the split pane's current divider position on the wizard; notifyBeforeDisplay reads it
     * back.
     */
    private void saveDividerLocation() {
        if (this.wizard != null)
            this.wizard.pageHeight = this.splitPane.getDividerLocation();
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * A negative selected view index means no row is selected, and nothing happens. The order
     * matters: edits are committed to the previous row before currentRow changes, otherwise they
     * would be written into the newly selected row. Metadata is loaded before refreshView because
     * bindRow reads the targets that loadColumnMetadata sets.
     */
    public void valueChanged(ListSelectionEvent e) {
        int index = this.wizard.getRowModel().getSelectedViewIndex();
        if (index < 0)
            return;
        try {
            this.commitEdits();
        } catch (Exception e1) {
            NarrowOptionPane.showErrorDialog(this.wizard.getFrame(), e1.getMessage());
        }
        this.currentRow = this.wizard.getRowModel().getSelectedItem();
        ConfigRow cr = this.getCurrentRow();
        this.loadColumnMetadata();
        this.refreshView();
        // The header shows the 1-based position, so view index 0 appears as 1, followed by the
        // row's item label between decoded texts.
        this.headerLabel.setText(decodeString("") + (index + 1) + decodeString("") + cr.getItemLabel() + "");
    }

    // Accessors used by the page's listener classes.
    static ConfigRow currentRowOf(ColumnSelectionPage page) {
        return page.getCurrentRow();
    }

    static void applyEditorsOf(ColumnSelectionPage page) {
        page.applyEditors();
    }

    static void updateControlStateOf(ColumnSelectionPage page) {
        page.updateControlState();
    }

    static void refreshViewOf(ColumnSelectionPage page) {
        page.refreshView();
    }

    // Reverses the XOR obfuscation applied to the string constants.
    private static String decodeString(String input) {
        // Each character is XORed with a key picked by its position modulo 5 from a cycle of five
        // values, so positions 0 and 5 share a key; applying the method twice returns the original
        // text.
        char[] chars = input.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Creates an accessor for the owner, prepares the query and reads its result-set metadata,
     * mapping each column to a target. JDBC columns are 1-based, so array slot i uses column i +
     * 1. An SQLException for one column is printed and leaves that slot null. Any other failure
     * replaces the row's targets with an empty array.
     */
    private static void loadColumnsFromQuery(ConfigRow cr, String queryText,
                                             String owner) {
        DatabaseAccessor statement = null;
        try {
            statement =
                    cr.getDatabaseContext().createAccessor(owner);
            ResultSetMetaData result =
                statement.prepare(queryText).getPreparedStatement().getMetaData();
            int cI = result.getColumnCount();
            ConnectionTarget[] targets = new ConnectionTarget[cI];
            for (int i = 0; i < targets.length; i++) {
                try{
                DataType dT =
                    ServerStudioUtils.createInformixType(statement, result, i + 1);
                targets[i] =
                        new ConnectionTarget(result.getColumnName(i + 1),
                                             dT.getTypeDefinition(),
                                             dT.getGenericTypeCode(),
                                             dT.getLength());
                }catch(SQLException e){e.printStackTrace();}
            }
            cr.setTargets(targets);
        } catch (Exception ex) {
        cr.setTargets(new ConnectionTarget[0]);}

    }
}
