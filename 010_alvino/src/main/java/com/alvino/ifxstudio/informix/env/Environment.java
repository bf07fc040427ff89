/*
 * Defines the known environment variables as shared static constants, gives each a description
 * from a resource bundle and its URL flags, and answers lookups by variable name and by JDK
 * codeset name. Class initialization runs in textual order: the strings table is built, the bundle
 * is loaded, the constants are created from table entries, and then the single private instance is
 * constructed. That constructor changes the already-built constants and fills two maps.
 * findVariable reads the name map and then falls back to CustomVariableList, while
 * convertJDKtoIfxCodeset reads the codeset map. Both maps are filled once in the constructor and
 * only read afterwards.
 */
package com.alvino.ifxstudio.informix.env;

import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * Provides one place to store information about known variables. This also performs a couple of lookup duties such as
 * a collator for JDK to Informix codeset.
 */
public class Environment {
    /**
     * Table of constant strings that every other static field and the constructor reads by
     * position. Inserting, removing or reordering an entry shifts every index used below. It must
     * stay the first static field, because static initializers run top to bottom and everything
     * that follows reads from it.
     */
    private static String[] strings = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};

    /**
     * Loaded during class initialization. If getBundle throws MissingResourceException, class
     * initialization fails, and the first use of Environment surfaces that as
     * ExceptionInInitializerError.
     */
    static ResourceBundle environmentBundle = ResourceBundle.getBundle(decodeString(decodeChars("")));

    /**
     * Each constant takes its name from a strings entry. Most have a null default, so
     * getDefaultValue on them returns null. Descriptions and URL flags are not set here; the
     * constructor of the instance field sets them later.
     */
    public static final StringVariable CLIENT_LOCALE = new StringVariable(strings[121], null);

    public static final BooleanVariable DBANSIWARN = new BooleanVariable(strings[105], 3, null);

    public static final StringVariable DBCENTURY = new StringVariable(strings[99], null);

    public static final StringVariable DBDATE = new StringVariable(strings[114], null);

    public static final StringVariable DB_LOCALE = new StringVariable(strings[109], null);

    public static final StringVariable DBSPACETEMP = new StringVariable(strings[117], null);
    public static final StringVariable DBUPSPACE = new StringVariable(strings[101], null);
    public static final BooleanVariable DELIMIDENT = new BooleanVariable(strings[94], 0, null);
    public static final StringVariable ENABLE_CACHE_TYPE = new StringVariable(strings[119], null);
    public static final StringVariable FET_BUF_SIZE = new StringVariable(strings[100], null);
    public static final StringVariable GL_DATE = new StringVariable(strings[92], null);
    public static final StringVariable IFX_AUTOFREE = new StringVariable(strings[93], null);
    public static final StringVariable INFORMIXCONRETRY = new StringVariable(strings[124], null);
    public static final StringVariable INFORMIXCONTIME = new StringVariable(strings[106], null);
    public static final StringVariable INFORMIXOPCACHE = new StringVariable(strings[118], null);
    public static final StringVariable INFORMIXSERVER = new StringVariable(strings[122], null);
    public static final StringVariable INFORMIXSTACKSIZE = new StringVariable(strings[123], null);
    public static final StringVariable JDBCTEMP = new StringVariable(strings[120], null);
    public static final StringVariable LOBCACHE = new StringVariable(strings[126], null);
    public static final StringVariable NEWCODESET = new StringVariable(strings[115], null);
    public static final StringVariable NEWLOCALE = new StringVariable(strings[127], null);
    public static final BooleanVariable NODEFDAC = new BooleanVariable(strings[111], EnvironmentVariable.BOOLEAN, null);

    public static final StringVariable OPTCOMPIND = new StringVariable(strings[112], null);

    public static final StringVariable OPTOFC = new StringVariable(strings[130], null);

    public static final StringVariable PATH = new StringVariable(strings[102], null);

    public static final StringVariable PDQPRIORITY = new StringVariable(strings[129], null);

    public static final StringVariable PLCONFIG = new StringVariable(strings[97], null);

    public static final StringVariable PSORT_DBTEMP = new StringVariable(strings[108], null);

    public static final StringVariable PSORT_NPROCS = new StringVariable(strings[104], null);
    public static final StringVariable SECURITY = new StringVariable(strings[110], null);
    public static final StringVariable SQLH_TYPE = new StringVariable(strings[128], null);

    public static final StringVariable SQLH_FILE = new StringVariable(strings[98], null);
    public static final StringVariable USEV5SERVER = new StringVariable(strings[125], null);

    /**
     * Accepts integers from 0 to 3 inclusive with a default of 0. IntegerVariable.validate throws
     * for "4", for "-1" and for any text that Integer.parseInt rejects.
     */
    public static final IntegerVariable TRACE = new IntegerVariable(strings[113], 0, 0, 3);

    public static final StringVariable TRACEFILE = new StringVariable(strings[95], null);
    /**
     * Same checks as TRACE but with an upper bound of 2, so "3" fails validation.
     */
    public static final IntegerVariable PROTOCOLTRACE = new IntegerVariable(strings[96], 0, 0, 2);
    public static final StringVariable PROTOCOLTRACEFILE = new StringVariable(strings[116], null);

    public static final StringVariable IFX_PAM_CLASS = new StringVariable(strings[90], null);
    public static final StringVariable JDBC_VERSION = new StringVariable(strings[107], null);
    /**
     * One of the few variables with a non-null default: getDefaultValue returns the strings entry
     * passed here.
     */
    public static final StringVariable DECIMAL_SYMBOL = new StringVariable(strings[103], strings[91]);

    /**
     * The set that findVariable can find directly: the constructor indexes only the members of
     * this array into variablesByName, so a constant left out of this list is not found through
     * that map.
     */
    public static final EnvironmentVariable[] variables = new EnvironmentVariable[]{
            CLIENT_LOCALE, DBANSIWARN, DBCENTURY, DBDATE, DB_LOCALE, DBSPACETEMP, DBUPSPACE,
            DELIMIDENT, ENABLE_CACHE_TYPE, FET_BUF_SIZE, GL_DATE, IFX_AUTOFREE,
            INFORMIXCONRETRY, INFORMIXCONTIME, INFORMIXOPCACHE, INFORMIXSERVER,
            INFORMIXSTACKSIZE, IFX_PAM_CLASS, JDBCTEMP, LOBCACHE, NEWCODESET,
            NEWLOCALE, NODEFDAC, OPTCOMPIND, OPTOFC, PATH, PDQPRIORITY,
            PLCONFIG, PROTOCOLTRACE, PROTOCOLTRACEFILE, PSORT_DBTEMP,
            PSORT_NPROCS, SECURITY, SQLH_TYPE, SQLH_FILE, TRACE, TRACEFILE, JDBC_VERSION
    };

    /**
     * Maps getName() of each member of variables to the variable. Keys are exact and
     * case-sensitive.
     */
    private final HashMap variablesByName = new HashMap();
    /**
     * Maps an upper-case JDK codeset name to its counterpart. A key that contains lower-case
     * letters would never match, because every lookup upper-cases its input first.
     */
    private final HashMap codesetMap = new HashMap();

    /**
     * Must stay below the constants, the variables array and environmentBundle. The constructor
     * runs during static initialization, so if this line came earlier it would find those fields
     * still null and fail.
     */
    private static final Environment instance = new Environment();

    /**
     * Exact-name lookup: first the built-in map, then CustomVariableList only when the built-in
     * map has no entry for the name.
     */
    public static EnvironmentVariable findVariable(String varname) {
        EnvironmentVariable rval = (EnvironmentVariable) instance.variablesByName.get(varname);
        if (rval == null) {
            rval = CustomVariableList.findVariable(varname);
        }
        return rval;
    }

    public static String convertJDKtoIfxCodeset(String jdkName) {
        // A null input returns null instead of throwing from toUpperCase.
        if (jdkName == null) return jdkName;
        // Upper-cases the input with the default locale before the lookup. For example, a
        // lower-case spelling finds the same entry as the upper-case one. Names with no entry
        // return null.
        return (String) instance.codesetMap.get(jdkName.toUpperCase());
    }

    private static String detectOsDefault() {
        // Reads a system property and matches a lower-cased substring. The strings entries
        // returned here are the same ones used as values in codesetMap.
        if (System.getProperty(strings[1]).toLowerCase().indexOf(strings[3]) > -1) {
            return strings[2];
        } else {
            return strings[0];
        }
    }

    /**
     * Runs once, from the static instance field. All description keys must be present in
     * environmentBundle, or getString throws MissingResourceException and class initialization
     * fails.
     */
    private Environment() {
        // Assigns the package-visible field directly, which has the same effect as the setURLOnly
        // calls below.
        SQLH_FILE.urlOnly = true;
        CLIENT_LOCALE.setDescription(environmentBundle.getString(strings[12]));
        DBANSIWARN.setDescription(environmentBundle.getString(strings[80]));
        DBCENTURY.setDescription(environmentBundle.getString(strings[22]));
        DBDATE.setDescription(environmentBundle.getString(strings[78]));
        DB_LOCALE.setDescription(environmentBundle.getString(strings[62]));
        DBSPACETEMP.setDescription(environmentBundle.getString(strings[49]));
        DBUPSPACE.setDescription(environmentBundle.getString(strings[36]));
        DELIMIDENT.setDescription(environmentBundle.getString(strings[61]));
        ENABLE_CACHE_TYPE.setDescription(environmentBundle.getString(strings[43]));
        FET_BUF_SIZE.setDescription(environmentBundle.getString(strings[20]));
        GL_DATE.setDescription(environmentBundle.getString(strings[35]));
        IFX_AUTOFREE.setDescription(environmentBundle.getString(strings[27]));
        INFORMIXCONRETRY.setDescription(environmentBundle.getString(strings[16]));
        INFORMIXCONTIME.setDescription(environmentBundle.getString(strings[68]));
        INFORMIXOPCACHE.setDescription(environmentBundle.getString(strings[39]));
        INFORMIXSERVER.setDescription(environmentBundle.getString(strings[23]));
        INFORMIXSTACKSIZE.setDescription(environmentBundle.getString(strings[84]));
        JDBCTEMP.setDescription(environmentBundle.getString(strings[41]));
        LOBCACHE.setDescription(environmentBundle.getString(strings[10]));
        NEWCODESET.setDescription(environmentBundle.getString(strings[42]));
        NEWLOCALE.setDescription(environmentBundle.getString(strings[74]));
        NODEFDAC.setDescription(environmentBundle.getString(strings[64]));
        OPTCOMPIND.setDescription(environmentBundle.getString(strings[69]));
        OPTOFC.setDescription(environmentBundle.getString(strings[9]));
        PATH.setDescription(environmentBundle.getString(strings[85]));
        PDQPRIORITY.setDescription(environmentBundle.getString(strings[77]));
        PLCONFIG.setDescription(environmentBundle.getString(strings[29]));
        PSORT_DBTEMP.setDescription(environmentBundle.getString(strings[59]));
        PSORT_NPROCS.setDescription(environmentBundle.getString(strings[48]));
        SECURITY.setDescription(environmentBundle.getString(strings[17]));
        SQLH_TYPE.setDescription(environmentBundle.getString(strings[53]));
        SQLH_FILE.setDescription(environmentBundle.getString(strings[46]));
        USEV5SERVER.setDescription(environmentBundle.getString(strings[30]));
        TRACE.setDescription(environmentBundle.getString(strings[32]));
        TRACEFILE.setDescription(environmentBundle.getString(strings[33]));
        PROTOCOLTRACE.setDescription(environmentBundle.getString(strings[38]));
        PROTOCOLTRACEFILE.setDescription(environmentBundle.getString(strings[58]));
        IFX_PAM_CLASS.setDescription(environmentBundle.getString(strings[40]));
        DECIMAL_SYMBOL.setDescription(environmentBundle.getString(strings[65]));
        // These flags are stored on the shared static constants, so every holder of these
        // constants sees them once Environment has been initialized.
        IFX_PAM_CLASS.setURLOnly(true);
        TRACE.setURLOnly(true);
        TRACEFILE.setURLOnly(true);
        PROTOCOLTRACE.setURLOnly(true);
        PROTOCOLTRACEFILE.setURLOnly(true);
        // A second flag kept separately from urlOnly. These four variables carry urlAndProps
        // instead.
        NEWCODESET.setUrlAndProps(true);
        NEWLOCALE.setUrlAndProps(true);
        DB_LOCALE.setUrlAndProps(true);
        CLIENT_LOCALE.setUrlAndProps(true);
        JDBC_VERSION.setDescription(environmentBundle.getString(strings[76]));
        // initialize variable map
        int lim = variables.length;
        // Uses put, so if two variables returned the same name, the later one in the array would
        // replace the earlier.
        for (int i = 0; i < lim; i++) {
            variablesByName.put(variables[i].getName(), variables[i]);
        }
        // initialize code set map
        codesetMap.put(strings[50], strings[2]);
        // Each key is a JDK codeset name and each value is the name convertJDKtoIfxCodeset returns
        // for it. Putting a key that is already present keeps only the last value.
        codesetMap.put(strings[87], strings[47]);
        codesetMap.put(strings[56], strings[67]);
        codesetMap.put(strings[79], strings[83]);
        codesetMap.put(strings[71], strings[86]);
        codesetMap.put(strings[24], strings[60]);
        codesetMap.put(strings[88], strings[34]);
        codesetMap.put(strings[13], strings[11]);
        codesetMap.put(strings[73], strings[82]);
        codesetMap.put(strings[73], strings[82]);
        codesetMap.put(strings[73], strings[82]);
        codesetMap.put(strings[57], strings[0]);
        codesetMap.put(strings[51], strings[15]);
        codesetMap.put(strings[31], strings[75]);
        codesetMap.put(strings[81], strings[70]);
        codesetMap.put(strings[4], strings[66]);
        codesetMap.put(strings[21], strings[72]);
        codesetMap.put(strings[6], strings[55]);
        codesetMap.put(strings[25], strings[54]);
        codesetMap.put(strings[7], strings[28]);
        codesetMap.put(strings[18], strings[89]);
        codesetMap.put(strings[63], strings[14]);
        codesetMap.put(strings[45], strings[44]);
        codesetMap.put(strings[8], strings[19]);
        codesetMap.put(strings[26], strings[5]);
        codesetMap.put(strings[52], strings[37]);
    }

    /**
     * First step of decoding an encoded string constant; single-character values are masked here.
     */
    private static char[] decodeChars(String source) {
        // toCharArray returns a fresh array, so the masking below never changes the source string.
        char[] buf = source.toCharArray();
        int length;
        // Empty input is returned as is, and decodeString then turns it into an empty string.
        if (buf.length == 0) {
            return buf;
        }
        // Empty arrays have already returned, so this body runs once. Arrays of two or more
        // characters return unmasked here, which leaves only single-character arrays to reach the
        // XOR below.
        do {
            length = buf.length;
            if (length >= 2) {
                return buf;
            }
        } while (length == 0);
        // For a single character, this mask combines with decodeString's index-0 key of 53 (0x35).
        // The net effect is 0x38 ^ 0x35 = 0x0D.
        buf[0] ^= 0x38;
        return buf;
    }

    /**
     * Second step of decoding; each character is masked with a five-value rolling key.
     */
    private static String decodeString(char[] x) {
        // Masks the array in place, choosing each key by index modulo 5. For example, index 7
        // gives 7 % 5 = 2, so it uses 33.
        int length = x.length;
        int i = 0;
        while (i < length) {
            int update0;
            switch (i % 5) {
                case 0:
                    update0 = 53;
                    break;
                case 1:
                    update0 = 121;
                    break;
                case 2:
                    update0 = 33;
                    break;
                case 3:
                    update0 = 50;
                    break;
                default:
                    update0 = 56;
                    break;
            }
            x[i] = (char) (x[i] ^ update0);
            i++;
        }
        // Builds a new String from the masked array and interns it, so equal results share a
        // single instance.
        return new String(x).intern();
    }
}
