/*
 * Supplies a two-column Swing table of DeploymentKind items: column 0 is a read-only description
 * plus label, and column 1 is an editable value held in a map keyed by label. The constructor
 * seeds that map with label-to-label entries, either for every item or, when source items are
 * given, only for items whose label occurs among the source labels. getRowValues builds the
 * choices offered for a row from the page state and the same-kind source labels. setValueAt stores
 * edits unless the VariablePage is ready or the value is its hint text.
 */
package com.alvino.deploymentmanager.wizard;

import com.alvino.deploymentmanager.DeploymentKind;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

///////////////////////////////////////////////////////////
class ChoiceTableModel implements TableModel
{
  /**
   * Maps item label to its chosen value; getValues returns this same map object, so callers see
   * later edits.
   */
  HashMap values;
  DeploymentKind []sourceItems;
  DeploymentKind []items;
  private final VariablePage page;

  /////////////////////////////////////////////////////////
  public ChoiceTableModel(VariablePage page,DeploymentKind []items,DeploymentKind []sourceItems) throws Exception
  {
    this.page=page;
    this.values=new HashMap();
    this.sourceItems=null;
    this.items=null;

    this.sourceItems=sourceItems;
    this.items=items;

    // Without source items every labelled item starts mapped to its own label; items with a null
    // label get no entry and so show the hint text.
    if(sourceItems==null)
    {
      for(int i=0;i<items.length;i++)
      {
        String but=items[i].getLabel();
        if(but!=null)
          values.put(but,but);
      }
      return;
    }

    // Source labels are joined with nothing between them, and an item is kept if its label occurs
    // as a substring of the join; e.g. sources A1 and B2 give A1B2, so item B2 starts mapped to B2
    // while item C3 gets no entry.
    String used=new String();
    for(int i=0;i<sourceItems.length;i++)
      used+=""+sourceItems[i].getLabel()+"";

    for(int i=0;i<items.length;i++)
    {
      String label=items[i].getLabel();
      if(used.indexOf(""+label+"")>-1)
      {
        if(label!=null)
          values.put(label,label);
      }
    }
  }

  /////////////////////////////////////////////////////////
  public Map getValues()
  {
    return values;
  }

  /////////////////////////////////////////////////////////
  public void addTableModelListener(TableModelListener listener)
  {
  }

  /////////////////////////////////////////////////////////
  public Class getColumnClass(int columnIndex)
  {
    // Both columns report the same class, loaded by name once into a VariablePage static field and
    // then shared by every model.
    return VariablePage.cachedColumnClass==null ? (VariablePage.cachedColumnClass=VariablePage.loadClass(decode(""))) : VariablePage.cachedColumnClass;
  }

  /////////////////////////////////////////////////////////
  public int getColumnCount()
  {
    return 2;
  }

  /////////////////////////////////////////////////////////
  public String getColumnName(int columnIndex)
  {
    if(columnIndex==0) return decode("");
    else return decode("");
  }

  /////////////////////////////////////////////////////////
  public int getRowCount()
  {
    return items.length;
  }

  /////////////////////////////////////////////////////////
  public Object getValueAt(int rowIndex,int columnIndex)
  {
    // Column 0 text is the description, then a decoded separator, then the label.
    if(columnIndex == 0)
      return items[rowIndex].getDescription()+decode("")+items[rowIndex].getLabel();

    String value = (String)values.get(items[rowIndex].getLabel());
    // Items with no stored value display the page's hint text instead of a blank cell.
    if (value == null)
      return page.hintText;
    return value;
  }

  /////////////////////////////////////////////////////////
  public boolean isCellEditable(int rowIndex,int columnIndex)
  {
    return columnIndex == 1;
  }

  /////////////////////////////////////////////////////////
  public void removeTableModelListener(TableModelListener l)
  {
  }

  /////////////////////////////////////////////////////////
  public String[] getRowValues(int row)
  {
    // The first choice is the item's own label while the page has modelPending set, otherwise the
    // hint text; then each source label of the same kind is appended once, in source order. E.g.
    // an item of kind K with sources X(K), Y(J), X(K) gives [hint, X] when not pending.
    Vector removeVector=new Vector(10);
    if(page.modelPending)
    {
      removeVector.add(items[row].getLabel());
    }
    else
      removeVector.add(page.hintText);
    if(sourceItems!=null)
    {
      for(int i=0; i<sourceItems.length;i++)
      {
        if(items[row].getKind()!=sourceItems[i].getKind())
          continue;
        boolean exists=removeVector.contains(sourceItems[i].getLabel());
        if(!exists)
          removeVector.add(sourceItems[i].getLabel());
      }
    }
    String computedValues[]=(String[])removeVector.toArray(new String[removeVector.size()]);
    return computedValues;
  }

  /////////////////////////////////////////////////////////
  public void setValueAt(Object aValue,int rowIndex,int columnIndex)
  {
    // Edits are dropped while page.ready is set, and choosing the hint text leaves the stored
    // value as it was; only column 1 writes into the map.
    if(page.ready)
      return;
    if(page.hintText.equals(aValue))
      return;
    if(columnIndex == 1)
      values.put(items[rowIndex].getLabel(),aValue);
  }

  /////////////////////////////////////////////////////////
  // XOR-decodes an obfuscated string literal
  private static String decode(String s)
  {
    // Each character is XORed with a key picked by its position modulo 5, so the key repeats every
    // five characters; the output has the input's length, and applying decode twice gives back the
    // input.
    char []chars=s.toCharArray();
    int i=0;
    while (i<chars.length) {
      int key;
      switch(i%5)
      {
        case 0: key=55; break;
        case 1: key=30; break;
        case 2: key=64; break;
        case 3: key=80; break;
        default: key=76; break;
      }
      chars[i]=(char)(chars[i]^key);
      i++;
    }
    return new String(chars);
  }
}
