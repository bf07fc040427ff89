/*
 * A JDialog that binds Escape, Enter and F1 on its root pane to clicking buttons found by their
 * label text. Every constructor creates okButton and then calls registerKeyBindings. The key
 * actions search the component tree through findButton, matching the label lists okButtons and
 * cancelButtons, which callers can replace. setSize routes the requested size through GUIDefaults,
 * and on large Windows fonts it first adds a content border. setLocationRelativeTo(null) centres
 * the dialog on the screen that overlaps the main frame most.
 */
package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

public class SSJEDialog extends JDialog {

  /**
   * Label texts tried in array order when Enter is pressed and no button has focus.
   */
  private static final String[] DEFAULT_OK_BUTTONS = new String[] {
      decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};

  private static final String[] DEFAULT_CANCEL_BUTTONS = new String[] {
      decodeString(decodeChars(""))
  };



  static {
    decodedStrings =
        new String[] {decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars(""))};
  }

  private static String[] decodedStrings;

  /**
   * Rewrites the array in place, XORing each char with one of five constants chosen by index
   * modulo 5, and returns the interned string.
   */
  private static String decodeString(char[] data) {
    int len = data.length;
    int idx = 0;
    char[] x = data;
    if (len <= 1) {
      for (; len > idx; idx++) {
        switch (idx % 5) {
          case 0:
            x[idx] = (char)(x[idx] ^ 0x0D);
            break;
          case 1:
            x[idx] = (char)(x[idx] ^ 0x62);
            break;
          case 2:
            x[idx] = (char)(x[idx] ^ 0x3C);
            break;
          case 3:
            x[idx] = (char)(x[idx] ^ 0x3A);
            break;
          default:
            x[idx] = (char)(x[idx] ^ 0x31);
            break;
        }
      }
    } else {
      for (; len > idx; idx++) {
        switch (idx % 5) {
          case 0:
            x[idx] = (char)(x[idx] ^ 0x0D);
            break;
          case 1:
            x[idx] = (char)(x[idx] ^ 0x62);
            break;
          case 2:
            x[idx] = (char)(x[idx] ^ 0x3C);
            break;
          case 3:
            x[idx] = (char)(x[idx] ^ 0x3A);
            break;
          default:
            x[idx] = (char)(x[idx] ^ 0x31);
            break;
        }
      }

    }
    return (new String(x)).intern();
  }

  /**
   * Copies the string and flips the first char only when it is exactly one char long.
   */
  private static char[] decodeChars(String data) {
    char[] x = data.toCharArray();
    if (x.length < 2) {
      if (x.length != 0) {
        x[0] = (char)(x[0] ^ 0x31);

      }
    }
    return x;
  }

  /**
   * Stored by reference, so a caller who later edits the array passed to setOKButtons changes what
   * Enter looks for.
   */
  private String[] okButtons = DEFAULT_OK_BUTTONS;
  private String[] cancelButtons = DEFAULT_CANCEL_BUTTONS;
  ActionListener m_helpListener = StudioApplication.createHelpEventListener();

  /**
   * Serializes the label searches and clicks done by the key actions.
   */
  private Object buttonLock = new Object();

  private JButton okButton;

  /**
   * registerKeyBindings needs the root pane that super() creates, so it must come after the super
   * call in each constructor.
   */
  public SSJEDialog() {
    super();
    this.okButton = new JButton(decodedStrings[0]);
    registerKeyBindings();
  }

  public SSJEDialog(Dialog owner) {
    super(owner);
    this.okButton = new JButton(decodedStrings[0]);
    registerKeyBindings();
  }

  public SSJEDialog(Dialog owner, boolean modal) {
    super(owner, modal);
    this.okButton = new JButton(decodedStrings[0]);
    registerKeyBindings();
  }

  public SSJEDialog(Dialog owner, String title) {
    super(owner, title);
    this.okButton = new JButton(decodedStrings[0]);
    registerKeyBindings();
  }

  public SSJEDialog(Dialog owner, String title, boolean modal) {
    super(owner, title, modal);
    this.okButton = new JButton(decodedStrings[0]);
    registerKeyBindings();

  }

  public SSJEDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc) {
    super(owner, title, modal, gc);
    this.okButton = new JButton(decodedStrings[0]);
    registerKeyBindings();
  }

  public SSJEDialog(Frame owner) {
    super(owner);
    this.okButton = new JButton(decodedStrings[0]);
    registerKeyBindings();
  }

  public SSJEDialog(Frame owner, boolean modal) {
    super(owner, modal);
    this.okButton = new JButton(decodedStrings[0]);
    registerKeyBindings();
  }

  public SSJEDialog(Frame owner, String title) {
    super(owner, title);
    this.okButton = new JButton(decodedStrings[0]);
    registerKeyBindings();
  }

  public SSJEDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    this.okButton = new JButton(decodedStrings[0]);

    registerKeyBindings();
  }

  public SSJEDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
    super(owner, title, modal, gc);
    this.okButton = new JButton(decodedStrings[0]);

    registerKeyBindings();
  }

  /**
   * WHEN_IN_FOCUSED_WINDOW makes the keys work whichever child holds focus. Each registration
   * captures its own listener object, so reusing the local variable is harmless.
   */
  private void registerKeyBindings() {
    ActionListener disposeAction = null;

    KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    disposeAction = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        clickCancelButton();
      }
    };
    getRootPane().registerKeyboardAction(disposeAction, escapeKeyStroke,
        JComponent.WHEN_IN_FOCUSED_WINDOW);


    KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    disposeAction = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        clickOkButton();
      }
    };
    getRootPane().registerKeyboardAction(disposeAction, enterKeyStroke,
        JComponent.WHEN_IN_FOCUSED_WINDOW);

    KeyStroke f1KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);
    disposeAction = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        clickDefaultButton();
      }
    };
    getRootPane().registerKeyboardAction(disposeAction, f1KeyStroke,
        JComponent.WHEN_IN_FOCUSED_WINDOW);
  }

  /**
   * Clicks the first button, in depth-first order, whose text matches decodedStrings[0], which is
   * also okButton's label. It does nothing when no such button exists.
   */
  private void clickDefaultButton() {
    synchronized (buttonLock) {
      Component[] components = getRootPane().getComponents();
      JButton help = findButton(components, decodedStrings[0]);
      if (help != null) {
        help.doClick();
        return;
      }
    }
  }

  /**
   * A focused button wins, so Enter clicks it even if its label is not an OK label. Otherwise
   * labels are tried in list order: with titles {"A","B"} and both buttons present, A is clicked.
   * Setting okButtons to null disables Enter entirely.
   */
  private void clickOkButton() {
    if (okButtons == null) return;
    final Component focused = getFocusOwner();
    if (focused instanceof JButton) {
      ((JButton)focused).doClick();
      return;
    }
    synchronized (buttonLock) {
      Component[] components = getRootPane().getComponents();
      for (int j = 0; j < okButtons.length; j++) {
        JButton ok = findButton(components, okButtons[j]);
        if (ok != null) {
          ok.doClick();
          return;
        }
      }
    }
  }

  /**
   * Unlike Enter, focus is ignored. When no labelled button is found, the dialog is hidden rather
   * than disposed. A null cancelButtons list makes Escape do nothing, not even hide.
   */
  private void clickCancelButton() {
    if (cancelButtons == null) return;
    Component[] components = getRootPane().getComponents();
    synchronized (buttonLock){
      for (int j = 0; j < cancelButtons.length; j++) {
        JButton cancel = findButton(components, cancelButtons[j]);
        if (cancel != null) {
          cancel.doClick();
          return;
        }
      }
    }
    setVisible(false);
  }

  /**
   * Depth-first search that compares text case-insensitively and returns the first match in
   * component order. The children of a JButton are not searched. A null array yields null.
   */
  JButton findButton(Component[] components, String title) {
    JButton res = null;
    if (components != null) {
      for (int i = 0; i < components.length; i++) {
        if (components[i] instanceof JButton) {
          JButton button = (JButton)components[i];
          if (button.getText() != null && button.getText().equalsIgnoreCase(title)) {
            return button;
          }
        } else if (components[i] instanceof JComponent) {
          res = findButton(((JComponent)components[i]).getComponents(), title);
          if (res != null) return res;
        }
      }
    }

    return null;
  }

  public void setOKButtons(String[] titles) {
    okButtons = titles;
  }

  public void setCancelButtons(String[] titles) {
    cancelButtons = titles;
  }

  /**
   * Routes through the int version so both overloads get the adjusted size.
   */
  public void setSize(Dimension d) {
    setSize(d.width, d.height);
  }

  public void setSize(int width, int height) {
    String title = getTitle();
    if (title == null) {
      // An untitled dialog still gets a title text for the size calculation.
      title = decodedStrings[1];
    }
    // The border must be in place before the size is computed and applied.
    if (GUIDefaults.isWindowsLargeFont()) {
      applyContentBorder();
    }
    Dimension dialogSize = GUIDefaults.calculateDialogBoxSize(title, width, height);
    super.setSize(dialogSize.width, dialogSize.height);
  }

  /**
   * A null component on a multi-screen system picks the screen configuration whose horizontal
   * overlap with the main frame is widest. Ties keep the first one found. Example: a frame
   * spanning x 1800 to 2600 over screens 0–1920 and 1920–3840 overlaps them by 120 and 680, so the
   * second wins. A 400-wide dialog is then placed at x 1920 + (1920 − 400) / 2 = 2680. If nothing
   * overlaps, the bounds stay zero and Swing's default placement is used.
   */
  public void setLocationRelativeTo(Component c) {

    if (c != null) {
      super.setLocationRelativeTo(c);
    } else {
      GraphicsDevice[] gda = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
      int size = gda.length;

      Rectangle bestFitDisplayBounds = new Rectangle(0, 0, 0, 0);

      if (size > 1) {
        double maxAreaOfIntersection = 0;
        Rectangle mainFrameBounds = StudioApplication.getCurrentFrame().getBounds();
        for (int i = 0; i < size; i++) {
          GraphicsConfiguration[] gc = gda[i].getConfigurations();

          for (int j = 0; j < gda[i].getConfigurations().length; j++) {

            Rectangle displayConfigBounds = gc[j].getBounds();
            Rectangle intersection = displayConfigBounds.intersection(mainFrameBounds);
            // A non-overlapping intersection has a width of zero or less, which never beats the
            // starting 0.
            if (intersection.getWidth() > maxAreaOfIntersection) {
              bestFitDisplayBounds = displayConfigBounds;
              maxAreaOfIntersection = intersection.getWidth();
            }
          }
        }
        if (bestFitDisplayBounds.width != 0 && bestFitDisplayBounds.height != 0) {
          setLocation(bestFitDisplayBounds.x + ((bestFitDisplayBounds.width - this.getWidth()) / 2),
              bestFitDisplayBounds.y + ((bestFitDisplayBounds.height - this.getHeight()) / 2));
        } else {
          super.setLocationRelativeTo(c);
        }
      } else {
        super.setLocationRelativeTo(c);
      }
    }
  }

  /**
   * Adds padding only when the content pane is a JComponent and the title is non-empty and,
   * lowercased, differs from three fixed entries. EmptyBorder arguments are top, left, bottom,
   * right. Any exception leaves the border unchanged.
   */
  private void applyContentBorder() {
    try {
      String title = getTitle();
      if (getContentPane() instanceof JComponent
          && (title != null && !title.equals("") && !title.toLowerCase().equals(decodedStrings[4]) && !title
              .toLowerCase().equals(decodedStrings[3]) && !title.toLowerCase().equals(decodedStrings[2]))) {
        if (GUIDefaults.getFontScaleFactor() > 1.7) {
          ((JComponent)getContentPane()).setBorder(new EmptyBorder(9, 9, 7, 9));
        } else {
          ((JComponent)getContentPane()).setBorder(new EmptyBorder(5, 6, 5, 5));
        }
      }
    } catch (Exception exc) {
    }
  }

}
