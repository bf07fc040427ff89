/*
 * Builds this store's SQL once, when it is created. It runs a probe statement on the connection,
 * picks a prefix/suffix pair based on whether the probe succeeded, and splices that pair into one
 * or both static templates. The static block fills the templates, separators, a table of message
 * texts and the shared reserved-word list, each through the two XOR helpers at the end. Key
 * lookups strip any argument list before matching entries, and process wraps the inherited
 * processing in begin and end calls on the TransactionGuard installed by the constructor.
 */
package com.alvino.sentinel;

import com.alvino.sentinel.os.Hex;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Database backed store whose SQL statements are built from templates when it is created.
 */

public class SqlStore extends BaseStore
{

    /**
     * Assigned only in the static block; initialize hands this and secondSeparator to
     * Helper.replace together with the chosen prefix and suffix.
     */
    private final static String firstSeparator;
    private final static String secondSeparator;
    /**
     * Character arithmetic: ')' minus one is '(', and closeParen below is '(' plus one, which is
     * ')'.
     */
    private final static char openParen = ')' - 1;
    private final static char closeParen = '(' + 1;
    private final static char comma = ',';
    /**
     * One Vector shared by every instance, filled once in the static block and read by
     * isReservedWord, isKeyword and getReservedWords.
     */
    static Vector reservedWords;

    // sql statements
    String primarySql = null;
    String secondarySql = null;
    protected final static String defaultTemplate;
    protected final static String alternateTemplate;

    /**
     * The guard must be set as handler before anything calls getGuard, which casts handler back to
     * TransactionGuard. initialize runs last because its probe needs the connection passed to
     * super.
     */
    public SqlStore(Context context, Connection conn, Request req)
    {
        super(context, conn, req);
        TransactionGuard guard = new TransactionGuard(this);
        setHandler(guard);
        initialize();
    }

    /**
     * Runs texts[5] on a fresh statement and returns true only if execute throws nothing, so the
     * result says whether the probe succeeded.
     */
    private boolean executeInit()
    {
        boolean result = false;

        try
        {
            Connection conn = getConnection();
            Statement s = conn.createStatement();
            s.execute(texts[5]);
            result = true;
        }
        catch (Exception ex)
        {
            // Any failure is logged as texts[4], then the store name, then texts[3], then the
            // exception message, and is not rethrown.
            Registry.logError(texts[4] + getStoreName() + texts[3] + ex.getMessage());
        }

        return result;
    }

    public static boolean isReservedWord(String name)
    {
        return reservedWords.contains(name);
    }

    protected String getSql()
    {
        return getPrimarySql();
    }

    /**
     * Fills primarySql and/or secondarySql; getSql and getAltSql only read these fields, so they
     * hold whatever was set here.
     */
    private void initialize()
    {
        // Probe the connection with a test statement
        boolean installed = executeInit();

        // Init SQL
        String prefix, suffix;

        // A successful probe selects texts[6] and texts[2]; a failed one selects texts[0] and
        // texts[1].
        if (installed)
        {
            prefix = getCreatedPrefix();
            suffix = getCreatedSuffix();
        }
        else
        {
            prefix = getMissingPrefix();
            suffix = getMissingSuffix();
        }

        if (useAlternate)
        {
            String sql = Helper.replace(alternateTemplate, firstSeparator, prefix);
            sql = Helper.replace(sql, secondSeparator, suffix);
            setSecondarySql(sql);
            // When useAlternate is set and FLAG is 0, the method returns here, so primarySql stays
            // null and getSql returns null.
            if (ControlFlags.FLAG == 0) return;
        }
        String sql = Helper.replace(defaultTemplate, firstSeparator, prefix);
        sql = Helper.replace(sql, secondSeparator, suffix);
        setPrimarySql(sql);
    }

    private String getCreatedSuffix()
    {
        return texts[2];
    }

    private String getMissingSuffix()
    {
        return texts[1];
    }

    private String getMissingPrefix()
    {
        return texts[0];
    }

    private String getCreatedPrefix()
    {
        return texts[6];
    }

    protected String getAltSql()
    {
        return getSecondarySql();
    }

    private String getPrimarySql()
    {
        return primarySql;
    }

    private void setPrimarySql(String primarySql)
    {
        this.primarySql = primarySql;
    }

    private String getSecondarySql()
    {
        return secondarySql;
    }

    private void setSecondarySql(String secondarySql)
    {
        this.secondarySql = secondarySql;
    }

    /**
     * Returns true as soon as one entry for the key has flagged set; a key with no entries gives
     * false.
     */
    public boolean isFlagged(String key)
    {
        if (ControlFlags.FLAG == 0)
        {
            if (key == null) return false;
            // With FLAG at 0, a key such as "sum(a,b)" is looked up as "sum".
            key = stripArguments(key);
        }
        Vector items = getEntries(key);
        if (items == null) return false;
        for (int i = 0; i < items.size(); i++)
        {
            KeyEntry item = (KeyEntry) items.elementAt(i);
            if (ControlFlags.FLAG == 0)
            {
                if (item.flagged)
                {
                    return true;
                }
            }
        }

        return false;
    }

    private String stripArguments(String key)
    {
        String name;
        // 40 is the code of '('. "f(x)" gives "f", "(x)" gives an empty name, and a key with no
        // parenthesis is returned unchanged.
        int p = key.indexOf(40);
        if (p > -1)
        {
            name = key.substring(0, p);
        }
        else
        {
            name = key;
        }
        return name;
    }

    public boolean isKeyword(String str)
    {
        return reservedWords.contains(str);
    }

    /**
     * Returns the shared Vector itself, so any change a caller makes is seen by every instance and
     * by isKeyword.
     */
    public Vector getReservedWords()
    {
        return reservedWords;
    }

    /**
     * True only if some entry under the stripped key has a name equal to the given name and has
     * marked set; the entries come straight from db rather than through getEntries.
     */
    public boolean hasEntry(String key, String name)
    {
        Vector items;
        Object found = key;

        if (ControlFlags.FLAG == 0)
        {
            if (key == null) return false;
            String funcName = stripArguments(key);
            found = db.get(funcName);
        }
        items = (Vector) found;
        if (items == null) return false;
        for (int i = 0; i < items.size(); i++)
        {
            KeyEntry item = (KeyEntry) items.elementAt(i);
            if (ControlFlags.FLAG == 0)
            {
                if (item.name.equals(name))
                {
                    if (ControlFlags.FLAG == 0)
                    {
                        if(item.marked)
                        {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public String toString()
    {
        try
        {
            StringBuffer sb = new StringBuffer();
            sb.append(getKind()).append("").append(getClass().getName());
            sb.append("").append(label).append("").append(Hex.toHex(hashCode())).append("");
            String result = getText();
            if (ControlFlags.FLAG == 0)
            {
                // A text longer than 40 characters is cut to its first 30 characters, then
                // texts[7], then its last 7; for example, 50 characters keep positions 0–29 and
                // 43–49.
                final int maxSize = 40;
                if (result.length() > maxSize)
                {
                    result = new StringBuffer().append(result.substring(0, maxSize - 10)).append(texts[7]).append(result.substring(result.length() - 7)).toString();
                }
                sb.append("");
                result = sb.toString();
            }
            return result;
        }
        catch(java.lang.Throwable ex)
        {
            // Any Throwable while building the text falls back to Object's form.
            return super.toString();
        }
    }

    /**
     * end is reached only if super.process returns normally.
     */
    public void process() throws SQLException
    {
        TransactionGuard guard = getGuard();
        guard.begin();
        super.process();
        guard.end();
    }

    private TransactionGuard getGuard()
    {
        return (TransactionGuard) handler;
    }

    // First step of decoding an obfuscated string constant
    private static char[] toXorChars(String text)
    {
        // Only a one-character input is changed here: its single character is XORed with '\006' in
        // place before decodeString runs.
        char[] tChars = text.toCharArray();
        if (tChars.length == 1)
        {
            tChars[0] ^= '\006';
        }
        return tChars;
    }

    // Second step: XOR each character with a key cycling over five values
    private static String decodeString(char[] cChars)
    {
        for(int i = 0; i < cChars.length; i++)
        {
            // The key depends on i % 5, so a seven-character input uses key positions
            // 0,1,2,3,4,0,1; the array is changed in place.
            cChars[i] ^= (i % 5 == 0) ? '\026' : (i % 5 == 1 ? 'q' : (i % 5 == 2 ? '0' : (i % 5 == 3 ? '\f' : '\006')));
        }
        // Interning makes each result the canonical pooled String.
        return new String(cChars).intern();
    }

    private static String[] texts;
    static
    {
        secondSeparator = decodeString(toXorChars(""));
        firstSeparator = decodeString(toXorChars(""));
        alternateTemplate = decodeString(toXorChars(""));
        defaultTemplate = decodeString(toXorChars(""));
        // Indexes 0 and 1 are the prefix and suffix used after a failed probe, 6 and 2 after a
        // successful one. Index 5 is the probe statement, 4 and 3 surround the store name in the
        // error log, and 7 is the truncation marker in toString.
        texts = new String[8];
        texts[0] = decodeString(toXorChars(""));
        texts[1] = decodeString(toXorChars(""));
        texts[2] = decodeString(toXorChars(""));
        texts[3] = decodeString(toXorChars(""));
        texts[4] = decodeString(toXorChars(""));
        texts[5] = decodeString(toXorChars(""));
        texts[6] = decodeString(toXorChars(""));
        texts[7] = decodeString(toXorChars(""));
        reservedWords = new Vector();
        reservedWords.add(decodeString(toXorChars("")));
        reservedWords.add(decodeString(toXorChars("")));
        reservedWords.add(decodeString(toXorChars("")));
        reservedWords.add(decodeString(toXorChars("")));
        reservedWords.add(decodeString(toXorChars("")));
        reservedWords.add(decodeString(toXorChars("")));
        reservedWords.add(decodeString(toXorChars("")));
        reservedWords.add(decodeString(toXorChars("")));
        reservedWords.add(decodeString(toXorChars("")));
        reservedWords.add(decodeString(toXorChars("")));
        reservedWords.add(decodeString(toXorChars("")));
        reservedWords.add(decodeString(toXorChars("")));
        reservedWords.add(decodeString(toXorChars("")));
        reservedWords.add(decodeString(toXorChars("")));
        reservedWords.add(decodeString(toXorChars("")));
        reservedWords.add(decodeString(toXorChars("")));
        reservedWords.add(decodeString(toXorChars("")));
        reservedWords.add(decodeString(toXorChars("")));
        reservedWords.add(decodeString(toXorChars("")));
        // Four key/value pairs are also put into mappings, each string decoded the same way.
        mappings.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        mappings.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        mappings.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
        mappings.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
    }

}
