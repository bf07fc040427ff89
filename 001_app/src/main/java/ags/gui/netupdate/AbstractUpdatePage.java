/*
 * Supplies the shared base for the update wizard's pages: default WizardPage answers (no hint, no
 * properties, cannot proceed, every button visible, no-op hooks), a page name, an update context
 * and a lazily created ModuleDownloader. Subclasses supply title and description and override the
 * hooks they need. getNavigator needs setContext to have been called first, since it reads the
 * wizard from the stored context. Text constants pass through the private decode routine before
 * use.
 */
package ags.gui.netupdate;

import app.strings.ModuleDownloader;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Base class for wizard pages.
 */
public abstract class AbstractUpdatePage extends JPanel implements WizardPage 
{
  public static final String ENCODED_TEXT_A = "";

  public static final String ENCODED_TEXT_B = "";

  public static final String ENCODED_TEXT_C = "";

  public static final String ENCODED_TEXT_D = "";

  public static final String ENCODED_TEXT_E = "";

  public static final String ENCODED_TEXT_F = "";

  public static final String ENCODED_TEXT_G = "";

  /**
   * Icon and button labels are decoded at field initialisation, before any subclass constructor
   * body runs.
   */
  ImageIcon icon = (ImageIcon) IconLoader.getIcon(decode(ENCODED_TEXT_A));

  String[] buttonNames =
      new String[] {decode(ENCODED_TEXT_B), decode(ENCODED_TEXT_C), decode(ENCODED_TEXT_D)};

  private ModuleDownloader helper;

  UpdateCheck context;

  String pageName;

  /**
   * Static, so every page sees one value; UpdateSelectionPage may flip it in its constructor and
   * checks it before showing candidates.
   */
  static boolean invertFlag;

  /**
   * Sets the update context of this page.
   */
  protected void setContext(UpdateCheck context) 
  {
    this.context = context;
  }

  protected UpdateCheck getContext() 
  {
    return context;
  }

  public void allowToGoBack() throws Exception 
  {
  }

  public String[] getButtonNames() 
  {
    return buttonNames;
  }

  public Component getComponent() 
  {
    return this;
  }

  public String getHintText() 
  {
    return null;
  }

  public ImageIcon getIcon() 
  {
    return icon;
  }

  public Object getPageProperty(String key) 
  {
    return null;
  }

  public void notifyBeforeDisplay() 
  {
  }

  public boolean canProceed() 
  {
    return false;
  }

  public void performAction() throws Exception 
  {
  }

  public void setRelativePages(WizardPage[] pages) 
  {
  }

  public boolean shouldBeVisible(JButton button) 
  {
    return true;
  }

  public void validateData() throws Exception 
  {
  }

  /**
   * Returns the wizard of the current update context.
   */
  protected UpdateWizard getNavigator() 
  {
    // Throws NullPointerException if no context has been set yet.
    return getContext().getSelected();
  }

  public abstract String getTitle();

  public abstract String getDescription();

  public String getPageName() 
  {
    return pageName;
  }

  public void setPageName(String pageName) 
  {
    this.pageName = pageName;
  }

  protected boolean isEmpty(String value) 
  {
    return value == null || value.length() == 0;
  }

  // Utility methods
  protected ModuleDownloader getHelper() 
  {
    // Created on first use and reused, so later calls on the same page return the same downloader.
    if (helper == null) 
    {
      helper = new ModuleDownloader();
    }
    return helper;
  }

  protected static boolean canWriteToRoot() 
  {
    // The probe name is a fixed prefix plus the current time in milliseconds, so calls made at
    // different milliseconds create distinct files under the root folder.
    File file =
        Folders.derive(Folders.AGS_ROOT, new StringBuffer().append(decode(ENCODED_TEXT_E)).append(System.currentTimeMillis()).toString());
    OutputStreamWriter writer = null;
    boolean result = false;
    try 
    {
      writer = new FileWriter(file);
      BufferedWriter bufferedWriter = new BufferedWriter(writer);
      bufferedWriter.write(decode(ENCODED_TEXT_F));
      bufferedWriter.flush();
      // Reached only when creating, writing and flushing all succeed; any IOException leaves the
      // result false.
      result = true;
    } 
    catch (IOException e) 
    {
      e.printStackTrace();
      result = false;
    } 
    finally 
    {
      try 
      {
        if (writer != null) 
        {
          // A failure while closing is printed but does not change the result already decided.
          writer.close();
        }
      } 
      catch (Exception e) 
      {
        e.printStackTrace();
      }
    }
    return result;
  }

  // Reverses the XOR obfuscation of string literals
  private static String decode(String text) 
  {
    // Each character is XORed with one of five keys picked by its index modulo 5, so index 7 uses
    // the key for remainder 2; running the routine twice restores the input.
    char[] chars = text.toCharArray();
    int length = chars.length;
    int index = 0;
    // The loop alternates a bounds check with one character transform; starting without the check
    // lets a one-character input transform index 0 directly, while an empty input returns at once.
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
          key = 92;
          break;
        case 1:
          key = 51;
          break;
        case 2:
          key = 85;
          break;
        case 3:
          key = 91;
          break;
        default:
          key = 2;
      }
      chars[index] = (char)(chars[index] ^ key);
      index++;
      checkBounds = true;
    }
  }
}
