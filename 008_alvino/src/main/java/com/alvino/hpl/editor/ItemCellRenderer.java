package com.alvino.hpl.editor;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.alvino.hpl.explorer.DetailNode;
import com.alvino.hpl.explorer.ItemNode;
import com.alvino.hpl.explorer.ModelExplorerNode;
import com.alvino.hpl.explorer.TableExplorerNode;
import com.alvino.hpl.model.Record;
import com.alvino.hpl.model.StoredItem;
import com.alvino.hpl.model.TableDefinition;
import com.alvino.hpl.model.Task;

/**
 * Renderizador responsável pela aparência das células da tabela de itens.
 */
class ItemCellRenderer extends DefaultTableCellRenderer {
	
	/** Referência para a instância de <code>ModelTable</code> que está utilizando este renderizador.*/
	private final ModelTable owner;
	/**
	 * @param owner Referência para a <code>ModelTable</code> que está utilizando este renderizador.
	 */
	ItemCellRenderer(ModelTable owner) {
		this.owner = owner;
	}
	/**
	 * Retorna a instância de <code>Component</code> determinada atraves do pintor de células para renderizar 
	 * o conteúdo da célula selecionada pelos índices especificados.
	 * 
	 * @param table É a referência para a tabela que está sendo utilizada.
	 * @param value É o valor do objeto contido na célula.
	 * @param isSelected Indica se a célula está em estado selecionado.
	 * @param hasFocus Indica se a célula possui o foco.
	 * @param row É o <code>int</code> representando o número da linha na qual a célula está posicionada.
	 * @param column É o <code>int</code> representando o número da coluna na qual a célula está posicionada.
	 * 
	 * @return Um objeto <code>Component</code> que irá realizar a renderização da célula do <code>JTable</code>.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel component = (JLabel) super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
		if (value instanceof String) {
			component.setText((String) value);
			component.setIcon(null);
		}
		else if (value instanceof StoredItem) {
			component.setIcon(((StoredItem) value).isKindOne() ? TableExplorerNode.tableIcon : TableExplorerNode.viewIcon);
			component.setText(decode(""));
		}
		else if (value instanceof Record) {
			component.setIcon(DetailNode.normalIcon);
			component.setText(decode(""));
		}
		else if (value instanceof TableDefinition) {
			component.setIcon(ModelExplorerNode.defaultIcon);
			component.setText(decode(""));
		}
		else if (value instanceof Task) {
			component.setIcon(ItemNode.normalIcon);
			component.setText(decode(""));
		}
		return component;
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
	            key = 124;
	            break;
	
	        case 1:
	            key = 33;
	            break;
	
	        case 2:
	            key = 4;
	            break;
	
	        case 3:
	            key = 91;
	            break;
	
	        default:
	            key = 20;
	            break;
	        }
	        chars[index] = (char)(chars[index] ^ key);
	        index++;
	    }
	    return new String(chars);
	}
}
