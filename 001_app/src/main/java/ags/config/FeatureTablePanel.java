/*
 * Shows a feature's contents in a CardLayout with two pages. The table page has a sortable table,
 * an info label with a highlight swatch, and a description area that updates whenever the row
 * selection changes. The message page holds a single label. showFeatures is the entry point: a
 * SimpleFeature goes to showFeature, which uses a FeatureTableModel2 or swaps in the message when
 * the build parsed from its title is too low. Any other feature gets a FeatureTableModel plus a
 * renderer that highlights a license column. tableModel and selectedFeature are shared state set
 * by those calls and read by updateDetail and selectItems, so a show call must come first.
 */
package ags.config;

import app.strings.ConfigTextArea;
import app.config.features.Feature;
import app.config.features.Feature2;
import app.config.features.NamedFeature;
import app.config.features.SimpleFeature;
import app.config.features.ToggleFeature;
import app.config.features.XmlFeature;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;

/**
 * This class puts a title on the table, and is also
 * Switches between a table view and detail view.
 */
public class FeatureTablePanel extends JPanel {
    JLabel infoLabel = new JLabel();
    GridBagLayout gridBagLayout = new GridBagLayout();
    JScrollPane tableScroll = new JScrollPane();
    JTable table = new JTable();
    JPanel detailPanel = new JPanel();
    JScrollPane textScroll = new JScrollPane();
    ConfigTextArea descriptionArea = new ConfigTextArea();
    BorderLayout borderLayout = new BorderLayout();
    Border highlightBorder;
    TitledBorder detailBorder, titledBorder;
    /**
     * Small cyan square next to the info label, hidden while a simple feature is shown.
     */
    ColorSwatch highlightPanel = new ColorSwatch(Color.cyan);
    Border emptyBorder;
    JPanel tablePage = new JPanel();
    JPanel detailPage = new JPanel();
    CardLayout cards = new CardLayout();
    private static final String emptyTextA = "";
    /**
     * Decoded once per instance, and shown on the message page when a build number is below the
     * limit.
     */
    private String defaultMessage
        = xorDecode(emptyTextA);
    /**
     * Holds a FeatureTableModel (from showFeatures) or a FeatureTableModel2 (from showFeature).
     * updateDetail and selectItems branch or cast on which one it is.
     */
    TableModel tableModel;
    /**
     * The feature whose contents fill the table. updateDetail resolves NamedFeature rows against
     * it.
     */
    Feature selectedFeature;
    /**
     * Read only by showFeatures, so a change takes effect on the next call.
     */
    boolean showSuffix = false;
    
    /**
     * Creates a new table panel that can additionally show a single feature
     * if selected.  The table is sorted.
     */
    public FeatureTablePanel() {
        // Layout failures are printed and swallowed, leaving a partly built panel.
        try {
            initLayout();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Tells the panel to append an extra text to the info label.
     * Default is false.
     * 
     * @param show True to append the text
     */
    public void setShowSuffix(boolean show) {
	showSuffix = show;
    }

    /**
     * Initializes the layout.
     */
    private void initLayout() throws Exception {
        // create borders
        titledBorder = new TitledBorder(etchedBorder,xorDecode(emptyTextB));
        etchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151));
        highlightBorder = BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151));
        detailBorder = new TitledBorder(highlightBorder,xorDecode(emptyTextC));
        emptyBorder = BorderFactory.createEmptyBorder(10,0,0,0);
        lineBorder = BorderFactory.createLineBorder(Color.gray,1);
        
        //setup main panel stuff
        infoLabel.setText(xorDecode(emptyTextA));
        // CardLayout shows one page at a time. Later cards.show calls choose the page by the name
        // it was added under.
        this.setLayout(cards);
        this.setBorder(titledBorder);
        
        // The message label lives on the message page and is reset to decoded text here and in
        // showFeature.
        messageLabel.setText(xorDecode(emptyTextA));
        
        // setup feature highlighter square
        highlightPanel.setMinimumSize(new Dimension(10,10));
        // The swatch is at least 10 by 10 pixels, and can take focus when clicked.
        highlightPanel.setRequestFocusEnabled(true);
        
        // create cards
        this.add(xorDecode(emptyTextA), tablePage);
        this.add(xorDecode(emptyTextA), detailPage);
        cards.show(this, xorDecode(emptyTextA));
        
        // lay out tablePage panel
        tablePage.setLayout(gridBagLayout);
        
        // lay out detailPage panel
        detailPage.setLayout(gridBagLayout);
        
        // lay out detail panel
        descriptionArea.setText("");
        descriptionArea.setEditable(false);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setBackground(UIManager.getColor(xorDecode(emptyTextA)));
        detailPanel.setLayout(borderLayout);
        detailPanel.setBorder(detailBorder);
        highlightPanel.setBackground(Color.cyan);
        highlightPanel.setBorder(lineBorder);
        
        // add controls with gridbag managed
        tablePage.add(infoLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        tablePage.add(tableScroll, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
        tablePage.add(detailPanel, new GridBagConstraints(0, 2, 2, 1, 0.0, .5
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
        detailPanel.add(textScroll, xorDecode(emptyTextA));
        tablePage.add(highlightPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        // The description area and the table are placed in their scroll panes' viewports.
        textScroll.getViewport().add(descriptionArea, null);
        tableScroll.getViewport().add(table, null);
        detailPage.add(messageLabel,     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        // add listener to update detail panel
        table.getSelectionModel().addListSelectionListener(new SelectionChangeListener2(this));
    }
    
    /**
     * Updates the feature description area if a renderable
     * feature is selected.
     */
    private void updateDetail() {
        int row;
        Feature2 feature;
        row = table.getSelectedRow();
        // With no selection (-1) the old description is left in place.
        if(row < 0) {
            return;
        }
        feature = null;
        // The model type chooses the accessor. The row index goes to the model unchanged.
        if(tableModel instanceof FeatureTableModel) {
            feature = ((FeatureTableModel)tableModel).getFeatureAt(row);
        }
        else {
            feature = ((FeatureTableModel2)tableModel).getFeature(row);
        }
        // A NamedFeature row is replaced by the property of the same name in selectedFeature. If
        // none is found, the result is null and the text is cleared below.
        if(feature instanceof NamedFeature) {
            feature = selectedFeature.findProperty(feature.getName());
        }
        
        // The caret is reset to 0 in both branches, so the description always opens scrolled to
        // the top.
        if(feature != null) {
            descriptionArea.setText(feature.getText());
            descriptionArea.setCaretPosition(0);
        }
        else {
            descriptionArea.setText("");
            descriptionArea.setCaretPosition(0);
        }
    }
    
    /**
     * Displays the properties of a simple feature, or a message
     * instead of the table when its build number is too low.
     */
    private void showFeature(Feature feature) {
        // A title that won't parse as an int keeps 1000 and passes the check. For example, "553"
        // on a SimpleFeature shows the message page, while "abc" gets the table.
        int buildNumber = 1000;
        try {
            buildNumber = Integer.parseInt(feature.getTitle());
        } catch(Exception ex) {};
        // Only SimpleFeature is subject to the build check. showFeatures calls this method only
        // for that type.
        boolean validBuild = (feature instanceof SimpleFeature);
        if(validBuild)
            if(buildNumber < 554) {
                cards.show(this, xorDecode(emptyTextA));
                messageLabel.setText(defaultMessage);
                // Returning early leaves tableModel and selectedFeature as the previous call set
                // them.
                return;
            }
        messageLabel.setText(xorDecode(emptyTextA));
        tableModel = new FeatureTableModel2(feature);
        selectedFeature = feature;
        table.setModel(tableModel);
        // Wraps the new model in TableSorter so columns can be sorted.
        TableSorter.decorateTable(table);
        // The simple view hides the info label and the swatch. showFeatures makes them visible
        // again.
        infoLabel.setVisible(false);
        highlightPanel.setVisible(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        table.getColumnModel().getColumn(0).setPreferredWidth(200);
        table.getColumnModel().getColumn(0).setPreferredWidth(150);
        // Selecting row 0 lets the selection listener fill the description.
        if(table.getRowCount() > 0)
            table.setRowSelectionInterval(0, 0);
        cards.show(this, xorDecode(emptyTextA));
    }
    
    /**
     * Selects any features listed as options in the potential
     * sub feature feature.
     * 
     * @param toggle the parent feature that can
     * contain sub features
     */
    public void selectItems(ToggleFeature toggle) {
	Feature2 [] properties = toggle.getOptions();
	// An empty or null option list returns only when a FeatureTableModel is installed.
	if(properties == null || properties.length == 0) {
	    if(tableModel instanceof FeatureTableModel)
		    return;
	}
	int propertyRows[] = new int[properties.length];
	// Expects showFeatures to have installed a FeatureTableModel. Each option is mapped to its row
	// through indexOfRow.
	FeatureTableModel model = (FeatureTableModel)tableModel;
	for(int n=0; n<properties.length; n++) {
	    propertyRows[n] = model.indexOfRow(properties[n]);
	}
	// Any exception while selecting or scrolling, for example from an unusable row index, silently
	// stops the remaining selections.
	try {
	    for(int i=0; i<propertyRows.length; i++) {
                table.addRowSelectionInterval(propertyRows[i], propertyRows[i]);
	    }
	    
	    // Scrolls the first option's cell in column 0 into view.
	    table.scrollRectToVisible(table.getCellRect(propertyRows[0],
		    0,
		    true));
	}
	catch(Exception ex) {};
    }

    /**
     * Shows the features contained within the passed
     * feature object.  If the object itself does is
     * a single action that is done.  If it contains
     * XML style features these are shown.
     * 
     * @param feature the details from the feature.
     */
    public void showFeatures(Feature feature, String licenseName) {
        // A SimpleFeature is handed to showFeature. Every other feature is shown as a table
        // through FeatureTableModel.
        if(feature instanceof SimpleFeature) {
            showFeature(feature);
            return;
        }
        infoLabel.setVisible(true);
        highlightPanel.setVisible(true);
        tableModel = new FeatureTableModel(feature);
        selectedFeature = feature;
        table.setModel(tableModel);
        TableSorter.decorateTable(table);
        
        // Looks up the column feature for the given license name.
        XmlFeature xmlFeature = ((FeatureTableModel)tableModel).findColumnFeature(licenseName);
        if(xmlFeature != null) {
            // When found, its column index goes to the renderer and its title is appended to the
            // info label. Otherwise -1 is passed in place of a column index.
            int colIndex = ((FeatureTableModel)tableModel).indexOfColumn(xmlFeature);
            infoLabel.setText(xorDecode(emptyTextA)+xmlFeature.getTitle());
            // The renderer's key class is loaded once and cached in the static rendererClass,
            // which every instance shares.
            table.setDefaultRenderer(rendererClass==null ? rendererClass = loadClass(xorDecode(emptyTextA)) : rendererClass, new LicenseTableRenderer(colIndex, Color.cyan));
        }
        else {
            infoLabel.setText(xorDecode(emptyTextA));
            table.setDefaultRenderer(rendererClass==null ? rendererClass = loadClass(xorDecode(emptyTextA)) : rendererClass, new LicenseTableRenderer(-1, Color.cyan));
        }
        
        // The suffix is appended after the license title, so it always comes last.
        if (this.showSuffix) {
	    infoLabel.setText(infoLabel.getText() + xorDecode(emptyTextA));
	}
	
	resizeColumns();
        
        cards.show(this, xorDecode(emptyTextA));
        
        // Selecting the first row triggers the description update through the selection listener.
        if(table.getRowCount() > 0)
            table.setRowSelectionInterval(0, 0);
    }
    
    
    
    private void resizeColumns() {
	// Turning auto-resize off makes the table keep these preferred widths. For example, a scale
	// factor of 1.5 gives column 0 375 pixels and every other column (int)(67.5) = 67.
	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	table.getColumnModel().getColumn(0).setPreferredWidth((int)(250 * GUIDefaults.getFontScaleFactor()));
	if (table.getColumnCount() <= 1)
	    return;
	for (int i = 1; i < table.getColumnCount(); i++) {
	    table.getColumnModel().getColumn(i).setPreferredWidth((int)(45 * GUIDefaults.getFontScaleFactor()));
	}
    }
    Border etchedBorder;
    protected static final String emptyTextB = "";
    private static final String emptyTextC = "";
    JLabel messageLabel = new JLabel();
    Border lineBorder;
    /**
     * Stays null until the first showFeatures call loads it through loadClass.
     */
    static Class rendererClass;

    // lets the selection listener refresh the description area
    static void refreshDetail(FeatureTablePanel panel) {
        // A static hook into the private updateDetail for the selection listener.
        panel.updateDetail();
    }

    static Class loadClass(String className) {
            // a blank name names no particular class
            if (className.length() == 0) return Object.class;
            try {
                // A failed lookup is rethrown as NoClassDefFoundError, an Error that the
                // catch(Exception) blocks here do not catch.
                return Class.forName(className);
            }
            catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
    }

    // decodes an XOR-masked string constant
    private static String xorDecode(String s) {
        // Uses the same index-mod-5 XOR scheme as FeatureDetailPanel, but with a different key
        // string, so each class unmasks only its own constants.
        char enc[] = s.toCharArray();
        int zz = 0;
        while (zz < enc.length) {
            enc[zz] = (char)(enc[zz] ^ "R1\032UN"
                .charAt(zz % 5));
            zz++;
        }
        return new String(enc);
    }
}
