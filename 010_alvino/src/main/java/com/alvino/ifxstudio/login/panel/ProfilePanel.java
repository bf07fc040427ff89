/*
 * Gathers the LoginGUI panels from each registered login profile extension that matches a profile,
 * stacks them top to bottom inside a scroll pane, and relays data and lifecycle calls to all of
 * them. rebuildPanels has to produce panels before the relay methods do anything, because they
 * skip their work while the panel array is null; the constructor calls it once with a null
 * profile. Each extension match call passes 0 as its second argument. Most methods read the static
 * PanelState.flag, and rebuildPanels toggles it when EditorPanel.enabled is nonzero; the notes
 * below describe the paths taken while it is false.
 */
package com.alvino.ifxstudio.login.panel;

import com.alvino.ifxstudio.constraints.EditorPanel;
import com.alvino.ifxstudio.api.db.LoginGUI;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.LoginProfileExtension;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class ProfilePanel extends JPanel {

	/**
	 * Wrapper panel that stacks the LoginGUI panels of all login profile
	 * extensions matching a profile and hands data back and forth to them.
	 */

	private LoginGUI[] panels;
	/**
	 * Its viewport content is replaced on every rebuild, while the pane itself is added to this
	 * panel only once, in initLayout.
	 */
	private JScrollPane scrollPane = new JScrollPane();
	private BorderLayout layout = new BorderLayout();
	/**
	 * BorderLayout constraint used when adding the scroll pane, assigned once by the static
	 * initializer at the end of the class.
	 */
	private static String scrollConstraint;
	/**
	 * Returns true as soon as one registered extension matches the profile, and false when there
	 * are no extensions or none match; unlike matchingExtensions it stops at the first hit.
	 */
	public static boolean supportsProfile(LoginProfile aProfile) {
		boolean flg = PanelState.flag;
		LoginProfileExtension[] extensions = ExtensionManager
				.getLoginProfileExtensions();
		if (extensions == null) {
			return false;
		}
		int i = 0;
		int count = extensions.length;
		boolean ret;
		while (i < count) {
			ret = extensions[i].matchProfile(aProfile, 0);
			if (flg) {
				return ret;
			}
			if (ret) {
				return true;
			}
			i++;
			if (flg) {
				break;
			}
		}
		return false;
	}
	/**
	 * Returns the matching extensions in registration order, or null when ExtensionManager reports
	 * none. When every extension matches, it returns the same array ExtensionManager returned, so
	 * callers should not modify the result. For example, 3 of 3 matching returns that array
	 * itself, while 2 of 3 returns a new array of length 2.
	 */
	private static LoginProfileExtension[] matchingExtensions(
			LoginProfile aProfile) {
		boolean flg = PanelState.flag;
		LoginProfileExtension[] extensions = ExtensionManager.getLoginProfileExtensions();
		if (extensions == null)
			return null;
		Vector list = new Vector(extensions.length);
		int i = 0;
		int count = extensions.length;
		int matched;
		while (true) {
			if (i < count) {
				boolean matches = extensions[i].matchProfile(aProfile, 0);
				if (flg) {
					matched = matches ? 1 : 0;
					break;
				}
				if (matches) {
					list.add(extensions[i]);
				}
				i++;
				continue;
			}
			if (flg) {
				return (LoginProfileExtension[]) list.toArray(new LoginProfileExtension[list.size()]);
			}
			matched = list.size();
			break;
		}
		if (matched == extensions.length) {
			return extensions;
		}
		return (LoginProfileExtension[]) list.toArray(new LoginProfileExtension[list.size()]);
	}
	/**
	 * Errors from the layout step or the first rebuild are printed and swallowed, so construction
	 * always completes.
	 */
	public ProfilePanel() {
		super();
		try {
			initLayout();
			rebuildPanels(null);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}
	
	/**
	 * The viewport and panel array are cleared first, so a profile with no matching extensions
	 * leaves an empty view and turns every relay method into a no-op. Panels are gathered in
	 * extension order, and extensions that return null or empty arrays are skipped.
	 */
	public void rebuildPanels(LoginProfile aProfile) {
		boolean flg = PanelState.flag;
		int width = 0;
		int height = 0;
		scrollPane.getViewport().removeAll();
		panels = null;
		JPanel ctPanel;
		LoginProfileExtension[] lpExt = matchingExtensions(aProfile);
		if (flg || lpExt != null) {
			if (lpExt.length > 0) {
				Vector list = new Vector(lpExt.length);
				int extensionIndex = 0;
				int extensionCount = lpExt.length;
				while (extensionIndex < extensionCount) {
					LoginGUI[] g = lpExt[extensionIndex].getPanels(aProfile, 0);
					if (flg) {
						break;
					}
					if (g != null) {
						if (g.length > 0) {
							for (int i = 0, n = g.length; i < n; i++) {
								list.add(g[i]);
							}
						}
					}
					extensionIndex++;
				}
				panels = (LoginGUI[]) list.toArray(new LoginGUI[list.size()]);
			}
		}
		if (flg) {
			ctPanel = this;
		} else {
			if (panels == null) {
				return;
			}
			ctPanel = new JPanel(new GridBagLayout());
		}
		// One column at full width, anchored north, with zero vertical weight, so each panel keeps
		// its preferred height.
		GridBagConstraints gb = new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
		int i = 0;
		int n = panels.length;
		while (i < n) {
			// Cloned for each row so that setting gridy leaves the template untouched, because the
			// template is reused for the filler below.
			GridBagConstraints gb2 = (GridBagConstraints) gb.clone();
			gb2.gridy = i;
			Dimension dim = panels[i].getPreferredSize();
			width = Math.max(width, dim.width);
			height += dim.height;
			ctPanel.add(panels[i], gb2);
			// Refreshes the UI delegates of each added panel tree to match the current look and
			// feel.
			SwingUtilities.updateComponentTreeUI(panels[i]);
			i++;
			if (flg) {
				break;
			}
		}
		// A blank filler in the row after the last panel takes all extra vertical space, keeping
		// the panels at the top; with 3 panels, for example, the filler sits at gridy 3.
		gb.gridy = i;
		gb.weighty = 1.0;
		gb.fill = GridBagConstraints.BOTH;
		ctPanel.add(new JPanel(), gb);
		scrollPane.getViewport().add(ctPanel, null);
		// Flips the shared flag that the other methods read, so while EditorPanel.enabled is
		// nonzero its value alternates from one rebuild to the next.
		if (EditorPanel.enabled != 0)
			PanelState.flag = !flg;
		return;
	}
	/**
	 * Places the scroll pane under scrollConstraint in a BorderLayout, with a minimum size of 100
	 * by 300.
	 */
	private void initLayout() throws Exception {
		setLayout(layout);
		scrollPane.setAutoscrolls(true);
		scrollPane.setMinimumSize(new Dimension(100, 300));
		add(scrollPane, scrollConstraint);
		// Fixes the preferred size at what getPreferredSize reports at this moment, which is 300
		// by 100.
		setPreferredSize(getPreferredSize());
	}
	/**
	 * Hands the same LoginParameters object to each panel in stacking order, and does nothing
	 * before a rebuild has produced panels.
	 */
	public void setParameters(LoginParameters lp) {
		boolean flg = PanelState.flag;
		if (this.panels != null) {
			int i = 0;
			int count = this.panels.length;
			while (i < count) {
				this.panels[i].setParameters(lp);
				i++;
				if (flg) {
					break;
				}
			}
		}
	}
	/**
	 * Starts from an empty LoginParameters and merges each panel's result into it with joinData in
	 * panel order; with no panels, the empty object is returned.
	 */
	public LoginParameters getParameters() {
		boolean flg = PanelState.flag;
		LoginParameters lp = new LoginParameters();
		if (panels != null) {
			for (int i = 0, n = panels.length; i < n; i++) {
				if (flg) {
					return lp;
				}
				lp.joinData(panels[i].getParameters());
			}
		}
		return lp;
	}
	/**
	 * Returns a fixed 300 by 100 in every case, regardless of the panels' own preferred sizes.
	 */
	public Dimension getPreferredSize() {
		boolean flg = PanelState.flag;
		if (panels != null) {
			int height = 0;
			int width = 0;
			Dimension dim;
			int i = 0;
			int count = panels.length;
			while (i < count) {
				dim = panels[i].getPreferredSize();
				if (flg) {
					break;
				}
				if (dim != null) {
					height += dim.height;
					width = Math.max(width, dim.width);
				}
				i++;
			}
			return new Dimension(300, 100);
		}
		return new Dimension(300, 100);
	}
	/**
	 * Notifies each panel in stacking order that a profile was picked, and does nothing while no
	 * panels exist.
	 */
	public void onProfilePicked() {
		boolean flg = PanelState.flag;
		if (this.panels != null) {
			int i = 0;
			int count = this.panels.length;
			while (i < count) {
				this.panels[i].profilePicked();
				i++;
				if (flg) {
					break;
				}
			}
		}
	}
	/**
	 * Tells each panel in stacking order that the dialog was invoked, and does nothing while no
	 * panels exist.
	 */
	public void onDialogInvoked() {
		boolean flg = PanelState.flag;
		if (this.panels != null) {
			int i = 0;
			int count = this.panels.length;
			while (i < count) {
				this.panels[i].dialogInvoked();
				i++;
				if (flg) {
					break;
				}
			}
		}
	}
	/**
	 * Passes the same flags value unchanged to every panel in stacking order.
	 */
	public void applyFlags(int flags) {
		boolean flg = PanelState.flag;
		if (this.panels != null) {
			int i = 0;
			int count = this.panels.length;
			while (i < count) {
				this.panels[i].applyFlags(flags);
				i++;
				if (flg) {
					break;
				}
			}
		}
	}
	static {
		// Builds scrollConstraint by XOR-ing each character of the literal with a key that cycles
		// through five values by index, and then interns the resulting string.
		char[] charArray = "".toCharArray();
		char[] cloneArray = charArray;
		int bound	= cloneArray.length;
		int index	= 0;
		// strings of at most one character are decoded before the bounds check
		boolean enter = bound == 1;

		while (true) {
			if (enter) {
				cloneArray[index] = (char) (cloneArray[index] ^ (index % 5 == 0 ? 34 : index % 5 == 1 ? 124 : index % 5 == 2 ? 27 : index % 5 == 3 ? 54 : 52));
				index++;
			}
			if (bound <= index) {
				break;
			}
			enter = true;
		}
		scrollConstraint = new String(cloneArray).intern();
	}
}
