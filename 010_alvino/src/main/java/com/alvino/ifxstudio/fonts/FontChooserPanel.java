/*
 * Builds a Swing panel for choosing a font: family and size combo boxes, hidden style and
 * anti-alias check boxes, a default button and a preview label. Small listener classes route each
 * control's events to the on*Changed methods, which all call updatePreview. The updating flag
 * stops that refresh from re-entering itself. The family list is filled once into the static
 * cachedFamilies, which every panel shares. A FontLoaderThread fills it through the static
 * accessors at the bottom, and until then setFontDef parks its argument in currentFont.
 * setFontDef, fillFontDef and getFontDef copy values between the controls and a FontDef.
 */
package com.alvino.ifxstudio.fonts;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.config.FontDef;
import com.alvino.ifxstudio.util.AALabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * This class implements a GUI panel that allows a user to choose a font, with a
 * preview panel.
 */
public class FontChooserPanel extends JPanel
{
 /**
  * fontSizes is static, so it is ready before this instance field reads it; the size combo is
  * editable, so a typed value outside this list is still parsed by getSelectedSize.
  */
 DefaultComboBoxModel sizeModel = new DefaultComboBoxModel(fontSizes);
 GridBagLayout rootLayout = new GridBagLayout();
 JLabel familyLabel = new JLabel();
 JLabel sizeLabel = new JLabel();
 JComboBox familyCombo = new JComboBox();
 JComboBox sizeCombo = new JComboBox();
 JPanel stylePanel = new JPanel();
 JCheckBox boldCheckBox = new JCheckBox();
 /**
  * True only while applyPreviewFont runs, so a preview refresh triggered during another refresh
  * returns at once.
  */
 boolean updating;
 JCheckBox italicCheckBox = new JCheckBox();
 JPanel previewPanel = new JPanel();
 Border previewBorder = BorderFactory.createTitledBorder(strings[0]);
 AALabel previewLabel = new AALabel();
 GridBagLayout previewLayout = new GridBagLayout();
 DefaultComboBoxModel familyModel;
 /**
  * Non-null once a background family load has been started; setFontDef then only stores its
  * argument instead of selecting a family.
  */
 private Thread loaderThread;
 private FontDef currentFont;
 JPanel contentPanel = new JPanel();
 GridBagLayout contentLayout = new GridBagLayout();
 /**
  * Static and shared by all panels, so the family scan runs at most once per class load unless the
  * mode blocks it.
  */
 static Vector cachedFamilies;
 JCheckBox antiAliasCheckBox = new JCheckBox();
 JButton defaultButton = new JButton();
 String defaultFamily = strings[1];
 static final String[] fontSizes = new String[] { "", "", toDecodedString(toXorChars("")),
   toDecodedString(toXorChars("")), toDecodedString(toXorChars("")),
   toDecodedString(toXorChars("")), toDecodedString(toXorChars("")),
   toDecodedString(toXorChars("")), toDecodedString(toXorChars("")),
   toDecodedString(toXorChars("")), toDecodedString(toXorChars("")),
   toDecodedString(toXorChars("")), toDecodedString(toXorChars("")),
   toDecodedString(toXorChars("")), toDecodedString(toXorChars("")),
   toDecodedString(toXorChars("")) };

  /**
   * Control flag; the normal code paths run while this is zero.
   */
  public static int mode;
  
  /**
   * Index use: 0 preview border title, 1 defaultFamily, 2 size label, 3 family label, 4 default
   * button, 5 bold, 6 italic, 7 anti-alias, 8 preview text, 9 value compared with the system
   * property, 10 skipped name prefix, 11 and 13 skipped substrings, 12 property key.
   */
  private static String [] strings= {toDecodedString(toXorChars("")),toDecodedString(toXorChars("")) ,
	  toDecodedString(toXorChars("")),toDecodedString(toXorChars("")),
	  toDecodedString(toXorChars("")),toDecodedString(toXorChars("")),
	  toDecodedString(toXorChars("")),toDecodedString(toXorChars("")),
	  toDecodedString(toXorChars("")),toDecodedString(toXorChars("")),
	  toDecodedString(toXorChars("")),toDecodedString(toXorChars("")),
	  toDecodedString(toXorChars("")),toDecodedString(toXorChars(""))
	  };
  
  /**
   * Changes only one-char input, whose single char is XORed with 0x13; empty input and input of
   * two or more chars are returned unchanged, and the array is the caller's own copy.
   */
  private static char[] toXorChars(java.lang.String data) {
  char[] xored = data.toCharArray();
  char [] local=xored;
  if (xored.length == 0) {
   return xored;
  }
  do {
   if (local.length >= 2) {
  return xored;
   }
   local=xored;
  } while (local.length == 0);
  local[0] ^= 0x13;
  return xored;
 }

 /**
  * For any non-empty input, XORs each char in place with a key that repeats every five positions,
  * then returns the interned String; empty input returns without touching the array.
  */
 private static String toDecodedString(char[] xored) {
  char [] local=xored;
  int i=0;
  if (xored.length == 0) {
   return "";
  }
  // The runX and i flags steer the loop: a false runX runs the XOR pass, and a true runX with i at
  // the end returns.
  boolean runX=xored.length>1;
  do {
   if (runX==false) {
    runX=true;
    local=xored;
    i=0;
    do {
     local[i] ^= (char)
     (
		(i % 5 == 0)  ? 0x20 :      
		(i % 5 == 1)  ? 0x7c : 
		(i % 5 == 2)  ? 0x4d : 
		(i % 5 == 3)  ? 0x58 : 
		0x13);
     i++;
     if (i >= local.length) {
      local=xored;
      break;
     }
    } while(true);
   } else {
    if (i < (local.length)) {
     runX=false;
    } else {
     return new String(local).intern();
    }
   }
  } 
 while(true);
 }
 
  

  
 /**
  * Creates a new font chooser panel.
  */
 public FontChooserPanel()
 {
  try
  {
   // Any exception is printed, not thrown, so the panel can end up only partly laid out.
   initComponents();
  }
  catch(Exception e)
  {
   e.printStackTrace();
  }
 }

 private void initComponents() throws Exception
 {
  int fh = GUIDefaults.getFieldHeight();
  int fw = 50;

  // In a nonzero mode the panel stays empty: no layout, listeners or family list.
  if(FontChooserPanel.mode != 0)
  {
   return;
  }

  if(GUIDefaults.isWindowsLargeFont())
  {
   // The compound assignment truncates to int; a scale factor of 1.5 turns 50 into 75.
   fw *= GUIDefaults.getFontScaleFactor();
  }

  setLayout(rootLayout);
  defaultButton.setText(strings[4]);
  defaultButton.addActionListener(new DefaultFontListener(this));
  familyLabel.setText(strings[3]);
  sizeLabel.setText(strings[2]);
  boldCheckBox.setText(strings[5]);
  // The style and anti-alias boxes are hidden, but setFontDef still sets them and the preview and
  // FontDef getters still read them.
  boldCheckBox.setVisible(false);
  boldCheckBox.addActionListener(new BoldToggleListener(this));
  italicCheckBox.setVisible(false);
  italicCheckBox.setText(strings[6]);
  italicCheckBox.addActionListener(new ItalicToggleListener(this));
  previewPanel.setBorder(previewBorder);
  previewPanel.setLayout(previewLayout);
  previewLabel.setBackground(Color.white);
  previewLabel.setOpaque(true);
  previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
  previewLabel.setText(strings[8]);
  sizeCombo.setMaximumSize(new Dimension(fw, fh));
  sizeCombo.setPreferredSize(new Dimension(fw, fh));
  sizeCombo.setMinimumSize(new Dimension(fw, fh));
  familyCombo.setMaximumSize(new Dimension(60, fh));
  familyCombo.setPreferredSize(new Dimension(60, fh));
  familyCombo.setMinimumSize(new Dimension(60, fh));
  sizeCombo.setEditable(true);
  sizeCombo.setModel(sizeModel);
  sizeCombo.addActionListener(new SizeChangeListener(this));
  familyCombo.addActionListener(new FamilyChangeListener(this));
  contentPanel.setLayout(contentLayout);
  antiAliasCheckBox.setVisible(false);
  antiAliasCheckBox.setText(strings[7]);
  antiAliasCheckBox.addActionListener(new AntiAliasListener(this));
  stylePanel.add(boldCheckBox);
  stylePanel.add(italicCheckBox);
  // ipady 12 adds height to the preview label beyond its text height.
  previewPanel.add(previewLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
  ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 8, 8, 8), 0, 12));
  contentPanel.add(familyLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
  ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
  contentPanel.add(sizeLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
  ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  contentPanel.add(familyCombo, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
  ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 0), 0, 0));
  contentPanel.add(sizeCombo, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0
  ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 5, 0, 0), 0, 0));
  contentPanel.add(defaultButton, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0
  ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 20, 0, 0), 0, 0));
  // Row 0 holds the family and size controls across two columns, row 1 the style panel and the
  // anti-alias box, and row 2 the preview.
  add(contentPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
  ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
  add(previewPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0
  ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
  add(stylePanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
  ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  add(antiAliasCheckBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
  ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 4), 0, 0));
  // Runs last so the family combo and its listener exist before a model is installed.
  refreshFamilies();
 }

 private void refreshFamilies()
 {
  // In mode 0 a cached list is reused with no thread; otherwise the combo is disabled and a loader
  // thread is started.
  if(cachedFamilies != null)
  {
   familyModel = new DefaultComboBoxModel(cachedFamilies);
   familyCombo.setModel(familyModel);
   if(mode == 0)
   {
    return;
   }
  }
  //The font families are loaded on a background thread.
  familyCombo.setEnabled(false);
  loaderThread = new FontLoaderThread(this, "");
  loaderThread.start();
 }

 private void fillFamilyList()
 {
  // Only the first call scans the fonts; later calls keep the shared list as it is.
  if(cachedFamilies == null)
  {
   boolean broken=false;
   GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
   String propID = System.getProperty(strings[12]);


   Toolkit tk = Toolkit.getDefaultToolkit();
   String[] families = ge.getAvailableFontFamilyNames();
   cachedFamilies = new Vector();
   // broken is reused as a scratch flag; here it records whether the property equals strings[9],
   // which turns off the fixed-width filter in mode 0.
   broken = propID.equals(strings[9]);
   //Only fixed-width families are listed unless the property matches.
   boolean monoOnly = true;
   int start = broken ? 1 : 0;
   if(FontChooserPanel.mode == 0)
   {
    if(broken)
    {
     monoOnly = false;
    }

    // In mode 0 the scan always starts at index 0, whatever the property says.
    start = 0;
   }

   for(int c = start; c < families.length; ++c)
   {
    String family = families[c];
    String familyName = family.toLowerCase();
    if(FontChooserPanel.mode != 0)
    {
     // In a nonzero mode the loop leaves at once, so the list stays empty.
     break;
    }

    // These filters use the lowercased name, but the duplicate check compares the family name with
    // its case kept.
    if(familyName.indexOf(strings[11]) != -1)
    {
     continue;
    }

    broken = familyName.indexOf(strings[13]) != -1;
    if(broken)
    {
     continue;
    }

    broken = cachedFamilies.contains(family);
    if(broken)
    {
     continue;
    }

    broken = familyName.startsWith(strings[10]);
    if(broken)
    {
     continue;
    }

    if(monoOnly == false)
    {
     // Without the fixed-width filter a family is added without checking its glyphs.
     cachedFamilies.add(family);
     continue;
    }

    // A family counts as fixed-width at 12pt when it can show 'a' and 'l' is as wide as 'w'. A
    // face whose 'l' is 3px and 'w' 9px is left out.
    Font f = new Font(family, Font.PLAIN, 12);
    if(f.canDisplay('a') == false)
    {
     continue;
    }

    FontMetrics fm = tk.getFontMetrics(f);
    int test1 = fm.charWidth('l');
    int test2 = fm.charWidth('w');
    if(test1 == test2) //Mono space check.
    {
     cachedFamilies.add(family);
    }
   }
  }
 }

 private void updatePreview()
 {
  if(FontChooserPanel.mode == 0)
  {
   if(updating)
   {
    return;
   }

   // The finally block clears the flag even if applyPreviewFont throws, so later refreshes are not
   // locked out.
   try
   {
    updating = true;
    applyPreviewFont();
   }
   finally
   {
    updating = false;
   }
  }
  else
  {
   updating = false;
  }
 }

 private void applyPreviewFont()
 {
  String family = (String) familyCombo.getSelectedItem();
  int style = Font.PLAIN;
  int size = getSelectedSize();
  boolean bold = boldCheckBox.isSelected();
  if(FontChooserPanel.mode == 0)
  {
   if(bold)
   {
    style |= Font.BOLD;
   }

   // bold is reused here to hold the italic state, so a box with both ticked yields BOLD|ITALIC.
   bold = italicCheckBox.isSelected();
  }

  if(FontChooserPanel.mode == 0)
  {
   if(bold)
   {
    style |= Font.ITALIC;
   }
  }
  else
  {
   // In a nonzero mode only the bold box counts, and italic is ignored.
   style = bold ? Font.BOLD : Font.PLAIN;
  }

  try
  {
   // Any failure building or applying the font is swallowed, so the preview keeps its last font.
   Font pF = new Font(family, style, size);
   previewLabel.setFont(pF);
   previewLabel.setAntiAlias(antiAliasCheckBox.isSelected());
  }
  catch(Exception ex)
  {
  }
 }

 private int getSelectedSize()
 {
  int size;
  try
  {
   // A non-numeric or missing selection makes parseInt throw, and the size falls back to 10; "12"
   // yields 12, "abc" yields 10.
   size = Integer.parseInt((String) sizeCombo.getSelectedItem());
  }
  catch(Exception ex)
  {
   size = 10;
  }

  return size;
 }

 /**
 Populates the GUI from the specified FontDef value.
 @param src the FontDef to retrieve values from.
 */
 public void setFontDef(FontDef src)
 {
  boldCheckBox.setSelected(src.isBold());
  italicCheckBox.setSelected(src.isItalic());
  antiAliasCheckBox.setSelected(src.isAntiAlias());
  // setSelectedItem on a combo fires its ActionListeners, so the preview may refresh here before
  // the family is set; the final updatePreview covers all values.
  sizeCombo.setSelectedItem(Integer.toString(src.getSize()));
  if(FontChooserPanel.mode == 0)
  {
   if(loaderThread != null)
   {
    // While a loader thread is recorded, the family is not selected here; src is kept in
    // currentFont, where getCurrentFont can reach it.
    currentFont = src;
   }
   else
   {
    int fc = familyCombo.getItemCount();
    if(FontChooserPanel.mode == 0)
    {
     // With no families listed yet, the font is stored and previewed, and no family is selected.
     if(fc == 0)
     {
      currentFont = src;
      if(FontChooserPanel.mode == 0)
      {
       updatePreview();
       return;
      }
     }

     // familyCombo is not editable, so a family missing from the model leaves the selection
     // unchanged.
     familyCombo.setSelectedItem(src.getFamily());
    }

    if(FontChooserPanel.mode != 0)
    {
     currentFont = src;
    }
   }
  }
  else
  {
   currentFont = src;
  }

  updatePreview();
 }

 /**
 Copies the current GUI values into the specified FontDef.
 @param dest the FontDef to populate.
 */
 public void fillFontDef(FontDef dest)
 {
  // The family is null when nothing is selected, for example before the list loads.
  dest.setFamily((String) familyCombo.getSelectedItem());
  dest.setSize(getSelectedSize());
  dest.setBold(boldCheckBox.isSelected());
  dest.setItalic(italicCheckBox.isSelected());
  dest.setAntiAlias(antiAliasCheckBox.isSelected());
 }

 /**
 Retrieves a new FontDef populated with the current settings in the GUI.
 @return a populated FontDef.
 */
 public FontDef getFontDef()
 {
  // Returns a new FontDef on each call, with the same values that fillFontDef would copy.
  FontDef dest = new FontDef((String) familyCombo.getSelectedItem(), getSelectedSize());
  dest.setBold(boldCheckBox.isSelected());
  dest.setItalic(italicCheckBox.isSelected());
  dest.setAntiAlias(antiAliasCheckBox.isSelected());
  return dest;
 }

 /**
  * The event argument is unused; every control change just redraws the preview from the current
  * control values.
  */
 public void onBoldChanged(ActionEvent e)
 {
  updatePreview();
 }

 public void onItalicChanged(ActionEvent e)
 {
  updatePreview();
 }

 public void onSizeChanged(ActionEvent e)
 {
  updatePreview();
 }

 public void onFamilyChanged(ActionEvent e)
 {
  updatePreview();
 }

 public void onAntiAliasChanged(ActionEvent e)
 {
  updatePreview();
 }

 // Accessors used by the background family loader.
 static void loadFamilies(FontChooserPanel panel)
 {
  // Runs the family scan on the calling thread, so the background loader does the slow font query
  // off the event thread.
  panel.fillFamilyList();
 }

 static Thread setLoaderThread(FontChooserPanel panel, Thread thread)
 {
  // Returns the same thread so the caller can use the result directly, for example to start it.
  panel.loaderThread = thread;
  return thread;
 }

 static FontDef getCurrentFont(FontChooserPanel panel)
 {
  return panel.currentFont;
 }

 static FontDef setCurrentFont(FontChooserPanel panel, FontDef font)
 {
  // Returns the stored font so the caller can chain the assignment.
  panel.currentFont = font;
  return font;
 }
}
