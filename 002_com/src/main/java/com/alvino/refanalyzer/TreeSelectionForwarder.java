/*
 * Passes every tree selection change straight to the panel's onSelectionChanged method, and holds
 * no state beyond the panel reference fixed at construction.
 */
package com.alvino.refanalyzer;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionForwarder implements TreeSelectionListener {
 private final RefAnalyzerPanel  target;
 TreeSelectionForwarder  ( RefAnalyzerPanel  target ) {
  this.target                  =                     target;
 }
 @Override
  public void        valueChanged (      TreeSelectionEvent         e )      {
  target.onSelectionChanged(e);
 }
}
