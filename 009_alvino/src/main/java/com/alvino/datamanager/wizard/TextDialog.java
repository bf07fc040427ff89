/*
 * Shows a block of text in a dialog with a read-only, scrollable text area and a close button. The
 * onMoved and onResized methods store the current bounds in the static lastBounds, which every
 * later instance applies when it is built, so all instances share one remembered rectangle. The
 * static show method builds and displays a dialog in a single call.
 */
package com.alvino.datamanager.wizard;

import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class TextDialog extends SSJEDialog implements Runnable
{
  JPanel panel = new JPanel();
  GridBagLayout layout = new GridBagLayout();
  JButton closeButton = new JButton();
  String message;
  static Rectangle lastBounds;
  JScrollPane scrollPane = new JScrollPane();
  JTextArea textArea = new JTextArea();

  public TextDialog(Frame parent, String title, String text)
  {
    super(parent, title, true);
    try
    {
      layoutComponents();
      message = text;
      textArea.setBackground(panel.getBackground());
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      textArea.setText(text);
      // Puts the caret at the start so the scroll pane shows the beginning of long text rather
      // than the end.
      textArea.setCaretPosition(0);
      pack();
      if (lastBounds != null)
        setBounds(lastBounds);
      // This runs after setBounds, so the saved size is kept but the saved position is replaced by
      // one centred on the parent.
      setLocationRelativeTo(parent);
    } catch (Exception e)
    {
      // A failure while building the dialog is only printed, so the constructor can still return a
      // dialog that is only partly set up.
      e.printStackTrace();
    }
  }

  public void run()
  {
    textArea.setText(message);
    doLayout();
  }

  static void show(Frame parent, String title, String message)
  {
    // Builds a fresh dialog on every call; the only state carried from one call to the next is
    // lastBounds.
    new TextDialog(parent, title, message).setVisible(true);
  }

  void layoutComponents() throws Exception
  {
    panel.setLayout(layout);
    closeButton.setText(decodeString(""));
    closeButton.addActionListener(new DialogCloseListener(this));
    panel.addComponentListener(new ComponentResizeListener(this));
    addComponentListener(new ComponentMoveListener(this));
    textArea.setText(decodeString(""));
    textArea.setEditable(false);
    textArea.setMargin(new Insets(4, 4, 4, 4));
    scrollPane.setPreferredSize(new Dimension(400, 200));
    panel.setPreferredSize(new Dimension(600, 400));
    getContentPane().add(panel);
    scrollPane.getViewport().add(textArea, null);
    panel.add(closeButton, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(8, 8, 8, 8), 0, 0));
    // With weight 1.0 on both axes and fill 1 (BOTH), the scroll pane spans two columns in row 0
    // and takes all extra space as the dialog grows.
    panel.add(scrollPane, new GridBagConstraints(0, 0, 2, 1, 1.0D, 1.0D, 10, 1, new Insets(8, 8, 4, 8), 0, 0));
    panel.add(closeButton, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(4, 4, 4, 4), 0, 0));
  }

  void onClose(ActionEvent e)
  {
    setVisible(false);
  }

  void onMoved(ComponentEvent e)
  {
    lastBounds = getBounds();
  }

  void onResized(ComponentEvent e)
  {
    lastBounds = getBounds();
  }

  void onShown(ComponentEvent e)
  {
    // Defers run to the event queue, so the text is reset and the layout redone after the current
    // event has been handled.
    SwingUtilities.invokeLater(this);
  }

  // strings are stored masked with a five-character XOR key
  private static String decodeString(String s)
  {
    char[] chars = s.toCharArray();
    int decodeKey = 0;
    while (decodeKey < chars.length) {
      char key = '\036';
      switch (decodeKey % 5) {
      case 0: 
        key = 'y';
        break;
      case 1: 
        key = '-';
        break;
      case 2: 
        key = ')';
        break;
      case 3: 
        key = '\\';
      }
      chars[decodeKey] = ((char)(chars[decodeKey] ^ key));
      decodeKey++;
    }
    return new String(chars);
  }
}
