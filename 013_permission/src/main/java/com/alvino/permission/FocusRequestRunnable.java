/*
 * When run, moves keyboard focus to the owning GrantPermissionDialog's nameField, reading the
 * field at run time rather than at construction.
 */
package com.alvino.permission;

class FocusRequestRunnable implements Runnable {

	private final GrantPermissionDialog owner;

	FocusRequestRunnable(GrantPermissionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.nameField.requestFocus();
	}

}
