/*
 * Swing timer callback: on each tick it calls DeploymentJob.onTick for the job given at
 * construction.
 */
package com.alvino.deploymentmanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelTimerListener implements ActionListener {
  private final DeploymentJob job;

  CancelTimerListener(DeploymentJob job) {
    this.job = job;
  }

  public void actionPerformed(ActionEvent event) {
    DeploymentJob.onTick(this.job);
  }
}
