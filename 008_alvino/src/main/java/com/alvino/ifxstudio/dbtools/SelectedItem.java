/*
 * Wraps one selected object together with a map of named properties and a kind code taken from the
 * object's class at construction. The typed getters read Boolean and Integer entries and return
 * fallback values instead of throwing. getDatabaseObject returns the object only for the database
 * kind, and getEditor lazily builds one ReportTableModel bound to this item. toString assembles a
 * description from either a stored File or the stored DatabaseObject and its session profile.
 */
package com.alvino.ifxstudio.dbtools;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.io.File;
import java.util.HashMap;

public class SelectedItem
{

    public static final int KIND_FILE = 11;
    public static final int KIND_DATABASE = 12;
    public static final int KIND_SOURCE = 13;
    public int initialRank = 100;
    
    /**
     * The keys are public static and not final, so reassigning one changes where every instance
     * looks up that entry.
     */
    public static String OBJECT_KEY = unscramble(""); 

    public static String KIND_KEY = unscramble("");
    public static String FILE_KEY = unscramble("");

    public static String SECONDARY_KEY = unscramble("");

    /**
     * Fixed by the constructor; writing KIND_KEY through setProperty changes only the map, not
     * what getKind and isFile report.
     */
    int kind;

    HashMap properties = new HashMap();

    ReportTableModel editor = null;

    /**
     * DbObject is tested before DatabaseObject, and anything else, null included, is classed as a
     * file. Both the object and its kind are stored in the map.
     */
    public SelectedItem(Object objectRef)
    {
        properties.put(OBJECT_KEY, objectRef);
        if (objectRef instanceof DbObject) {
            kind = KIND_SOURCE;	
        } else if (objectRef instanceof DatabaseObject) {
            kind = KIND_DATABASE;
        } else {
            kind = KIND_FILE;
        }
        properties.put(KIND_KEY, new Integer(kind));
    }

    public int getKind()
    {
        return kind;
    }

    public boolean isFile()
    {
        return kind == KIND_FILE;
    }

    public boolean isDatabaseObject()
    {
        return kind == KIND_DATABASE;
    }

    public DatabaseObject getDatabaseObject()
    {
        if (kind != KIND_DATABASE) {
            return null;
        }

        return ((DatabaseObject)properties.get(OBJECT_KEY));
    }

    /**
     * Missing keys and non-Boolean values both yield false, since the null dereference or failed
     * cast is caught.
     */
    public boolean getBooleanProperty(Object key)
    {
        try {
            return ((Boolean)properties.get(key)).booleanValue();
        } catch (Exception e) {
            return false;
        }
    }


    public Object getProperty(Object key)
    {
        return properties.get(key);
    }


    /**
     * Created on first call and reused by later calls.
     */
    public ReportTableModel getEditor()
    {
        if (editor == null) {
            editor = new ReportTableModel(this);
        }

        return editor;
    }
    
    /**
     * Returns -1 when the key is absent or the value is not an Integer, so a stored -1 cannot be
     * told apart from a missing entry.
     */
    public int getIntProperty(Object key)
    {
        try {
            return ((Integer)properties.get(key)).intValue();
        } catch (Exception e) {
        }

        return -1;

    }


    public void setProperty(Object key, Object value)
    {
        properties.put(key, value);
    }


    public void setBooleanProperty(Object name, boolean boo)
    {
        properties.put(name, new Boolean(boo));
    }

    public void setIntProperty(Object key, int value)
    {
        properties.put(key, new Integer(value));
    }


    /**
     * The file branch reads a File from the map and the other branch reads a DatabaseObject;
     * either may be absent and is then left out. For a database object, its accessor and session
     * must be non-null because the profile name is read through them.
     */
    public String toString()
    {
        String frm = "";

        frm = unscramble("");


        if (kind == KIND_FILE) {
            frm = frm + unscramble("");
        } else {
            frm = frm + unscramble("");
        }
        
        frm = frm + unscramble("");


        if (kind == KIND_FILE) {
            frm = frm + unscramble("");

            File f = ((File)properties.get(unscramble("")));
            if (f != null) {
                frm = frm + f.getAbsolutePath();
            }
            frm = frm + unscramble("");

        } else {

            DatabaseObject dbo = ((DatabaseObject)properties.get(unscramble("")));

            if (dbo != null) { 

                frm = frm + unscramble("");

                frm = frm + dbo.getName() + unscramble("") +
                    dbo.getOwner() + unscramble("") + dbo.getType() + unscramble("") +
                    dbo.getDatabase() + unscramble("");

                frm = frm + unscramble("") + (dbo.getAccessor().getSession()).getProfile().getProfileName()
                    + unscramble("");

            }

        }

        frm = frm + unscramble("");

        return frm;

    }



    private static String unscramble(String s1)
    {
        if (s1.length() == 0) return s1;
        char[] obs = s1.toCharArray();
        int obsl = obs.length;
        int i = 0;
        // a single character is decoded before the length is checked
        boolean run = obsl > 1;

        while (true) {


            if (run) {

                if (i >= obsl) {
                    return new String(obs);
                }

                run = false;
                continue;

            }

            char[] os = obs;
            int i2 = i;

            while (true) {

                char lc = os[i2];

                int usk = 0;

                switch (i % 5) {

                case 0:

                    usk = 33;
                    break;
                    
                case 1:

                    usk = 100;
                    break;

                case 2:

                    usk = 76;
                    break;


                case 3:

                    usk = 9;
                    break;

                default:

                    usk = 119;
                    break;

                }

                os[i2] = (char)(  (lc) ^(usk));
                i++;

                if (obsl != 0) {
                    run = true;
                    break;
                }

                os = obs;
                i2 = obsl;

            }


        }

    }

}
