package com.alvino.hpl.editor.component;

import com.alvino.hpl.explorer.DatabaseContext;
import com.alvino.hpl.model.Record;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.SQLException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A modal dialog which allows the user to choose a database model from the
 * models listed by a database context.
 * 
 * @see com.alvino.hpl.model.Record
 */
public class ModelChooserDialog extends SSJEDialog {
	private JButton okButton;
	private JButton cancelButton;
	private JComboBox modelCombo;
	private Record selectedModel;
	
	/**
	 * Create a new model chooser dialog bound to the specified database context
	 * 
	 * @param context the database context from which the list of available models is loaded.
	 * @throws SQLException if the list of available models cannot be resolved
	 */
	public ModelChooserDialog(DatabaseContext context) throws SQLException {
		super(StudioApplication.getCurrentFrame(), true);
		buildUi(context);
		addListeners();
	}
	
	private void addListeners(){
		
		okButton.addActionListener(new ApplySelectionListener(this));
		
		cancelButton.addActionListener(new ClearSelectionListener(this));
		
	}
	
	/**
	 * build user interface for dialog
	 */
	private void buildUi(DatabaseContext context) throws SQLException {
		JFrame frame = StudioApplication.getCurrentFrame();
		setTitle(decode(""));
		setSize(280, 120);
		setLocationRelativeTo(frame);
		
		JPanel content = new JPanel(new GridBagLayout());
		setContentPane(content);
		
		content.add(new JLabel(decode("")),
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			new Insets(5, 5, 5, 5), 0, 0));
		
		modelCombo = new JComboBox();
		modelCombo.setRenderer(new ModelListCellRenderer(this));
		content.add(modelCombo,
			new GridBagConstraints(1, 0, 2, 1, 2.0, 0.0, 
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			new Insets(5, 5, 5, 5), 0, 0));
		modelCombo.setModel(new DefaultComboBoxModel(context.loadModel().getItems()));
		
		okButton = new JButton(decode(""));
		content.add(okButton,
			new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, 
			GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL,
			new Insets(5, 5, 5, 5), 0, 0));
		
		cancelButton = new JButton(decode(""));
		content.add(cancelButton,
			new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0, 
			GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL,
			new Insets(5, 5, 5, 5), 0, 0));
		
	}
	
	/**
	 * Get the database model which has been selected. If no model has been
	 * selected, this property is <strong>null</strong>.
	 * 
	 * @return the database model which been selected.
	 */
	public Record getSelectedModel(){ return selectedModel; }
	
	static Record setSelectedModel(ModelChooserDialog dialog, Record model){
		dialog.selectedModel = model;
		return model;
	}
	
	static JComboBox getModelCombo(ModelChooserDialog dialog){
		return dialog.modelCombo;
	}
	
	/**
	 * Decode an obfuscated string literal.
	 */
	private static String decode(String s){
		if (s.length() == 0) return s;
		char[] chs = s.toCharArray();
		int len = chs.length, i = 0, n = len <= 1 ? 0 : 1;
		while(true){
			if(n != 0){
				if(i >= len) break;
				n = 0;
				continue;
			}
			for(;;){
				int k;
				switch(i % 5){
					case 0: k=57; break;
					case 1: k=5; break;
					case 2: k=85; break;
					case 3: k=54; break;
					default: k=64;
				}
				chs[i] = (char)(chs[i] ^ k);
				i++;
				if(len != 0){
					n = 1;
					break;
				}
			}
		}
		return new String(chs);
	}
	
}
