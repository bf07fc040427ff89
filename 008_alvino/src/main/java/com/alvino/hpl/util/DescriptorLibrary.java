/*
 * Exposes one ObjectDescriptor to the workspace extension mechanism. invokeMethod maps an integer
 * method id to one of the descriptor's getters and returns that value, boxing the two int ids as
 * Integer objects. ObjectLibrary creates these wrappers and reads the descriptor back through
 * getDescriptor.
 */
package com.alvino.hpl.util;

import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;

/** library for information about objects */
final class DescriptorLibrary implements ExtensionLibrary
{
    /**
     * Set only by the constructor. invokeMethod dereferences it for every recognized id, so a null
     * descriptor makes those ids throw.
     */
    private ObjectDescriptor descriptor;

    static final String EMPTY_TEXT = "";
    
    DescriptorLibrary(ObjectDescriptor info2)
    {
        descriptor = info2;
    }    
    
    public ObjectDescriptor getDescriptor()
    {
        return descriptor;
    }

    public String getLibraryID()
    {
        return decode("");
    }

    /** returns the descriptor value selected by the method id */
    public Object invokeMethod(int methodId, Object args[], Object context) throws Exception
    {
        switch (methodId)
        {
        case -1455296512:
            return descriptor.getSchemaName();
        case -1455296256:
            return descriptor.getRemarks();
        case -1059330180:
            return descriptor.getSourceText();
        case -75252242:
            return descriptor.getColumnNames();
        case -1455296360:
            return descriptor.getRoutineName();
        case -1455296359:
            return descriptor.getTableName();
        case 398862206:
            // Both ids are boxed because invokeMethod returns Object. Any id not listed falls to
            // the default branch and yields null, not an exception.
            return new Integer(descriptor.getRoutineId());
        case -469390793:
            return new Integer(descriptor.getTableId());
        case -1054896651:
            return descriptor.getTargetSource();
        default:
            return null;
        }
    }

	/** xors each character with a key that repeats every five characters */
	private static String decode(String seed) {
		// Each character is xored with the key at its position modulo 5, so position 7 uses the
		// key at index 2. Xor is its own inverse, so running the function twice restores the
		// input.
		char[] buf = seed.toCharArray();
		int i = 0;
		while (i < buf.length) {
			char c = buf[i];
			int c1;
			switch (i % 5) {
			case 0:
				c1 = 94;
				break;
			case 1:
				c1 = 9;
				break;
			case 2:
				c1 = 41;
				break;
			case 3:
				c1 = 7;
				break;
			default:
				c1 = 70;
			}
			buf[i] = (char) (c ^ c1);
			i++;
		}
		return new String(buf);
	}
}
