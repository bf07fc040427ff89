/*
 * Adapts a ReferenceTreeDialog to ProgressController: the limit, progress, status and completion
 * calls are no-ops, and cancelRequested returns the dialog's loaded field, so a caller checking
 * for cancellation is told to stop once loaded becomes true.
 */
package com.alvino.refanalyzer;

import com.alvino.ifxstudio.api.workspace.ProgressController;

class TreeProgressController implements ProgressController {
 private final ReferenceTreeDialog  owner;
 TreeProgressController ( ReferenceTreeDialog   owner ) {
  this.owner                   =                      owner;
 }
 @Override
 public void        setProgressLimit (                 int        limit        )                           {}
 @Override
 public void        setProgress      (                 int        percent      )                           {}
 @Override
 public boolean     cancelRequested  (                 )                                     {   return
  owner.loaded;
 }
 @Override
 public void        setProgressStatus(                 Object     status       )                           {}
 @Override
 public void        processComplete  (                 )                                     {}
}
