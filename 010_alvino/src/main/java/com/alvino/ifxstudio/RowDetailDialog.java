/*
 * Shows one row of a result table in a pop-up dialog. The row is presented through a
 * RowDetailTableModel built over a DataEditorTableModel, in a grid whose first two columns get
 * widths of 80 and 300. Callers use the static show method. It constructs the dialog, calls setup
 * to store the result panel, model and row, and setup then calls refresh to install the table
 * model; show finally sizes, places and displays the window. Mouse presses record lastClickPoint,
 * which the selection and copy helpers read later. Package-level static methods let helper
 * listener classes reach the dialog's private state.
 */
package com.alvino.ifxstudio;

import com.alvino.common.Item;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.DataEditorTableModel;
import com.alvino.ifxstudio.informix.InformixCell;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.io.PrintStream;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class RowDetailDialog extends JDialog
   {

	   /**
	    * Bound to System.out by the static block at the end of the class.
	    */
	   private static final PrintStream out;
	   private ResultPanel resultPanel;
	   private DataEditorTableModel model;
	   private DataEditorTableModel editorModel;
	   /**
	    * Model row being shown; column 0 of that row supplies rowLabel.
	    */
	   private int rowIndex;
       /**
        * Reset to null by each refresh; while it is non-null, view rows are mapped to model rows
        * through modelIndex.
        */
       private TableSorter sorter;
       /**
        * The table that the selection, copy and column helpers act on; the constructor and refresh
        * both point it at table.
        */
       private JTable activeTable;
	   private JTable table,detailTable;
	   private RowDetailTableModel tableModel;
	  
       private static final int DEFAULT_SIZE = 45;
       public static final int MODE_SINGLE = 0x64;
       /**
        * Seven strings, each passed through toXorChars and then xorDecode when the class loads.
        * Indices 6 and 2 serve as BorderLayout constraints, 0 as the card name, 1 as the window
        * title and 3 to 5 as label and button texts.
        */
       private static String strings[] = {
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))
    };
       public static final int CODE_Y = 10131;
       public static final int CODE_Z = 10120;
       public static final int CODE_T = 10115;
       public static final int CODE_X = 10130;
       public static final int CODE_S = 10113;
       public static final int CODE_R = 10111;
       public static final int CODE_U = 10119;
       public static final int CODE_W = 10123;
       public static final int CODE_Q = 10110;
       public static final int CODE_V = 10122;
       private JPanel mainPanel;
       private JPanel cardPanel;
       private CardLayout cardLayout;
       private JScrollPane gridScrollPane;
       private JPanel buttonPanel;
       private JButton actionButton;
	   /**
	    * Loaded once per class through IconLoader, from a name prepared by the same XOR routine
	    * used for strings.
	    */
	   static Icon icon = IconLoader.getIcon(xorDecode(toXorChars("")));
       private JButton closeButton;
       private JButton saveButton;
       private JLabel statusLabel;
       private JLabel titleLabel;
       private JLabel headerLabel;
       /**
        * Set by handleMousePressed and null until the first press; read by selectCurrentRow,
        * selectColumnAtPoint and copyCell.
        */
       private Point lastClickPoint;
       private JPopupMenu popupMenu;
       private DefaultTableCellRenderer cellRenderer;
   
       private JLabel spacerLabel;
       private JScrollPane scrollPane;
       private JList list;
       private JScrollPane detailScrollPane;
       private JPanel bottomPanel;
       private JPanel wrapperPanel;
       /**
        * Rebuilt by refresh from column 0 of the row being shown.
        */
       private String rowLabel = "";
	   
	   private Item items[];
	   private InformixCell cell;
       
       private HintTextArea hintArea;

       
       /**
        * Private, so instances come only from show. The constructor leaves model and resultPanel
        * unset, so setup must run before the dialog is usable. It builds mainPanel, which holds a
        * card panel with the scrolled table and a grid-bag strip with a spacer and the action
        * button.
        */
       private RowDetailDialog()
       {
           // The application's current frame becomes the dialog's owner.
           super(StudioApplication.getCurrentFrame());     
           setLayout(new BorderLayout());
           mainPanel = new JPanel();
           // A line border plus two 8-pixel empty borders gives 16 pixels of padding inside the
           // line.
           mainPanel.setBorder(new CompoundBorder(new CompoundBorder(new LineBorder(null), new EmptyBorder(8, 8, 8, 8)), new EmptyBorder(8, 8, 8, 8)));
           add(mainPanel, strings[6]); 
           mainPanel.setLayout(new BorderLayout(0, 4));

           
           headerLabel = new JLabel(strings[4]);
           headerLabel.setBorder(new EmptyBorder(10, 4, 4, 4));

           actionButton = new JButton(strings[3]);
           actionButton.setToolTipText(strings[5]);
           actionButton.addActionListener(new RunActionListener(this));

           cardPanel = new JPanel();
           cardPanel.setOpaque(false);
           cardPanel.setBorder(new EmptyBorder(4, 4, 4, 4));
           cardLayout = new CardLayout();
           cardPanel.setLayout(cardLayout);
           mainPanel.add(cardPanel, strings[6]);
           gridScrollPane = new JScrollPane();
           // The scrolled grid is the card registered under strings[0], the name that refresh
           // shows.
           cardPanel.add(gridScrollPane, strings[0]);

           table = new JTable();
           table.setRowHeight(20);
           gridScrollPane.setViewportView(table);
           TableSorter.wrapTable(table);
           

           JPanel panel_2 = new JPanel();
           panel_2.setLayout(new GridBagLayout());
           panel_2.setOpaque(false);
           mainPanel.add(panel_2, strings[2]);
           GridBagConstraints gbc_spacerLabel = new GridBagConstraints();
           gbc_spacerLabel.insets = new Insets(2, 2, 2, 2);
           gbc_spacerLabel.anchor = GridBagConstraints.WEST;
           gbc_spacerLabel.gridx = 0;

           spacerLabel = new JLabel(" ");
           // The spacer in grid column 1 takes all extra width, which pushes the button in column
           // 5 to the right edge.
           GridBagConstraints gbc_actionComboBox = new GridBagConstraints();
           gbc_actionComboBox.weightx = 1.0;
           gbc_actionComboBox.fill = GridBagConstraints.HORIZONTAL;
           gbc_actionComboBox.gridy = 0;
           gbc_actionComboBox.gridx = 1;
           panel_2.add(spacerLabel, gbc_actionComboBox);

           GridBagConstraints gbc_statusLabel = new GridBagConstraints();
           gbc_statusLabel.insets = new Insets(2, 2, 2, 2);
           gbc_statusLabel.gridy = 0;
           gbc_statusLabel.gridx = 2;
           GridBagConstraints gbc_titleLabel = new GridBagConstraints();
           gbc_titleLabel.insets = new Insets(2, 2, 2, 2);
           gbc_titleLabel.gridy = 0;
           gbc_titleLabel.gridx = 3;
           GridBagConstraints gbc_saveButton = new GridBagConstraints();
           gbc_saveButton.insets = new Insets(2, 2, 2, 2);
           gbc_saveButton.gridy = 0;
           gbc_saveButton.gridx = 4;
           GridBagConstraints gbc_closeButton = new GridBagConstraints();
           gbc_closeButton.insets = new Insets(2, 2, 2, 2);
           gbc_closeButton.gridy = 0;
           gbc_closeButton.gridx = 5;
           gbc_closeButton.anchor = GridBagConstraints.EAST;
           panel_2.add(actionButton, gbc_closeButton);
          
          
   		   // One FocusLossHider instance receives both window-focus events and window events.
   		   FocusLossHider windowListener = new FocusLossHider(this);
   		   addWindowFocusListener(windowListener);
   		   addWindowListener(windowListener);
   		    cellRenderer = new DefaultTableCellRenderer();
   		    
   		   activeTable = table;
   		   table.addMouseListener(new TabMouseAdapter(this));

       }
  
    /**
     * Stores the row, model and owning panel before refresh runs, because refresh reads model and
     * rowIndex. It also registers an ExitIgnoringMouseAdapter on the dialog.
     */
    private void setup(ResultPanel p,DataEditorTableModel m,int row) {
    	rowIndex = row;
    	model = m;
    	resultPanel = p;
    	
    	addMouseListener(new ExitIgnoringMouseAdapter(this));
    	refresh();
    }
   
   	/**
   	 * Replaces the grid's model with a new RowDetailTableModel over model and clears sorter. It
   	 * then shows the grid card and sets the widths of the first two columns. The widths must be
   	 * set after setModel, because JTable rebuilds its column model from a newly set model by
   	 * default.
   	 */
   	void refresh() {
   		table.setRowHeight(22);
   		tableModel = new RowDetailTableModel(this,model);
   		table.setModel(tableModel);
   		activeTable = table;
   		sorter = null;
   		// The value at column 0 of the row must be an Integer, or the cast throws
   		// ClassCastException; a value of 42 gives rowLabel "42".
   		rowLabel = ""+((Integer)model.getValueAt(rowIndex, 0)).toString()+"";
   		setTitle(strings[1]);
   		cardLayout.show(cardPanel, strings[0]);
   		TableColumn firstColumn = activeTable.getColumnModel().getColumn(0);
   		firstColumn.setWidth(80);
   		firstColumn.setPreferredWidth(80);
   		
   		TableColumn valueColumn = activeTable.getColumnModel().getColumn(1);
   		valueColumn.setWidth(300);
   		valueColumn.setPreferredWidth(300);
   	}


	/**
	 * Adds every row between the selection anchor and the clicked row, in either direction, and
	 * selects all columns. With an anchor of 5 and a click on row 2, rows 2 to 5 are added.
	 */
	private void selectRowRange(MouseEvent e) {
	    Point point;

	    point = e.getPoint();
	    int row = activeTable.rowAtPoint(point);
	    int anchor = activeTable.getSelectionModel().getAnchorSelectionIndex();
	    int from = Math.min(anchor,row);
	    int to = Math.max(anchor, row);
	    activeTable.addRowSelectionInterval(from, to);
	    activeTable.addColumnSelectionInterval(0, activeTable.getColumnCount()-1);
	}
	
    /**
     * Adds the clicked row to the current selection instead of replacing it, and selects all
     * columns so the whole row is highlighted.
     */
    private void selectRow(MouseEvent e) {

        Point point;

        point = e.getPoint();
        int row = activeTable.rowAtPoint(point);
        activeTable.addRowSelectionInterval(row, row);
        activeTable.addColumnSelectionInterval(0, activeTable.getColumnCount()-1);
 
    }
    
    /**
     * Selects the row under the last press, but only when that row is above 0. When controlFlag is
     * zero, the row goes through sorter if one is set, and all columns are selected before the
     * row.
     */
    protected void selectCurrentRow()
    {
        int row = activeTable.rowAtPoint(lastClickPoint);
        if(row > 0)
        {
            if(StudioFrame.controlFlag == 0)
            {
                if(sorter != null)
                {
                    row = sorter.modelIndex(row);
                }
                activeTable.setColumnSelectionInterval(0, activeTable.getColumnCount()-1);
            }
            activeTable.setRowSelectionInterval(row, row);
        }
    }
    
    /**
     * Maps a view column, which can differ from the model order after columns are dragged, to its
     * model index.
     */
    public int toModelColumn(int viewColumn)
    {
        return activeTable.convertColumnIndexToModel(viewColumn);
    }    
    
    /**
     * When controlFlag is zero, returns the row unchanged if no sorter is set and the sorter's
     * model index otherwise. For other controlFlag values the sorter is consulted, but the view
     * row is returned.
     */
    public int toModelRow(int row)
    {
        if(StudioFrame.controlFlag == 0 && sorter == null)
        {
        	return row;
        }
        int modelRow = sorter.modelIndex(row);
        if(StudioFrame.controlFlag == 0)
        {
            return modelRow;
        }
    	return row;
    }
    
    
    /**
     * Selects the column under the last press across every row; the column index is converted to
     * its model index before it is used in the selection.
     */
    protected void selectColumnAtPoint()
    {
        int column = toModelColumn(activeTable.columnAtPoint(lastClickPoint));
        activeTable.setColumnSelectionInterval(column, column);
        activeTable.setRowSelectionInterval(0, activeTable.getRowCount()-1);
    }


    /**
     * When controlFlag is zero, an empty table returns before any selection changes; otherwise
     * every row and then every column is selected.
     */
    protected void selectAll()
    {
        if(StudioFrame.controlFlag == 0)
        {
            if(activeTable.getRowCount() > 0)
            {
                activeTable.setRowSelectionInterval(0, activeTable.getRowCount()-1);
            }
            else
            {
                return;
            }
        }
        activeTable.setColumnSelectionInterval(0, activeTable.getColumnCount()-1);
    }

	
    private boolean isDataTableActive() {
        return activeTable == table;
    }


    /**
     * Copies the text of the cell under the last press to the system clipboard; the
     * StringSelection also serves as its own clipboard owner.
     */
    private void copyCell() {
    	String cellText = getCellText(activeTable.rowAtPoint(lastClickPoint),activeTable.columnAtPoint(lastClickPoint));
    	StringSelection stringSelection = new StringSelection(cellText);
    	Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    	clipboard.setContents( stringSelection, stringSelection);
    
    }
    		
    /**
     * Converts the column to its model index, and the row as well when controlFlag is zero and a
     * sorter is set. With controlFlag zero and a model that is not a DataEditorTableModel, the
     * value is read through the table at the view row, and null stays null. Otherwise the model's
     * string form at the model row is used. With controlFlag zero, a null result finally becomes
     * an empty string.
     */
    private String getCellText(int row, int col) {
        
        String cellText;
        col = activeTable.convertColumnIndexToModel(col);
        int modelRow = row;
        if(StudioFrame.controlFlag == 0 && sorter != null)
        {
            modelRow = sorter.modelIndex(row);
        }
        if(StudioFrame.controlFlag == 0 && isNotEditorModel())
        {
        	Object val = activeTable.getValueAt(row, col);
        	if(val == null)
        	{
        		cellText = null;
        	}
        	else
        	{
        		cellText = val.toString();
        	}

        }
        else
        {
        	cellText = ((DataEditorTableModel)activeTable.getModel()).getStringValueAt(modelRow, col);
        }

        if(StudioFrame.controlFlag == 0 && cellText == null)
        {
            cellText = "";
        }
		return cellText;
    }

    /**
     * Returns the sorter when controlFlag is nonzero or a sorter is set; otherwise it returns the
     * active table's own model.
     */
    private TableModel getActiveModel()
    {
        TableModel tableModel;
        if(StudioFrame.controlFlag != 0 || sorter != null)
        {
            tableModel = sorter;
        }
        else
        {
            tableModel = activeTable.getModel();
        }
    	return tableModel;
    }
    
    /**
     * When controlFlag is zero, true if the active model is not a DataEditorTableModel; for other
     * controlFlag values the test is inverted.
     */
    private boolean isNotEditorModel() {
    	boolean editorModel = activeTable.getModel() instanceof DataEditorTableModel;
    	if(StudioFrame.controlFlag == 0)
    	{
    		return !editorModel;
    	}
    	return editorModel;
	}

	/**
	 * At the default font scale the dialog is 620 wide and as tall as the screen minus 200, which
	 * is 880 on a 1080-pixel screen. With large Windows fonts the width is 1350 above a scale
	 * factor of 1.7 and 1100 otherwise, capped at the screen width minus 20. The height is again
	 * the screen height minus 200.
	 */
	public static void show(ResultPanel rp,Point point,DataEditorTableModel m,int row)
    {
        RowDetailDialog d = new RowDetailDialog();
        d.setup(rp,m,row);
        int panelWidth = 620;
        int panelHeight = 600;
        boolean toolbarTall = GUIDefaults.isWindowsLargeFont();
        if(StudioFrame.controlFlag != 0)
        {
            panelHeight = toolbarTall ? 1 : 0;
        }
        else if(toolbarTall)
        {
            double style = GUIDefaults.getFontScaleFactor();
        	if(style > 1.7D)
        	{
        		panelWidth = 1350;
        		panelHeight = 900;
        	}
        	else
        	{
	            panelWidth = 1100;
	            panelHeight = 800;
        	}
            if(panelWidth > Toolkit.getDefaultToolkit().getScreenSize().width)
            {
                panelWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
            }
            // Only the width is adjusted here; the height is recomputed below.
            if(panelHeight > Toolkit.getDefaultToolkit().getScreenSize().height)
            {
                panelWidth = Toolkit.getDefaultToolkit().getScreenSize().height - 20;
            }
        	panelHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
        	panelHeight -= 200;
        }
        else
        {
        	panelHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
        	panelHeight -= 200;
        }
        Point automationPoint = new Point(point.x,point.y);
        // Centring on the screen comes first, but the following setLocation replaces it with the
        // given point; repositionWindow then gets the final say before the dialog is shown.
        d.setLocationRelativeTo(null);
        d.setLocation(automationPoint);
        d.setSize(new Dimension(panelWidth,panelHeight));
        ServerStudioUtils.repositionWindow(d);
        d.setVisible(true);
        
    }
    
	/**
	 * Gives package helper classes read access to the private row index.
	 */
	static int getRowIndex(RowDetailDialog d) {
		return d.rowIndex;
	}

	/**
	 * Gives package helper classes the private items array.
	 */
	static Item[] getItems(RowDetailDialog d) {
		return d.items;
	}

	/** A click with shift widens the selection from its anchor, one with control adds the row. */
	static void handleMouseClicked(RowDetailDialog d, MouseEvent e) {
		if (e.isShiftDown()) {
			d.selectRowRange(e);
		} else if (e.isControlDown()) {
			d.selectRow(e);
		}
	}

	/** The point of the last press is where the selection and copy commands act. */
	static void handleMousePressed(RowDetailDialog d, MouseEvent e) {
		d.lastClickPoint = e.getPoint();
	}

	static void handleMouseReleased(RowDetailDialog d, MouseEvent e) {
		// the dialog acts on the press and the click
	}

	/** The export commands act on the result the row comes from. */
	void executeCommand(int code) {
		resultPanel.export(code);
	}
	
	/**
	 * For a one-character string, XORs that character with 0x27; empty and longer strings pass
	 * through unchanged. It works on the fresh array from toCharArray, so the source string is
	 * untouched.
	 */
	private static char[] toXorChars (String s){
		char c[] = s.toCharArray();
		if(c.length < 2)
			if(c.length != 0)
				c[0] ^= 0x27;
		return c;
	}
	   
	/**
	 * XORs each character in place with a key that cycles through five characters by position
	 * modulo 5, so position 6 uses the key of position 1. It then interns the result, so equal
	 * decoded strings share one instance.
	 */
	private static String xorDecode(char x[]){
		int i,len = x.length;
		char z,k;

		for(i = 0;i<len;i++){
			z = x[i];
			switch(i % 5){
			case 0: k = 'w';break;
			case 1: k = 'r';break;
			case 2: k = '^';break;
			case 3: k = 'v';break;
			default: k = '\'';
			}
			x[i]= (char)(z ^ k);
		}
		return new String(x).intern();
	}

	/**
	 * Static initializers run in textual order, so this block runs last and is where the final
	 * field out is assigned.
	 */
	static
    {
        out = System.out;
    }


	}
