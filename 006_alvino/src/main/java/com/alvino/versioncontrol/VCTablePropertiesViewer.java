package com.alvino.versioncontrol;

/**
 * The flag that the classes using it check. It starts at zero, the value their checks take as the
 * normal path.
 */
public class VCTablePropertiesViewer {
	public static int flag;

	private VCTablePropertiesViewer() {
	}
}
