package com.alvino.updatestats.wizard;

class CompletionRunnable implements Runnable { private final ProcessRunnable processor;
  CompletionRunnable(ProcessRunnable pr) {
    processor = pr;
  } //end CompletionRunnable constructor

  public void run() {
    ProfileWizard.setCompleted(ProcessRunnable.getProgressDialog(processor), true);
  } //end run()
} //end CompletionRunnable class
