/*
 * Background worker that extracts a single database object by calling the module's shared
 * extension library with a method number chosen by the caller. Any exception is stored in the
 * frame's error field instead of being thrown. The thread then clears the frame's running flag and
 * calls processComplete, setProgress with the Integer result and refreshResult, in that order.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;

class ExtractObjectThread extends Thread
{
    DatabaseObject    object;
    String            path;
    char              suffix;
    Exception         error;
    int               mode;
    private final ProgressFrame panel;

    ExtractObjectThread( ProgressFrame panel, int mode, DatabaseObject object, String path, char suffix )
    {
        this.panel    = panel;
        this.object   = object;
        this.path     = path;
        this.suffix   = suffix;
        this.mode = mode;
    }

    public void run()
    {
        ExtensionLibrary library = InformixDataEditorModule.unloadLibrary;
        // Stays 0 if the library call throws, so setProgress receives 0 after a failure.
        Integer           result  = new Integer(0);

        try
        {
            result = (Integer) library.invokeMethod(mode, new Object[] { object, path, new Character(suffix), panel }, null);
        }
        catch( Exception e )
        {
            panel.error = e;
        }

        panel.running = false;
        panel.processComplete();
        panel.setProgress(result);
        ProgressFrame.refreshResult(panel);
    }
}
