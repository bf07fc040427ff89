/*
 * Renders list entries by letting a DefaultListCellRenderer build the label and then replacing its
 * text. A StorageOptionFragment shows its location, and a fragment with an empty location or a
 * null entry shows emptyText. Other values keep the default renderer's text.
 */
package com.alvino.tablereorg;

import com.alvino.ifxstudio.api.tableeditor.StorageOptionFragment;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class StorageOptionRenderer implements ListCellRenderer
{
  /**
   * One renderer is reused for every cell of this instance, so each call reconfigures the same
   * JLabel.
   */
  protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

  StorageOptionRenderer()
  {
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList,
   *      java.lang.Object, int, boolean, boolean)
   */
  public Component getListCellRendererComponent( JList list, Object value,
                                                 int index, boolean isSelected,
                                                 boolean cellHasFocus )
  {
    int lt = ChoiceTable.mode;
    JLabel renderer = (JLabel) defaultRenderer
        .getListCellRendererComponent( list, value, index, isSelected,
            cellHasFocus );

    // The fragment branch is taken only in mode 0; in other modes fragments keep the text set by
    // the default renderer.
    if( lt == 0 && value instanceof StorageOptionFragment )
    {
      StorageOptionFragment option = (StorageOptionFragment) value;
      if( option.getLocation().equals( "" ) )
      {
        renderer.setText( emptyText );
      }
      else
      {
        renderer.setText( option.getLocation() );
      }
    }
    else if( value == null )
    {
      renderer.setText( emptyText );
    }

    // Selected cells get the list's selection background; unselected cells keep the background the
    // default renderer set.
    if( isSelected )
    {
      renderer.setBackground( list.getSelectionBackground() );
    }

    return renderer;
  }

  /**
   * Text shown for entries with no location, set by the static block.
   */
  private static String emptyText;
  static {
    // the literal is stored XOR-masked with a five-value key
    char[] lWork = "".toCharArray();
    for( int i = 0; i < lWork.length; i++ )
    {
      int lKey;
      switch( i % 5 )
      {
        case 0:
          lKey = 36;
          break;
        case 1:
          lKey = 110;
          break;
        case 2:
          lKey = 55;
          break;
        case 3:
          lKey = 106;
          break;
        default:
          lKey = 17;
          break;
      }
      lWork[i] = (char) (lWork[i] ^ lKey);
    }
    emptyText = new String( lWork ).intern();
  }
}
