/*
 * Wraps the removal of one panel document from the owning wizard's workspace tabs in a Runnable,
 * so the removal happens only when that Runnable is run.
 */
package com.alvino.datamasking.wizard.inplacemasking;

import com.alvino.ifxstudio.api.workspace.PanelDocument;

class CloseDocumentTask implements Runnable {

   private final InPlaceMaskingWizard owner;
   private final PanelDocument document;

   CloseDocumentTask(final InPlaceMaskingWizard owner, final PanelDocument document) {
      this.owner = owner;
      this.document = document;
   }

   @Override
   public void run() {
      owner.getWorkspace().getDocumentTabs().remove(document);
   }
}
