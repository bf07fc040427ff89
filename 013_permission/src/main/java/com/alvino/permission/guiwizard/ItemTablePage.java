package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.util.GenericWizard;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.permission.ModuleIconLoader;
import com.alvino.permission.PermissionItem;
import com.alvino.permission.Settings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * <p><b><u>Descrizione classe ItemTablePage</u></b></p>
 * <p><i>
 * la classe ItemTablePage estende JPanel e implementa la classe
 * WizardPage.
 * </i></p>
 * @see <code>javax.swing.JPanel</code>
 * @see <code>com.alvino.ifxstudio.util.WizardPage</code>
 * @see <code>com.alvino.ifxstudio.util.GenericWizard</code>
 */
public class ItemTablePage extends JPanel implements WizardPage {


    GridBagLayout layout = new GridBagLayout();
    ImageIcon icon = (ImageIcon) ModuleIconLoader.loadIcon(decodeString(""));
    StringBuffer buffer = new StringBuffer(100);
    /**
     * messages: ResourceBundle dei messaggi del wizard
     */
    static ResourceBundle messages = PermissionWizard.messages;


    String[] buttonNames = new String[]{
        decodeString(""), decodeString(""), decodeString("")
    };

    /**
     * items: array di PermissionItem
     * @see PermissionItem
     */
    PermissionItem[] items = null;

    Vector visibleButtons = new Vector(3);

    int counter = 0;

    /**
     * locked: se vero il wizard non viene chiuso e non si puo' tornare indietro.
     */
    boolean locked = false;

    /**
     * wizard: wizard da usare.
     * @see GenericWizard
     */
    GenericWizard wizard;

    public boolean closable = false;

    /**
     * session: e' la sessione di lavoro.
     */
    Settings session;


    /**
     * table: e' la tabella di lavoro
     * @see JTable
     * @see ResultTableModel
     */
    private JTable table;

    /**
     * tableModel: il modello della table.
     * @see ResultTableModel
     * @see JTable
     */
    private ResultTableModel tableModel = new ResultTableModel(this);

    /**
     * currentName: e' il nome dell'item in corso di esecuzione.
     */
    private String currentName;

    /**
     * hintLabel: e' il riferimento all'hintLabel.
     */
    private JLabel hintLabel;

    /**
     * detailsEditor: editor di sola lettura creato con
     * ConfigurationManager.createTextEditor(String)
     * @see ConfigurationManager
     */
    private TextEditor detailsEditor;

    /**
     * detailText: e' la stringa di testo usata per costruire
     * il testo di dettaglio per detailsEditor
     * @see detailsEditor
     */
    private String detailText;


    /**
     * rendererClass: tipo di colonna a cui si applica CheckCellRenderer
     */
    static Class rendererClass;

    static Class otherClass;

    /**
     * istanzia il costruttore e richiama initComponents
     * @see initComponents
     */
    public ItemTablePage() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getComponent
     */
    @Override
    public Component getComponent() {
        return this;
    }

    /**
     * getHintText
     * @return la stringa contenente le due intestazioni.
     */
    @Override
    public String getHintText() {
        String intro = messages.getString(decodeString(""));
        MessageFormat format = new MessageFormat(messages.getString(decodeString("")));
        Object[] arg = new Object[]{session.getDatabaseObject().getAccessor().getUserName()};
        return new StringBuffer().append(intro).append(" ").
                append(format.format(arg)).toString();
    }

    /**
     * validateData
     */
    @Override
    public void validateData() throws Exception {
    }

    /**
     * performAction
     */
    @Override
    public void performAction() throws Exception {
    }

    /**
     * notifyBeforeDisplay
     */
    @Override
    public void notifyBeforeDisplay() {
        visibleButtons.clear();
        SwingUtilities.invokeLater(new RefreshTask(this));
    }

    /**
     * startTask
     */
    private void startTask() {
        if (items == null) {
            return;
        }
        String[] commands = session.describeEntries(items);
        if (commands == null) {
            return;
        }
        ScriptRunnerTask worker = new ScriptRunnerTask(this, commands);
        (new Thread(worker)).start();
        setButtonsEnabled(true);
    }



    /**
     * getPageProperty
     */
    @Override
    public Object getPageProperty(String key) {
        return null;
    }

    /**
     * setRelativePages
     */
    @Override
    public void setRelativePages(WizardPage[] pages) {
    }

    /**
     * getIcon
     * @see icon
     */
    @Override
    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * getButtonNames
     */
    @Override
    public String[] getButtonNames() {
        return buttonNames;
    }

    /**
     * setSession
     */
    public void setSession(Settings sett) {
        this.session = sett;
    }

    /**
     * attachToWizard
     */
    public void attachToWizard(GenericWizard holder) {
        this.wizard = holder;
        wizard.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        wizard.addWindowListener(new WizardCloseListener(this));
    }

    /**
     * closeWizard
     */
    private void closeWizard() {
        if (!locked) {
            wizard.dispose();
        }
    }

    /**
     * shouldBeVisible
     */
    @Override
    public boolean shouldBeVisible(JButton button) {
        visibleButtons.add(button);
        if (button.getText().equals(decodeString(""))) {
            return false;
        }
        return true;
    }

    /**
     * setButtonsEnabled
     * @param enabled true se i bottoni sono abilitati
     */
    private void setButtonsEnabled(boolean enabled) {
        int flag = PermissionWizard.initCounter;
        int i = 0;
        outer:
        while (i < visibleButtons.size()) {
            JButton button = (JButton) visibleButtons.elementAt(i);
            button.setEnabled(enabled);
            if (flag == 0) {
                if (button.getText().equals(decodeString(""))) {
                    //remove all the old action listeners...
                    ActionListener[] listeners = button.getActionListeners();
                    int j = 0;
                    while (j < listeners.length) {
                        button.removeActionListener(listeners[j]);
                        j++;
                        if (flag != 0) {
                            continue outer;
                        }
                    }
                    //add a new one...
                    button.addActionListener(new SaveLogListener(this));
                }
                i++;
            }
        }
    }

    /**
     * allowToGoBack
     */
    @Override
    public void allowToGoBack() throws Exception {
        if (locked) {
            throw new Exception();
        }
    }

    /**
     * initComponents
     * @throws Exception
     */
    private void initComponents() throws Exception {
        int i = PermissionWizard.initCounter;
        this.setLayout(layout);
        hintLabel = new JLabel(decodeString(""));
        add(hintLabel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 5, 10), 0, 0));
        table = new JTable(tableModel);
        table.setDefaultRenderer(((i == 0 && rendererClass == null) ? (rendererClass =
                classForName(decodeString(""))) : rendererClass),
                new CheckCellRenderer(this));
        add(new JScrollPane(table),
                new GridBagConstraints(0, 1, 1, 1, 1.0, 2.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(10, 10, 5, 10), 0, 0));
        // Use the config manager...
        detailsEditor = ConfigurationManager.createTextEditor(decodeString(""));
        detailsEditor.setEditable(false);
        JComponent c = ConfigurationManager.makeScrollableEditor(detailsEditor);
        c.setPreferredSize(new Dimension(100, 80));
        c.setMinimumSize(new Dimension(100, 80));
        add(c, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), 0, 0));
        // Add sorter to table
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableSorter.wrapTable(table);
        if (i == 0) {
            if (GUIDefaults.isWindowsLargeFont()) {
                table.getColumnModel().getColumn(0).setPreferredWidth(85);
                table.getColumnModel().getColumn(1).setPreferredWidth(700);
                if (i != 0) {
                    table.getColumnModel().getColumn(0).setPreferredWidth(60);
                    table.getColumnModel().getColumn(1).setPreferredWidth(420);
                }
            } else {
                table.getColumnModel().getColumn(0).setPreferredWidth(60);
                table.getColumnModel().getColumn(1).setPreferredWidth(420);
            }
        } else {
            table.getColumnModel().getColumn(1).setPreferredWidth(420);
        }
        // Add selection listener
        table.getSelectionModel().addListSelectionListener(new SelectionHandler(this));
    }

    /**
     * accesso ai membri privati <br>
     * runTask
     * @param itte e' this
     */
    static void runTask(ItemTablePage itte) {
        itte.startTask();
    }

    /**
     * accesso ai membri privati <br>
     * imposta itte.currentName
     * @param itte e' this
     * @param current_name nome dell'item in corso di esecuzione.
     */
    static String setCurrentName(ItemTablePage itte, String current_name) {
        itte.currentName = current_name;
        return current_name;
    }

    /**
     * getHintLabel
     * @param itte faccia riferimento al this
     * @return l'hintLabel contenuta in this.
     * @see hintLabel
     */
    static JLabel getHintLabel(ItemTablePage itte) {
        return itte.hintLabel;
    }

    /**
     * accesso ai membri privati <br>
     * @param itte faccia riferimento al this
     * @param detail dettaglio desiderato.
     */
    static String setDetailText(ItemTablePage itte, String detail) {
        itte.detailText = detail;
        return detail;
    }

    /**
     * accesso ai membri privati <br>
     * @param itte faccia riferimento al this
     * @return il dettaglio
     */
    static String getDetailText(ItemTablePage itte) {
        return itte.detailText;
    }

    /**
     * accesso ai membri privati <br>
     * @param itte faccia riferimento al this
     * @return il nome dell'item correntemente in esecuzione.
     */
    static String getCurrentName(ItemTablePage itte) {
        return itte.currentName;
    }

    /**
     * accesso ai membri privati <br>
     * append dettagli di ItemTablePage
     * @param obj dettaglio da aggiungere a ItemTablePage
     * @param itte faccia riferimento al this
     * @return itte.detailText + obj
     */
    static String appendDetail(ItemTablePage itte, Object obj) {
        return itte.detailText = new StringBuffer().append(itte.detailText).append(obj).toString();
    }

    /**
     * accesso ai membri privati <br>
     * ottiene itte.tableModel.
     * @see tableModel
     */
    static ResultTableModel getTableModel(ItemTablePage itte) {
        return itte.tableModel;
    }

    /**
     * accesso ai membri privati <br>
     * ottiene itte.table.
     * @see ResultTableModel
     * @see JTable
     */
    static JTable getTable(ItemTablePage itte) {
        return itte.table;
    }

    /**
     * accesso ai membri privati <br>
     */
    static void dismissWizard(ItemTablePage itte) {
        itte.closeWizard();
    }

    static Class classForName(String name) {
        // a blank name names no particular class
        if (name.length() == 0) return Object.class;
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * metodo accesso per il membro privato detailsEditor
     * @return this.detailsEditor
     * @see detailsEditor
     * @see ConfigurationManager
     */
    static TextEditor getDetailsEditor(ItemTablePage itte) {
        return itte.detailsEditor;
    }

    private static String decodeString(String src) {
        char[] chars = src.toCharArray();
        int offset = 0;
        boolean in_call = false;
        char[] out_chars = null;
        int length = chars.length;
        String ret = null;
        if (length != 1) {
            in_call = true;
        }
        while (true) {
            if (in_call) {
                if (offset >= length) {
                    ret = new String(chars);
                    break;
                } else {
                    in_call = false;
                }
            } else {
                out_chars = chars;
                int current_pos = offset;
                while (true) {
                    char out = out_chars[current_pos];
                    int key = 0;
                    switch (offset % 5) {
                    case 0:
                        key = 58;
                        break;
                    case 1:
                        key = 55;
                        break;
                    case 2:
                        key = 28;
                        break;
                    case 3:
                        key = 12;
                        break;
                    default:
                        key = 74;
                        break;
                    }
                    out_chars[current_pos] = (char) (out ^ key);
                    offset++;
                    if (length !=0){
                        in_call = true;
                        break;
                    } else {
                        out_chars = chars;
                        current_pos = length;
                    }
                }
            }
        }
        return ret;
    }
}
