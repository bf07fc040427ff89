package com.alvino.deploymentmanager;

/** A view of deployment objects that can be brought up to date. */
public interface DeploymentView
{
	void refresh();
}
