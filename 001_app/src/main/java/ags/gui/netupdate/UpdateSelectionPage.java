/*
 * Shows update candidates from the context in a checkable list, with check-all and uncheck-all
 * buttons above a read-only detail pane. Items arrive through setItems, which notifyBeforeDisplay
 * calls. The selection, key, mouse and button handlers are all built with a reference to this
 * page. Online items are enabled on arrival and skipped by the bulk buttons. performAction refuses
 * to proceed unless at least one item is enabled.
 */
package ags.gui.netupdate;

import app.config.features.ExplorerNode;

import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleConstants;

import org.apache.log4j.Category;

/**
 * Presents the update candidates in a checkable list.
 */
public class UpdateSelectionPage extends AbstractUpdatePage 
{
  protected static final String ENCODED_NAME = "";

  private static final String ENCODED_TAG = "";

  private JTextPane detailPane;

  private JList list;

  private final String title = decode3(ENCODED_TAG);

  public void allowToGoBack() throws Exception 
  {
    super.allowToGoBack();
  }

  public String getHintText() 
  {
    return decode3("");
  }

  public ImageIcon getIcon() 
  {
    return null;
  }

  public Object getPageProperty(String name) 
  {
    return null;
  }

  public void notifyBeforeDisplay() 
  {
    // The shared flag is read first; if it is set or there are no candidates, an error dialog is
    // shown asynchronously instead of filling the list.
    boolean inverted = invertFlag;
    ((Category)SSLogger
        .getLogger(this))
        .debug(new StringBuffer().append(decode3("")).append(
            getContext().getCandidates()).toString());
    if (!inverted && getContext().getCandidates() != null)
    {
      setItems(getContext().getCandidates());
      return;
    }
    NarrowOptionPane.showErrorDialogAsync(this, decode3(""));
  }

  public void performAction() throws Exception 
  {
    boolean anyEnabled = false;
    // Stops at the first enabled item, so for items [disabled, enabled] the loop ends at index 1
    // with anyEnabled true; an empty list or one with nothing enabled throws.
    for (int i = 0; i < list.getModel().getSize(); i++) 
    {
      if (((UpdateItem)list.getModel().getElementAt(i)).isEnabled()) 
      {
        anyEnabled = true;
        break;
      }
    }
    if (anyEnabled) 
    {
      ((Category)SSLogger.getLogger(this))
          .debug(decode3(""));
    }
    else 
    {
      throw new Exception(decode3(""));
    }
  }

  public void setRelativePages(WizardPage[] pages) 
  {
  }

  public void validateData() throws Exception 
  {
  }

  public UpdateSelectionPage() 
  {
    boolean inverted = invertFlag;

    GridBagConstraints gbc;
    GridBagLayout gbl = new GridBagLayout();
    // Three rows: the list in row 0, the button panel in row 1 with a 7-pixel minimum height, and
    // the detail pane in row 2.
    gbl.rowHeights = new int[] {0, 7, 0};
    setLayout(gbl);

    JScrollPane scrollPane = new JScrollPane();
    gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weighty = 1;
    gbc.weightx = 1;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = new Insets(0, 10, 0, 10);
    add(scrollPane, gbc);

    list = new JList();
    list.setModel(new DefaultListModel());
    list.addListSelectionListener(new SelectionHandler(this));
    list.setCellRenderer(new UpdateListRenderer(this));
    scrollPane.setViewportView(list);

    JScrollPane detailScrollPane = new JScrollPane();
    gbc = new GridBagConstraints();
    // These constraints belong to the detail scroll pane in row 2, where ipady adds 100 pixels to
    // its minimum height; they are applied only when it is added after the button panel.
    gbc.ipady = 100;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(5, 10, 0, 10);
    gbc.weighty = 1;
    gbc.weightx = 1;
    gbc.gridy = 2;
    gbc.gridx = 0;
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridBagLayout());
    GridBagConstraints panelGbc = new GridBagConstraints();
    panelGbc.insets = new Insets(0, 10, 0, 0);
    panelGbc.anchor = GridBagConstraints.WEST;
    panelGbc.fill = GridBagConstraints.HORIZONTAL;
    panelGbc.weightx = 1;
    panelGbc.gridy = 1;
    panelGbc.gridx = 0;
    add(buttonPanel, panelGbc);
    JButton checkAllButton = new JButton();
    checkAllButton.addActionListener(new CheckAllHandler(this));
    checkAllButton.setText(decode3(""));
    GridBagConstraints buttonGbc = new GridBagConstraints();
    buttonGbc.gridx = 0;
    buttonGbc.gridy = 0;
    buttonGbc.insets = new Insets(5, 5, 5, 0);
    buttonPanel.add(checkAllButton, buttonGbc);
    JButton uncheckAllButton = new JButton();
    uncheckAllButton.addActionListener(new UncheckAllHandler(this));
    uncheckAllButton.setText(decode3(""));
    buttonGbc = new GridBagConstraints();
    buttonGbc.anchor = GridBagConstraints.WEST;
    buttonGbc.weightx = 1;
    buttonGbc.gridx = 1;
    buttonGbc.gridy = 0;
    buttonGbc.insets = new Insets(5, 5, 5, 0);
    buttonPanel.add(uncheckAllButton, buttonGbc);
    add(detailScrollPane, gbc);
    detailPane = new JTextPane();
    detailScrollPane.setViewportView(detailPane);
    // Registers a red-foreground style under a decoded name; showDetails looks up a style by the
    // same decoded name to colour error messages.
    StyleConstants.setForeground(detailPane.addStyle(decode3(""), null), Color.red);
    detailPane.setEditable(false);
    detailPane.setBackground(UIManager.getColor(decode3("")));
    list.addKeyListener(new KeyHandler(this));
    list.addMouseListener(new MouseHandler(this));
    // When ExplorerNode.flagSet is true, each construction flips the shared invertFlag relative to
    // its value at the start of the constructor, and notifyBeforeDisplay checks it.
    if (ExplorerNode.flagSet) 
    {
      invertFlag = !inverted;
    }
  }

  protected void checkAll() 
  {
    setAllChecked(true);
  }

  protected void uncheckAll() 
  {
    setAllChecked(false);
  }

  private void setAllChecked(boolean check) 
  {
    for (int i = 0; i < list.getModel().getSize(); i++) 
    {
      UpdateItem item = (UpdateItem)list.getModel().getElementAt(i);
      // online items and items with errors keep their state
      if (item instanceof OnlineUpdateItem || item.hasError()) 
      {
        continue;
      }
      if (item != null) 
      {
        item.setEnabled(check);
      }
    }
    // Items change in place without a model update, so the list is redrawn explicitly to show the
    // new check states.
    list.invalidate();
    list.repaint();
  }

  private void handleClick(MouseEvent e) 
  {
    // only clicks on the check box area toggle the item
    if (e.getX() < 15) 
    {
      // A click at x = 10 toggles the item, while one at x = 20 only changes the selection through
      // the list's own handling.
      toggleSelected();
    }
  }

  protected void toggleSelected() 
  {
    UpdateItem selected = (UpdateItem)list.getSelectedValue();
    // The dialogs only inform; after them any non-null selection still has its enabled state
    // flipped.
    if (selected instanceof OnlineUpdateItem) 
    {
      NarrowOptionPane.showMessageDialog(this, decode3(""));
    }
    else if (selected != null && selected.hasError()) 
    {
      NarrowOptionPane.showMessageDialog(this, selected.getErrorMessage());
    }
    // With nothing selected the list is repainted and no state changes.
    if (selected == null) 
    {
      list.invalidate();
      list.repaint();
      return;
    }
    selected.setEnabled(!selected.isEnabled());
    list.invalidate();
    list.repaint();
  }

  protected void showDetails() 
  {
    UpdateItem selected = (UpdateItem)list.getSelectedValue();
    // Cleared first, so a null selection leaves the pane empty.
    detailPane.setText("");
    if (selected == null) 
    {
      return;
    }
    if (selected.hasError()) 
    {
      try 
      {
        getDocument().insertString(0, selected.getErrorMessage(), detailPane.getStyle(decode3("")));
        // The description follows the error message; with a 12-character message it is inserted at
        // offset 12, led by a newline, in the default style.
        getDocument().insertString(selected.getErrorMessage().length(), new StringBuffer().append("\n").append(selected.getDescription()).toString(), null);
      } 
      catch (Exception e) 
      {
        e.printStackTrace();
      }
    }
    else 
    {
      try 
      {
        getDocument().insertString(0, selected.getDescription(), null);
      } 
      catch (BadLocationException e) 
      {
        e.printStackTrace();
      }
    }
    // Moves the caret to the start so the scroll pane shows the top of long texts.
    detailPane.setCaretPosition(0);
  }

  public DefaultStyledDocument getDocument() 
  {
    // The cast holds because a JTextPane's default document is a DefaultStyledDocument and this
    // page never replaces it.
    return ((DefaultStyledDocument)detailPane.getDocument());
  }

  public void setItems(List items) 
  {
    DefaultListModel listModel = (DefaultListModel)list
        .getModel();
    // Replaces earlier contents entirely, so showing the page again does not duplicate items.
    listModel.removeAllElements();
    UpdateItem lastOnline = null;
    for (int i = 0; i < items.size(); i++)
    {
      listModel.addElement(items.get(i));
      if (items.get(i) instanceof OnlineUpdateItem) 
      {
        lastOnline = (UpdateItem)items.get(i);
        // Every online item is enabled on arrival, but only the last one is kept for selection, so
        // with online items at indexes 1 and 3 the list selects and scrolls to index 3.
        lastOnline.setEnabled(true);
      }
    }
    ((Category)SSLogger.getLogger(this))
        .debug(new StringBuffer().append(decode3("")).append(
            listModel.getSize()).toString());
    if (lastOnline != null)
    {
      list.setSelectedValue(lastOnline, true);
    }
    // Queued on the event thread, so it runs after this method and the selection above have
    // finished.
    SwingUtilities.invokeLater(new SelectFirstRunnable(this, items));
  }

  public String getTitle() 
  {
    return decode3(ENCODED_TAG);
  }

  public String getDescription() 
  {
    return decode3("");
  }

  /**
   * Static accessors that let the page's handler classes reach the private click logic and the
   * list.
   */
  static void processClick(UpdateSelectionPage page, MouseEvent event) 
  {
    page.handleClick(event);
  }

  static JList getList(UpdateSelectionPage page) 
  {
    return page.list;
  }

  // Reverses the XOR obfuscation of string literals
  private static String decode3(String text) 
  {
    // Same alternating XOR loop as the base class decode, with a different set of five keys.
    char[] chars = text.toCharArray();
    int length = chars.length;
    int index = 0;
    boolean checkBounds = length != 1;
    while (true) 
    {
      if (checkBounds) 
      {
        if (index >= length) 
        {
          return new String(chars);
        }
        checkBounds = false;
        continue;
      }
      int key;
      switch (index % 5) 
      {
        case 0:
          key = 122;
          break;
        case 1:
          key = 102;
          break;
        case 2:
          key = 65;
          break;
        case 3:
          key = 100;
          break;
        default:
          key = 122;
      }
      chars[index] = (char)(chars[index] ^ key);
      index++;
      checkBounds = true;
    }
  }
}
