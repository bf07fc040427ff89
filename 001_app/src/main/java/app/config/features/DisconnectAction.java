/*
 * Background task that disconnects a server node's server and then notifies the node's change
 * listener, if one is set. Unlike connecting, it does not refresh or reload the node. Any
 * exception is printed and shown in an error dialog that ends with the exception message.
 */
package app.config.features;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import javax.swing.event.ChangeEvent;

class DisconnectAction implements Runnable {
private final ServerNode node;

DisconnectAction(final ServerNode node) {
	this.node = node;
}

public void run() {
	try {
		((ServerNode) this.node).server.disconnect();
		// Only reached after a successful disconnect, so listeners never see a failed attempt.
		if (((ExplorerNode) this.node).changeListener != null) {
			((ExplorerNode) this.node).changeListener.stateChanged(new ChangeEvent(
					ServerNode.selfOf(this.node)));
		}
	} catch (Exception ex) {
		ex.printStackTrace();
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
        // Five keys used in rotation by index modulo 5, so index 6 uses 58.
        final int key = (index % 5 == 0 ? 118 : index % 5 == 1 ? 58 : index % 5 == 2 ? 102 : index % 5 == 3 ? 110 : 3);
        charArray[index] = (char) (charArray[index] ^ key);
        ++index;
    }
    return new String(charArray);
}
}
