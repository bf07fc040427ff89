/*
 * Builds modal Swing pickers that let the user choose one model object (a Catalog, DbRecord,
 * TableDefinition, Record, Batch or Task) from a ModelRepository, plus helpers that fill, clear
 * and edit tables whose model is a DefaultTableModel wrapped in a TableSorter. Each choose method
 * resets its result field, fills a sortable table or list, and blocks on a modal JDialog. Listener
 * objects built with this instance can record a pick in that field while the dialog is open. The
 * method then reads the field, resets it to null and returns the value. Separate static methods
 * ask the user to confirm, based on two flags held in the database session.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.dbtools.ConfigRow;
import com.alvino.hpl.model.Batch;
import com.alvino.hpl.model.Catalog;
import com.alvino.hpl.model.DbRecord;
import com.alvino.hpl.model.Entry;
import com.alvino.hpl.model.ModelRepository;
import com.alvino.hpl.model.Record;
import com.alvino.hpl.model.TableDefinition;
import com.alvino.hpl.model.Task;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Holds one result slot per picker, so a single instance should not run two pickers at once; each
 * choose method nulls its own slot before and after its dialog, which keeps a stale pick from
 * leaking into the next call.
 */
public class SelectorDialogs
{
    /**
     * Public so listeners outside this class can write the picked Catalog directly; chooseListItem
     * reads it once its modal dialog returns.
     */
    public Catalog listChoice = null;
    public DbRecord tableChoice = null;
    public TableDefinition memberChoice = null;
    /**
     * Private, unlike the first three slots, so other classes in the package set it through
     * storeKeyChoice; storeViewChoice and storeIndexChoice do the same for the next two fields.
     */
    private Record keyChoice = null;
    private Batch viewChoice = null;
    private static final String blankPrefix = "";
    private static final String blankSuffix = "";
    /**
     * Starts null by Java default and is reset by chooseIndex on entry and on exit.
     */
    private Task indexChoice;

    /**
     * Works only on a table whose model is a TableSorter wrapping a DefaultTableModel, otherwise
     * the casts throw ClassCastException. Rows go into the underlying model, not the sorter, and
     * the old rows are removed first, so calling it twice with the same group leaves one copy of
     * each entry.
     */
    public void fillRows( JTable table, Catalog group )
    {
        DefaultTableModel tableModel = (DefaultTableModel) ((TableSorter) table.getModel()).getTableModel();
        clearRows( tableModel );
        // A null group leaves the table empty rather than failing.
        if ( group == null )
        {
            return;
        }
        for ( int loop = 0; loop < group.getItemCount(); loop++ )
        {
            Entry expression = group.getItem( loop );
            // The same Entry object fills all three columns, so each column's renderer receives
            // the whole entry, not a pre-extracted value.
            tableModel.addRow( new Object[] {expression, expression, expression} );
        }
    }

    /**
     * The counter only decides how many removals happen; row 0 is removed each time. With 3 rows,
     * the test loop-- > 0 passes for 3, 2 and 1 and fails at 0, so removeRow(0) runs exactly three
     * times and empties the model.
     */
    private void clearRows( DefaultTableModel tableModel )
    {
        for ( int loop = tableModel.getRowCount(); loop-- > 0; )
        {
            tableModel.removeRow( 0 );
        }
    }

    /**
     * Appends to the model under the sorter, in the same three-column shape fillRows uses, so a
     * single added entry looks like a filled one.
     */
    public void addRow( JTable table, Entry expression )
    {
        final TableSorter tableSorter = (TableSorter) table.getModel();
        DefaultTableModel tableModel = (DefaultTableModel) tableSorter.getTableModel();
        tableModel.addRow( new Object[] {expression, expression, expression} );
    }

    /**
     * Returns the Catalog recorded in listChoice while the modal dialog was open, or null if
     * nothing was recorded before the dialog closed.
     */
    public Catalog chooseListItem( Frame frame, ModelRepository repository )
    {
        String prompt = unscramble( "" );
        final JDialog dialog = new JDialog( frame, unscramble( "" ), true );
        // Cleared before the dialog opens so that only a pick made during this call can be
        // returned.
        listChoice = null;
        JPanel dialogPanel = new JPanel( new GridBagLayout() );
        dialogPanel.add( new JLabel( prompt ), new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
        // The JList takes the repository's groups directly, so the order shown is the order
        // getGroups returns.
        final JList groupList = new JList( repository.getGroups() );
        groupList.setCellRenderer( new TypeAwareListCellRenderer( this ) );
        groupList.addMouseListener( new ListItemPickListener( this, groupList, dialog ) );
        dialogPanel.add( new JScrollPane( groupList ), new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
        JPanel buttonPanel = new JPanel();
        dialogPanel.add( buttonPanel, new GridBagConstraints( 0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
        JButton okButton = new JButton( unscramble( "" ) );
        okButton.addActionListener( new GroupSelectListener( this, groupList, dialog ) );
        JButton cancelButton = new JButton( unscramble( "" ) );
        cancelButton.addActionListener( new ItemDialogCloseListener( this, dialog ) );
        buttonPanel.add( okButton );
        buttonPanel.add( cancelButton );
        JButton newGroupButton = new JButton( unscramble( "" ) );
        newGroupButton.addActionListener( new ImportWizardListener( this ) );
        buttonPanel.add( newGroupButton );
        dialog.getContentPane().add( dialogPanel );
        dialog.setSize( 350, 250 );
        dialog.setLocationRelativeTo( frame );
        // For a modal dialog, setVisible(true) blocks the calling thread until the dialog is
        // hidden, so the lines below run only after the user has closed it.
        dialog.setVisible( true );
        // The value is copied before the field is reset; reversing these two lines would always
        // return null.
        Catalog selectedGroup = listChoice;
        listChoice = null;
        return selectedGroup;
    }

    /**
     * A view index of -1, which JTable.getSelectedRow reports when nothing is selected, is ignored
     * instead of being passed on to removeRow.
     */
    public void removeRowAt( JTable table, int tableRowIndex )
    {
        if ( tableRowIndex == -1 )
        {
            return;
        }
        TableSorter tableSorter = (TableSorter) table.getModel();
        DefaultTableModel tableModel = (DefaultTableModel) tableSorter.getTableModel();
        // The view index is mapped through the sorter because sorting changes row order. If the
        // sorter shows model row 4 at view row 0, passing 0 removes model row 4, not model row 0.
        tableModel.removeRow( tableSorter.modelIndex( tableRowIndex ) );
    }

    /**
     * Accepts both decorated and plain tables. The sorter-wrapped model is tried first, and if
     * that cast or the clearing fails, the table model itself is treated as a DefaultTableModel.
     */
    public void clearTable( JTable table )
    {
        try
        {
            DefaultTableModel tableModel = (DefaultTableModel) ((TableSorter) table.getModel()).getTableModel();
            clearRows( tableModel );
        }
        catch ( Exception e )
        {
            try
            {
                // If this second attempt also fails, the exception is dropped and the table keeps
                // its rows.
                clearRows( (DefaultTableModel) table.getModel() );
            }
            catch ( Exception ignore )
            {
            }
        }
    }

    /**
     * With no repository, a new Catalog built with -1 is returned instead of null, so callers
     * always get an object. Otherwise the result is whatever findGroup gives for the name, null
     * included.
     */
    public Catalog lookupList( ModelRepository repository, String groupName )
    {
        if ( repository == null )
        {
            return new Catalog( -1 );
        }
        return repository.findGroup( groupName );
    }

    /**
     * Same modal pattern as chooseListItem, but the repository's categories appear in a sortable
     * two-column table and the pick is returned through tableChoice.
     */
    public DbRecord chooseTableItem( Frame frame, ModelRepository repository )
    {
        String prompt = unscramble( "" );
        final JDialog dialog = new JDialog( frame, unscramble( "" ), true );
        tableChoice = null;
        JPanel dialogPanel = new JPanel( new GridBagLayout() );
        dialogPanel.add( new JLabel( prompt ), new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 0, 0 ), 0, 0 ) );
        final DbRecord[] chapters = repository.getCategories();
        String colName1 = unscramble( "" );
        String colName2 = unscramble( "" );
        // Both column identifiers are the header strings, and getColumn looks columns up by those
        // identifiers below, so the same strings must be used for the model and for the lookups.
        DefaultTableModel tableModel = new ReadOnlyGridTableModel( this, new Object[] {colName1, colName2}, 0 );
        final JTable table = new JTable( tableModel );
        // Decoration happens before rows are added. Rows are still added to tableModel directly,
        // which is the model the sorter wraps, as the casting helpers in this class expect.
        TableSorter.decorateTable( table );
        table.getColumn( colName1 ).setCellRenderer( new ObjectValueCellRenderer( this ) );
        table.getColumn( colName2 ).setCellRenderer( new ObjectTypeCellRenderer( this ) );
        // The two width hints are given in characters for the two columns in order, 8 for the
        // first and 20 for the second.
        ServerStudioUtils.setColumnCharWidths( table, new int[] {8, 20} );
        table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
        table.addMouseListener( new RowPickListener( this, table, dialog ) );
        for ( int loop = 0; loop < chapters.length; loop++ )
        {
            DbRecord chapter = chapters[loop];
            // Each category fills both cells, so the two renderers each get the full DbRecord.
            tableModel.addRow( new Object[] {chapter, chapter} );
        }
        dialogPanel.add( new JScrollPane( table ), new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
        JPanel buttonPanel = new JPanel();
        dialogPanel.add( buttonPanel, new GridBagConstraints( 0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 0, 0 ), 0, 0 ) );
        JButton okButton = new JButton( unscramble( "" ) );
        okButton.addActionListener( new ChapterSelectListener( this, table, dialog ) );
        JButton cancelButton = new JButton( unscramble( "" ) );
        cancelButton.addActionListener( new ChapterDialogCloseListener( this, dialog ) );
        buttonPanel.add( okButton );
        buttonPanel.add( cancelButton );
        JButton newChapterButton = new JButton( unscramble( "" ) );
        newChapterButton.addActionListener( new ClearWizardListener( this ) );
        buttonPanel.add( newChapterButton );
        dialog.getContentPane().add( dialogPanel );
        dialog.setSize( 350, 250 );
        dialog.setLocationRelativeTo( frame );
        dialog.setVisible( true );
        // Read after the dialog closes, then cleared, so a second call cannot return this pick.
        DbRecord selectedChapter = tableChoice;
        tableChoice = null;
        return selectedChapter;
    }

    /**
     * Lists only the table definitions that belong to the given chapter or, if chapter is null,
     * those that match the database and owner-qualified name of databaseObject. So databaseObject
     * must be non-null whenever chapter is null.
     */
    public TableDefinition chooseMember( Frame frame, ModelRepository repository, DbRecord chapter, DatabaseObject databaseObject )
    {
        String prompt = unscramble( "" );
        final JDialog dialog = new JDialog( frame, unscramble( "" ), true );
        memberChoice = null;
        JPanel dialogPanel = new JPanel( new GridBagLayout() );
        dialogPanel.add( new JLabel( prompt ), new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 0, 0 ), 0, 0 ) );
        final TableDefinition[] items = repository.getItems();
        String colName1 = unscramble( "" );
        String colName2 = unscramble( "" );
        DefaultTableModel tableModel = new ReadOnlyTableModel( this, new Object[] {colName1, colName2}, 0 );
        final JTable table = new JTable( tableModel );
        TableSorter.decorateTable( table );
        table.getColumn( colName1 ).setCellRenderer( new ModelNameCellRenderer( this ) );
        table.getColumn( colName2 ).setCellRenderer( new OwnerNameCellRenderer( this ) );
        table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
        table.addMouseListener( new TableRowPickListener( this, table, dialog ) );
        if ( chapter != null )
        {
            for ( int loop = 0; loop < items.length; loop++ )
            {
                TableDefinition queryDefinition = items[loop];
                // Compared by reference with ==, so only the very same DbRecord object matches; an
                // equal but separate instance is skipped.
                if ( queryDefinition.getQueryDefinition() == chapter )
                {
                    tableModel.addRow( new Object[] {queryDefinition, queryDefinition} );
                }
            }
        }
        else
        {
            String databaseName = databaseObject.getDatabase();
            // Builds the owner-qualified name that getTableName is compared against. Owner "app"
            // and name "orders" give "app.orders".
            String tableName = new StringBuffer().append( databaseObject.getOwner() ).append( '.' ).append( databaseObject.getName() ).toString();
            // A null database name skips the loop, leaving an empty table instead of a
            // NullPointerException from equals.
            if ( databaseName != null && tableName != null )
            {
                for ( int loop = 0; loop < items.length; loop++ )
                {
                    TableDefinition queryDefinition = items[loop];
                    // Both the database and the qualified table name must match, and equals is
                    // called on the local strings, so a null value on the definition simply fails
                    // to match.
                    if ( databaseName.equals( queryDefinition.getDatabase() ) && tableName.equals( queryDefinition.getTableName() ) )
                    {
                        tableModel.addRow( new Object[] {queryDefinition, queryDefinition} );
                    }
                }
            }
        }
        JButton okButton = new JButton( unscramble( "" ) );
        okButton.addActionListener( new MemberSelectListener( this, table, dialog ) );
        dialogPanel.add( new JScrollPane( table ), new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
        JPanel buttonPanel = new JPanel();
        dialogPanel.add( buttonPanel, new GridBagConstraints( 0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5 ), 0, 0 ) );

        JButton cancelButton = new JButton( unscramble( "" ) );
        cancelButton.addActionListener( new MemberDialogCloseListener( this, dialog ) );
        buttonPanel.add( okButton );
        buttonPanel.add( cancelButton );
        JButton ignoreChapterButton = new JButton( unscramble( "" ) );
        ignoreChapterButton.addActionListener( new RefreshWizardListener( this ) );
        buttonPanel.add( ignoreChapterButton );
        dialog.getContentPane().add( dialogPanel );
        dialog.setSize( 350, 250 );
        dialog.setLocationRelativeTo( frame );
        dialog.setVisible( true );
        // The pick recorded in memberChoice while the dialog was open; null after Cancel or a
        // close with no selection.
        TableDefinition selectedItem = memberChoice;
        memberChoice = null;
        return selectedItem;
    }

    /**
     * Single-column picker over the repository's branches. Listeners record the pick through
     * storeKeyChoice because keyChoice is private.
     */
    public Record chooseKey( Frame frame, ModelRepository repository )
    {
        String prompt = unscramble( "" );
        final JDialog dialog = new JDialog( frame, unscramble( "" ), true );
        keyChoice = null;
        JPanel dialogPanel = new JPanel( new GridBagLayout() );
        dialogPanel.add( new JLabel( prompt ), new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 0, 0 ), 0, 0 ) );
        final Record[] families = repository.getBranches();
        DefaultTableModel familyTableModel = new ReadOnlyRecordTableModel( this, new Object[] {unscramble( "" )}, 0 );
        final JTable familyTable = new JTable( familyTableModel );
        TableSorter.decorateTable( familyTable );
        // The column is looked up by the same unscrambled header text that was passed as its
        // identifier when the model was built.
        familyTable.getColumn( unscramble( "" ) ).setCellRenderer( new KeyCellRenderer( this ) );
        familyTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
        familyTable.addMouseListener( new TableKeyPickListener( this, familyTable, dialog ) );
        for ( int loop = 0; loop < families.length; loop++ )
        {
            Record family = families[loop];
            familyTableModel.addRow( new Object[] {family} );
        }
        dialogPanel.add( new JScrollPane( familyTable ), new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
        JPanel buttonPanel = new JPanel();
        dialogPanel.add( buttonPanel, new GridBagConstraints( 0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
        JButton okButton = new JButton( unscramble( "" ) );
        okButton.addActionListener( new KitSelectListener( this, familyTable, dialog ) );
        JButton cancelButton = new JButton( unscramble( "" ) );
        cancelButton.addActionListener( new KitDialogCloseListener( this, dialog ) );
        buttonPanel.add( okButton );
        buttonPanel.add( cancelButton );
        JButton newFamilyButton = new JButton( unscramble( "" ) );
        newFamilyButton.addActionListener( new ApplyWizardListener( this ) );
        buttonPanel.add( newFamilyButton );
        dialog.getContentPane().add( dialogPanel );
        dialog.setSize( 350, 250 );
        dialog.setLocationRelativeTo( frame );
        dialog.setVisible( true );
        Record family = keyChoice;
        keyChoice = null;
        return family;
    }

    /**
     * Gets the repository from the configuration and returns null at once, without opening a
     * dialog, if there is none.
     */
    public Batch chooseView( Frame frame, ConfigRow configuration )
    {
        String prompt = unscramble( "" );
        final ModelRepository repository = configuration.getModel();
        if ( repository == null )
        {
            return null;
        }
        final JDialog dialog = new JDialog( frame, unscramble( "" ), true );
        viewChoice = null;
        JPanel dialogPanel = new JPanel( new GridBagLayout() );
        dialogPanel.add( new JLabel( prompt ), new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
        // The states collection is copied to an array up front, so the rows reflect the collection
        // as it was when the dialog was built.
        final Object[] stateSet = repository.getStates().toArray();
        DefaultTableModel stateTableModel = new ReadOnlyColumnTableModel( this, new Object[] {unscramble( "" )}, 0 );
        final JTable stateTable = new JTable( stateTableModel );
        TableSorter.decorateTable( stateTable );
        stateTable.getColumn( unscramble( "" ) ).setCellRenderer( new BatchLabelCellRenderer( this ) );
        stateTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
        stateTable.addMouseListener( new TableAccountPickListener( this, stateTable, dialog ) );
        for ( int loop = 0; loop < stateSet.length; loop++ )
        {
            Object state = stateSet[loop];
            stateTableModel.addRow( new Object[] {state} );
        }
        dialogPanel.add( new JScrollPane( stateTable ), new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
        JPanel buttonPanel = new JPanel();
        dialogPanel.add( buttonPanel, new GridBagConstraints( 0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
        JButton okButton = new JButton( unscramble( "" ) );
        okButton.addActionListener( new ViewChoiceListener( this, stateTable, dialog ) );
        JButton cancelButton = new JButton( unscramble( "" ) );
        cancelButton.addActionListener( new GroupDialogCloseListener( this, dialog ) );
        buttonPanel.add( okButton );
        buttonPanel.add( cancelButton );
        JButton addViewButton = new JButton( unscramble( "" ) );
        addViewButton.addActionListener( new SaveWizardListener( this ) );
        buttonPanel.add( addViewButton );
        dialog.getContentPane().add( dialogPanel );
        dialog.setSize( 350, 250 );
        dialog.setLocationRelativeTo( frame );
        dialog.setVisible( true );
        // Set through storeViewChoice while the modal dialog was open; cleared again so the slot
        // is empty between calls.
        Batch view = viewChoice;
        viewChoice = null;
        return view;
    }

    /**
     * Like chooseView, but only sections whose getDuration equals the family's getBranchId are
     * listed. So family must be non-null, and with no matching section the table opens empty.
     */
    public Task chooseIndex( Frame frame, ConfigRow configuration, Record family )
    {
        String prompt = unscramble( "" );
        final ModelRepository repository = configuration.getModel();
        if ( repository == null )
        {
            return null;
        }
        final JDialog dialog = new JDialog( frame, unscramble( "" ), true );
        indexChoice = null;
        JPanel dialogPanel = new JPanel( new GridBagLayout() );
        dialogPanel.add( new JLabel( prompt ), new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
        final Task[] indexes = repository.getSections();
        DefaultTableModel indexTableModel = new ReadOnlyListTableModel( this, new Object[] {unscramble( "" )}, 0 );
        final JTable indexTable = new JTable( indexTableModel );
        TableSorter.decorateTable( indexTable );
        indexTable.getColumn( unscramble( "" ) ).setCellRenderer( new TaskLabelCellRenderer( this ) );
        indexTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
        indexTable.addMouseListener( new TableValuePickListener( this, indexTable, dialog ) );
        for ( int loop = 0; loop < indexes.length; loop++ )
        {
            Task index = indexes[loop];
            // Compared with ==, which for primitive numbers is a value test. A family with branch
            // id 7 shows only the sections whose getDuration returns 7.
            if ( index.getDuration() == family.getBranchId() )
            {
                indexTableModel.addRow( new Object[] {index} );
            }
        }
        dialogPanel.add( new JScrollPane( indexTable ), new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
        JPanel buttonPanel = new JPanel();
        dialogPanel.add( buttonPanel, new GridBagConstraints( 0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
        JButton okButton = new JButton( unscramble( "" ) );
        okButton.addActionListener( new JobSelectListener( this, indexTable, dialog ) );
        JButton cancelButton = new JButton( unscramble( "" ) );
        cancelButton.addActionListener( new JobDialogCloseListener( this, dialog ) );
        buttonPanel.add( okButton );
        buttonPanel.add( cancelButton );
        JButton newIndexButton = new JButton( unscramble( "" ) );
        newIndexButton.addActionListener( new ExportWizardListener( this ) );
        buttonPanel.add( newIndexButton );
        dialog.getContentPane().add( dialogPanel );
        dialog.setSize( 350, 250 );
        dialog.setLocationRelativeTo( frame );
        dialog.setVisible( true );
        // Set through storeIndexChoice during the dialog; copied before the slot is reset, as in
        // the other pickers.
        Task index = indexChoice;
        indexChoice = null;
        return index;
    }

    /**
     * Sends editingStopped to the table first, which commits and removes the active editor if
     * there is one. It then asks each column's own editor to stop as well.
     */
    public void stopEditing( JTable table )
    {
        table.editingStopped( new ChangeEvent( table.getModel() ) );
        // Any exception thrown while stopping the column editors ends the loop and is dropped, so
        // the columns after it are not visited.
        try
        {
            TableColumnModel columnModel = table.getColumnModel();
            int columnCount = table.getColumnCount();
            for ( int loop = 0; loop < columnCount; loop++ )
            {
                TableColumn column = columnModel.getColumn( loop );
                TableCellEditor cellEditor = column.getCellEditor();
                cellEditor.stopCellEditing();
            }
        }
        catch ( Exception ignore )
        {
        }
    }

    /**
     * Sizes a column from its header value only, rendered as row 0, column 0, unselected and
     * unfocused. With a preferred width of 42 and minWidth 60 the column gets 60; with 90 and 60
     * it gets 90.
     */
    public void sizeColumn( TableColumn column, JTable table, TableCellRenderer renderer, int minWidth )
    {
        Component rendererComponent = renderer.getTableCellRendererComponent( table, column.getHeaderValue(), false, false, 0, 0 );
        int width = rendererComponent.getPreferredSize().width;
        column.setPreferredWidth( Math.max( width, minWidth ) );
    }

    public static void report( String cause )
    {
    }

    /**
     * The session is reached through the object's accessor. Both property keys are the database
     * name plus a fixed suffix, so the flags are kept per database name within one session.
     */
    public static int confirmOption( DatabaseObject object )
    {
        String productName = object.getDatabase();
        DatabaseSession session = object.getAccessor().getSession();
        // Boolean.TRUE.equals treats a missing (null) or non-Boolean property as false, so only a
        // stored Boolean TRUE counts.
        boolean ignoreAll = Boolean.TRUE.equals( session.getProperty( new StringBuffer().append( productName ).append( unscramble( "" ) ).toString() ) );
        // The dialog appears if either flag is TRUE. If only the first is set, the result is
        // enabled true and ignored true; if only the second is set, enabled true and ignored
        // false; if neither is set, no dialog appears.
        return showConfirm( ignoreAll || Boolean.TRUE.equals( session.getProperty( new StringBuffer().append( productName ).append( unscramble( "" ) ).toString() ) ), ignoreAll );
    }

    /**
     * Returns the user's answer from a YES_NO warning dialog, or OK_OPTION without showing
     * anything when enabled is false. OK_OPTION and YES_OPTION are both 0 in JOptionPane, so
     * callers that test for YES treat the no-dialog case as a yes.
     */
    public static int showConfirm( boolean enabled, boolean ignored )
    {
        if ( enabled )
        {
            // The ignored flag only chooses which of two text pieces is put into the message; the
            // question and its buttons stay the same.
            String ignoredHTML = ( ignored ? unscramble( "" ) : unscramble( "" ) );
            String message = new StringBuffer().append( unscramble( "" ) ).append( ignoredHTML ).
                                             append( unscramble( "" ) ).append( unscramble( "" ) ).append( unscramble( "" ) ).
                                             append( unscramble( "" ) ).append( unscramble( "" ) ).append( unscramble( "" ) ).
                                             append( unscramble( "" ) ).append( unscramble( "" ) ).append( unscramble( "" ) ).
                                             append( unscramble( "" ) ).toString();
            // Wrapping the text in a JLabel makes the option pane show the label component rather
            // than a plain string message.
            JLabel messagelabel = new JLabel( message );
            return NarrowOptionPane.showConfirmDialog( StudioApplication.getCurrentFrame(), messagelabel, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE );
        }
        return JOptionPane.OK_OPTION;
    }

    /**
     * Gives package code write access to the private keyChoice. It returns the same value so that
     * the call can be used inside an expression.
     */
    static Record storeKeyChoice( SelectorDialogs object, Record choice )
    {
        object.keyChoice = choice;
        return choice;
    }

    static Batch storeViewChoice( SelectorDialogs object, Batch choice )
    {
        object.viewChoice = choice;
        return choice;
    }

    static Task storeIndexChoice( SelectorDialogs object, Task choice )
    {
        object.indexChoice = choice;
        return choice;
    }

    // XORs each character with a repeating five-value key
    private static String unscramble( String input )
    {
    	// A zero-length input is returned unchanged without entering the loop.
    	if (input.length() == 0) return input;
        char[] text = input.toCharArray();
        int limit = text.length;
        int letter = 0;
        // The flag makes the endless loop alternate between two kinds of pass. A true pass returns
        // once every index is done, otherwise it clears the flag; a false pass changes one
        // character and sets the flag again.
        boolean hasNext = limit > 1;
        for ( ; ; )
        {
            // For a one-character input the flag starts false, so index 0 is changed first and the
            // return happens on the next pass, when letter has reached 1.
            if ( hasNext )
            {
                if ( letter >= limit )
                {
                    return new String( text );
                }
                hasNext = false;
                continue;
            }
            int key;
            // The index modulo 5 picks the key, so characters 0 and 5 share the first value, 1 and
            // 6 the second, and so on. A 7-character input uses cases 0, 1, 2, 3, default, 0, 1.
            switch ( letter % 5 )
            {
                case 0:
                    key = 103;
                    break;

                case 1:
                    key = 13;
                    break;

                case 2:
                    key = 23;
                    break;

                case 3:
                    key = 24;
                    break;

                default:
                    key = 93;
            }
            // XOR with the same key applied twice gives back the original character, and the
            // result is cast back to char so it stays 16 bits wide.
            text[letter] = (char) (( text[letter] ) ^ key );
            letter++;
            // limit is never 0 here, because empty input returned earlier, so the flag is set
            // after every changed character and the end test runs before the next one.
            if ( limit != 0 )
            {
                hasNext = true;
            }
        }
    }
}
