package com.alvino.ifxstudio.api.action;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.workspace.StudioMenuItem;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.ToolButton;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Defines an Action within the Studio environment.
 * Each action is defined with it's associated display attributes as well as a listener that is responsible for
 * executing the action.
 */
public class StudioAction implements Cloneable, Comparable, ActionListener {
    /**
     * Represents a menu separator
     */
    public static final int SEPARATOR = 1;
    /**
     * Used to designate an action as a parent action (a parent of other actions).
     */
    public static final int GROUP_PARENT = 4;
    protected String toolTipText, groupName, menuCaption;
    protected KeyStroke accelerator;
    protected int code = 0;
    protected int mnemonic = 0;
    protected Vector children;
    protected Icon icon;
    protected ActionListener actionListener;
    protected boolean checkBox;
    protected boolean dropDownList;
    protected boolean checked;


    private HashMap properties;
    /**
     * Property definition to specify actions not intended for presentation to the toolbar
     */
    public static final String NOT_FOR_TOOLBAR = "".intern();
    /**
     * Property key for checkbox actions.
     */
    public static final String IS_CHECKBOX = "".intern();
    /**
     * The display component for this action.
     */
    public JComponent actionDisplay;
    private static String defaultIconName = "".intern();

    public StudioAction(int code) {
        this.code = code;
    }

    public StudioAction(int actionCode, String menuCaption, String toolTipText, String groupName, Icon icon, KeyStroke accelerator) {
        this.code = actionCode;
        setMenuCaption(menuCaption);
        toolTipText = stripMnemonicMarker(toolTipText);
        this.groupName = groupName;
        this.icon = icon;
        this.toolTipText = toolTipText;
        this.accelerator = accelerator;
    }

    public StudioAction(int code, String menuCaption, String toolTipText, String groupName, Icon icon, KeyStroke accelerator, ActionListener listener) {
        this(code, menuCaption, toolTipText, groupName, icon, accelerator);
        this.actionListener = listener;
    }


    /**
     * Removes the first '~' mnemonic marker from the text, unless it is the last character.
     */
    private static String stripMnemonicMarker(String s) {
        if (s == null) return null;
        int ix = s.indexOf('~');
        if (ix != -1 && ix < s.length() - 1) {
            s = s.substring(0, ix) + s.substring(ix + 1);
        }
        return s;
    }

    public StudioAction(int code, String name, String menuCaption, String toolTipText, Icon icon, ActionListener listener) {
        toolTipText = stripMnemonicMarker(toolTipText);
        menuCaption = stripMnemonicMarker(menuCaption);
        this.code = code;
        this.icon = icon;
        this.menuCaption = menuCaption;
        this.toolTipText = toolTipText;
        this.actionListener = listener;
    }

    public StudioAction(int code, String name, String menuCaption, String toolTipText, String iconName, ActionListener listener) {
        this(code, name, menuCaption, toolTipText, IconLoader.getIcon(iconName), listener);
    }

    public StudioAction(int code, String name, String menuCaption, String toolTipText, String iconName, ActionListener listener, int mnemonic, KeyStroke accelerator) {
        this(code, name, menuCaption, toolTipText, IconLoader.getIcon(iconName), mnemonic, accelerator);
        actionListener = listener;
    }

    public StudioAction(int actionCode, String name, String menuCaption, String toolTipText, String iconName, int mnemonic, KeyStroke accelerator) {
        this(actionCode, name, menuCaption, toolTipText, IconLoader.getIcon(iconName), mnemonic, accelerator);
    }

    /**
     * Creates a new action without an associated action listener.
     *
     * @param code         Associated action code.
     * @param name         Not used.
     * @param menuCaption  Caption used for Menu Selection.
     * @param toolTipText  Tool tip text; the menu caption is used when null.
     * @param icon         Icon for this action
     * @param mnemonic     Associated mnemonic code
     * @param accelerator  Associated Keyboard accelerator
     */
    public StudioAction(int code, String name, String menuCaption, String toolTipText, Icon icon, int mnemonic, KeyStroke accelerator) {
        toolTipText = stripMnemonicMarker(toolTipText);
        menuCaption = stripMnemonicMarker(menuCaption);
        this.code = code;
        this.icon = icon;
        this.menuCaption = menuCaption;
        this.toolTipText = toolTipText != null ? toolTipText : this.menuCaption;
        this.actionListener = null;
        this.mnemonic = mnemonic;
        this.accelerator = accelerator;
    }

    /**
     * Creates a copy of this action with its own copy of the properties.
     *
     * @return The copied action, or null if it could not be cloned.
     */
    public StudioAction duplicate() {
        try {
            StudioAction otherAction = (StudioAction) this.clone();
            if (this.properties != null) otherAction.properties = new HashMap(this.properties);
            return otherAction;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public int compareTo(Object o) {
        try {
            return this.getCode() - ((StudioAction) o).getCode();
        } catch (Exception ex) {
            return 1;
        }

    }

    /**
     * Obtains the associated action code
     *
     * @return The action code.
     */
    public int getCode() {
        return code;
    }

    /**
     * Obtains the group name for this action
     *
     * @return The group name for this action.
     */
    public String getGroup() {
        return this.groupName;
    }

    public boolean isGroupParent() {
        return this.code == StudioAction.GROUP_PARENT;
    }

    public boolean isSeparator() {
        return this.code == StudioAction.SEPARATOR;
    }

    public boolean isSpecial() {
        return isSeparator() || isGroupParent() || isSubMenu();
    }

    public boolean isSubMenu() {
        return children != null;
    }

    public StudioAction[] getChildren() {
        if (children == null) return null;
        return (StudioAction[]) children.toArray(new StudioAction[children.size()]);
    }

    public void setChildren(StudioAction[] actions) {
        if (actions == null || actions.length == 0) {
            children = null;
        } else {
            if (children == null) children = new Vector();
            children.addAll(Arrays.asList(actions));
        }
    }

    public String getToolTipText() {
        return toolTipText;
    }

    public Icon getIcon() {
        return icon;
    }


    public int getMnemonic() {
        return mnemonic;
    }

    public KeyStroke getAccelerator() {
        return accelerator;
    }

    public void setAccelerator(KeyStroke accelerator) {
        this.accelerator = accelerator;
    }

    public void setToolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
    }

    public void setMenuCaption(String s) {

        this.mnemonic = 0;
        int ix;
        if (s != null) {
            if ((ix = s.indexOf('~')) != -1) {
                if (ix < s.length() - 1) {
                    char c = s.charAt(ix + 1);
                    if (c != '~') {
                        this.mnemonic = c;
                    }
                    s = s.substring(0, ix) + s.substring(ix + 1);
                }
            }
        }
        this.menuCaption = s;
    }

    public String getMenuCaption() {
        return menuCaption;
    }

    public void setMnemonic(int mnemonic) {
        this.mnemonic = mnemonic;
    }

    public void actionPerformed(ActionEvent e) {
        if (actionListener != null) {
            actionListener.actionPerformed(e);
        }
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public JMenuItem toMenuItem() {
        JMenuItem item;
        if (isCheckBox()) {
            item = new CheckBoxMenuItem(this);
        } else if (isSubMenu()) {
            return toMenu();
        } else {
            item = new StudioMenuItem(this);
        }


        return item;
    }

    public JMenu toMenu() {
        JMenu menuItem = new JMenu();
        applyToMenuItem(menuItem);
        return menuItem;
    }

    public JComponent toDropDownList() {
        if (actionDisplay == null) actionDisplay = new JPanel();
        return actionDisplay;
    }

    /**
     * Generates a toolbutton for the toolbar from this action
     * Includes a pre-assigned icon for this action
     *
     * @return A JButton toolbar button for this action.
     */
    public JButton toButton() {
        ToolButton button = new ToolButton();
        button.setBorderPainted(false);
        Dimension size = GUIDefaults.getToolbarButtonDimension();
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setMinimumSize(size);
        button.setPreferredSize(size);
        button.setMaximumSize(size);
        if (toolTipText != null) button.setToolTipText(toolTipText);
        if (icon != null) button.setIcon(icon);
        return button;
    }

    public Object getProperty(Object name) {
        if (properties != null) {
            return properties.get(name);
        }
        return null;
    }

    public void setProperty(Object name, Object value) {
        if (properties == null) {
            properties = new HashMap(1);
        }
        properties.put(name, value);
    }

    /**
     * Returns true if this action applies to toolbar presentation.
     *
     * @return true if this action applies to a toolbar presentation.
     */
    public boolean isForToolbar() {
        Object prop = getProperty(NOT_FOR_TOOLBAR);
        if (code == StudioAction.GROUP_PARENT || code == StudioAction.GROUP_PARENT) return false;
        return prop == null || Boolean.FALSE.equals(prop);
    }


    /**
     * Sets the for toolbar property for this action.
     *
     * @param b true if this action applies to toolbar presentation.
     */
    public void setForToolbar(boolean b) {
        setProperty(NOT_FOR_TOOLBAR, new Boolean(!b));
    }

    public boolean isCheckBox() {
        return checkBox;
    }

    public void setCheckBox(boolean b) {
        checkBox = b;
    }


    public boolean isChecked() {
        return checked;
    }

    public boolean isDropDown() {
        return dropDownList;
    }

    public void setDropDown(boolean b) {
        this.dropDownList = b;
    }

    public void setChecked(boolean b) {
        this.checked = b;
    }


    /**
     * Applies this action's settings to the given menu item.
     *
     * @param menuItem The menu item to configure.
     */
    public void applyToMenuItem(JMenuItem menuItem) {
        menuItem.setText(menuCaption);
        menuItem.setMnemonic(mnemonic);
        if (!(menuItem instanceof JMenu)) menuItem.setAccelerator(accelerator);
        Icon icon = this.icon;
        if (icon == null && !isCheckBox()) icon = IconLoader.getIcon(defaultIconName);
        menuItem.setIcon(icon);
        menuItem.setToolTipText(toolTipText);
    }


    /**
     * A helper to convert StudioActions to JCheckBoxMenuItem's
     *
     * @see com.alvino.ifxstudio.api.action.StudioAction#isCheckBox()
     */

    static class CheckBoxMenuItem extends JCheckBoxMenuItem implements StudioActionContainer {
        StudioAction action;
        Icon _disabledIcon;

        CheckBoxMenuItem(StudioAction s) {
            super(s.getMenuCaption(), s.getIcon());
            this.action = s;
            action.applyToMenuItem(this);
            setState(action.isChecked());
        }

        public void setState(boolean b) {
            setSelected(b);
        }

        public StudioAction getStudioAction() {
            return this.action;
        }

        public Icon getDisabledIcon() {
            if (_disabledIcon != null) return _disabledIcon;
            Icon ic = super.getIcon();
            if (ic instanceof ImageIcon) {
                ImageIcon icon = (ImageIcon) ic;
                BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
                img.createGraphics().drawImage(icon.getImage(), null, null);
                _disabledIcon = new ImageIcon(GrayFilter.createDisabledImage(img));
                setDisabledIcon(_disabledIcon);
                return _disabledIcon;
            }
            return null;
        }
    }
}
