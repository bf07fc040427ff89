/*
 * Hosts the ProxyParameterGroup singleton's content panel inside a wizard page and saves its
 * settings when the wizard acts on the page. The constructor nests the panel in a stretching inner
 * panel, notifyBeforeDisplay refreshes its look each time the page is shown, and performAction
 * calls saveSettings. The title depends on whether the group reports proxy use.
 */
package ags.gui.netupdate;

import app.strings.ProxyParameterGroup;

import com.alvino.ifxstudio.util.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Wizard page that embeds the updater's content panel.
 */
public class UpdateProgressPage extends AbstractUpdatePage 
{

  private ButtonGroup buttonGroup = new ButtonGroup();

  final ProxyParameterGroup updater = ProxyParameterGroup.getInstance();

  private static final String hint = "";

  public void allowToGoBack() throws Exception 
  {
    super.allowToGoBack();
  }

  public String getHintText() 
  {
    return decode2(hint);
  }

  public Object getPageProperty(String name) 
  {
    return null;
  }

  public void notifyBeforeDisplay() 
  {
    super.notifyBeforeDisplay();
    updater.getContentPanel().updateUI();
  }

  public void performAction() throws Exception 
  {
    updater.saveSettings();
  }

  public void setRelativePages(WizardPage[] pages) 
  {
  }

  public void validateData() throws Exception 
  {
  }

  /**
   * Builds the page layout.
   */
  public UpdateProgressPage() 
  {
    setLayout(new GridBagLayout());

    GridBagConstraints gbc;

    JPanel inner = new JPanel();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    inner.setLayout(new GridBagLayout());
    add(inner, gbc);
    // The same constraints are reused, so the content panel also fills and stretches inside the
    // inner panel.
    inner.add(updater.getContentPanel(), gbc);
    // Reapplies the current look and feel to the content panel and all of its children.
    SwingUtilities.updateComponentTreeUI(updater.getContentPanel());
  }

  public String getTitle() 
  {
    if (updater.usesProxy()) 
    {
      return decode2("");
    }
    return decode2("");
  }

  public String getDescription() 
  {
    return decode2("");
  }

  // Reverses the XOR obfuscation of string literals
  private static String decode2(String text) 
  {
    // Same alternating XOR loop as AbstractUpdatePage.decode, with its own five keys.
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
          key = 123;
          break;
        case 1:
          key = 37;
          break;
        case 2:
          key = 51;
          break;
        case 3:
          key = 33;
          break;
        default:
          key = 48;
      }
      chars[index] = (char)(chars[index] ^ key);
      index++;
      checkBounds = true;
    }
  }
}
