package com.alvino.hpl.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Capturador de eventos que cancela e fecha a caixa de diálogo.
 */
class CancelActionListener implements ActionListener {

	private final ItemSelectionDialog dialog;
	/**
	 * Construtor da classe. 
	 * 
	 * @param dialog É uma instância de <code>ItemSelectionDialog</code> que está utilizando este capturador.
	 */
	CancelActionListener(ItemSelectionDialog dialog) {
		this.dialog = dialog;
	}
	/**
	 * Marca a caixa de diálogo como não confirmada e a oculta.
	 * 
	 * @param e Instância de <code>ActionEvent</code> que carrega as informações do evento gerado. 
	 */
	public void actionPerformed(ActionEvent e) {
		ItemSelectionDialog.setConfirmed(dialog, false);
		dialog.setVisible(false);	
	}
}
