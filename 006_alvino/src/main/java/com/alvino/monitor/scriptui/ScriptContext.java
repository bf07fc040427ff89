/*
 * Ties a FlagStore script to an AlertElement source and works out the name that scripts match
 * against. An explicit name set through setName overrides the source's name, and every matching
 * method goes through resolveName first. findMatch uses that name to pick an attribute from the
 * script, and toString builds a label from the script title and the resolved name.
 */
package com.alvino.monitor.scriptui;

import com.alvino.sentinel.AlertElement;
import com.alvino.sentinel.FlagStore;
import com.alvino.sentinel.Attribute;
import com.alvino.sentinel.SentinelSettings;

public class ScriptContext {

    public ScriptContext(FlagStore script, AlertElement source) {
        this.script = script;
        this.source = source;
    }

    public FlagStore getScript() {
        return script;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Does a linear scan and returns the first attribute whose non-null name equals the resolved
     * name exactly; null entries and null names are skipped. It returns null when the attribute
     * array is null, nothing matches, or the resolved name is null. The script must not be null.
     */
    public Attribute findMatch() {
        String resolvedName = resolveName();
        Attribute attributes[] = script.getAttributes();
        if (attributes != null) {
            int i = 0;
            for (int j = attributes.length; i < j; i++) {
                Attribute attribute = attributes[i];
                if (attribute != null) {
                    String testName = attribute.getName();
                    if (testName != null && testName.equals(resolvedName))
                        return attributes[i];
                }
            }

        }
        return null;
    }

    public SentinelSettings getInfo() {
        return info;
    }

    /**
     * A null resolved name never matches; a null argument also gives false.
     */
    public boolean matchesNameIgnoreCase(String matchName) {
        String resolvedName = resolveName();
        return resolvedName != null && resolvedName.equalsIgnoreCase(matchName);
    }

    /**
     * Uses regular-expression matching on the whole name, so the pattern "ab" fails for "abc" but
     * "ab.*" matches; a malformed pattern throws PatternSyntaxException.
     */
    public boolean matchesNamePattern(String pattern) {
        String resolvedName = resolveName();
        return resolvedName != null && resolvedName.matches(pattern);
    }

    public void setSource(AlertElement source) {
        this.source = source;
    }

    public AlertElement getSource() {
        return source;
    }

    /**
     * Appends the fixed texts in the order 1, title, 2, 0, name, and leaves out the title or name
     * when either is null.
     */
    public String toString() {
        StringBuffer result = new StringBuffer();
        String title = getScriptTitle();
        result.append(encodedStrings[1]);

        if (title != null)
            result.append(title);
        result.append(encodedStrings[2]);
        result.append(encodedStrings[0]);
        String name = resolveName();
        if (name != null)
            result.append(name);
        result.append("");
        return result.toString();
    }

    public String getScriptTitle() {
        return script != null ? script.getTitle() : null;
    }

    /**
     * An explicit name wins; if it is null, the source's name is used, so setName(null) goes back
     * to the source. The result is null when both are missing.
     */
    public String resolveName() {
        String result = name;
        if (result == null)
            result = source != null ? source.getName() : null;
        return result;
    }

    private FlagStore script;
    private AlertElement source;
    private String name;
    private SentinelSettings info;
    private static String[] encodedStrings;

    static {
		// Each of the three texts is decoded with the same five-key cycle; for example, character
		// index 3 uses 0x35 and index 5 wraps back to 0x44.
		encodedStrings = new String[3];
		// each text is XOR-decoded with a five-byte rolling key
		char[] chars = "".toCharArray();
		char brand;
		for (int i = 0; i < chars.length; i++) {
			brand = chars[i];
			switch ((i % 5)) {
			case 0:	brand ^= 0x44;	break;
			case 1:	brand ^= 0x25;	break;
			case 2:	brand ^= 0x47;	break;
			case 3:	brand ^= 0x35;	break;
			default:	brand ^= 0x18;
			}
			chars[i] = brand;
		}
		encodedStrings[0] = new String(chars).intern();
		char[] chars2 = "".toCharArray();
		char brand2;
		for (int j = 0; j < chars2.length; j++) {
			brand2 = chars2[j];
			switch ((j % 5)) {
			case 0:	brand2 ^= 0x44;	break;
			case 1:	brand2 ^= 0x25;	break;
			case 2:	brand2 ^= 0x47;	break;
			case 3:	brand2 ^= 0x35;	break;
			default:	brand2 ^= 0x18;
			}
			chars2[j] = brand2;
		}
		encodedStrings[1] = new String(chars2).intern();
		char[] chars3 = "".toCharArray();
		char brand3;
		for (int k = 0; k < chars3.length; k++) {
			brand3 = chars3[k];
			switch ((k % 5)) {
			case 0:	brand3 ^= 0x44;	break;
			case 1:	brand3 ^= 0x25;	break;
			case 2:	brand3 ^= 0x47;	break;
			case 3:	brand3 ^= 0x35;	break;
			default:	brand3 ^= 0x18;
			}
			chars3[k] = brand3;
		}
		encodedStrings[2] = new String(chars3).intern();
    }
}
