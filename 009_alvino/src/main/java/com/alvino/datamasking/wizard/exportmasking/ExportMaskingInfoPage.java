/*
 * Wizard page that fills its header label with a summary of one data row and, each time it is
 * shown, turns on the data page's export button and turns off its edit button. `showRowInfo`
 * builds the header text from the row's position, the total row count, the primary node's value
 * and the secondary node's value. `decryptString` produces every text fragment used in the header.
 */
package com.alvino.datamasking.wizard.exportmasking;

import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.wizard.FileTargetPage;
import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.io.File;

public class ExportMaskingInfoPage extends FileTargetPage {

  public ExportMaskingInfoPage(int mode)
  {
    super(mode);
  }

  /**
   * Builds the header from the 1-based row number and the table's row count, then appends the
   * primary node value if there is one. A secondary value is appended only when it is a
   * DatabaseObject (as its string form) or a File (its name alone); any other type adds just the
   * separator.
   */
  protected void showRowInfo(int row)
  {
    StringBuffer buf = new StringBuffer(decryptString("") + (row + 1)+
        decryptString("") + (wizard.getTable().getRowCount()) + "");

    DataItem item = wizard.getTable().getRow(row);

    if (item.getPrimaryNode() != null) {
      Object pn = item.getPrimaryNode().getValue(decryptString(""));
      buf.append(decryptString("")).append(pn);
    }
    // With no secondary node, the header ends after the primary part.
    if (item.getSecondaryNode() == null) {
      headerLabel.setText(buf.toString());
      return;
    }
    Object sn = item.getSecondaryNode().getValue(decryptString(""));
    buf.append(decryptString(""));

    if (sn instanceof DatabaseObject) buf.append(sn);
    else if (sn instanceof File)
      buf.append(((File) sn).getName());

    headerLabel.setText(buf.toString());
  }

  public void notifyBeforeDisplay()
  {
    super.notifyBeforeDisplay();
    wizard.getDataPage().getExportButton().setEnabled(true);
    wizard.getDataPage().getEditButton().setEnabled(false);
  }

  /**
   * XORs each character with one of five fixed keys chosen by index mod 5, so characters 0 and 5
   * share a key; running the result through again restores the input.
   */
  private static String decryptString(String target)
  {
    char[] charArray=target.toCharArray();
    int length=charArray.length;
    int i=0;
    while (i<length) {
      char cArray_i = charArray[i];
      switch(i % 5)
      {
      case 0:
        // xor'ing
        charArray[i] = (char)(cArray_i ^ 31);
        break;
      case 1:
        charArray[i] = (char)(cArray_i ^ '*');
        break;
      case 2:
        charArray[i] = (char)(cArray_i ^ 25);
        break;
      case 3:
        charArray[i] = (char)(cArray_i ^ 20);
        break;
      default:
        charArray[i] = (char)(cArray_i ^ ')');
        break;
      }
      i++;
    }
    return new String(charArray);
  }

}
