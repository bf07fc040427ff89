/*
 * Keeps a static catalogue of script descriptors, indexed by name and by alias in two maps that
 * register fills together. findAccepting asks every descriptor in the name map whether it accepts
 * a context and returns the matches sorted by label. The static initializer decodes three texts,
 * creates the maps and comparator, and then registers one default descriptor. The maps must exist
 * before that registration runs.
 */
package com.alvino.monitor.scriptui;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class ScriptRegistry {

    public ScriptRegistry() {
    }

    /**
     * Registering a second descriptor with the same name or alias replaces the earlier entry under
     * that key only, so an old alias can still point to a descriptor that has been replaced by
     * name.
     */
    public static void register(ScriptDescriptor descriptor) {
        String name = descriptor.getName();
        byName.put(name, descriptor);
        byAlias.put(descriptor.getAlias(), descriptor);
    }

    public static ScriptDescriptor findByName(String name) {
        return (ScriptDescriptor)byName.get(name);
    }

    public static ScriptDescriptor findByAlias(String alias) {
        return (ScriptDescriptor)byAlias.get(alias);
    }

    /**
     * Only descriptors reachable by name are checked. The result is null, not an empty Vector,
     * when none accept, so callers must test for null. Matches are sorted by label, ignoring case.
     */
    public static Vector findAccepting(ScriptContext context) {
        Vector result = null;
        for (Iterator it = byName.entrySet().iterator(); it.hasNext();) {
            java.util.Map.Entry ent = (java.util.Map.Entry)it.next();
            ScriptDescriptor desc = (ScriptDescriptor)ent.getValue();
            if (desc.accepts(context)) {
                if (result == null)
                    result = new Vector();
                result.add(desc);
            }
        }

        if (result != null)
            Collections.sort(result, nameComparator);
        return result;
    }

    private static void registerDefaults() {
        // The decoded texts are passed in the order 2, 1, 0 to the descriptor's constructor.
        register(new DefaultScriptDescriptor(encodedStrings[2], encodedStrings[1], encodedStrings[0]));
    }

    private static HashMap byName;
    private static HashMap byAlias;
    private static Comparator nameComparator;
    private static String[] encodedStrings;

    static {
		// The three texts use one five-key XOR cycle; for example, character index 4 uses 0x7 and
		// index 6 uses 0x6f.
		encodedStrings = new String[3];
		// each text is XOR-decoded with a five-byte rolling key
		char[] chars = "".toCharArray();
		char brand;
		for (int i = 0; i < chars.length; i++) {
			brand = chars[i];
			switch ((i % 5)) {
			case 0:	brand ^= 0x7f;	break;
			case 1:	brand ^= 0x6f;	break;
			case 2:	brand ^= 0x73;	break;
			case 3:	brand ^= 0x57;	break;
			default:	brand ^= 0x7;
			}
			chars[i] = brand;
		}
		encodedStrings[0] = new String(chars).intern();
		char[] chars2 = "".toCharArray();
		char brand2;
		for (int j = 0; j < chars2.length; j++) {
			brand2 = chars2[j];
			switch ((j % 5)) {
			case 0:	brand2 ^= 0x7f;	break;
			case 1:	brand2 ^= 0x6f;	break;
			case 2:	brand2 ^= 0x73;	break;
			case 3:	brand2 ^= 0x57;	break;
			default:	brand2 ^= 0x7;
			}
			chars2[j] = brand2;
		}
		encodedStrings[1] = new String(chars2).intern();
		char[] chars3 = "".toCharArray();
		char brand3;
		for (int k = 0; k < chars3.length; k++) {
			brand3 = chars3[k];
			switch ((k % 5)) {
			case 0:	brand3 ^= 0x7f;	break;
			case 1:	brand3 ^= 0x6f;	break;
			case 2:	brand3 ^= 0x73;	break;
			case 3:	brand3 ^= 0x57;	break;
			default:	brand3 ^= 0x7;
			}
			chars3[k] = brand3;
		}
		encodedStrings[2] = new String(chars3).intern();
        byName = new HashMap();
        byAlias = new HashMap();
        nameComparator = new ScriptNameComparator();
        // Must come last, because register writes into maps that are created just above.
        registerDefaults();
    }
}
