/*
 * Builds the properties document for an ItemNode, showing one Task from its owner's model. The
 * constructor adds a shared header and an empty grid panel. Each loadObject stores the node first,
 * because every helper reads it, then refills the header and rebuilds five grid rows. The rows are
 * a read-only branch label, a caption, a sorted table of the task's detail rows, a description
 * text area and a list of matching stored items.
 */
package com.alvino.hpl.explorer;

import com.alvino.hpl.model.StoredItem;
import com.alvino.hpl.model.Task;
import com.alvino.hpl.model.TrackedRow;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.Component;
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
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

public class TableDetailPanel extends PanelDocument {
    
	/**
	 * One icon is shared by every panel and set on the header at each load.
	 */
	static Icon icon=ModuleIconLoader.getIcon(decodeString(""));

	/**
	 * One header per panel, reconfigured by every loadObject.
	 */
	private PropertiesHeader header=new PropertiesHeader();
    private ItemNode node;
    /**
     * Creates a new instance of TableDetailPanel
     */
    public TableDetailPanel() {
        super();
        try {
            
            // A layout failure is only printed, so the panel is still created.
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    BorderLayout layout=new BorderLayout();
    
    JPanel contentPanel=new JPanel(new GridBagLayout());
    private void buildLayout() throws Exception {
        this.setLayout(layout);
      			 
        this.add(header, decodeString(""));
        // With BorderLayout, add without a constraint places contentPanel in CENTER.
        this.add(contentPanel);
    }
    
	public void loadObject(StudioNode node, int invokerType) throws Exception {
        
        // A node that is not an ItemNode raises ClassCastException here, before the panel changes.
        // The field must be set before the create helpers run, because they read it.
        this.node=(ItemNode)node;
        
        header.setFromNode(node,decodeString("")+this.node.model.getOrder()+
          decodeString("")+this.node.owner.getRootSession().getServerName());
        
        header.setIcon(icon);
        
        header.setBigText(decodeString("")+this.node.model.getLabel());
        // Clearing first stops repeated loads from stacking rows on top of earlier ones.
        contentPanel.removeAll();
        JTable detailTable=createTable(this.node.model);
        JScrollPane tableScroll=new JScrollPane(detailTable);
        tableScroll.setPreferredSize(new Dimension(400,70));
        
        // Row 0 spans one column. Rows 2 to 4 span two columns with weighty 1.0, so extra height
        // is shared equally by the table, description and list.
        contentPanel.add(createNamePanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        
        contentPanel.add(new JLabel(decodeString("")),
          new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 0, 5), 0, 0));
        
        contentPanel.add(tableScroll,
            new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(5, 5, 5, 5), 0, 0));
        
        contentPanel.add(createDescriptionPanel(), 
            new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(5, 5, 5, 5), 0, 0));
        
        contentPanel.add(createListPanel(), 
            new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(5, 5, 5, 5), 0, 0));
    }
    
	/**
	 * Finds the owner model's branch by the task's duration value and shows its label in a field
	 * the user cannot edit.
	 */
	private Component createNamePanel() {
		JPanel namePanel=new JPanel(new GridBagLayout());
		namePanel.add(new JLabel(decodeString("")),
				 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				 GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		GrayOutTextField field = new GrayOutTextField("");
		field.setEditable(false);
		namePanel.add(field,
					new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
		field.setText(node.owner.getModel().findBranch(node.model.getDuration()).getLabel());
		return namePanel;
	}
    /**
     * Each page is kept only if its template branch id equals the task's duration and its group id
     * equals the task's order. A page whose branch matches but whose group differs is skipped. If
     * one page throws, it is printed and skipped and the rest are still checked.
     */
    private Component createListPanel() {
		JPanel listPanel = new JPanel(new GridBagLayout());
				listPanel.add(new JLabel(decodeString("")),
						new GridBagConstraints(0, 0, 1, 1, 1.0,
								0.0, GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL,
								new Insets(0, 0, 0, 0), 0, 0));
				Object[] templ=node.owner.getModel().getPages().toArray();
	       Collection collection=new ArrayList();
	       Task mgroup = node.model;
	       for(int j=0;j<templ.length;j++) {
	       	try {
		         StoredItem item=(StoredItem)templ[j];
		         if(item.getTemplate().getSourceRef().getBranchId()!=mgroup.getDuration())
		         	continue;
		         if(item.getGroupId()!=mgroup.getOrder())
		         	continue;
		           collection.add(item.getLabel());
		        } catch (Exception ex) {
		        	ex.printStackTrace();
		        }
	     }
	     // The list follows the order returned by getPages.
	     JList list=new JList(collection.toArray());
				listPanel.add(new JScrollPane(list,
						JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
						JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), new GridBagConstraints(0,
						1, 1,1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
				return listPanel;
    }
    private Component createDescriptionPanel() {
        JPanel descPanel=new JPanel(new GridBagLayout());
        descPanel.add(new JLabel(decodeString("")),
          new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        
        // The description is looked up in the owner model by the task's id and cannot be edited.
        JTextArea area=new JTextArea(node.owner.getModel().findEntryValue("", node.model.getId()));
        area.setEditable(false);
        descPanel.add(new JScrollPane(area, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
          JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS), new GridBagConstraints(0, 
          1, 1,1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
          GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
        
        return descPanel;
    }
    
    /**
     * The row count comes from getDetailCount, or 0 for a null task. Each row holds a detail's
     * title, code and extra value.
     */
    private JTable createTable(Task task) {
      JTable table=new EditableTable(new DefaultTableModel(new Object[]
      {decodeString(""), decodeString(""), decodeString("")}
        ,(task!=null?task.getDetailCount():0)));
      if(task!=null)
        for(int rd=0;rd<task.getDetailCount();rd++) {
            TrackedRow entry=task.getDetail(rd);
            table.setValueAt(entry.getTitle(), rd, 0);
            table.setValueAt(entry.getCode(), rd, 1);
            table.setValueAt(entry.getExtra(), rd, 2);
        }
      
      // Sorting happens after all rows are filled, so the order covers the full data.
      TableSorter.wrapTable(table).resort(0, 1);
      ServerStudioUtils.setColumnCharWidths(table, new int[]{0,0,15});
      // Set after the character widths, so all columns then resize together with the table.
      table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
      
      return table;
    }
    // XORs every character with a repeating five-value key
    private static String decodeString(String string)
  {
    	// The early return is needed because the do-while body would index c[0] on empty input.
    	if (string.length() == 0) return string;
    char[] c = string.toCharArray();
    int length = c.length;
      int v = 0;
      do
      {
        c[v] = (char)(c[v] ^ (v%5==0?107:
          v%5==1?71:
            v%5==2?79:
              v%5==3?98:
                78));
        v++;
      }
      while(v < length);
    return new String(c);
  }
}
