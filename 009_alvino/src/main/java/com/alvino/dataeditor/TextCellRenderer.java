/*
 * Renders table cells as a read-only text field that hides the cell's real content. A null or
 * empty value shows as blank, and any other string shows one fixed text produced by decode. One
 * text field is reused for every cell, so its state is set again on each call.
 */
package com.alvino.dataeditor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

class TextCellRenderer implements TableCellRenderer {
  JTextField textField = new JTextField();

  public TextCellRenderer() {
  }

  public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
    // this will make sure cell editor takes over the rendrering
    if(hasFocus)
       table.editCellAt(row, column);
          // Values are cast to String, so a non-String cell value throws ClassCastException here.
          textField.setText(((String)obj==null || ((String)obj).equals(""))?"":decode(""));
    textField.setEditable(false);
    return textField;
  }
  
    // XOR-decodes an obfuscated string literal with a five-value rolling key
    private static String decode( String encoded ){
		final char[] Alphanumerics = encoded.toCharArray() ;
		final int Alphanumerics2D = Alphanumerics.length ;

      for(int a=0;a<Alphanumerics2D;a=(a+1)){
        switch(a%5){
          case 0:Alphanumerics[a]=(char)(Alphanumerics[a]^0x0070);break;
          case 1:Alphanumerics[a]=(char)(Alphanumerics[a]^0x001f);break;
          case 2:Alphanumerics[a]=(char)(Alphanumerics[a]^0x0035);break;
          case 3:Alphanumerics[a]=(char)(Alphanumerics[a]^0x0069);break;
          default:Alphanumerics[a]=(char)(Alphanumerics[a]^0x0028);break;
        }//end switch
      }
		return new String( Alphanumerics ) ;
  }
  /* end decode method */

  
}
