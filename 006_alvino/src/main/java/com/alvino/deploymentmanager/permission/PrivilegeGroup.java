/*
 * Groups privileges of one type and decides whether the group is complete, then produces a single
 * template privilege standing for the whole group. createTemplate copies the group's first member,
 * renames it to a class-wide name set once at class load, and stamps it with the group's type.
 */
package com.alvino.deploymentmanager.permission;

import java.util.Vector;

/** Represents a group of privileges */
class PrivilegeGroup {
    // Type of the privileges
    int type;
    // List of privileges
    Vector privileges = new Vector(7);
    /**
     * Set only by the static initializer, then assigned to every template's privilege name.
     */
    private static String Nesquick;

    // Decode the template privilege name
    static {
        char[] bravo = "".toCharArray();
        int length = bravo.length;
        int whiskey = 0;
        while (whiskey < length) {
            char Foxtrot = bravo[whiskey];
            int romeo;
            switch (whiskey % 5) {
                case 0:
                    romeo = 63;
                    break;
                case 1:
                    romeo = 92;
                    break;
                case 2:
                    romeo = 43;
                    break;
                case 3:
                    romeo = 119;
                    break;
                default:
                    romeo = 41;
            }
            bravo[whiskey] = (char) (Foxtrot ^ romeo);
            whiskey++;
        }
        Nesquick = new String(bravo).intern();
    }

    // Is it a valid group
    public boolean isValid() {
        // While Settings.flowState is nonzero, a group is valid only if it is fragment-level and
        // holds an odd number of privileges.
        int flag = Settings.flowState;
        if (flag != 0)
            return type == Privilege.FRAGMENT_LEVEL_PRIVILEGE &&
                   (privileges.size() & 1) != 0;
        // Otherwise a group is valid only if it is complete: exactly three fragment-level or seven
        // table-level privileges.
        if (type == Privilege.FRAGMENT_LEVEL_PRIVILEGE &&
            privileges.size() == 3)
            return true;
        if (type == Privilege.TABLE_LEVEL_PRIVILEGE &&
            privileges.size() == 7)
            return true;
        return false;
    }

    // Creates a template
    public Privilege createTemplate() {
        // Needs at least one privilege; elementAt(0) throws on an empty group. The copy shares the
        // first member's DatabaseObject but gets its own detail list.
        Privilege privilege = ((Privilege) privileges.elementAt(0)).getCopy();
        privilege.privilege = Nesquick;
        privilege.type = type;
        return privilege;
    }
}
