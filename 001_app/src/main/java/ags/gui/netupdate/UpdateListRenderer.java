/*
 * Shows each entry of a Swing list as a check box: it is ticked from the entry's enabled state,
 * labelled from the entry, and coloured from UIManager keys looked up on each call. The same
 * component is reused for every cell, so each call sets its own colours, selection and text and
 * then returns this. The owning selection page is kept as a field, and refreshColors caches three
 * colours but applies only the background.
 */
package ags.gui.netupdate;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;

class UpdateListRenderer extends JCheckBox implements ListCellRenderer {

  private Color selectionColor;
  private Color backgroundColor;
  private Color textColor;
  private Border itemBorder;
  private final UpdateSelectionPage owner;

  UpdateListRenderer(UpdateSelectionPage owner) {
    this.owner = owner;
  }

  /**
   * Stores the selection, background and text colours in fields, but only the background is pushed
   * onto the component here; the other two are only kept.
   */
  void refreshColors() {
    selectionColor = UIManager.getColor(decodeString(""));
    backgroundColor = UIManager.getColor(decodeString(""));
    textColor = UIManager.getColor(decodeString(""));

    setBackground(backgroundColor);
  }

  /**
   * When invertFlag is false there are three colour cases: selected with focus, selected without
   * focus, and not selected. Each case sets both background and foreground. When invertFlag is
   * true, only the foreground is set.
   */
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    boolean flag = AbstractUpdatePage.invertFlag;
    if (!flag) {
      if (isSelected) {
        if (flag || cellHasFocus) {
          setBackground(UIManager.getColor(decodeString("")));
          setForeground(UIManager.getColor(decodeString("")));
          if (flag) {
            setBackground(UIManager.getColor(decodeString("")));
            setForeground(UIManager.getColor(decodeString("")));
          }
        }
        else {
          setBackground(UIManager.getColor(decodeString("")));
          setForeground(UIManager.getColor(decodeString("")));
        }
      }
      else {
        setBackground(UIManager.getColor(decodeString("")));
        setForeground(UIManager.getColor(decodeString("")));
      }
    }
    else {
      setForeground(UIManager.getColor(decodeString("")));
    }
    // For a value that is not an UpdateItem, selection and text are left as the previous cell set
    // them, because the component is shared.
    if (flag || value instanceof UpdateItem) {
      UpdateItem updateItem = (UpdateItem)value;
      if (!flag) {
        setSelected(updateItem.isEnabled());
        // A SentinelUpdateItem shows its display name; any other item shows getLabel().
        if (updateItem instanceof SentinelUpdateItem) {
          setText(((SentinelUpdateItem)updateItem).getDisplayName());
          if (flag) {
            setText(updateItem.getLabel());
          }
        }
        else {
          setText(updateItem.getLabel());
        }
      }
      else {
        setText(updateItem.getLabel());
      }
      // The error marker is appended to the text chosen above, so the label stays and gains a
      // suffix.
      if (updateItem.hasError()) {
        setText(getText() + decodeString(""));
      }
    }
    return this;
  }

	// Decodes an XOR-obfuscated string constant.
	private static String decodeString(String s) {
	char c[] = s.toCharArray();
	// Each char is XORed with one of five fixed chars chosen by its index modulo 5. Because XOR
	// undoes itself, running the method twice returns the input.
	for(int n = c.length, i = 0; n != 1 ? i < n : i < 1; i++) {
		switch(i % 5) {
		case 0: // '\0'
			c[i] = (char)(c[i] ^ 'P');
			break;

		case 1: // '\001'
			c[i] = (char)(c[i] ^ '9');
			break;

		case 2: // '\002'
			c[i] = (char)(c[i] ^ '\025');
			break;

		case 3: // '\003'
			c[i] = (char)(c[i] ^ '\026');
			break;

		default:
			c[i] = (char)(c[i] ^ 'K');
			break;
		}
	}

	return new String(c);
	}
}
