/*
 * Plugs the test data generator into the studio as a StudioModule. Construction loads the shared
 * document icon on first use and publishes the instance statically. loaded() stages the test data
 * files and registers an application listener that records each newly created workspace. A static
 * load counter and a flag shared with InformixDataEditorModule tie repeated loads together:
 * loaded() counts a load only while the flag is set, and each later construction inverts the flag.
 */
package com.alvino.testdatagen;

import com.alvino.dataeditor.IconLoader2;
import com.alvino.dataeditor.InformixDataEditorModule;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.workspace.ApplicationListener;
import com.alvino.ifxstudio.api.workspace.DatabaseObjectSelectorDialog;
import com.alvino.ifxstudio.api.workspace.ObjectSelectorOption;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioApplicationEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplicationException;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.testdatagen.wizard.DataWizardDocument;

import javax.swing.Icon;

public class Module implements StudioModule {

	/**
	 * Most recently constructed module; each construction overwrites it.
	 */
	public static StudioModule instance;

	private StudioWorkspace workspace;

	/**
	 * Shared by all instances and loaded once, on the first construction that finds it null.
	 */
	public static Icon documentIcon;

	/**
	 * Counts loaded() calls made while InformixDataEditorModule.parameterGroupFound was true; it
	 * is static, so the count survives new instances.
	 */
	static int loadCount = 0;

	public Module() {

		if (documentIcon == null) {
			documentIcon = IconLoader2.getIcon(decodeText(""));
		}

		instance = this;
		// The shared flag is inverted only after at least one counted load, so the first
		// construction leaves it as it is.
		if (loadCount != 0) {
			InformixDataEditorModule.parameterGroupFound = !InformixDataEditorModule.parameterGroupFound;
		}
	}

	@Override
	public boolean loaded() {
		// Test data is staged before the listener is registered, so staging happens even if no
		// workspace is ever created.
		TestDataFiles.stageTestData();

		StudioApplication.getApplication().addApplicationListener(new ApplicationListener() {

			@Override
			public void workspaceCreated(final StudioWorkspace workspace) {
				// Only workspace creation is handled; closing and other events are ignored, so the
				// stored workspace stays set after it closes.
				setWorkspace(workspace);
			}

			@Override
			public void workspaceClosing(StudioWorkspace workspace) {
			}

			@Override
			public void applicationEventPerformed(StudioApplicationEvent event)
					throws StudioApplicationException {
			}

		});

		if (InformixDataEditorModule.parameterGroupFound == true) {
			loadCount++;
		}

		return true;
	}

	private void setWorkspace(StudioWorkspace workspace2) {

		if (workspace2.getTopMenuItem(decodeText("")) != null) {
		}

		workspace = workspace2;

	}

	/**
	 * Ignores the requested state and always reports success.
	 */
	@Override
	public boolean setEnabled(boolean enabled) {
		return true;
	}

	private void showObjectSelector() {
		if (workspace != null) {

			Object table = null;
			Object triggerSet = null;

			DatabaseSession session = ConnectionManager.connect(null, null);

			if (session == null) {
				return;
			}

			DatabaseAccessor accessor = session.createAccessor();

			ObjectSelectorOption[] options = new ObjectSelectorOption[3];
			options[2] = ServerStudioUtils.createObjectSelectorOption(12, accessor);
			options[0] = ServerStudioUtils.createObjectSelectorOption(1, accessor);
			options[1] = ServerStudioUtils.createObjectSelectorOption(4, accessor);

			StudioNode object = DatabaseObjectSelectorDialog.invokeSelector(options);

			if (object == null) {
				return;
			}

			// open a wizard for the selected object
			DataWizardDocument.open((DatabaseObject) object);
		}
	}

	/**
	 * XORs each character with one of five keys chosen by its position modulo 5, e.g. position 6
	 * uses 6 % 5 = 1 and key 84; applying it twice returns the input.
	 */
	private static String decodeText(String text) {
		char[] array = text.toCharArray();
		int itemCount = array.length, textItem = 0;
		if (itemCount == 0) return new String(array);
		boolean checkEnd = (itemCount > 1);

		while (true) {
			if (checkEnd) {
				if (textItem >= itemCount) {
					return new String(array);
				}
				checkEnd = false;
			}
			char item = array[textItem];
			char key;
			switch ((textItem % 5)) {
			case 0:
				key = 102;
				break;
			case 1:
				key = 84;
				break;
			case 2:
				key = 85;
				break;
			case 3:
				key = 51;
				break;
			default:
				key = 73;
			}
			array[textItem] = (char) (item ^ key);
			textItem += 1;
			checkEnd = (itemCount != 0);
		}
	}

}
