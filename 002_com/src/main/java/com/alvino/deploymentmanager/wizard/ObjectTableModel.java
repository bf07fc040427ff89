/*
 * Backs the object-selection table with three columns: a checkbox, the DatabaseObject itself, and
 * its type description. Three lists are kept: allObjects as loaded, visibleObjects as the rows
 * currently shown, and selectedObjects as the checked objects. Rows index into visibleObjects,
 * while checkbox state is looked up in selectedObjects. applyFilter rebuilds the visible list,
 * setValueAt adds or removes selections, and every setValueAt path refreshes the optional count
 * label.
 */
package com.alvino.deploymentmanager.wizard;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.deploymentmanager.DeploymentObjects;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

///////////////////////////////////////////////////////////
class ObjectTableModel implements TableModel
{
  DatabaseAccessor accessor;
  Vector allObjects;
  Vector visibleObjects;
  /**
   * Checked objects; this list may hold entries that are not visible, because filtering only
   * changes visibleObjects.
   */
  Vector selectedObjects;
  JLabel countLabel;
  boolean changed;
  private final ObjectSelectionPage page;

  /////////////////////////////////////////////////////////
  public ObjectTableModel(ObjectSelectionPage page,DatabaseAccessor accessor) throws Exception
  {
    this.page=page;
    this.accessor=null;
    allObjects=new Vector(100);
    visibleObjects=new Vector(100);
    selectedObjects=new Vector(50);
    this.countLabel=null;

    this.accessor=accessor;
    loadObjects();
    // countLabel is still null at this point, so this call has no effect until setCountLabel
    // supplies a label.
    updateCountLabel();
  }

  /////////////////////////////////////////////////////////
  public ObjectTableModel(ObjectSelectionPage page,DatabaseObject objects[]) throws Exception
  {
    this.page=page;
    this.accessor=null;
    this.allObjects=new Vector(100);
    this.visibleObjects=new Vector(100);
    this.selectedObjects=new Vector(50);
    this.countLabel=null;

    // The objects array must hold at least one entry, because the accessor and the mode both come
    // from its first element.
    accessor=objects[0].getAccessor();
    // When the first object is not version controlled, the whole object list is loaded through the
    // accessor; otherwise only the given objects are listed.
    boolean staticMode=!DeploymentObjects.isVersionControlled(objects[0]);
    if(staticMode)
    {
      loadObjects();
    }
    else
    {
      DeploymentObjects.addObjects(this.allObjects,objects,true);
      visibleObjects.addAll(Arrays.asList(objects));
    }

    DatabaseObject toBeSelectedObjects[]=objects;
    // A single folder of procedures, synonyms, tables, triggers, sequences or views is replaced by
    // its child objects, so the children start checked instead of the folder.
    if(objects.length == 1)
    {
      DatabaseObject gear=objects[0];
      if((gear.getType()==DatabaseObject.FOLDER_PROCEDURE)
         || (gear.getType()==DatabaseObject.FOLDER_SYNONYM)
         || (gear.getType()==DatabaseObject.FOLDER_TABLE)
         || (gear.getType()==DatabaseObject.FOLDER_TRIGGER)
         || (gear.getType()==DatabaseObject.FOLDER_SEQUENCE)
         || (gear.getType()==DatabaseObject.FOLDER_VIEW)
        )
      {
        toBeSelectedObjects=DeploymentObjects.getChildObjects(objects[0],true);
      }
    }
    selectedObjects.addAll(Arrays.asList(toBeSelectedObjects));
  }

  /////////////////////////////////////////////////////////
  public void setCountLabel(JLabel countLabel)
  {
    this.countLabel=countLabel;
  }

  /////////////////////////////////////////////////////////
  private void loadObjects() throws Exception
  {
    // allObjects is filled through DeploymentObjects.addObjects, while visibleObjects takes the
    // fetched array directly.
    DatabaseObject objects[]=DeploymentObjects.getAllObjects(accessor,true);
    DeploymentObjects.addObjects(allObjects,objects,true);
    visibleObjects.addAll(Arrays.asList(objects));
  }

  /////////////////////////////////////////////////////////
  public void applyFilter(RowFilter filter)
  {
    // With an inactive filter, every entry of allObjects is tested. With an active one, only
    // selectedObjects are tested, read by the same index, and the loop returns once the index
    // reaches the selection size. E.g. with 10 loaded and 3 selected, an active filter tests the 3
    // selected objects only.
    visibleObjects.clear();
    for(int i=0;i<allObjects.size();i++)
    {
      DatabaseObject object=null;
      if(!filter.active)
        object=(DatabaseObject)allObjects.elementAt(i);
      else
      {
        if(i==selectedObjects.size())
          return;
        object=(DatabaseObject)selectedObjects.elementAt(i);
      }

      boolean visible=filter.accepts(object);
      if(visible)
        visibleObjects.add(object);
    }
  }

  /////////////////////////////////////////////////////////
  public void addTableModelListener(TableModelListener l)
  {
  }

  /////////////////////////////////////////////////////////
  public Class getColumnClass(int columnIndex)
  {
    // Column classes are loaded by name once and cached in ObjectSelectionPage static fields;
    // columns 0 and 2 each have their own cached class, and any other column uses a third.
    if(columnIndex==0) return ObjectSelectionPage.cachedTableClass==null ? (ObjectSelectionPage.cachedTableClass=ObjectSelectionPage.loadClass(decode(""))) : ObjectSelectionPage.cachedTableClass;
    else if(columnIndex==2) return ObjectSelectionPage.cachedHelperClass==null ? (ObjectSelectionPage.cachedHelperClass=ObjectSelectionPage.loadClass(decode(""))) : ObjectSelectionPage.cachedHelperClass;
    else return ObjectSelectionPage.cachedNodeClass==null ? (ObjectSelectionPage.cachedNodeClass=ObjectSelectionPage.loadClass(decode(""))) : ObjectSelectionPage.cachedNodeClass;
  }

  /////////////////////////////////////////////////////////
  public int getColumnCount()
  {
    return 3;
  }

  /////////////////////////////////////////////////////////
  public String getColumnName(int columnIndex)
  {
    if(columnIndex==0) return decode("");
    else if(columnIndex==2) return decode("");
    else return decode("");
  }

  /////////////////////////////////////////////////////////
  public int getRowCount()
  {
    return visibleObjects.size();
  }

  /////////////////////////////////////////////////////////
  public Object getValueAt(int rowIndex,int columnIndex)
  {
    if(columnIndex == 0)
    {
      // A row index past the end reads as unchecked rather than throwing.
      if (rowIndex >= visibleObjects.size())
        return Boolean.FALSE;
      boolean selected=isSelected((DatabaseObject)visibleObjects.elementAt(rowIndex));
      return new Boolean(selected);
    }
    else if(columnIndex == 2)
    {
      // Column 2 shows the type description; any other column returns the DatabaseObject itself,
      // which ObjectCellRenderer draws as owner.name with its icon.
      DatabaseObject object=(DatabaseObject)visibleObjects.elementAt(rowIndex);
      return object.getTypeDescription();
    }
    else
      return visibleObjects.elementAt(rowIndex);
  }

  /////////////////////////////////////////////////////////
  public boolean isChanged()
  {
    return changed;
  }

  /////////////////////////////////////////////////////////
  public boolean isCellEditable(int rowIndex,int columnIndex)
  {
    return columnIndex == 0;
  }

  /////////////////////////////////////////////////////////
  private boolean isSelected(DatabaseObject object)
  {
    for(int j=0;j<selectedObjects.size();j++)
    {
      // Membership uses DeploymentObjects.isSameObject rather than equals and scans the whole
      // selection.
      if(DeploymentObjects.isSameObject(object,(DatabaseObject)selectedObjects.elementAt(j)))
        return true;
    }
    return false;
  }

  /////////////////////////////////////////////////////////
  public void removeTableModelListener(TableModelListener l)
  {
  }

  /////////////////////////////////////////////////////////
  public void setValueAt(Object aValue,int rowIndex,int columnIndex)
  {
    if(columnIndex != 0)
      return;
    if(rowIndex > visibleObjects.size())
      return;

    // A non-Boolean value changes nothing but still refreshes the count label.
    boolean selected=(aValue instanceof Boolean);
    if(!selected)
    {
      updateCountLabel();
      return;
    }

    selected=((Boolean)aValue).booleanValue();
    if(selected)
    {
      // Checking an object that is already selected adds no duplicate.
      if(selectedObjects.contains(visibleObjects.elementAt(rowIndex)))
      {
        updateCountLabel();
        return;
      }

      selectedObjects.add(visibleObjects.elementAt(rowIndex));
      updateCountLabel();
      return;
    }

    // Unchecking removes only the first selected entry that isSameObject matches with the row's
    // object.
    for(int j=0;j<selectedObjects.size();j++)
    {
      DatabaseObject object=(DatabaseObject)visibleObjects.elementAt(rowIndex);
      if(DeploymentObjects.isSameObject(object,(DatabaseObject)selectedObjects.elementAt(j)))
      {
        selectedObjects.remove(j);
        break;
      }
    }


    updateCountLabel();
  }

  /////////////////////////////////////////////////////////
  void updateCountLabel()
  {
    if(this.countLabel==null)
      return;

    // With nothing selected the label shows a decoded default text; otherwise it shows the count
    // followed by a decoded suffix, e.g. 3 selected gives 3 plus that suffix.
    String text=decode("");
    if(selectedObjects.size() > 0)
      text=""+selectedObjects.size()+decode("");

    countLabel.setText(text);
  }

  /////////////////////////////////////////////////////////
  // XOR-decodes an obfuscated string literal
  private static String decode(String s)
  {
    // The key cycles with the position modulo 5, so decoding keeps the length and is its own
    // inverse.
    char []chars=s.toCharArray();
    int i=0;
    while (i<chars.length) {
      int key;
      switch(i%5)
      {
        case 0: key=64; break;
        case 1: key=120; break;
        case 2: key=22; break;
        case 3: key=20; break;
        default: key=86; break;
      }
      chars[i]=(char)(chars[i]^key);
      i++;
    }
    return new String(chars);
  }
}
