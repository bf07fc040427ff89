package com.alvino.updatestats.wizard;

class StartThreadRunnable implements Runnable { private final StartActionListener startListener;
  StartThreadRunnable(StartActionListener s) {
    startListener = s;
  } //end StartThreadRunnable constructor

  public void run() {
    StartActionListener.getDialog(startListener).runScript();
  } //end run()
} //end StartThreadRunnable class
