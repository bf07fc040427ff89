/*
 * Runs a multi-page wizard that turns the user's choices about the Settings controller's database
 * object into an array of PermissionItem objects. The constructor creates the pages, wires most of
 * them back to this instance, and sets their first order. onPageEnter then reshapes the page list
 * as the user moves forward, removing and reinserting the names, action and owner pages according
 * to the mode, the selection and the chosen action. State passes between pages through instance
 * fields, so the action page branch depends on currentObject having been set by the list page
 * branch. On entering the options page the choices are expanded into items for the final table
 * page, and showDialog reports whether the wizard closed with a usable result.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.GenericWizard;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.permission.PermissionItem;
import com.alvino.permission.PermissionUtils;
import com.alvino.permission.Settings;
import com.alvino.permission.nodes.PermissionsNode;

import java.awt.Component;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class PermissionWizard {
    /**
     * Each wizard instance owns its own page objects, and onPageEnter compares pages against these
     * references with equals to decide which branch runs.
     */
    ModeSelectPage typePage = new ModeSelectPage();
    FilterPanel listPage = new FilterPanel();
    NamesPage namesPage = new NamesPage();
    DatabaseChoicePage optionsPage = new DatabaseChoicePage();
    ThreeChoicePage actionPage = new ThreeChoicePage();
    PermissionWizardPage ownerPage = new PermissionWizardPage();
    ItemTablePage resultHolder = new ItemTablePage();

    /**
     * Rebuilt each time the options page is entered and shared by reference with
     * resultHolder.items; it is set to null when either the list selection or the names selection
     * is null.
     */
    PermissionItem[] selectedEntries;

    GenericWizard wizard;

    Settings context;
    DatabaseObject selectedObject;

    /**
     * Filled from the owner page table and cleared both when a single object is picked and when an
     * action is chosen, so stale owner selections never reach the built items.
     */
    Object[] selectedValues;
    /**
     * Set only when exactly one object is selected on the list page, which is also the only case
     * in which the action page is inserted and so can read it.
     */
    DatabaseObject currentObject;
    boolean readOnly = false;

    // guard flag read by the pages; it stays zero unless set before use
    static int initCounter;
    /**
     * Created before the static block below runs, because static initializers execute in textual
     * order, so initStrings can fill it.
     */
    private static Hashtable stringCache = new Hashtable(20);
    static ResourceBundle messages = new ResourceBundleAdapter();

    static {
        // Runs once when the class is loaded, before any wizard is constructed.
        initStrings();
    }

    public PermissionWizard(Settings controller) {
        selectedObject = controller.getDatabaseObject();
        // True whenever the selected object's type is neither 6 nor 5; for example, type 2 gives
        // true and type 5 gives false.
        readOnly = selectedObject.getType() != 6 && selectedObject.getType() != 5;
        this.context = controller;
        typePage.setController(this);
        typePage.configure(selectedObject.getType());
        // The list page needs the accessor before its controller is set, and onPageEnter later
        // reuses it to load user names.
        listPage.accessor = selectedObject.getAccessor();
        listPage.setController(this);
        namesPage.setController(this);
        optionsPage.setController(this);
        actionPage.setController(this);
        ownerPage.setWizard(this);
        resultHolder.setSession(controller);
        Vector newPages = new Vector(10);
        // A null session property is replaced by a decoded default, so the startsWith checks below
        // never see null.
        String sessionCompName = (String) selectedObject.getAccessor().getSession().getProperty(decode(""));
        if (sessionCompName == null) {
            sessionCompName = decode("");
        }
        // When the outer prefix test passes, the type page is added only if an inner prefix
        // matches and the object's type is 5; otherwise the list page is fixed to type 5 and the
        // type page is left out. When the outer test fails, the type page is always added.
        if (sessionCompName.startsWith(decode(""))) {
            if ((sessionCompName.startsWith(decode("")) || sessionCompName.startsWith(decode(""))) && selectedObject.getType() == 5) {
                newPages.add(typePage);
            } else {
                listPage.setObjectType(5);
            }
        } else {
            newPages.add(typePage);
        }
        newPages.add(listPage);
        newPages.add(actionPage);
        newPages.add(ownerPage);
        newPages.add(namesPage);
        newPages.add(optionsPage);
        newPages.add(resultHolder);
        // Pages are shown in the order they were added to the vector, and the current application
        // frame is passed as the dialog's parent.
        wizard = new GenericWizard(newPages, StudioApplication.getCurrentFrame());
        resultHolder.attachToWizard(wizard);
    }

    public void onPageLeave(WizardPage page) throws Exception {
    }

    /**
     * Each if block tests a different page, so one call runs at most one block; an Exception
     * thrown here carries a message taken from the resource bundle.
     */
    public void onPageEnter(WizardPage page) throws Exception {
        if (page.equals(typePage)) {
            Integer i = (Integer) typePage.getPageProperty(decode(""));
            listPage.setObjectType(i.intValue());
            namesPage.setMode(i.intValue());
        }

        if (page.equals(listPage)) {
            Integer i = (Integer) typePage.getPageProperty(decode(""));
            optionsPage.enableCheckBox.setSelected(false);
            optionsPage.topCheckBox.setSelected(false);
            // When both the chosen mode and the object's type are 5 or 6, the names, owner and
            // action pages are removed and the user choice controls on the options page are
            // hidden.
            if ((i == 6 || i == 5) && (selectedObject.getType() == 6 || selectedObject.getType() == 5)) {
                optionsPage.enableCheckBox.setVisible(false);
                optionsPage.itemCombo.setVisible(false);
                wizard.removePage((Component) namesPage);
                wizard.removePage((Component) ownerPage);
                wizard.removePage((Component) actionPage);
            } else {
                optionsPage.enableCheckBox.setVisible(true);
                optionsPage.itemCombo.setVisible(true);
                if (selectedObject.getType() == 6) {
                    optionsPage.topCheckBox.setVisible(false);
                } else {
                    optionsPage.topCheckBox.setVisible(true);
                }
                // The three middle pages are always removed first and then reinserted by the
                // selection below, so entering this page again rebuilds them from scratch.
                wizard.removePage((Component) namesPage);
                wizard.removePage((Component) ownerPage);
                wizard.removePage((Component) actionPage);
                Object[] selectedObjects = listPage.getSelectedObjects();
                if (selectedObjects != null && selectedObjects.length != 0) {
                    if (readOnly) {
                        // In read-only mode the object's own type replaces the mode chosen on the
                        // type page.
                        i = selectedObject.getType();
                    }
                    namesPage.setMode(i.intValue());
                    // Parsed as i == 2 || (length > 1 && !readOnly); for example, mode 5 with two
                    // selections and readOnly false inserts only the names page at index 2, while
                    // one selection inserts action, owner and names at 2, 3 and 4.
                    if (i == 2 || selectedObjects.length > 1 && !readOnly) {
                        wizard.insertPage(namesPage, 2);
                    } else {
                        currentObject = (DatabaseObject) selectedObjects[0];
                        selectedValues = null;
                        wizard.insertPage(actionPage, 2);
                        wizard.insertPage(ownerPage, 3);
                        wizard.insertPage(namesPage, 4);
                    }
                } else {
                    throw new Exception(messages.getString(decode("")));
                }
            }
            // User names are loaded once and cached on the list page, so later visits reuse the
            // same vector.
            if (this.listPage.userNames == null) {
                //load users
                listPage.userNames = PermissionsNode.loadNodes(listPage.accessor);
            }
            optionsPage.itemCombo.setModel(new DefaultComboBoxModel(listPage.userNames));
            String name = selectedObject.getAccessor().getUserName();
            optionsPage.itemCombo.setSelectedItem(name);

            // When the context is not accessible the enable checkbox stays hidden.
            boolean aboutEnabled = context.isAccessible();
            if (!aboutEnabled) {
                optionsPage.enableCheckBox.setVisible(false);
                optionsPage.enableCheckBox.setVisible(false);
            }

            // Setup final page
            if (!optionsPage.topCheckBox.isVisible() && !optionsPage.enableCheckBox.isVisible()) {
                wizard.removePage((WizardPage) optionsPage);
            } else {
                wizard.removePage((WizardPage) optionsPage);
                wizard.insertPage(optionsPage, wizard.getNumberOfPages() - 1);
            }
        }

        if (page.equals(actionPage)) {
            int action = ((Integer) actionPage.getPageProperty(decode("")));
            selectedValues = null;
            // Action -10 needs no owner selection, so the owner page is dropped and the names page
            // takes that mode directly.
            if (action == -10) {
                wizard.removePage((Component) ownerPage);
                namesPage.setMode(action);
            } else {
                // The owner page is removed and reinserted so it always ends up at index 3 after
                // an action other than -10 is chosen.
                wizard.removePage((Component) ownerPage);
                wizard.insertPage(ownerPage, 3);

                DatabaseObject objectToCheck;
                // Objects of type 5 or 6 are checked through the selected object; any other type
                // is checked itself.
                if (currentObject.getType() == 5) {
                    objectToCheck = selectedObject;
                } else {
                    objectToCheck = currentObject.getType() == 6 ? selectedObject : currentObject;
                }
                Vector elements;
                // Action -12 lists referencing names and every other action lists dependent names;
                // an empty list raises an Exception so the owner page is not shown without rows.
                if (action == -12) {
                    elements = PermissionUtils.getReferencingNames(objectToCheck);
                    ownerPage.hintLabel.setText(decode(""));
                    if (elements.size() == 0) {
                        throw new Exception(messages.getString(decode("")));
                    }
                } else {
                    elements = PermissionUtils.getDependentNames(objectToCheck);
                    ownerPage.hintLabel.setText(decode(""));
                    if (elements.size() == 0) {
                        throw new Exception(messages.getString(decode("")));
                    }
                }
                ownerPage.pageTable.setRows(elements);
            }
        }

        if (page.equals(ownerPage)) {
            // The owner table selection is read when this page is entered, and an empty or null
            // selection raises an Exception whose message depends on the action.
            selectedValues = ownerPage.pageTable.getSelectedItems();
            int action = ((Integer) actionPage.getPageProperty(decode("")));
            if (selectedValues == null || selectedValues.length == 0) {
                if (action == -12) {
                    throw new Exception(messages.getString(decode("")));
                } else {
                    throw new Exception(messages.getString(decode("")));
                }
            } else {
                namesPage.setMode(action);
            }
        }

        if (page.equals(optionsPage)) {
            Object[] owners = listPage.getSelectedObjects();
            String[] names = namesPage.getSelectedNames();
            String compName = optionsPage.getSelectedName();
            // The action defaults to -10, becomes -13 when the names page is absent, and is
            // otherwise read from the action page if that page is present; for example, pages
            // holding names but not action keep -10.
            int action = -10;
            boolean topLevel = optionsPage.isTopSelected();

            // Leaving early also leaves resultHolder.items as it was.
            if (owners == null || names == null) {
                selectedEntries = null;
                return;
            } else {// check whether element list page is in wizard
                WizardPage[] pages = wizard.getAllPages();
                Vector pagesList = new Vector(10);
                PermissionUtils.addAllElements(pagesList, pages);
                if (pagesList.contains(namesPage) == false) {
                    action = -13;
                } else if (pagesList.contains(actionPage)) {
                    action = ((Integer) actionPage.getPageProperty(decode("")));
                }
            }
            Vector resultList = new Vector(30);
            // With action -13 one item is built per selected object; for type 5 objects the
            // object's name is the value and the selected object's name the label, and for other
            // types the two are swapped.
            if (action == -13) {
                for (int i = 0; i < owners.length; i++) {
                    PermissionItem item = new PermissionItem();
                    item.databaseObject = (DatabaseObject) owners[i];
                    item.comment = "";
                    item.enabled = optionsPage.isTopSelected();

                    if (item.databaseObject.getType() == 5) {
                        item.value = ((DatabaseObject) owners[i]).getName();
                        item.setLabel(selectedObject.getName());
                    } else {
                        item.value = selectedObject.getName();
                        item.setLabel(((DatabaseObject) owners[i]).getName());
                    }
                    item.kind = action;
                    // Because action is -13 in this loop, selected owner values are always copied
                    // when there are any.
                    if (selectedValues != null && selectedValues.length > 0) {
                        if (action != -10) {
                            PermissionUtils.addAllElements(item.values, selectedValues);
                        }
                        item.containerType = 0;
                        resultList.add(item);
                    } else {
                        item.containerType = 0;
                        resultList.add(item);
                    }
                }
            } else {
                // One item is built for each pair of selected object and non-null name; for
                // example, two objects and three names with one null give four items.
                for (int i = 0; i < owners.length; i++) {
                    for (int j = 0; j < names.length; j++) {
                        if (names[j] == null) {
                            continue;
                        }
                        PermissionItem item = new PermissionItem();
                        item.databaseObject = (DatabaseObject) owners[i];
                        item.enabled = topLevel;

                        // The comment falls back in order from the chosen name to the owner to the
                        // session user name, treating an empty string like null; read-only mode
                        // takes the owner from the selected object and the other mode from each
                        // listed object.
                        if (readOnly) {
                            item.value = ((DatabaseObject) owners[i]).getName();
                            item.comment = compName;
                            if (item.comment == null || "".equals(item.comment)) {
                                item.comment = selectedObject.getOwner();
                            }
                            if (item.comment == null || "".equals(item.comment)) {
                                item.comment = selectedObject.getAccessor().getSession().getUserName();
                            }
                        } else {
                            item.comment = compName;
                            if (item.comment == null || "".equals(item.comment)) {
                                item.comment = ((DatabaseObject) owners[i]).getOwner();
                            }
                            if (item.comment == null || "".equals(item.comment)) {
                                item.comment = selectedObject.getAccessor().getSession().getUserName();
                            }

                            item.value = selectedObject.getName();
                        }

                        item.kind = action;
                        item.setLabel(names[j]);
                        if (selectedValues != null && selectedValues.length > 0) {
                            if (action != -10) {
                                PermissionUtils.addAllElements(item.values, selectedValues);
                            }
                            item.containerType = 0;
                            resultList.add(item);
                        } else {
                            item.containerType = 0;
                            resultList.add(item);
                        }
                    }
                }
            }
            // The same array is stored in both fields, so later changes to its elements are seen
            // through either.
            selectedEntries = (PermissionItem[]) resultList.toArray(new PermissionItem[0]);
            resultHolder.items = selectedEntries;
        }
    }

    public void onPageFinish(WizardPage page) throws Exception {
    }

    /**
     * Builds a new wizard for the controller, sizes and titles it, centers it on screen, and shows
     * it.
     */
    public static boolean showDialog(Settings controller) {
        PermissionWizard dlg = new PermissionWizard(controller);
        dlg.wizard.setSize(640, 460);
        dlg.wizard.setTitle(messages.getString(decode("")) + decode("") + controller.getDatabaseObject().getName());
        dlg.wizard.setLocationRelativeTo(null);
        dlg.wizard.show();
        // Returns true only when the exit status is not -1988 and the result page reports itself
        // closable.
        return dlg.wizard.getExitStatus() != -1988 && dlg.resultHolder.closable;
    }

    /**
     * Fills the shared string table with decoded key and value pairs; a few values are stored as
     * plain literals, and each put replaces any earlier value under an equal key.
     */
    private static void initStrings() {
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), "");
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), decode(""));
        stringCache.put(decode(""), "");
        stringCache.put(decode(""), "");
    }

    /**
     * Gives package classes the table itself, so changes they make are seen by every wizard.
     */
    static Hashtable getStringCache() {
        return stringCache;
    }

    // XOR-decodes a string literal with a rolling five-value key; the first character is always processed
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            // The key depends only on the position modulo 5; for example, index 7 gives 7 % 5 = 2
            // and so XORs with 1, and an empty input returns an empty string.
            switch (index % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }
}
