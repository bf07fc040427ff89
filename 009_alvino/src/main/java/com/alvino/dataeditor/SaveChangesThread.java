/*
 * Background thread that saves the editor's pending changes through its data source while a
 * StatusPollerThread watches the same status object. Before saving, it registers the status on the
 * editor. The finally block then clears that status and the editor's save-thread reference,
 * whether or not the save threw. Last, it queues an ImportRunnable built from this thread on the
 * Swing event thread.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.informix.DataEditorUpdateStatus;

import javax.swing.SwingUtilities;

class SaveChangesThread extends Thread
{
    DataEditorUpdateStatus status;
    int count;
    private final DataEditorSettings editor;

    SaveChangesThread( DataEditorSettings editor, DataEditorUpdateStatus status, int count )
    {
        super(decodeString(""));
        this.editor = editor;
        this.status = status;
        this.count = count;
    }

    public void setCount( int count )
    {
        this.count = count;
    }

    public void run()
    {
        try
        {
            // start a status poller thread
            StatusPollerThread worker = new StatusPollerThread(this.editor, this.status);
            // Started before setUpdateStatus and saveChanges, so the poller is already running
            // while the save is in progress.
            worker.start();
            DataEditorSettings.setUpdateStatus(this.editor, this.status);
            // The returned status replaces the field, so after the save the field holds the data
            // source's result rather than the object passed in.
            status = editor.dataSource.saveChanges(editor.pendingChanges, status);
        }
        finally {
            // These steps sit in finally so that an exception from saveChanges still clears the
            // editor's references and still queues the runnable.
            DataEditorSettings.setUpdateStatus(this.editor, null);
            DataEditorSettings.setSaveThread(this.editor, null);
            SwingUtilities.invokeLater(new ImportRunnable(this));
        }
    }

    static DataEditorSettings getEditor( SaveChangesThread thread )
    {
        return thread.editor;
    }
	
	// XORs each character with a repeating five-value key
	private static String decodeString(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		while (i < length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 19;
					break;
				case 1:
					key = 122;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 99;
					break;
				default:
					key = 69;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
