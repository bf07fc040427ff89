/*
 * Keeps the application's project folders in one lazily created instance. The folders are loaded
 * from an XML settings file when the instance is built and written back on shutdown or after a
 * profile folder is added. init chooses the settings path, reads it through parseFolders into a
 * ProjectFolderStore, and registers the instance as a shutdown process whose processShutDown calls
 * save. Factory methods build project entries and links by database object type or by parent kind,
 * and getProfileFolder creates a folder for a login profile on demand. The store and file path are
 * shared by loading and saving, and save is synchronized so writes from shutdown and
 * SaveFoldersTask do not overlap.
 */
package com.alvino.projectfolders.impl;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.workspace.ApplicationShutDownProcess;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.projectfolders.api.CustomProjectEvent;
import com.alvino.projectfolders.api.CustomProjectListener;
import com.alvino.projectfolders.api.DatabaseProject;
import com.alvino.projectfolders.api.ProjectContainer;
import com.alvino.projectfolders.api.ProjectEntry;
import com.alvino.projectfolders.api.ProjectLink;
import com.alvino.projectfolders.gui.ProjectFolderSettings;
import com.cyvevel.xml.AxmlDocument;
import com.cyvevel.xml.AxmlNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProjectFolderManager implements ApplicationShutDownProcess,
		CustomProjectListener {
	public static final int TYPE_ROOT = 1;
	public static final int TYPE_FILE = 2;
	public static final int TYPE_URL = 3;
	public static final int TYPE_LINK = 4;

	/**
	 * Holds the loaded folders; init replaces it with a new store before reading the settings
	 * file.
	 */
	private ProjectFolderStore store = null;
	private static ProjectFolderManager instance = null;
	/**
	 * Shared DefaultProjectFolder, built lazily by getDefaultFolder and refreshed whenever
	 * getProfileFolder adds a folder.
	 */
	private static DatabaseProject defaultFolder = null;

	/**
	 * Settings file chosen by init; save writes to this same path.
	 */
	private File file;

	/**
	 * Root element name of the document that save writes.
	 */
	private static final String XML_ROOT_TAG = decryptString("".toCharArray());

	/**
	 * Index 0 is the name given to folders created for a login profile; index 1 is the file name
	 * used under the studio task data folder when the configured settings file cannot be created.
	 */
	private static String[] lookupKeys = new String[] {
		decryptString("".toCharArray()),
		decryptString("".toCharArray())
	};

	/**
	 * Private so instances come only from getInstance; construction reads the settings file at
	 * once.
	 */
	private ProjectFolderManager() {

		init();
	}

	private void init() {

		store = new ProjectFolderStore();

		File settingsFile = new File(ProjectFolderSettings.SETTINGS_DIRECTORY.getString(),
				ProjectFolderSettings.SETTINGS_FILE_NAME.getString());

		// True when the configured file already exists, which skips the creation block; inside
		// that block the variable is reused to mean that creation did not succeed.
		boolean init = settingsFile.exists();

		if (!init) {
			try {
				settingsFile.getParentFile().mkdirs();
				// createNewFile returns false when a file already exists at the path, which sets
				// init to true and, like an IOException, switches to the default path; a freshly
				// created empty file keeps the configured path.
				init = !settingsFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				init = true;
			}

			if (init) {

				// setup path for default settings file.
				settingsFile = new File(Folders
						.get(Folders.STUDIO_DATA_TASKS), lookupKeys[1]);
			}
		}

		this.setFile(settingsFile);

		try {

			// Reading happens only when the chosen file exists, which the default path need not;
			// otherwise the store stays as newly constructed.
			boolean runtime = this.getFile().exists();

			if (runtime) {
				// read the settings file for preset folders.

				String xmlDat = new String(ServerStudioUtils.readBytes(this
						.getFile()), ServerStudioUtils.CHARSET_UTF8);

				// All folders are parsed before being handed to the store in a single call.
				final DatabaseProject[] folds = parseFolders(xmlDat);
				this.store.setFolders(folds);
			}


			StudioApplication.getApplication().registerShutDownProcess(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public ProjectFolderStore getStore() {
		return this.store;
	}

	/**
	 * Chooses the entry class from the object's type code: constraints, indexes, triggers and
	 * procedures get their own classes, and every other type gets a plain ProjectItem.
	 */
	public ProjectEntry createItem(final DatabaseObject object,
			final ProjectContainer container) {

		if (object.getType() == DatabaseObject.TABLE_CONSTRAINT) {
			return new ConstraintProjectItem(object, container);
		}

		else if (object.getType() == DatabaseObject.TABLE_INDEX) {
			return new IndexProjectItem(object, container);
		}

		else if (object.getType() == DatabaseObject.TRIGGER) {
			return new TriggerProjectItem(object, container);
		}

		else if (object.getType() == DatabaseObject.PROCEDURE) {
			return new ProcedureProjectItem(object, container);
		}

		return new ProjectItem(object, container);
	}

	public ProjectLink createUrlItem(URL url, ProjectContainer cont) {

		return new UrlProjectItem(url, cont);
	}

	/**
	 * Converts the file to a file URI and then a URL, so file entries become URL links; the
	 * conversion can throw MalformedURLException.
	 */
	public ProjectLink createFileItem(File file, ProjectContainer cont)
			throws MalformedURLException {

		return createUrlItem(file.toURI().toURL(), cont);
	}

	/**
	 * Walks the root's folder children one at a time, passing the previous node to getChildByTag
	 * to reach the next, and drops folders whose loaded name is empty. If parseString fails, the
	 * result is an empty array; three folder nodes with one nameless yield two folders.
	 */
	private static DatabaseProject[] parseFolders(final String xml) {

		DatabaseProject folder;
		final AxmlDocument doc = new AxmlDocument();
		final List<DatabaseProject> foldList = new ArrayList<DatabaseProject>();

		if (doc.parseString(xml)) {

			AxmlNode folderNode = doc.getRoot().getChildByTag(
					ProjectFolder.NODE_TAG);

			while (folderNode != null) {

				folder = parseFolder(folderNode);

				// if there is a name add the folder to the list.
				if (folder.getName().length() > 0) {
					foldList.add(folder);
				}

				folderNode = doc.getRoot().getChildByTag(
						ProjectFolder.NODE_TAG, folderNode);
			}
		}

		return foldList.toArray(new DatabaseProject[foldList.size()]);
	}


	/**
	 * Creates an empty ProjectFolder and lets it fill itself from the node.
	 */
	private static DatabaseProject parseFolder(final AxmlNode node) {

		DatabaseProject folder = new ProjectFolder();
		folder.loadXML(node);

		return folder;
	}

	/**
	 * Rebuilds the whole document from the store's current folders, each folder adding its own XML
	 * under the root, and overwrites the settings file. Any exception is printed and dropped.
	 */
	public synchronized void save() {

		try {
			File f = this.getFile();

			// Recreates the directory in case it is missing at save time.
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			}

			AxmlDocument doc = new AxmlDocument();
			AxmlNode root = doc.createRoot(XML_ROOT_TAG);
			doc.setFlag(256L, true);

			for (final DatabaseProject fold : store.getFolders()) {
				fold.createXML(root);
			}

			final FileOutputStream out = new FileOutputStream(f);
			doc.formatToStream(out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public File getFile() {
		return this.file;
	}

	public void setFile(final File f) {
		this.file = f;
	}

	/**
	 * The first call builds the instance, which reads the settings file and registers for
	 * shutdown; every later call returns that same object.
	 */
	public static synchronized ProjectFolderManager getInstance() {

		if (instance == null)
			instance = new ProjectFolderManager();

		return instance;
	}

	/**
	 * Saves synchronously so folder changes reach the file when the application exits.
	 */
	@Override
	public void processShutDown() {
		save();
	}

	/**
	 * save has already finished by the time processShutDown returns, so nothing is left pending.
	 */
	@Override
	public boolean isFinished() {
		return true;
	}

	/**
	 * A ProjectFolder parent gets a DbProject that is also bound to that folder; any other parent
	 * gets a FileProjectItem. Both store the given value.
	 */
	public ProjectContainer createLink(String linkLabel,
			ProjectContainer parent, String value) {

		ProjectContainer item = null;

		if (parent instanceof ProjectFolder) {

			DbProject dbProject = new DbProject(linkLabel, parent);
			dbProject.setValue(value);
			dbProject.setFolder((ProjectFolder) parent);
			item = dbProject;
		} else {
			FileProjectItem fileItem = new FileProjectItem(linkLabel, parent);
			fileItem.setValue(value);

			item = fileItem;
		}

		return item;
	}

	/**
	 * The event is not inspected; each call only starts a new thread running NoOpTask.
	 */
	@Override
	public void actionEventPerformed(CustomProjectEvent event) {
		Thread t = new Thread(new NoOpTask(this));
		t.start();

	}

	/**
	 * Static factory for a top-level folder with no parent.
	 */
	public static DatabaseProject createFolder(String folderName) {
		return new ProjectFolder(folderName, null);
	}

	public DatabaseProject[] getFolders() {
		return this.getStore().getFolders();
	}

	/**
	 * Checks that no item in any folder already uses the given name.
	 * 
	 * @return true if the name is not used yet, false if it is used or null
	 */
	public boolean isNameUnique(String name) {

		if (name == null)
			return false;

		DatabaseProject[] folders = this.getFolders();

		boolean founduplicate = false;

		// Only the direct items of each folder are compared. The flag in both loop conditions ends
		// the scan at the first match, so a name found in the second folder leaves later folders
		// unchecked.
		for (int i = 0; i < folders.length && !founduplicate; i++) {

			Iterator<ProjectContainer> iter = folders[i].getItems()
					.iterator();

			while (iter.hasNext() && !founduplicate) {

				ProjectContainer p = iter.next();

				if (p.getName().equals(name)) {
					founduplicate = true;
					break;
				}
			}
		}

		return !founduplicate;
	}

	/**
	 * Returns the existing folder for the profile, or creates one named by lookupKeys[0], attaches
	 * the profile and adds it to the store. The default folder is then refreshed, and save runs on
	 * a new thread so the caller does not wait for file output.
	 */
	public DatabaseProject getProfileFolder(LoginProfile profile) {

		DatabaseProject fold = findFolder(profile);

		if (fold == null) {

			fold = ProjectFolderManager.createFolder(lookupKeys[0]);
			((ProjectFolder) fold).setProfile(profile);

			getInstance().getStore().addFolder(fold);
			((DefaultProjectFolder) getDefaultFolder()).refresh();

			Thread saveTask = new Thread(new SaveFoldersTask(this));
			saveTask.start();
		}

		return fold;
	}

	public DatabaseProject findFolder(LoginProfile profile) {

		return getStore().findFolder(profile);
	}

	/**
	 * Synchronized so concurrent first calls do not build two default folders.
	 */
	public synchronized DatabaseProject getDefaultFolder() {

		if (defaultFolder == null) {
			defaultFolder = new DefaultProjectFolder();
		}

		return defaultFolder;
	}

	/**
	 * Changes the given array in place, XOR-ing each character with one of five constants chosen
	 * by its index modulo 5, so indexes 0 and 5 share a constant, and returns the interned result.
	 */
	private static String decryptString(char[] xored) {
		char[] chars = xored;
		for (int i = 0, len = chars.length; i < len; i++) {
			final int mod = i % 5;
			switch (mod) {
			case 0:
				chars[i] ^= 18;
				break;

			case 1:
				chars[i] ^= 58;
				break;

			case 2:
				chars[i] ^= 50;
				break;

			case 3:
				chars[i] ^= 19;
				break;

			default:
				chars[i] ^= 14;
				break;
			}
		}
		return new String(chars).intern();
	}
}
