/*
 * Exposes a per-entry configuration table, held in ConfigHelper's static arrays, through one
 * numbered-operation entry point, invokeMethod. Operation 1 passes ConfigHolder's descriptor count
 * to ConfigHelper.setCount, operation 4 writes one field of one entry, and operation 8 reads one
 * back via lookupValue. Operations 5 and 6 set and return a current name, and 7 returns
 * ConfigHelper.getCurrent(). Field numbers 1 to 22 map onto slots of string, long, int and boolean
 * arrays, and the write and read switches share that mapping, so a value written under a field
 * number is read back under it. All state is static, so every caller sees the same table.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.bridge.ConfigHolder;

/**
 * Class StudioDataLibrary
 */
public class StudioDataLibrary implements ExtensionLibrary
{
    // operation constants
    private static final int OPCODE_1 = 1;
    private static final int OPCODE_2 = 2;
    private static final int OPCODE_3 = 3;
    private static final int OPCODE_4 = 4;
    private static final int OPCODE_5 = 5;
    private static final int OPCODE_6 = 6;
    private static final int OPCODE_7 = 7;
    private static final int OPCODE_8 = 8;
    private static final int OPCODE_9 = 9;
    private static final int OPCODE_10 = 10;
    private static final int OPCODE_11 = 11;
    private static final int OPCODE_12 = 12;
    private static final int OPCODE_13 = 13;
    private static final int OPCODE_14 = 14;
    private static final int OPCODE_15 = 15;
    private static final int OPCODE_16 = 16;
    private static final int OPCODE_17 = 17;
    private static final int OPCODE_18 = 18;
    private static final int OPCODE_19 = 19;
    private static final int OPCODE_20 = 20;
    private static final int OPCODE_21 = 21;

    /**
     * Highest field number; it selects string slot 17 in both the write and the read switch.
     */
    public static final int LAST_OPCODE = 22;


    /**
     * Sole instance; the constructor is private, so callers go through this reference.
     */
    public static final StudioDataLibrary INSTANCE = new StudioDataLibrary();

    private StudioDataLibrary()
    {
    }

    public String getLibraryID()
    {
        return null;
    }

    /**
     * Dispatches on opcode. The args layout depends on the operation and the casts are unchecked,
     * so a wrong type, a null Integer or a short array throws ClassCastException,
     * NullPointerException or ArrayIndexOutOfBoundsException to the caller.
     */
    public Object invokeMethod(int opcode, Object[] args, Object caller )
            throws Exception
    {
        switch (opcode)
        {
            case OPCODE_1:
                ConfigHelper.setCount( ConfigHolder.getDescriptors().length );
                return null;
            case OPCODE_4:
                // args must be {Integer index, Integer field, value}; index picks the entry row
                // and field the slot, e.g. field 3 with value 7L stores 7 into intFields[index][0]
                // through Number.intValue.
                final int index = ((Integer)args[0]).intValue();
                final int field = ((Integer)args[1]).intValue();
                final Object value = args[2];

                // Field numbers outside 1 to 22 match no case, so the write is skipped without
                // error; these cases must stay in step with lookupValue or reads will return
                // another slot.
                switch (field)
                {
                    case OPCODE_1: ConfigHelper.stringFields[index][2] = (String)value; break;
                    case OPCODE_2: ConfigHelper.longFields[index][0] = ((Number)value).longValue(); break;
                    case OPCODE_3: ConfigHelper.intFields[index][0] = ((Number)value).intValue(); break;
                    case OPCODE_4: ConfigHelper.stringFields[index][3] = (String)value; break;
                    case OPCODE_5: ConfigHelper.intFields[index][1] = ((Number)value).intValue(); break;
                    case OPCODE_6: ConfigHelper.stringFields[index][4] = (String)value; break;
                    case OPCODE_7: ConfigHelper.stringFields[index][5] = (String)value; break;
                    case OPCODE_8: ConfigHelper.stringFields[index][6] = (String)value; break;
                    case OPCODE_9: ConfigHelper.stringFields[index][7] = (String)value; break;
                    case OPCODE_10: ConfigHelper.stringFields[index][8] = (String)value; break;
                    case OPCODE_11: ConfigHelper.stringFields[index][9] = (String)value; break;
                    case OPCODE_12: ConfigHelper.stringFields[index][10] = (String)value; break;
                    case OPCODE_13: ConfigHelper.stringFields[index][11] = (String)value; break;
                    case OPCODE_14: ConfigHelper.stringFields[index][12] = (String)value; break;
                    case OPCODE_15: ConfigHelper.stringFields[index][13] = (String)value; break;
                    case OPCODE_16: ConfigHelper.stringFields[index][14] = (String)value; break;
                    case OPCODE_17: ConfigHelper.stringFields[index][15] = (String)value; break;
                    case OPCODE_18: ConfigHelper.stringFields[index][16] = (String)value; break;
                    case OPCODE_19: ConfigHelper.booleanFields[index][0] = (Boolean)value; break;
                    case OPCODE_20: ConfigHelper.stringFields[index][0] = (String)value; break;
                    case OPCODE_21: ConfigHelper.stringFields[index][1] = (String)value; break;
                    case LAST_OPCODE: ConfigHelper.stringFields[index][17] = (String)value; break;
                }

                return null;
            case OPCODE_5:
                // Stores the current name; operation 6 returns whatever was last stored here,
                // which may be null.
                ConfigHelper.currentName = (String)args[0];
                return null;
            case OPCODE_6: return ConfigHelper.currentName;
            case OPCODE_7: return ConfigHelper.getCurrent();
            case OPCODE_8:
                // args must be {Integer index, Integer field}; an unknown field yields null, the
                // same as an unset string slot, so callers cannot tell the two apart.
                return lookupValue( ((Integer)args[0]).intValue(), ((Integer)args[1]).intValue() );
            // Operations 2 and 3, and any opcode below 1 or above 8, land here and return null
            // with no effect.
            default: return null;
        }
    }

    /**
     * Returns the stored value of the given field of the given entry.
     */
    private Object lookupValue( int index, int field )
    {
        // Mirrors the write mapping in invokeMethod; primitive slots are boxed, so fields 2, 3, 5
        // and 19 come back as a Number or Boolean.
        switch (field)
        {
            case OPCODE_1: return ConfigHelper.stringFields[index][2];
            // Example: after operation 4 wrote field 2 with Integer 5, this returns Long 5,
            // because the write widened it through Number.longValue.
            case OPCODE_2: return new Long( ConfigHelper.longFields[index][0] );
            case OPCODE_3: return new Integer( ConfigHelper.intFields[index][0] );
            case OPCODE_4: return ConfigHelper.stringFields[index][3];
            case OPCODE_5: return new Integer( ConfigHelper.intFields[index][1] );
            case OPCODE_6: return ConfigHelper.stringFields[index][4];
            case OPCODE_7: return ConfigHelper.stringFields[index][5];
            case OPCODE_8: return ConfigHelper.stringFields[index][6];
            case OPCODE_9: return ConfigHelper.stringFields[index][7];
            case OPCODE_10: return ConfigHelper.stringFields[index][8];
            case OPCODE_11: return ConfigHelper.stringFields[index][9];
            case OPCODE_12: return ConfigHelper.stringFields[index][10];
            case OPCODE_13: return ConfigHelper.stringFields[index][11];
            case OPCODE_14: return ConfigHelper.stringFields[index][12];
            case OPCODE_15: return ConfigHelper.stringFields[index][13];
            case OPCODE_16: return ConfigHelper.stringFields[index][14];
            case OPCODE_17: return ConfigHelper.stringFields[index][15];
            case OPCODE_18: return ConfigHelper.stringFields[index][16];
            case OPCODE_19: return new Boolean( ConfigHelper.booleanFields[index][0] );
            case OPCODE_20: return ConfigHelper.stringFields[index][0];
            case OPCODE_21: return ConfigHelper.stringFields[index][1];
            case LAST_OPCODE: return ConfigHelper.stringFields[index][17];
        }

        // Reached only for field numbers outside 1 to 22.
        return null;
    }
}

/* End of File */
