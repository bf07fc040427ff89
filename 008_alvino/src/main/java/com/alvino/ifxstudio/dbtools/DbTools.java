/*
 * Static helpers for the database tools: decoding packed integer type and size codes into text,
 * turning a synonym object into a new database object built from a query keyed on its ID, and
 * sizing JTable columns to their content. formatValue, getPart and getHighPart share one dispatch
 * on type % 256, where some codes carry two values packed as value / 256 and value % 256.
 * formatValue hands codes 10 and 14 to formatTypeCode.
 */
package com.alvino.ifxstudio.dbtools;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.awt.font.FontRenderContext;
import java.sql.ResultSet;

import javax.swing.JTable;

public class DbTools 
{


    /**
     * ucode packs three fields: bits 4-7 pick the base part, bits 0-3 pick the modifier, and ucode
     * / 256 holds an encoded length. For 565 (0x235), type is 3, modif is 5 and the length is 2,
     * so base is PARTS[1] and modifier is PARTS[2].
     */
    public static String formatTypeCode(int ucode)
    {

        String[] PARTS = {unscramble(""), unscramble(""), unscramble(""),
                          unscramble(""), unscramble(""), unscramble(""),
                          unscramble("")};
        int[] partLengths = {};
        StringBuffer ret = new StringBuffer(10);
        String base = "";
        String modifier = "";
        
        int type = ((ucode >> 4)) & 0x000f;
        int modif = ucode & 0x000f;

        // The 4-bit mask keeps type in 0..15, and codes 12 through 15 all map to the last base
        // entry, PARTS[6].
        if (type >= 12)
            type = 12;
                
        if (type < 0 || type > 12) {
            return unscramble("");
        }

            
        base = PARTS[type / 2];

        
        // Order matters here: 0..10 index PARTS by modif / 2, 13 gets its own text, and the
        // remaining codes 11, 12, 14 and 15 append the number modif - 10, so 12 gives 2.
        if ( modif >= 0 && modif <= 10) {
            
            modifier =  PARTS[modif / 2];
                
        } else if (modif == 13) {

            modifier = unscramble("");

        } else if (modif >= 11 && modif <= 15) {

            modifier = unscramble("") + (modif - 10) + "";

        } 


        int natlast = 0;
        int mt = 0;
        int it = 0;
        int st = 0;


        // natlast is the exclusive upper part index for the length sum: modif 5 gives 3, and any
        // modif above 10 sums through index 6.
        if (modif >= 0 && modif <= 10) {
            natlast = (modif / 2) + 1;
        } else {
            natlast = 7;
        }


        for (int i = (type / 2); i < natlast; i++) {
            mt = mt + partLengths[i];
        }

        // Modifiers 11..15 add modif - 11 to the default length, so 14 adds 3.
        if (modif >= 11 && modif <= 15) {
            mt = mt + (modif - 11);
        }

        // the encoded length differs from the default one: show the adjusted length
        if ((ucode / 256) != mt) {
            st = partLengths[type / 2] + ((ucode / 256) - mt);

            if ( st > 0 ) {
                base = base + "" + Integer.toString(st) + "";
            }

        }

            

        ret.append(base);
        ret.append(unscramble(""));
        ret.append(modifier);
        ret.deleteCharAt(0);
            
        return ret.toString();

    }
    
    /**
     * Accepts only SYNONYM objects and otherwise throws IllegalArgumentException carrying the
     * object's specification. Returns null when the object has no accessor. The query embeds the
     * accessor's database name twice and the object's ID.
     */
    public static DatabaseObject loadTableObject(DatabaseObject dbo) throws Exception
    {
        int otyp = dbo.getID();

        DatabaseObject ret;

        if (dbo.getType() != DatabaseObject.SYNONYM) {
            throw  new IllegalArgumentException(unscramble("") + dbo.getSpecification());
        }

        DatabaseAccessor accessor = dbo.getAccessor();
        
        if (accessor == null) 
            return null;
        
        String av = accessor.getDatabase();
        String query;


        query =
            unscramble("") +
            av + unscramble("") + av + unscramble("") +
            unscramble("") + otyp + unscramble("");


        String objectName = "";
        String owner = "";
        String remoteServer = "";        
        String fragmentType = "";
        String hasReferentialConstraints = "";
        String hasCheckConstraints = "";
        String accessMethod = "";


        int xny = 0;
        int rcv = 0;
        int index = 0;
        
        ResultSet res = accessor.executeResults(query);

        // Every row overwrites the fields, so the values used afterwards come from the last row,
        // and rcv counts the rows. Columns 1 and 2 are trimmed when non-null, column 6 goes to
        // remoteServer, column 7 is the flag tested below, and column 8 becomes the ID of the new
        // object.
        while (res.next()) {
            
            objectName = res.getString(1);

            if (objectName != null) {
                objectName = objectName.trim();
            }

            owner = res.getString(2);

            if (owner != null) {
                owner = owner.trim();
            }
            

            remoteServer = res.getString(6);
            index = res.getInt(8);
            xny = res.getInt(7);

            rcv++;

        }
        
        res.close();

        
        // No rows and a flag value of 1 each raise a plain Exception that includes the synonym's
        // name.
        if (rcv == 0) {
            throw new Exception(unscramble("") + dbo.getName() + unscramble(""));
        }

        
        if (xny == 1)  {
            throw new Exception(unscramble("") + dbo.getName() + unscramble("") );
        }

        // The new object keeps the original synonym as a property, and its flags are set to 12.
        ret = new TypedDatabaseObject(index, objectName, owner, accessor, 1);
        ret.setFlags(12);
        ret.putProperty(unscramble(""), dbo);
        
        return ret;
    }


    
    /**
     * Widths are counted in characters: each column's size is the longest of its header and every
     * cell text, with cells cut to 64 characters and null counted as empty. For a 4-character
     * header and cells of 2 and 100 characters, the size is 64. An empty table is left unchanged.
     */
    public static void autoSizeColumns(JTable tab)
    {
        int ac = tab.getModel().getColumnCount();
        int sized = 64;
        int[] sizes;
        
        sizes = new int[ac];

        if (tab.getRowCount() == 0) {
            return;
        }
        
        for (int r = 0; r < tab.getRowCount(); r++) {

            
            for (int c = 0; c < ac; c++) {
                
                
                String s = tab.getColumnName(c);
                Object oe = tab.getValueAt(r, c);
                
                if (oe == null) {
                    oe = "";
                }
                                                    
                if (oe instanceof Double)
                    oe = oe.toString();


                // Database objects are measured by a prefix plus their name, not by their
                // toString.
                if (oe instanceof DatabaseObject) {

                    String sa = ((DatabaseObject)oe).getName();
                    oe = unscramble("") + sa;
                }
                    
                
                
                if (oe.toString().length() > sized ) {                
                    oe = oe.toString().substring(0,sized);
                }
                    
                if (s.length() > oe.toString().length()) {
                    oe = s;
                }
                
                    
                
                sizes[c] =
                        Math.max(oe.toString().length(), sizes[c]);
            }


        }


        // mc is the per-character pixel width, one more than the font's bounds for the sampled
        // text; each column width is mc times its character count.
        FontRenderContext frc =
            new FontRenderContext(tab.getFont().getTransform(), true, false);

        int mc = 1 + (int)
            tab.getFont().getStringBounds("", 0, 1, frc).getWidth();

        // Auto-resize is turned off so the JTable does not redistribute the widths set below.
        tab.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < ac; i++) {
            int width = mc * sizes[i];
            tab.getColumnModel().getColumn(i).setPreferredWidth(width);
            tab.getColumnModel().getColumn(i).setWidth(width);
        }
        tab.getTableHeader().resizeAndRepaint();
        tab.repaint();

                
    }



    /**
     * Dispatch uses type % 256, so 261 formats like 5. Codes 5 and 8 print value / 256 and then
     * value % 256, so 1029 gives 4 and 5. Codes 13 and 16 print the low byte first and the high
     * byte only when it is nonzero. Unlisted codes give an empty string.
     */
    public static String formatValue(int type, int value)
    {

        switch (type % 256) {

        case 0:
        case 15:
            
            return "" + String.valueOf(value) + "";
            
        case 5:
        case 8:

            return "" + String.valueOf(value/256) + "" + String.valueOf(value%256) + "";


        case 10:
        case 14:

            return DbTools.formatTypeCode(value);


        case 13:
        case 16:

            if ((value / 256) > 0) {
                return "" + String.valueOf(value % 256) + "" + String.valueOf(value / 256) + "";
            } else {
                return "" + String.valueOf(value % 256) + "";
            }
            
        }


        return "";

    }


    /**
     * Returns the leading part for the same code groups as formatValue. For codes 5 and 8 the
     * division applies only above 256, so 256 comes back as 256 while 257 gives 1. Unlisted codes
     * give 0.
     */
    public static int getPart(int type, int value)
    {

        switch (type % 256) {

        case 0:
        case 15:

            return value;

            
        case 5:
        case 8:
            
            if (value > 256) 
                return value/256;
            else
                return value;
            
        case 13:
        case 16:

            return value % 256;
            
        }


        return 0;

    }


    /**
     * Companion to getPart: codes 5 and 8 give value % 256, while codes 13 and 16 give value / 256
     * when it is positive and 0 otherwise, so 1029 under code 13 gives 4.
     */
    public static int getHighPart(int type, int value)
    {

        switch (type % 256) {
            
        case 5:
        case 8:
            
            return value % 256;
            
        case 13:
        case 16:

            if ((value / 256) > 0 ) {

                return value / 256;

            } else {

                return 0;

            }
            
        }

        return 0;

    }



    /**
     * Uses the same scheme as the other classes in this package, with its own five key values:
     * each character at index i is XORed with the key for i % 5 and returned in a new string.
     */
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

                    usk = 51;
                    break;
                    
                case 1:

                    usk = 67;
                    break;

                case 2:

                    usk = 16;
                    break;


                case 3:

                    usk = 89;
                    break;

                default:

                    usk = 52;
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
