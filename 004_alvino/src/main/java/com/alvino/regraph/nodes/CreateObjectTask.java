/*
 * Asks the session node's accessor to synthesize a database object and passes the result to
 * DocumentOpener. SessionNode queues it on the Swing event thread for its create action. The type
 * string is decoded once when the class loads. That string fills the second and third arguments
 * every time. It also fills the fourth, unless the shared bypass flag is off and the node has an
 * object name.
 */
package com.alvino.regraph.nodes;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.regraph.DocumentOpener;

class CreateObjectTask implements Runnable {

    CreateObjectTask(SessionNode node) {
        this.node = node;
    }

    public void run() {
        DatabaseObject d = null;

        // The fourth argument is the node's objectName only when bypass is off and objectName is
        // non-null; both other branches pass objectType instead.
        if (!SessionNode.bypass) {
            if(node.objectName != null)
                d = node.accessor.synthesizeObject(
                    11,
                    objectType,
                    objectType,
                    node.objectName
                );
            else
                d = node.accessor.synthesizeObject(
                    11,
                    objectType,
                    objectType,
                    objectType
                );
        } else
            d = node.accessor.synthesizeObject(
                11,
                objectType,
                objectType,
                objectType
            );

        // Whatever the accessor returned is handed on as is, with mode 0.
        DocumentOpener.open(d, 0);
    }

    private final SessionNode node;
    private static String objectType;

    static {
        // Runs once at class load, so objectType is set before any run call reads it.
        objectType = decodeString("tapciv".toCharArray());
    }

    // XOR-decodes every character with a repeating five-value key.
    private static String decodeString(char ac[])
    {
        boolean let = true;
        int al=ac.length;

        // A one-character array goes straight to decoding, while other lengths check the bound
        // first, so an empty array returns at once.
        if (al == 1) let=false;

        int i =  0;
        for(;;)
        {
            if(let)
            {
                if( (al=al) > i)
                    let=false;
                else
                    return (new String(ac)).intern();
            }
            else
            {
                char ac1[] = ac;
                int _tmp = i;
                do
                {
                        char c = ac1[_tmp];
                        int j = -1;
                        // The key depends on the position modulo 5, so positions 0 and 5 get the
                        // same key, 72.
                        switch(i%5)
                        {
                            case 0: j = 72; break;
                            case 1: j = 47;  break;
                            case 2: j = 63;  break;
                            case 3: j = 45; break;
                            default: j = 44; break;
                        }
                        ac1[_tmp] = (char)(c ^ j);
                        i++;
                        if( (al=al) != 0) { let=true; break; }
                        ac1 = ac;
                        _tmp = al;
                } while(true);
            }
        }
    }
}
