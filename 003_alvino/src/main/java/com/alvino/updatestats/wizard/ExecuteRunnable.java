package com.alvino.updatestats.wizard;

class ExecuteRunnable implements Runnable { private final ProfileWizard  progressDialog;
  ExecuteRunnable(ProfileWizard pwizard) {
    progressDialog = pwizard;
  } //end ExecuteRunnable constructor

  public void run() {
    progressDialog.repaintTabs();
  } //end run()
} //end ExecuteRunnable class
