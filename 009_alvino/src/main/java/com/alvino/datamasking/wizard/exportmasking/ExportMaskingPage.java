/*
 * Job-run wizard page that turns each masking DataItem into an export JobProcessor and reports the
 * results afterwards. Before the first run, `performAction` checks the extension library and asks
 * the user to confirm when no selected row enables masking. `createExportProcessor` gathers the
 * target file, select clause, database, masking values and stage options into a property map and
 * hands it, with a database accessor, to a library method. After the run, `finishWizard` counts
 * processor statuses and shows them in `progressPanel` inside the extra panel. The `processors`
 * array, the `sessionAuthorized` map and `host` are state shared with the superclass.
 */
package com.alvino.datamasking.wizard.exportmasking;

import com.alvino.dataeditor.InformixDataEditorModule;
import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.DataStageSettings;
import com.alvino.datamanager.Delimiter;
import com.alvino.datamanager.SourceRef;
import com.alvino.datamanager.wizard.JobRunWizardPage;
import com.alvino.datamanager.wizard.JobList;
import com.alvino.datamasking.MaskingDataUtils;
import com.alvino.datamasking.MaskingValue;
import com.alvino.datamasking.wizard.ExtensionChecker;
import com.alvino.datamasking.wizard.MaskingDataConfig;
import com.alvino.datamasking.wizard.MessageException;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.JobProcessor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.quavotia.unload.Constants;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class ExportMaskingPage extends JobRunWizardPage {

  /**
   * Result panel created in the constructor; the extra panel holding it stays hidden until
   * `finishWizard` makes it visible, and `performAction` hides it again.
   */
  protected ExportMaskingMessages progressPanel = null;

  public ExportMaskingPage()
  {
    super();
    progressPanel = new ExportMaskingMessages();
    getExtraPanel().add(progressPanel, decryptString(""));
    getExtraPanel().setVisible(false);
    logEditor.setText(decryptString(""));
  }

  /**
   * Ignores the button it is given and hides the host tab's whole button panel instead.
   */
  protected void setupButton(JButton button)
  {
    host.getTab().getButtonPanel().setVisible(false);
  }

  /**
   * Returns null when accessor registration fails. Otherwise it returns the processor built by
   * library method 4 from the accessor and the property map.
   */
  protected JobProcessor createExportProcessor(DataItem item) throws Exception
  {
    Map properties = new HashMap(24);
    DataStageSettings dss = item.getOptions();
    SourceRef ref2 = item.getSecondaryNode();
    item.getPrimaryNode();

    File file;
    // Kind 3 also takes its database name from the DatabaseObject rather than the item, and
    // requests compressed output.
    if (item.getKind() == 3)
      file = (File) ref2.getValue(decryptString(""));
    else
      file = (File) ref2.getValue(decryptString(""));

    String s = buildSelectClause(item);
    DatabaseObject dbo = (DatabaseObject) item.getPrimaryNode().getValue(decryptString(""));
    DatabaseAccessor accessor = getAccessor(dbo.getDatabase(), dbo.getAccessor());

    // register the accessor with the data editor module
    if (sessionAuthorized.get(accessor.getSession()) == null) {
      try {
        Map keyMap = (Map) StudioApplication.getProperty(decryptString(""));
        Object key = InformixDataEditorModule.getInstance();
        keyMap.put(key, accessor);
        Object dataObj = StudioApplication.getProperty(
            decryptString("")
            + InformixDataEditorModule.getInstance().toString());
        if (dataObj == null) return null;
      }
      catch (Exception e) {
        return null;
      }
      // Marks the session so that later items on it skip registration.
      sessionAuthorized.put(accessor.getSession(), Boolean.TRUE);
    }

    properties.put(Constants.SUFFIX, s);
    properties.put(Constants.FILENAME, file.getAbsolutePath());
    properties.put(Constants.DATABASE, (item.getKind() == 3)
        ? dbo.getDatabase() : item.getDatabaseName());
    properties.put(Constants.COPY_SESSION, Boolean.TRUE);
    properties.put(Constants.MASKING_VALUES, ((MaskingDataConfig) item).getMaskingValues());

    if(item.getKind() == 3)
      properties.put(Constants.CREATE_COMPRESSED, Boolean.TRUE);

    // Width and height settings are parsed as Long for UNLOAD_FROM and UNLOAD_TO; for example
    // "100" gives 100L. A non-numeric value throws, the exception is swallowed, and that property
    // is simply left out.
    try {
      String w = dss.getString(DataStageSettings.dialogWidth);
      if (w != null) properties.put(Constants.UNLOAD_FROM, Long.valueOf(w));
    }
    catch (Exception ignore) {}

    try {
      String h = dss.getString(DataStageSettings.dialogHeight);
      if (h != null) properties.put(Constants.UNLOAD_TO, Long.valueOf(h));
    }
    catch (Exception ignore) {}

    //  supply the delimiter that was chosen
    Delimiter delim = (Delimiter) ref2.getValue(decryptString(""));
    // Only the first character of the delimiter's name is passed on.
    if (delim != null) properties.put(Constants.DELIMITER, new Character(delim.getName().charAt(0)));

    String code = (String) ref2.getValue(decryptString(""));
    properties.put(Constants.ENCODING, code);

    // The log folder is added only when the use-folder option is set.
    if (dss.getBoolean(DataStageSettings.useFolder)) {
      String value = dss.getString(DataStageSettings.folderPath);
      properties.put(Constants.LOG, value);
    }

    Boolean b = new Boolean(ref2.getBoolean(decryptString("")));
    properties.put(Constants.FIRSTROW_HEADER, b);
   
    JobProcessor proc = (JobProcessor) ExtensionManager.getLibrary(decryptString("")).invokeMethod(
        4,
        new Object[]{accessor, properties},
        null);
    return proc;
  }

  /**
   * Starts with a decoded prefix and appends the qualified name that MaskingDataUtils builds from
   * the database object's name, owner, database and accessor.
   */
  private String buildSelectClause(DataItem item)
  {

    StringBuffer fmtBuf = new StringBuffer(decryptString(""));
    DatabaseObject databaseObject = ((MaskingDataConfig) item).findDatabaseObject();
    
    fmtBuf.append(MaskingDataUtils.getDBOSelectClauseName(databaseObject.getName(), databaseObject.getOwner(),
        databaseObject.getDatabase(), databaseObject.getAccessor()));
    return fmtBuf.toString();
  }

  protected void setNavigationEnabled(boolean enable)
  {
    super.setNavigationEnabled(enable);
  }

  /**
   * Gives the 1-based job number, optionally the table's row count, then a MessageFormat filled
   * with the primary key value and the secondary label; a File label is reduced to its file name.
   */
  protected String describeJob(int index, boolean showCount)
  {
    StringBuffer buf = new StringBuffer(decryptString("") + (index + 1));
    if (showCount) {
      buf.append(decryptString(""))
          .append(host.table.getRowCount())
          .append("");
    }

    DataItem dataItem = host.table.getRow(index);
    MessageFormat mf = new MessageFormat(decryptString(""));
    Object key = dataItem.getPrimaryNode().getValue(decryptString(""));
    Object label = dataItem.getSecondaryNode().getValue(decryptString(""));
    if (label instanceof File) {
      label = ((File) label).getName();
    }
    buf.append(mf.format(new Object[] {key, label}));
    return buf.toString();
  }

  /**
   * Null processors are skipped. Status 4 counts as an export, and status 3 is split by whether
   * that row's masking values are enabled. A stop shows only the cancelled message. Otherwise any
   * export count wins over the pair: statuses [4, 3, 3] give `setCount(1)`, and the pair is not
   * shown.
   */
  protected void finishWizard()
  {
    super.finishWizard();
    JobList panel = host.getDataPage();
    int exportCount = 0;
    int disabledMaskingCount = 0;
    int enabledMaskingCount = 0;

    for (int index = 0; index < processors.length; index++)
    {
      JobProcessor processorLine = processors[index];
      if (processorLine == null) continue;

      if (processorLine.getStatus() == 4)
      {
        exportCount++;
        continue;
      }

      if (processors[index].getStatus() == 3)
      {
        // Assumes the processor index matches the row index on the data page.
        MaskingDataConfig maskingDataConfig = (MaskingDataConfig) panel.getItemAt(index);
        boolean maskingEnabled = MaskingDataUtils.isMaskingValueEnabled(maskingDataConfig.getMaskingValues());
        if (maskingEnabled)
          enabledMaskingCount++;
        else
          disabledMaskingCount++;
      }
    }

    if (isStopping())
    {
      progressPanel.showCancelled();
      getExtraPanel().setVisible(true);
      host.getTab().getJComponent().repaint();
      return;
    }

    if (exportCount > 0) {
      progressPanel.setCount(exportCount);
    }
    else {
      progressPanel.showCountPair(disabledMaskingCount, enabledMaskingCount);
    }

    getExtraPanel().setVisible(true);
    host.getTab().getJComponent().repaint();
  }

  /**
   * Checks and confirms only before the job has started. A failed library check returns without
   * running. A MessageException from `confirmMasking` propagates, so `super.performAction` is
   * skipped.
   */
  public void performAction() throws Exception
  {
    boolean b = isStarted();
    if (!b) {
      ExtensionChecker ec = ExtensionChecker.getInstance();
      if (ec.checkLibrary()) {
        confirmMasking();
      }
      else {
        return;
      }
    }
    super.performAction();
    getExtraPanel().setVisible(false);
  }

  public void notifyBeforeDisplay()
  {
    super.notifyBeforeDisplay();
    ensureNames();
  }


  /**
   * Rows whose note is null get a default note; rows that already have a note are left unchanged.
   */
  public void ensureNames()
  {
    // add names to rows without them
    JobList otPanel = host.getDataPage();

    for (int n = 0; n < otPanel.getRowCount(); n++) {
      DataItem item = otPanel.getItemAt(n);
      String name = otPanel.getNote(item);
      if (name == null) {
        host.getDataPage().addNote(
            host.getDataPage().getItemAt(n), decryptString(""));
      }
    }
  }

  /*
     Confirm masking job and display warning message if required
   */
  protected void confirmMasking() throws MessageException
  {

    // The loop stops at the first selected row that has an enabled masking value; unselected rows
    // never count.
    boolean maskingEnabled = false;

    JobList panel = host.getDataPage();
    for (int h = 0; h < panel.getRowCount(); h++) {
      MaskingDataConfig config = (MaskingDataConfig) panel.getItemAt(h);
      MaskingValue[] maskValues = config.getMaskingValues();
      boolean isEnabled = false;
      boolean inEnabledArray = host.getDataPage().isItemSelected(config);

      if (inEnabledArray)
      {
        // check to see if any of the values have been selected for masking
        isEnabled = MaskingDataUtils.isMaskingValueEnabled(maskValues);
        if (isEnabled) {
          maskingEnabled = true;
          break;
        }
      }
    }

    // confirm with the user to continue
    if (!maskingEnabled)
    {
      int ynResponse = JOptionPane.showConfirmDialog( StudioApplication.getCurrentFrame(),
          decryptString(""),
          StudioApplication.getTitle(), JOptionPane.YES_NO_OPTION);

      // Only an explicit No aborts. Closing the dialog returns CLOSED_OPTION, so the job
      // continues.
      if (ynResponse == JOptionPane.NO_OPTION)  throw new MessageException(null);
    }
  }


  /**
   * Delegates closing to the wizard's `confirmAndClose(false)`; any exception is only printed.
   */
  protected void closeTab()
  {
    try {
      ((ExportMaskingWizard) host).confirmAndClose(false);
    }
    catch (Exception ignored) {
      ignored.printStackTrace();
    }
  }

  /**
   * Same position-keyed XOR as the info page, but with a different set of five keys, so strings
   * from one class do not decode with the other's routine.
   */
  private static String decryptString(String target)
  {
    char[] charArray=target.toCharArray();
    int length=charArray.length;
    int i=0;
    while (i<length) {
      char cArray_i = charArray[i];
      switch(i % 5)
      {
      case 0:
        // xor'ing
        charArray[i] = (char)(cArray_i ^ '5');
        break;
      case 1:
        charArray[i] = (char)(cArray_i ^ 'h');
        break;
      case 2:
        charArray[i] = (char)(cArray_i ^ '3');
        break;
      case 3:
        charArray[i] = (char)(cArray_i ^ '-');
        break;
      default:
        charArray[i] = (char)(cArray_i ^ 'X');
        break;
      }
      i++;
    }
    return new String(charArray);
  }

}
