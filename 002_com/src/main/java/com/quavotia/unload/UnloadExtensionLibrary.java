/*
 * Exposes the unload and load jobs to the host through ExtensionLibrary.invokeMethod, which picks
 * an action by integer method ID. IDs 1 to 3 share one lazily created UnloadProcessor held in a
 * static field. ID 4 builds a fresh processor on each call, and ID 5 stores the object handed to
 * each processor built afterwards. The shared processor only gets that object if ID 5 runs before
 * the first call with ID 1, 2 or 3, since it is built with sharedObject2's value at that moment.
 */
package com.quavotia.unload;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.JobListener;

import java.util.Map;

class UnloadExtensionLibrary extends Constants
    implements ExtensionLibrary
{

    /**
     * Created on first use by ID 1, 2 or 3 and reused after that.
     */
    private static UnloadProcessor jobInstance;
    /**
     * Set only by ID 5 and only with a non-null value, so a null argument leaves the previous
     * object in place.
     */
    private static Object sharedObject2;

    @Override
    public String getLibraryID()
    {
        return xorDecode("");
    }

    @Override
    public Object invokeMethod(int methodID, Object args[], Object extraParams) throws Exception
    {
        switch (methodID)
        {
        case 1:
            if (jobInstance == null)
                jobInstance = new UnloadProcessor(sharedObject2);
            return jobInstance;

        case 2:
            if (jobInstance == null)
                jobInstance = new UnloadProcessor(sharedObject2);
            // args must hold a DatabaseObject, a String, a Character and a JobListener in that
            // order. A wrong type throws ClassCastException, and a null Character throws
            // NullPointerException on unboxing. The int result code is boxed for return.
            int resultCode = jobInstance.unloadObject((DatabaseObject) args[0], (String) args[1], ((Character) args[2]).charValue(), (JobListener) args[3]);
            return new Integer(resultCode);

        case 3:
            if (jobInstance == null)
                jobInstance = new UnloadProcessor(sharedObject2);
            int resultCode2 = jobInstance.loadObject((DatabaseObject) args[0], (String) args[1], ((Character) args[2]).charValue(), (JobListener) args[3]);
            return new Integer(resultCode2);

        case 4:
            // args[0] is the DatabaseAccessor and args[1] the Map. This processor is not stored,
            // so repeated calls get separate instances.
            return new UnloadProcessor(sharedObject2, (DatabaseAccessor) args[0], (Map) args[1]);

        case 5:
            if (extraParams != null)
                sharedObject2 = extraParams;
            return null;

        // Unknown IDs return null rather than throwing.
        default:
            return null;
        }
    }

    /**
     * XORs each character with a key chosen by its position modulo 5; for example, position 4 uses
     * key 14.
     */
    private static String xorDecode(String encoded)
    {
        char chars[] = encoded.toCharArray();
        int length = chars.length;
        int pos = 0;
        while (pos < length) {
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 23;
                break;

            case 1:
                key = 67;
                break;

            case 2:
                key = 113;
                break;

            case 3:
                key = 102;
                break;

            default:
                key = 14;
                break;
            }
            chars[pos] = (char)(chars[pos] ^ key);
            pos++;
        }
        return new String(chars);
    }

}
