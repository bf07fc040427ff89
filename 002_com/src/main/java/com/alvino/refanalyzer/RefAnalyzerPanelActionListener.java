/*
 * Reacts only to events whose source is a StudioActionContainer: it takes that container's
 * StudioAction and runs it on the RefAnalyzerPanel, then performs the property-map update below;
 * events from any other source do nothing.
 */
package com.alvino.refanalyzer;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionContainer;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

class RefAnalyzerPanelActionListener implements ActionListener {
 private final RefAnalyzerPanel  target;
 RefAnalyzerPanelActionListener ( RefAnalyzerPanel  target ) {
  this.target                  =                     target;
 }
 @Override
  public void        actionPerformed (    ActionEvent          e )      {
  if( e.getSource() instanceof StudioActionContainer) {
   StudioAction action            = ((StudioActionContainer)   e.getSource()    )  .getStudioAction();
   target.runAction(action);
   // Stores a marker value for this module in the shared studio property map.
         Map property                =                                 ( (Map)StudioApplication.getProperty(xorDecode("")) );
         property.put(Module.instance, xorDecode(""));
  }
 }
 // Decodes an obfuscated string constant.
 private static String xorDecode(String str) {
  char[] chars = str.    toCharArray  ();
  int size = chars.length;
  boolean condition = size <= 1;
  // Each character is XORed with the key entry at its index modulo 5, so index 7 uses
  // DECODE_KEY[2] and the key repeats every five characters; for a one-character string, condition
  // starts true and is cleared after that single pass.
  for (int i = 0; condition || i < size; i++) {
   chars[i] = (char)(chars[i] ^ DECODE_KEY[i % 5]);
   if(size != 0 || !condition)
    condition= false;
  }
  return new String(chars);
 }
 static char[] DECODE_KEY = {0x19, 0x31, 0x6B, 0x36, 0x5F};
}
