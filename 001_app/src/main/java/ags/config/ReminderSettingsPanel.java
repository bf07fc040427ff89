/*
 * Shows a licence's feature title and key, its status text, its expiry and start dates, and a
 * check box with a day spinner for its reminder. populate copies values from a LicenseManager into
 * read-only fields and loads the reminder for the current record. apply writes the check box state
 * and spinner value back into that reminder, and getReminder sets the reminder's note and returns
 * it. apply does nothing until populate has stored a licence. getReminder needs a reminder already
 * loaded by populate or apply.
 */
package ags.config;

import app.strings.BuildInfo;
import app.config.features.XmlFeature;
import ags.studio.config.reminders.Reminder;
import ags.studio.config.reminders.ReminderLibrary;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.util.SpinEditField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Panel showing the details of a licence and the settings of its reminder.
 */
public class ReminderSettingsPanel extends JPanel {

	JLabel dateLabel = new JLabel();
	ReadOnlyField featureDescField = new ReadOnlyField();
	ReadOnlyField featureNameField = new ReadOnlyField();
	ReadOnlyField dateField = new ReadOnlyField();
	JLabel nameLabel = new JLabel();
	JLabel statusLabel = new JLabel();
	ReadOnlyField expiryField = new ReadOnlyField();
	ReadOnlyField expiryNoteField = new ReadOnlyField();
	JLabel titleLabel = new JLabel();
	JPanel mainPanel = new JPanel();
	JLabel descLabel = new JLabel();
	JLabel expiryLabel = new JLabel();
	GridBagLayout mainLayout = new GridBagLayout();
	ReadOnlyField statusField = new ReadOnlyField();
	JLabel noteLabel = new JLabel();
	JCheckBox reminderCheckBox = new JCheckBox();
	SpinEditField intervalField = new SpinEditField();
	JPanel spinPanel = new JPanel();
	GridBagLayout spinLayout = new GridBagLayout();
	GridBagLayout panelLayout = new GridBagLayout();
	/**
	 * Loaded by each populate call; apply looks it up again if it is still null.
	 */
	private Reminder reminder;
	/**
	 * The licence last passed to populate; while it is null, apply changes nothing.
	 */
	private LicenseManager product;


	Border etchedBorder;
	/**
	 * Creates the panel and builds its layout.
	 */
	public ReminderSettingsPanel() {
		super();
		// A failure while building the layout is only printed, so the constructor still returns a
		// panel that may be partly laid out.
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Apply the reminder
	 */
	public void apply() { 
		if ( product != null ) {
			// The lookup in populate may have returned null, so it is retried here before the
			// reminder is written.
			if ( reminder == null )
				this.reminder = ReminderLibrary.findOrCreateReminder(LicenseManager.getCurrentRecord());

			reminder.setEnabled( this.reminderCheckBox.isSelected());
			// The spinner value is narrowed to int; buildLayout caps it at 120.
			int leadDays = (int)this.intervalField.getValue();
			reminder.setLeadDays(leadDays);
		}
	}

	/**
	 * Return the reminder that this panel has edited.
	 * @return a reminder. 
	 */
	public Reminder getReminder() {
		reminder.setNote( xorDecode(""));
		return reminder;
	}

	/**
	 * Populate the panel with fields from the specified licence.
	 * @param licenseManager the licence to show.
	 */
	public void populate(LicenseManager licenseManager) {

		this.product = licenseManager;
		XmlFeature feature = licenseManager.findFeature();
		if (feature != null )
		{
			featureNameField.setText( feature.getTitle());
			featureDescField.setText(licenseManager.findFeature().getKey());
		}
		else {        
			featureNameField.setText( xorDecode(""));
			featureDescField.setText(xorDecode(""));		
		}

		statusField.setText( licenseManager.getStatusText());    

		// The expiry date is shown for licensed types, or for any licence when beta builds are
		// enabled; otherwise the label is greyed and the field cleared.
		if ( licenseManager.isLicensedType() || BuildInfo.isBetaEnabled() ) {
			dateLabel.setEnabled( true );
			Date expire = licenseManager.getExpiryDate();
			dateField.setText( DateFormat.getDateInstance().format(expire));    
		}
		else {
			dateLabel.setEnabled( false);
			dateField.setText("");
		}

		// With a valid key, the start date is shown and the note text is chosen by whether that
		// date lies after the current clock time.
		if ( licenseManager.isValidKey() ){
			Date start = licenseManager.getStartDate();
			expiryField.setText( DateFormat.getDateInstance().format(start));        
			expiryLabel.setEnabled(true);
			if ( start.getTime() > System.currentTimeMillis() )
				expiryNoteField.setText( xorDecode(""));
			else            
				expiryNoteField.setText( xorDecode(""));    
		}
		else {
			expiryLabel.setEnabled(false);
			expiryNoteField.setText( xorDecode("")); 
			expiryField.setText("");
		}
		// Replaces any reminder loaded by an earlier populate call, so the panel always edits the
		// reminder of the current record.
		this.reminder = ReminderLibrary.findOrCreateReminder(LicenseManager.getCurrentRecord());

		if (this.reminder != null ) {
			// The spinner starts from daysRemaining(), while apply stores the spinner value
			// through setLeadDays.
			this.intervalField.setValue(this.reminder.daysRemaining());
			this.reminderCheckBox.setSelected(reminder.isEnabled());
		}

		// The reminder controls are disabled and unchecked only when the licence is both inactive
		// and without a valid key. Nothing in populate enables them again.
		if ( !licenseManager.isActive()) {
			if ( !licenseManager.isValidKey()) {
				reminderCheckBox.setEnabled(false);
				intervalField.setEnabled(false);
				reminderCheckBox.setSelected(false);
			} 
		}
	}

	/**
	 * Build the layout for the panel.
	 * @throws Exception
	 */
	private void buildLayout() throws Exception {
		// A field height of 21 pixels is the default. In large-font mode the height comes from
		// GUIDefaults, and the ratio is set from the UI font size: for example, size 18 gives 1.4,
		// size 20 or above gives 1.8, and 15 or less keeps 1.0.
		int fieldHeight = 21;
		double fontRatio = 1.0;
		if ( GUIDefaults.isWindowsLargeFont()) {   
			fieldHeight = GUIDefaults.getFieldHeight();
			int fontSize = ((Font)UIManager.get(xorDecode(""))).getSize();    	
			if ( fontSize > 15 && fontSize < 20 )
				fontRatio = 1.4;
			if ( fontSize >= 20 )
				fontRatio = 1.8;
		}
		etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151));
		mainPanel.setLayout(mainLayout);
		titleLabel.setText( xorDecode("")  );
		statusLabel.setText(xorDecode("") );
		nameLabel.setText(xorDecode("") ) ;
		dateLabel.setText(xorDecode(""));
		this.setLayout(panelLayout);
		descLabel.setText(xorDecode("")); ;
		expiryLabel.setText(xorDecode(""));   
		noteLabel.setText(xorDecode(""));
		reminderCheckBox.setText( xorDecode("") );    	
		// Toggling the check box enables or disables the spinner through onCheckChanged.
		reminderCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onCheckChanged(e);
			}
		});
		// Starts checked; populate overrides this when it finds a reminder.
		reminderCheckBox.setSelected( true);
		intervalField.setText(xorDecode(""));
		// Upper bound on the lead days that apply can store.
		intervalField.setMaximumValue( 120L);
		intervalField.setPreferredSize(new Dimension( 50, fieldHeight ));
		intervalField.setMinimumSize( new Dimension( 50, fieldHeight ));
		spinPanel.setLayout(spinLayout);
		expiryField.setPreferredSize(new Dimension(100, fieldHeight));
		dateField.setPreferredSize(new Dimension(100, fieldHeight));
		dateField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onDateClicked(e);
			}
		});
		featureDescField.setMinimumSize(new Dimension(100, 15));
		featureDescField.setPreferredSize(new Dimension(100, fieldHeight));
		// mainPanel uses four grid columns: labels in columns 0 and 2, values in columns 1 and 3.
		// Columns 1 and 3 share the extra width equally through a weightx of 0.5.
		mainPanel.add(featureNameField, new GridBagConstraints(1, 1, 1, 1, 0.5, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(15, 0, 0, 0), 0, 0));
		mainPanel.add(descLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 10, 0, 5), 0, 0));
		mainPanel.add(statusLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 5, 0, 5), 0, 0));
		mainPanel.add(statusField, new GridBagConstraints(1, 2, 1, 2, 0.0, 0.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(15, 0, 0, 0), 0, 0));
		mainPanel.add(dateLabel, new GridBagConstraints(2, 2, 1, 3, 0.0, 0.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 10, 0, 5), 0, 0));
		mainPanel.add(dateField, new GridBagConstraints(3, 2, 1, 4, 0.5, 0.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(15, 0, 0, 20), 0, 0));
		// The weighty of 1.0 makes the description field's cell take the spare vertical space in
		// mainPanel.
		mainPanel.add(featureDescField, new GridBagConstraints(3, 1, 1, 5, 0.5, 1.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(15, 0, 0, 20), 0, 0));
		mainPanel.add(noteLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 5, 15, 5), 0, 0));
		mainPanel.add(expiryNoteField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(15, 0, 0, 0), 0, 0));
		mainPanel.add(expiryLabel, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 10, 0, 0), 0, 0));
		mainPanel.add(expiryField, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(15, 0, 4, 20), 0, 0));
		// mainPanel fills row 0 of the panel. spinPanel takes row 1, and its weighty of 1.0 pushes
		// the reminder controls to the top right beneath the details.
		this.add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		mainPanel.add(titleLabel, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		mainPanel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 5, 0, 5), 0, 0));
		this.add(spinPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
				, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		// The check box and spinner sit side by side in grid columns 1 and 2 of spinPanel.
		spinPanel.add(reminderCheckBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
		spinPanel.add(intervalField, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(7, 0, 0, 0), 0, 0));
	}



	/**
	 * The spinner can be edited only while the check box is selected.
	 */
	void onCheckChanged( ActionEvent e ) {
		this.intervalField.setEnabled( this.reminderCheckBox.isSelected() );
	}

	void onDateClicked( ActionEvent e ) {

	}

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String xorDecode( String cipher ) {
		// Each character is XORed with mask[n % 5], so the output has the input's length, and
		// applying the method twice gives back the input.
		char[] orig = cipher.toCharArray();
		char[] mask = new char[] { 46, 100, 114, 38, 96 };
		for ( int n = 0; n < orig.length; n++ ) {
			orig[n] = (char)(orig[n] ^ mask[n % 5]);
		}
		return new String(orig);
	}
}
