/*
 * Builds a read-only, three-column Swing table model from a Feature's toggle items. Outside debug
 * mode, the constructor flattens the options of every toggle into one list. It maps each option to
 * its toggle's first-parameter description and sorts the list with ItemNameComparator. It then
 * walks the sorted list and inserts a header row whenever an option's value differs from the
 * current group name. Every row is a Vector of feature, description and flag, and the flag is
 * FALSE for headers and TRUE for options.
 */
package ags.config;

import app.strings.ApplicationContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import app.config.features.Feature;
import app.config.features.Feature2;
import app.config.features.NamedFeature;
import app.config.features.ToggleFeature;

class FeatureTableModel2 extends DefaultTableModel {
  String[] columnNames = new String[]{decrypt(""), decrypt(""), decrypt("")};
  /**
   * Holds header and option rows together in display order; each element is a three-cell Vector
   * matching columnNames.
   */
  Vector rows = new Vector();

  FeatureTableModel2(Feature feature) {
    boolean guard = ApplicationContext.debugMode;
    ToggleFeature[] toggles = feature.getItems();
    Vector options = new Vector();
    // If one option object appears under two toggles, put overwrites the entry, so the later
    // toggle's description wins.
    HashMap descriptions = new HashMap();
    if (!guard) {
      if (toggles != null) {
        for (int toggleIndex = 0; toggleIndex < toggles.length; ++toggleIndex) {
          Feature2[] toggleOptions = toggles[toggleIndex].getOptions();
          for (int optionIndex = 0; optionIndex < toggleOptions.length; ++optionIndex) {
            options.add(toggleOptions[optionIndex]);
            descriptions.put(toggleOptions[optionIndex], toggles[toggleIndex].getParameters()[0].getDescription());
          }
        }
      }

      // The grouping below merges only consecutive options with the same value, so a group's
      // header repeats if equal values are not adjacent after this sort.
      Collections.sort(options, new ItemNameComparator(feature));
    }

    Iterator iterator = options.iterator();
    Vector row = new Vector();
    Feature2 group = null;

    while(true) {
      // Outside debug mode, the loop ends here once every sorted option has been placed.
      if (!iterator.hasNext()) {
        if (!guard) {
          return;
        }
      } else {
        row = new Vector();
      }

      Feature2 option = (Feature2)iterator.next();
      String groupName = option.getValue();
      if (!guard) {
        // An option with a null value is grouped under the empty name.
        if (groupName == null) {
          groupName = "";
        }
      }

      // a header row is added whenever the group changes
      addHeader: {
        // Example: options with values A, A, B produce header A, option, option, header B, option.
        if (group != null) {
          boolean sameGroup = groupName.equals(group.getName());
          if (guard) {
            continue;
          }

          if (sameGroup) {
            break addHeader;
          }
        }

        // A header carries a NamedFeature, a null description and FALSE, so column 2 tells headers
        // apart from options.
        Vector header = new Vector();
        group = new NamedFeature(groupName);
        header.add(group);
        header.add((Object)null);
        header.add(Boolean.FALSE);
        this.rows.add(header);
      }

      row.add(option);
      row.add(descriptions.get(option));
      row.add(Boolean.TRUE);
      this.rows.add(row);
    }
  }

  public String getColumnName(int column) {
    return this.columnNames[column];
  }

  public int getColumnCount() {
    return this.columnNames.length;
  }

  public int getRowCount() {
    return this.rows == null ? 0 : this.rows.size();
  }

  public Object getValueAt(int row, int column) {
    // A negative index such as -1 yields null instead of throwing; indexes past the end still
    // throw.
    return row < 0 ? null : ((Vector)this.rows.elementAt(row)).elementAt(column);
  }

  /**
   * Has no negative guard; for a header row it returns the group's NamedFeature.
   */
  public Feature2 getFeature(int row) {
    return (Feature2)((Vector)this.rows.elementAt(row)).elementAt(0);
  }

  public boolean isCellEditable(int row, int column) {
    return false;
  }

  /**
   * Each character is XORed with one of five keys chosen by index mod 5.
   */
  private static String decrypt(String cyphertext) {
    char[] chars = cyphertext.toCharArray();
    int length = chars.length;
    int index = 0;

    while (index < length) {
      int key;
      switch (index % 5) {
      case 0:
        key = 53;
        break;
      case 1:
        key = 9;
        break;
      case 2:
        key = 38;
        break;
      case 3:
        key = 103;
        break;
      default:
        key = 93;
      }

      chars[index] = (char)(chars[index] ^ key);
      ++index;
    }

    return new String(chars);
  }
}
