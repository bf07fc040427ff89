/*
 * Plain holder grouping a studio document, its menu item, a kind code and the studio action it
 * triggers.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.workspace.StudioDocument;

import javax.swing.JMenuItem;

class PermissionMenuEntry
{
	StudioDocument document;
	JMenuItem menuItem;
	int kind;
	StudioAction action;
}
