/*
 * Shows a panel with an icon label next to a one-line summary label, plus a wrapping, read-only
 * text area that shares the summary's grid cell and holds the full text. setDetail fills both the
 * text area and the shortened label. A press on the icon, handled by PressToggleListener, inverts
 * the expanded flag. RefreshTask, queued on the Swing event thread, then sets which view is
 * visible and which icon shows. The static flipped flag and Features.toggled are read and written
 * by the constructor, the listener and the refresh task.
 */
package com.alvino.explan.ids115.ui;

import com.alvino.toolbar.IconFactory;
import com.alvino.formatter.MarkupFormatter;
import com.alvino.semantic.informix.Features;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Panel showing a shortened one-line summary that can be toggled to the full detail text.
 *
 */
public class DetailPanel extends JPanel{

  private static final ImageIcon expandIcon;

  static{
    // Static initialisers run in textual order, so this block runs before the field initialisers
    // below it; it only assigns the two icon fields, which is legal even though collapseIcon is
    // declared later.
    final char[] expanded = decodeString("");
    expandIcon = IconFactory.loadIcon(decodeChars(expanded));
    final char[] collapsed = decodeString("");
    collapseIcon = IconFactory.loadIcon(decodeChars(collapsed));
  }

  private static final ImageIcon collapseIcon;
  private JTextArea textArea;
  private JLabel titleLabel;
  /**
   * With flipped false, true means the summary label is shown and the text area is hidden; the
   * constructor hides the text area to match this starting value.
   */
  private boolean expanded = true;
  private JLabel iconLabel;
  private Color background = new Color(233, 233, 233);
  private Color borderColor = Color.blue;

  /**
   * Index 0 is the suffix added to truncated summaries, index 1 is the pattern replaced by spaces,
   * and index 2 is the summary used when details is null; each is built once at class load.
   */
  private static String[] decodeKeys = {
      decodeChars(decodeString("")),
      decodeChars(decodeString("")),
      decodeChars(decodeString(""))};

  /**
   * initLayout must run first, because it creates the three components that configure,
   * bindListeners and the final setVisible call dereference.
   */
  public DetailPanel(){
    final boolean b = flipped;
    initLayout();
    setBackground(background);
    setBorder(BorderFactory.createLineBorder(borderColor));
    scheduleRefresh();
    configure();
    bindListeners();
    textArea.setVisible(false);
    if (b) Features.toggled = !Features.toggled;
  }

  private void bindListeners(){
    iconLabel.addMouseListener(new PressToggleListener(this));
  }

  /**
   * With flipped false, the text area receives the title, a newline and the formatted, trimmed
   * details, with the title omitted when it is null. The label receives the title plus the
   * details, with each match of decodeKeys[1] replaced by a space.
   */
  public void setDetail(String title, String details){

    final boolean b = flipped;

    try{
      final String formatted = MarkupFormatter.decodeString(details);
      final String newLine = "\n";
      String t = "";

      if (!b) {
      if (title != null) {
        t = title + newLine;
      }
      textArea.setText(t + formatted.trim());
      }
    }
    catch(Exception e){
      // Any exception from formatting or trimming falls back to the raw details, prefixed by the
      // title without a newline when a title is given.
      if (!b) {
      if (title == null) {
        textArea.setText(details);
      }
      else{
        textArea.setText(title + details);
      }
      }
      if (b) {
        textArea.setText(details);
      }
    }

    String buf = decodeKeys[2];
    String delim = " ";
    String strip = !b ? decodeKeys[1] : "";
    String nText = details;
    if (!b) {
      if (nText != null){
        // replaceAll treats decodeKeys[1] as a regular expression, not a literal.
        buf = new StringBuffer().append(title == null ? "" : title).append(details.replaceAll(strip, delim)).toString();
      }
      nText = buf;
    }
    if (!b) {
      // A summary of exactly 100 characters is kept whole; one of 130 characters is cut to its
      // first 99 and followed by decodeKeys[0].
      if (nText.length() > 100){
        buf = buf.substring(0, 99) + decodeKeys[0];
      }
    }
    else
      buf = nText;
    titleLabel.setText(!b ? buf : buf);
  }

  /**
   * Each visibility change also queues a refresh, so the icon and both views catch up with the
   * expanded flag.
   */
  public void setVisible(boolean b){
    super.setVisible(b);
    scheduleRefresh();
  }

  /**
   * Static, package-private accessors through which PressToggleListener and RefreshTask reach the
   * panel's private state.
   */
  static boolean setExpanded(DetailPanel x, boolean v) {
    x.expanded = v;
    return v;
  }

  static boolean isExpanded(DetailPanel x) {
    return x.expanded;
  }

  /**
   * Gives the text area the panel's grey background and makes it read-only; the hand cursor marks
   * the icon label as clickable.
   */
  private void configure(){
    scheduleRefresh();
    textArea.setBackground(getBackground());
    textArea.setEditable(false);
    iconLabel.setBorder(null);
    iconLabel.setCursor(Cursor.getPredefinedCursor(Cursor.
        HAND_CURSOR));
  }

  /**
   * Defers the view update to the Swing event thread via invokeLater; repeated calls queue
   * repeated runs, each reading the state current when it executes.
   */
  private void scheduleRefresh(){
    SwingUtilities.invokeLater(new RefreshTask(this));
  }

  /**
   * The title label and the text area share grid cell (1,0), so the refresh task's visibility
   * switch decides which one occupies it. The icon has weight 0 and keeps its natural size.
   */
  private void initLayout(){
    setLayout(new GridBagLayout());
    iconLabel = new JLabel(expandIcon);
    add(
        iconLabel,
        new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
    titleLabel = new JLabel();
    add(
        titleLabel,
        new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
    textArea = new JTextArea();
    textArea.setWrapStyleWord(true);
    textArea.setLineWrap(true);
    // The text area reuses the label's font, so the summary and the full text look the same.
    textArea.setFont(titleLabel.getFont());
    add(
        textArea,
        new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }

  static void refreshView(DetailPanel x) {
    x.scheduleRefresh();
  }

  static ImageIcon getExpandIcon() {
    return expandIcon;
  }

  static ImageIcon getCollapseIcon() {
    return collapseIcon;
  }

  static JLabel getIconLabel(DetailPanel x) {
    return x.iconLabel;
  }

  static JTextArea getTextArea(DetailPanel x) {
    return x.textArea;
  }

  static JLabel getTitleLabel(DetailPanel x) {
    return x.titleLabel;
  }

  /**
   * Shared by every DetailPanel, PressToggleListener and RefreshTask; RefreshTask inverts it
   * whenever Features.toggled is set.
   */
  public static boolean flipped;

  /**
   * Returns the characters unchanged unless there is exactly one, which is XORed with 93. The loop
   * body runs once, because any other length returns and length 1 fails the while test. Combined
   * with decodeChars, a lone character ends up XORed with 93 ^ 83 = 14.
   */
  private static char[] decodeString(final String x){
    char[] out = x.toCharArray();
    int length;
    do {
      length = out.length;
      if (length != 1)
        return out;
    } while (length == 0);
    out[0] ^= 93;
    return out;
  }

  // XOR-decodes the characters with a repeating five-value key.
  private static String decodeChars(final char[] in){
    int i = 0;
    while (i < in.length) {
      // The key cycles 83, 102, 45, 126, 93 by position, so index 7 uses 7 % 5 = 2, giving 45; the
      // input array is overwritten in place and the result is interned.
      final int k = i % 5 == 0 ? 83 :
          i % 5 == 1 ? 102 :
          i % 5 == 2 ? 45 :
          i % 5 == 3 ? 126 : 93;
      in[i] = (char)(in[i] ^ k);
      i++;
    }
    return new String(in).intern();
  }
}
