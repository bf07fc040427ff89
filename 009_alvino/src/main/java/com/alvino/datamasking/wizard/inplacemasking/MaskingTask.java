/*
 * Captures a panel, a status key and a progress dialog at construction. When run, it passes all
 * three unchanged to the static InPlaceMaskingPanel.runMaskingTask, so that call can be handed to
 * a thread or queue.
 */
package com.alvino.datamasking.wizard.inplacemasking;

import com.alvino.ifxstudio.util.ProgressDialog;

class MaskingTask implements Runnable {

   private final InPlaceMaskingPanel wizard;
   private final String statusKey;
   private final ProgressDialog progressDialog;

   MaskingTask(final InPlaceMaskingPanel wizard, final String statusKey, final ProgressDialog progressDialog) {
      this.wizard = wizard;
      this.statusKey = statusKey;
      this.progressDialog = progressDialog;
   }

   @Override
   public void run() {
      InPlaceMaskingPanel.runMaskingTask(wizard, statusKey, progressDialog);
   }
}
