package com.alvino.hpl.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Capturador de eventos responsável pela atualização do conteúdo em edição.
 */
class RefreshActionListener implements ActionListener {
	
	/** Instância de <code>DetailDialog</code> que está utilizando este capturador de ações.*/
	private final DetailDialog dialog;
	/**
	 * Construtor da classe. 
	 * 
	 * @param dialog É uma instância de <code>DetailDialog</code> que está utilizando este capturador.
	 */
	RefreshActionListener(DetailDialog dialog) {
		this.dialog = dialog;
	}
	/**
	 * Atualiza o conteúdo em edição.
	 * 
	 * @param e Instância de <code>ActionEvent</code> que carrega as informações do evento gerado. 
	 */
	public void actionPerformed(ActionEvent e) {
		DetailDialog.getContent(dialog).refresh();
	}
}
