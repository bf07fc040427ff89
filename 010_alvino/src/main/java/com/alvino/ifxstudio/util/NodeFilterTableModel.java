/*
 * Serves a Swing table of nodes, with one row per node in array order. Column 0 is a check box
 * that reflects a separate selection list. The remaining columns come one per filter property, and
 * their values are captured once in the constructor by buildRows. Column 0 is read live from
 * selectedNodes, so selectAll, clearSelection, selectNodes and setValueAt change what it shows
 * without rebuilding the rows. getRowCount, getColumnName and getValueAt all index the vectors
 * that buildRows fills, which is why the constructor builds them before the model is used.
 */
package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilterProperty;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class NodeFilterTableModel extends AbstractTableModel {
   StudioNode[]                       nodes                  = null;
   InformixStudioNodeFilter           filter                 = null;
   /**
    * Nodes chosen so far, in the order they were added; contains and remove match node objects
    * with equals.
    */
   Vector                             selectedNodes          = new Vector();
   /**
    * Holds one Vector per node, at the same index as in nodes, with one value per column.
    */
   Vector                             rows                   = new Vector();
   Vector                             columns                = new Vector();
   /**
    * Filled lazily by getColumnClass and shared by every instance of the model.
    */
   static Class                       checkboxColumnClass    = null;
   static Class                       textColumnClass        = null;
   private final static String[]      lookupStrings          = {
        "".intern(),
        "".intern(),
        "".intern(),
        "".intern() };

   NodeFilterTableModel(InformixStudioNodeFilter filter, StudioNode[] nodes) {
      super();
      this.nodes = nodes;
      this.filter = filter;
      buildRows();
   }

   /**
    * Matches by toString text, so every node in nodes whose text equals a given node's text is
    * added; earlier selections are kept.
    */
   public void selectNodes(StudioNode[] selectedNodes) {
      if (selectedNodes != null && nodes != null) {
         Vector selectedNodeNames = new Vector();
         for (int i = 0; i < selectedNodes.length; i++) {
            selectedNodeNames.add(selectedNodes[i].toString());
         }
         for (int i = 0; i < nodes.length; i++) {
            if (selectedNodeNames.contains(nodes[i].toString())) {
               this.selectedNodes.add(nodes[i]);
            }
         }
      }
   }

   public void selectAll() {
      selectedNodes.clear();
      selectedNodes.addAll(Arrays.asList(nodes));
      this.fireTableDataChanged();
   }

   public void clearSelection() {
      selectedNodes.clear();
      this.fireTableDataChanged();
   }

   public Class getColumnClass(int c) {
      if (c == 0) {
         // Looked up only on the first call, then reused from the static cache.
         if (checkboxColumnClass == null) {
            checkboxColumnClass = loadClass(lookupStrings[0]);
         }
         return checkboxColumnClass;
      } else {
         if (textColumnClass == null) {
            textColumnClass = loadClass(lookupStrings[1]);
         }
         return textColumnClass;
      }
   }

   public String getColumnName(int col) {
      return ((StudioNodeFilterProperty) columns.elementAt(col)).getCriteriaDisplayName();
   }

   public int getRowCount() {
      return (rows == null ? 0 : rows.size());
   }

   public int getColumnCount() {
      return columns.size();
   }

   private void buildRows() {
      // A placeholder property takes column 0, so each row vector's indices line up with the
      // column indices, even though getValueAt never reads element 0.
      columns.add(new StudioNodeFilterProperty(4, "", "", ""));
      columns.addAll(Arrays.asList(filter.getStudioNodeFilterProperties()));
      for (int i = 0; i < nodes.length; i++) {
         Vector row = new Vector();
         StudioNode node = nodes[i];
         // Nodes that are not DatabaseObject take every value from getProperty.
         DatabaseObject dbObj = (node instanceof DatabaseObject ? (DatabaseObject) nodes[i] : null);
         for (int c = 0; c < columns.size(); c++) {
 StudioNodeFilterProperty prop = (StudioNodeFilterProperty) columns.elementAt(c);
            // Columns whose display name matches lookupStrings entry 3 or entry 2, ignoring case,
            // take the name or the owner straight from the DatabaseObject.
            if (dbObj != null && getColumnName(c).equalsIgnoreCase(lookupStrings[3])) {
               row.add(dbObj.getName());
            } else if (dbObj != null && getColumnName(c).equalsIgnoreCase(lookupStrings[2])) {
               row.add(dbObj.getOwner());
            } else {
                row.add(nodes[i].getProperty(prop.getCriteriaName()));
            }
         }
         rows.add(row);
      }
   }

   private void reserved() {

   }

   public boolean isCellEditable(int row, int col) {
      if (col == 0) {
         return true;
      }
      return false;
   }

   public Object getValueAt(int row, int col) {
      boolean selected = false;
      if (row < 0) {
          return null;
      }
      if (col == 0) {
         // Computed on each call from selectedNodes rather than from the cached row.
         selected = selectedNodes.contains(nodes[row]);
      } else {
         return ((Vector) rows.elementAt(row)).elementAt(col);
      }
      return (selected ? Boolean.TRUE : Boolean.FALSE);
   }

   public void setValueAt(Object value, int row, int col) {
      if (row < 0) {
          return;
      }
      // Input that is not a Boolean leaves the selection unchanged.
      if (value instanceof Boolean == false) {
          return;
      }
      boolean selected = ((Boolean) value).booleanValue();
      if (selected) {
         // Skipping a node that is already present keeps setValueAt from adding a second copy.
         if (selectedNodes.contains(nodes[row])) {
            return;
         }
         selectedNodes.add(nodes[row]);
      } else {
         selectedNodes.remove(nodes[row]);
      }
   }

   public StudioNode[] getSelectedNodes() {
      // Returns a new array in the order the nodes were added to the selection.
      return (StudioNode[]) selectedNodes.toArray(new StudioNode[0]);
   }

   static Class loadClass(String s) {
      // a blank name names no particular class
      if (s.length() == 0) return Object.class;
      // A missing class surfaces as the unchecked NoClassDefFoundError, because getColumnClass
      // declares no checked exceptions.
      try {
         return Class.forName(s);
      } catch (ClassNotFoundException classnotfoundexception) {
         throw new NoClassDefFoundError(classnotfoundexception.getMessage());
      }
   }

}
