package com.alvino.hpl.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener responsável pelo fechamento da caixa de diálogo de detalhes.
 */
class CloseActionListener implements ActionListener {

	/** Instância de <code>DetailDialog</code> que está utilizando este capturador de ações.*/
	private final DetailDialog dialog;
	/**
	 * Construtor da classe. 
	 * 
	 * @param dialog É uma instância de <code>DetailDialog</code> que está utilizando este capturador.
	 */
	CloseActionListener(DetailDialog dialog) {
		this.dialog = dialog;
	}
	/**
	 * Oculta a caixa de diálogo. 
	 * 
	 * @param e Instância de <code>ActionEvent</code> que carrega as informações do evento gerado. 
	 */
	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
	}
}
