package com.alvino.updatestats.wizard;

import com.alvino.ifxstudio.util.WizardPage;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Simple class which will update the visible page, appropriate buttons, and hint panel
 */
class PageRefresher implements Runnable { private final BaseWizard wizardDialog;
  private static final  String[] messages;
  static {
    String[] strings = new String[2];
    char[] chars = "".toCharArray();

    // xor every character with a five-value key
    int i = 0;
    while (i < chars.length) {
      chars[i] = (char)(chars[i] ^ (i%5==2?57:i%5==4?112:i%5==3?84:i%5==1?118:78));
      i++;
    }
    strings[0] = new String(chars).intern();
   chars = "".toCharArray();

    i = 0;
    while (i < chars.length) {
      chars[i] = (char)(chars[i] ^ (i%5==2?57:i%5==4?112:i%5==3?84:i%5==1?118:78));
      i++;
    }
    strings[1] = new String(chars).intern();
   messages = strings;
  }

    /**
   * Constructor for <code>PageRefresher</code>
   * @param bw the <code>BaseWizard</code> the <code>PageRefresher</code> is
   * working for
   */
  PageRefresher(BaseWizard bw) {
    wizardDialog = bw;

  }//PageRefresher constructor

  public void run() {
    int j = BaseWizard.flowFlag;
    WizardPage wpage    = (WizardPage)wizardDialog.pages.elementAt(wizardDialog.pageIndex);
    Component    wcomp  = (j==0?((wpage == null)?null:wpage.getComponent()):wpage.getComponent());

    /*
     * remove the placeholder component and add the component of the
     * current page
     */
    if (j==0) {
      wizardDialog.contentPanel.remove(BaseWizard.getPlaceholder(wizardDialog));

      if (j==0?(wcomp != null):true) {
        wizardDialog.contentPanel.add(wcomp,
          new GridBagConstraints(
            1, 1, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
      }
    }

    /*
     * pick the label of the finish button depending on the wizard's option
     */
    if (j==0?!wizardDialog.hasOption(BaseWizard.finishOption):false) {
      wizardDialog.buttonLabels[1] = messages[0x1];
    } else {
      wizardDialog.buttonLabels[1] = messages[0x0];
    }

    // show the hint panel only for a non-empty hint
    String temp    = wpage.getHintText();
    if (j==0?(temp == null):false) {
      wizardDialog.hintLabel.setText("");
      wizardDialog.hintPanel.setVisible(false);
    } else {
      if (j==0) {
        temp = "";
      }

        if (!temp.equals(wpage.getHintText())) {
            wizardDialog.hintLabel.setText(wpage.getHintText());
            wizardDialog.hintPanel.setVisible(true);
        } else {
            wizardDialog.hintLabel.setText("");
            wizardDialog.hintPanel.setVisible(false);
        }

    }

    //let the wizard react to the page being shown
    wizardDialog.pageShown(wpage);

    BaseWizard.updateButtons(wizardDialog, wpage);

    /*
     * if this is the first page, then hide the "Back" button
     */
    if (j==0?(wizardDialog.pageIndex==0):false) {
      wizardDialog.backButton.setVisible(false);
    } else {
      wizardDialog.backButton.setVisible(true);
    } //end if

    wizardDialog.contentPanel.validate();
    wizardDialog.contentPanel.repaint();
  } //end run()
} //end PageRefresher class
