/*
 * Builds the properties document for an ExplorerNode, or for the owner of a ViewNode, showing one
 * Catalog. Unlike the detail panel, its components are created once as fields and assembled by
 * buildLayout. Each loadObject only refills them: the header, a text field, the table rows from
 * the catalog's entries, and a list of the stored items whose referenced catalog has the same
 * label. The table is resorted after every fill through the sorter created at layout time.
 */
package com.alvino.hpl.explorer;

import com.alvino.hpl.model.Catalog;
import com.alvino.hpl.model.Entry;
import com.alvino.hpl.model.StoredItem;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;

public class TablePanel extends PanelDocument {
    
	static Icon icon=ModuleIconLoader.getIcon(decodeString(""));
	/**
	 * Shared column headers for the table model.
	 */
	static String[] columnNames={
		decodeString(""),
		decodeString(""),
		decodeString("")};
	private PropertiesHeader header=new PropertiesHeader();
    private ExplorerNode node;
    /**
     * Creates a new instance of TablePanel
     */
    public TablePanel() {
        super();
        try {
            
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    BorderLayout layout=new BorderLayout();
    GridBagLayout gridLayout=new GridBagLayout();
    JPanel mainPanel=new JPanel();
    JTable table=new JTable();
    JScrollPane tableScroll=new JScrollPane();
    /**
     * Starts with zero rows; loadObject sets the row count on each load.
     */
    DefaultTableModel tableModel=new ReadOnlyTableModel(this,columnNames,0);
    
    GridBagLayout detailLayout=new GridBagLayout();
    JPanel detailPanel=new JPanel();
    JTextField textField=new JTextField();
    JScrollPane textScroll=new JScrollPane();
    private void buildLayout() throws Exception {
        this.setLayout(layout);
      			 
        this.add(header, decodeString(""));
        this.add(mainPanel, decodeString(""));
        mainPanel.setLayout(gridLayout);
        table.setModel(tableModel);
        tableScroll.getViewport().add(table);
        // Automatic resizing is off so the character widths set in loadObject are kept.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        detailPanel.setLayout(detailLayout);
        detailPanel.add(new JLabel(decodeString("")),
          new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        textField.setEditable(false);
        textScroll.getViewport().add(textField);
        textScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        textScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        
        
        // listPanel, list and listScroll are declared further down but are already set here,
        // because field initializers run before the constructor body.
        listPanel.setLayout(new GridBagLayout());
        listPanel.add(new JLabel(decodeString("")),
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        listScroll.getViewport().add(list);
        listScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        listScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        
        listPanel.add(listScroll,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
        detailPanel.add(textScroll,
          new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
          GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
        mainPanel.add(tableScroll,
          new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
          GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(detailPanel,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(listPanel,
			new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
          GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        // The width is taken from the table's preferred width at layout time; the height is fixed
        // at 85.
        tableScroll.setPreferredSize(new Dimension((int)table.getPreferredSize().getWidth(),85));
        // The table is wrapped once, and loadObject reuses this sorter for each resort.
        sorter=com.alvino.ifxstudio.util.TableSorter.wrapTable(table);
    }
    TableSorter sorter;
    JList list=new JList();
    JPanel listPanel = new JPanel();
    JScrollPane listScroll = new JScrollPane();
    public void loadObject(StudioNode node, int invokerType) throws Exception {
        // A ViewNode is replaced by its owner node, so its owner's data is shown. The header still
        // receives the node that was passed in.
        if(node instanceof ViewNode)
            this.node=((ViewNode)node).getOwnerNode();
        else
        this.node=(ExplorerNode)node;
        
        header.setFromNode(node,decodeString("")+
          this.node.parent.getRootSession().getServerName());
        
        header.setBigText(decodeString("")+this.node.model2.getLabel());
        
        header.setIcon(icon);
        
        Catalog model=this.node.model2;
        
        // The text is looked up by the catalog's label with 0 as the second argument.
        textField.setText(this.node.parent.getModel().findEntryValue(model.getLabel(), 0));
        
        // setRowCount grows or trims the existing model to match the item count before the cells
        // are written.
        tableModel.setRowCount(model.getItemCount());
        for(int i=0;i<model.getItemCount();i++) {
            Entry item=model.getItem(i);
            tableModel.setValueAt(item.getStatus(),i,0);
            tableModel.setValueAt(item.getDisplayLabel(),i,1);
            // The third column is written only for entries whose status equals this value.
            if(item.getStatus().equals(decodeString("")))
              tableModel.setValueAt(decodeString("")+item.getPriority()+
                decodeString("")+item.getWeight(),i,2);
        }
       ServerStudioUtils.setColumnCharWidths(table, new int[]{4,20,-1});
       // Resorts on column 1 once all rows are filled.
       sorter.resort(1, 1);
       
       Object[] templ=this.node.parent.getModel().getPages().toArray();
       Collection collection=new ArrayList();
       // Pages with no referenced catalog, or whose catalog label is null, are skipped. The others
       // are kept when that label equals the shown catalog's label.
       for(int j=0;j<templ.length;j++) {
         StoredItem titem=(StoredItem)templ[j];
         Catalog group = titem.getReference();
         if(group!=null) {
             String s=group.getLabel();
             if(s==null)
                continue;
             if(s.equals(model.getLabel()))
               collection.add(titem.getLabel());
         }
       }
       list.setListData(collection.toArray());
    }
    // XORs every character with a repeating five-value key
    private static String decodeString(String string)
  {
    	// The early return stops the do-while from indexing c[0] when the input is empty.
    	if (string.length() == 0) return string;
    char[] c = string.toCharArray();
    int length = c.length;
      int v = 0;
      do
      {
        c[v] = (char)(c[v] ^ (v%5==0?36:
          v%5==1?108:
            v%5==2?86:
              v%5==3?100:
                83));
        v++;
      }
      while(v < length);
    return new String(c);
  }
}
