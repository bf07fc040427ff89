/*
 * Holds a list of items, a text value, a hasItems field and an array of DatabaseObjects passed
 * through setObjects and getObjects. join renders the items one per line. The hasItems method
 * works from the list size, not from the public field of the same name.
 */
package com.alvino.deploymentmanager;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.util.Vector;

public class SelectionBuffer {

    public String text = "";

    public boolean hasItems = false;

    public Vector items = new Vector(1);

    DatabaseObject[] objects;

    public SelectionBuffer() {
        super();
    }

    public String join() {
        int flag = ControlFlags.flag;
        if (!this.hasItems()) {
            return "";
        } else {
            String result = "";
            int index = 0;

            // Each item is followed by a newline, so items a and b give a, newline, b, newline. A
            // nonzero flag returns after the first item.
            while (index < this.items.size()) {
                String next = result + this.items.elementAt(index) + "\n";
                if (flag != 0) {
                    return next;
                }

                result = next;
                index++;
            }

            return result;
        }
    }

    public void setObjects(DatabaseObject[] objects) {
        this.objects = objects;
    }

    public DatabaseObject[] getObjects() {
        return this.objects;
    }

    public boolean hasItems() {
        int size = this.items.size();
        // With flag 0, any non-empty list counts as having items; otherwise the lowest bit of the
        // size decides, so 2 items give false.
        if (ControlFlags.flag == 0) {
            size = size > 0 ? 1 : 0;
        }

        return (size & 1) != 0;
    }
}
