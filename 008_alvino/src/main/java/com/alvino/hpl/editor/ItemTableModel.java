package com.alvino.hpl.editor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.alvino.hpl.model.Record;
import com.alvino.hpl.model.StoredItem;
import com.alvino.hpl.model.TableDefinition;
import com.alvino.hpl.model.Task;

/**
 * Modelo de dados para a tabela de itens.
 */
class ItemTableModel extends AbstractTableModel {

	/** Referência para a instância de <code>ModelTable</code> que está sendo utilizada por este modelo de dados.*/
	private final ModelTable owner;
	
	/** Coluna que contem os objetos dos itens.*/
	final int objectColumn;
	/** Coluna que contem os nomes dos itens.*/
	final int nameColumn;
	/** Coluna que contem os valores ou tipos dos itens.*/
	final int valueColumn;
	/** Nomes das colunas presentes nesta tabela.*/
	String[] columnNames;
	/** Linhas presentes nesta tabela, estruturadas como uma <code>List</code>.*/
	List rows;
	
	/**
	 * Construtor da classe. 
	 * 
	 * @param owner Referência para a <code>ModelTable</code> que está utilizando este modelo de dados.
	 */
	ItemTableModel(ModelTable owner) {
		this.owner = owner;
		this.objectColumn = 0;
		this.nameColumn = 1;
		this.valueColumn = 2;
		this.columnNames = new String[] { decode(""), decode(""), decode("") };
		this.rows = new ArrayList();
	}
	/**
	 * Retorna o número de linhas presentes no modelo.
	 * 
	 * @return Um <code>int</code> representando o total de linhas presentes no modelo.
	 */
	public int getRowCount() {
		return rows.size();
	}
	/**
	 * Retorna o número de colunas presentes no modelo.
	 * 
	 * @return Um <code>int</code> representando o total de colunas presentes no modelo.
	 */
	public int getColumnCount() {
		return columnNames.length;
	}
	/**
	 * Retorna o nome associado com a coluna especificada. 
	 * 
	 * @param column É o <code>int</code> que representa qual coluna terá seu nome obtido.
	 * 
	 * @return Um <code>String</code> com o nome da coluna especificada.
	 */
	public String getColumnName(int column) {
		switch (column) {
			case 0:
				return columnNames[0];
			case 1:
				return columnNames[1];
			case 2:
				return columnNames[2];
			default:
				return null;	
		}	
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
		Object object = rows.get(row);
		switch (column) {
			case 0:
				return object;
			case 1:
				if (object instanceof StoredItem) {
					StoredItem alias = (StoredItem) object;
					return alias.getLabel();
				}
				else if (object instanceof Record) {
					Record schema = (Record) object;
					return schema.getLabel();
				}
				else if (object instanceof TableDefinition) {
					TableDefinition tableDef = (TableDefinition) object;
					return tableDef.getLabel();
				}
				else if (object instanceof Task) {
					Task task = (Task) object;
					return task.getLabel();
				}
			case 2:
				if (object instanceof StoredItem) {
					StoredItem alias = (StoredItem) object;
					return ModelTable.getModel(owner).findEntryValue("", alias.getRowId());
				}
				else if (object instanceof Record) {
					Record schema = (Record) object;
					return ModelTable.getModel(owner).findEntryValue("", schema.getVersion());
				}
				else if (object instanceof TableDefinition) {
					TableDefinition tableDef = (TableDefinition) object;
					return ModelTable.getModel(owner).findEntryValue("", tableDef.getKind());
				}
				else if (object instanceof Task) {
					Task task = (Task) object;
					return ModelTable.getModel(owner).findEntryValue("", task.getKind());
				}
		}
		return null;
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
		return false;	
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
	            key = 112;
	            break;
	
	        case 1:
	            key = 107;
	            break;
	
	        case 2:
	            key = 117;
	            break;
	
	        case 3:
	            key = 81;
	            break;
	
	        default:
	            key = 96;
	            break;
	        }
	        chars[index] = (char)(chars[index] ^ key);
	        index++;
	    }
	    return new String(chars);
	}
}
