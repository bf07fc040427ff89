/*
 * A dialog that shows the references of one database object in an embedded ReferenceAnalyzerPanel,
 * with an OK button and a help button. Both constructors run setupDialog, which builds the layout
 * through initComponents, registers a shared GeometryParameter with ConfigurationManager when the
 * static flag says it has not been added, and chooses between the stored bounds and a default
 * size; only then do they give the panel the current workspace. showObjectDetail fills the header
 * label, starts the search on the panel with a progress controller tied to this dialog, and then
 * shows the dialog. While a search has results, the OK button cancels it and relabels itself, and
 * a later press disposes the dialog; window events write the dialog bounds back into the shared
 * parameter.
 */
package com.alvino.refanalyzer;

import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.GeometryParameter;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioObjectFactory;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.sqlparse.ParseContext;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ReferenceDetailDialog extends SSJEDialog {
  ObjectTreeBuilder analysis;
  /**
   * Static, so it is shared by every instance: the geometry parameter is registered with
   * ConfigurationManager only by a setupDialog call that finds it false.
   */
  static boolean parameterAdded;

  /**
   * One parameter for all instances, so bounds written by processWindowEvent in one dialog are
   * what setupDialog reads for the next.
   */
  static GeometryParameter geometryParameter =
      new GeometryParameter(null, xorText(""), xorText(""), null);
  // Keep track of whether we have results to prevent disposal
  boolean hasResults;
  // Flag when cancelled
  boolean cancelled;

  ProgressController progress = new PanelCancelController(this);

  JPanel mainPanel = new JPanel();
  GridBagLayout mainLayout = new GridBagLayout();
  JPanel headerPanel = new JPanel();
  GridBagLayout headerLayout = new GridBagLayout();
  JPanel contentPanel = new JPanel();
  JPanel buttonPanel = new JPanel();
  GridBagLayout buttonLayout = new GridBagLayout();
  JButton okButton = new JButton();
  JButton helpButton = new JButton();
  JLabel spacerLabel = new JLabel();
  GridBagLayout contentLayout = new GridBagLayout();
  JLabel headerLabel = new JLabel();
  /**
   * Created with a null argument; the constructors supply the workspace through setWorkspace only
   * after setupDialog has added the panel to the layout.
   */
  ReferenceAnalyzerPanel referencePanel = new ReferenceAnalyzerPanel(null);
  JLabel objectLabel = new JLabel();
  /**
   * Its text is replaced only through setMessage or updateMessage, and only when they are given a
   * String.
   */
  JLabel messageLabel = new JLabel();

  // Construct the dialog with the specified parent Frame
  public ReferenceDetailDialog(Frame frame) {
    super(frame, xorText(""), true);
    setupDialog();
    referencePanel.setWorkspace(StudioApplication.getCurrentWorkspace());
  }

  /**
   * Same steps as the Frame constructor, for a dialog owned by another dialog.
   */
  public ReferenceDetailDialog(Dialog dialog) {
      super(dialog, xorText(""), true);
      setupDialog();
      referencePanel.setWorkspace(StudioApplication.getCurrentWorkspace());
   }

  // Get the common initialization done for all constructors
  private void setupDialog() {
    // Copied once, so every branch below sees the same value even though initComponents may
    // increment the shared counter during this call.
    int lastStatus = ReferenceAnalyzerDocument.lastStatus;
    try {
      initComponents();
      setOKButtons(new String[] {xorText("")});
      referencePanel.setNavigationVisible(false);
      referencePanel.setMessage(xorText(""));
      // On the zero path the parameter is registered and reread only the first time; afterwards
      // added is overwritten by isUseable, so from here on it means that a stored value can be
      // used, not that it was registered.
      boolean added = ReferenceDetailDialog.parameterAdded;
      if (lastStatus == 0) {
      if (!added) {
        ConfigurationManager.addParameter(geometryParameter);
        geometryParameter.reread();
        ReferenceDetailDialog.parameterAdded = true;
      }
      added = geometryParameter.isUseable();
    }
      // Stored bounds are used only when they are at least 525 pixels high
      if (lastStatus != 0 || (added && geometryParameter.getSize().getHeight() >= 525.0)) {
        setBounds(geometryParameter.getBounds());
        pack();
        if (lastStatus != 0) {
        setSize(600, 550);
        }
      }
      else {
        // Default size, used when no usable stored geometry is available on the zero path.
        setSize(600, 550);
      }
      // Runs after the size has been set, so the panel works with the dialog's final dimensions.
      referencePanel.adjustDivider();
      // A null argument centres the dialog on the screen.
      setLocationRelativeTo(null);
      enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  // Initialize the components of the dialog
  void initComponents() throws Exception {
    int lastStatus = ReferenceAnalyzerDocument.lastStatus;
    // Initialize all the components
    mainPanel.setLayout(mainLayout);
    mainPanel.setMinimumSize(new Dimension(450, 350));
    mainPanel.setPreferredSize(new Dimension(450, 350));

    headerPanel.setMinimumSize(new Dimension(8, 20));
    headerPanel.setPreferredSize(new Dimension(8, 20));
    headerPanel.setLayout(headerLayout);
    contentPanel.setLayout(contentLayout);
    buttonPanel.setLayout(buttonLayout);
    buttonPanel.setMinimumSize(new Dimension(0, 35));
    buttonPanel.setPreferredSize(new Dimension(0, 35));
    okButton.setMaximumSize(new Dimension(80, 27));
    okButton.setMinimumSize(new Dimension(80, 27));
    okButton.setPreferredSize(new Dimension(80, 24));
    okButton.setToolTipText("");
    okButton.setMargin(new Insets(2, 2, 2, 2));
    okButton.setText(xorText(""));
    okButton.addActionListener(new PanelActionListener(this));
    helpButton.setPreferredSize(new Dimension(80, 24));
    helpButton.setMargin(new Insets(2, 2, 2, 2));
    helpButton.setText(xorText(""));
    spacerLabel.setText(" ");

    headerLabel.setText(xorText(""));
    objectLabel.setText(xorText(""));
    messageLabel.setFont(new java.awt.Font(xorText(""), 0, 11));
    messageLabel.setText(xorText(""));
    // Add all the objects
    getContentPane().add(mainPanel);
    // The main panel has three rows: header at row 0, content at row 1 with weighty 1.0 so it
    // takes all extra height, and buttons at row 2 with a fixed height.
    mainPanel.add(headerPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 8), 0, 0));
    headerPanel.add(headerLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 2, 0, 2), 0, 0));
    headerPanel.add(objectLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 2), 0, 0));

    mainPanel.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 8, 4, 8), 0, 0));
    buttonPanel.add(okButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0));
    buttonPanel.add(helpButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // The spacer in column 0 takes all extra width with weightx 1.0, pushing OK in column 2 and
    // Help in column 3 to the right edge; column 1 stays empty.
    buttonPanel.add(spacerLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    mainPanel.add(contentPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 8, 4, 8), 0, 0));
    contentPanel.add(referencePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // The message label sits under the analyzer panel and keeps its own height, while the panel
    // above absorbs any resizing.
    contentPanel.add(messageLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));

    StudioApplication.assignHelpTopicID(helpButton, xorText(""));
    helpButton.addActionListener(StudioApplication.createHelpEventListener());
    // When the toggle is set, the shared counter goes up by one, for example from 0 to 1, so later
    // reads in showObjectDetail, handleAction and ReferenceSqlUtil take their non-zero branches.
    if (RefAnalyzerSettings.toggleState) {
      lastStatus++;
      ReferenceAnalyzerDocument.lastStatus = lastStatus;
    }
  }

  /**
   * Passes no table name and an fkType of -1; because -1 is not zero, the zero path still calls
   * setFkType(-1).
   */
  public void showObject(DatabaseObject dbObject) {
    showObjectDetail(dbObject, null, -1);
  }

  public void showObjectDetail(DatabaseObject dbObject, String tabName, int fkType) {
    int lastStatus = ReferenceAnalyzerDocument.lastStatus;
    ParseContext dbRef = ReferenceSqlUtil.toParseEntry(dbObject);
    if (tabName != null) {
      dbRef.setTableName(tabName);
    }
    int type = fkType;
    // On the zero path, type is replaced by the object's own type, so from then on fkType only
    // feeds setFkType and the label choice depends on the object.
    if (lastStatus == 0) {
    if (fkType != 0) {
      dbRef.setFkType(fkType);
    }
    cancelled = false;
    type = dbObject.getType();
    }
    boolean labelDone = false;
    // For type 1 with a non-empty tabName, the label joins the table name with the specification
    // and drops the icon; on the zero path labelDone then keeps the default label below from
    // overwriting it. An empty tabName falls through to the default.
    if (type == 1) {
      if (lastStatus != 0 || tabName != null) {
        if (tabName.length() > 0) {
          objectLabel.setText(xorText("") + tabName + xorText("") + dbObject.getSpecification());
          objectLabel.setToolTipText(objectLabel.getText());
          objectLabel.setIcon(null);
          labelDone = lastStatus == 0;
        }
      }
    }
    if (!labelDone) {
    objectLabel.setText(dbObject.getSpecification() + "");
    objectLabel.setToolTipText(dbObject.getSpecification());
    objectLabel.setIcon(StudioObjectFactory.getExtendedIcon(dbObject));
    }
    // hasResults is set only when startSearch returns without throwing; an exception is printed
    // and the dialog is still shown. The search is started before setVisible.
    try {
      referencePanel.startSearch(dbRef, dbObject.getAccessor(), new PanelProgressStatusController(this));
      hasResults = true;
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    setVisible(true);
  }

  private void setMessage(Object context) {
    // Non-String contexts, null included, are ignored and leave the previous message in place.
    if (context instanceof String) {
      messageLabel.setText( (String) context);
    }
  }

  /**
   * On the zero path with results, the first press cancels the search, clears hasResults and
   * returns without closing, so the next press reaches dispose; on any other path each press
   * disposes.
   */
  void handleAction(ActionEvent event) {
    int lastStatus = ReferenceAnalyzerDocument.lastStatus;
    if (lastStatus == 0) {
    if (hasResults) {
      cancelled = true;
      referencePanel.cancelSearch();
      hasResults = false;
      okButton.setText(xorText(""));
      return;
    }
    }
    dispose();
  }

  protected void processWindowEvent(WindowEvent event) {
    super.processWindowEvent(event);
    // The current bounds are stored in the shared parameter only when the event ID matches a
    // component move or resize; every other ID is passed to the superclass and otherwise ignored.
    switch (event.getID()) {
      case ComponentEvent.COMPONENT_MOVED:
      case ComponentEvent.COMPONENT_RESIZED:
        geometryParameter.setValue(getBounds());
        break;
    }
  }

  /**
   * Static entry point that lets other classes in the package reach the private setMessage of a
   * given dialog.
   */
  static void updateMessage(ReferenceDetailDialog _this, Object context) {
    _this.setMessage(context);
  }

  // Decode a string with a five-step XOR key
  private static String xorText(String source) {
    char[] chars = source.toCharArray();
    int length = chars.length;
    int index = 0;
    while (index < length) {
      int mask;
      // The mask is chosen by the position modulo 5, so for example index 7 uses the same mask as
      // index 2; each char is XORed in place, so the result has the input's length and applying
      // the method twice returns the input.
      switch (index % 5) {
        case 0: mask = 15; break;
        case 1: mask = 77; break;
        case 2: mask = 36; break;
        case 3: mask = 120; break;
        default: mask = 119; break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    return new String(chars);
  }

}
