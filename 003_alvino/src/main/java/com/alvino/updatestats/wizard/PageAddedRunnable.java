/*
 * When flowFlag is zero, replaces the previous page's component in the content panel with the
 * wizard's placeholder and lays the panel out again; otherwise it only repaints the wizard.
 */
package com.alvino.updatestats.wizard;

import com.alvino.ifxstudio.util.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Simple class for use in a call to invokeLater
 */
class PageAddedRunnable implements Runnable {
    private final BaseWizard wizardDialog;

    PageAddedRunnable(BaseWizard b) {
        wizardDialog = b;
  } //end PageAddedRunnable() constructor

  public void run() {
      int j = BaseWizard.flowFlag;
      if (j==0) {
        //need to remove the last component
        if (wizardDialog.pageIndex > 0) {
          // pageIndex - 1 is the page shown before this one; at index 3 the component of pages[2]
          // is removed.
          Object o       = wizardDialog.pages.elementAt(
            wizardDialog.pageIndex - 0x1);
          wizardDialog.contentPanel.remove(((WizardPage)o).getComponent());
        }

        // The placeholder fills the same cell, column 1 row 1 across two columns, that
        // PageRefresher later gives to the page component.
        wizardDialog.contentPanel.add(BaseWizard.getPlaceholder(wizardDialog),
          new GridBagConstraints(1, 0x1, 2, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 10, 5, 10), 0, 0));
        wizardDialog.contentPanel.validate();
        wizardDialog.contentPanel.invalidate();
        wizardDialog.contentPanel.repaint();
      } else {
        wizardDialog.repaint();
      }
    } //end run()
} //end PageAddedRunnable
