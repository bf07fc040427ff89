/*
 * Watches a combo box: when the marker item is chosen, opens a TimeWindowDialog with the combo's
 * context, then adds the window it returns to the combo and selects it.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewItemListener
  implements ActionListener
{
  NewItemListener(OptionComboModel comboModel, TableOwner tableOwner)
  {
    this.combo = comboModel;
    this.owner = tableOwner;
  }

  public void actionPerformed(ActionEvent event)
  {
    Object selected = this.combo.getSelectedItem();
    // equals is called on the marker rather than on the selection, so a null selection just fails
    // the test.
    if (addItemMarker.equals(selected))
    {
      TimeWindowDialog dialog = new TimeWindowDialog();
      dialog.setContext(OptionComboModel.getContext(this.combo));
      dialog.setVisible(true);
      // The window is read as soon as setVisible returns, and null means the dialog gave no
      // window.
      TimeWindow timeWindow = dialog.getTimeWindow();
      if (ControlFlags.state == 0)
      {
        // With no window, the combo is left as it was, still selecting the marker item.
        if (timeWindow == null)
          return;
        this.combo.addItem(timeWindow);
      }
      // Selecting the added window replaces the marker as the combo's current choice.
      this.combo.setSelectedItem(timeWindow);
    }
  }

  private final OptionComboModel combo;
  private final TableOwner owner;
  /**
   * The item that opens the dialog when selected; set once by the static initializer.
   */
  private static String addItemMarker;

  // decode the obfuscated string constant; the loop touches at least the first character
  static { char[] chars = "".toCharArray();
  int key; int length = chars.length;
  int i = 0;
  while (i < length) {
  switch (i % 5) { case 0:
  key = 90; break; case 1:
  key = 3; break; case 2:
  key = 116; break; case 3:
  key = 58; break; default:
  key = 53; }
  chars[i] = (char)(chars[i] ^ key);
  i++; }
  NewItemListener.addItemMarker = new String(chars).intern();
   }

}
