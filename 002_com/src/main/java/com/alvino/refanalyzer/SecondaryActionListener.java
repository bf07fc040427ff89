/*
 * Relays each action event it receives to the panel's onPrevious handler, so one panel can serve
 * any number of backward-navigation sources.
 */
package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener implements ActionListener {
 private final RefAnalyzerPanel  target;
 SecondaryActionListener ( RefAnalyzerPanel  target ) {
  this.target                  =                     target;
 }
 @Override
  public void        actionPerformed (    ActionEvent          e )      {
  target.onPrevious(e);
 }
}
