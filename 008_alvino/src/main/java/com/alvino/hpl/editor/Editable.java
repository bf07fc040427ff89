package com.alvino.hpl.editor;

import com.alvino.hpl.explorer.DatabaseContext;

/**
 * Interface que define as características de um objeto cujo conteúdo textual pode ser editado. 
 */
public interface Editable {

	/** String vazia.*/
	public static final String EMPTY = ""; 
	
	/**
	 * Obtém a string representando o conteúdo textual do objeto a ser editado.
	 * 
	 * @return A <code>String</code> representando o conteúdo a ser editado.
	 */
	public String getText();
	
	/**
	 * Define o conteúdo textual a ser armazenado na origem deste objeto.
	 *  
	 * @param content É o <code>String</code> representando o conteúdo a ser definido.
	 * 
	 * @throws Exception Caso algum erro ocorra durante a definição do conteúdo.
	 */
	public void setText(String content) throws Exception;
	
	/**
	 * Obtém a chave descritiva para este objeto.
	 *  
	 * @return A chave descritiva para este objeto a ser editado.
	 */
	public String getKey();
	
	/**
	 * Força a atualização do conteúdo dos dados descritivos.
	 */
	public void refresh();
	
	/**
	 * Retorna uma instância de <code>DatabaseContext</code> representando o contexto onde a edição está ocorrendo. 
	 *
	 * @return A instância de <code>DatabaseContext</code> representando o contexto onde a edição está ocorrendo. 
	 */
	public DatabaseContext getOwner();
}
