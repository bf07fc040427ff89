package com.alvino.ifxstudio.informix.tableeditor;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.tableeditor.TableOptions;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

public class IfxTableMetaData implements TETableMetaData {

    class TempConstr {

        IfxConstraint constr;

        String indexName;

    }

    class TempFKey {

        int primary;

        int ptabid;

        int constrid;

        String delrule;

        String tabname;

        String tabowner;

    }

    class TempIndex {

        String owner;

        String idxType;

        String clustered;

        int part[] = new int[16];

        String state;

        int flags;

        String name;

        int nhashcols;

        int nbuckets;

    }

    static class TempColumn {

        String name;

        int typeId;

        int length;

        int extdTypeId;

        int colno;

        int tabid;

        int accessMethod;

        int procId;

        String parms;

        TEColumn col;

        boolean isDesc;

        int colAttr;

    }

    public static final int COL_ATTR_NOT_NULL = 0x80;

    public int EXTENT_SIZE = 16;

    public boolean isWithERKEY = false;

    public boolean isWithVERCOLS = false;

    public boolean isWithREPLCHECK = false;

    static ResourceBundle ifxTableMetaDataBundle;

    Vector listeners = new Vector<>(2);

    public Hashtable properties = new Hashtable<>();

    public StorageOptions fragmentation;

    public TEColumn columnList[];

    public TEIndex indexList[];

    public TEConstraint constraintList[];

    public TableOptions tableOptions;

    public boolean isModified;

    public boolean editable;

    public boolean initializing;

    public boolean isNewTable;

    public boolean isServerUniversal;

    public DatabaseObject table;

    public String serverVersion = "";

    public static Hashtable cachedInfo;

    // String table, decoded once when the class is loaded.
    private static String[] encodedStrings = {unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars("")), unscrambleToString(toScrambledChars("")),
            unscrambleToString(toScrambledChars(""))};
}
