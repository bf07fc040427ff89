package com.alvino.hpl.editor;

import com.alvino.hpl.explorer.DatabaseContext;
import com.alvino.hpl.model.Catalog;
import com.alvino.hpl.model.DbRecord;
import com.alvino.hpl.model.Record;
import com.alvino.hpl.model.Task;
import com.alvino.hpl.model.TableDefinition;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import javax.swing.JFrame;

/**
 * Classe utilizada para a exibição de mensagens referentes aos objetos do ambiente.
 * As mensagens são exibidas sobre o frame corrente da aplicação.
 */
public class Dialogs {

	/** String vazia.*/
	public static final String EMPTY = "";
	
	/**
	 * Exibe uma mensagem para os dados do catálogo.
	 * 
	 * @param frame Frame informado pelo chamador (não utilizado).
	 * @param context É o contexto de dados do nó selecionado.
	 * @param catalog É o objeto que representa o catálogo.
	 */
	public static void showMessage(JFrame frame, DatabaseContext context, Catalog catalog) {
		NarrowOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), decode(""));
	}
	/**
	 * Exibe uma mensagem para os dados da tabela.
	 *  
	 * @param frame Frame informado pelo chamador (não utilizado).
	 * @param context É o contexto de dados do nó selecionado.
	 * @param table É o objeto que representa a definição da tabela.
	 */
	public static void showMessage(JFrame frame, DatabaseContext context, TableDefinition table) {
		NarrowOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), decode(""));
	}
	/**
	 * Exibe uma mensagem para os dados do registro.
	 *  
	 * @param frame Frame informado pelo chamador (não utilizado).
	 * @param context É o contexto de dados do nó selecionado.
	 * @param record É o objeto que representa os dados de um registro.
	 */
	public static void showMessage(JFrame frame, DatabaseContext context, Record record) {
		NarrowOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), decode(""));
	}
	/**
	 * Exibe uma mensagem para os dados da tarefa.
	 *
	 * @param frame Frame informado pelo chamador (não utilizado).
	 * @param context É o contexto de dados do nó selecionado.
	 * @param task É o objeto que representa as informações de uma tarefa.
	 */
	public static void showMessage(JFrame frame, DatabaseContext context, Task task) {
		NarrowOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), decode(""));	
	}
	/**
	 * Exibe uma mensagem para os dados de um objeto de banco de dados.
	 * 
	 * @param frame Frame informado pelo chamador (não utilizado).
	 * @param context É o contexto de dados do nó selecionado.
	 * @param dbRecord É o objeto que representa os dados de um objeto do banco de dados.
	 */
	public static void showMessage(JFrame frame, DatabaseContext context, DbRecord dbRecord) {
		NarrowOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), decode(""));	
	}
	/** Decodifica uma string cifrada.*/
	private static String decode(String s)
	{	    
	    char chars[] = s.toCharArray();
	    int length = chars.length;
	    int index = 0;
	    // cifra XOR com chave de cinco posições; o primeiro caractere é sempre processado
	    while (index < length) {
	        int key;
	        switch(index % 5)
	        {
	        case 0:
	            key = 97;
	            break;
	
	        case 1:
	            key = 21;
	            break;
	
	        case 2:
	            key = 1;
	            break;
	
	        case 3:
	            key = 86;
	            break;
	
	        default:
	            key = 72;
	            break;
	        }
	        chars[index] = (char)(chars[index] ^ key);
	        index++;
	    }
	    return new String(chars);
	}
}
