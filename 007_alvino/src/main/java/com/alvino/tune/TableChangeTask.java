/*
 * Runs on the event thread after TableChangeListener has filled the editor. It refreshes the
 * Config, then its editor panel, and then updates the Config from that panel.
 */
package com.alvino.tune;

class TableChangeTask implements Runnable {
   private final TableChangeListener listener;

   TableChangeTask (TableChangeListener listener) {this.listener = listener;}

   public void run() {
      TableChangeListener.getHost(listener).refresh();
      Config.getEditorPanel(TableChangeListener.getHost(listener)).refresh();
      TableChangeListener.getHost(listener).updateFrom(Config.getEditorPanel(TableChangeListener.getHost(listener)));

   }
}
