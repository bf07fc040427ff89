/*
 * Acts as the explorer root for Sentinel servers, building its children from SentinelManager's
 * server list. Servers sharing a non-blank group are folded under one StateIconAction node per
 * group, and a ConnectionNode is added when development mode is on. It answers support and enable
 * queries for four custom actions (new server, help, export, import) plus code 132, and dispatches
 * them in performCustomAction. Export writes the ListEntry servers to a chosen XML file, and
 * import, started on a new thread through ImportTask, registers each server read back through the
 * controller. Children stay cached until a refresh or a server add/delete event calls
 * reloadChildren, and most methods skip their normal work when the static AppSettings.flowFlag is
 * set.
 */
package com.alvino.monitor;

import com.alvino.common.Folders;
import com.alvino.dbtree.ConnectionNode;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.monitoring.SentinelManager;
import com.alvino.ifxstudio.api.monitoring.SentinelServer;
import com.alvino.ifxstudio.api.monitoring.SentinelServerAction;
import com.alvino.ifxstudio.api.monitoring.SentinelServerListener;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.cyvevel.xml.AxmlDocument;
import com.cyvevel.xml.AxmlNode;

import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

public class SentinelRootNode extends AppSettings implements SentinelServerListener {
	
	/**
	 * Text used by this node is looked up here by index; each entry is built once at class load by
	 * passing it through decodeChars and then decrypt.
	 */
	private static String[] strings = {decrypt(decodeChars("")),
			decrypt(decodeChars("")),
			decrypt(decodeChars("")),
			decrypt(decodeChars("")), decrypt(decodeChars("")), decrypt(decodeChars("")),
			decrypt(decodeChars("")), decrypt(decodeChars("")),
			decrypt(decodeChars("")), decrypt(decodeChars("")),
			decrypt(decodeChars("")), decrypt(decodeChars("")),
			decrypt(decodeChars("")), decrypt(decodeChars("")),
			decrypt(decodeChars("")), decrypt(decodeChars("")),
			decrypt(decodeChars("")),
			decrypt(decodeChars("")),
			decrypt(decodeChars("")), decrypt(decodeChars("")),
			decrypt(decodeChars("")), decrypt(decodeChars("")),
			decrypt(decodeChars("")), decrypt(decodeChars("")), decrypt(decodeChars("")), decrypt(decodeChars("")),
			decrypt(decodeChars("")), decrypt(decodeChars("")), decrypt(decodeChars("")),
			decrypt(decodeChars("")),
			decrypt(decodeChars("")), decrypt(decodeChars("")),
			decrypt(decodeChars(""))};
	/**
	 * Action codes handled by this node; performCustomAction, isActionSupported and
	 * isActionEnabled all test these same values.
	 */
	public static final int NEW_SERVER_ACTION = 416;
	public static final int HELP_ACTION = 417;
	public static final int EXPORT_ACTION = 418;
	public static final int IMPORT_ACTION = 419;
	
	/**
	 * getIcon returns secondaryIcon for icon type 2 and this one for any other type.
	 */
	static final Icon defaultIcon = IconLoader2.loadIcon(decrypt(decodeChars("")));
	
	static final Icon secondaryIcon = IconLoader2.loadIcon(decrypt(decodeChars("")));
	
	static StudioAction newServerAction = 
			new StudioAction(NEW_SERVER_ACTION, 
					strings[26], 
					strings[32],
					null,
					IconLoader2.loadIcon(strings[25]),
					(KeyStroke) null);
	
	static StudioAction helpAction = 
			new StudioAction(HELP_ACTION, 
					strings[23], 
					strings[27],
					null,
					IconLoader2.loadIcon(strings[28]),
					(KeyStroke) null);
	
	static StudioAction exportAction = 
			new StudioAction(EXPORT_ACTION, 
					strings[21], 
					strings[30],
					strings[24],
					IconLoader.getIcon(strings[22]),
					(KeyStroke) null);
	
	static StudioAction importAction = 
			new StudioAction(IMPORT_ACTION, 
					strings[31], 
					strings[20],
					strings[24],
					IconLoader.getIcon(strings[29]),
					(KeyStroke) null);

	/**
	 * Collection of root Sentinel server actions.
	 */
	static StudioAction[] actions = new StudioAction[] {
		newServerAction,
		exportAction,
		importAction,
		helpAction
	};
	
	/**
	 * Cached document class, loaded on first request.
	 */
	static Class documentClass;
	
	public SentinelRootNode() {
		super(null, 1);
		// The caption stored as a property is the same strings[8] value that getCaption returns.
		putProperty(strings[14], getCaption());
		putProperty(strings[13], strings[12]);
		putProperty(strings[15], new String[] {strings[11]});
	}
	
	public StudioNode[] getChildren(boolean isRefresh) {
		boolean b = AppSettings.flowFlag;
		// The list is rebuilt only on the first call or on a refresh; otherwise the cached array
		// is returned as is, so server changes show up only after refreshChildren or
		// reloadChildren.
		if(cachedChildren == null || isRefresh) {
			Vector<StudioNode> vector = new Vector<StudioNode>();
			SentinelServer[] serverlist = SentinelManager.getSentinelServerList();
			
			Map<String,StateIconAction> groups = new HashMap<String,StateIconAction>();
			for(int i = 0; i < serverlist.length; i++) {
				StudioNode node = serverlist[i].toStudioNode();
				// With flowFlag set the loop stops after converting the first server, leaving the
				// vector empty.
				if(b)
					break;
				// A null group, or one that is only whitespace, puts the server directly under the
				// root.
				if(serverlist[i].getGroup() == null || serverlist[i].getGroup().trim().length() == 0)
					vector.add(node);
				else {
					StateIconAction groupNode = groups.get(serverlist[i].getGroup());
					// The first server of a group creates that group's node and adds it to the
					// vector once; later members join it, so servers A (no group), B and C (group
					// X) give the children A and X, with X holding B and C.
					if(groupNode == null) {
						groupNode = new StateIconAction(serverlist[i].getGroup());
						groups.put(serverlist[i].getGroup(), groupNode);
						vector.add(groupNode);
					}
					groupNode.addNode(node);
				}
				if(node instanceof AppSettings)
					((AppSettings) node).parent = groups.containsKey(serverlist[i].getGroup()) ? (StudioNode) groups.get(serverlist[i].getGroup()) : this;
				node.putProperty(strings[11], node);
			}
			
			// Sorting happens before the ConnectionNode is appended, so that node always ends up
			// last.
			Collections.sort(vector, new NodeComparator());
			boolean includeDB = ServerStudioUtils.isDevelopmentEnabled();
			if(!b && includeDB)
				vector.add(new ConnectionNode());
			cachedChildren = vector.toArray(new StudioNode[0]);
		}
		return cachedChildren;
	}

	public String getTooltip() {
		return Messages.resources.getString(strings[10]);
	}

	public StudioAction[] getCustomActions() {
		return actions;
	}

	public Class getDocumentClass(int editor) {
		// The loaded class is cached in the static documentClass, so every root node shares it;
		// with flowFlag set the cached value is returned as it stands, which is null before the
		// first load.
		Class c = documentClass;
		if(!AppSettings.flowFlag) {
			if(c == null) {
				c = loadClass(strings[9]);
				documentClass = c;
			} else
				c = documentClass;
		}
		return c;
	}

	public Icon getIcon(int iconType) {
		// Only type 2 selects the secondary icon; all other values, including unknown ones, give
		// the default.
		return iconType == 2 ? secondaryIcon : defaultIcon;
	}

	public boolean isActionSupported(int action) {
		boolean b = AppSettings.flowFlag;
		int value = action;
		// With flowFlag clear, the listed codes map to 1 and all others to 0; with it set, the raw
		// code is kept and only its low bit decides, so 417 reports true and 416 false.
		if(!b)
			switch(action) {
				case 132:
				case NEW_SERVER_ACTION:
				case HELP_ACTION:
				case EXPORT_ACTION:
				case IMPORT_ACTION:
					value = 1;
					break;
				default:
					value = 0;
			}
		boolean flag = (value & 1) != 0;
		return flag;
	}

	public boolean isActionEnabled(int action) {
		boolean b = AppSettings.flowFlag;
		int value = action;
		// Uses the same mapping as isActionSupported, so every supported action is also reported
		// as enabled.
		if(!b)
			switch(action) {
				case 132:
				case NEW_SERVER_ACTION:
				case HELP_ACTION:
				case EXPORT_ACTION:
				case IMPORT_ACTION:
					value = 1;
					break;
				default:
					value = 0;
			}
		boolean flag = (value & 1) != 0;
		return flag;
	}

	public String getCaption() {
		return strings[8];
	}

	public StudioNode[] refreshChildren(StudioNode[] nodes) {
		return getChildren(true);
	}

	public int performCustomAction(CustomActionEvent event) {
		boolean b = AppSettings.flowFlag;
		// Returns 1 when an action was handled and 0 for an unknown code; with flowFlag set none
		// of the branches runs and 1 is returned.
		if(!b)
			if(event.getActionCode() == NEW_SERVER_ACTION) {
				try {
					Messages.getController().createNewSentinelServer(null, -1, null);
				} catch (Exception e) {
					// Any failure while creating the server is reported only by this fixed error
					// dialog; the exception's message is not shown.
					NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), strings[1]);
				}
			} else if(!b && event.getActionCode() == HELP_ACTION) {
				StudioApplication.showHelp(strings[0]);
			} else if(!b && event.getActionCode() == EXPORT_ACTION) {
				exportServers();
			} else if(b || event.getActionCode() == IMPORT_ACTION) {
				(new Thread(new ImportTask(this))).start();
			} else
				return 0;
		return 1;
	}

	private void exportServers() {
		boolean b = AppSettings.flowFlag;
		// The save dialog opens in the studio's templates folder and offers the same extension
		// filter that import uses.
		File root = Folders.get(Folders.STUDIO_DATA_TEMPLATES);
		
		JFileChooser chooser = new JFileChooser(root);
		chooser.setDialogTitle(strings[18]);
		chooser.addChoosableFileFilter(new ExtensionFileFilter(strings[7], strings[5]));
		if(chooser.showSaveDialog(StudioApplication.getCurrentFrame()) == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();

			int currentFilterPosition = file.getName().indexOf("");
			boolean needsExtension = b;
			if(!b)
				needsExtension = currentFilterPosition < 0;
			
			FileFilter currentFilter = chooser.getFileFilter();
			boolean fileExists = b;
			if(!b) {
				// An extension is appended only when one is needed and the chosen filter is an
				// ExtensionFileFilter, whose extension follows the entered name.
				if(needsExtension) {
					if(currentFilter instanceof ExtensionFileFilter) {
						ExtensionFileFilter eff = (ExtensionFileFilter)currentFilter;
						file = new File(file.getAbsolutePath() + "" + eff.getExtension());
					}
				}
				fileExists = file.exists();
			}

			if(fileExists) {
				MessageFormat format = new MessageFormat(strings[17]);
				Object[] params = new Object[]{file.getName()};
				// Only an explicit No cancels; Yes, or closing the dialog, goes on and overwrites
				// the file.
				if(JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(), format.format(params), StudioApplication.getTitle(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION)
					return;
			}
			AxmlDocument document = new AxmlDocument();
			document.setFlag(8L, true);
			document.setFlag(4L, true);
			AxmlNode node = document.createRoot(strings[19]);
			SentinelServer[] serverlist = SentinelManager.getSentinelServerList();
			// When the manager has no server list, the method returns before any file is created.
			if(serverlist == null)
				return;
			
			for(int i = 0; !b && i < serverlist.length; i++) {
				SentinelServer server = serverlist[i];
				// Servers that are not ListEntry instances are skipped, because only ListEntry can
				// append itself to the XML root.
				if(!b)
					if(server instanceof ListEntry)
						server = serverlist[i];
					else
						continue;
				((ListEntry)server).appendTo(node);
				if(b)
					break;
			}

			try {
				// The whole XML tree is written once after the loop; any write failure is printed
				// and shown with the strings[16] prefix, and no partial-result handling follows.
				FileOutputStream fos = new FileOutputStream(file);
				node.writeTo(fos);
				fos.flush();
				fos.close();
			} catch(Exception e) {
				e.printStackTrace();
				NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), strings[16] + e.getMessage());
			}
		}
	}

	private void importServers() {
		boolean b = AppSettings.flowFlag;
		Folders.get(Folders.STUDIO_DATA_TEMPLATES);
		
		File start = Folders.get(Folders.STUDIO_DATA_TEMPLATES);
		JFileChooser chooser = new JFileChooser(start);
		chooser.setDialogTitle(strings[6]);
		ExtensionFileFilter eff = new ExtensionFileFilter(strings[7], strings[5]);
		chooser.addChoosableFileFilter(eff);
		// The extension filter is also made current, so the chooser initially lists only matching
		// files.
		chooser.setFileFilter(eff);
		
		if(chooser.showOpenDialog(StudioApplication.getCurrentFrame()) == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			StringBuffer skippedServers = new StringBuffer();
			
			try {
				String data = ServerStudioUtils.readString(file);
				// An unreadable or blank file is turned into an exception, so it reaches the same
				// error dialog as a parse failure and ends the import.
				if(data == null || data.trim().length() == 0)
					throw new Exception(strings[4]);
				
				AxmlDocument document = new AxmlDocument();
				document.setFlag(8L, true);
				document.setFlag(4L, true);
				document.parseEx(data);
				
				AxmlNode node = document.getRoot().getSubNode(SentinelServer.XML_TAG);
				while(node != null) {
					SentinelServer server = ListEntry.fromXml(node);
					
					// The next sibling is fetched before the server is registered, so a failing
					// registration does not stop the walk over the remaining entries.
					node = document.getRoot().getSubNode(SentinelServer.XML_TAG, node);
					try {
						Messages.getController().addSentinelServer(server.getName(), server.getID(), server.getHost(), server.getPort(), false, server.getAutoConnect(), server.getGroup());
					} catch(Exception e) {
						// Each failure message is collected rather than shown, with newlines
						// between them; failures "a" and "b" become "a\nb", reported in one dialog
						// after the loop.
						if(!b) {
							if(skippedServers.length() > 0)
								skippedServers.append("\n");
							skippedServers.append(e.getMessage());
						}
					}
					if(b)
						break;
				}
			} catch(Exception e) {
				e.printStackTrace();
				NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), strings[3] + e.getMessage());
				return;
			}
			
			if(skippedServers.length() > 0)
				NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), strings[2] + skippedServers);
		}
	}

	public void actionPerformed(SentinelServerAction action) {
		// Only additions and deletions trigger a reload; other server events leave the cached
		// children unchanged.
		if(!AppSettings.flowFlag)
			if(action.getActionCode() == SentinelServerAction.NEW_SERVER_ADDED
					|| action.getActionCode() == SentinelServerAction.SERVER_DELETED)
				reloadChildren();
	}
	
	static Class loadClass(String name) {
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException e) {
			// A missing class is rethrown as an unchecked NoClassDefFoundError that keeps the
			// ClassNotFoundException as its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	
	/**
	 * Gives code outside this class a static route to the private importServers.
	 */
	static void startImport(SentinelRootNode node) {
		node.importServers();
	}

	/**
	 * First decoding step of a string constant: a single character is XORed with a fixed key.
	 */
	private static char[] decodeChars(String text) {
		// Strings of any other length come back unchanged; the array is edited in place before
		// being passed to decrypt.
		char[] chars = text.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 100;
		return chars;
	}

	/**
	 * Second decoding step of a string constant: each character is XORed with a rotating key.
	 */
	private static String decrypt(char[] chars) {
		// The key cycles with the character's index modulo 5, so index 7 gives 7 % 5 = 2 and the
		// key 27.
		int l = 0;
		while (l < chars.length) {
			int key;
			switch(l % 5) {
				case 0:
					key = 22;
					break;
				case 1:
					key = 48;
					break;
				case 2:
					key = 27;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 100;
			}
			chars[l] = (char)(chars[l] ^ key);
			l++;
		}
		// Interning makes equal decoded strings share one instance.
		return (new String(chars)).intern();
	}
}
