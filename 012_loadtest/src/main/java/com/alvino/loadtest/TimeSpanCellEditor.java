/*
 * Edits and renders millisecond durations as a number combo next to a unit combo, inside one panel
 * that serves as both the table's renderer and its editor. When a cell is shown, configure sizes
 * the panel to the cell. showValue then splits the formatted text into number and unit and selects
 * the matching unit. onUnitChanged swaps the number choices for that unit and makes the number
 * combo editable for every unit but the first. On the way back, toMillis multiplies the typed
 * number by the unit's factor, and stopCellEditing writes the result through table.setValueAt. The
 * table, row and column fields are shared state, set by each render or edit call and cleared when
 * editing is cancelled.
 */
package com.alvino.loadtest;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell editor that accepts formatted durations.
 */
class TimeSpanCellEditor extends JPanel implements TableCellEditor, TableCellRenderer {
  
  /**
   * Default combo height used in buildUi before any fixed-height constructor changes the sizes.
   */
  private final static int rowHeight = 21;

  /** Display only */
  boolean disabled;

  private final static String defaultText="";
  
  /** The combo box value */
  JComboBox valueCombo = new JComboBox();
  /** The value unit  combo */
  JComboBox unitCombo = new JComboBox(new String[] {decryptString(""), decryptString(""), decryptString("")});
  /** The label for rendering */
  JLabel label = new JLabel();
  /** The active table */
  JTable table;
  /** The active row */
  int row;
  /** The active column */
  int column;

  /** Updating the interface */
  boolean updating;
  
  /** Value choices per unit */
  String[][] unitModels = new String[][] {
    { decryptString(""), decryptString("")},
    { "", decryptString(""), decryptString(""), decryptString("")},
    { "", "", "", "", decryptString(""), decryptString(""),  decryptString("")},
    { "", "", "", ""},
  };
  
  /**
   * Lays out the number combo and the unit combo side by side in one row.
   */
  GridBagLayout layout = new GridBagLayout();
  
  /**
   * Construct an editable cell
   */
  public TimeSpanCellEditor() {
    this(false);
  }

  /**
   * Construct a fixed-height editor
   */
  public TimeSpanCellEditor(int height) {
    // When EntryEditorDialog.flagBits is 0, a height above 24 gets wider combos (65 and 175) than
    // lower heights do (50 and 150). For example, height 30 sets 65/175 and returns, while height
    // 20 sets 50 for the number and 150 for the unit. When flagBits is nonzero, only the unit's
    // minimum width of 150 is set, and the preferred sizes stay as buildUi left them.
    this(false);
    if (EntryEditorDialog.flagBits == 0) {
      if (height > 24) {
        valueCombo.setMinimumSize(new Dimension(65, height));
        valueCombo.setPreferredSize(new Dimension(65, height));
        unitCombo.setPreferredSize(new Dimension(175, height));
        unitCombo.setMinimumSize(new Dimension(175, height));
        // Returning here skips the shared minimum-size line below, which is already done at the
        // line above.
        return;
      }
      valueCombo.setMinimumSize(new Dimension(50, height));
      valueCombo.setPreferredSize(new Dimension(50, height));
      unitCombo.setPreferredSize(new Dimension(150, height));
    }
    unitCombo.setMinimumSize(new Dimension(150, height));
  }
  
  /**
   * Construct a display-only or editable cell.
   *
   * @param disabled indicates this cell is display only
   */
  public TimeSpanCellEditor(boolean disabled) {
    this.disabled = disabled;
    // Build failures are printed but not rethrown, so construction still completes with whatever
    // part of the panel was built.
    try {
      label.setOpaque(true);
      buildUi();
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Enable or disable input.
   */
  public void setDisabled(boolean disable) {
    disabled = disable;
    valueCombo.setEnabled(!disabled);
    unitCombo.setEnabled(!disabled);
  }
  
  /**
   * Formats milliseconds as a value followed by its unit.
   */
  private static String formatMillis(int millis) {
    // amount is the whole number of days. When flagBits is nonzero, days are used even when zero,
    // so 90 minutes gives a day count of 0.
    int amount = (millis / (24*60*60*1000));
    if (EntryEditorDialog.flagBits != 0) {
      return amount + decryptString("");
    }
    String text;
    // Picks the largest unit with a whole count of at least one, and integer division drops the
    // remainder. For example, 5400000 ms has 0 days but 1 hour, so it shows 1 hour and the 30
    // minutes are lost. Values under 1000 give 0 seconds.
    if (amount > 0) {
      text = (millis/(24*3600*1000))+decryptString("");
    } else if ((millis / (60*60*1000)) > 0) {
      text = (millis/(3600*1000))+decryptString("");
    } else if ((millis / (60*1000)) > 0) {
      text = (millis/(60*1000))+decryptString("");
    } else {
      text = (millis/1000)+decryptString("");
    }
    if (!text.startsWith(decryptString(""))) {
      text += "";
    }
    return text;
  }
  
  /**
   * Show the given value as a cell value.
   */
  protected void showValue(int value) {
    // While updating is set, onUnitChanged does not restore the old number after the unit
    // selection below swaps the number list.
    updating = true;
    String valueText = formatMillis(value);
    // The formatted text must contain a space. Otherwise indexOf returns -1 and substring throws,
    // which configure catches.
    String unitText = valueText.substring(valueText.indexOf(" ")).trim();
    valueText = valueText.substring(0, valueText.indexOf(" ")).trim();
    if(unitText.startsWith(decryptString(""))) {
      unitCombo.setSelectedIndex(0);
    } else if(unitText.startsWith(decryptString(""))) {
      unitCombo.setSelectedIndex(1);
    } else if(unitText.startsWith(decryptString(""))) {
      unitCombo.setSelectedIndex(2);
    }
    // An editable combo takes the text in its editor. A non-editable one can only select an entry
    // already in its list; any other value leaves the selection as it was.
    if(valueCombo.isEditable()) {
      valueCombo.getEditor().setItem(valueText);
    } else {
      valueCombo.setSelectedItem(valueText);
    }
    updating=false;
  }
  
  /**
   * Render a duration cell
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // The table, row and column are remembered even when only rendering, because the editor
    // methods later read these shared fields.
    this.table = table;
    this.row = row;
    this.column = column;
    // A null or empty value shows a blank label whose background depends on selection and on the
    // disabled state.
    if (value == null || "".equals(value.toString())) {
      label.setText("");
      if (isSelected) {
        label.setBackground(UIManager.getColor(decryptString("")));
      } else if (!disabled) {
        label.setBackground(UIManager.getColor(decryptString("")));
      } else {
        label.setBackground(UIManager.getColor(decryptString("")));
      }
      valueCombo.setBorder(BorderFactory.createEmptyBorder());
      unitCombo.setBorder(BorderFactory.createEmptyBorder());
      return label;
    }
    // Display-only cells show the formatted text in the label; a value that does not parse as an
    // int leaves it blank.
    if(disabled) {
      label.setText("");
      label.setBackground(isSelected ? UIManager.getColor(decryptString("")) : UIManager.getColor(decryptString("")));
      try {
        label.setText(formatMillis(Integer.parseInt(value.toString())));
      } catch(Exception ex) {
        // leave the label empty
      }
      valueCombo.setBorder(BorderFactory.createEmptyBorder());
      unitCombo.setBorder(BorderFactory.createEmptyBorder());
      return label;
    }
    // Editable cells return the whole panel, so the combos are drawn even when not being edited.
    configure(table, value, isSelected, row, column);
    this.table = table;
    if (!isVisible()) {
        setVisible(true);
    }
    valueCombo.setBorder(BorderFactory.createEmptyBorder());
    unitCombo.setBorder(BorderFactory.createEmptyBorder());
    return this;
  }
  
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    this.table = table;
    this.row = row;
    this.column = column;
    configure(table, value, isSelected, row, column);
    this.table = table;
    valueCombo.setBorder(BorderFactory.createEmptyBorder());
    unitCombo.setBorder(BorderFactory.createEmptyBorder());
    return this;
  }
  
  /**
   * Resizes the panel.
   */
  public void setCellSize(int width, int height) {
    super.setSize(width, height);
  }

  /** Configure the unit and fields */
  private Component configure(JTable table, Object value, boolean isSelected, int row, int column) {
    // The panel is sized to the column width and cell height before the number and unit are filled
    // in and laid out.
    super.setSize(table.getColumnModel().getColumn(column).getWidth(),
       (int)table.getCellRect(row, column, true).getHeight());
    invalidate();
    if(value instanceof Integer && value != null) {
      try {
        showValue(Integer.parseInt(value.toString()));
      } catch(Exception ex) {
        // keep the current selection
      }
    } else {
      // Any value that is not an Integer clears the number selection instead of showing a
      // duration.
      valueCombo.setSelectedItem("");
    }
    // Reloading the choices for the current unit replaces the number list. A non-editable combo
    // then loses its selection, so showValue runs again below to reselect it.
    onUnitChanged(null);
    if(!valueCombo.isEditable()) {
      if(value instanceof Integer && value != null) {
        try {
          showValue(Integer.parseInt(value.toString()));
        } catch(Exception ex) {
          System.err.println(decryptString("") + value);
        }
      }
    }
    doLayout();
    return this;
  }

  public void addCellEditorListener(CellEditorListener listener) {
  }

  /**
   * Called when editing is cancelled.
   */
  public void cancelCellEditing() {
    // Clearing the table and setting row to -1 makes getCellEditorValue return null until the next
    // render or edit call.
    table.remove(this);
    table = null;
    row = -1;
  }

  /**
   * Return the value in milliseconds
   */
  public int getMillis() {
    // readValue returns -1 on any failure, so the cast never fails and callers must treat -1 as no
    // valid duration.
    return ((Integer)readValue()).intValue();
  }

  /**
   * Read the value from the interface
   */
  private Object readValue() {
    try {
      String value = (String)valueCombo.getEditor().getItem();
      // Typed text is used only when the combo is editable; otherwise the selected list entry is
      // read.
      if(value == null || !valueCombo.isEditable()) {
        value = (String)valueCombo.getSelectedItem();
      }
      return toMillis(value,(String)unitCombo.getSelectedItem());
    } catch(Exception ex) {
      return new Integer(-1);
    }
  }
  
  /**
   * Validate the display value
   */
  private void validateInput() throws Exception {
    // Throws whatever toMillis throws. Unlike readValue, it reads the editor text without checking
    // whether the combo is editable.
    String value = (String)valueCombo.getEditor().getItem();
    if(value == null ) {
      value = (String)valueCombo.getSelectedItem();
    }
    toMillis(value,(String)unitCombo.getSelectedItem());
  }
  
  /**
   * Return this value if the control is active.
   */
  public Object getCellEditorValue() {
    // Returns null when no cell is active or the input does not convert, and stopCellEditing then
    // writes nothing.
    if(table == null || row<0) {
      return null;
    }
    Object val = null;
    try {
      String value = (String)valueCombo.getEditor().getItem();
      if(value == null || !valueCombo.isEditable()) {
        value = (String)valueCombo.getSelectedItem();
      }
      val = toMillis(value,(String)unitCombo.getSelectedItem());
    } catch(Exception ex) {
      if(table != null) {
      }
      return null;
    }
    return val;
  }
  
  /**
   * Returns milliseconds for the given input.
   */
  private Integer toMillis(String value, String unit)
    throws Exception {
    
    // Two sentinel inputs, one for the number and one for the unit, return -1 instead of a
    // duration.
    if(decryptString("").equals(value)) {
      return new Integer(-1);
    }
    if(decryptString("").equals(unit)) {
      return new Integer(-1);
    }
    // The factor starts at seconds, and each matching prefix below overrides it, so the last match
    // wins. For example, "5" with a minute unit gives 5 × 60000 = 300000. The int product is not
    // range-checked: 25 days gives 2160000000, above Integer.MAX_VALUE, and wraps to a negative
    // number.
    int factor = 1000;
    if (unit.startsWith(decryptString(""))) {
      factor = 60000;
    }
    if (unit.startsWith(decryptString(""))) {
      factor = 3600000;
    }
    if (unit.startsWith(decryptString(""))) {
      factor  = 86400000;
    }

    try {
      return new Integer(Integer.parseInt(value)*factor);
    } catch(Exception ex) {
      // Non-numeric text, including null, becomes an Exception whose message ends with the text
      // given.
      throw new Exception(decryptString("") + value);
    }
  }
  
  /**
   * Returns true if the cell is editable
   */
  public boolean isCellEditable(EventObject evt) {
    // Every event starts editing, including a single click.
    return true;
  }

  /**
   * Removes the listener.
   */
  public void removeCellEditorListener(CellEditorListener listener) {
  }

  /**
   * Override to implement <code>CellEditor</code>.
   * 
   * @return true
   */
  public boolean shouldSelectCell(EventObject evt) {
    return true;
  }

  /**
   * Called when editing is stopped
   */
  public boolean stopCellEditing() {
    // A null value (no active cell or bad input) is not written. True is returned either way, so
    // editing is never refused.
    Object value = getCellEditorValue();
    if (value != null) {
      table.setValueAt(value, row, column);
    }
    return true;
  }
  
  /** 
   * Build the user interface
   */
  private void buildUi() throws Exception {
    // Value
    valueCombo.setMinimumSize(new Dimension(50, rowHeight));
    valueCombo.setPreferredSize(new Dimension(50, rowHeight));
    // Starts editable; onUnitChanged later sets editability by unit.
    valueCombo.setEditable(true);

    // Unit
    unitCombo.addActionListener(new UnitListener(this));
    
    // Layout
    setLayout(layout);
    // The first row of choices matches the unit combo's initial index 0.
    valueCombo.setModel(
      new DefaultComboBoxModel(unitModels[0]));
    unitCombo.setMinimumSize(new Dimension(70, rowHeight));
    unitCombo.setPreferredSize(new Dimension(70, rowHeight));

    // The number combo sits in grid column 0 with a 1-pixel gap on its right. The unit combo is in
    // column 1 with weight 1, so any extra width goes to that column.
    add(valueCombo,  new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d,
      GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 1), 0, 0));
    add(unitCombo,  new GridBagConstraints(1, 0, 1, 1, 1.0d, 0.0d,
      GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
  }  
  
  
  /**
   * The unit changes, reload the value choices
   */
  private void onUnitChanged(ActionEvent event) {
    int unitIndex = unitCombo.getSelectedIndex();
    // No selected unit means there is no row of choices to load, so nothing changes.
    if (unitIndex < 0) {
      return;
    }
    // The current number is captured before setModel, because replacing the model discards the old
    // list and its selection.
    String value = (String)valueCombo.getEditor().getItem();
    if (value == null) {
      value = (String)valueCombo.getSelectedItem();
    }
    valueCombo.setModel(
      new DefaultComboBoxModel(unitModels[unitCombo.getSelectedIndex()]));
    // The first unit offers only a fixed pick list, while the others also accept typed numbers.
    valueCombo.setEditable(unitIndex > 0);
    if(!updating) {
      valueCombo.setSelectedItem(value);
    }
  }

  /**
   * Forwards a unit selection event to the editor.
   */
  static void dispatchUnitChanged(TimeSpanCellEditor editor, ActionEvent event) {
    // Lets the unit combo's listener reach the private onUnitChanged.
    editor.onUnitChanged(event);
  }

  /**
   * Decodes an obfuscated string constant.
   */
  private static String decryptString(String str) {
    char st[] = str.toCharArray();
    int i = 0;
    while (i < st.length) {
      // Each character is XORed with one of five keys, picked by its index modulo 5.
      st[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? '*' :
        '\031' : 'v' : '\032' : '^';
      i++;
    }
    return new String(st);
  }
}
