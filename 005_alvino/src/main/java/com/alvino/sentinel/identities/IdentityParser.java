/*
 * Turns an XML node into an Identity by its tag name, trying strings[2], strings[3], strings[0]
 * and strings[1] in turn and letting the chosen type fill itself through loadXML.
 */
package com.alvino.sentinel.identities;

import com.cyvevel.xml.AxmlNode;

public class IdentityParser
{

    /**
     * Four tag names made with this file's own decodeString, whose keys differ from those in
     * IdentityManager.
     */
    private static String[] strings = new String[]
    {
        decodeString("".toCharArray()), decodeString("".toCharArray()), decodeString("".toCharArray()), decodeString("".toCharArray())
    };

    public static Identity parseIdentity(AxmlNode parent)
    {
        boolean isFid = parent.getTagName().equals(strings[2]);
        if (isFid)
        {
            FileIdentity fid = new FileIdentity();
            fid.loadXML(parent);
            return fid;
        }

        boolean credentials =
            parent.getTagName().equals(strings[3]);
        if (credentials)
        {
            Credentials value = new Credentials();
            value.loadXML(parent);
            return value;
        }

        boolean identity = parent.getTagName().equals(strings[0]);
        if (identity)
        {
            EditableIdentity value = new EditableIdentity();
            value.loadXML(parent);
            return value;
        }

        boolean wrapper = parent.getTagName().equals(strings[1]);
        if (wrapper)
        {
            IdentityWrapper iw = new IdentityWrapper();
            iw.loadXML(parent);
            return iw;
        }
        // No tag matched, so callers get null rather than an exception.
        return null;
    }

    private final static String decodeString(final char[] chars)
    {
        char[] keys = new char[5];
        keys[0] = 3;
        keys[1] = 105;
        keys[2] = 79;
        keys[3] = 57;
        keys[4] = 94;

        // Each char is XORed in place with keys[i % 5] and the result interned, as in
        // IdentityManager but with these keys.
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] ^= (keys[i % 5]);
        }
        return new String(chars).intern();
    }

}
