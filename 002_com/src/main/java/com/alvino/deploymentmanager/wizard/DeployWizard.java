/*
 * Builds and drives a document-style wizard that configures a deployment from a source database to
 * a target and hands it to the execution page. Static open methods create the wizard, optionally
 * preload chosen objects into the objects field and the source page, then add it to the current
 * workspace. As pages change, onPageChanged (or onPageLeaving in MODE_NEW) reads each page's
 * settings into sourceConfig and targetConfig, inserts or removes the object and settings pages,
 * and rebuilds the deployment given to executionPage. Closing the document while execution runs
 * asks for confirmation and cancels the running deployment.
 */
package com.alvino.deploymentmanager.wizard;

import com.alvino.deploymentmanager.ControlFlags;
import com.alvino.deploymentmanager.DeploymentKind;
import com.alvino.deploymentmanager.DeploymentObjects;
import com.alvino.deploymentmanager.DeploymentTarget;
import com.alvino.deploymentmanager.Module;
import com.alvino.deploymentmanager.ScriptExporter;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.workspace.DocumentCloseAbortedException;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.InformixObjectFactory;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Wizard document for the Deployment Manager.
 */
public class DeployWizard extends WizardDocument
{
	DatabaseSourcePage sourcePage = new DatabaseSourcePage(DatabaseSourcePage.MODE_FIXED);
	DatabaseSourcePage targetPage = new DatabaseSourcePage(DatabaseSourcePage.MODE_NEW);
	ObjectSelectionPage objectPage = new ObjectSelectionPage();
	DeploymentOptionsPage optionsPage = new DeploymentOptionsPage();
	ExecutionWizardPage executionPage = new ExecutionWizardPage();
	VariablePage settingsPage = new VariablePage();

	/**
	 * Alias of this, set in init; page insertion and removal go through it.
	 */
	WizardDocument wizard = null;
	ControlFlags deployment = null;
	/**
	 * Objects preloaded by the static open methods. When set and manual source is chosen, they go
	 * to the object page instead of being loaded from the source accessor; choosing a non-manual
	 * source clears them.
	 */
	DatabaseObject[] objects = null;

	/**
	 * Filled from the source page; later branches read its accessor, so it must be set before the
	 * target or options pages are handled.
	 */
	DeploymentTarget sourceConfig = null;
	DeploymentTarget targetConfig = null;

	protected StudioNode node;

	public static final int MODE_NEW = 1;
	public static final int MODE_EDIT = 2;

	/**
	 * MODE_NEW or MODE_EDIT; the one-argument constructor leaves it at 0, which init handles in
	 * the same default branch as MODE_EDIT.
	 */
	int mode = 0;

	Icon icon2 = IconLoader.getIcon(decodeString(""));

	/**
	 * The mode is stored before init, because init's page list depends on it.
	 */
	public DeployWizard(boolean from_menu, int _mode)
	{
		mode = _mode;
		init();
	}

	/**
	 * In MODE_NEW the wizard has source, options and execution pages and a fresh empty
	 * targetConfig; every other mode also adds the target page between source and options. After
	 * wiring the pages back to this wizard it calls showNextPage; an exception there is only
	 * printed.
	 */
	private void init()
	{
		wizard = this;
		switch (mode)
		{
		case MODE_NEW:
			targetConfig = new DeploymentTarget();
			optionsPage.enableHelpTopic();
			executionPage.markHelpRequested();
			sourcePage.setReadOnly();
			objectPage.markChanged();
			pages.add(sourcePage);
			pages.add(optionsPage);
			pages.add(executionPage);
			wizard.setTitle(decodeString(""));
			icon2 = IconLoader.getIcon(decodeString(""));
			break;
		default:
			icon2 = Module.documentIcon;
			pages.add(sourcePage);
			pages.add(targetPage);
			pages.add(optionsPage);
			pages.add(executionPage);
			wizard.setTitle(decodeString(""));
		}
		// Every page gets a back-reference, including objectPage and settingsPage, which are not
		// in the page list yet and are inserted later.
		optionsPage.setWizardContext(this);
		sourcePage.setHost(this);
		targetPage.setHost(this);
		objectPage.setParentPage(this);
		settingsPage.setHost(this);
		executionPage.setWizard(this);
		finishButton.addActionListener(StudioApplication.createHelpEventListener());

		try
		{
			showNextPage();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Leaves mode at 0, so init builds the four-page variant with a target page.
	 */
	public DeployWizard(boolean from_menu)
	{
		init();
	}

	/**
	 * The same icon is returned for every size.
	 */
	public Icon getIcon(int Size)
	{
		return icon2;
	}

	/**
	 * Adds the wizard to the current workspace and records that workspace on the document.
	 */
	void showInWorkspace()
	{
		StudioApplication.getCurrentWorkspace().addDocument(this);
		setWorkspace(StudioApplication.getCurrentWorkspace());
	}

	/**
	 * Called through onPageChanged in MODE_NEW. The source branch stores the source target and
	 * places the object page after it when manual selection is on; the options branch builds a
	 * ScriptExporter from both configs, the selected objects and buildFlags and gives it to the
	 * execution page.
	 */
	public void onPageLeaving(WizardPage page) throws Exception
	{

		if (page.equals(sourcePage))
		{
			sourceConfig = sourcePage.getTarget();
			optionsPage.setPrintContext(targetConfig);
			if (sourcePage.isManualSourceSelected())
			{
				// Removing first, then inserting after sourcePage, keeps the object page directly
				// behind the source page whichever branch runs.
				wizard.removePage(objectPage);

				// Preloaded objects take priority: the first becomes the node and the list is
				// shown; with none, the page loads from the source accessor.
				if (objects != null && objects.length > 0)
				{
					setNode((StudioNode) objects[0]);
					objectPage.setObjects(objects);
				} else
				{
					objectPage.setAccessor(sourceConfig.getAccessor());
				}

				wizard.insertPageAfter(objectPage, sourcePage);
			} else
			{
				// Dropping the preloaded objects means a later switch back to manual loads from
				// the accessor instead.
				objects = null;
				wizard.removePage(objectPage);
				objectPage.clearSelection();
			}
		}

		if (page.equals(optionsPage))
		{
			ScriptExporter deployment = new ScriptExporter(sourceConfig, targetConfig,
					objectPage.getSelectedObjects(), buildFlags());
			executionPage.setDeployment(deployment);
		}
	}

	/**
	 * Dispatches on the page passed in; MODE_NEW defers wholly to onPageLeaving. The remaining
	 * branches each compare page with one page and refresh the configs and the deployment from it.
	 */
	public void onPageChanged(WizardPage page) throws Exception
	{
		if (mode == MODE_NEW)
		{
			onPageLeaving(page);
			return;
		}
		boolean full_refresh = false;
		full_refresh = page.equals(sourcePage);
		if (full_refresh)
		{
			sourceConfig = sourcePage.getTarget();
			// The target page starts from a DeploymentTarget built from the source's script file,
			// and the execution and options pages get the source's script directory, file and
			// stage directory, all resolved through the source accessor.
			targetPage.setTarget(new DeploymentTarget(sourceConfig.getScriptFile(sourceConfig.getAccessor())));
			executionPage.setSourcePath(sourceConfig.getScriptDirectory(sourceConfig.getAccessor()));
			executionPage.setFilePath(sourceConfig.getScriptFile(sourceConfig.getAccessor()));
			optionsPage.setServerName(sourceConfig.getStageDirectory(sourceConfig.getAccessor()));

			if (sourcePage.isManualSourceSelected())
			{
				wizard.removePage(objectPage);

				if (objects != null && objects.length > 0)
				{
					setNode((StudioNode) objects[0]);
					objectPage.setObjects(objects);
				} else
				{
					objectPage.setAccessor(sourceConfig.getAccessor());
				}

				wizard.insertPageAfter(objectPage, sourcePage);
			} else
			{
				objects = null;
				wizard.removePage(objectPage);
				objectPage.clearSelection();
			}
		}

		full_refresh = page.equals(targetPage);
		if (full_refresh)
		{
			// A target whose string form equals the source's is rejected by throwing before any
			// target state changes, so targetConfig keeps its previous value.
			if (sourceConfig.toString().equals(targetPage.getTarget().toString()))
				throw new Exception(decodeString(""));
			targetConfig = targetPage.getTarget();
			optionsPage.setPrintContext(targetConfig);
			// Paths come from the target config but are still resolved through the source
			// accessor.
			executionPage.setSourcePath(targetConfig.getScriptDirectory(sourceConfig.getAccessor()));
			executionPage.setFilePath(targetConfig.getScriptFile(sourceConfig.getAccessor()));
			optionsPage.setServerName(targetConfig.getStageDirectory(sourceConfig.getAccessor()));

			// A new ControlFlags is built each time, so choices made on earlier pages reach the
			// execution page; prepareFlags then decides whether the settings page follows options.
			ControlFlags deployment = new ControlFlags(sourceConfig, targetPage.getTarget(), objectPage
					.getSelectedObjects(), buildFlags());
			executionPage.setDeployment(deployment);
			prepareFlags(sourcePage.isManualSourceSelected());
		}

		full_refresh = page.equals(optionsPage);
		if (full_refresh)
		{
			ControlFlags deployment = new ControlFlags(sourceConfig, targetPage.getTarget(), objectPage
					.getSelectedObjects(), buildFlags());
			// Leaving options also copies the chosen server and server name into the flags.
			deployment.setServer(optionsPage.getSelectedServer());
			deployment.setServerName(optionsPage.getServerName());
			executionPage.setDeployment(deployment);
			prepareFlags(sourcePage.isManualSourceSelected());
		}

		full_refresh = page.equals(objectPage);

		if (page.equals(settingsPage))
		{
			ControlFlags deployment = new ControlFlags(sourceConfig, targetPage.getTarget(), objectPage
					.getSelectedObjects(), buildFlags());
			executionPage.setDeployment(deployment);
			// The renamed values are cast to HashMap, so the settings page must return one.
			deployment.setRenamedValues((HashMap) settingsPage.getRenamedValues());
		}
	}

	/**
	 * The settings page is always removed, then inserted after options only when bit 0x80 of the
	 * option flags is set, the first table object has no version-control snapshot id, and the
	 * dependency lookup returns at least one entry. In manual mode a null table list ends it;
	 * otherwise dependencies are looked up with a null object list.
	 */
	void prepareFlags(boolean _manual)throws Exception
	{
		wizard.removePage(settingsPage);
		if ((optionsPage.computeFlags() & 0x80) != 0)
		{
			DeploymentKind[] dependencies = null;
			// This local shadows the objects field and holds only the object page's table objects.
			DatabaseObject[] objects = objectPage.getTableObjects();
			if (objects != null && objects.length > 0)
			{
				Object vcid = objects[0].getProperty(VCDatabaseObject.PROPERTY_VC_SNAPSHOT_ID);
				if (vcid != null)
					return;
			}
			if (_manual)
			{
				if (objects == null)
					return;

				dependencies = DeploymentObjects.getDependencies(objects, sourceConfig.getAccessor());
			} else
			{
				dependencies = DeploymentObjects.getDependencies(null, sourceConfig.getAccessor());
			}
			if (dependencies != null)
			{
				if (dependencies.length > 0)
				{
					wizard.insertPageAfter(settingsPage, optionsPage);
					// The settings page gets the target as primary source and sourceConfig as
					// secondary before its entries are set.
					settingsPage.setPrimarySource(targetPage.getTarget());
					settingsPage.setSecondarySource(sourceConfig);
					settingsPage.setEntries(dependencies);
				}
			}
		}
	}

	/**
	 * Same flow as openWizard, but the wizard is created in MODE_NEW. First it stores an accessor
	 * from any open session, or null, under this module in an application-wide map, then checks
	 * the module action.
	 */
	public static void openForObjects(DatabaseObject[] obj)
	{
		Map hmap = (Map) StudioApplication.getProperty(decodeString(""));
		StudioModule sm = (Module.instance);
		DatabaseSession session = ConnectionManager.getAnySession();
		hmap.put(sm, session == null ? null : ConnectionManager.getAnySession().createAccessor());
		StudioAction act = (StudioAction) StudioApplication.getProperty(decodeString("")
				+ (Module.instance).toString());
		int result = 0;

		// the wizard is not opened when the module action is unavailable
		try
		{
			act.getCode();
		} catch (Exception e)
		{
			return;
		}

		DeployWizard deploy = new DeployWizard(obj == null || obj.length == 0, MODE_NEW);

		// Cases: null shows an empty wizard; any count other than one, including an empty array,
		// preloads the objects with manual source selected; a single database fills the source
		// page without manual selection; a single databases folder fills the source with an empty
		// database name; any other single object is preloaded as manual.
		if (obj == null)
		{
			deploy.showInWorkspace();
			return;
		}

		if (obj.length != 1)
		{
			deploy.objects = obj;
			deploy.sourcePage.manualSourceButton.setSelected(true);
			deploy.initFromObjects(obj);
			deploy.showInWorkspace();
			return;
		} else if (obj[0].getType() == DatabaseObject.DATABASE)
		{
			deploy.initFromObjects(obj);
			deploy.showInWorkspace();
			return;
		} else if (obj[0].getType() != DatabaseObject.FOLDER_DATABASES)
		{
			deploy.objects = obj;
			deploy.sourcePage.manualSourceButton.setSelected(true);
		}

		deploy.initFromObjects(obj);
		deploy.showInWorkspace();
	}

	/**
	 * Opens the edit-mode wizard with no preloaded objects.
	 */
	public static void openEmpty()
	{
		DatabaseObject obj[] = null;
		openWizard(obj);
	}

	/**
	 * Sets the node and the source page from the first object's profile name and database; a
	 * databases folder uses an empty name. It advances past the source page only when the name is
	 * non-empty and the object is not itself a database, so a single table lands on the next page
	 * while a database or folder stays on the source page.
	 */
	private void initFromObjects(DatabaseObject[] objects)
	{
		if (objects == null)
			return;

		if (objects.length == 0)
			return;

		setNode((StudioNode) objects[0]);

		String db = objects[0].getDatabase();

		if (objects[0].getType() == DatabaseObject.FOLDER_DATABASES)
			db = "";

		sourceConfig = new DeploymentTarget(objects[0].getAccessor().getSession().getProfile().getProfileName(), db);
		sourcePage.setTarget(sourceConfig);
		try
		{
			if ((!"".equals(db)) && objects[0].getType() != DatabaseObject.DATABASE)
				wizard.showNextPage();
		} catch (Exception e)
		{

		}
	}

	/**
	 * Edit-mode counterpart of openForObjects with the same case handling; the one-argument
	 * constructor leaves mode at 0.
	 */
	public static void openWizard(DatabaseObject[] obj)
	{
		Map hmap = (Map) StudioApplication.getProperty(decodeString(""));
		StudioModule sm = (Module.instance);
		DatabaseSession session = ConnectionManager.getAnySession();
		hmap.put(sm, session == null ? null : ConnectionManager.getAnySession().createAccessor());

		StudioAction act = (StudioAction) StudioApplication.getProperty(decodeString("")
				+ (Module.instance).toString());
		int result = 0;

		// the wizard is not opened when the module action is unavailable
		try
		{
			act.getCode();
		} catch (Exception e)
		{
			return;
		}

		DeployWizard deploy = new DeployWizard(obj == null || obj.length == 0);

		if (obj == null)
		{
			deploy.showInWorkspace();
			return;
		}

		if (obj.length != 1)
		{
			deploy.objects = obj;
			deploy.sourcePage.manualSourceButton.setSelected(true);
			deploy.initFromObjects(obj);
			deploy.showInWorkspace();
			return;
		} else if (obj[0].getType() == DatabaseObject.DATABASE)
		{
			deploy.initFromObjects(obj);
			deploy.showInWorkspace();
			return;
		} else if (obj[0].getType() != DatabaseObject.FOLDER_DATABASES)
		{
			deploy.objects = obj;
			deploy.sourcePage.manualSourceButton.setSelected(true);
		}

		deploy.initFromObjects(obj);

		deploy.showInWorkspace();
	}

	public static void openForObject(DatabaseObject object)
	{
		// Wraps the one object in a one-element array for openWizard.
		openWizard(new DatabaseObject[] {object});
	}

	/**
	 * Preloads the objects collected by DeploymentObjects.addObjects from obj, forces manual
	 * source selection, sets the source from the first object's accessor, resets both source pages
	 * and advances once before showing. Unlike openWizard it skips the module action check and the
	 * accessor map; obj needs at least one element because obj[0] is read.
	 */
	public static void openWithChildren(DatabaseObject[] obj)
	{
		DeployWizard deploy = new DeployWizard(obj == null ? true : obj.length == 0);
		Vector objects = new Vector();
		DeploymentObjects.addObjects(objects, obj, true);
		deploy.objects = (DatabaseObject[]) (objects.toArray(new DatabaseObject[0]));
		deploy.sourcePage.manualSourceButton.setSelected(true);
		DatabaseAccessor accessor = obj[0].getAccessor();
		DeploymentTarget sourceConfig = new DeploymentTarget(accessor);
		deploy.sourcePage.setTarget(sourceConfig);
		deploy.sourcePage.reset();
		deploy.targetPage.reset();

		try
		{
			deploy.showNextPage();
		} catch (Exception e)
		{

		}
		;
		deploy.showInWorkspace();
	}

	/**
	 * Option flags from optionsPage, with bit 1 added only while the object page is in the wizard
	 * and its extra box is ticked; for example, options 0x80 plus a ticked box give 0x81.
	 */
	private int buildFlags()
	{
		int ret = optionsPage.computeFlags();
		if (wizard.pages.contains(objectPage))
		{
			if (objectPage.extraBox.isSelected())
				ret |= 1;
		}

		return ret;
	}

	/**
	 * While execution runs, a No answer aborts the close by throwing; any other result, including
	 * closing the dialog, cancels the running deployment and lets the document close.
	 */
	public void documentClosing(boolean notification) throws DocumentCloseAbortedException
	{
		if (executionPage.running)
		{
			int opt = JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(),
					decodeString(""), StudioApplication.getTitle(),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

			if (opt == JOptionPane.NO_OPTION)
				throw new DocumentCloseAbortedException();
			else
			{
				executionPage.deployment.cancel();
			}
		}
	}

	public StudioNode getNode()
	{
		return node;
	}

	public void setNode(StudioNode node)
	{
		this.node = node;
	}

	/**
	 * Sets the node to an object the Informix factory creates for this accessor; the pages are not
	 * changed.
	 */
	public void openForAccessor(DatabaseAccessor accessor)
	{
		setNode((StudioNode) InformixObjectFactory.createObject(11, accessor, "", "", 0,
				null));
	}

	// Decodes an obfuscated string literal.
	private static String decodeString(String query)
	{
		// Each character is XORed with one of five keys chosen by its position modulo 5, so
		// position 7 uses the third key; applying it twice returns the input.
		char[] msg = query.toCharArray();
		for (int i = 0; i < msg.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 27;
				break;
			case 1:
				key = 17;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 69;
				break;
			default:
				key = 97;
				break;
			}
			msg[i] = (char) (msg[i] ^ key);
		}
		return new String(msg);
	}

}
