package com.alvino.updatestats.wizard;

import com.alvino.ifxstudio.util.NarrowOptionPane;

import javax.swing.SwingUtilities;

/**
* Prepares the wizard, runs the work for the current page and then
* schedules a <code>CompletionRunnable</code> on the event thread.
*/
class ProcessRunnable implements Runnable { private final ProfileWizard  progressDialog;
  ProcessRunnable(ProfileWizard pwizard) {
    progressDialog = pwizard;
  } //end ProcessRunnable constructor

  public void run() {
    try {
      ProfileWizard.prepare(progressDialog);
      if (progressDialog.pageIndex==1) {
          if (progressDialog.getModel().getMode()!=3) {
              ProfileWizard.fetchData(progressDialog);
          }
      }
      if (progressDialog.pageIndex==2) {
          progressDialog.execute(ProfileWizard.getCommand(progressDialog));
      }
    } catch (Exception exc) {
      NarrowOptionPane.showErrorDialog(progressDialog, exc.getMessage());
    }

    SwingUtilities.invokeLater(new CompletionRunnable(this));
  } //end run()

    static ProfileWizard getProgressDialog(ProcessRunnable processRunnable) {
        return processRunnable.progressDialog;
    }
} //end ProcessRunnable class
