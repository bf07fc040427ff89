/*
 * Plugin entry point for the studio application; the constructor publishes the instance in a
 * static field. loaded registers a session-node explorer extension, loads the data editor module,
 * registers an object library and installs an application listener. Each workspace created after
 * that gets a data submenu under a top menu, holding the export and import wizard actions. Icons
 * and menu texts come from decodeMenu.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.dbtools.InformixDataEditorModule;
import com.alvino.hpl.util.ObjectLibrary;
import com.alvino.ifxstudio.api.module.ModuleException;
import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.workspace.ApplicationListener;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioApplicationEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplicationException;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.IconLoader;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class Module implements StudioModule {

	Icon dataManagerIcon = IconLoader.getIcon(decodeMenu(""));
	StudioWorkspace workspace;
	/**
	 * Both wizard actions receive this module at construction.
	 */
	Action openExportWizard = new OpenExportWizardAction(this);

	Action openImportWizard = new OpenImportWizardAction(this);

	InformixDataEditorModule deModule;
	/**
	 * Every construction overwrites this field, so it refers to the most recently created Module.
	 */
	public static Module instance;

	public Module() {
		instance = this;
	}

	/**
	 * Always returns true and ignores the flag.
	 */
	public boolean setEnabled(boolean flag) throws ModuleException {

		return true;
	}

	public boolean loaded() throws ModuleException {
		ExtensionManager.addExplorerExtension(new SessionNodeExtension());
		deModule = new InformixDataEditorModule();
		deModule.loaded();
		StudioApplication sa = StudioApplication.getApplication();
		// Only workspaces created after loaded runs get the menu; the closing and event callbacks
		// do nothing.
		sa.addApplicationListener(new ApplicationListener() {

			public void workspaceCreated(StudioWorkspace wkspace) {
				addDataMenu(wkspace);
			}

			public void workspaceClosing(StudioWorkspace workspace) {
			}

			public void applicationEventPerformed(StudioApplicationEvent event)
			throws StudioApplicationException {

			}
		});

		ExtensionManager.registerLibrary(new ObjectLibrary());

		return true;
	}

	private void addDataMenu(StudioWorkspace ws) {
		JMenu toolsMenu = ws.getTopMenuItem(decodeMenu(""));
		// If the workspace has no such top menu, nothing is added.
		if (toolsMenu == null)
			return;
		JMenu dataMenu = null;

		// The first submenu whose lowercased text matches is reused, so repeated calls do not add
		// duplicate submenus.
		for (int i = 0; i < toolsMenu.getMenuComponentCount(); i++) {
			Component comp = toolsMenu.getMenuComponent(i);

			if (comp instanceof JMenu) {

				String text = (((JMenu) comp).getText()).toLowerCase();

				if (decodeMenu("").equals(text)) {
					dataMenu = (JMenu) comp;
					break;
				}
			}
		}

		// When no match exists, a new submenu with the data manager icon is inserted at position 4
		// of the top menu.
		if (dataMenu == null) {
			dataMenu = new JMenu();
			dataMenu.setText(decodeMenu(""));
			dataMenu.setIcon(dataManagerIcon);
			toolsMenu.insert(dataMenu, 4);

		}

		// Matching items are removed and the wizard action is inserted at the same index. The item
		// count stays the same, so the loop index remains valid and the menu order is kept.
		if (dataMenu.getMenuComponentCount() > 0) {

			for (int i = 0; i < dataMenu.getMenuComponentCount(); i++) {
				Component comp = dataMenu.getMenuComponent(i);
				if (comp instanceof JMenuItem) {
					String text = (((JMenuItem) comp).getText()).toLowerCase();
					if (decodeMenu("").equals(text)) {
						dataMenu.remove(comp);
						JMenuItem mi = dataMenu.insert(openExportWizard, i);
						mi.setText(decodeMenu(""));
						mi.setIcon(ModuleIconLoader.getIcon(decodeMenu("")));
					}
					else if (decodeMenu("").equals(text)) {

						dataMenu.remove(comp);
						JMenuItem mi = dataMenu.insert(openImportWizard, i);
						mi.setText(decodeMenu(""));
						mi.setIcon(ModuleIconLoader.getIcon(decodeMenu("")));
					}
				}
			}
		}
		else {
			// An empty submenu gets the export item first, then the import item, each with its own
			// text and icon.
			JMenuItem m = dataMenu.add(openExportWizard);
			m.setText(decodeMenu(""));
			m.setIcon(ModuleIconLoader.getIcon(decodeMenu("")));
			m = dataMenu.add(openImportWizard);
			m.setText(decodeMenu(""));
			m.setIcon(ModuleIconLoader.getIcon(decodeMenu("")));
		}
	}

	// Reverses the XOR-based string obfuscation with a five-value rotating key.
	private static String decodeMenu(String encoded) {
		// As in DatabaseNode, the while loop returns empty input unchanged without a separate
		// guard.
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
				case 0: key = 47; break;
				case 1: key = 112; break;
				case 2: key = 82; break;
				case 3: key = 43; break;
				default: key = 40; break;
			}
			chars[index] ^= key;
			index++;
		}
		return new String(chars);
	}
}
