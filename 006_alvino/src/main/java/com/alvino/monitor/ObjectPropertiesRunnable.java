/*
 * Runnable that, when run, asks the current studio workspace to invoke object properties for the
 * JobOwner it was given.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

class ObjectPropertiesRunnable implements Runnable {
   private final JobOwner target;
   
   ObjectPropertiesRunnable(JobOwner target) {
      super();
      this.target = target;
   }

   @Override
   public void run() {
                         StudioApplication.getCurrentWorkspace().invokeObjectProperties(target);
   }
}
