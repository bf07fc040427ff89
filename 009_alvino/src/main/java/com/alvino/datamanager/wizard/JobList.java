/*
 * Presents the data items of a data-manager task as a checkable, sortable Swing table: the class
 * is both the panel that holds the table, buttons and search controls, and the TableModel the
 * table reads. The rows live in an ObjectTableModel. Beside it, keyed by item, sit a set of
 * checked items, per-item notes and per-row comments. Every change runs through fireTableChanged,
 * which notifies listeners, restores the selected row while the suppressEvents flag holds back
 * selection events, and reports the first item's server. Items come from database objects chosen
 * in a dialog or from a saved XML file parsed on a background thread, and are written back as XML;
 * static helpers query per-object ids and counts through the objects' accessor.
 */
package com.alvino.datamanager.wizard;

import com.alvino.common.Folders;
import com.alvino.datamanager.BooleanHolder;
import com.alvino.datamanager.ConfigTableModel;
import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.DataItemEditor;
import com.alvino.datamanager.DataManagerException;
import com.alvino.datamanager.DataManagerParameterGroup;
import com.alvino.datamanager.DataStageSettings;
import com.alvino.datamanager.Delimiter;
import com.alvino.datamanager.NodeFilter;
import com.alvino.datamanager.ObjectTableModel;
import com.alvino.datamanager.SourceRef;
import com.alvino.datamanager.XmlDatabaseObject;
import com.alvino.dataeditor.IconLoader2;
import com.alvino.datamasking.wizard.MaskingTaskDialog;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ProgressDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;
import com.cyvevel.xml.AxmlDocument;
import com.cyvevel.xml.AxmlNode;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Combined scrolling list view and table model for the data items of a data
 * manager task.
 */
public class JobList extends JPanel implements TableModel
{

    public static final String NAME_COLUMN_KEY = "";
    public static final String TYPE_COLUMN_KEY = "";
    public static final String OWNER_COLUMN_KEY = "";
    public static final String SELECTED_COLUMN_KEY = "";

    protected static final String TITLE_KEY = "";
    protected static final String TOOLTIP_KEY = "";
    protected static final String SIZE_COLUMN_KEY = "";

    protected static final String PATH_KEY = "";
    protected static final String LABEL_KEY = "";
    protected static final String FILTER_KEY = "";
    protected static final String PROMPT_KEY = "";
    protected static final String EMPTY_KEY = "";
    public static final String ROW_NUMBER_KEY = "";

    /**
     * Column names in display order. initColumns builds them from dataKind and resizeNameColumn
     * appends one more. getValueAt matches each name to decide what a cell shows, and the vector's
     * size is the column count.
     */
    protected Vector columnNames = new Vector();

    /**
     * Listeners told about the server and host of the current items.
     */
    protected Vector statusListeners = new Vector();

    /**
     * Maps each DataItem to the SelectionHolder made by addNote. getNote and the note column read
     * its label, and filterRows matches rows against it.
     */
    HashMap itemNotes = new HashMap();

    /**
     * Maps each DataItem to the comment stored by annotateRowsFor or overwritten by
     * clearAllComments. getValueAt returns it for the comment column, so an item with no entry
     * shows null there.
     */
    HashMap rowComments = new HashMap();

    /**
     * These icons are static, so they are loaded once when the class is initialised and shared by
     * every list instance.
     */
    protected static Icon ownerIcon = IconLoader.getIcon( decodeText( "" ) );

    protected static Icon tableIcon = IconLoader.getIcon( decodeText( "" ) );

    protected static Icon columnIcon = IconLoader.getIcon( decodeText( "" ) );

    protected static Icon connectedIcon = IconLoader2.getIcon( decodeText( "" ) );

    protected static Icon disconnectedIcon = IconLoader2.getIcon( decodeText( "" ) );

    protected static Icon folderIcon = IconLoader.getIcon( decodeText( "" ) );
    protected static Icon objectIcon = IconLoader2.getIcon( decodeText( "" ) );

    protected static Icon statusIcon = IconLoader.getIcon( decodeText( "" ) );

    static int guardCount;

    GridBagLayout layout = new GridBagLayout();
    JScrollPane scrollPane = new JScrollPane();

    /**
     * The JTable uses this object as its model. configureColumns decorates it with a TableSorter,
     * so a selected table row goes through sorter.viewIndex before it is used against objectModel.
     */
    protected JTable table = new JTable();
    JButton addButton = new JButton();
    JButton removeButton = new JButton();
    JButton editButton = new JButton();
    JButton selectButton = new JButton();
    protected TableSorter sorter;
    /**
     * Task kind taken from itemEditor.getCount(). The values 1 to 4 are tested in this class; they
     * decide the columns, the save file filter, how createItem fills an item's nodes and the kind
     * newItem gives an item.
     */
    protected int dataKind;
    /**
     * Holds both TableModelListeners and ListSelectionListeners. fireTableChanged and
     * fireSelectionChanged each pick out their own type with instanceof, so a listener that
     * implements both interfaces gets both kinds of event.
     */
    Vector tableModelListeners = new Vector();
    /**
     * While true, fireSelectionChanged drops its events. Methods that change rows or the selection
     * set it first and reset it afterwards, often in a finally block, so listeners see one event
     * instead of one per intermediate step.
     */
    public boolean suppressEvents;
    PanelDocument document;
    /**
     * Checked items, shown as TRUE in the check box column and separate from the table's row
     * selection. It starts with every row of the model. applySelection copies it into each item's
     * enabled flag before a save.
     */
    Set selectedItems = new HashSet();
    JButton moveUpButton = new JButton();
    JButton moveDownButton = new JButton();
    StringBuffer textBuffer = new StringBuffer();
    /**
     * Session used by connectSession. Once set it is kept for later additions unless the first row
     * supplies a different one or setSession replaces it.
     */
    protected DatabaseSession session = null;
    protected DatabaseAccessor accessor = null;
    protected ObjectTableModel objectModel;
    protected DataItemEditor itemEditor;
    /**
     * Property key under which loadObjectProperties stores the value queried for each object;
     * getValueAt reads it back for the column that shows it.
     */
    public static final Object countKey = decodeText( "" );
    boolean ready;
    boolean loading = false;
    JButton moveButton = new JButton();
    /**
     * Save button wired to onSaveClicked; setButtonsVisible shows or hides it together with
     * moveButton.
     */
    JButton exportButton = new WizardButton( this );
    /**
     * Property key for each object's numeric id. loadPropertyIds first seeds it from getID() and
     * then overwrites it with ids from its query, and loadObjectProperties builds its id list and
     * lookup map from it.
     */
    public static final Object idKey = decodeText( "" );
    protected final JLabel searchLabel = new JLabel( decodeText( "" ) );
    protected final JTextField searchField = new JTextField();
    protected final JButton searchButton = new JButton( decodeText( "" ) );
    /**
     * Model row of the last search match. searchNext starts one row after it, and a pass that
     * finds nothing sets it to -1 so the retry begins at row 0.
     */
    protected int searchIndex;
    protected final JPanel optionsPanel = new JPanel();
    protected final JRadioButton firstRadio = new JRadioButton( decodeText( "" ) );
    protected final JRadioButton secondRadio = new JRadioButton( decodeText( "" ) );
    protected final JRadioButton thirdRadio = new JRadioButton( decodeText( "" ) );
    /**
     * Grouping the three radio buttons makes them mutually exclusive, so selecting one clears the
     * others.
     */
    protected ButtonGroup radioGroup = new ButtonGroup();
    protected final JLabel optionLabel = new JLabel( decodeText( "" ) );

    public boolean getIncludeDependents()
    {
        return includeDependents;
    }

    public void setIncludeDependents(boolean includeDependents)
    {
        this.includeDependents = includeDependents;
    }

    public void setDocument( PanelDocument document )
    {
        this.document = document;
    }

    /**
     * Creates the list for the given model.
     * 
     * @param objectModel
     *            The model holding the data items.
     * @param itemEditor
     *            The editor that also supplies the data kind.
     */
    public JobList( ObjectTableModel objectModel, DataItemEditor itemEditor )
    {
        super();
        // Pressing Enter in the search field fires its action listener, so a search can start
        // without the button.
        searchField.addActionListener( new SelectFirstListener( this ) );
        // Under large fonts the minimum width is scaled from 78 pixels and the height is the
        // platform field height plus 4; for example, a factor of 1.25 gives a width of 97, since
        // 97.5 is truncated.
        if( GUIDefaults.isWindowsLargeFont() == true )
        {
            searchField.setMinimumSize( new Dimension( ( int ) ( 78.0f * GUIDefaults.getFontScaleFactor() ), GUIDefaults
                    .getFieldHeight() + 4 ) );
        }
        else
        {
            searchField.setMinimumSize( new Dimension( 75, 23 ) );
        }

        searchField.setColumns( 10 );
        this.objectModel = objectModel;
        // dataKind has to be set before initColumns runs, because initColumns picks the columns
        // from it.
        this.dataKind = itemEditor.getCount();
        this.itemEditor = itemEditor;
        // Every row already in the model starts checked.
        selectedItems.addAll( Arrays.asList( objectModel.getRows() ) );
        // Columns must exist before buildLayout, since configureColumns installs this model and
        // sets renderers for columns 0 to 2 by index.
        initColumns();
        radioGroup.add( firstRadio );
        radioGroup.add( secondRadio );
        radioGroup.add( thirdRadio );
        firstRadio.addActionListener( new ListRefreshListener( this ) );
        firstRadio.setSelected( true );
        // A layout failure is printed and swallowed, so the list is still usable and the column
        // setup below still runs.
        try
        {
            buildLayout();
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
        configureColumns();
        // resizeNameColumn reads the width of the current workspace's properties document, so that
        // workspace must exist when a list is constructed.
        resizeNameColumn();
    }

    protected void initColumns()
    {
        // Builds two fixed leading columns, then the count column unless dataKind is 4, then the
        // status column, then one extra column for kind 2 and one for kind 1. For example, kind 4
        // yields three columns, kind 3 four, and kinds 1 and 2 five each.
        columnNames.add( decodeText( "" ) );
        columnNames.add( decodeText( "" ) );
        if( dataKind != 4 )
        {
            columnNames.add( getCountColumnName() );
        }
        columnNames.add( getStatusColumnName() );
        if( dataKind == 2 )
        {
            columnNames.add( decodeText( "" ) );
        }
        if( dataKind == 1 )
        {
            columnNames.add( decodeText( "" ) );
        }
    }

    /**
     * Primary column for the display.
     * 
     * @return The name of the column showing the secondary node.
     */
    protected String getStatusColumnName()
    {
        // Subclasses may override this. getValueAt compares each column name with it, so
        // initColumns and getValueAt stay in step only through this method.
        return decodeText( "" );
    }

    /**
     * Marks the first row for the given object with the given text.
     * 
     * @param object
     *            The current selected object.
     * @param note
     *            The new note details to store.
     */
    public void annotateRowsFor( DatabaseObject object, String note )
    {
        // Stores the note only for the first row whose secondary node refers to the same source as
        // the object, then returns; later matching rows keep their comments. Any exception is
        // swallowed, so no note is stored.
        try
        {
            SourceRef ref = new SourceRef( object );
            for( int i = 0; i < getRowCount(); i++ )
            {
                DataItem item = getItemAt( i );
                if( ref.isSameSource( item.getSecondaryNode() ) )
                {
                    rowComments.put( item, note );
                    return;
                }
            }
        }
        catch( Exception ex1 )
        {
        }
    }

    /**
     * Clears all the comments in the current list.
     */
    public void clearAllComments()
    {
        // Entries are overwritten, not removed, so getValueAt returns this fixed text instead of
        // null. Only rows currently in the model are touched; rows hidden by filterRows keep their
        // old comments.
        try
        {
            for( int i = 0; i < getRowCount(); i++ )
            {
                DataItem item = getItemAt( i );
                rowComments.put( item, decodeText( "" ) );
            }
        }
        catch( Exception ex1 )
        {
        }
    }

    public void addItem( DataItem item )
    {
        this.objectModel.addRow( item );
        // The item's enabled flag becomes its check box state, so items loaded from a file come
        // back checked or unchecked as they were saved.
        if( item.isEnabled() == true )
        {
            selectedItems.add( item );
        }
        fireTableChanged();
    }

    /**
     * Remove an item from the current list and selects the row before it.
     * 
     * @param item
     *            The item to be removed.
     */
    public void removeItem( DataItem item )
    {
        // Events are held back during the removal and refresh, so listeners get only the single
        // fireSelectionChanged at the end.
        suppressEvents = true;
        // The index is taken before removal, because the row above the removed one is selected
        // afterwards.
        int top = this.objectModel.indexOfRow( item );
        try
        {
            this.objectModel.removeRow( item );
            fireTableChanged();
        }
        finally
        {
            suppressEvents = false;
        }
        // For example, removing row 3 selects row 2. Removing row 0 gives -1, so the first
        // remaining row is selected instead, if any rows are left.
        top--;
        if( top > -1 )
        {
            table.setRowSelectionInterval( top, top );
            fireSelectionChanged( null );
            return;
        }
        top = table.getRowCount();
        if( top > 0 )
        {
            table.setRowSelectionInterval( 0, 0 );
        }
        fireSelectionChanged( null );
    }

    public boolean isItemSelected( DataItem nextObject )
    {
        return selectedItems.contains( nextObject );
    }

    public void insertItem( DataItem item, boolean addAfter )
    {
        // Moves an existing item one way or the other through objectModel.moveRow, then scrolls to
        // its new index and selects it, with selection events suppressed throughout.
        suppressEvents = true;
        try
        {
            this.objectModel.moveRow( item, addAfter );
            int index = this.objectModel.indexOfRow( item );
            fireTableChanged();
            table.scrollRectToVisible( table.getCellRect( index, 0, true ) );
            table.setRowSelectionInterval( index, index );
        }
        finally
        {
            suppressEvents = false;
        }
    }

    public DataItem getItemAt( int itemIndex )
    {
        // A negative index, such as -1 for no selection, yields null instead of reaching
        // objectModel; other indexes are passed on unchanged.
        if( itemIndex < 0 )
        {
            return null;
        }
        return this.objectModel.getRow( itemIndex );
    }

    public int getColumnCount()
    {
        return columnNames.size();
    }

    public int getRowCount()
    {
        return this.objectModel.getRowCount();
    }

    public boolean isCellEditable( int rowIndex, int columnIndex )
    {
        // Only column 0, the check box column, accepts edits; setValueAt applies them to
        // selectedItems.
        if( columnIndex == 0 )
        {
            return true;
        }
        return false;
    }

    public Class getColumnClass( int columnIndex )
    {
        // Column 0 reports a class loaded by name and cached in booleanClass after the first call;
        // every other column shares the class cached in objectClass.
        if( columnIndex == 0 )
        {
            return booleanClass == null ? booleanClass = loadClass( decodeText( "" ) ) : booleanClass;
        }
        return objectClass == null ? objectClass = loadClass( decodeText( "" ) ) : objectClass;
    }

    public int getSelectedViewIndex()
    {
        // Returns -1 when nothing is selected; otherwise the table row mapped through the sorter.
        int viewIndex = table.getSelectedRow();
        if( viewIndex < 0 )
        {
            return -1;
        }
        return sorter.viewIndex( viewIndex );
    }

    /**
     * Return the currently selected item or null if there's no current
     * selection.
     * 
     * @return DataItem
     */
    public DataItem getSelectedItem()
    {
        // The table row is mapped through sorter.viewIndex and then checked against the model
        // size, so a selection left over after rows shrank yields null instead of an exception.
        int viewIndex = table.getSelectedRow();
        if( viewIndex < 0 )
        {
            return null;
        }
        viewIndex = sorter.viewIndex( viewIndex );
        if( viewIndex >= this.objectModel.getRowCount() )
        {
            return null;
        }
        return this.objectModel.getRow( viewIndex );
    }

    public int indexOfColumn( String columnName )
    {
        return columnNames.indexOf( columnName );
    }

    public Object getValueAt( int rowIndex, int columnIndex )
    {
        DataItem item = getItemAt( rowIndex );
        // The column's name, not its position, decides the value. Names are compared in a fixed
        // order and the first match wins, and a name matching none of them shows an empty string.
        String colName = ( String ) columnNames.elementAt( columnIndex );
        if( decodeText( "" ).equals( colName ) )
        {
            // The check box state comes from selectedItems, not from the item's enabled flag,
            // which is only updated by applySelection.
            if( selectedItems.contains( item ) )
            {
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        }
        else if( getStatusColumnName().equals( colName ) )
        {
            return item.getSecondaryNode();
        }
        else if( decodeText( "" ).equals( colName ) )
        {
            // Row numbers start at one: model row 0 shows 1 and row 9 shows 10.
            return new Integer( rowIndex + 1 );
        }
        else if( decodeText( "" ).equals( colName ) )
        {
            // Null when no comment has been stored for this item.
            return rowComments.get( item );
        }
        else if( getCountColumnName().equals( colName ) )
        {
            return item.getPrimaryNode();
        }
        else if( decodeText( "" ).equals( colName ) )
        {
            // An item without a note shows an empty string rather than null.
            SelectionHolder holder = ( SelectionHolder ) itemNotes.get( item );
            if( holder == null )
            {
                return "";
            }
            return holder.label;
        }
        else if( decodeText( "" ).equals( colName ) )
        {
            DatabaseObject node = null;

            // Container items read the value from their primary node, other items from their
            // secondary node. A missing node or database object gives an empty cell.
            if( item.isContainer() )
            {
                if( item.getPrimaryNode() == null )
                {
                    return "";
                }
                node = item.getPrimaryNode().getDatabaseObject();
            }
            else
            {
                if( item.getSecondaryNode() == null )
                {
                    return "";
                }
                node = item.getSecondaryNode().getDatabaseObject();
            }

            if( node == null )
            {
                return "";
            }
            // String values are shown as whole numbers.
            Object value = node.getProperty( countKey );
            if( value instanceof String )
            {
                // The string is parsed as a double and truncated, so "12.7" shows as "12". A
                // non-numeric string throws NumberFormatException out of getValueAt.
                value = String.valueOf( ( new Double( value.toString() ) ).intValue() );
            }
            return value;
        }

        return "";
    }

    protected String getCountColumnName()
    {
        // Overridable like getStatusColumnName; the cell under this name shows the item's primary
        // node.
        return decodeText( "" );
    }

    /**
     * Called when a cell within the table is updated by the user.
     * 
     * @param value
     * @param rowIndex
     * @param columnIndex
     * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
     */
    public void setValueAt( Object value, int rowIndex, int columnIndex )
    {
        // Only column 0 is editable (our checkbox).
        if( columnIndex == 0 )
        {
            // A null value is ignored; any other value is cast to Boolean and decides whether the
            // row's item joins or leaves selectedItems.
            Boolean state = ( Boolean ) value;

            if( state == null )
            {
                return;
            }

            // rowIndex is used directly against objectModel.
            DataItem item = this.objectModel.getRow( rowIndex );

            if( state.booleanValue() == true )
            {
                if( selectedItems.contains( item ) == false )
                {
                    selectedItems.add( item );
                }
            }
            else
            {
                selectedItems.remove( item );
            }

            // fireTableChanged repaints the check boxes, restores the selected row and updates the
            // remove button.
            fireTableChanged();
        }
    }

    public String getColumnName( int columnIndex )
    {
        return ( String ) columnNames.elementAt( columnIndex );
    }

    /**
     * @param listener
     */
    public void addSelectionListener( ListSelectionListener listener )
    {
        // Selection listeners share one vector with table model listeners; fireSelectionChanged
        // picks them out by type.
        tableModelListeners.add( listener );
    }

    /**
     * @param listener
     */
    public void removeSelectionListener( ListSelectionListener listener )
    {
        tableModelListeners.remove( listener );
    }

    /**
     * @throws Exception
     */
    protected void buildLayout() throws Exception
    {
        setLayout( layout );
        addButton.setText( decodeText( "" ) );
        // Each button's action goes through a small forwarder class built with this list.
        addButton.addActionListener( new SelectAllForwarder( this ) );
        removeButton.setText( decodeText( "" ) );
        removeButton.addActionListener( new ClearSelectionForwarder( this ) );
        editButton.setText( decodeText( "" ) );
        editButton.addActionListener( new AddClickedForwarder( this ) );
        selectButton.setText( decodeText( "" ) );
        selectButton.addActionListener( new DeleteClickedForwarder( this ) );
        // The panel's minimum size is 495 by 120 pixels and its preferred size 1043 by 275.
        this.setMinimumSize( new Dimension( 495, 120 ) );
        this.setPreferredSize( new Dimension( 1043, 275 ) );
        moveUpButton.setText( decodeText( "" ) );
        moveUpButton.addActionListener( new SelectClickedForwarder( this ) );
        moveDownButton.setText( decodeText( "" ) );
        moveDownButton.addActionListener( new DeselectClickedForwarder( this ) );
        moveButton.setText( decodeText( "" ) );
        moveButton.addActionListener( new OpenClickedForwarder( this ) );
        // The table fills grid row 1 across 14 columns and takes all spare space. The buttons,
        // options panel and search controls sit in row 2 at grid columns 0 to 12.
        this.add( scrollPane, new GridBagConstraints( 0, 1, 14, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0,
                5, 0 ), 0, 0 ) );
        this.add( addButton, new GridBagConstraints( 5, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 5, 0, 0, 5 ),
                0, 0 ) );
        this.add( removeButton, new GridBagConstraints( 6, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets( 5, 0, 0, 5 ), 0, 0 ) );
        this.add( editButton, new GridBagConstraints( 3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets( 5, 0, 0, 5 ), 0, 0 ) );
        this.add( selectButton, new GridBagConstraints( 4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets( 5, 0, 0, 5 ), 0, 0 ) );
        this.add( moveUpButton, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 5, 5, 0, 3 ),
                0, 0 ) );
        this.add( moveDownButton, new GridBagConstraints( 1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets( 5, 0, 0, 5 ), 0, 0 ) );
        this.add( moveButton, new GridBagConstraints( 7, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets( 5, 0, 0, 5 ), 0,
                0 ) );

        exportButton.setText( decodeText( "" ) );
        exportButton.addActionListener( new SaveClickedForwarder( this ) );
        this.add( exportButton, new GridBagConstraints( 8, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 5, 0, 0, 5 ), 0,
                0 ) );

        {
            GridBagConstraints optionsConstraints = new GridBagConstraints();
            optionsConstraints.insets = new Insets( 5, 5, 5, 5 );
            optionsConstraints.fill = GridBagConstraints.BOTH;
            optionsConstraints.gridx = 9;
            optionsConstraints.gridy = 2;
            optionsPanel.setBorder( null );
            add( optionsPanel, optionsConstraints );
        }
        // The options panel grid has four sized columns and rows plus a last one weighted
        // Double.MIN_VALUE, which keeps the contents packed at the top left.
        GridBagLayout gbl_optionsPanel = new GridBagLayout();
        gbl_optionsPanel.columnWidths = new int[] { 0, 0, 0, 0, 0 };
        gbl_optionsPanel.rowHeights = new int[] { 0, 0, 0, 0, 0 };
        gbl_optionsPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
        gbl_optionsPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };

        {
            optionsPanel.setLayout( gbl_optionsPanel );
            GridBagConstraints optionLabelConstraints = new GridBagConstraints();
            optionLabelConstraints.gridx = 0;
            optionLabelConstraints.gridy = 0;
            optionLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
            optionLabelConstraints.insets = new Insets( 4, 5, 5, 3 );
            optionsPanel.add( optionLabel, optionLabelConstraints );
            {
                GridBagConstraints radioConstraints = new GridBagConstraints();
                radioConstraints.anchor = GridBagConstraints.WEST;
                radioConstraints.insets = new Insets( 0, 0, 5, 5 );
                radioConstraints.gridx = 1;
                radioConstraints.gridy = 0;
                optionsPanel.add( firstRadio, radioConstraints );
            }
            {
                GridBagConstraints radioConstraints = new GridBagConstraints();
                radioConstraints.anchor = GridBagConstraints.WEST;
                radioConstraints.insets = new Insets( 0, 0, 5, 0 );
                radioConstraints.gridx = 2;
                radioConstraints.gridy = 0;
                // Each radio button has its own listener: firstRadio got one in the constructor,
                // and the second and third get theirs here.
                secondRadio.addActionListener( new ListJumpListener( this ) );

                optionsPanel.add( secondRadio, radioConstraints );
            }
            {
                GridBagConstraints radioConstraints = new GridBagConstraints();
                radioConstraints.insets = new Insets( 0, 0, 5, 0 );
                radioConstraints.anchor = GridBagConstraints.NORTHWEST;
                radioConstraints.gridx = 3;
                radioConstraints.gridy = 0;
                thirdRadio.addActionListener( new ListIconListener( this ) );
                optionsPanel.add( thirdRadio, radioConstraints );

            }
        }
        {
            GridBagConstraints searchConstraints = new GridBagConstraints();
            searchConstraints.fill = GridBagConstraints.HORIZONTAL;
            searchConstraints.anchor = GridBagConstraints.NORTHWEST;
            searchConstraints.insets = new Insets( 10, 5, 0, 5 );
            searchConstraints.gridx = 10;
            searchConstraints.gridy = 2;
            this.add( searchLabel, searchConstraints );
        }
        scrollPane.setViewportView( table );
        {
            GridBagConstraints searchConstraints = new GridBagConstraints();
            searchConstraints.fill = GridBagConstraints.HORIZONTAL;
            searchConstraints.anchor = GridBagConstraints.NORTHEAST;
            searchConstraints.insets = new Insets( 5, 0, 0, 5 );
            searchConstraints.gridx = 11;
            searchConstraints.gridy = 2;
            this.add( searchField, searchConstraints );
        }
        {
            GridBagConstraints searchConstraints = new GridBagConstraints();
            searchConstraints.anchor = GridBagConstraints.NORTHWEST;
            // A weightx of 1.0 lets the search button's cell absorb the leftover width, keeping
            // the row of controls packed to the left.
            searchConstraints.weightx = 1.0;
            searchConstraints.insets = new Insets( 5, 0, 0, 5 );
            searchConstraints.gridx = 12;
            searchConstraints.gridy = 2;

            searchButton.addActionListener( new SelectDefaultListener( this ) );
            this.add( searchButton, searchConstraints );
        }
        // Runs the column setup again once the table is inside the scroll pane; the constructor
        // calls it a third time afterwards.
        configureColumns();

        // The options panel with the radio buttons starts hidden; callers can show it through
        // getOptionsPanel.
        getOptionsPanel().setVisible( false );

        // Row selection changes in the table go to ListSelectionForwarder.
        table.getSelectionModel().addListSelectionListener( new ListSelectionForwarder( this ) );
    }

    /**
     * These three methods each call filterRows with their own fixed text; filterRows shows all
     * rows when the text equals its reset value.
     */
    protected void applyDefaultFilter()
    {
        filterRows( decodeText( "" ) );
    }

    protected void refreshFilter()
    {
        filterRows( decodeText( "" ) );
    }

    protected void resetFilter()
    {
        filterRows( decodeText( "" ) );
    }

    /**
     * Filters the list of rows by the start of the notes stored for the
     * items. Reads back the set of original rows to create a new subset.
     * 
     * @param filter
     *            The search filter.
     */
    protected void filterRows( String filter )
    {
        DataItem item = null;
        // Each call starts from the original rows, so filters never stack and every call replaces
        // the previous subset.
        List filteredList = objectModel.getOriginalRows();
        if( decodeText( "" ).equals( filter ) )
        {
            // Reset back to be all rows.
            objectModel.setRows( filteredList );
        }
        else
        {
            List selectedList = new ArrayList();
            for( int i = 0; i < filteredList.size(); i++ )
            {
                item = ( DataItem ) filteredList.get( i );
                String note = getNote( item );
                // An item without a note never matches unless the filter is the reset value.
                if( note != null )
                {
                    // Only the note is lower-cased, so a filter matches only when written in lower
                    // case: "ab" matches a note "ABC", but "AB" does not.
                    boolean match = note.toLowerCase().startsWith( filter );
                    if( match )
                    {
                        selectedList.add( item );
                    }
                }
            }
            objectModel.setRows( selectedList );
        }
        fireTableChanged();
        // With no rows left the selection is left alone; otherwise it is cleared and view row 0 is
        // selected.
        if( getRowCount() <= 0 )
        {
            return;
        }
        table.getSelectionModel().clearSelection();
        selectRow( 0 );
    }

    /**
     * Selects the next row whose object name contains the search text. When
     * nothing is found the search starts again from the top, once.
     * 
     * @param attempt
     *            The number of passes made so far.
     */
    protected void searchNext( int attempt )
    {
        // attempt counts the passes. A miss calls again with attempt + 1, and the call with
        // attempt 2 returns at once, so at most two passes run and one failed search cannot
        // recurse forever.
        if( attempt == 2 )
        {
            return;
        }
        String text = getSearchField().getText().trim();
        // Blank search text shows a message and searches nothing.
        if( text.length() == 0 )
        {
            NarrowOptionPane.showMessageDialog( null, decodeText( "" ) );
            return;
        }
        boolean found = false;
        // Starts one row past the last match and wraps at the end; for example, with 5 rows and
        // searchIndex 4 the scan starts at row 0.
        searchIndex++;
        if( searchIndex >= getRowCount() )
        {
            searchIndex = 0;
        }
        for( int i = searchIndex; i < getRowCount(); i++ )
        {
            DataItem item = getItemAt( i );
            SourceRef ref = getActiveNode( item );
            // The match is a case-sensitive substring test on the name of the row's active
            // database object; rows whose active node is not a database object are skipped.
            if( ref.isDatabaseObject() && ref.getDatabaseObject().getName().indexOf( text ) > -1 )
            {
                searchIndex = i;
                selectItem( item, false );
                found = true;
                break;
            }
        }
        if( !found )
        {
            // With -1, the increment in the next pass starts the scan at row 0.
            searchIndex = -1;
            searchNext( attempt + 1 );
        }
    }

    /**
     * Allows a programmatic check on an item.
     * 
     * @param item
     * @param isEnabled
     */
    public void setItemChecked( DataItem item, boolean isEnabled )
    {
        // Only the check set changes and no event is fired, so callers repaint through refreshView
        // or another fireTableChanged.
        if( isEnabled )
        {
            if( selectedItems.contains( item ) )
            {
                return;
            }
            selectedItems.add( item );
        }
        else
        {
            selectedItems.remove( item );
        }
    }

    /**
     * Assign the appropriate cell renderers and widths for the table.
     */
    protected void configureColumns()
    {
        // Each call installs this as the model again and decorates the table with a new
        // TableSorter, so it must run after every change to columnNames; resizeNameColumn does
        // this.
        this.table.setModel( this );
        sorter = TableSorter.decorateTable( this.table );
        table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

        // With auto-resize off, the widths set below are kept, and the table scrolls sideways
        // rather than squeezing columns.
        table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

        // Columns 0 to 2 always exist because initColumns makes at least three; column 3 is
        // checked before use.
        table.getColumnModel().getColumn( 0 ).setCellRenderer( new CheckBoxCellRenderer( this ) );
        table.getColumnModel().getColumn( 1 ).setCellRenderer( new ObjectCellRenderer( this ) );
        table.getColumnModel().getColumn( 2 ).setCellRenderer( new ObjectCellRenderer( this ) );

        if( table.getColumnCount() > 3 )
        {
            table.getColumnModel().getColumn( 3 ).setCellRenderer( new ObjectCellRenderer( this ) );
        }

        // Widths are base pixels times the large-font factor; for example, a 200-pixel column
        // becomes 250 at 1.25.
        float scaleFactor = 1.0f;

        if( GUIDefaults.isWindowsLargeFont() == true )
        {
            scaleFactor = GUIDefaults.getFontScaleFactor();
        }

        // These columns are looked up by name and configured only when present, because dataKind
        // decides whether they exist.
        int colIndex = indexOfColumn( decodeText( "" ) );
        if( colIndex > -1 )
        {
            table.getColumnModel().getColumn( colIndex ).setCellRenderer( new ObjectCellRenderer( this ) );
            table.getColumnModel().getColumn( colIndex ).setPreferredWidth( ( int ) ( 50.0f * scaleFactor ) );
            table.getColumnModel().getColumn( colIndex ).setWidth( ( int ) ( 50.0f * scaleFactor ) );
        }

        colIndex = indexOfColumn( decodeText( "" ) );

        if( colIndex > -1 )
        {
            table.getColumnModel().getColumn( colIndex ).setCellRenderer( new StatusCellRenderer( this ) );
            table.getColumnModel().getColumn( colIndex ).setPreferredWidth( ( int ) ( 50.0f * scaleFactor ) );
            table.getColumnModel().getColumn( colIndex ).setWidth( ( int ) ( 50.0f * scaleFactor ) );
        }

        table.getColumnModel().getColumn( 0 ).setPreferredWidth( ( int ) ( 40.0f * scaleFactor ) );
        table.getColumnModel().getColumn( 0 ).setWidth( ( int ) ( 40.0f * scaleFactor ) );
        table.getColumnModel().getColumn( 1 ).setPreferredWidth( ( int ) ( 50.0f * scaleFactor ) );
        table.getColumnModel().getColumn( 1 ).setWidth( ( int ) ( 50.0f * scaleFactor ) );
        table.getColumnModel().getColumn( 2 ).setPreferredWidth( ( int ) ( 200.0f * scaleFactor ) );
        table.getColumnModel().getColumn( 2 ).setWidth( ( int ) ( 200.0f * scaleFactor ) );
        if( table.getColumnCount() > 3 )
        {
            table.getColumnModel().getColumn( 3 ).setPreferredWidth( ( int ) ( 200.0f * scaleFactor ) );
            table.getColumnModel().getColumn( 3 ).setWidth( ( int ) ( 200.0f * scaleFactor ) );
        }
    }

    void onLoadConnections( ActionEvent event )
    {
        connectSession();
    }

    /**
     * Takes the session from the first item if it has a database object,
     * otherwise asks the user for a connection, then lets the user choose the
     * objects to add.
     */
    protected void connectSession()
    {
        // The session comes first from the first row's primary node, then from its secondary node;
        // either must be a database-object node with an object attached.
        if( this.objectModel.getRowCount() > 0 )
        {
            DataItem item = this.objectModel.getRow( 0 );
            if( item.getPrimaryNode() != null && item.getPrimaryNode().getKind() == SourceRef.KIND_DATABASE_OBJECT
                    && item.getPrimaryNode().getDatabaseObject() != null )
            {
                // Load the session from the data item.
                session = item.getPrimaryNode().getDatabaseObject().getAccessor().getSession();
            }
            else if( item.getSecondaryNode() != null && item.getSecondaryNode().getKind() == SourceRef.KIND_DATABASE_OBJECT
                    && item.getSecondaryNode().getDatabaseObject() != null )
            {
                // Load the session from the data item.
                session = item.getSecondaryNode().getDatabaseObject().getAccessor().getSession();
            }
        }
        // Otherwise the session kept from an earlier call is reused, and only when there is none
        // is the user prompted to connect.
        if( session == null )
        {
            // Prompt the user for the current connection.
            session = ConnectionManager.connect( null, null );
        }
        // Cancelling the connection prompt leaves the list unchanged.
        if( session == null )
        {
            return;
        }
        if( session != null )
        {
            fireServerChanged( session.getServerName(), session.getLoginParameters().getHostName() );
        }

        // Allow the user to choose some objects.
        Vector VList = chooseObjects( session.createAccessor() );
        // When the chooser returns null, nothing is added.
        if( VList == null )
        {
            return;
        }
        else
        {
            addObjects( VList, true );
        }
    }

    /**
     * Adds items for the given objects to the model. Objects of the existing
     * items are added to the list too and keep their items.
     * 
     * @param objectsList
     *            The objects to be added next.
     * @param loadProperties
     *            Whether the objects are filtered first.
     */
    protected void addObjects( Vector objectsList, boolean loadProperties )
    {
        // The objects of existing items are added to objectsList and mapped to their items.
        // filterNodes may then clear the model, and those items are added back with their settings
        // rather than rebuilt.
        DataItem[] itemList = getAllItems();
        HashMap tableMap = new HashMap();
        DatabaseObject currObj = null;

        for( int i = 0; i < itemList.length; i++ )
        {
            DataItem nextObject = itemList[ i ];
            SourceRef primaryRef = nextObject.getPrimaryNode();
            // Items with neither node are skipped. An item with only a secondary node is still
            // taken through its active node.
            if( primaryRef == null )
            {
                SourceRef secondaryRef = nextObject.getSecondaryNode();
                if( secondaryRef != null )
                {
                    currObj = getActiveNode( nextObject ).getDatabaseObject();
                    objectsList.add( currObj );
                    tableMap.put( currObj, nextObject );
                }
            }
            else
            {
                currObj = getActiveNode( nextObject ).getDatabaseObject();
                objectsList.add( currObj );
                tableMap.put( currObj, nextObject );
            }
        }

        // filterNodes replaces objectsList with the filtered nodes and clears the model when it
        // succeeds.
        if( loadProperties )
        {
            filterNodes( objectsList );
        }

        // A leading row with no active node is removed before the new rows are added.
        if( this.objectModel.getRowCount() > 0 )
        {
            SourceRef ref = getActiveNode( this.objectModel.getRow( 0 ) );
            if( ref == null )
            {
                this.objectModel.removeRow( this.objectModel.getRow( 0 ) );
            }
        }
        // The first row is selected only when the list starts out empty.
        boolean selectFirst = this.objectModel.getRowCount() == 0 && objectsList.size() > 0;

        // Next add a new item for each object to the list.
        currObj = null;
        for( int j = 0; j < objectsList.size(); j++ )
        {
            currObj = ( DatabaseObject ) objectsList.elementAt( j );
            // Objects found in tableMap reuse their existing item; any other object gets a new
            // item from createItem.
            DataItem temp = ( DataItem ) tableMap.get( currObj );
            if( temp == null )
            {
                temp = createItem( currObj );
            }
            try
            {
                // Every added item is checked. A failed add shows an error and the loop carries on
                // with the next object.
                this.objectModel.addRow( temp );
                selectedItems.add( temp );
            }
            catch( Exception ex )
            {
                NarrowOptionPane.showErrorDialog( this, decodeText( "" ) + ex.getMessage() );
            }
        }
        // syncObjects loads each row object's value under countKey before the table repaints.
        syncObjects();
        // The editor is given the last object in the list.
        if( currObj != null )
        {
            itemEditor.setNode( currObj );
        }
        fireTableChanged();
        // When filterNodes has cleared the model, selectFirst is true whenever objects remain, and
        // the first row is then selected and announced.
        if( !selectFirst )
        {
            return;
        }
        selectItem( getItemAt( 0 ), false );
        fireSelectionChanged( null );
    }

    /**
     * Replaces the given objects by the filtered nodes and clears the model.
     * 
     * @param objectsList
     *            The list of nodes to filter.
     */
    protected void filterNodes( Vector objectsList )
    {
        // The list is copied into a StudioNode array, so every element must be a StudioNode or
        // toArray throws ArrayStoreException, which the general catch below reports.
        StudioNode[] nodes = ( StudioNode[] ) objectsList.toArray( new StudioNode[ objectsList.size() ] );
        StudioApplication.getCurrentFrame();
        BooleanHolder modified = new BooleanHolder();
        try
        {
            // includeDependents chooses between NodeFilter.filterNodes and filterNodesDirect; both
            // receive dataKind and a holder that can report changes.
            if( getIncludeDependents() == false )
            {
                nodes = NodeFilter.filterNodesDirect( nodes, modified, dataKind );
            }
            else
            {
                nodes = NodeFilter.filterNodes( nodes, modified, dataKind );
            }
            // The list and the model change only when filtering succeeds. A DataManagerException
            // leaves both untouched without a message; any other exception is printed and shown as
            // an error.
            objectsList.clear();
            objectsList.addAll( Arrays.asList( nodes ) );
            this.objectModel.clear();

        }
        catch( DataManagerException exx )
        {
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
            NarrowOptionPane.showErrorDialog( null, decodeText( "" ) + ex.getMessage() );
        }
    }

    /**
     * Shows the table selection dialog for the given accessor.
     * 
     * @param accessor
     * 
     * @return Vector The chosen table objects, or null.
     */
    protected Vector chooseObjects( DatabaseAccessor accessor )
    {
        TableSelectionDialog2 dialog = new TableSelectionDialog2( accessor );
        dialog.setVisible( true );
        if( dialog.isConfirmed() )
        {
            return null;
        }
        return dialog.getSelectedTables();
    }

    /**
     * Fetches the selected objects of the dialog unless it is confirmed.
     * 
     * @param dialog
     *            The dialog with the filters and selections.
     */
    protected void ensureInitialized( MaskingTaskDialog dialog )
    {
        if( dialog.isConfirmed() == false )
        {
            dialog.getSelectedObjects();
        }
    }

    public void syncObjects()
    {
        // Lists of kind 4 skip the property load entirely.
        if( dataKind == 4 )
        {
            return;
        }
        SourceRef activeSource = null;
        DataItem current = null;
        Vector objectList = new Vector();
        // Collects the database object of each row's active node, skipping null rows, null nodes
        // and nodes without an object.
        for( int i = 0; i < this.objectModel.getRowCount(); i++ )
        {
            current = this.objectModel.getRow( i );
            if( current == null )
            {
                continue;
            }
            activeSource = getActiveNode( current );
            if( activeSource == null )
            {
                continue;
            }
            DatabaseObject newObject = activeSource.getDatabaseObject();
            if( newObject != null )
            {
                objectList.add( newObject );
            }
        }
        // loadObjectProperties stores each object's value under countKey; the refresh then shows
        // it.
        loadObjectProperties( ( DatabaseObject[] ) objectList.toArray( new DatabaseObject[ 0 ] ) );
        fireTableChanged();
    }

    /**
     * Returns the primary node for items of kind 1, the secondary node
     * otherwise.
     * 
     * @param item
     *            The item to filter.
     * @return SourceRef Or null if there's no node set.
     */
    protected SourceRef getActiveNode( DataItem item )
    {
        // The item's own kind decides, not the list's. newItem gives kind 1 to items of dataKind
        // 2, whose primary node createItem sets to the database object; items of dataKinds other
        // than 2 and 3 get kind 2 and carry the object in the secondary node.
        if( item.getKind() == 1 )
        {
            return item.getPrimaryNode();
        }
        return item.getSecondaryNode();
    }

    /**
     * Analyses the objects of the model, stores their position as a property
     * and sorts the rows.
     */
    protected void assignSortOrder()
    {
        DatabaseObject[] objects = objectModel.getDatabaseObjects();
        // Fewer than two objects need no ordering.
        if( objects.length < 2 )
        {
            return;
        }
        try
        {
            // After the analysis dialog returns, each object's array position is stored as a
            // property and the rows are sorted by ByPropertyComparator.
            AnalysisDialog.showProgressDialog( StudioApplication.getCurrentFrame(), 4, objects, null, null );

            for( int i = 0; i < objects.length; i++ )
            {
                // Null slots are skipped, but later objects keep their original array positions.
                if( objects[ i ] == null )
                {
                    continue;
                }
                objects[ i ].putProperty( decodeText( "" ), new Integer( i ) );
            }

            objectModel.sortRows( new ByPropertyComparator( this ) );
        }
        catch( Throwable t )
        {
            // Any Throwable is printed and swallowed; if it comes before sortRows, the rows keep
            // their order.
            t.printStackTrace();
        }
    }

    /**
     * Removes the selected item from the list.
     * 
     * @param event
     *            The event description.
     */
    void onDeleteClicked( ActionEvent event )
    {
        // removeItem then selects the row above the removed one, or the first row.
        removeItem( getSelectedItem() );
    }

    /**
     * Moves the selected item with addAfter set.
     * 
     * @param event
     *            The button click.
     */
    void onSelectClicked( ActionEvent event )
    {
        // onSelectClicked and onDeselectClicked differ only in the addAfter flag passed to
        // insertItem.
        insertItem( getSelectedItem(), true );
    }

    /**
     * Moves the selected item with addAfter cleared.
     * 
     * @param event
     *            The event description.
     */
    void onDeselectClicked( ActionEvent event )
    {
        insertItem( getSelectedItem(), false );
    }

    /**
     * Returns the current list from the table model.
     */
    public DataItem[] getAllItems()
    {
        // Gives only the rows currently in the model, so rows hidden by a filter are left out.
        return this.objectModel.getRows();
    }

    /**
     * Refreshes all the components used by the view.
     */
    public void refreshView()
    {
        fireTableChanged();
    }

    /**
     * Generate the event to let observers know the model has changed.
     */
    protected void fireTableChanged()
    {
        // A TableModelEvent built from the source alone tells a JTable that all data changed,
        // which can clear its selection, so the selected item is saved first and reselected
        // afterwards.
        TableModelEvent event = new TableModelEvent( this );
        DataItem item = getSelectedItem();
        // removeButton is disabled when exactly one row remains and enabled otherwise, including
        // when the list is empty.
        if( getRowCount() == 1 )
        {
            removeButton.setEnabled( false );
        }
        else
        {
            removeButton.setEnabled( true );
        }

        for( int i = 0; i < tableModelListeners.size(); i++ )
        {
            Object listener = tableModelListeners.elementAt( i );
            if( listener instanceof TableModelListener )
            {
                ( ( TableModelListener ) listener ).tableChanged( event );
            }
        }
        // The previous flag is restored, not cleared, so a caller that had already suppressed
        // events keeps that suppression.
        boolean suppressed = suppressEvents;
        suppressEvents = true;
        selectItem( item, false );
        suppressEvents = suppressed;
        updateSession();
    }

    /**
     * Tells the status listeners about the server of the first item.
     */
    protected void updateSession()
    {
        // Only the first row's accessor is consulted; when it has none, no status is reported.
        if( getRowCount() > 0 )
        {
            DataItem item = getItemAt( 0 );
            if( item.getAccessor() != null )
            {
                fireServerChanged( item.getAccessor().getSession().getServerName(), item.getAccessor().getSession().getProfile().getHostName() );
            }
        }
    }

    /**
     * Dispatch an event for objects in the listener list that can handle a
     * selection.
     * 
     * @param event
     */
    protected void fireSelectionChanged( ListSelectionEvent event )
    {
        // Calls made while suppressEvents is set are dropped, not queued, so listeners never see
        // them.
        if( suppressEvents == true )
        {
            return;
        }
        Object listener = null;
        for( int i = 0; i < tableModelListeners.size(); i++ )
        {
            // Listeners should accept a null event, because the calls in this class pass null.
            listener = tableModelListeners.elementAt( i );
            if( listener instanceof ListSelectionListener )
            {
                ( ( ListSelectionListener ) listener ).valueChanged( event );
            }
        }
    }

    /**
     * Attach a listener for any model change events.
     * 
     * @param listener
     */
    public void addTableModelListener( TableModelListener listener )
    {
        tableModelListeners.add( listener );
    }

    /**
     * Gives the status column the width left over by the other columns and
     * reselects whatever is currently selected in the list.
     */
    public void resizeNameColumn()
    {
        suppressEvents = true;
        // The status column gets the properties panel width minus the other columns and 23 pixels;
        // for example, a 900-pixel panel with other columns totalling 340 leaves 537.
        int width = ( StudioApplication.getCurrentWorkspace().getPropertiesDocument().getJComponent() ).getWidth();
        int tableWidth = 0;
        for( int i = 0; i < table.getColumnCount(); i++ )
        {
            if( table.getColumnName( i ).equalsIgnoreCase( decodeText( "" ) ) )
            {
                continue;
            }
            tableWidth += table.getColumnModel().getColumn( i ).getWidth();
        }
        width -= tableWidth + 23;
        DataItem current = getSelectedItem();
        // The extra column is added only once, so repeated calls don't duplicate it.
        if( columnNames.contains( decodeText( "" ) ) == false )
        {
            columnNames.add( decodeText( "" ) );
        }
        // configureColumns rebuilds every column and its width, so the status renderer and width
        // are applied after it.
        configureColumns();
        table.getColumn( decodeText( "" ) ).setCellRenderer( new StatusCellRenderer( this ) );
        table.getColumn( decodeText( "" ) ).setPreferredWidth( width );
        table.getColumn( decodeText( "" ) ).setWidth( width );
        // The previous row is reselected while events are still suppressed; the flag is then set
        // to false rather than restored.
        if( current != null )
        {
            selectItem( current, false );
        }
        suppressEvents = false;
    }

    /**
     * Scroll to the requested item in the list.
     * 
     * @param current
     *            The item to be reselected.
     */
    public void selectItem( DataItem current, boolean isItemModified )
    {
        // Items not in the model are ignored. An item that is already selected is left alone
        // unless isItemModified is true, which forces the selection and scroll again.
        int rowIndex = this.objectModel.indexOfRow( current );
        if( rowIndex < 0 )
        {
            return;
        }
        if( ( ( Object ) current ).equals( getSelectedItem() ) == true && isItemModified == false )
        {
            return;
        }
        // The model index is mapped through the sorter before the row is selected.
        selectRow( sorter.viewIndex( rowIndex ) );
    }

    /**
     * @param index
     */
    protected void selectRow( int index )
    {
        try
        {
            // An out-of-range index makes setRowSelectionInterval throw IllegalArgumentException,
            // which is swallowed, so the selection just stays as it was.
            table.setRowSelectionInterval( index, index );
            table.scrollRectToVisible( table.getCellRect( index, 0, true ) );
        }
        catch( Exception ex )
        {
        }
    }

    /**
     * Removes the specified listener from the list.
     * 
     * @param listener
     * @see javax.swing.table.TableModel#removeTableModelListener(TableModelListener)
     */
    public void removeTableModelListener( TableModelListener listener )
    {
        tableModelListeners.remove( listener );
    }

    /**
     * Saves the list to a file chosen by the user.
     * 
     * @param event
     *            The action click.
     */
    void onSaveClicked( ActionEvent event )
    {
        chooseSaveFile();
    }

    /**
     * Adds a note to the given item.
     * 
     * @param notes
     *            The note to be added to the item.
     */
    public void addNote( DataItem item, String notes )
    {
        // Replaces any earlier note for the item; notes feed the note column and filterRows.
        SelectionHolder holder = new SelectionHolder( this );
        holder.item = item;
        holder.label = notes;
        itemNotes.put( item, holder );
    }

    /**
     * Returns the note text for the given item.
     * 
     * @return String Or null if there is no note.
     */
    public String getNote( DataItem item )
    {
        SelectionHolder holder = ( SelectionHolder ) itemNotes.get( item );
        if( holder == null )
        {
            return null;
        }
        return holder.label;
    }

    /**
     * Saves the list to the current file, or asks for a file if there is none.
     */
    public boolean saveDocument()
    {
        // With no current file this falls back to the file chooser; otherwise it rewrites the
        // current file, using getDefaultExtension's text as the document description.
        if( getCurrentFile() == null )
        {
            return chooseSaveFile();
        }
        return writeXml( getDefaultExtension(), getCurrentFile() );
    }

    /**
     * Allows the user to select an xml file for the current job and writes the
     * current list of items to it.
     */
    public boolean chooseSaveFile()
    {
        // The chooser opens in the data tasks folder, and configureSaveChooser's return value
        // becomes the description written into the XML.
        JFileChooser chooser = new JFileChooser( Folders.get( Folders.STUDIO_DATA_TASKS ) );
        String description = configureSaveChooser( chooser );
        int returnVal = chooser.showSaveDialog( StudioApplication.getCurrentFrame() );
        boolean saved = false;
        if( returnVal == JFileChooser.APPROVE_OPTION )
        {
            File file = chooser.getSelectedFile();
            // When the chosen name lacks the extension marker, the extension is cut from the
            // active filter's description and appended to the name in the chooser's current
            // directory.
            if( file.getName().indexOf( "" ) < 0 )
            {
                String filterDescription = chooser.getFileFilter().getDescription();
                String path = chooser.getCurrentDirectory().getPath();
                String fileName = file.getName();
                String extension = filterDescription.substring( filterDescription.indexOf( "" ) + 1, filterDescription.indexOf( "" ) );
                extension = extension.substring( extension.indexOf( "" ) + 1 ).trim();
                file = new File( path + File.separator + fileName + "" + extension );
            }
            if( file.exists() == true )
            {
                // File exists so ask the user do they want to overwrite the
                // file?
                MessageFormat format = new MessageFormat( decodeText( "" ) );
                Object[] messageArguments = { file.getName() };
                // Only an explicit No cancels the save. Closing the dialog returns CLOSED_OPTION,
                // so the file is overwritten.
                if( JOptionPane.showConfirmDialog( StudioApplication.getCurrentFrame(), format.format( messageArguments ), StudioApplication.getTitle(),
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE ) == JOptionPane.NO_OPTION )
                {
                    return false;
                }
            }
            // The current file is set before writing, so it stays current even if the write fails.
            setCurrentFile( file );
            saved = writeXml( description, file );
        }
        return saved;
    }

    /**
     * Writes the items to disk overwriting an existing file.
     * 
     * @param description
     *            The document description to use.
     * @param outputFile
     *            The file to write.
     * 
     * @return boolean Indicating success.
     */
    protected boolean writeXml( String description, File outputFile )
    {
        // applySelection first copies the check states into each item's enabled flag, so the file
        // records which items were checked.
        applySelection();
        AxmlDocument document = new AxmlDocument( description );
        AxmlNode node = document.createRoot( decodeText( "" ) );
        node.setAttribute( decodeText( "" ), description );
        node.setAttribute( decodeText( "" ), decodeText( "" ) );
        // The root records the table's row count and dataKind as integer sub-nodes before the
        // items.
        node.addIntSubNode( decodeText( "" ), this.table.getRowCount() );
        node.addIntSubNode( decodeText( "" ), dataKind );
        try
        {
            DataItem current = null;
            // Items are written in model order, each adding its own XML under the root through
            // createXML.
            for( int i = 0; i < getRowCount(); i++ )
            {
                current = this.objectModel.getRow( i );
                current.createXML( node );
            }
            FileOutputStream output = new FileOutputStream( outputFile );
            document.setFlag( 4L, true );
            document.setFlag( 8L, false );
            document.setFlag( 256L, true );
            document.formatToStream( output );
            output.flush();
            output.close();
            // After a successful write, the editor's title becomes the file's absolute path.
            itemEditor.setTitle( outputFile.getAbsolutePath() );
            setModified( true );
            return true;
        }
        catch( Exception ex )
        {
            // Any failure while building or writing the file shows an error and returns false.
            NarrowOptionPane.showErrorDialog( StudioApplication.getCurrentFrame(), decodeText( "" ) + ex.getMessage() );
            return false;
        }
    }

    /**
     * Initialises the file chooser for the current data kind.
     * 
     * @param chooser
     *            The file chooser to use.
     */
    protected String configureSaveChooser( JFileChooser chooser )
    {
        // Picks one of three filters by dataKind (2, 3 or anything else), makes it the active
        // filter and returns the matching description text.
        chooser.setDialogTitle( decodeText( "" ) );
        String extension = null;
        ExtensionFileFilter tableFilter = null;
        if( dataKind == 2 )
        {
            tableFilter = new ExtensionFileFilter( decodeText( "" ), decodeText( "" ) );
            extension = decodeText( "" );
        }
        else if( dataKind == 3 )
        {
            tableFilter = new ExtensionFileFilter( decodeText( "" ), decodeText( "" ) );
            extension = decodeText( "" );
        }
        else
        {
            tableFilter = new ExtensionFileFilter( decodeText( "" ), decodeText( "" ) );
            extension = decodeText( "" );
        }
        chooser.addChoosableFileFilter( tableFilter );
        chooser.setFileFilter( tableFilter );
        return extension;
    }

    /**
     * Return the default description for the current xml document.
     * 
     * @return String
     */
    private String getDefaultExtension()
    {
        // Makes the same three-way choice by dataKind as configureSaveChooser, for saves made
        // without a chooser, so the two must stay in step.
        String extension = null;
        if( dataKind == 2 )
        {
            extension = decodeText( "" );
        }
        else if( dataKind == 3 )
        {
            extension = decodeText( "" );
        }
        else
        {
            extension = decodeText( "" );
        }
        return extension;
    }

    void onOpenClicked( ActionEvent event )
    {
        openFile( (File) null );
    }

    /**
     * Opens the given xml file from disk.
     * 
     * @param file
     *            The file to read (may be null)
     */
    void openFile( File file )
    {
        // A null file opens a chooser configured like the save dialog; cancelling it returns
        // without loading.
        if( file == null )
        {
            JFileChooser chooser = new JFileChooser( Folders.get( Folders.STUDIO_DATA_TASKS ) );
            configureSaveChooser( chooser );
            chooser.setDialogTitle( decodeText( "" ) );
            if( chooser.showOpenDialog( StudioApplication.getCurrentFrame() ) != JFileChooser.APPROVE_OPTION )
            {
                return;
            }
            file = chooser.getSelectedFile();
            loadFile( file );
        }
        else
        {
            loadFile( file );
        }
    }

    public void repaintTable()
    {
        table.repaint();
    }

    /**
     * Loads the items from the given file in a background thread.
     * 
     * @param file
     *            The file to read.
     */
    public void loadFile( File file )
    {
        String tempValue;
        try
        {
            // The file is read in full on the calling thread. A read failure or null result shows
            // an error and leaves the rows, title and current file unchanged.
            tempValue = ServerStudioUtils.readString( file );
            if( tempValue == null )
            {
                throw new Exception( decodeText( "" ) );
            }
            itemEditor.setTitle( file.getAbsolutePath() );
            setCurrentFile( file );
        }
        catch( Exception exx )
        {
            NarrowOptionPane.showErrorDialog( this, decodeText( "" ) + exx.getMessage() );
            return;
        }

        // A non-modal progress dialog is shown, and the text is handed with it to ProgressTask on
        // a new thread, so the caller returns at once.
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setTitle( StudioApplication.getTitle() );
        dialog.setModal( false );
        final String str = tempValue;
        dialog.setVisible( true );
        dialog.setText( decodeText( "" ) );
        new Thread( new ProgressTask( this, str, dialog ) ).start();
    }

    /**
     * Replaces the current items by the ones read from the given xml and
     * selects the first if anything was loaded.
     * 
     * @param xmlStr
     *            The xml contents themselves.
     */
    protected void importObjects( String xmlStr, ProgressDialog dialog )
    {
        // Every current row is removed before parsing, so a bad file leaves the list empty or only
        // partly loaded.
        DataItem[] itemList = this.objectModel.getRows();

        if( itemList != null && itemList.length > 0 )
        {
            for( int i = 0; i < itemList.length; i++ )
            {
                this.objectModel.removeRow( itemList[ i ] );
            }
        }
        AxmlDocument document = new AxmlDocument();
        Vector tempItems = new Vector();
        StringBuffer warningBuffer = new StringBuffer();
        // The count stays 20 when the root has no readable count node.
        int count = 20;
        AxmlNode objectsNode = null;
        DataItem item = null;
        try
        {
            document.setFlag( 16L, true );
            document.setFlag( 1L, true );
            document.setFlag( 4L, true );
            document.parseString( xmlStr );
            AxmlNode root = document.getRoot();
            try
            {
                count = root.getSubNodeInt( decodeText( "" ) );
            }
            catch( Exception exx )
            {
            }
            for( int i = 0; i < count; i++ )
            {
                item = newItem();
                // After the first item node, each lookup passes the previous node so that the next
                // one is found.
                if( objectsNode != null )
                {
                    objectsNode = root.getSubNode( decodeText( "" ), objectsNode );
                }
                else
                {
                    objectsNode = root.getSubNode( decodeText( "" ) );
                }
                item.loadXML( objectsNode );
                // appendValidationError returns true whenever its buffer holds any text, so the
                // first item with an error stops the loop and is not added.
                boolean hasWarning = appendValidationError( i, warningBuffer, item );
                if( hasWarning )
                {
                    // Stop at the first item with errors.
                    break;
                }
                // Progress is a whole percentage; with a count of 4 it moves through 25, 50, 75
                // and 100.
                dialog.setProgressPercentage( ( ( i + 1 ) * 100 ) / count );
                tempItems.add( item );
            }
        }
        catch( Exception exx )
        {
            // Any parse error ends the loop. Items read before it are still added, and its message
            // joins the warnings on a new line.
            exx.printStackTrace();
            if( warningBuffer.length() > 0 )
            {
                warningBuffer.append( '\n' );
            }
            warningBuffer.append( decodeText( "" ) ).append( exx.getMessage() );
        }
        for( int i = 0; i < tempItems.size(); i++ )
        {
            // addItem checks only enabled items and fires a table change for each one.
            addItem( ( DataItem ) tempItems.elementAt( i ) );
        }
        dialog.setText( decodeText( "" ) );
        syncObjects();
        dialog.setProcessComplete();
        dialog.setVisible( false );
        fireTableChanged();
        setModified( true );
        if( tempItems.size() > 0 )
        {
            selectItem( ( DataItem ) tempItems.elementAt( 0 ), false );
            fireSelectionChanged( null );
        }
        if( warningBuffer.length() > 0 )
        {
            NarrowOptionPane.showErrorDialog( StudioApplication.getCurrentFrame(), warningBuffer.toString() );
        }
    }

    /**
     * Appends the error messages of the item's nodes to the buffer.
     * 
     * @return boolean Whether the buffer holds any errors.
     */
    protected boolean appendValidationError( int index, StringBuffer buffer, DataItem item )
    {
        // When either node has an error, a header with the one-based item number is added,
        // followed by each node's message. Both nodes must be non-null, since each is dereferenced
        // without a check.
        if( item.getPrimaryNode().getErrorMessage() != null || item.getSecondaryNode().getErrorMessage() != null )
        {
            if( buffer.length() > 0 )
            {
                buffer.append( '\n' );
            }
            buffer.append( decodeText( "" ) ).append( index + 1 );
        }
        if( item.getPrimaryNode().getErrorMessage() != null )
        {
            buffer.append( decodeText( "" ) ).append( item.getPrimaryNode().getErrorMessage() );
        }
        if( item.getSecondaryNode().getErrorMessage() != null )
        {
            buffer.append( decodeText( "" ) ).append( item.getSecondaryNode().getErrorMessage() );
        }
        // True whenever the buffer is non-empty, including text left there by earlier calls.
        return buffer.length() > 0;
    }

    /**
     * Enables or disables the list controls.
     * 
     * @param flag
     *            Indicates if the controls should be enabled.
     */
    public void setControlsEnabled( boolean flag )
    {
        // moveButton and exportButton are not touched here; setButtonsVisible controls them.
        addButton.setEnabled( flag );
        removeButton.setEnabled( flag );
        selectButton.setEnabled( flag );
        editButton.setEnabled( flag );
        moveDownButton.setEnabled( flag );
        moveUpButton.setEnabled( flag );
        searchButton.setEnabled( flag );
        firstRadio.setEnabled( flag );
        secondRadio.setEnabled( flag );
        thirdRadio.setEnabled( flag );
        getSearchField().setEnabled( flag );
    }

    /**
     * @return DatabaseSession The current session.
     */
    protected DatabaseSession getSession()
    {
        return session;
    }

    public void setSession( DatabaseSession session )
    {
        this.session = session;
    }

    /**
     * Connects to the given profile and looks up the given table.
     * 
     * @return SourceRef Or null
     */
    protected SourceRef loadTableNode( String profileName, String selectedDatabase, String nextItem, String objectType, StringBuffer warningBuffer )
    {
        DatabaseSession session = null;
        DatabaseObject currentObject = null;
        try
        {
            // Every failure adds a line to warningBuffer and returns null: an unknown profile, a
            // failed connection, or a lookup that finds no table or one with the excluded name.
            if( ProfileManager.getProfile( profileName ) == null )
            {
                if( warningBuffer.length() > 0 )
                {
                    warningBuffer.append( '\n' );
                }
                warningBuffer.append( decodeText( "" ) ).append( selectedDatabase ).append( "" )
                 .append( nextItem ).append( decodeText( "" ) ).append( profileName )
                 .append( decodeText( "" ) );
                return null;
            }
            // A connection attempt that throws ArrayIndexOutOfBoundsException is made once more
            // with the same arguments; a second throw goes to the outer catch.
            try
            {
                session = ConnectionManager.connect( profileName, null, 1 );
            }
            catch( ArrayIndexOutOfBoundsException exx )
            {
                session = ConnectionManager.connect( profileName, null, 1 );
            }
            if( session == null )
            {
                if( warningBuffer.length() > 0 )
                {
                    warningBuffer.append( '\n' );
                }
                warningBuffer.append( decodeText( "" ) ).append( selectedDatabase ).append( "" )
                 .append( nextItem ).append( decodeText( "" ) )
                 .append( profileName );
                return null;
            }
            DatabaseAccessor accessor = session.createAccessor( selectedDatabase );
            currentObject = accessor.findTable( nextItem, objectType, selectedDatabase );
            if( currentObject == null || currentObject.getName().equals( decodeText( "" ) ) == true )
            {
                throw new Exception( decodeText( "" ) );
            }
            return new SourceRef( currentObject );
        }
        catch( Exception exx )
        {
            if( warningBuffer.length() > 0 )
            {
                warningBuffer.append( '\n' );
            }
            warningBuffer.append( decodeText( "" ) ).append( selectedDatabase ).append( "" ).append( nextItem );
            return null;
        }
    }

    XmlDatabaseObject loadAccessor( String profileName, String dataBase, StringBuffer errorBuffer )
    {
        DatabaseSession session = null;
        try
        {
            // Follows the same steps as loadTableNode, but returns an XmlDatabaseObject bound to
            // an accessor for the database instead of looking up a table.
            if( ProfileManager.getProfile( profileName ) == null )
            {
                if( errorBuffer.length() > 0 )
                {
                    errorBuffer.append( '\n' );
                }
                errorBuffer.append( decodeText( "" ) ).append( profileName ).append( decodeText( "" ) );
                return null;
            }
            try
            {
                session = ConnectionManager.connect( profileName, null, 1 );
            }
            catch( ArrayIndexOutOfBoundsException exx )
            {
                session = ConnectionManager.connect( profileName, null, 1 );
            }
            if( session == null )
            {
                if( errorBuffer.length() > 0 )
                {
                    errorBuffer.append( '\n' );
                }
                errorBuffer.append( decodeText( "" ) ).append( profileName );
                return null;
            }
            DatabaseAccessor accessor = session.createAccessor( dataBase );
            XmlDatabaseObject xmlDBObj = new XmlDatabaseObject();
            xmlDBObj.bindAccessor( accessor );
            return xmlDBObj;
        }
        catch( Exception exx )
        {
            if( errorBuffer.length() > 0 )
            {
                errorBuffer.append( '\n' );
            }
            errorBuffer.append( decodeText( "" ) ).append( dataBase );
            return null;
        }
    }

    public void setAccessor( DatabaseAccessor value )
    {
        this.accessor = value;
    }

    /**
     * Returns a new DataItem for the given database object, linked to a stage
     * file of the same name.
     * 
     * @param accessor
     *            The database object.
     * @return DataItem The new item.
     */
    protected DataItem createItem( DatabaseObject accessor )
    {
        // Each new item gets a stage file reference in the data stage folder, named after the
        // object plus a suffix, carrying a delimiter parsed from the name parameter.
        DataItem result = newItem();
        SourceRef ref = new SourceRef( accessor );
        // The item's label is the object's database name.
        result.setLabel( accessor.getDatabase() );
        DataStageSettings settings = result.getOptions();
        settings.setBoolean( DataStageSettings.sourceName, false );
        settings.setString( DataStageSettings.subNodeText, getObjectPath( accessor ) );
        result.setLink( ( ConfigTableModel ) null );
        String stageName = accessor.getName();
        stageName += decodeText( "" );
        String path = Folders.get( Folders.STUDIO_DATA_STAGE ).getAbsolutePath();
        File tempFile = new File( path, stageName );
        SourceRef ref2 = new SourceRef( tempFile );
        ref2.putValue( decodeText( "" ), Delimiter.parse( DataManagerParameterGroup.nameParameter.getString() ) );
        // For dataKind 2 the object is primary and the stage file secondary. For 3 the object
        // alone is primary. Otherwise the stage file is primary and the object secondary.
        if( dataKind == 2 )
        {
            result.setPrimaryNode( ref );
            result.setSecondaryNode( ref2 );
        }
        else if( dataKind == 3 )
        {
            result.setPrimaryNode( ref );
        }
        else
        {
            result.setSecondaryNode( ref );
            result.setPrimaryNode( ref2 );
        }
        return result;
    }

    /**
     * Create a new item whose kind follows the data kind.
     * 
     * @return DataItem
     */
    protected DataItem newItem()
    {
        // Maps dataKind to the item kind: 2 gives 1, 3 gives 3 and any other value gives 2. Each
        // item gets a random id from DataItem.randomDigits.
        return new DataItem( DataItem.randomDigits(), dataKind == 2 ? 1 : dataKind == 3 ? 3 : 2 );
    }

    /**
     * Return a simple path to the given database object, including its owner
     * if it has one.
     * 
     * @param obj
     * @return String
     */
    String getObjectPath( DatabaseObject obj )
    {
        // XML-backed objects have no path and yield an empty string; otherwise a fixed prefix is
        // followed by the owner and a separator, when the owner is non-empty, and then the name.
        if( ( Object ) obj instanceof XmlDatabaseObject )
        {
            return "";
        }
        String path = decodeText( "" );
        if( obj.getOwner() != null && obj.getOwner().length() > 0 )
        {
            path = path + "" + obj.getOwner() + decodeText( "" ) + obj.getName();
        }
        else
        {
            path = path + obj.getName();
        }
        return path;
    }

    /**
     * Unchecks all entries.
     */
    void onClearSelection( ActionEvent event )
    {
        // Unchecks every item, including items hidden by a filter.
        selectedItems.clear();
        fireTableChanged();
    }

    /**
     * Checks all entries.
     */
    void onSelectAll( ActionEvent event )
    {
        // Clearing first means items hidden by a filter end up unchecked, because only the rows
        // currently in the model are added back.
        selectedItems.clear();
        selectedItems.addAll( Arrays.asList( this.objectModel.getRows() ) );
        fireTableChanged();
    }

    /**
     * Marks all items as enabled or disabled according to their check box.
     */
    protected void applySelection()
    {
        // Only rows currently in the model are updated; items hidden by a filter keep their
        // earlier enabled flag.
        DataItem[] itemList = this.objectModel.getRows();
        for( int i = 0; i < itemList.length; i++ )
        {
            if( selectedItems.contains( itemList[ i ] ) )
            {
                itemList[ i ].setEnabled( true );
            }
            else
            {
                itemList[ i ].setEnabled( false );
            }
        }
    }

    public void addStatusListener( ValueCallback listener )
    {
        statusListeners.add( listener );
    }

    public void removeStatusListener( ValueCallback listener )
    {
        statusListeners.remove( listener );

    }

    protected void fireServerChanged( String serverName, String hostName )
    {
        ValueCallback listener = null;
        // Each registered listener receives the server and host names through accept, in
        // registration order; null entries are skipped.
        for( int i = 0; i < statusListeners.size(); i++ )
        {
            listener = ( ValueCallback ) statusListeners.get( i );
            if( listener != null )
            {
                listener.accept( serverName, hostName );
            }
        }
    }

    public static void loadPropertyIds( DatabaseObject[] objects )
        throws SQLException
    {
        // Every object's id is first seeded from getID(), so objects the query doesn't return keep
        // that value.
        if( objects == null || objects.length == 0 )
        {
            return;
        }
        for( int i = 0; i < objects.length; i++ )
        {
            objects[ i ].putProperty( idKey, new Integer( objects[ i ].getID() ) );
        }
        StringBuffer whereClause = new StringBuffer();
        StringBuffer tableNames = new StringBuffer();
        StringBuffer viewNames = new StringBuffer();
        StringBuffer synonymNames = new StringBuffer();
        // Mapping between names and objects.
        HashMap synonymMap = new HashMap();
        HashMap tableMap = new HashMap();
        HashMap viewMap = new HashMap();
        DatabaseAccessor accessor = null;
        // Objects are split by type into three quoted name lists, each with a name-to-object map:
        // procedures into tableNames and viewMap, triggers into synonymNames and synonymMap, all
        // others into viewNames and tableMap.
        for( int i = 0; i < objects.length; i++ )
        {
            // accessor ends up as the last object's and the single query runs through it, so all
            // the objects are taken to share one accessor.
            accessor = objects[ i ].getAccessor();
            if( objects[ i ].getType() == DatabaseObject.PROCEDURE )
            {
                if( tableNames.length() > 0 )
                {
                    tableNames.append( ',' );
                }
                // Names are wrapped in single quotes with inner quotes doubled, so O'Brien becomes
                // 'O''Brien'.
                tableNames.append( '\'' ).append( quoteName( objects[ i ].getName() ) ).append( '\'' );
                viewMap.put( objects[ i ].getName(), objects[ i ] );
            }
            else if( objects[ i ].getType() == DatabaseObject.TRIGGER )
            {
                if( synonymNames.length() > 0 )
                {
                    synonymNames.append( ',' );
                }
                synonymNames.append( '\'' ).append( quoteName( objects[ i ].getName() ) ).append( '\'' );
                synonymMap.put( objects[ i ].getName(), objects[ i ] );
            }
            else
            {
                if( viewNames.length() > 0 )
                {
                    viewNames.append( ',' );
                }
                viewNames.append( '\'' ).append( quoteName( objects[ i ].getName() ) ).append( '\'' );
                tableMap.put( objects[ i ].getName(), objects[ i ] );
            }
        }
        appendWhereClauses( viewNames, tableNames, synonymNames, whereClause, true );
        // A query longer than 64000 characters is rebuilt without the name lists, so it no longer
        // restricts the rows to the given names.
        if( whereClause.length() > 64000 )
        {
            whereClause.setLength( 0 );
            // Too long, so query again without the name lists.
            appendWhereClauses( viewNames, tableNames, synonymNames, whereClause, false );
        }
        // With nothing to query, the objects keep the ids seeded from getID().
        if( whereClause.length() == 0 )
        {
            return;
        }
        ResultSet resultSet = accessor.executeResults( whereClause.toString() );
        String ownerName = null;
        DatabaseObject temp = null;
        while( resultSet.next() )
        {
            // Column 3 picks the map: an empty owner string selects viewMap, one fixed value
            // synonymMap, and anything else tableMap. The trimmed column 1 is the name, and column
            // 2 is the id stored under idKey.
            ownerName = resultSet.getString( 3 );
            if( "".equals( ownerName ) )
            {
                temp = ( DatabaseObject ) viewMap.get( resultSet.getString( 1 ).trim() );
            }
            else if( decodeText( "" ).equals( ownerName ) )
            {
                temp = ( DatabaseObject ) synonymMap.get( resultSet.getString( 1 ).trim() );
            }
            else
            {
                temp = ( DatabaseObject ) tableMap.get( resultSet.getString( 1 ).trim() );
            }
            temp.putProperty( idKey, new Integer( resultSet.getInt( 2 ) ) );
        }
        resultSet.close();
    }

    /**
     * Doubles the single quotes of a name used inside an SQL string literal.
     */
    private static String quoteName( String name )
    {
        // String.valueOf turns a null name into the text "null" instead of throwing.
        return String.valueOf( name ).replace( "'", "''" );
    }

    /**
     * Appends one query per non-empty name list, joined together, to the given
     * buffer.
     * 
     * @param viewNames
     *            Quoted names of objects of other types (may be empty).
     * @param tableNames
     *            Quoted names of objects of type 2 (may be empty).
     * @param synonymNames
     *            Quoted names of objects of type 3 (may be empty).
     * @param whereClause
     *            The local buffer to append.
     * @param checkOwner
     *            True to restrict the queries to the given names.
     */
    protected static void appendWhereClauses( StringBuffer viewNames, StringBuffer tableNames, StringBuffer synonymNames, StringBuffer whereClause, boolean checkOwner )
    {
        // Each non-empty list adds its own fragment in the order tableNames, synonymNames,
        // viewNames, with a connector placed before every fragment after the first. With
        // checkOwner false, the name lists are left out.
        if( ( tableNames.length() ) > 0 )
        {
            whereClause.append( decodeText( "" ) );
            if( checkOwner )
            {
                whereClause.append( decodeText( "" ) + tableNames + decodeText( "" ) );
            }
        }
        if( ( synonymNames.length() ) > 0 )
        {
            if( whereClause.length() > 0 )
            {
                whereClause.append( decodeText( "" ) );
            }
            whereClause.append( decodeText( "" ) );
            if( checkOwner )
            {
                whereClause.append( decodeText( "" ) + synonymNames + decodeText( "" ) );
            }
        }
        if( ( viewNames.length() ) > 0 )
        {
            if( whereClause.length() > 0 )
            {
                whereClause.append( decodeText( "" ) );
            }
            whereClause.append( decodeText( "" ) );
            if( checkOwner )
            {
                whereClause.append( decodeText( "" ) + viewNames + "" );
            }
        }
    }

    /**
     * Loads the ids of the given objects and then stores the value queried for
     * each id under countKey.
     * 
     * @param objects
     */
    public static void loadObjectProperties( DatabaseObject[] objects )
    {
        try
        {
            if( objects == null || objects.length == 0 )
            {
                return;
            }
            // Ids must be loaded first, because the map and the id list below are built from the
            // idKey property.
            loadPropertyIds( objects );
            HashMap objectMap = new HashMap();
            StringBuffer objectIds = new StringBuffer();
            for( int i = 0; i < objects.length; i++ )
            {
                if( i > 0 )
                {
                    objectIds.append( ',' );
                }
                objectMap.put( objects[ i ].getProperty( idKey ), objects[ i ] );
                // Ids are joined with commas without spaces; for example, ids 101, 102 and 105
                // give "101,102,105".
                objectIds.append( objects[ i ].getProperty( idKey ) );
            }
            // The server version, accessor and session property all come from the first object.
            String serverVersion = objects[ 0 ].getAccessor().getSession().getServerVersion();
            DatabaseAccessor accessor = objects[ 0 ].getAccessor();
            String sql = ( String ) objects[ 0 ].getAccessor().getSession().getProperty( decodeText( "" ) );
            // One of three query texts is chosen: first by comparing a session property as a
            // version, then by a server version prefix. Each text embeds the id list twice.
            if( IfxTableMetaData.versionEqualOrGreater( sql, decodeText( "" ) ) )
            {
                sql = decodeText( "" ) + objectIds + decodeText( "" ) + decodeText( "" ) + decodeText( "" )
                        + decodeText( "" ) + decodeText( "" ) + decodeText( "" ) + decodeText( "" ) + objectIds
                        + decodeText( "" ) + decodeText( "" );
            }
            else
            {
                sql = decodeText( "" ) + objectIds + decodeText( "" ) + decodeText( "" ) + decodeText( "" )
                        + decodeText( "" ) + decodeText( "" ) + decodeText( "" ) + decodeText( "" ) + objectIds
                        + decodeText( "" ) + decodeText( "" );
                if( serverVersion.startsWith( decodeText( "" ) ) )
                {
                    sql = decodeText( "" ) + objectIds + decodeText( "" ) + decodeText( "" ) + decodeText( "" )
                            + decodeText( "" ) + decodeText( "" ) + decodeText( "" ) + decodeText( "" ) + objectIds
                            + decodeText( "" ) + decodeText( "" );
                }
            }
            ResultSet resultSet = accessor.executeResults( sql );
            // Map the results back to the objects from their ids.
            DatabaseObject currentObject = null;
            while( resultSet.next() )
            {
                // Column 1 is the id and column 2 the value stored under countKey. Ids not in the
                // map are skipped; the Integer lookup matches because Integer equality compares
                // values.
                currentObject = ( DatabaseObject ) objectMap.get( new Integer( resultSet.getInt( 1 ) ) );
                if( currentObject == null )
                {
                    continue;
                }
                currentObject.putProperty( countKey, new Integer( resultSet.getInt( 2 ) ) );
            }
            resultSet.close();
        }
        catch( Exception ex )
        {
            // Any failure is printed and swallowed, leaving the properties set before it in place.
            ex.printStackTrace();
        }
    }

    /** Ends an edit in progress in the table, keeping its value. */
    public void stopEditing()
    {
        if( table.isEditing() )
        {
            table.getCellEditor().stopCellEditing();
        }
    }

    public void setLoading( boolean flag )
    {
        // Loading only toggles suppressEvents, so selection events are dropped while the flag is
        // true.
        suppressEvents = flag;
    }

    public void setButtonsVisible( boolean flag )
    {
        moveButton.setVisible( flag );
        exportButton.setVisible( flag );
    }

    protected JTextField getSearchField()
    {
        return searchField;
    }

    public int indexOfItem( DataItem nextItem )
    {
        return objectModel.indexOfRow( nextItem );
    }

    public JButton getRemoveButton()
    {
        return selectButton;
    }

    public JButton getAddButton()
    {
        return editButton;
    }

    public JPanel getOptionsPanel()
    {
        return optionsPanel;
    }

    public void resetFilters()
    {
        firstRadio.setSelected( true );
        resetFilter();
    }

    public JButton getMoveButton()
    {
        return moveButton;
    }

    protected DatabaseAccessor getAccessor()
    {
        return accessor;
    }

    public JButton getEditButton()
    {
        return addButton;
    }

    public JButton getExportButton()
    {
        return exportButton;
    }

    public boolean isModified()
    {
        return modified;
    }

    public void setModified( boolean modified )
    {
        this.modified = modified;
    }

    protected File getCurrentFile()
    {
        return currentFile;
    }

    protected void setCurrentFile( File currentFile )
    {
        this.currentFile = currentFile;
    }

    /**
     * true by default, so filterNodes uses NodeFilter.filterNodes until
     * setIncludeDependents(false) switches it to filterNodesDirect.
     */
    protected boolean includeDependents = true;
    protected boolean modified;
    /**
     * The file last chosen, saved or loaded. It stays null until then, which makes saveDocument
     * open the chooser.
     */
    protected File currentFile;

    /**
     * Caches for getColumnClass, filled on first use.
     */
    static Class booleanClass;
    static Class objectClass;

    /**
     * Loads the named class, throwing NoClassDefFoundError if it is missing.
     * 
     * @param Name
     *            the class name
     * 
     * @return Class object associated with the parameter
     */
    static Class loadClass(java.lang.String Name)
    {
        // a blank name names no particular class
        if (Name.length() == 0) return Object.class;
        try
        {
            return Class.forName(Name);
        }
        catch (java.lang.ClassNotFoundException e)
        {
            // A missing class becomes NoClassDefFoundError, an Error that callers catching
            // Exception will not intercept.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * XORs each character with a repeating five-value key.
     */
    private static String decodeText( String word )
    {
        char[] list = word.toCharArray();
        int length = list.length;
        int i = 0;
        while ( i < length ) {
            int key;
            // The key depends only on the position modulo 5, so positions 0, 5 and 10 share one
            // key. XOR with the same key twice returns the original character, so the transform is
            // its own inverse.
            switch( i % 5 )
            {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 31;
                    break;
            }
            list[ i ] = ( char ) ( list[ i ] ^ key );
            i++;
        }
        return new String( list );
    }
}
