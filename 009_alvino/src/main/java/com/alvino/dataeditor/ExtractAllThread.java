/*
 * Background worker that extracts a batch of database objects to files, one per node, in a target
 * directory, and reports its progress through a shared ProgressFrame. For each node it fills the
 * frame's labels, then calls method 2 of the module's shared extension library with the object,
 * the target path, the suffix character and the frame. A failure is counted, written to the
 * frame's log and shown in a dialog that, before the last node, lets the user stop the batch. The
 * loop also stops when the frame's cancelled flag is set. Afterwards the thread clears the frame's
 * running flag, calls ProgressFrame.haltWorker and writes a summary.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JOptionPane;

class ExtractAllThread extends Thread
{
    /**
     * Each element must be a DatabaseObject, because run casts it; any other type ends up in the
     * failure path.
     */
    StudioNode[] nodes;
    File directory;
    char suffix;
    String extension;
    Exception error;
    int total;
    boolean overwrite;
    boolean verbose;
    int successCount;
    int failureCount;
    private final ProgressFrame panel;

    ExtractAllThread( ProgressFrame panel, int mode, StudioNode[] nodes, File dir, String ext, char suffix, boolean overwrite, boolean b )
    {
        super();
        // Mode -1 drops the thread to the minimum priority and 1 raises it to the maximum; any
        // other value keeps the inherited priority.
        if( mode == -1 )
            setPriority(Thread.MIN_PRIORITY);
        else if( mode == 1 )
            setPriority(Thread.MAX_PRIORITY);
        this.panel     = panel;
        this.nodes     = nodes;
        this.directory = dir;
        // A null extension is replaced so that the name concatenation in run never appends the
        // text null.
        if( ext == null )
            ext = "";
        if( ext.length() > 0 && ext.charAt(0) != '.' )
            ext = "" + ext;
        this.extension = ext;
        this.suffix    = suffix;
        this.overwrite = overwrite;
        // Both counters start at zero; their sum can stay below the node count when the loop is
        // cancelled or stopped early.
        this.failureCount= successCount = 0;
    }

    public void run()
    {
        panel.cancelButton.setText(decodeString(""));
        // Read once from the module's static field, so every node goes through the same library
        // instance.
        ExtensionLibrary library = InformixDataEditorModule.unloadLibrary;
        Integer           result  = new Integer(0);
        DatabaseObject    dbo     = null;

        for( int i = 0, len = nodes.length; i < len; ++i )
        {
            // Checked only before each node, so a cancel takes effect after the current library
            // call returns.
            if( panel.cancelled )
            {
                break;
            }

            try
            {
				dbo = (DatabaseObject) nodes[i];
				// Stored on the frame first so the catch block can name the failing object through
				// panel.dbObject.
				this.panel.dbObject = dbo;
				panel.statusLabel.setText(decodeString(""));
				panel.progressLabel.setText(" ");

				// The target is the object name plus the extension inside the chosen directory;
				// for example, object orders with extension .unl in /tmp gives /tmp/orders.unl.
				File instance = new File(directory, dbo.getName() + extension);
				String full_name = instance.getAbsolutePath();
				panel.specLabel.setText(dbo.getSpecification());
				Icon icon = dbo.getIcon(0);
				// Falls back to the frame's title icon when the object supplies none.
				panel.specLabel.setIcon((icon != null) ? icon : (ProgressFrame.titleIcon));
				panel.fileLabel.setText(decodeString("") + full_name);
				panel.fileLabel.setToolTipText(full_name);
				// Shows the zero-based index i against the total, so the first of three nodes
				// reports 0 against 3.
				panel.messageLabel.setText(decodeString("") + i + decodeString("") + len);
				panel.statusLabel.setText(decodeString(""));
				panel.progressLabel.setText("");

				// A success is counted only if invokeMethod returns without throwing and its
				// result casts to Integer; a ClassCastException is counted as a failure like any
				// other exception.
				result = (Integer) library.invokeMethod(2, new Object[] { dbo, full_name, new Character(suffix), panel }, null);
				++successCount;

			}
            catch( Exception e )
            {
				++failureCount;
				// The log area is expanded only while the frame's boundsSaved flag is false.
				if (!panel.boundsSaved) {
					ProgressFrame.expandLog(panel);
				}
				panel.logArea.append(decodeString("") + panel.dbObject.getSpecification() + decodeString(""));
				String error_message = ProgressFrame.appendError(panel, e, decodeString(""));
				// With nodes still left, the user is asked whether to go on and NO stops the
				// batch; on the last node only a message is shown. For example, a failure on node
				// 2 of 3 asks, and on node 3 of 3 it only informs.
				if ((i + 1) < len) {
					int res = JOptionPane.showConfirmDialog(panel, decodeString("") + panel.dbObject.getSpecification() + decodeString("") + error_message + decodeString(""), decodeString(""), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
					if (res == JOptionPane.NO_OPTION) {
						break;
					}
				} else {
					JOptionPane.showMessageDialog(panel, decodeString("") + panel.dbObject.getSpecification() + decodeString("") + error_message, decodeString(""), JOptionPane.ERROR_MESSAGE);
				}
			}
        }
                
        // Cleared before the summary is written; the summary counts successes against
        // nodes.length, not against the nodes actually attempted.
        panel.running = false;
        ProgressFrame.haltWorker(panel);
        panel.fileLabel.setText(" ");
        panel.progressLabel.setText(" ");
        panel.messageLabel.setText(decodeString("") + successCount + decodeString("") + nodes.length + decodeString(""));

        panel.cancelButton.setText(decodeString(""));
        // The final status text depends on whether the frame was closing when the loop ended.
        if( panel.closing )
        {
            panel.statusLabel.setText(decodeString(""));
        }
        else
            panel.statusLabel.setText(decodeString(""));

        // Returns the file and spec labels to blank text with the idle icon.
        panel.fileLabel.setText(" ");
        panel.fileLabel.setIcon(ProgressFrame.idleIcon);
        panel.specLabel.setText(" ");
        panel.specLabel.setIcon(ProgressFrame.idleIcon);
    }
	
	// XORs each character with a repeating five-value key
	private static String decodeString(String s) {
		// Same scheme as the other decodeString helpers but with its own keys, so an encoded
		// string only decodes correctly in the class it belongs to.
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		while (i < length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 87;
					break;
				case 1:
					key = 17;
					break;
				case 2:
					key = 40;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 84;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
