package com.alvino.shellop;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

/**
 * The popup menu that the package's relays serve: its view, confirm, run,
 * add-document and extra items, and the mouse that shows it. Nothing in the
 * program implements it.
 */
interface TerminalPopupMenu {

	void viewActionPerformed(ActionEvent event);

	void confirmActionPerformed(ActionEvent event);

	void runActionPerformed(ActionEvent event);

	void addDocumentActionPerformed(ActionEvent event);

	void extraActionPerformed(ActionEvent event);

	void showPopup(MouseEvent event);
}
