/*
 * Sorts monitor models into named groups, each holding its members in insertion order. The static
 * groupItems pass reads a grouping value from each model's source attribute and falls back to the
 * model's description when that value is absent. Groups are matched case-insensitively through a
 * map keyed by lowercased text, while a parallel list keeps the groups in order of first
 * appearance.
 */
package com.alvino.monitor.model.impl;

import com.alvino.monitor.model.ItemGroup;
import com.alvino.monitor.model.MonitorModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DefaultItemGroup implements ItemGroup{

    private List items = new ArrayList();
    private String name;
    private int depth;



    /**
     * Property name looked up on every source attribute, computed once at class load by decode
     * below.
     */
    private static String keyProperty = decode("OnTop");

    public DefaultItemGroup(String name){
        depth = 1;
        this.name = name;
    }

    public void addItem(MonitorModel item) {
        items.add(item);
    }

    public void removeItem(MonitorModel item) {
        // Removes only the first equal occurrence; addItem does not reject duplicates.
        items.remove(item);
    }

    public MonitorModel[] getItems() {
        // Returns a new array, so changing it does not alter the group's list.
        return (MonitorModel[]) items.toArray(new MonitorModel[]{});
    }


    /**
     * For example, models with no property value and descriptions "Disk", "disk", "CPU" yield two
     * groups, "Disk" with two models and "CPU" with one; an empty input array yields an empty
     * result.
     */
    public static ItemGroup[] groupItems(MonitorModel[] models){

        final List groupSet = new ArrayList();
        final HashMap groupMap = new HashMap();
        Object theGroup = null;

        for(int i=0; i < models.length; i++) {
            final MonitorModel model = models[i];

            // group by the source's key property, falling back to the description
            theGroup = model.getSource().getProperty(keyProperty);
            // The map key is the lowercased text, but the group keeps the spelling of the first
            // model that opened it; theGroup is reassigned to the description inside this test
            // when the property is absent.
            if (groupMap.get((theGroup == null ? (theGroup = model.getDescription()).toString().toLowerCase() : theGroup.toString().toLowerCase())) == null) {

                final DefaultItemGroup newg = new DefaultItemGroup((String) theGroup);

                // A new group's depth is the index of the model that opened it, replacing the
                // constructor's default of 1.
                newg.depth = model.getIndex();
                groupSet.add(newg);
                groupMap.put(theGroup.toString().toLowerCase(), newg);
            }

            ((ItemGroup) groupMap.get(theGroup.toString().toLowerCase())).addItem(model);

        }

        return (ItemGroup[]) groupSet.toArray(new ItemGroup[]{});

    }

    public String getName() {
        return name;
    }

    public int getDepth() {
        return depth;
    }

    /**
     * Unmasks an encoded string constant.
     */
    private static String decode(String s) {
        // Each character is XORed with one of five masks chosen by its index modulo 5, and the
        // result is interned so equal constants share one instance.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 6;
                    break;
                case 2:
                    mask = 53;
                    break;
                case 3:
                    mask = 29;
                    break;
                default:
                    mask = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
