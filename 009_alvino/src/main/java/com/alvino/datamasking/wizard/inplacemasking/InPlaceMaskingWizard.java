/*
 * Runs an in-place data masking task as a workspace document: a two-page wizard, column masking
 * setup followed by a preview page, driven by a list panel of masking configuration rows. The
 * static entry points build the wizard, fill its list from database objects, a task dialog or a
 * file, and add it to the current workspace. The wizard, both pages and the list panel share one
 * page context that holds the row model, defaults and table metadata. Changing the page or
 * selection pushes the selected row into every page and refreshes the status label, while save
 * actions and closing go through the list panel's save and modified state.
 */
package com.alvino.datamasking.wizard.inplacemasking;

import com.alvino.dataeditor.IconLoader2;
import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.DataItemEditor;
import com.alvino.datamanager.DataManagerUtils;
import com.alvino.datamanager.ObjectTableModel;
import com.alvino.datamanager.SourceRef;
import com.alvino.datamasking.MaskingDataPageContext;
import com.alvino.datamasking.MaskingGeneratorDefaults;
import com.alvino.datamasking.wizard.ColumnMaskingPage;
import com.alvino.datamasking.wizard.MaskingDataConfig;
import com.alvino.datamasking.wizard.MaskingTaskDialog;
import com.alvino.datamasking.wizard.MaskingValueFactory;
import com.alvino.datamasking.wizard.MaskingWizard;
import com.alvino.datamasking.wizard.MaskingWizardPage;
import com.alvino.datamasking.wizard.StatusPanel;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.DocumentCloseAbortedException;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.testdatagen.Module;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * As a DataItemEditor, the workspace asks it for its tab title, icon, status, supported save
 * actions and close handling.
 */
public class InPlaceMaskingWizard
    extends MaskingWizard
    implements DataItemEditor {
  private static final String TEXT_1 = "";
  private static final String TEXT_2 = "";
  private static final String TEXT_3 = "";
  /**
   * Loaded once when the class loads and shared by every wizard; the constructor and updateIcon
   * put it on the header.
   */
  private static final Icon pageIcon = IconLoader2.getIcon(decodeString(""));
  static final String TEXT_4 = "";
  private static final PrintStream stdout = System.out;
  Icon icon;
  ColumnMaskingPage dataPage = null;
  InPlaceMaskingPage previewPage = null;
  String status;
  private InPlaceMaskingPanel listPanel;
  /**
   * Row model shared with the list panel and published in the page context; getRowLabel numbers
   * rows by their position in its original rows.
   */
  private ObjectTableModel dataPackage = new ObjectTableModel();
  private MaskingDataPageContext pageContext = new MaskingDataPageContext();
  /**
   * Starts true, so onPageChange skips data page validation until rows are loaded; processPage,
   * addObjects and setDirty(false) clear it.
   */
  private boolean dirty = true;
  DatabaseObject[] objects;
  protected StudioNode node;
  /**
   * Table metadata keyed by database object; validateRows reads it from the page context, so it
   * must be stored there first.
   */
  HashMap metaMap = new HashMap();
  private final StatusPanel summaryPanel = new StatusPanel();
  static int guard;

  public InPlaceMaskingWizard(DatabaseObject[] objects, MaskingGeneratorDefaults defaults) {
    super();
    GridBagLayout layout = (GridBagLayout) this.getTopPanel().getLayout();
    // With three row weights, only the first row of the top panel takes extra vertical space.
    layout.rowWeights = new double[] {1.0D, 0.0D, 0.0D};
    layout.columnWeights = new double[] {1.0D};
    this.objects = objects;
    // Only a non-null first object sets the node and header, so an empty array (as openFile
    // passes) leaves the node null.
    if(objects != null && objects.length > 0 && objects[0] != null) {
      this.setNode2((StudioNode) objects[0]);
      this.getPropertiesHeader().setFromNode(objects[0]);
    } else {
      this.getPropertiesHeader().setSmallText("");
    }

    this.helpButton.addActionListener(StudioApplication.createHelpEventListener());
    this.runButton.addActionListener(new RunActionListener(this));
    this.dataPage = new ColumnMaskingPage(this.pageContext);
    this.previewPage = new InPlaceMaskingPage(this.pageContext);
    this.pages.add(this.dataPage);
    this.pages.add(this.previewPage);
    this.dataPage.setContext(this.pageContext);
    this.previewPage.setContext(this.pageContext);
    this.getPropertiesHeader().setBigText(decodeString(""));
    this.getPropertiesHeader().setSmallText(decodeString(""));
    this.dataPage.setWizard(this);
    this.dataPage.setPageData(this);
    this.previewPage.setWizard(this);
    this.listPanel = new InPlaceMaskingPanel(this.dataPackage, this);
    this.listPanel.addStatusListener(new StatusTextListener(this));
    this.listPanel.addSelectionListener(new SelectionListener(this));
    this.listPanel.getAddButton().setVisible(false);
    this.listPanel.getRemoveButton().setVisible(false);
    this.getListContainer().add(this.listPanel, decodeString(""));
    // These properties come after the list panel is built, because LIST_HEADER stores that panel
    // itself.
    this.pageContext.setProperty(MaskingDataPageContext.DATA_PACKAGE, this.dataPackage);
    this.pageContext.setProperty(MaskingDataPageContext.LIST_HEADER, this.listPanel);
    this.pageContext.setProperty(MaskingDataPageContext.DEFAULTS, new MaskingGeneratorDefaults());
    this.pageContext.setProperty(MaskingDataPageContext.WIZARD, this);
    this.listPanel.getOptionsPanel().setVisible(true);

    // activate reads the list panel and summary checkbox, so it must run after they exist; a
    // failure is printed and construction continues.
    try {
      this.activate();
    } catch (Exception e) {
      e.printStackTrace();
    }

    this.getPropertiesHeader().setIcon(pageIcon);
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.insets = new Insets(5, 5, 5, 5);
    // A fill of 2 is GridBagConstraints.HORIZONTAL, so the summary panel stretches across row 0
    // but keeps its preferred height.
    constraints.fill = 2;
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 1.0D;
    this.getTopPanel().add(this.summaryPanel, constraints);
    this.summaryPanel.setVisible(false);
    // Hiding the checkbox here overrides the earlier activate call, which had made it visible.
    this.getShowSummaryBox().setVisible(false);
  }

  /**
   * Loads rows chosen in a task dialog and returns true when at least one row received a value
   * list; a manual file choice loads that file and returns false.
   */
  private boolean processPage(MaskingTaskDialog dialog) {
    boolean found = false;

    // A manually chosen file is loaded directly, without touching the dialog state
    if(dialog.getManualRadio().isSelected()) {
      this.getListPanel().loadFile(dialog.getSelectedFile());
      return false;
    }

    try {
      // The metadata must reach the context before validateRows, which reads META_MAP from there.
      this.metaMap = dialog.getTablesMetaData();
      this.pageContext.setProperty(MaskingDataPageContext.META_MAP, this.metaMap);
      this.objects = dialog.getSelectedObjects();
      Vector items = dialog.getTableItems();

      for (int i = 0; i < items.size(); i++) {
        this.listPanel.addItem((DataItem) items.elementAt(i));
      }

      try {
        // A validation error is shown in a dialog and leaves found false, but the rows already
        // added stay in the list.
        found = this.validateRows();
      } catch (Exception e) {
        NarrowOptionPane.showErrorDialog(null, e.getMessage());
      }

      this.listPanel.selectItem(this.listPanel.getItemAt(0), false);
    } finally {
      dialog.stopProgress();
      dialog.setVisible(false);
      this.syncStatus(null);
      this.dirty = false;
    }

    return found;
  }

  /**
   * Adds one row per object, each with a random id, the value 5 and a SourceRef to its object,
   * then assigns masking values using whatever metaMap holds: the map made at construction unless
   * a dialog replaced it.
   */
  private boolean addObjects(DatabaseObject[] objects) {
    boolean found = false;

    try {
      this.pageContext.setProperty(MaskingDataPageContext.META_MAP, this.metaMap);
      this.objects = objects;

      for (int i = 0; i < objects.length; i++) {
        DataItem item = new MaskingDataConfig(DataItem.randomDigits(), 5);
        item.setSecondaryNode(new SourceRef(objects[i]));
        this.listPanel.addItem(item);
      }

      try {
        found = this.validateRows();
      } catch (Exception e) {
        NarrowOptionPane.showErrorDialog(null, e.getMessage());
      }

      this.listPanel.selectItem(this.listPanel.getItemAt(0), false);
      return found;
    } finally {
      this.syncStatus(null);
      this.dirty = false;
    }
  }

  /**
   * For each row, looks up metadata by the row's database object and lets MaskingValueFactory fill
   * it in; a non-null value list marks found and adds a note. Every row must be a
   * MaskingDataConfig, or the cast throws.
   */
  private boolean validateRows() throws Exception {
    HashMap tableMetaData = (HashMap) this.pageContext.getProperty(MaskingDataPageContext.META_MAP);
    boolean found = false;

    try {
      for (int i = 0; i < this.listPanel.getRowCount(); ++i) {
        DataItem item = this.listPanel.getItemAt(i);
        MaskingValueFactory.assignMaskingValues((MaskingDataConfig) item, (TETableMetaData) tableMetaData.get(item.getSecondaryNode().getDatabaseObject()), null);
        if(((MaskingDataConfig) item).getValueList() != null) {
          found = true;
          this.listPanel.addNote(item, decodeString(""));
        }
      }

      return found;
    } catch (Exception e) {
      e.printStackTrace();
      throw new Exception(decodeString("") + e.getMessage());
    }
  }

  protected void onPageChange() {
    this.getCurrentPage();
    // Validation is enforced only after rows are loaded; if it fails, the pages keep their
    // previous row, and a failure with no message stays silent.
    if(!this.dirty) {
      try {
        this.dataPage.validateData();
      } catch (Exception e) {
        if(e.getMessage() != null) {
          NarrowOptionPane.showErrorDialog(this, e.getMessage());
        }

        return;
      }
    }

    this.applyCurrentPage();
  }

  /**
   * Hands the row selected in the list view to every wizard page; if the lookup returns null, the
   * pages keep their current row.
   */
  private void applyCurrentPage() {
    DataItem item = this.listPanel.getItemAt(this.listPanel.getSelectedViewIndex());
    if(item != null) {
      WizardPage[] wizardPages = this.getPages();

      for (int i = 0; i < wizardPages.length; ++i) {
        ((MaskingWizardPage) wizardPages[i]).setDataPage(item);
        // The summary is recomputed once per page, so the label ends up reflecting the current
        // page's canProceed state.
        this.updateSummary(this.listPanel.getSelectedViewIndex());
      }
    }
  }

  protected void updateSummary(int row) {
    // A negative index means no row is selected, so the label keeps its old text.
    if(row < 0) {
      return;
    }

    MaskingWizardPage page = (MaskingWizardPage) this.getCurrentPage();
    this.statusLabel.setText(this.getRowLabel(this.listPanel.getItemAt(row), true));
    // The label is shown only when the current page allows the user to continue.
    this.statusLabel.setVisible(page.canProceed());
  }

  public void onPageActivated(WizardPage page) throws Exception {
    if(page.equals(this.dataPage)) {
    }
  }

  public void activate() throws Exception {
    super.activate();
    this.updateSummary(this.listPanel.getSelectedViewIndex());
    this.getShowSummaryBox().setVisible(true);
    // Firing the change lets the workspace refresh what it shows for this document after the
    // summary checkbox appears.
    this.fireDocumentChange();
  }

  public void deactivate() throws Exception {
    super.deactivate();
    this.getShowSummaryBox().setVisible(false);
    this.fireDocumentChange();
  }

  /**
   * The preview page's confirmCancel decides, with the force flag, whether a running preview may
   * be closed; it may throw DocumentCloseAbortedException to stop the close.
   */
  public void documentClosing(boolean force) throws DocumentCloseAbortedException {
    if(this.previewPage != null) {
      this.previewPage.confirmCancel(force);
    }
  }

  public Object getStatus() {
    return this.status;
  }

  public void setStatus(String status) {
    // The text is stored for getStatus and also pushed to the status display.
    this.status = status;
    this.syncStatus(status);
  }

  public String getTabTitle() {
    return decodeString("");
  }

  public String getTooltip() {
    return decodeString("");
  }

  public String getMenuTitle() {
    return decodeString("");
  }

  public Icon getIcon(int size) {
    return IconLoader2.getIcon(decodeString(""));
  }

  public int getCount() {
    // Always reports 5; setCount ignores its argument, so the value never changes.
    return 5;
  }

  public void setTitle(String title) {
    this.getPropertiesHeader().setSmallText(title);
  }

  /**
   * First stores the object's accessor in an application-level map keyed by the module and looks
   * up that module's action; any exception there is swallowed so the wizard still opens.
   */
  public static void openObject(DatabaseObject object) {
    try {
      StudioModule module = Module.instance;
      ((Map) StudioApplication.getProperty(decodeString(""))).put(module, object.getAccessor());
      StudioAction action = (StudioAction) StudioApplication.getProperty(decodeString("") + module.toString());
      action.getCode();
    } catch (Exception e) {
    }

    DatabaseObject[] objects = new DatabaseObject[]{object};
    InPlaceMaskingWizard wizard = new InPlaceMaskingWizard(objects, null);
    StudioApplication.getCurrentWorkspace().addDocument(wizard);
    // Only a database node gives the list panel an accessor and session; other objects open
    // without one.
    boolean databaseNode = DataManagerUtils.isDatabaseNode(objects);
    if(databaseNode) {
      wizard.setAccessor(object.getAccessor());
    }

    wizard.setDirty(false);
    if(object == null || databaseNode) {
      // invokeLater runs the refresh after the document has been added and the current event has
      // finished.
      SwingUtilities.invokeLater(new RefreshRunnable(wizard));
    }
  }

  private void setDirty(boolean dirty) {
    this.dirty = dirty;
  }

  private void setAccessor(DatabaseAccessor accessor) {
    // The session comes from the same accessor, so both stay paired.
    this.listPanel.setSession(accessor.getSession());
    this.listPanel.setAccessor(accessor);
  }

  protected void refresh() {
    this.listPanel.refreshView();
  }

  public static void open(DatabaseObject[] objects, MaskingGeneratorDefaults defaults) {
    // A null array prints a message and opens nothing; an empty array still opens an empty wizard.
    if(objects == null) {
      System.out.print(decodeString(""));
      return;
    }

    InPlaceMaskingWizard wizard = new InPlaceMaskingWizard(objects, defaults);
    // Rows are added before the document joins the workspace, and the message appears only when a
    // row got a value list.
    boolean found = wizard.addObjects(objects);
    StudioApplication.getCurrentWorkspace().addDocument(wizard);
    if(found) {
      NarrowOptionPane.showMessageDialog(wizard, decodeString(""));
    }
  }

  /**
   * Like open, but the rows come from a task dialog; a manual file choice returns false, so no
   * message appears.
   */
  private static void openWithDialog(InPlaceMaskingWizard wizard, MaskingTaskDialog dialog) {
    boolean found = wizard.processPage(dialog);
    StudioApplication.getCurrentWorkspace().addDocument(wizard);
    if(found) {
      NarrowOptionPane.showMessageDialog(dialog, decodeString(""));
    }
  }

  public static void openNodes(StudioNode[] nodes) {
    DatabaseObject[] objects = new DatabaseObject[nodes.length];

    for (int i = 0; i < nodes.length; ++i) {
      // Each node must also be a DatabaseObject, or the cast throws ClassCastException.
      objects[i] = (DatabaseObject) nodes[i];
    }

    open(objects, new MaskingGeneratorDefaults());
  }

  public void showRowLabel(DataItem item) {
    this.statusLabel.setText(this.getRowLabel(item, true));
  }

  /**
   * The row number is 1-based from the original rows: the item at index 2 of 10 rows gives 3 and,
   * with withTotal, 10. An item not found gives indexOf -1, so 0. The separator before the target
   * depends on whether the data page is current.
   */
  public String getRowLabel(DataItem item, boolean withTotal) {
    int index = this.dataPackage.getOriginalRows().indexOf(item);
    StringBuffer label = new StringBuffer(decodeString("") + (index + 1));
    if(withTotal) {
      label.append(decodeString("")).append(this.dataPackage.getOriginalRows().size()).append("");
    }

    Object target = item.getSecondaryNode().getValue(decodeString(""));
    if(!this.getCurrentPage().equals(this.dataPage)) {
      label.append(decodeString(""));
      label.append(target);
      return label.toString();
    }

    label.append(decodeString(""));
    label.append(target);
    return label.toString();
  }

  public void showRowCount(DataItem item, int row, int total) {
    // Uses the caller's row and total rather than the model's: row 0 of 4 gives 1 and 4. The page
    // test here uses instanceof ColumnMaskingPage, not identity with dataPage.
    StringBuffer label = new StringBuffer(decodeString("") + (row + 1));
    label.append(decodeString("")).append(total).append("");
    Object target = item.getSecondaryNode().getValue(decodeString(""));
    if(!(this.getSelectedPage() instanceof ColumnMaskingPage)) {
      label.append(decodeString(""));
      label.append(" ");
      label.append(target);
      this.statusLabel.setText(label.toString());
      return;
    }

    label.append(decodeString(""));
    label.append(" ");
    label.append(target);
    this.statusLabel.setText(label.toString());
  }

  public void setCount(int count) {
  }

  public void setNode(StudioNode node) {
    this.setNode2(node);
  }

  public StudioNode getNode() {
    return this.node;
  }

  public void setNode2(StudioNode node) {
    this.node = node;
  }

  public JButton getButton() {
    return this.helpButton;
  }

  public static void openObjectDirect(DatabaseObject object) {
    openObject(object);
  }

  protected void updateIcon() {
    // The header icon is set again only when the model has a non-null first row.
    if(this.dataPackage.getRowCount() > 0 && this.dataPackage.getRow(0) != null) {
      this.getPropertiesHeader().setIcon(pageIcon);
    }
  }

  public StatusPanel getSummaryPanel() {
    return this.summaryPanel;
  }

  protected InPlaceMaskingPanel getListPanel() {
    return this.listPanel;
  }

  public JCheckBox getShowSummaryBox() {
    return this.summaryCheckBox;
  }

  public boolean isActionSupported(int action) {
    // Only DOCUMENT_SAVE and FILE_SAVE are reported as supported; the save-as keys are handled
    // only in performAction.
    if(this.isActionKey(action)) {
      return true;
    }
    return false;
  }

  public boolean isActionEnabled(int action) {
    if(this.isActionKey(action)) {
      // Save is enabled exactly when the list panel's export button is.
      return this.getListPanel().getExportButton().isEnabled();
    }
    return false;
  }

  protected boolean isActionKey(int action) {
    return action == ActionPool.DOCUMENT_SAVE || action == ActionPool.FILE_SAVE;
  }

  protected boolean isOtherActionKey(int action) {
    return action == ActionPool.DOCUMENT_SAVE_AS || action == ActionPool.FILE_SAVE_AS;
  }

  /**
   * Save writes through the list panel, and save-as opens its file chooser; both return 1 as
   * handled, and any other action goes to the superclass.
   */
  public int performAction(int action) {
    if(this.isActionKey(action)) {
      this.getListPanel().saveDocument();
      return 1;
    }
    if(this.isOtherActionKey(action)) {
      this.getListPanel().chooseSaveFile();
      return 1;
    }
    return super.performAction(action);
  }

  public static void openFile(File file) {
    // An empty array leaves the node unset, and the document is added before the file loads into
    // its list.
    InPlaceMaskingWizard wizard = new InPlaceMaskingWizard(new DatabaseObject[0], null);
    StudioApplication.getCurrentWorkspace().addDocument(wizard);
    wizard.setDirty(false);
    wizard.getListPanel().loadFile(file);
  }

  public void closeWizard(boolean force) throws DocumentCloseAbortedException {
  }

  private boolean isComplete() {
    // Complete means the list panel reports no unsaved changes.
    return !this.getListPanel().isModified();
  }

  protected boolean applyAll() {
    return this.getListPanel().saveDocument();
  }

  public boolean close() {
    // A running preview is only stopped once the user confirms it
    if(this.previewPage.running) {
      // Option type 0 is YES_NO_OPTION; any answer other than YES (0) returns true without
      // stopping the preview or closing.
      int answer = JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(), this.getTabTitle() + decodeString(""), StudioApplication.getTitle(), 0);
      if(answer != 0) {
        return true;
      }

      this.previewPage.requestStop();
    }

    boolean result = true;
    // With unsaved rows, YES saves and closes only if saving succeeds, otherwise it returns false
    // and the document stays open; NO closes without saving.
    if(!this.isComplete() && this.getListPanel().getRowCount() > 0) {
      int answer = JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(), this.getTabTitle() + decodeString(""), StudioApplication.getTitle(), 0);
      if(answer == 0) {
        if(this.applyAll()) {
          this.closeLater();
          return result;
        }

        result = false;
        return result;
      }

      this.closeLater();
      return result;
    }

    this.closeLater();
    return result;
  }

  protected void closeLater() {
    // Removal is queued on the event thread, so close returns before the document is taken down.
    SwingUtilities.invokeLater(new CloseDocumentTask(this, this));
  }

  /**
   * Gives static code access to a wizard's properties header.
   */
  static PropertiesHeader getHeader(InPlaceMaskingWizard wizard) {
    return wizard.getPropertiesHeader();
  }

  // Reverses the XOR scrambling of an embedded string.
  private static String decodeString(String value) {
    char[] chars = value.toCharArray();
    int length = chars.length;
    // Empty input returns at once; for length 1, checkEnd starts false, so index 0 is still
    // processed before the loop stops at index 1.
    if (length == 0) return new String(chars);
    boolean checkEnd = length > 1;

    int index = 0;
    while (true) {
      if(checkEnd && index >= length) {
        return new String(chars);
      }

      int key;
      // The key depends only on the position modulo 5, so index 5 reuses index 0's key, and
      // running the method twice on a string returns the original text.
      switch (index % 5) {
        case 0:
          key = 102;
          break;
        case 1:
          key = 50;
          break;
        case 2:
          key = 83;
          break;
        case 3:
          key = 17;
          break;
        default:
          key = 105;
          break;
      }

      chars[index] = (char) (chars[index] ^ key);
      ++index;
      checkEnd = true;
    }
  }
}
