/*
 * Holds a titled array of monitor entries, gives each entry a display name built from its raw
 * value, and keeps the distinct names in the order first seen.
 */
package com.alvino.monitor.topn;

import com.alvino.monitor.MonitorEntry;
import com.alvino.sentinel.Attribute;

import java.util.Vector;

class ItemList
{
  Vector names;
  MonitorEntry[] items;
  String title;

  ItemList(TableOwner tableOwner, MonitorEntry[] entries, String itemTitle)
  {
    int j = ControlFlags.state;
    this.host = tableOwner;
    this.names = new Vector();
    // items is the caller's own array, so the display names set below change the caller's entries.
    this.items = entries;
    this.title = itemTitle;
    // A null array leaves names empty and items null.
    if (entries == null) {
      return;
    }
    int i = 0;
    while (i < entries.length) {
      String name = new Attribute(entries[i].getRawValue(), 0).toDisplayString(true);
      this.items[i].setDisplayName(name);
      if (j == 0) {
        // A repeated name still becomes that entry's display name but is listed only once.
        if (!this.names.contains(name))
          this.names.add(name);
        i++;
      }
      if (j != 0)
        break;
    }
  }

  private final TableOwner host;
}
