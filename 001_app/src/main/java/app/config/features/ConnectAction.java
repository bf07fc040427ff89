/*
 * Background task that connects a server node's server, then refreshes and reloads the node and
 * notifies its change listener. Connect runs first, so a failure skips the refresh and the
 * notification. Any exception is printed and reported in an error dialog that ends with the
 * exception message.
 */
package app.config.features;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import javax.swing.event.ChangeEvent;

class ConnectAction implements Runnable {
private final ServerNode node;

ConnectAction(final ServerNode node) {
	this.node = node;
}

public void run() {
	try {
		((ServerNode) this.node).server.connect();
		((ExplorerNode) this.node).refreshNode();
		((ExplorerNode) this.node).reloadNode();

		// The listener is optional; the event source is the object returned by ServerNode.selfOf
		// for this node.
		if (((ExplorerNode) this.node).changeListener != null) {
			((ExplorerNode) this.node).changeListener.stateChanged(new ChangeEvent(
					ServerNode.selfOf(this.node)));
		}
	} catch (Exception ex) {
		ex.printStackTrace();
		// A null exception message is added to the text as the string null by Java concatenation.
		NarrowOptionPane.showErrorDialog(
				StudioApplication.getCurrentFrame(),
				xorDecode("") + ex.getMessage());
	}
}

// Reverses the per-character XOR applied to the string literals.
private static String xorDecode(String s) {
    final char[] charArray = s.toCharArray();
    final int length = charArray.length;
    int index = 0;
    while (index < length) {
        // Five keys used in rotation by index modulo 5, so index 5 uses 100 again.
        final int key = (index % 5 == 0 ? 100 : index % 5 == 1 ? 85 : index % 5 == 2 ? 44 : index % 5 == 3 ? 22 : 110);
        charArray[index] = (char) (charArray[index] ^ key);
        ++index;
    }
    return new String(charArray);
}
}
