/*
 * A dialog that shows the references of a database object as a tree, under a header with a combo
 * box and above summary, detail and status labels, with Close and Help buttons. The constructor
 * lays out the components through initComponents, centres the dialog and sets its button labels,
 * printing and swallowing any failure. showReferences builds an ObjectTreeBuilder from the
 * object's parse context and accessor, starts a RefreshThread constructed with this dialog, and
 * then shows the dialog. The analysis and thread fields are package-private, so helpers in the
 * package that are given this dialog can reach them.
 */
package com.alvino.refanalyzer;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.sqlparse.ParseContext;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

public class ReferenceTreeDialog extends SSJEDialog {
  /**
   * Replaced by each call to showReferences.
   */
  ObjectTreeBuilder analysis;
  boolean loaded;
  Thread loadThread;
  /**
   * Each call to showReferences starts a new thread and overwrites this reference without stopping
   * the previous one.
   */
  Thread fillThread;

  /**
   * Both progress controllers are built with this dialog when it is constructed, one for the tree
   * and one for the fill.
   */
  ProgressController treeProgress = new TreeProgressController(this);
  ProgressController fillProgress = new FillProgressController(this);

  JPanel mainPanel = new JPanel();
  GridBagLayout mainLayout = new GridBagLayout();
  JPanel headerPanel = new JPanel();
  GridBagLayout headerLayout = new GridBagLayout();
  JPanel treePanel = new JPanel();
  JPanel buttonPanel = new JPanel();
  GridBagLayout buttonLayout = new GridBagLayout();
  JButton closeButton = new JButton();
  JButton helpButton = new JButton();
  JLabel spacerLabel = new JLabel();
  GridBagLayout treeLayout = new GridBagLayout();
  JLabel headerLabel = new JLabel();
  JComboBox objectCombo = new JComboBox();
  JLabel summaryLabel = new JLabel();
  JLabel detailLabel = new JLabel();
  JLabel statusLabel = new JLabel();
  JScrollPane treeScroll = new JScrollPane();
  /**
   * Built with the no-argument constructor, so it shows Swing's sample model until another model
   * is set.
   */
  JTree treeView = new JTree();

  // Construct the dialog with the specified parent Frame
  public ReferenceTreeDialog(Frame frame) {
    super(frame, xorText(""), true);
    // A failure while building the components is printed and swallowed, leaving the dialog partly
    // laid out but still constructed.
    try {
      initComponents();
      setLocationRelativeTo(null);
      setOKButtons(new String[] {xorText("")});
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  // Default constructor calls the other constructor
  public ReferenceTreeDialog() {
    // Passes a null Frame owner through to the other constructor.
    this(null);
  }

  // Initialize the components of the dialog
  void initComponents() throws Exception {
    // Copied once, for the toggle check at the end of this method.
    int lastStatus = ReferenceAnalyzerDocument.lastStatus;
    // Initialize all the components
    mainPanel.setLayout(mainLayout);
    mainPanel.setMinimumSize(new Dimension(450, 450));
    mainPanel.setPreferredSize(new Dimension(450, 450));

    // A taller header than in ReferenceDetailDialog, leaving room for the combo box next to the
    // header label.
    headerPanel.setMinimumSize(new Dimension(8, 40));
    headerPanel.setPreferredSize(new Dimension(8, 40));
    headerPanel.setLayout(headerLayout);
    treePanel.setLayout(treeLayout);
    buttonPanel.setLayout(buttonLayout);
    buttonPanel.setMinimumSize(new Dimension(0, 35));
    buttonPanel.setPreferredSize(new Dimension(0, 35));
    closeButton.setPreferredSize(new Dimension(70, 24));
    closeButton.setText(xorText(""));
    helpButton.setPreferredSize(new Dimension(70, 24));
    helpButton.setText(xorText(""));
    spacerLabel.setText(" ");

    headerLabel.setText(xorText(""));
    summaryLabel.setText(xorText(""));
    detailLabel.setText(xorText(""));
    statusLabel.setFont(new java.awt.Font(xorText(""), 0, 11));
    statusLabel.setText(xorText(""));
    // The combo keeps at least 200 by 22 pixels, and its weightx of 1.0 in the header gives it all
    // extra width.
    objectCombo.setMinimumSize(new Dimension(200, 22));
    objectCombo.setPreferredSize(new Dimension(200, 22));
    // Add all the objects
    getContentPane().add(mainPanel);
    // The main panel has three rows: header at row 0, the tree area at row 1 with weighty 1.0 so
    // it takes all extra height, and buttons at row 2.
    mainPanel.add(headerPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 8), 0, 0));
    headerPanel.add(headerLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 8, 0, 8), 0, 0));
    headerPanel.add(objectCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 8), 0, 0));

    mainPanel.add(treePanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 8, 4, 8), 0, 0));
    // The summary and detail labels span two columns; the status label and the tree sit in column
    // 0 only, and the tree at row 3 with weighty 1.0 takes the remaining height.
    treePanel.add(summaryLabel
        , new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 8), 0, 0));
    treePanel.add(detailLabel
        , new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 4), 0, 0));
    treePanel.add(statusLabel
        , new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 4), 0, 0));
    treePanel.add(treeScroll, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // The tree becomes the scroll pane's viewport view, so it scrolls when it outgrows the panel.
    treeScroll.getViewport().add(treeView, null);

    mainPanel.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 8, 4, 8), 0, 0));
    buttonPanel.add(closeButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0));
    buttonPanel.add(helpButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // The spacer in column 0 takes all extra width, pushing Close in column 1 and Help in column 2
    // to the right edge.
    buttonPanel.add(spacerLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    // On the non-zero path, building a dialog flips the shared toggle that
    // ReferenceDetailDialog.initComponents reads before it increments the counter; building two
    // dialogs this way restores its earlier value.
    if (lastStatus != 0) {
      RefAnalyzerSettings.toggleState = !RefAnalyzerSettings.toggleState;
    }
  }

  /**
   * The builder is created and the refresh thread started before setVisible, so loading runs while
   * the dialog is being shown.
   */
  public void showReferences(DatabaseObject dbObject) {
    ParseContext parseEntry = ReferenceSqlUtil.toParseEntry(dbObject);
    analysis = new ObjectTreeBuilder(parseEntry, dbObject.getAccessor());
    // Facilitate loading
    fillThread = new RefreshThread(this);
    fillThread.start();
    setVisible(true);
  }

  // Decode a string with a five-step XOR key
  private static String xorText(String source) {
    char[] chars = source.toCharArray();
    int length = chars.length;
    int index = 0;
    while (index < length) {
      int mask;
      // The mask is chosen by the position modulo 5, so index 5 uses the same mask as index 0;
      // each char is XORed in place, the length is unchanged, and applying the method twice
      // returns the input.
      switch (index % 5) {
        case 0: mask = 63; break;
        case 1: mask = 116; break;
        case 2: mask = 115; break;
        case 3: mask = 108; break;
        default: mask = 68; break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    return new String(chars);
  }

}
