/*
 * Shows a small wait dialog, then fills and expands the controller's tree on the calling thread
 * before disposing of the dialog. If filling fails, it marks the controller loaded, closes the
 * dialog and reports the exception both in an error box and on standard error.
 */
package app.strings;

import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Shows a wait dialog while the owner fills its tree.
 */
class DialogRunner implements Runnable
{
    private final Dialog dialogOwner;
    private final ModuleConfigDialog controller;
    
    DialogRunner(ModuleConfigDialog controller, Dialog dialogOwner)
    {
        this.controller = controller;
        this.dialogOwner = dialogOwner;
    }
    
	public void run()
	{
		JDialog dialog = new JDialog(dialogOwner, decode(""));
		// The user cannot close the wait dialog; it stays open until one of the dispose calls
		// below.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		JLabel label = new JLabel(decode(""));
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(label);
		dialog.setSize(250, 75);
		dialog.setLocationRelativeTo(null);
		// The dialog is modeless, so show returns at once and loading continues on this same
		// thread.
		dialog.show();
		dialog.toFront();
		try
		{
			ModuleConfigDialog.loadTreeFor(controller);
			controller.expandCaptioned(controller.explorer.getRootNode());
			dialog.dispose();
		}
		catch(Exception e)
		{
			// The controller is marked loaded even when filling failed, and this happens before
			// the error box appears.
			controller.markLoaded();
			dialog.dispose();
			NarrowOptionPane.showErrorDialog(dialogOwner, decode("")+e);
			e.printStackTrace();
		}
	}
	

	private static String decode(String s){char[] chars=s.toCharArray();int length=chars.length,index=0,check;if(length==1)check=0;else check=1;while(true){if(check!=0){if(index>=length)return new String(chars);else check=0;}else{char[]buf=chars;int pos=index;while(true){char c=buf[pos];int key;final int m=index%5;if(m == 0)key=94;else if(m == 1)key=69;else if(m== 2)key=53;else if(m== 3)key=64;else key=5;buf[pos]=(char)(c^key);index=index+1;if(length!=0){check=1;break;}else {buf=chars;pos=length;}}}}}

}
