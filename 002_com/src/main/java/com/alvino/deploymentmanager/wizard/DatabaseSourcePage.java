/*
 * Swing wizard page where the user picks where a deployment goes: a script file path, typed or
 * browsed for, or a login profile plus one of that server's databases, which are fetched on
 * connect. Listener objects created in buildLayout with this page handle button and combo events.
 * getTarget turns the current selection into a DeploymentTarget and keeps it in cachedTarget until
 * a handler clears it. mode picks between a free choice and a fixed server and database set up by
 * reset and notifyBeforeDisplay. setHost must come before notifyBeforeDisplay, performAction or a
 * successful connect, because each of them dereferences host.
 */
package com.alvino.deploymentmanager.wizard;

import com.alvino.common.Folders;
import com.alvino.deploymentmanager.DeploymentTarget;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * <p>
 * Wizard page for choosing the deployment target: either a script file
 * or a database reached through a login profile.
 * </p>
 */
public class DatabaseSourcePage extends JPanel implements WizardPage {

	/**
	 * MODE_NEW keeps the file-or-database choice; MODE_FIXED hides the file controls and pins the
	 * server and database combos to single entries in reset.
	 */
	public final static int MODE_NEW = 1;
	public final static int MODE_FIXED = 2;
	
	/**
	 * The no-argument constructor leaves this at 0, which matches neither constant, so each mode
	 * check takes its non-matching branch.
	 */
	int mode;
	 
	ButtonGroup sourceGroup = new ButtonGroup();
	
	GridBagLayout layout = new GridBagLayout();
    JRadioButton newSourceButton = new JRadioButton();
    JRadioButton existingSourceButton = new JRadioButton();
    JLabel newSourceLabel = new JLabel();
    JTextField fileField = new JTextField();
    JButton browseButton = new JButton();
    JLabel serverLabel = new JLabel();
    JComboBox serverCombo = new JComboBox();
    JButton connectButton = new JButton();
    /**
     * The last result of getTarget. notifyBeforeDisplay, updateEnabledState, onConnect and
     * onTargetEdited set it to null so that the next getTarget call builds a fresh target.
     */
    DeploymentTarget cachedTarget = null;
    /**
     * Placeholder entries kept at index 0 of the server and database combos; validateData rejects
     * either one if it is still selected.
     */
    String noServerItem = stc("");
    String noDatabaseItem = stc("");
    /**
     * Only entries in the MODE_FIXED combos; onConnect returns early when the fixed server name is
     * selected, so no connection is attempted.
     */
    String fixedServerName = stc("");
    String fixedDatabaseName = stc("");
    JLabel databaseLabel = new JLabel();
    ButtonGroup actionGroup = new ButtonGroup();
    JComboBox databaseCombo = new JComboBox();
    /**
     * onConnect skips reconnecting when the selected profile name equals this value.
     */
    String lastConnectedServer = null;
    DeployWizard host = null;
    JRadioButton autoSourceButton = new JRadioButton();
    JRadioButton manualSourceButton = new JRadioButton();
    /**
     * Stored by setTarget; getTarget returns it in database mode whenever it is accessor based,
     * whatever the combos then show.
     */
    DeploymentTarget initialTarget; 
    /**
     * Set only through setReadOnly; in MODE_FIXED it picks the hint text and the help topic.
     */
    boolean readOnly = false;
    
    public DatabaseSourcePage(int mode){
      
      this.mode = mode;
      
      // Exceptions from building the layout are printed rather than thrown, so construction always
      // returns, even if the page is only partly built.
      try {
        buildLayout();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    
    public DatabaseSourcePage() {
        try {
          buildLayout();
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
    }

    public Component getComponent(){
      return this;
    }

    public void setHost(DeployWizard host){
      this.host = host;
    }

    /**
     * Picks one of three hint texts: one for MODE_NEW, and otherwise one for read-only and one for
     * editable pages.
     */
    public String getHintText(){
      if(mode == MODE_NEW){
        return stc("");
      }else{
          if(readOnly){
          return stc("");
        }
        else{
          return stc("");
        }
      } 
    }

    public void validateData() throws Exception{
      // A file path is required only in MODE_NEW. In database mode both combos must hold a real
      // entry. For example, right after onConnect the database combo still shows its inserted
      // placeholder, so this method focuses databaseCombo and throws.
      if(newSourceButton.isSelected() && fileField.getText().length() == 0 && (mode == MODE_NEW)){
        fileField.requestFocus();
        throw new Exception(stc(""));
      }
        else if(existingSourceButton.isSelected()){
            String server = (String)serverCombo.getSelectedItem();

            if(server == null || noServerItem.equals(server)){
              serverCombo.requestFocus();
              throw new Exception(stc(""));
            }

            String db = (String)databaseCombo.getSelectedItem();

            if(db == null || noDatabaseItem.equals(db)){
              databaseCombo.requestFocus();
              throw new Exception(stc(""));
            }
        }
    }

    public void performAction() throws Exception{
      // Tells the host about the page before anything else; throws NullPointerException if setHost
      // was never called.
      host.onPageChanged(this);
      if(newSourceButton.isSelected()){
      }
    }

    public Object getPageProperty(String name){
      return null;
    }

    public void notifyBeforeDisplay(){
      cachedTarget = null;
     // In fixed mode the source radios and file controls are hidden. Otherwise the auto and manual
     // action radios are hidden instead.
     if(mode == MODE_FIXED){
       existingSourceButton.setVisible(false);
       newSourceButton.setVisible(false);
       fileField.setVisible(false);
       browseButton.setVisible(false);
       newSourceLabel.setVisible(false);
       if(readOnly){
         StudioApplication.assignHelpTopicID(host.helpComponent, stc(""));
       }
       else{
         StudioApplication.assignHelpTopicID(host.helpComponent, stc(""));
       }
     }else{
       StudioApplication.assignHelpTopicID(host.helpComponent, stc(""));
        manualSourceButton.setVisible(false);
        autoSourceButton.setVisible(false);
     }

    }

    public void setFilePath(String path){
      fileField.setText(path);
    }

    public void setTarget(DeploymentTarget target){
     // The order matters. Selecting the server and calling onConnect fills databaseCombo, so the
     // database name can then be selected from it. initialTarget is stored last because onConnect
     // clears cachedTarget.
     serverCombo.setSelectedItem(target.getServerName2());
     onConnect(null);
     databaseCombo.setSelectedItem(target.getDatabaseName());
     initialTarget = target;
    }

    public void reset(){
       // Fixed mode replaces both combo models with the single fixed names and disables the
       // controls that would change them. Other modes go back to file mode and refresh the enabled
       // states.
       if(mode == MODE_FIXED){
         serverCombo.removeAllItems();
         databaseCombo.removeAllItems();
         serverCombo.addItem(fixedServerName);
         databaseCombo.addItem(fixedDatabaseName);
         autoSourceButton.setEnabled(false);
         existingSourceButton.setEnabled(false);
         connectButton.setEnabled(false);
       }else{
         newSourceButton.setSelected(true);
         onSourceChanged(null);
       }
    }

    public void setRelativePages(WizardPage[] pages){

    }
    public ImageIcon getIcon(){
      return null;
    }
    public String[] getButtonNames(){ return null;}
    public boolean shouldBeVisible(JButton b){ return true;}

    public void allowToGoBack() throws Exception{

    }

    public void setReadOnly(){
      this.readOnly = true;
    }


    private void buildLayout() throws Exception {
        // Sizes scale with the font factor. With large Windows fonts the field height comes from
        // GUIDefaults and the factor shrinks by 0.7: a factor of 1.5 becomes 1.05, so the combos
        // get (int)(250*1.05) = 262 px.
        int height = 21;
        float factor = GUIDefaults.getFontScaleFactor();
        if(GUIDefaults.isWindowsLargeFont()){
			      height = GUIDefaults.getFieldHeight();
            factor = (float)(factor * 0.7);
        }
        serverCombo.setMinimumSize(new Dimension((int)(250*factor), height));
        serverCombo.setPreferredSize(new Dimension((int)(250*factor), height));
        newSourceButton.setText(stc(""));
        newSourceButton.addActionListener(new SourceChangeListener(this));
        this.setLayout(layout);
        // Database mode starts selected, which matches the file field and browse button starting
        // disabled below.
        existingSourceButton.setSelected(true);
        existingSourceButton.setText(stc(""));
        existingSourceButton.addActionListener(new SourceEnabledStateListener(this));

        newSourceLabel.setText(stc(""));


        browseButton.setEnabled(false);
        browseButton.setMinimumSize(new Dimension(73, 25));
        browseButton.setText(stc(""));
        
        fileField.setMinimumSize(new Dimension((int)(600*factor), height));
        // The preferred width grows only when factor exceeds 1: a factor of 1.05 gives 600*1.26 =
        // 756 px, and any factor up to 1 keeps 600 px.
        fileField.setPreferredSize(new Dimension((int)(600*(factor>1? factor*1.2 : 1)), height));
        
        databaseCombo.setMinimumSize(new Dimension((int)(250*factor), height));
        databaseCombo.setPreferredSize(new Dimension((int)(250*factor), height));

        connectButton.setMinimumSize(new Dimension((int)(73*factor), height+4));
        connectButton.setPreferredSize(new Dimension((int)(73*factor), height+4));

        actionGroup.add(autoSourceButton);
        actionGroup.add(manualSourceButton);

        browseButton.addActionListener(new SourceBrowseListener(this));

        serverLabel.setText(stc(""));
        connectButton.setText(stc(""));
        connectButton.addActionListener(new SourceProfilePickerListener(this));

        fileField.setEnabled(false);
        serverCombo.addActionListener(new SourceServerConnectListener(this));

        databaseLabel.setText(stc(""));
        databaseCombo.addActionListener(new SourceTargetEditListener(this));

        autoSourceButton.setSelected(true);
        autoSourceButton.setText(stc(""));
        manualSourceButton.setText(stc(""));

        JPanel fileFieldPnl = new JPanel();
        fileFieldPnl.setLayout(new java.awt.FlowLayout());
        fileFieldPnl.add(fileField);
        fileFieldPnl.add(browseButton);
        // Grid rows: 0 file radio, 1 label and file panel, 2 database radio, 3 server and connect,
        // 4 database, 5 and 6 action radios. The weighty of 1 on the last radio takes the spare
        // vertical space, and the connect button's weightx takes the spare width.
        this.add(newSourceButton,          new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
      ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        this.add(existingSourceButton,     new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
      ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        this.add(newSourceLabel,           new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 30, 0, 0), 0, 0));
        this.add(fileFieldPnl,             new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0
              ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));


        this.add(serverLabel,         new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 30, 0, 5), 0, 0));
        this.add(serverCombo,         new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
              ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

        this.add(connectButton,         new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0
              ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 10), 0, 0));

        this.add(databaseLabel,         new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
              ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 30, 0, 5), 0, 0));

        this.add(databaseCombo,         new GridBagConstraints(1, 4, 1, 1, 0.0, .01
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        this.add(autoSourceButton,         new GridBagConstraints(1, 5, 1, 1, 0.0, 0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        this.add(manualSourceButton,         new GridBagConstraints(1, 6, 1, 1, 0.0, 1
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Makes the file and database radios mutually exclusive; actionGroup does the same for the
        // auto and manual radios.
        sourceGroup.add(existingSourceButton);
        sourceGroup.add(newSourceButton);
        
        loadProfileList();
    }

     /**
      * Get the user selected database to deploy to. Note that a DeploymentTarget
      * does not necessarily imply an accessor based deployment
      * @return the selected deployment target
      */
    public DeploymentTarget getTarget(){

      // In file mode the cached target is kept unless the path text differs ignoring case, so
      // "C:\A.sql" and "c:\a.sql" return the same instance.
      if(newSourceButton.isSelected()){
       if(cachedTarget == null){
         cachedTarget = new DeploymentTarget(fileField.getText());
       }else{
         if(!cachedTarget.getScriptPath().equalsIgnoreCase(fileField.getText())){
           cachedTarget = new DeploymentTarget(fileField.getText());
         }
       }
      }
      else if(initialTarget != null && initialTarget.isAccessorBased()){
        cachedTarget = initialTarget;
      }
      else if(cachedTarget == null){
        cachedTarget = new DeploymentTarget((String)serverCombo.getSelectedItem(),
                                            (String)databaseCombo.getSelectedItem());
      }
      else{
       // Targets are compared by toString, and the cache is replaced only when the text differs,
       // so callers get the same instance while the selection is unchanged.
       DeploymentTarget target = new DeploymentTarget((String)serverCombo.getSelectedItem(),
                                            (String)databaseCombo.getSelectedItem());
        if(!target.toString().equals(cachedTarget.toString())){
          cachedTarget = target;
        }
      }
      return this.cachedTarget;
    }

     void loadProfileList()
    {
        // A null profile array leaves the current model untouched. An empty one yields a model
        // holding only the placeholder.
        LoginProfile[] profileList = ProfileManager.getAllProfiles();
        if (profileList == null) return;

        // One slot more than the profile count for the placeholder: two profiles give a
        // three-entry array, with the names at indexes 1 and 2.
        String[] profiles = new String[profileList.length + 1];

        // Profile names follow the placeholder entry at index 0
        for (int i = 0; i < profileList.length; i++)
        {
          profiles[i + 1] = profileList[i].getProfileName();
        }

        profiles[0] = noServerItem;
        // DefaultComboBoxModel selects its first item, so each reload resets the server selection
        // to the placeholder.
        serverCombo.setModel(new DefaultComboBoxModel(profiles));
    }

    /**
     * Opens the profile picker and reloads the profile list afterwards.
     */
    void onProfilePicker(ActionEvent e)
    {
        ConnectionManager.invokeProfilePicker(null, null, 0, 0, stc(""));
        // Reloads after the picker closes so that profiles added or renamed there appear; the
        // server selection returns to the placeholder.
        loadProfileList();
    }

    void onBrowse(ActionEvent e)
    {
      browseFile();
    }

    void onSourceChanged(ActionEvent e)
    {
        updateEnabledState(e);
    }

     void updateEnabledState(ActionEvent e)
     {
         // Each control follows the radio of its own group, and clearing the cache makes getTarget
         // rebuild for the newly selected source.
         fileField.setEnabled(newSourceButton.isSelected());
         browseButton.setEnabled(newSourceButton.isSelected());
         serverCombo.setEnabled(existingSourceButton.isSelected());
         connectButton.setEnabled(existingSourceButton.isSelected());
         databaseCombo.setEnabled(existingSourceButton.isSelected());
         cachedTarget = null;
     }

    void onConnect(ActionEvent e)
    {
         String name = (String)serverCombo.getSelectedItem();
         // The finally block fires a document change on every path, including each early return
         // and the error dialog path.
         try{
              cachedTarget = null;
              if(name == null) return;
              if(name.equals(fixedServerName)) return;

              if(noServerItem.equals(name))
              {
                // Choosing the placeholder server empties the database list.
                databaseCombo.setModel(new DefaultComboBoxModel(new Object[0]));
                return;
              }


              if(name.equals(lastConnectedServer)) return;
              try
              {
                // A null session leaves the database list as it was.
                DatabaseSession newSession = ConnectionManager.connect(name, null, 1);
                if (newSession == null)
                {
                  return;
                }else{
                  DatabaseAccessor accessor = newSession.createAccessor();
                  String [] dbs = accessor.getDatabases();
                  databaseCombo.setModel(new DefaultComboBoxModel(dbs));
                  // The placeholder is inserted at the front and selected, so validateData fails
                  // until the user picks an actual database.
                  databaseCombo.insertItemAt(noDatabaseItem, 0);
                  databaseCombo.setSelectedItem(noDatabaseItem);
                  // The host receives the accessor of each new successful connection.
                  host.openForAccessor(accessor);
                }
              }
              catch (Exception ex)
              {
                // Connection and listing errors are shown in a dialog rather than thrown, and the
                // database list keeps its previous contents.
                JOptionPane.showMessageDialog(this, ex.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
                return;
              }
           }finally{
              host.fireDocumentChange();
            }
    }


    void browseFile() {
        // Starts in the studio scripts data folder and offers two extension filters, with the
        // first as the default. Cancelling leaves the path field unchanged.
        JFileChooser fileChooser = new JFileChooser(Folders.get(Folders.STUDIO_DATA_SCRIPTS));
        fileChooser.setDialogTitle(stc(""));
        ExtensionFileFilter filter = new ExtensionFileFilter(stc(""),
                                                             stc(""));
        ExtensionFileFilter filter2 = new ExtensionFileFilter(stc(""),
                                         stc(""));

        fileChooser.addChoosableFileFilter(filter);
        fileChooser.addChoosableFileFilter(filter2);
        fileChooser.setFileFilter(filter);

        int result = fileChooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
          File file = fileChooser.getSelectedFile();
          fileField.setText(file.getAbsolutePath());
        }
      }

    void onTargetEdited(ActionEvent e)
    {
      // Any database selection change drops the cache so getTarget rebuilds from the combos.
      cachedTarget = null;
    }

    public boolean isManualSourceSelected(){
      return manualSourceButton.isSelected();
    }

    private static String stc(String string){
     // Each character is XORed with one of five key characters chosen by its index mod 5; index 7,
     // for example, uses the third key. dummyFlag alternates between a bounds check and one XOR
     // step, so each character is changed exactly once; for a single character the flag starts
     // false so that character is still handled. Applying it twice gives back the input.
     char[] buffer = string.toCharArray();
     int len = buffer.length;
     boolean dummyFlag = len != 1;
     int i = 0;
     do {
        if (dummyFlag){
             if (i >= len) return new String(buffer);
             dummyFlag = false;
             continue;
        }

        char c = buffer[i];
       
        char k;
        switch(i % 5){
          case 0: k = '+';
           break;
          case 1: k = 'O';
           break;
          case 2: k = '\t';
           break;
          case 3: k = '}';
           break;
          default: k = '<';
        }
         buffer[i] = (char)(c ^ k);
       i++;
      dummyFlag = true;
    } while (true);
    }
}
