/*
 * Builds a four-page entry form and moves its values between Swing widgets, configuration text and
 * two tables. The constructor runs jbInit, which reads option sections through ConfigReader into
 * maps and builds combos from their keys; loadConfig then parses text with XMLParser and feeds the
 * value for each of the fieldKeys to applyField. A host fetches the pages from getWizardPages,
 * calls validateForm on a page before leaving it, and reads results back with getFieldValue,
 * getExtendedValue or toConfigString. The maps translate between the text shown in a combo and the
 * value stored, through lookupKey and lookupValue.
 */
package app.strings;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.XMLParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

public class BuildFlags extends JPanel
{
    public static final int MODE_EDIT=17;
    public static final int MODE_VIEW=18;
    BorderLayout borderLayout = new BorderLayout();
    GridBagLayout gridLayout = new GridBagLayout();
    /**
     * Plain text fields used for the user type, role and title when no choice list is available;
     * firstComponent, secondComponent and thirdComponent point at either these or a combo, and the
     * getters and setters test which one with instanceof.
     */
    JTextField typeTextField = new CustomTextField(this);
    JTextField categoryTextField = new CustomTextField(this);
    JTextField codeTextField = new CustomTextField(this);
    /**
     * Both are set to accountPanel by getWizardPages; validateForm calls leftComponent.equals for
     * whatever page it is given, so it throws NullPointerException if getWizardPages has not run
     * first.
     */
    Component leftComponent;
    Component rightComponent;
    boolean initialized;
    /**
     * Fallback choice lists. jbInit replaces them, and rebuilds userCombo, categoryCombo and
     * statusCombo from them, only when all six reads of its second section group succeed;
     * otherwise these initial arrays stay in place.
     */
    String[] userItems = new String[]{
        decode(""),decode("")
    };
    String[] categoryItems = new String[]{
        "",decode(""),decode(""),decode("")
    };
    String[] serviceItems = new String[]{
        decode(""),decode(""),decode(""),decode("")
    };
    String[] roleItems = new String[]{
        decode(""),decode(""),decode("")
    };
    String[] statusItems = new String[]{
        decode(""),decode("")
    };
    String defaultText = decode("");
    /**
     * Each map pairs the text shown to the user (key) with the value stored in configuration
     * (value); lookupValue goes from key to value and lookupKey goes back. typeMap is read again
     * by refreshTypeCombo whenever the role changes.
     */
    Map typeMap = new HashMap();
    Map categoryMap = new HashMap();
    Map userMap = new HashMap();
    Map roleMap = new HashMap();
    Map serviceMap = new HashMap();
    Map titleMap = new HashMap();
    Map statusMap = new HashMap();
    Map levelMap = new HashMap();
    JComboBox userCombo = new JComboBox(userItems);
    JComboBox categoryCombo = new JComboBox(categoryItems);
    /**
     * Holds the WizardStep pages; getWizardPages fills it on its first call and returns the same
     * vector afterwards.
     */
    Vector wizardPages = new Vector(10);
    JPanel userPanel = new JPanel();
    JPanel rolePanel = new JPanel();
    JPanel mainPanel = new JPanel();
    JPanel detailPanel = new JPanel();
    JPanel contactPanel = new JPanel();
    JPanel passwordPanel = new JPanel();
    JPanel accountPanel = new JPanel();
    JPanel outerPanel = new JPanel();
    /**
     * Which widget currently holds the user type, role and title. jbInit points the first two at
     * roleCombo and typeCombo; refreshTypeCombo may switch firstComponent to typeTextField when
     * the selected role offers no choices.
     */
    JComponent firstComponent;
    JComponent secondComponent;
    JComponent thirdComponent;
    GridBagLayout userLayout = new GridBagLayout();
    GridBagLayout roleLayout = new GridBagLayout();
    GridBagLayout mainLayout = new GridBagLayout();
    GridBagLayout detailLayout = new GridBagLayout();
    GridBagLayout contactLayout = new GridBagLayout();
    JLabel userLabel = new JLabel();
    JLabel categoryLabel = new JLabel();
    JTextField codeField = new JTextField();
    JLabel nameLabel = new JLabel();
    JTextField nameField = new CustomTextField(this);
    JLabel emailLabel = new JLabel();
    JTextField emailField = new CustomTextField(this);
    JLabel phoneLabel = new JLabel();
    JLabel extLabel = new JLabel();
    JTextField extField = new JTextField();
    JLabel hintLabel = new JLabel();
    JLabel addressLabel = new JLabel();
    JLabel notesLabel = new JLabel();
    JLabel statusLabel = new JLabel();
    JTextField aliasField = new CustomTextField(this);
    JTextField altField = new CustomTextField(this);
    JComboBox statusCombo = new JComboBox();
    JPanel tablePanel = new JPanel();
    TitledBorder tableBorder;
    JTable dataTable = new JTable();
    JScrollPane tableScroll = new JScrollPane(dataTable);
    GridBagLayout tableLayout = new GridBagLayout();
    JLabel roleLabel = new JLabel();
    JComboBox typeCombo = new JComboBox();
    JLabel typeLabel = new JLabel();
    JTextField addressField = new JTextField();
    JComboBox roleCombo = new JComboBox();
    JLabel serviceLabel = new JLabel();
    JLabel titleLabel = new JLabel();
    JComboBox serviceCombo = new JComboBox();
    JLabel contactLabel = new JLabel();
    JTextField titleField = new JTextField();
    JLabel notesHeaderLabel = new JLabel();
    JScrollPane notesScroll = new JScrollPane();
    JTextArea notesArea = new JTextArea();
    JPanel notesPanel = new JPanel();
    /**
     * Row index handed to getWizardPages; -1 until that call.
     */
    int editRow = -1;
    /**
     * The eighteen field keys, in the order loadConfig reads and toConfigString writes them. A key
     * with no matching branch in getFieldValue reads as null and is written empty, and applyField
     * ignores it.
     */
    String[] fieldKeys = new String[]{
        decode(""),decode(""),decode(""),decode(""),
        decode(""),decode(""),decode(""),decode(""),
        decode(""),decode(""),decode(""),decode(""),
        decode(""),decode(""),decode(""),decode(""),
        decode(""),decode("")
    };
    String configText = null;
    /**
     * Static message table shared by all instances and filled by the static block at class load,
     * so instance initialisers such as messageKeys can already read it; a key that is absent
     * yields null from HashMap.get.
     */
    static Map messages = new HashMap();
    /**
     * Titles for the wizard pages; getWizardPages uses entries 0, 3 and 1.
     */
    String[] messageKeys = new String[]{
        (String)messages.get(decode("")),(String)messages.get(decode("")),
        (String)messages.get(decode("")),(String)messages.get(decode("")),
        (String)messages.get(decode("")),(String)messages.get(decode("")),
        (String)messages.get(decode(""))
    };
    GridBagLayout footerLayout = new GridBagLayout();
    GridBagLayout headerLayout = new GridBagLayout();
    JTextArea helpArea = new JTextArea();
    /**
     * One icon shared by all four wizard steps.
     */
    ImageIcon icon = (ImageIcon) IconLoader.getIcon(decode(""));
    JLabel headerLabel = new JLabel();
    JLabel footerLabel = new JLabel();
    JTextField footerField = new JTextField();
    JTextField headerField = new JTextField();
    TitledBorder headerBorder;
    GridBagLayout buttonLayout = new GridBagLayout();
    GridBagLayout passwordLayout = new GridBagLayout();
    JLabel phoneTypeLabel = new JLabel();
    JLabel faxLabel = new JLabel();
    JLabel mobileLabel = new JLabel();
    JTextField mobileField = new JTextField();
    JTextField faxField = new JTextField();
    JTextField pagerField = new JTextField();
    JLabel workLabel = new JLabel();
    JLabel homeLabel = new JLabel();
    JTextField workField = new JTextField();
    JTextField homeField = new JTextField();
    JTextField otherField = new JTextField();
    /**
     * Password and its confirmation; validateForm requires the first to be non-empty and both to
     * match, and buildAddress derives its output from the first.
     */
    ThemedPasswordField jPassSAMSPassword = new ThemedPasswordField(this);
    ThemedPasswordField jPassSAMSRePass = new ThemedPasswordField(this);
    GridBagLayout contactsLayout = new GridBagLayout();
    JTable contactTable = new JTable();
    JScrollPane contactScroll = new JScrollPane();
    GridBagLayout contactBoxLayout = new GridBagLayout();
    JPanel addressPanel = new JPanel();
    JLabel streetLabel = new JLabel();
    JLabel cityLabel = new JLabel();
    GridBagLayout cityLayout = new GridBagLayout();
    JTextField cityField = new JTextField();
    JPanel zipPanel = new JPanel();
    JTextField zipField = new JTextField();
    TitledBorder zipBorder;
    JPanel phonePanel = new JPanel();
    GridBagLayout phoneLayout = new GridBagLayout();
    TitledBorder phoneBorder;
    JLabel cellLabel = new JLabel();
    JLabel pagerLabel = new JLabel();
    JLabel faxNumberLabel = new JLabel();
    JLabel ext2Label = new JLabel();
    /**
     * Class resolved lazily by classForName the first time a default table editor is installed,
     * then reused by all instances because the field is static.
     */
    static Class editorClass;
    static boolean controlFlag;

    static {
    // Runs once per class load, before any instance field initialiser reads messages.
    BuildFlags.initMessages();
    }

    /**
     * Any exception from jbInit is printed and swallowed, so the panel can come back only partly
     * built.
     */
    public BuildFlags()
    {
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public BuildFlags(String config)
    {
        // this() must come first: loadConfig writes into widgets that jbInit creates.
        this();
        loadConfig(config);
    }

    /**
     * Checks page component c before the wizard moves on, throwing an Exception whose message
     * describes the first problem found and moving focus to the offending field where there is
     * one. Checks run in a fixed order per page, and passing pages can also copy field values into
     * the tables through saveRow.
     */
    void validateForm(Component c)
        throws Exception
    {
        // Shared ending appended to several of the messages below.
        String suffix = decode("") + (String)messages.get(decode(""));
        if (userPanel.equals(c))
        {
            // Null is tested before equals so an empty combo reports an error instead of throwing
            // NullPointerException.
            if (userCombo.getSelectedItem() == null){
                userCombo.requestFocus();
                throw new Exception(decode("") + suffix);
            }
            if (userCombo.getSelectedItem().equals("")){
                userCombo.requestFocus();
                throw new Exception(decode("") + suffix);
            }
            if (nameField.getText().equals("")){
                nameField.requestFocus();
                throw new Exception((String)messages.get(decode("")) + suffix);
            }
            if (emailField.getText().equals("")){
                emailField.requestFocus();
                throw new Exception((String)messages.get(decode("")) + suffix);
            }
            if (aliasField.getText().equals("")){
                aliasField.requestFocus();
                throw new Exception((String)messages.get(decode("")) + suffix);
            }
        }
        // On the contact page an empty address field is reported before the role, type, title and
        // notes checks.
        if (contactPanel.equals(c) && addressField.getText().equals("")){
            addressField.requestFocus();
            throw new Exception((String)messages.get(decode("")));
        }
        if (contactPanel.equals(c))
        {
            // Values come through the getters, so each follows whichever widget firstComponent,
            // secondComponent and thirdComponent currently name.
            String title = getTitle();
            String type = getUserType();
            String role = getRole();
            String notes = getNotes();
            // A role equal to the display key of one fixed category value additionally demands a
            // user type; other roles skip that requirement.
            if (BuildFlags.lookupKeyStatic(this,categoryMap,decode("")).equals(role) &&
                ("".equals(type) || type==null))
                throw new Exception(decode(""));
            if ("".equals(role) || role==null)
                throw new Exception((String)messages.get(decode("")));
            if ("".equals(title) || title==null)
                throw new Exception((String)messages.get(decode("")));
            if ("".equals(notes) || notes==null)
                throw new Exception((String)messages.get(decode("")));
        }
        if (passwordPanel.equals(c))
        {
            // getPassword returns a char array; turning it into a String allows the equals
            // comparisons below.
            String pw = new String(jPassSAMSPassword.getPassword());
            if (pw.equals(""))
            {
                jPassSAMSPassword.requestFocus();
                throw new Exception(decode(""));
            }
            // On a mismatch the confirmation is cleared so the user types it again.
            if (!pw.equals(new String(jPassSAMSRePass.getPassword())))
            {
                jPassSAMSRePass.requestFocus();
                jPassSAMSRePass.setText("");
                throw new Exception(decode(""));
            }
            if (passwordPanel.equals(c))
                saveRow(1);
        }
        // After getWizardPages leftComponent is accountPanel, so this block validates the account
        // page.
        if (leftComponent.equals(c))
        {
            if (accountPanel.equals(c))
            {
                // Phone rows are copied into dataTable before any check below, so the table is
                // updated even when validation then fails; saveRow(3) does nothing while homeField
                // is empty.
                saveRow(2);
                saveRow(3);
            }
            if (zipField.getText().equals("")){
                zipField.requestFocus();
                throw new Exception((String)messages.get(decode("")));
            }
            // zipField must match cityField exactly, with a case-sensitive comparison, like a
            // typed confirmation.
            if (!zipField.getText().equals(cityField.getText())){
                zipField.requestFocus();
                throw new Exception((String)messages.get(decode("")));
            }
            if (zipField.getText().equals("")){
                zipField.requestFocus();
                throw new Exception((String)messages.get(decode("")) + suffix);
            }
            if (!zipField.getText().equals(cityField.getText())){
                zipField.requestFocus();
                throw new Exception((String)messages.get(decode("")));
            }
            // See hasOrderedSeparators for the shape the text must have.
            if (!hasOrderedSeparators(zipField.getText()))
                throw new Exception((String)messages.get(decode("")));
            // The table's XML must be non-empty and yield values for both required elements before
            // the account page is accepted; on success the zip text is stored into the contact
            // table through saveRow(1).
            String xml = ((XmlTableModel)dataTable.getModel()).extractValue();
            if ("".equals(xml))
                throw new Exception((String)messages.get(decode("")));
            // Both required elements are read with getValueOrEmpty, so an element that is absent
            // counts as empty.
            XMLParser parser = new XMLParser(xml);
            if ("".equals(parser.getValueOrEmpty(decode(""))) ||
                "".equals(parser.getValueOrEmpty(decode(""))))
                throw new Exception((String)messages.get(decode("")));
            saveRow(1);
        }
    }

    /**
     * Creates borders, reads the option sections, builds the combos and lays out every page; it
     * must run before any getter, setter or loadConfig, because they all touch the widgets made
     * here.
     */
    void jbInit()
        throws Exception
    {
        tableBorder = new TitledBorder(BorderFactory.createLineBorder(new Color(153,153,153),2),(String)messages.get(decode("")));
        headerBorder = new TitledBorder(BorderFactory.createLineBorder(new Color(153,153,153),2),(String)messages.get(decode("")));
        zipBorder = new TitledBorder(BorderFactory.createLineBorder(new Color(153,153,153),2),decode(""));
        phoneBorder = new TitledBorder(BorderFactory.createLineBorder(new Color(153,153,153),2),decode(""));
        contactPanel.setLayout(contactLayout);
        detailPanel.setLayout(detailLayout);
        mainPanel.setLayout(mainLayout);
        rolePanel.setLayout(roleLayout);
        userPanel.setLayout(userLayout);
        firstComponent=typeTextField;
        secondComponent=categoryTextField;
        thirdComponent=codeTextField;
        // finally runs whether or not the reads succeed; on failure the maps keep their last
        // assigned contents, at worst the empty HashMaps from field initialisation, so the combos
        // are built empty rather than left missing. HashMap key order is unspecified, so combo
        // order need not follow the section order.
        try{
            typeMap = ConfigReader.readSection(null,decode(""));
            categoryMap = ConfigReader.readSection(null,decode(""));
        }catch (Exception e){
            initialized=false;
        }finally{
            String type_lookup = BuildFlags.lookupKeyStatic(this,categoryMap,decode(""));
            String[] roleKeys = (String[])typeMap.keySet().toArray(new String[0]);
            String[] categoryKeys = (String[])categoryMap.keySet().toArray(new String[0]);
            typeCombo = new JComboBox(categoryKeys);
            // Preselects the display key for a fixed stored value, the same key validateForm and
            // setRole fall back on.
            typeCombo.setSelectedItem(type_lookup);
            roleCombo = new JComboBox(roleKeys);
            roleCombo.setSelectedItem("");
            firstComponent=roleCombo;
            secondComponent=typeCombo;
            initialized=true;
            // The listener is attached after the initial setSelectedItem so that the preselection
            // does not trigger it.
            typeCombo.addActionListener(new ActionForwarderD(this));
        }
        // A failure leaves the remaining maps and every item array and combo at their earlier
        // values, because the arrays and combos are rebuilt only after all six reads; the
        // exception itself is discarded.
        try{
            userMap = ConfigReader.readSection(null,decode(""));
            roleMap = ConfigReader.readSection(null,decode(""));
            serviceMap = ConfigReader.readSection(null,decode(""));
            titleMap = ConfigReader.readSection(null,decode(""));
            statusMap = ConfigReader.readSection(null,decode(""));
            levelMap = ConfigReader.readSection(null,decode(""));
            // Items come from the maps' key sets, so the combos show display keys while the maps'
            // values are what get stored.
            userItems=(String[])userMap.keySet().toArray(new String[0]);
            categoryItems=(String[])roleMap.keySet().toArray(new String[0]);
            roleItems=(String[])titleMap.keySet().toArray(new String[0]);
            serviceItems=(String[])statusMap.keySet().toArray(new String[0]);
            statusItems=(String[])levelMap.keySet().toArray(new String[0]);
            userCombo = new JComboBox(userItems);
            categoryCombo = new JComboBox(categoryItems);
            statusCombo = new JComboBox(statusItems);
        }catch (Exception e){}
        userLabel.setText((String)messages.get(decode("")));
        categoryLabel.setText((String)messages.get(decode("")));
        nameLabel.setText((String)messages.get(decode("")));
        emailLabel.setText((String)messages.get(decode("")));
        phoneLabel.setText((String)messages.get(decode("")));
        extLabel.setText((String)messages.get(decode("")));
        hintLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        addressLabel.setText((String)messages.get(decode("")));
        notesLabel.setText((String)messages.get(decode("")));
        statusLabel.setText((String)messages.get(decode("")));
        tablePanel.setBorder(tableBorder);
        tablePanel.setLayout(tableLayout);
        roleLabel.setText((String)messages.get(decode("")));
        typeLabel.setText((String)messages.get(decode("")));
        serviceLabel.setText((String)messages.get(decode("")));
        titleLabel.setText((String)messages.get(decode("")));
        contactLabel.setText((String)messages.get(decode("")));
        notesHeaderLabel.setText((String)messages.get(decode("")));
        typeCombo.setPreferredSize(new Dimension(250,26));
        headerLabel.setText((String)messages.get(decode("")));
        footerLabel.setText((String)messages.get(decode("")));
        titleField.setMinimumSize(new Dimension(100,21));
        titleField.setPreferredSize(new Dimension(100,21));
        outerPanel.setLayout(contactsLayout);
        passwordPanel.setLayout(buttonLayout);
        // Starts with an empty contact list; loadContacts replaces the model.
        contactTable.setModel(new ContactTableModel(this,""));
        KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C,InputEvent.CTRL_MASK);
        cityField.getKeymap().removeKeyStrokeBinding(copy);
        accountPanel.setLayout(passwordLayout);
        phoneTypeLabel.setText((String)messages.get(decode("")));
        faxLabel.setText((String)messages.get(decode("")));
        mobileLabel.setText((String)messages.get(decode("")));
        // Tab from mobileField goes to faxField and then to pagerField, following the row from
        // left to right.
        mobileField.setNextFocusableComponent(faxField);
        faxField.setNextFocusableComponent(pagerField);
        extField.setMinimumSize(new Dimension(40,21));
        extField.setPreferredSize(new Dimension(40,21));
        codeField.setMinimumSize(new Dimension(40,21));
        codeField.setPreferredSize(new Dimension(40,21));
        nameField.addActionListener(new ActionForwarderE(this));
        emailField.addActionListener(new ActionForwarderF(this));
        workLabel.setText((String)messages.get(decode("")));
        homeLabel.setText((String)messages.get(decode("")));
        nameField.addFocusListener(new FieldFocusListener(this));
        emailField.addFocusListener(new ControlFocusLostListener(this));
        // Uses roleItems as updated above when the section read succeeded.
        contactTable.setCellEditor(new ComboCellEditor(this,roleItems));
        addressPanel.setBorder(headerBorder);
        addressPanel.setLayout(contactBoxLayout);
        streetLabel.setText((String)messages.get(decode("")));
        cityLabel.setText((String)messages.get(decode("")));
        cityField.setMinimumSize(new Dimension(150,21));
        cityField.setPreferredSize(new Dimension(150,21));
        zipPanel.setLayout(cityLayout);
        zipField.setPreferredSize(new Dimension(150,21));
        zipPanel.setBorder(zipBorder);
        phonePanel.setLayout(phoneLayout);
        phonePanel.setBorder(phoneBorder);
        cellLabel.setText(decode(""));
        pagerLabel.setText(decode(""));
        faxNumberLabel.setText(decode(""));
        ext2Label.setText(decode(""));
        // jbInit adds accountPanel to this panel itself; the other pages are handed out through
        // the WizardStep objects built in getWizardPages.
        add(accountPanel,new GridBagConstraints(0,0,1,1,1.0,1.0
            ,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
        phonePanel.add(mobileLabel,new GridBagConstraints(1,3,1,1,0.2,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,5),0,0));
        phonePanel.add(faxLabel,new GridBagConstraints(2,3,1,1,0.6,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,5),0,0));
        phonePanel.add(phoneTypeLabel,new GridBagConstraints(3,3,1,1,0.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,30),0,0));
        phonePanel.add(mobileField,new GridBagConstraints(1,4,1,1,0.2,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,5),0,0));
        phonePanel.add(faxField,new GridBagConstraints(2,4,1,1,0.6,0.0
            ,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,5),0,0));
        phonePanel.add(pagerField,new GridBagConstraints(3,4,1,1,0.2,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,30),0,0));
        phonePanel.add(workLabel,new GridBagConstraints(0,4,1,1,0.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,0,5),0,0));
        phonePanel.add(homeLabel,new GridBagConstraints(0,5,1,1,0.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,10,0,5),0,0));
        phonePanel.add(workField,new GridBagConstraints(1,5,1,1,0.2,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,5),0,0));
        phonePanel.add(homeField,new GridBagConstraints(2,5,1,1,0.6,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,5),0,0));
        phonePanel.add(otherField,new GridBagConstraints(3,5,1,1,0.2,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,30),0,0));
        JLabel blank = new JLabel();
        phonePanel.add(blank,new GridBagConstraints(0,5,1,1,0.0,1.0
            ,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,10,30),0,0));
        accountPanel.add(zipPanel,new GridBagConstraints(0,2,4,1,1.0,0.0
            ,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(5,10,0,10),0,0));
        zipPanel.add(streetLabel,new GridBagConstraints(0,0,1,1,0.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,0,5),0,0));
        zipPanel.add(cityLabel,new GridBagConstraints(0,1,1,1,0.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,0,5),0,0));
        zipPanel.add(cityField,new GridBagConstraints(1,1,1,2,1.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,5,30),0,0));
        zipPanel.add(zipField,new GridBagConstraints(1,0,1,1,1.0,0.0
            ,GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL,new Insets(5,0,5,30),0,0));
        accountPanel.add(phonePanel,new GridBagConstraints(0,3,4,1,1.0,1.0
            ,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(10,10,0,10),0,0));
        notesPanel.add(helpArea,new GridBagConstraints(0,0,1,1,1.0,1.0
            ,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
        contactPanel.add(headerLabel,new GridBagConstraints(0,0,1,1,0.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,0,5),0,0));
        // secondComponent, firstComponent and thirdComponent hold the role, user type and title;
        // firstComponent's cell is emptied and refilled by refreshTypeCombo.
        contactPanel.add(secondComponent,new GridBagConstraints(1,0,1,1,0.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,30),0,0));
        contactPanel.add(serviceLabel,new GridBagConstraints(0,1,1,1,1.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,5),0,0));
        contactPanel.add(titleLabel,new GridBagConstraints(0,4,1,1,1.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,5),0,0));
        contactPanel.add(contactLabel,new GridBagConstraints(0,5,1,1,1.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,10,0,5),0,0));
        contactPanel.add(titleField,new GridBagConstraints(1,5,1,1,1.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,30),0,0));

        contactPanel.add(notesHeaderLabel,new GridBagConstraints(0,6,1,1,1.0,0.0
            ,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,5),0,0));
        contactPanel.add(notesScroll,new GridBagConstraints(1,6,1,1,1.0,1.0
            ,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(5,0,10,30),0,0));
        contactPanel.add(thirdComponent,new GridBagConstraints(1,4,1,1,1.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,30),0,0));
        contactPanel.add(firstComponent,new GridBagConstraints(1,1,1,1,1.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,30),0,0));
        contactPanel.add(footerLabel,new GridBagConstraints(0,3,1,1,0.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,10,0,5),0,0));
        contactPanel.add(addressField,new GridBagConstraints(1,3,1,1,0.0,0.0
            ,GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,30),0,0));
        notesScroll.getViewport().add(notesArea, null);
        // The data table needs at least three columns, since columns 0 and 2 are configured next.
        dataTable.setModel(new XmlTableModel(this,null));
        dataTable.getColumnModel().getColumn(0).setCellEditor(new ComboCellEditor(this,serviceItems));
        dataTable.getColumnModel().getColumn(2).setWidth(100);
        dataTable.getColumnModel().getColumn(2).setPreferredWidth(100);
        mainPanel.add(tablePanel,new GridBagConstraints(0,1,1,1,1.0,1.0
            ,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(5,10,5,10),0,0));
        tablePanel.add(tableScroll,new GridBagConstraints(0,0,1,1,1.0,1.0
            ,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
        mainPanel.add(addressPanel,new GridBagConstraints(0,0,1,1,1.0,1.0
            ,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(5,10,5,10),0,0));
        addressPanel.add(contactScroll,new GridBagConstraints(0,0,1,1,1.0,1.0
            ,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(5,5,5,5),0,0));
        contactScroll.getViewport().add(contactTable, null);
        passwordPanel.add(ext2Label,new GridBagConstraints(0,0,1,1,0.0,0.0
            ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,10,0,5),0,0));
        passwordPanel.add(faxNumberLabel,new GridBagConstraints(0,1,1,1,0.0,0.0
            ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,10,0,5),0,0));
        passwordPanel.add(pagerLabel,new GridBagConstraints(0,2,1,1,0.0,0.0
            ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(10,10,0,5),0,0));
        passwordPanel.add(cellLabel,new GridBagConstraints(0,3,1,1,0.0,0.0
            ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,10,0,5),0,0));
        passwordPanel.add(jPassSAMSRePass,new GridBagConstraints(1,2,1,2,1.0,0.0
            ,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,30),0,0));
        passwordPanel.add(jPassSAMSPassword,new GridBagConstraints(1,0,1,2,1.0,0.0
            ,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,30),0,0));
        userPanel.add(userLabel,new GridBagConstraints(0,0,1,1,0.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,0,0),0,0));
        userPanel.add(userCombo,new GridBagConstraints(1,0,1,1,1.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,0,0,0),0,0));
        userPanel.add(categoryLabel,new GridBagConstraints(2,0,1,1,0.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,20,0,5),0,0));
        userPanel.add(codeField,new GridBagConstraints(3,0,1,1,0.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,0,0,30),0,0));
        userPanel.add(nameLabel,new GridBagConstraints(0,1,1,1,0.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,0,0),0,0));
        userPanel.add(emailLabel,new GridBagConstraints(0,2,1,1,0.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,0,5),0,0));
        userPanel.add(nameField,new GridBagConstraints(1,1,3,1,1.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,0,0,30),0,0));
        userPanel.add(emailField,new GridBagConstraints(1,2,3,1,1.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,0,0,30),0,0));
        userPanel.add(phoneLabel,new GridBagConstraints(0,3,1,1,0.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,0,5),0,0));
        userPanel.add(categoryCombo,new GridBagConstraints(1,3,1,1,1.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,0,0,0),0,0));
        userPanel.add(extLabel,new GridBagConstraints(2,3,1,1,0.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,20,0,5),0,0));
        userPanel.add(extField,new GridBagConstraints(3,3,1,1,0.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,0,0,30),0,0));
        userPanel.add(hintLabel,new GridBagConstraints(0,4,4,1,0.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,10,10,30),0,0));
        userPanel.add(addressLabel,new GridBagConstraints(0,5,1,1,0.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,0,5),0,0));
        userPanel.add(notesLabel,new GridBagConstraints(0,6,1,1,0.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,0,5),0,0));
        userPanel.add(statusLabel,new GridBagConstraints(0,7,1,1,0.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,10,5),0,0));
        userPanel.add(aliasField,new GridBagConstraints(1,5,3,1,1.0,0.0
            ,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,30),0,0));
        userPanel.add(altField,new GridBagConstraints(1,6,3,1,1.0,0.0
            ,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(10,0,0,30),0,0));
        userPanel.add(statusCombo,new GridBagConstraints(1,7,3,1,1.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,0,10,30),0,0));
        // editorClass is resolved once and cached; the later lookups here and in loadContacts
        // reuse it.
        dataTable.setDefaultEditor(BuildFlags.editorClass==null?(BuildFlags.editorClass=BuildFlags.classForName(decode(""))):BuildFlags.editorClass,new TableCellTextEditor(this));
        contactTable.sizeColumnsToFit(-1);
        contactTable.setDefaultEditor(BuildFlags.editorClass==null?(BuildFlags.editorClass=BuildFlags.classForName(decode(""))):BuildFlags.editorClass,new TableCellTextEditor(this));
    }
    /**
     * Derives text from the password via CertificateUtils.generateSecretPair, joining the two
     * returned parts between decoded separators; a null pair gives an empty string.
     */
    private String buildAddress()
    {
        String result = "";
        String[] pair = CertificateUtils.generateSecretPair(new String(jPassSAMSPassword.getPassword()));
        if (pair==null)
            return "";
        result += decode("");
        result += pair[0];
        result += decode("");
        result += pair[1];
        result += decode("");
        return result;
    }
    public String getContactName()
    {
        return nameField.getText();
    }
    public String getContactEmail()
    {
        return emailField.getText();
    }
    public String getContactPhone()
    {
        return aliasField.getText();
    }
    public String getContacts()
    {
        return ((ContactTableModel)contactTable.getModel()).getSummary();
    }
    private Object passThrough(int index,Object[] values)
    {
        return values;
    }
    public String getNotes()
    {
        return notesArea.getText();
    }
    /**
     * Reads the text field when thirdComponent is a JTextField, otherwise the selection of
     * serviceCombo.
     */
    public String getTitle()
    {
        if (thirdComponent instanceof JTextField)
            return codeTextField.getText();
        else
            return (String)serviceCombo.getSelectedItem();
    }
    /**
     * The combo branch casts firstComponent, so it reads whichever combo refreshTypeCombo
     * installed last.
     */
    public String getUserType()
    {
        if (firstComponent instanceof JTextField)
            return typeTextField.getText();
        else
            return (String)((JComboBox)firstComponent).getSelectedItem();
    }
    public String getAddress()
    {
        return addressField.getText();
    }
    public String getRole()
    {
        if (secondComponent instanceof JTextField)
            return categoryTextField.getText();
        else
            return (String)typeCombo.getSelectedItem();
    }
    public void setContactName(String s)
    {
        // The setters turn null into empty text, so the widget is cleared rather than handed null.
        if (s==null) s="";
        nameField.setText(s);
    }
    public void setContactEmail(String s)
    {
        if (s==null) s="";
        emailField.setText(s);
    }
    public void setContactPhone(String s)
    {
        if (s==null) s="";
        aliasField.setText(s);
    }
    /**
     * Replacing the model makes JTable rebuild its columns by default, discarding custom editors
     * and widths, so they are set again after each setModel. The row for a fixed title key is then
     * located and its column 1 shown in zipField; when no row matches, findRow returns the index
     * after the last filled row, so the model must answer for that index.
     */
    public void loadContacts(String s)
    {
        contactTable.setModel(new ContactTableModel(this,s));
        contactTable.setDefaultEditor(BuildFlags.editorClass==null?(BuildFlags.editorClass=BuildFlags.classForName(decode(""))):BuildFlags.editorClass,new TableCellTextEditor(this));
        contactTable.getColumnModel().getColumn(0).setCellEditor(new ComboCellEditor(this,roleItems));
        contactTable.sizeColumnsToFit(-1);
        contactTable.getColumnModel().getColumn(0).setWidth(40);
        contactTable.getColumnModel().getColumn(0).setPreferredWidth(40);
        if (s==null) s="";
        int row = findRow(contactTable,BuildFlags.lookupKeyStatic(this,titleMap,decode("")));
        zipField.setText((String)contactTable.getValueAt(row,1));
    }
    public void setNotes(String s)
    {
        if (s==null) s="";
        notesArea.setText(s);
    }
    public void setTitle(String s)
    {
        if (s==null) s="";
        if (thirdComponent instanceof JTextField)
            ((JTextField)thirdComponent).setText(s);
        else
            serviceCombo.setSelectedItem(s);
    }
    public void setUserType(String s)
    {
        if (s==null) s="";
        if (firstComponent instanceof JTextField)
            typeTextField.setText(s);
        else
            roleCombo.setSelectedItem(s);
    }
    public void setAddress(String s)
    {
        if (s==null) s="";
        addressField.setText(s);
    }
    /**
     * Sets the role and then rebuilds the user-type widget for it; the selection must be in place
     * first because refreshTypeCombo reads typeCombo. In the combo case an empty role falls back
     * to the default display key that jbInit also preselects.
     */
    public void setRole(String s)
    {
        if (s==null) s="";
        if (secondComponent instanceof JTextField)
        {
            ((JTextField)secondComponent).setText(s);
            BuildFlags.refreshTypeCombo(this);
        }
        else
        {
            if ("".equals(s))
            {
                s = BuildFlags.lookupKeyStatic(this,categoryMap,decode(""));
            }
            typeCombo.setSelectedItem(s);
            BuildFlags.refreshTypeCombo(this);
        }
    }
    public Vector getWizardPages(int row)
    {
        // Records the row, points leftComponent and rightComponent at accountPanel and, on the
        // first call, builds the four steps in the order user, account, contact, password; later
        // calls return the same vector and only update the row.
        editRow = row;
        rightComponent = accountPanel;
        leftComponent = accountPanel;
        if (wizardPages.size() == 0)
        {
            wizardPages.add(new WizardStep(this,userPanel,messageKeys[0],icon,(String)messages.get(decode(""))));
            wizardPages.add(new WizardStep(this,accountPanel,messageKeys[3],icon,(String)messages.get(decode(""))));
            wizardPages.add(new WizardStep(this,contactPanel,messageKeys[1],icon,(String)messages.get(decode(""))));
            wizardPages.add(new WizardStep(this,passwordPanel,
                                           (String)messages.get(decode("")),
                                           icon,(String)messages.get(decode(""))));
        }
        return wizardPages;
    }
    /**
     * Returns the stored form of a field: the key is lowercased and compared in turn with each
     * decoded name, and combo fields pass through lookupValue so the stored value, not the shown
     * text, comes back. A null or unknown key gives null, which toConfigString writes as empty.
     */
    public String getFieldValue(String key)
    {
        if (key==null) return null;
        key = key.toLowerCase();
        if (key.equals(decode("")))
            return (getContactName());
        else if (key.equals(decode("")))
            return (buildAddress());
        else if (key.equals(decode("")))
            return (getContactEmail());
        else if (key.equals(decode("")))
            return (BuildFlags.lookupValueStatic(this,categoryMap,getRole()));
        else if (key.equals(decode("")))
            return (getUserType());
        else if (key.equals(decode("")))
            return (getContacts());
        else if (key.equals(decode("")))
        {
            // Same lookup as loadContacts uses, so it returns what saveRow(1) last wrote into
            // column 1.
            int row = findRow(contactTable,BuildFlags.lookupKeyStatic(this,titleMap,decode("")));
            return (String)contactTable.getValueAt(row,1);
        }
        else if (key.equals(decode("")))
            return (altField.getText());
        else if (key.equals(decode("")))
            return (aliasField.getText());
        else if (key.equals(decode("")))
            return (BuildFlags.lookupValueStatic(this,levelMap,(String)statusCombo.getSelectedItem()));
        else if (key.equals(decode("")))
            return (extField.getText());
        else if (key.equals(decode("")))
            return (codeField.getText());
        else if (key.equals(decode("")))
            return (BuildFlags.lookupValueStatic(this,roleMap,(String)categoryCombo.getSelectedItem()));
        else if (key.equals(decode("")))
            return (BuildFlags.lookupValueStatic(this,userMap,(String)userCombo.getSelectedItem()));
        else if (key.equals(decode("")))
            return (getNotes());
        else if (key.equals(decode("")))
            return (getAddress());
        else if (key.equals(decode("")))
            return (titleField.getText());
        else if (key.equals(decode("")))
            return (((XmlTableModel)dataTable.getModel()).buildSummary());
        else if (key.equals(decode("")))
            return (getTitle());
        return null;
    }
    /**
     * Accepts the same keys as getFieldValue, but combo fields return their shown text, the
     * password key returns the plain characters instead of buildAddress output, and one key builds
     * a composite from the data table.
     */
    public String getExtendedValue(String key)
    {
        if (key==null) return null;
        key = key.toLowerCase();
        if (key.equals(decode("")))
            return (getContactName());
        else if (key.equals(decode("")))
            return (new String(jPassSAMSPassword.getPassword()));
        else if (key.equals(decode("")))
            return (getContactEmail());
        else if (key.equals(decode("")))
            return (getRole());
        else if (key.equals(decode("")))
            return (getUserType());
        else if (key.equals(decode("")))
            return (getContacts());
        else if (key.equals(decode("")))
        {
            int row = findRow(contactTable,BuildFlags.lookupKeyStatic(this,titleMap,decode("")));
            return (String)contactTable.getValueAt(row,1);
        }
        else if (key.equals(decode("")))
            return (altField.getText());
        else if (key.equals(decode("")))
            return (aliasField.getText());
        else if (key.equals(decode("")))
            return ((String)statusCombo.getSelectedItem());
        else if (key.equals(decode("")))
            return (extField.getText());
        else if (key.equals(decode("")))
            return (codeField.getText());
        else if (key.equals(decode("")))
            return ((String)categoryCombo.getSelectedItem());
        else if (key.equals(decode("")))
            return ((String)userCombo.getSelectedItem());
        else if (key.equals(decode("")))
            return (getNotes());
        else if (key.equals(decode("")))
            return (getAddress());
        else if (key.equals(decode("")))
            return (titleField.getText());
        else if (key.equals(decode("")))
            return (((XmlTableModel)dataTable.getModel()).buildSummary());
        else if (key.equals(decode("")))
        {
            // Joins two required values and, only when it is non-empty, a third, each preceded by
            // a decoded separator.
            String xml = ((XmlTableModel)dataTable.getModel()).extractValue();
            XMLParser parser = new XMLParser(xml);
            String retVal = "";
            retVal += decode("");
            retVal += parser.getValueOrEmpty(decode(""));
            retVal += decode("");
            retVal += parser.getValueOrEmpty(decode(""));
            String optionalPart = parser.getValueOrEmpty(decode(""));
            if (!"".equals(optionalPart))
            {
                retVal += decode("");
                retVal += optionalPart;
            }
            return retVal;
        }
        else if (key.equals(decode("")))
            return (getTitle());
        return null;
    }
    /**
     * Keeps the raw text for toConfigString, then applies each key's value in fieldKeys order. The
     * first exception stops the loop and shows an error dialog over the current frame; fields
     * applied before it keep their new values.
     */
    public void loadConfig(String config)
    {
        XMLParser parser = new XMLParser(config);
        configText = config;
        String suffix = "";
        try
        {
            for (int i=0;i<fieldKeys.length;i++)
            {
                String key = fieldKeys[i] + suffix;
                applyField(fieldKeys[i],parser.getValueOrEmpty(key));
            }
        }
        catch (Exception e)
        {
            NarrowOptionPane.showErrorDialog(StudioApplication.
                getCurrentFrame(),
                (String)messages.get(decode("")) + e.
                getMessage());
        }
    }
    /**
     * Checks that the last occurrences of two decoded separators both sit at index 1 or later, the
     * first not after the second, with at least one character between. Example: positions 3 and 7
     * pass; 3 and 4 fail as adjacent; 0 fails; an absent separator gives -1 and fails. Empty or
     * null text is rejected.
     */
    public static boolean hasOrderedSeparators(String text)
    {
        if ("".equals(text) || text==null)
            return false;
        else
        {
            int firstPos = text.lastIndexOf(decode(""));
            int secondPos = text.lastIndexOf(decode(""));
            if (firstPos < 1)
                return false;
            if (secondPos < 1)
                return false;
            if (firstPos > secondPos)
                return false;
            if (firstPos + 1 == secondPos)
                return false;
        }
        return true;
    }
    /**
     * Fills the shared message table; a repeated key keeps only its last value.
     */
    static void initMessages(){
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
        messages.put(decode(""),
            decode(""));
    }
    /**
     * Rebuilds configuration text by walking fieldKeys in order and wrapping each getFieldValue
     * result between the key and decoded affixes, writing null as empty. Any exception prints its
     * trace and makes the method return null.
     */
    public String toConfigString(){
        XMLParser parser = new XMLParser(configText);
        long timestamp = System.currentTimeMillis();
   		String xml = "";
        String nul = "";
        String suffix = "";
        String key = null;
        try
        {
    		for (int i=0;i<fieldKeys.length;i++){
    			key = fieldKeys[i] + suffix;
    			String value = xml + decode("") + key + decode("");
    			String fieldValue = getFieldValue(fieldKeys[i]);
    			value += (fieldValue == null ? "" : fieldValue);
    			value += decode("") + key + decode("");
    			xml = value;
    			nul = parser.getValueOrEmpty(key + decode(""));
    			if (getFieldValue(fieldKeys[i]) == null) nul = null;
    		}
        }
        catch(Exception e)
        {
            e.printStackTrace(System.err);
            xml = null;
        }
		return xml;
    }

    /**
     * Puts one configuration value into its widget. The tests are separate ifs, not an else-if
     * chain, so a name matching several decoded constants updates each of them; combo values pass
     * through lookupKey so stored numbers are shown as their display keys. A null name is ignored.
     */
    public void applyField(String field_name,String value){
        if (field_name==null) return;
        field_name = field_name.toLowerCase();
        if (field_name.equals(decode("")))
            jPassSAMSPassword.setText(value);
        if (field_name.equals(decode("")))
            setContactName(value);
        if (field_name.equals(decode("")))
            setContactEmail(value);
        if (field_name.equals(decode("")))
            setRole(BuildFlags.lookupKeyStatic(this,categoryMap,value));
        if (field_name.equals(decode("")))
            setUserType(value);
        if (field_name.equals(decode("")))
            setAddress(value);
        if (field_name.equals(decode("")))
            loadContacts(value);
        if (field_name.equals(decode("")))
            altField.setText(value);
        if (field_name.equals(decode("")))
            aliasField.setText(value);
        if (field_name.equals(decode("")))
            statusCombo.setSelectedItem(BuildFlags.lookupKeyStatic(this,levelMap,value));
        if (field_name.equals(decode("")))
            extField.setText(value);
        if (field_name.equals(decode("")))
            codeField.setText(value);
        if (field_name.equals(decode("")))
            categoryCombo.setSelectedItem(BuildFlags.lookupKeyStatic(this,roleMap,value));
        if (field_name.equals(decode("")))
            userCombo.setSelectedItem(BuildFlags.lookupKeyStatic(this,userMap,value));
        if (field_name.equals(decode("")))
            setNotes(value);
        if (field_name.equals(decode("")))
            titleField.setText(value);
        if (field_name.equals(decode("")))
        {
            // Rebuilds the data table from the value, reapplies the column setup that setModel
            // discards, then copies columns 1 to 3 of two rows into the two phone rows, the
            // reverse of saveRow cases 2 and 3.
            XmlTableModel model = new XmlTableModel(this,value);
            dataTable.setModel(model);
            dataTable.getColumnModel().getColumn(0).setCellEditor(new ComboCellEditor(this,roleItems));
            dataTable.sizeColumnsToFit(-1);
            dataTable.getColumnModel().getColumn(0).setWidth(40);
            dataTable.getColumnModel().getColumn(0).setPreferredWidth(40);
            // Two fixed stored values are mapped to their display keys and located in column 0; a
            // key that is not found yields the slot after the last filled row.
            int phone_row = findRow(dataTable,BuildFlags.lookupKeyStatic(this,statusMap,decode("")));
            int fax_row = findRow(dataTable,BuildFlags.lookupKeyStatic(this,statusMap,decode("")));
            mobileField.setText((String)dataTable.getValueAt(phone_row,1));
            faxField.setText((String)dataTable.getValueAt(phone_row,2));
            pagerField.setText((String)dataTable.getValueAt(phone_row,3));
            workField.setText((String)dataTable.getValueAt(fax_row,1));
            homeField.setText((String)dataTable.getValueAt(fax_row,2));
            otherField.setText((String)dataTable.getValueAt(fax_row,3));
        }
        if (field_name.equals(decode("")))
            setTitle(value);
    }
    void onAction(ActionEvent e)
    {
        updateInitials(e);
    }

    /**
     * Sets extField to the first character of nameField followed by the first of emailField; an
     * empty field adds nothing. Example: name abc and email xyz give ax. Any exception from
     * getText clears extField.
     */
    void updateInitials(ActionEvent e)
    {
        try{
            String init1 = "";
            String init2 = "";
            if (emailField.getText().length()>0)
                init2 = emailField.getText(0,1);
            if (nameField.getText().length()>0)
                init1 = nameField.getText(0,1);
            extField.setText(init1 + init2);
        }catch (Exception ex)
        {
            extField.setText("");
        }
    }
    // Non-numeric values are returned unchanged; numeric ones are mapped back to the key holding them.
    private String lookupKey(Map faith,String value)
    {
        // Example with a map from Red to 1 and Blue to 2: 2 gives Blue, 7 gives 7 because no entry
        // holds it, Green gives Green. Null makes Integer.valueOf throw, so null is returned; a
        // number too large for an int also throws and comes back unchanged even when a map entry
        // holds it.
        try {
            Integer.valueOf(value);
        } catch (Exception e){
            return value;
        }
        Iterator it = faith.keySet().iterator();
        if (value!=null)
        {
            while (it.hasNext()){
                String key = (String)it.next();
                String item = (String)faith.get(key);
                if (value.equals(item))
                    return key;
            }
            return value;
        }
        return "";
    }
    private String lookupValue(Map faith,String key)
    {
        // Unknown keys come back as given; with Blue mapped to 2, Blue gives 2 and Pink gives
        // Pink.
        String retval = (String)faith.get(key);
        if (retval==null)
            return key;
        return retval;
    }

    /**
     * Focus gain and loss recompute the initials the same way onAction does.
     */
    void onFocusGained(FocusEvent e)
    {
        updateInitials(null);
    }

    void onFocusLost(FocusEvent e)
    {
        updateInitials(null);
    }
    // Returns the row whose first column matches, otherwise the row after the last non-empty key.
    int findRow(JTable table,String title_key)
    {
        // title_key must not be null. A null cell is not equal to the empty string, so it counts
        // as filled, and a non-String cell makes the cast throw. Example: column 0 holding A,
        // empty, B, empty: searching B returns 2, searching C returns 3, the slot after B.
        int nextRow = 0;
        for (int i=0;i<table.getRowCount();i++)
        {
            String lookup = (String)table.getValueAt(i,0);
            if (title_key.equals(lookup))
                return i;
            else if (!"".equals(lookup))
                nextRow = i+1;
        }
        return nextRow;
    }

    public void saveRow(int fieldType)
    {
        // Copies edited fields into a table row keyed by a fixed value: 1 writes zipField into the
        // contact table, 2 and 3 write the two phone rows into dataTable, and any other number
        // does nothing. Column 0 receives the key so findRow finds the same row next time.
        switch (fieldType)
        {
            case 1:
            {
                int row = findRow(contactTable,BuildFlags.lookupKeyStatic(this,titleMap,decode("")));
                ((ContactTableModel)contactTable.getModel()).setCellValue(zipField.getText(),row,1);
                ((ContactTableModel)contactTable.getModel()).setCellValue(BuildFlags.lookupKeyStatic(this,titleMap,decode("")),row,0);
                return;
            }
            case 2:
            {
                String key = BuildFlags.lookupKeyStatic(this,statusMap,decode(""));
                int row = findRow(dataTable,key);
                dataTable.setValueAt(key,row,0);
                dataTable.setValueAt(mobileField.getText(),row,1);
                dataTable.setValueAt(faxField.getText(),row,2);
                dataTable.setValueAt(pagerField.getText(),row,3);
                return;
            }
            case 3:
            {
                // An empty homeField leaves the second phone row untouched.
                if (homeField.getText().equals(""))
                    return;
                String key = BuildFlags.lookupKeyStatic(this,statusMap,decode(""));
                int row = findRow(dataTable,key);
                dataTable.setValueAt(key,row,0);
                dataTable.setValueAt(workField.getText(),row,1);
                dataTable.setValueAt(homeField.getText(),row,2);
                dataTable.setValueAt(otherField.getText(),row,3);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Swaps the user-type widget to suit the selected role: the section named by a decoded prefix
     * plus the role is read, an empty or unreadable section gives typeTextField, and otherwise a
     * new roleCombo is built from its keys. The current type is read before the swap and carried
     * into the new widget; validate and repaint make the panel show the change.
     */
    private void refreshTypeCombo()
    {
        contactPanel.remove(firstComponent);
        String role = (String)typeCombo.getSelectedItem();
        // A null selection, as from an empty combo, is treated as an empty role.
        if (role==null) role="";
        String type = getUserType();
        try {
            typeMap = ConfigReader.readSection(null,decode("") + role);
            // An empty section means the role offers no preset choices, so free text is shown
            // instead.
            if (typeMap.size()==0){
                firstComponent=typeTextField;
                typeTextField.setText(type);
            }else{
                String[] items = (String[])typeMap.keySet().toArray(new String[0]);
                roleCombo = new JComboBox(items);
                roleCombo.setSelectedItem(type);
                firstComponent=roleCombo;
            }
        }
        catch (Exception e){
            firstComponent=typeTextField;
            typeTextField.setText(type);
        }
        // The re-added widget spans two grid rows here, whereas jbInit placed it in one.
        contactPanel.add(firstComponent,new GridBagConstraints(1,1,1,2,1.0,0.0
            ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,30),0,0));
        contactPanel.validate();
        contactPanel.repaint();
    }
    /**
     * Static wrappers that reach the private helpers through a given instance.
     */
    static String lookupKeyStatic(BuildFlags flags,Map faith,String value)
    {
        return flags.lookupKey(faith,value);
    }
    static String lookupValueStatic(BuildFlags flags,Map faith,String key)
    {
        return flags.lookupValue(faith,key);
    }
    static void refreshTypeCombo(BuildFlags flags)
    {
        flags.refreshTypeCombo();
    }
    static Class classForName(String name)
    {
        // a blank name names no particular class
        if (name.length() == 0) return Object.class;
        try
        {
            // Turning ClassNotFoundException into the unchecked NoClassDefFoundError lets the
            // inline editor lookups run without a try block.
            return Class.forName(name);
        }
        catch (ClassNotFoundException exception)
        {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
    
/**
 * XORs each character with one of five fixed masks chosen by its position modulo 5, so the result
 * keeps the input's length and applying decode twice gives back the original text.
 */
private static String decode(String str) {
 char[] chars = str.toCharArray();
 final int length = chars.length;
 for (int i = 0; i < length; i++) {
  switch (i % 5) {
  case 0:
   chars[i] = (char) (chars[i] ^ (char) 20);
   break;
  case 1:
   chars[i] = (char) (chars[i] ^ (char) 124);
   break;
  case 2:
   chars[i] = (char) (chars[i] ^ (char) 42);
   break;
  case 3:
   chars[i] = (char) (chars[i] ^ (char) 110);
   break;
  default:
   chars[i] = (char) (chars[i] ^ (char) 92);
   break;
  }
 }
 return new String(chars);
}
}
