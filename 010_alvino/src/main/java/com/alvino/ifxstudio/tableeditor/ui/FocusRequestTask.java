/*
 * Runnable that, when run, requests keyboard focus for the hintArea of the NameInputDialog passed
 * to it.
 */
package com.alvino.ifxstudio.tableeditor.ui;

class FocusRequestTask implements Runnable {

   private final NameInputDialog panel;

   FocusRequestTask(NameInputDialog p){
      panel = p;
   }

   public void run(){
      panel.hintArea.requestFocus();
   }

}
