package com.alvino.hpl.editor;

import com.alvino.hpl.explorer.ExplorerTreeUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Capturador que grava o conteúdo editado na caixa de diálogo de detalhes.
 */
class SaveActionListener implements ActionListener {

	/** Instância de <code>DetailDialog</code> que está utilizando este capturador de ações.*/
	private final DetailDialog dialog;
	/**
	 * Construtor da classe. 
	 * 
	 * @param dialog É uma instância de <code>DetailDialog</code> que está utilizando este capturador.
	 */
	SaveActionListener(DetailDialog dialog) {
		this.dialog = dialog;
	}
	/**
	 * Grava o texto editado, oculta a caixa de diálogo e atualiza os exploradores; em caso de erro exibe a mensagem.
	 * 
	 * @param e Instância de <code>ActionEvent</code> que carrega as informações do evento gerado. 
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			DetailDialog.getContent(dialog).setText(DetailDialog.getTextArea(dialog).getText());
			dialog.setVisible(false);
			ExplorerTreeUtil.refreshExplorers(DetailDialog.getContent(dialog).getOwner(), -1);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(dialog, ex.getMessage(), decode(""), JOptionPane.ERROR_MESSAGE);
		}
	}
	/** Decodifica uma string cifrada.*/
	private static String decode(String s)
	{
		if (s.length() == 0) return s;
	    char chars[] = s.toCharArray();
	    int length = chars.length;
	    int index = 0;
	    // cifra XOR com chave de cinco posições; o primeiro caractere é sempre processado
	    do
	    {
	        int key;
	        switch(index % 5)
	        {
	        case 0:
	            key = 125;
	            break;
	
	        case 1:
	            key = 115;
	            break;
	
	        case 2:
	            key = 60;
	            break;
	
	        case 3:
	            key = 124;
	            break;
	
	        default:
	            key = 8;
	            break;
	        }
	        chars[index] = (char)(chars[index] ^ key);
	        index++;
	    } while(index < length);
	    return new String(chars);
	}
}
