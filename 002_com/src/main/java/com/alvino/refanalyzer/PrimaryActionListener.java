/*
 * Forwards each action event it receives to the panel's onNext handler, so the panel itself
 * decides what moving forward means.
 */
package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionListener implements ActionListener {
 private final RefAnalyzerPanel  target;
 PrimaryActionListener ( RefAnalyzerPanel  target ) {
  this.target                  =                     target;
 }
 @Override
  public void        actionPerformed (    ActionEvent          e )      {
  target.onNext(e);
 }
}
