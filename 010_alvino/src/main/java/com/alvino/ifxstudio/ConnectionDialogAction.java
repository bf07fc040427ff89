/*
 * Opens the connection manager dialog, pre-filled from the database object selected in the frame's
 * active explorer. With no explorer, a selection that is not a DatabaseObject, or an object
 * without an accessor, the dialog opens with null, an empty string and 24. Otherwise two session
 * properties, read through keys built once in the static initializer, fill the first two arguments
 * and the preferred profile the third.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class ConnectionDialogAction
 */
class ConnectionDialogAction implements ActionListener
{
    private final StudioFrame owner;
    /**
     * Session property keys set by the static initializer; index 1 feeds the dialog's first
     * argument and index 0 its second.
     */
    private final static String[] lookupKeys;

    ConnectionDialogAction( StudioFrame owner )
    {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent event )
    {
        final StudioExplorer explorer = owner.getActiveExplorer();

        if (explorer == null)
        {
            ConnectionManager.invokeConnectionManagerDialog( null, "", 24 );
            return;
        }

        final StudioNode node = explorer.getSelectedNode();

        // instanceof is also false for a null selection, so that case takes this branch too.
        if (!(node instanceof DatabaseObject))
        {
            ConnectionManager.invokeConnectionManagerDialog( null, "", 24 );
            return;
        }
        
        DatabaseAccessor accessor = ((DatabaseObject)node).getAccessor();

        if (accessor == null)
        {
            ConnectionManager.invokeConnectionManagerDialog( null, "", 24 );
            return;
        }

        DatabaseSession session = accessor.getSession();
        
        String primaryProperty = (String)session.getProperty( lookupKeys[1] );
        String secondaryProperty = (String)session.getProperty( lookupKeys[0] );
        
        // An empty second property is passed on as null rather than as an empty string.
        if ("".equals( secondaryProperty ))
            secondaryProperty = null;

        ConnectionManager.invokeConnectionManagerDialog( primaryProperty, secondaryProperty, ConnectionManager.PREFERRED_PROFILE );
    }

    // decodes the two session property keys
    static
    {
        final char[] src_chars = ("").toCharArray();

        {
            char[] dest_chars = src_chars;

            // Each char is XORed in place with a key that repeats every five positions; the same
            // cycle is applied to both arrays.
            for (int i = 0, len = src_chars.length; i < len; ++i)
                dest_chars[i] ^= ((i % 5) == 0 ? 109 : ((i % 5) == 1 ? 60 : ((i % 5) == 2 ? 27 : ((i % 5) == 3 ? 33 : 63))));
        } // end scope of decoder

        final String str0 = new String( src_chars ).intern();

        final char[] src_chars2 = ("").toCharArray();

        {
            char[] dest_chars = src_chars2;

            for (int i = 0, len = src_chars2.length; i < len; ++i)
                dest_chars[i] ^= ((i % 5) == 0 ? 109 : ((i % 5) == 1 ? 60 : ((i % 5) == 2 ? 27 : ((i % 5) == 3 ? 33 : 63))));
        } // end scope of decoder

        final String str1 = new String( src_chars2 ).intern();

        lookupKeys = new String[] { str0, str1 };
    }
}

/* End of File */
