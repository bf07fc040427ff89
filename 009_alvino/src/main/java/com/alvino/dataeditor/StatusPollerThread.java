/*
 * Thread that, until the shared update status reports finished, repeatedly waits on the status's
 * synchronizer and then queues a StatusSyncTask on the Swing event thread. One task instance is
 * reused for every wake-up. A task is therefore queued about once a second, or sooner whenever the
 * synchronizer is notified.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.informix.DataEditorUpdateStatus;

import javax.swing.SwingUtilities;

class StatusPollerThread extends Thread
{
    DataEditorUpdateStatus status;
    private final DataEditorSettings editor;

    StatusPollerThread( final DataEditorSettings editor, DataEditorUpdateStatus status )
    {
        super(decodeString(""));
        this.editor = editor;
        this.status = status;
    }

    public void run()
    {
        StatusSyncTask runner = new StatusSyncTask(this);
        try
        {
            // isFinished is checked only between waits, so once the status finishes the loop exits
            // after at most one more wait and one more queued task.
            while( !status.isFinished() )
            {
                Object synchronizer = status.getSynchronizer();
                synchronized( synchronizer )
                {
                    // wait needs the synchronizer's monitor, hence the synchronized block; the
                    // 1000 ms timeout wakes the loop even when no notify arrives.
                    synchronizer.wait(1000);
                    SwingUtilities.invokeLater(runner);
                }
            }
        }
        catch( InterruptedException ex )
        {
        }
    }

    static DataEditorSettings getEditor( StatusPollerThread thread )
    {
        return thread.editor;
    }
	
	// XORs each character with a repeating five-value key
	private static String decodeString(String s) {
		// Uses the same position-mod-5 XOR scheme as the other helpers, with keys of its own.
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		while (i < length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 12;
					break;
				case 1:
					key = 88;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 55;
					break;
				default:
					key = 9;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
