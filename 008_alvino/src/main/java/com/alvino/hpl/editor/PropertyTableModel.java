package com.alvino.hpl.editor;

import javax.swing.table.AbstractTableModel;

/**
 * Modelo de dados para a tabela de propriedades.
 */
class PropertyTableModel extends AbstractTableModel {

	private final SettingsEditPanel owner;
	
	PropertyTableModel(SettingsEditPanel owner) {
		this.owner = owner;
	}
	/**
	 * Retorna o número de linhas presentes no modelo.
	 * 
	 * @return Um <code>int</code> representando o total de linhas presentes no modelo.
	 */
	public int getRowCount() {
		return SettingsEditPanel.getModel(owner).itemCount();
	}
	/**
	 * Retorna o número de colunas presentes no modelo.
	 * 
	 * @return Um <code>int</code> representando o total de colunas presentes no modelo.
	 */
	public int getColumnCount() {
		if (SettingsEditPanel.getModel(owner).getType().equals(decode("")))
			return 3;
		else if (SettingsEditPanel.getModel(owner).getType().equals(decode("")))
			return 2;	
		return 5;
	}
	/**
	 * Retorna o nome associado com a coluna especificada. 
	 * 
	 * @param column É o <code>int</code> que representa qual coluna terá seu nome obtido.
	 * 
	 * @return Um <code>String</code> com o nome da coluna especificada.
	 */
	public String getColumnName(int column) {
		if (SettingsEditPanel.getModel(owner).getType().equals(decode(""))) {
			if (column == 0) return decode("");
			else if (column == 1) return decode("");
		}
		else if (SettingsEditPanel.getModel(owner).getType().equals(decode(""))) {
			if (column == 0) return decode("");
			else if (column == 1) return decode("");
			else if (column == 2) return decode("");	
		}
		else {
			if (column == 0) return decode("");
			else if (column == 1) return decode("");
			else if (column == 2) return decode("");
			else if (column == 3) return decode("");
			else if (column == 4) return decode("");
		}
		return null;	
	}
	/**
	 * Retorna o valor presente na célula selecionada segundo os índices especificados.
	 * 
	 * @param row É o <code>int</code> representando o número da linha na qual se deseja obter o valor.
	 * @param column É o <code>int</code> representando o número da coluna na qual se deseja obter o valor.
	 * 
	 * @return Um <code>Object</code> contendo o valor da célula especificada.
	 */
	public Object getValueAt(int row, int column) {
		if (SettingsEditPanel.getModel(owner).getType().equals(decode(""))) {
			if (column == 0) return SettingsEditPanel.getModel(owner).getItem(row).getLabel();
			else if (column == 1) return SettingsEditPanel.getModel(owner).getItem(row).getTypeName();
		}
		else if (SettingsEditPanel.getModel(owner).getType().equals(decode(""))) {
			if (column == 0) return SettingsEditPanel.getModel(owner).getItem(row).getLabel();
			else if (column == 1) return SettingsEditPanel.getModel(owner).getItem(row).getTypeName();
			else if (column == 2) return SettingsEditPanel.getModel(owner).getItem(row).getNoteText();
		}
		else {
			if (column == 0)
				return SettingsEditPanel.getModel(owner).getItem(row).getLabel();
			else if (column == 1) return SettingsEditPanel.getModel(owner).getItem(row).getTypeName();
			else if (column == 2) return String.valueOf(SettingsEditPanel.getModel(owner).getItem(row).getWidthValue());
			else if (column == 3) return String.valueOf(SettingsEditPanel.getModel(owner).getItem(row).getHeightValue());
			else if (column == 4) return String.valueOf(SettingsEditPanel.getModel(owner).getItem(row).getDepthValue()); 
		}
		return null;
	}
	/**
	 * Define o valor de uma célula presente na tabela.
	 * 
	 * @param value É o objeto <code>Object</code> com o valor a ser definido na coluna.
	 * @param row É o <code>int</code> que representa a linha em que se deseja obter uma célula.
	 * @param column É o <code>int</code> que representa a coluna em que se deseja obter uma célula.
	 */
	public void setValueAt(Object value, int row, int column) {
		if (column == 0) SettingsEditPanel.getModel(owner).getItem(row).setLabel(String.valueOf(value));
		else if (column == 1) SettingsEditPanel.getModel(owner).getItem(row).setTypeName(String.valueOf(value));
		if (SettingsEditPanel.getModel(owner).getType().equals(decode("")) && column == 2) SettingsEditPanel.getModel(owner).getItem(row).setNoteText(String.valueOf(value));
	}
	/**
	 * Verifica se o valor da célula indicada pode ser editável ou não.
	 * 
	 * @param row É o <code>int</code> que representa a linha em que se deseja obter uma célula.
	 * @param column É o <code>int</code> que representa a coluna em que se deseja obter uma célula.
	 * 
	 * @return <code>True</code> se a célula for editável ou <code>False</code> caso contrário.
	 */
	public boolean isCellEditable(int row, int column) {
		return !SettingsEditPanel.getModel(owner).getType().equals(decode(""));	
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
	            key = 122;
	            break;
	
	        case 1:
	            key = 38;
	            break;
	
	        case 2:
	            key = 119;
	            break;
	
	        case 3:
	            key = 109;
	            break;
	
	        default:
	            key = 14;
	            break;
	        }
	        chars[index] = (char)(chars[index] ^ key);
	        index++;
	    } while(index < length);
	    return new String(chars);
	}
}
