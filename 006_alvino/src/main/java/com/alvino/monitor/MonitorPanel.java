/*
 * Shows one monitored job node in a Swing panel and keeps the view current as results arrive. A
 * header, a subject line and a footer sit above a card panel, whose card is picked by the record's
 * type, and a two-tab area holding a content pane and a result table. Opening a node goes through
 * loadObject, then NodeOpenTask on the event thread, then showNode. showNode registers this panel
 * as the channel listener for the node id, fills the table through reload and draws fields in
 * refreshView. Later results enter through acceptResult, and every label text comes from the
 * static strings table.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.sentinel.ChangeEvent2;
import com.alvino.sentinel.SecureProperties;
import com.alvino.sentinel.SentinelRecord;
import com.alvino.sentinel.SentinelSettings;

import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;

/**
 * The panel is itself the ResultCallback that showNode registers with the node's channel, so
 * acceptResult runs whenever the channel delivers a result for the listened id. selectedNode is
 * shared by almost every method; refreshView, showRecordDetails, getRecord and fetchContent
 * dereference it without a null check, so they must run only after showNode has set it.
 */
public class MonitorPanel extends PanelDocument implements ResultCallback
{
  /**
   * Set once in the static block and written into the second-time footer field by showRecordFooter
   * whenever the record has no next run, and in compat mode even when it has one.
   */
  private static final String fallbackText;
  private static Icon unknownIcon;
  private static Icon alertIcon;
  /**
   * Node currently shown. It is replaced in showNode, which unregisters this panel from the old
   * node's channel before it switches.
   */
  private JobOwner selectedNode;
  /**
   * Created by TableSorter.wrapTable at the end of initComponents. Code that maps table rows calls
   * modelIndex to go from a view row to a tableModel.results index and viewIndex to go back.
   */
  private TableSorter sorter;
  GridBagLayout mainLayout = new GridBagLayout();
  JLabel titleLabel = new JLabel();
  HintTextArea contentArea = new HintTextArea();
  /**
   * Field initializers read strings, which is safe because the static block has filled the table
   * before any instance is built.
   */
  TextEditor textEditor =
      ConfigurationManager.createTextEditor(strings[19]);
  JScrollPane contentScroll = new JScrollPane(this.contentArea);
  JScrollPane outputScroll = new JScrollPane();
  JLabel typeLabel = new JLabel();
  GrayOutTextField nameField = new GrayOutTextField();
  JLabel nameCaption = new JLabel();
  GrayOutTextField ownerField = new GrayOutTextField();
  JLabel ownerCaption = new JLabel();
  GrayOutTextField statusField = new GrayOutTextField();
  JLabel statusCaption = new JLabel();
  GrayOutTextField resultField = new GrayOutTextField();
  JPanel detailsPanel = new JPanel();
  JPanel propertiesPanel = new JPanel();
  JLabel listCaption = new JLabel(strings[20]);
  JTabbedPane tabs = ServerStudioUtils.createSSJETabbedPane();
  GridBagLayout cardsLayout = new GridBagLayout();
  JButton actionButton = new JButton();
  JSplitPane splitPane = new JSplitPane();
  JScrollPane tableScroll = new JScrollPane();
  JTable resultTable = new JTable();
  /**
   * The model receives this panel. Its results array is indexed by model row, and reload and
   * acceptResult match entries across refreshes by getTime rather than by position.
   */
  ResultTableModel tableModel = new ResultTableModel(this);
  /**
   * Set to true in showNode and held true around tableModel.reload. While it is true, fetchContent
   * leaves the cursor alone and onTabChanged is allowed to reload the table.
   */
  boolean loading;
  GridBagLayout detailLayout = new GridBagLayout();
  JPanel bottomPanel = new JPanel();
  TitledBorder border;
  GrayOutTextField hostField = new GrayOutTextField();
  JLabel dateCaption = new JLabel();
  JLabel userCaption = new JLabel();
  GrayOutTextField durationField = new GrayOutTextField();
  GrayOutTextField startField = new GrayOutTextField();
  JLabel countCaption = new JLabel();
  GrayOutTextField countField = new GrayOutTextField();
  JLabel endCaption = new JLabel();
  GrayOutTextField endField = new GrayOutTextField();
  JLabel sizeCaption = new JLabel();
  GrayOutTextField sizeField = new GrayOutTextField();
  JLabel hostCaption = new JLabel();
  GrayOutTextField userField = new GrayOutTextField();
  PropertiesHeader header = new PropertiesHeader();
  /**
   * Holds propertiesPanel, recordPanel, errorPanel and diffPanel, each added under its own
   * component name. The names passed to cards.show in refreshView must match those names exactly.
   */
  JPanel cardPanel = new JPanel();
  CardLayout cards = new CardLayout();
  JPanel recordPanel = new JPanel();
  GridBagLayout recordLayout = new GridBagLayout();
  JLabel sqlCaption = new JLabel();
  JComponent editorComponent =
      ConfigurationManager.makeScrollableEditor(this.textEditor);
  JLabel sqlLabel = new JLabel();
  GrayOutTextField sqlField = new GrayOutTextField();
  JLabel startCaption = new JLabel();
  GrayOutTextField startValueField = new GrayOutTextField();
  JLabel endValueCaption = new JLabel();
  GrayOutTextField endValueField = new GrayOutTextField();
  JLabel spacerLabel = new JLabel();
  JPanel errorPanel = new JPanel();
  GridBagLayout errorLayout = new GridBagLayout();
  JLabel errorCaption = new JLabel();
  GrayOutTextField errorField = new GrayOutTextField();
  JLabel errorTitleLabel = new JLabel();
  GrayOutTextField errorCodeField = new GrayOutTextField();
  JLabel stackCaption = new JLabel();
  JScrollPane stackScroll = new JScrollPane();
  JLabel warningLabel = new JLabel();
  JTextArea contentTextArea = new JTextArea();
  JList warningList = new JList();
  DefaultListModel warningModel = new DefaultListModel();
  DefaultListModel errorModel = new DefaultListModel();
  JLabel errorsCaption = new JLabel();
  JScrollPane errorsScroll = new JScrollPane();
  JList errorList = new JList();
  JLabel stackLabel = new JLabel();
  protected com.alvino.monitor.diff.DiffPanel diffPanel =
      new com.alvino.monitor.diff.DiffPanel();
  /**
   * These final footer components are created in the constructor, not at declaration, so they
   * exist before initComponents places them.
   */
  private final JPanel footerPanel;
  private final JLabel footerLabel1;
  private final JTextField subjectField;
  private final JLabel footerLabel2;
  private final JLabel iconLabel;
  private final JLabel footerLabel3;
  private final GrayOutTextField footerDateField;
  private final JLabel footerLabel4;
  private final GrayOutTextField firstTimeField;
  private final JLabel footerLabel5;
  private final GrayOutTextField secondTimeField;
  private DateFormat dateFormat;
  /**
   * loadClass maps a ClassNotFoundException to a NoClassDefFoundError.
   */
  static Class classRef;
  /**
   * Filled by the static block. Indexes 0 through 64 are used throughout for captions, card names,
   * property keys and attribute keys, so reusing an index changes every place that reads it.
   */
  private static String[] strings;


  // Decodes the obfuscated string table and loads the icons
  static
  {
    // The table is built in a local array and assigned to strings only after all 65 entries are
    // set. Each entry first goes through toCharsXor and then decodeStrings, and decodeStrings
    // interns the result.
    String[] s=new String[65];
    fallbackText=decodeStrings(toCharsXor(""));
    s[0]=decodeStrings(toCharsXor(""));
    s[1]=decodeStrings(toCharsXor(""));
    s[2]=decodeStrings(toCharsXor(""));
    s[3]=decodeStrings(toCharsXor(""));
    s[4]=decodeStrings(toCharsXor(""));
    s[5]=decodeStrings(toCharsXor(""));
    s[6]=decodeStrings(toCharsXor(""));
    s[7]=decodeStrings(toCharsXor(""));
    s[8]=decodeStrings(toCharsXor(""));
    s[9]=decodeStrings(toCharsXor(""));
    s[10]=decodeStrings(toCharsXor(""));
    s[11]=decodeStrings(toCharsXor(""));
    s[12]=decodeStrings(toCharsXor(""));
    s[13]=decodeStrings(toCharsXor(""));
    s[14]=decodeStrings(toCharsXor(""));
    s[15]=decodeStrings(toCharsXor(""));
    s[16]=decodeStrings(toCharsXor(""));
    s[17]=decodeStrings(toCharsXor(""));
    s[18]=decodeStrings(toCharsXor(""));
    s[19]=decodeStrings(toCharsXor(""));
    s[20]=decodeStrings(toCharsXor(""));
    s[21]=decodeStrings(toCharsXor(""));
    s[22]=decodeStrings(toCharsXor(""));
    s[23]=decodeStrings(toCharsXor(""));
    s[24]=decodeStrings(toCharsXor(""));
    s[25]=decodeStrings(toCharsXor(""));
    s[26]=decodeStrings(toCharsXor(""));
    s[27]=decodeStrings(toCharsXor(""));
    s[28]=decodeStrings(toCharsXor(""));
    s[29]=decodeStrings(toCharsXor(""));
    s[30]=decodeStrings(toCharsXor(""));
    s[31]=decodeStrings(toCharsXor(""));
    s[32]=decodeStrings(toCharsXor(""));
    s[33]=decodeStrings(toCharsXor(""));
    s[34]=decodeStrings(toCharsXor(""));
    s[35]=decodeStrings(toCharsXor(""));
    s[36]=decodeStrings(toCharsXor(""));
    s[37]=decodeStrings(toCharsXor(""));
    s[38]=decodeStrings(toCharsXor(""));
    s[39]=decodeStrings(toCharsXor(""));
    s[40]=decodeStrings(toCharsXor(""));
    s[41]=decodeStrings(toCharsXor(""));
    s[42]=decodeStrings(toCharsXor(""));
    s[43]=decodeStrings(toCharsXor(""));
    s[44]=decodeStrings(toCharsXor(""));
    s[45]=decodeStrings(toCharsXor(""));
    s[46]=decodeStrings(toCharsXor(""));
    s[47]=decodeStrings(toCharsXor(""));
    s[48]=decodeStrings(toCharsXor(""));
    s[49]=decodeStrings(toCharsXor(""));
    s[50]=decodeStrings(toCharsXor(""));
    s[51]=decodeStrings(toCharsXor(""));
    s[52]=decodeStrings(toCharsXor(""));
    s[53]=decodeStrings(toCharsXor(""));
    s[54]=decodeStrings(toCharsXor(""));
    s[55]=decodeStrings(toCharsXor(""));
    s[56]=decodeStrings(toCharsXor(""));
    s[57]=decodeStrings(toCharsXor(""));
    s[58]=decodeStrings(toCharsXor(""));
    s[59]=decodeStrings(toCharsXor(""));
    s[60]=decodeStrings(toCharsXor(""));
    s[61]=decodeStrings(toCharsXor(""));
    s[62]=decodeStrings(toCharsXor(""));
    s[63]=decodeStrings(toCharsXor(""));
    s[64]=decodeStrings(toCharsXor(""));
    strings=s;
    // The two icons are loaded through different loaders, IconLoader2 and IconLoader. They are
    // returned by getUnknownIcon and getWarningIcon and shown by showRecordDetails for warning and
    // failed results.
    unknownIcon=IconLoader2.loadIcon(decodeStrings(toCharsXor("")));
    alertIcon=IconLoader.getIcon(decodeStrings(toCharsXor("")));
  }


  /**
   * The footer widgets must be assigned before initComponents, because the footer layout adds them
   * to footerPanel. An exception during layout is only printed, so the panel can be left partly
   * built without the constructor failing.
   */
  public MonitorPanel()
  {
    this.footerPanel = new JPanel();
    this.footerLabel1 = new JLabel(strings[16]);
    this.subjectField = new JTextField();
    this.footerLabel2 = new JLabel(strings[18]);
    this.iconLabel = new JLabel(strings[17]);
    this.footerLabel3 = new JLabel(strings[14]);
    this.footerDateField = new GrayOutTextField(strings[12]);
    this.footerLabel4 = new JLabel(strings[15]);
    this.firstTimeField = new GrayOutTextField(strings[5]);
    this.footerLabel5 = new JLabel(strings[13]);
    this.secondTimeField = new GrayOutTextField(strings[5]);
    // Locale default date-time format. showRecordDetails uses it to render result start and finish
    // times in the footer fields.
    this.dateFormat = DateFormat.getDateTimeInstance();
    subjectField.setEditable(false);
    subjectField.setColumns(10);
    try {
      initComponents();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


    /**
     * Returns the same node as getNode, which is null until showNode accepts a JobOwner.
     */
    public StudioNode getStudioNode() {
      return selectedNode;
    }


    /**
     * Outside compat mode, only action code 130 counts, which is the code performAction answers by
     * refreshing the view. In compat mode, any code with its lowest bit set counts; for example, 5
     * (binary 101) passes and 4 fails.
     */
    public boolean isActionEnabled(int action)
  {
    if (!AppSettings.compatMode) {
        return action == 130;
    }
    return (action & 1) != 0;
  }


    public String getTooltip() {
    return getTabTitle();
  }


    /**
     * Uses the same rule as isActionEnabled, so a code is supported exactly when it is enabled.
     */
    public boolean isActionSupported(int action)
  {
    if (!AppSettings.compatMode) {
        return action == 130;
    }
    return (action & 1) != 0;
  }


    /**
     * Outside compat mode, the method returns 0 for every code and refreshes only on 130. A
     * failure during refresh is printed, not thrown. In compat mode, the code is returned
     * unchanged and nothing runs.
     */
    public int performAction(int i)
  {
    if (!AppSettings.compatMode)
    {
      if (i == 130)
      {
        try
        {
          refreshView();
        }
        catch (Exception exception)
        {
          exception.printStackTrace();
        }
      }
      return 0;
    }
    return i;
  }


  /**
   * The header updates at once from the node. The rest of the opening is queued on the Swing event
   * thread through NodeOpenTask, which receives the node and the open mode i so that showNode can
   * run after the current event finishes.
   */
  public void loadObject(StudioNode studionode, int i)
  {
    header.setFromNode(studionode);
    SwingUtilities.invokeLater(new NodeOpenTask(this, studionode, i));
  }


  /**
   * Nodes that are not JobOwner instances are ignored. The steps run in this order: swap the
   * listener, draw the header, fill the table, refresh the fields, then select a row. Mode 111
   * additionally jumps to the result whose time is stored in the action settings.
   */
  public void showNode(StudioNode studionode, int i)
      throws Exception
  {
    if ((studionode instanceof JobOwner))
    {
      header.setFromNode(studionode);
      if (!AppSettings.compatMode)  {
        // Unregistering the previous node first keeps acceptResult from receiving results for two
        // nodes at once, although acceptResult also drops results whose owner id differs.
        if(selectedNode!=null)
        {
          Messages.getInstance().getChannel(selectedNode.getServerKey()).removeListener(selectedNode.getId(), this);
        }
        selectedNode = (JobOwner)studionode;
        selectedNode.latestRecord = Messages.getInstance().loadRecord(selectedNode.getId(), selectedNode.getRecord().getSource());
      }
      // With no record, the method returns before registering a listener, so no results will
      // arrive for this node.
      if(selectedNode.getRecord()==null)return;
      Messages.getInstance().getChannel(selectedNode.getServerKey()).addListener(selectedNode.getId(), this);
      showRecordHeader(selectedNode.latestRecord);
      loading = true;
      // On the first view of a node, the table is loaded and the first model row becomes the
      // node's current result, which showRecordDetails later reads for its status. On later views,
      // onTabChanged decides whether to reload.
      if (selectedNode.currentResult==null)
      {
        reload();
        if (tableModel.results != null)
        {
          if (tableModel.results.length > 0)
          {
            selectedNode.currentResult = tableModel.results[0];
          }
        }
      }
      else
      {
        onTabChanged((ChangeEvent)null);
      }
      refreshView();
      if (resultTable.getRowCount() > 0)
      {
        // Row 0 is used when there is no sorter. The index from the sorter is selected only if it
        // falls inside the table's row count.
        int j = 0;
        if (sorter != null)
        {
          j = sorter.modelIndex(0);
        }
        if (j >= 0)  {
          if (j < resultTable.getRowCount()) {
            resultTable.setRowSelectionInterval(j, j);
          }
        }
      }
      if (i == 111)
      {
        SentinelSettings settings = ActionHandler.getSettings();
        if (tableModel.results == null)
          reload();
        if (tableModel.results != null)  {
          if (settings == null) return;
          String dateTime = settings.getProperty(strings[64]);
          if(dateTime == null)  return;
          tabs.setSelectedIndex(1);
          dateTime = settings.getProperty(strings[64]);
          // The stored value is parsed as a double and truncated to whole milliseconds, so
          // "1500.9" becomes 1500. It must then equal a result's getTime exactly to match.
          long dateTimeInMillis = (long) Double.parseDouble(dateTime);
          // Scans in model order. The first result with a matching time is converted to its view
          // row, selected and scrolled into view, and the method then returns. If no result
          // matches, the selection from above remains.
          for(int i1 = 0; i1 < tableModel.results.length; i1++)
          {
            if (tableModel.results[i1].getTime() == dateTimeInMillis)
            {
              int i2 = i1;
              if (i1 >= 0 && i1 <= sorter.getRowCount())
              {
                if (sorter != null)
                {
                  try
                  {
                    i2 = sorter.viewIndex(i1);
                  }
                  catch (Exception exception)
                  {
                    // If the sorter cannot map this model row, the search moves on to the next
                    // result instead of failing.
                    continue;
                  }
                }
                if (i2 >= 0 && i2 <= sorter.getRowCount()) {
                  resultTable.setRowSelectionInterval(i2, i2);
                  resultTable.scrollRectToVisible(resultTable.
                      getCellRect(i2, 0, true));
                  return;
                }
              }
            }
          }
        }
      }
    }
  }


  /**
   * The login profile is found by the record attribute at strings[34]. Outside compat mode, the
   * name comes from the profile's parameter when a profile exists, otherwise from the record's own
   * attribute at strings[38], and from the default at strings[39] when both are null. Compat mode
   * reads the profile parameter directly.
   */
  private String resolveLoginName(SentinelRecord record)
  {
    LoginProfile profile =ProfileManager.getProfile((String)record.getAttribute(strings[34]));
    String name;
    if (!AppSettings.compatMode) {
      if (profile==null) {
        name = (String)record.getAttribute(strings[38]);
      } else {
        name = profile.getParameterValue(strings[38]);
      }
      if(name==null)
      {
        name = strings[39];
      }
    } else {
      name = profile.getParameterValue(strings[38]);
    }
    return name;
  }


  /**
   * Synchronized with fetchContent on this panel. The method shows the card for the record's type,
   * fills only that card's fields, and then updates the footer from the node's last result if
   * there is one. Without a last result, the footer falls back to the default icon and empty
   * content.
   */
  private synchronized void refreshView()
  {
    setSelectedNode(selectedNode);
    // The first-time and footer-date fields are cleared first, so that a node without a finished
    // result does not keep the previous node's times.
    getFirstTimeField().setText("");
    getFooterDateField().setText("");

    if (selectedNode.getRecord() != null)
    {
      SentinelRecord record = selectedNode.getRecord();
      // Type 1 shows the record card, types 2 and 3 share the error card, and type 4 has its own
      // card name. Every other type, including 0, shows the properties card.
      switch (record.getType())
      {
      case 1:
        cards.show(cardPanel, strings[25]);
        break;

      case 2:
      case 3:
        cards.show(cardPanel, strings[35]);
        break;

      case 4:
        cards.show(cardPanel, strings[23]);
        break;

      default:
        cards.show(cardPanel, strings[32]);
        break;
      }
      // The record's kind decides which fields are filled: a script, a comparison handed to
      // diffPanel, a record with messages, or, in every other case, the properties fields.
      if (record.isScript())
      {
        resultField.setText(strings[19]);
        endValueField.setText((String)record.getAttribute(strings[30]));
        startValueField.setText((String)record.getAttribute(strings[34]));
        sqlField.setText(resolveLoginName(record));
        textEditor.setText(record.getBody());
        textEditor.setCaretPosition(0);
        endField.setText(record.getDescription());
      } else if (record.isComparison()) {
          diffPanel.showRecord(record);
      } else if (record.hasMessages()) {
            errorField.setText(resolveLoginName(record));
            // The warning label and error list are shown only for type 2, and the errors caption
            // follows the scroll pane's visibility. Type 3 reuses the same card with only the
            // stack label text.
            warningLabel.setVisible(record.getType()==2);
            errorsScroll.setVisible(record.getType()==2);
            errorsCaption.setVisible(errorsScroll.isVisible());
            if (record.getType() == 2) {
              warningLabel.setText(record.isWarning() ? strings[22] :
                                   strings[28]);
              stackLabel.setText(record.isError() ? strings[29] :
                  strings[24]);
            } else {
              // For an error record of type 3, the text from strings[37] gets strings[27] appended
              // when at least one warning exists. A null or empty warnings array adds nothing, and
              // a non-error record shows strings[31] instead.
              stackLabel.setText(record.isError() ? new StringBuffer().append(strings[
                  37]).append(record.getWarnings() == null ? "" :
                              (record.getWarnings().length > 0 ? strings[27] : "")).
                                   toString() : strings[31]);
            }
            errorCodeField.setText((String)record.getAttribute(strings[34]));
            // Both list models are cleared before refilling, so a record whose warnings or errors
            // are null shows empty lists instead of the previous record's entries.
            warningModel.clear();
            if (record.getWarnings() != null)
              for (int i = 0, len = record.getWarnings().length; i < len; i++)
              {
                warningModel.addElement(record.getWarnings()[i]);
              }
            errorModel.clear();
            if (record.getErrors() != null)
            for (int i = 0, len = record.getErrors().length; i < len;
                 i++)
            {
              errorModel.addElement(record.getErrors()[i]);
            }
      } else {
        nameField.setText(record.getName());
        ownerField.setText(getOwnerName(selectedNode));
        // Type 0 takes its status from the record's properties through getDisplayValue. Other
        // types use getStatus.
        if (record.getType() == 0) {
          statusField.setText(getDisplayValue(record.getProperties()));
        } else {
          statusField.setText(record.getStatus());
        }
        countField.setText(record.getDescription());
        durationField.setText(String.valueOf(record.getInterval()));
        startField.setText(record.getSchedule());
        userField.setText(record.getHost());
        sizeField.setText("" + record.getCount());
        if (record.isEnabled())
        {
          resultField.setText(strings[26]);
        }
        else
        {
          resultField.setText(strings[33]);
        }
      }

    } else if (selectedNode.getLastResult() != null)
    {
      nameField.setText(strings[36]);
      ownerField.setText(selectedNode.getLastResult().getDescription());
      statusField.setText(strings[5]);
      if (selectedNode.getLastResult().isFinished())
      {
        resultField.setText(strings[33]);
      }
    }
    // A last result hands the footer over to showRecordDetails and returns. Otherwise the icon
    // label is reset to the default icon and the content area is emptied.
    ResultRecord result=selectedNode.getLastResult();
    if (result!=null) {
      showRecordDetails(selectedNode.getLastResult());
      return;
    }
    getIconLabel().setText(strings[5]);
    getIconLabel().setIcon(JobOwner.defaultIcon);
    contentTextArea.setText("");
  }


    protected void setSelectedNode(JobOwner node)
  {
    selectedNode = node;
  }


    public StudioNode getNode() {
    return selectedNode;
  }


    protected SentinelRecord getRecord() {
    return selectedNode.getRecord();
  }


  /**
   * The date field shows the argument's start time, but the icon status is read from
   * selectedNode.currentResult, so callers set currentResult first, as acceptResult does. The
   * first-time field gets the finish time when it is positive, and a failed or warning result
   * without a finish time shows its start time there instead.
   */
  private void showRecordDetails(ResultRecord result)
  {
    Date date = new Date(result.getTime());
    getFooterDateField().setText(dateFormat.format(date));
    int status = selectedNode.currentResult.getStatus();
    switch (status)
    {
    // Status 0 or 1 shows the active icon and skips the finish-time, failure and warning handling
    // below.
    case 0:
    case 1:
      getIconLabel().setText(strings[8]);
      getIconLabel().setIcon(JobOwner.activeIcon);
      break;
    default:
      if (result.finishTime > 0L)
      {
        getFirstTimeField().setText(dateFormat.format(new Date(result.finishTime)));
      }
      if (result.isFailed())
      {
        getIconLabel().setText(strings[6]);
        getIconLabel().setIcon(alertIcon);
        if (result.finishTime == 0L)
        {
          getFirstTimeField().setText(dateFormat.format(date));
        }
      } else {
        if (result.isWarning()) {
          getIconLabel().setText(strings[7]);
          getIconLabel().setIcon(unknownIcon);
          if (result.finishTime == 0L)
          {
            getFirstTimeField().setText(dateFormat.format(date));
          }
        } else {
          getIconLabel().setText(strings[5]);
          getIconLabel().setIcon(JobOwner.defaultIcon);
        }
      }
      break;
    }
    // Content is shown only when it is already cached on the result and not empty. An empty or
    // missing cache leaves the content area as it was, and both paths end by redrawing the
    // next-run footer from the node's record.
    if (result.content == null) {
      showRecordFooter(getRecord());
      return;
    }
    if (result.content.length() != 0) {
      contentTextArea.setText(result.content.toString());
      contentTextArea.setCaretPosition(0);
    }
    showRecordFooter(getRecord());
  }


  /**
   * Returns an empty string for a null result. Otherwise the content is loaded by the result's
   * time, as a decimal string, and by the record's source. A non-null text is cached in
   * result.content. A failure is returned as text made of the strings[21] prefix and the exception
   * message, not thrown.
   */
  private synchronized String fetchContent(ResultRecord result)
  {
    if (result == null)
    {
      return "";
    }
    Cursor cursor = getCursor();
    if (!loading)
    {
      // Cursor type 3 is Cursor.WAIT_CURSOR. It is skipped while loading is set, so a load
      // triggered during a table reload does not flicker the cursor.
      setCursor(Cursor.getPredefinedCursor(3));
    }
    String text;
    try
    {
      text = (Messages.getInstance().loadContent(String.valueOf(result.
          getTime()),
          selectedNode.getRecord().getSource()));
      if (text != null)
      {
        result.content = new StringBuffer(text);
      }
      else
      {
        text = "";
      }
    }
    catch (Exception exception)
    {
      text = new StringBuffer().append(strings[21]).append(exception.getMessage()).
          toString();
    }
    // The cursor that was present on entry is restored unless it was null or already the wait
    // cursor. In those cases the default cursor is set, so the panel does not stay busy.
    if (cursor != null && cursor.getType() != 3) {
      if (!loading) {
        setCursor(cursor);
      }
      return text;
    }
    if (!loading) {
      setCursor(Cursor.getDefaultCursor());
    }
    return text;
  }


  private void initComponents()
      throws Exception
  {
    // Rows default to 21 pixels. On large-font Windows, outside compat mode, the platform field
    // height is used instead. factor scales fixed widths, so with a factor of 1.25 a 100-pixel
    // field becomes 125 pixels.
    int rowHeight = 21;
    float factor = GUIDefaults.getFontScaleFactor();
    if(!AppSettings.compatMode) {
      if (GUIDefaults.isWindowsLargeFont()) {
        rowHeight = GUIDefaults.getFieldHeight();
      }

      this.setLayout(mainLayout);
      detailsPanel.setLayout(new GridBagLayout());
    }
    EmptyBorder emptyBorder = new EmptyBorder(5, 5, 5, 5);
    propertiesPanel.setBorder(emptyBorder);
    recordPanel.setBorder(emptyBorder);
    propertiesPanel.setLayout(new GridBagLayout());
    // Card names are taken from each panel's name. refreshView must show the same strings entry,
    // here strings[32], to reach this card.
    propertiesPanel.setName(strings[32]);
    titleLabel.setText(strings[20]);
    typeLabel.setText(strings[55]);
    nameCaption.setText(strings[43]);
    ownerField.setMinimumSize(new Dimension((int)(100.0F * factor), 21));
    ownerField.setPreferredSize(new Dimension((int)(100.0F * factor), 21));
    ownerField.setEditable(false);
    nameField.setEditable(false);
    ownerCaption.setText(strings[63]);
    statusField.setMinimumSize(new Dimension((int)(100.0F * factor), 21));
    statusField.setPreferredSize(new Dimension((int)(100.0F * factor), 21));
    statusField.setEditable(false);
    statusCaption.setText(strings[62]);
    resultField.setMinimumSize(new Dimension((int)(100.0F * factor), 21));
    resultField.setPreferredSize(new Dimension((int)(100.0F * factor), 21));
    resultField.setEditable(false);
    actionButton.setText(strings[48]);
    actionButton.setVisible(false);
    actionButton.addActionListener(new ItemActionListener2(this));
    // Orientation 0 is JSplitPane.VERTICAL_SPLIT, which stacks the result table above the content
    // area in pane2.
    splitPane.setOrientation(0);
    splitPane.setDividerSize(10);
    tabs.addChangeListener(new OnTabChangeListener(this));
    dateCaption.setText(strings[51]);
    userCaption.setText(strings[49]);
    durationField.setEditable(false);
    startField.setEditable(false);
    countCaption.setText(strings[57]);
    countField.setEditable(false);
    endCaption.setText(strings[57]);
    endField.setEditable(false);
    sizeCaption.setText(strings[40]);
    sizeField.setMinimumSize(new Dimension((int)(100.0F * factor), 21));
    sizeField.setPreferredSize(new Dimension((int)(100.0F * factor), 21));
    sizeField.setEditable(false);
    hostCaption.setText(strings[56]);
    userField.setEditable(false);
    contentArea.setMargin(new Insets(4, 4, 4, 4));
    contentArea.addMouseListener(new HintAreaMouseListener(this));
    contentArea.setEditable(false);
    if (GUIDefaults.isWindowsLargeFont()) {
      contentArea.setFont(new Font(strings[44], 0, GUIDefaults.getSystemFontSize() + 1));
      contentTextArea.setFont(new Font(strings[44], 0, GUIDefaults.getSystemFontSize() + 1));
    } else {
      contentArea.setFont(new Font(strings[44], 0, 12));
      contentTextArea.setFont(new Font(strings[44], 0, 12));
    }
    // Tab order matters: index 0 is the details panel and index 1 is the result split pane.
    // onTabChanged and the mode-111 path in showNode both rely on index 1.
    tabs.addTab(strings[52], detailsPanel);
    tabs.addTab(strings[54], splitPane);

    JPanel resultPanel = new JPanel();
    resultPanel.setLayout(new GridBagLayout());
    bottomPanel.setLayout(new GridBagLayout());
    cardPanel.setLayout(cards);
    cardPanel.setBorder(ServerStudioUtils.createTitledBorder(strings[46]));
    recordPanel.setLayout(recordLayout);
    recordPanel.setName(strings[25]);
    sqlCaption.setText(strings[59]);
    sqlLabel.setText(strings[56]);
    sqlField.setEditable(false);
    startCaption.setText(strings[45]);
    startValueField.setMinimumSize(new Dimension((int)(140.0F * factor), 19));
    startValueField.setPreferredSize(new Dimension((int)(140.0F * factor), 19));
    startValueField.setEditable(false);
    endValueCaption.setText(strings[60]);
    spacerLabel.setText(" ");
    endValueField.setMinimumSize(new Dimension((int)(140.0F * factor), 19));
    endValueField.setPreferredSize(new Dimension((int)(140.0F * factor), 19));
    endValueField.setEditable(false);
    errorPanel.setLayout(errorLayout);
    errorPanel.setName(strings[35]);
    errorCaption.setText(strings[45]);
    errorField.setEditable(false);
    errorTitleLabel.setText(strings[56]);
    stackCaption.setText(strings[41]);
    warningLabel.setText(strings[47]);
    errorCodeField.setEditable(false);
    contentTextArea.setMargin(new Insets(4, 4, 4, 4));
    contentTextArea.addMouseListener(new MouseHandler(this));
    contentTextArea.setEditable(false);
    warningList.setBackground(UIManager.getColor(strings[53]));
    errorList.setBackground(UIManager.getColor(strings[53]));
    warningList.setModel(warningModel);
    errorsCaption.setText(strings[61]);
    errorsScroll.setMinimumSize(new Dimension(22, (int)(44.0F * factor)));
    errorList.setModel(errorModel);
    stackLabel.setText(strings[29]);
    stackScroll.setMinimumSize(new Dimension(22, (int)(44.0F * factor)));
    // In these GridBagConstraints arguments, the anchors 18, 10 and 17 are NORTHWEST, CENTER and
    // WEST, and the fills 0, 1 and 2 are NONE, BOTH and HORIZONTAL.
    resultPanel.add(actionButton,
                    new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 18, 0,
                                           new Insets(0, 5, 5, 5), 0, 0));
    resultPanel.add(tableScroll,
                    new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 10, 1,
                                           new Insets(0, 0, 0, 0), 0, 0));
    // Each selection change in the result table goes through OnRowSelectListener, which has the
    // panel.
    resultTable.getSelectionModel().addListSelectionListener(new
        OnRowSelectListener(this));
    textEditor.setEditable(false);
    textEditor.getComponent().setBackground(UIManager.getColor(strings[58]));
    splitPane.add(resultPanel, strings[50]);
    JPanel pane2 = new JPanel();
    pane2.setLayout(new GridBagLayout());
    propertiesPanel.setLayout(new GridBagLayout());
    splitPane.add(pane2, strings[42]);
    tableScroll.setViewportView(resultTable);
    detailsPanel.add(bottomPanel,
                     new GridBagConstraints(0, 3, 2, 1, 1.0D, 1.0D, 18, 1,
                                            new Insets(5, 5, 5, 5), 0, 0));
    bottomPanel.add(titleLabel,
                    new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 18, 0,
                                           new Insets(10, 5, 0, 0), 0, 0));
    bottomPanel.add(outputScroll,
                    new GridBagConstraints(0, 3, 12, 1, 1.0D, 1.0D, 18, 1,
                                           new Insets(3, 5, 7, 5), 0, 0));
    outputScroll.setViewportView(contentTextArea);
    add(header,
        new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 18, 1,
                               new Insets(0, 0, 5, 5), 0, 0));
    // The main panel stacks its rows by gridy: header in row 0, footer in row 1, card panel in row
    // 2, and tabs from row 3.
    GridBagConstraints c_panel = new java.awt.GridBagConstraints();
    c_panel.insets = new java.awt.Insets(5, 8, 5, 8);
    c_panel.fill = java.awt.GridBagConstraints.BOTH;
    c_panel.gridx = 0;
    c_panel.gridy = 1;
    add(footerPanel, c_panel);

    GridBagLayout gbl_footerPanel = new GridBagLayout();
    gbl_footerPanel.columnWidths = new int[]{0, 0, 0, 0, 0, 0};
    gbl_footerPanel.rowHeights = new int[]{0, 0, 0, 0};
    // Only column 4 takes extra width. The trailing Double.MIN_VALUE entries are the usual
    // GridBagLayout filler weights for the extra column and row.
    gbl_footerPanel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0,
                                              Double.MIN_VALUE};
    gbl_footerPanel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
    footerPanel.setLayout(gbl_footerPanel);

    GridBagConstraints c_footerLabel1 = new java.awt.GridBagConstraints();
    c_footerLabel1.insets = new java.awt.Insets(0, 0, 5, 5);
    c_footerLabel1.anchor = java.awt.GridBagConstraints.WEST;
    c_footerLabel1.gridx = 0;
    c_footerLabel1.gridy = 0;
    footerPanel.add(footerLabel1, c_footerLabel1);

    GridBagConstraints c_subjectField = new java.awt.GridBagConstraints();
    c_subjectField.gridwidth = 3;
    c_subjectField.insets = new java.awt.Insets(0, 0, 5, 5);
    c_subjectField.fill = java.awt.GridBagConstraints.HORIZONTAL;
    c_subjectField.gridx = 1;
    c_subjectField.gridy = 0;
    footerPanel.add(subjectField, c_subjectField);

    GridBagConstraints c_footerLabel2 = new java.awt.GridBagConstraints();
    c_footerLabel2.anchor = java.awt.GridBagConstraints.WEST;
    c_footerLabel2.insets = new java.awt.Insets(0, 0, 5, 5);
    c_footerLabel2.gridx = 0;
    c_footerLabel2.gridy = 1;
    footerPanel.add(footerLabel2, c_footerLabel2);

    GridBagConstraints c_iconLabel = new java.awt.GridBagConstraints();
    c_iconLabel.fill = java.awt.GridBagConstraints.HORIZONTAL;
    c_iconLabel.anchor = java.awt.GridBagConstraints.WEST;
    c_iconLabel.insets = new java.awt.Insets(0, 0, 5, 5);
    c_iconLabel.gridx = 1;
    c_iconLabel.gridy = 1;
    footerPanel.add(iconLabel, c_iconLabel);

    GridBagConstraints c_footerLabel3 = new java.awt.GridBagConstraints();
    c_footerLabel3.anchor = java.awt.GridBagConstraints.WEST;
    c_footerLabel3.insets = new java.awt.Insets(0, 15, 5, 5);
    c_footerLabel3.gridx = 2;
    c_footerLabel3.gridy = 1;
    footerPanel.add(footerLabel3, c_footerLabel3);

    GridBagConstraints c_footerDateField = new java.awt.GridBagConstraints();
    c_footerDateField.fill = java.awt.GridBagConstraints.HORIZONTAL;
    c_footerDateField.anchor = java.awt.GridBagConstraints.WEST;
    c_footerDateField.insets = new java.awt.Insets(0, 0, 5, 5);
    c_footerDateField.gridx = 3;
    c_footerDateField.gridy = 1;
    footerDateField.setEditable(false);
    footerPanel.add(footerDateField, c_footerDateField);

    GridBagConstraints c_footerLabel4 = new java.awt.GridBagConstraints();
    c_footerLabel4.insets = new java.awt.Insets(0, 0, 0, 5);
    c_footerLabel4.gridx = 0;
    c_footerLabel4.gridy = 2;
    footerPanel.add(footerLabel4, c_footerLabel4);

    GridBagConstraints c_firstTimeField = new java.awt.GridBagConstraints();
    c_firstTimeField.weightx = 1.0;
    c_firstTimeField.fill = java.awt.GridBagConstraints.HORIZONTAL;
    c_firstTimeField.insets = new java.awt.Insets(0, 0, 0, 5);
    c_firstTimeField.gridx = 1;
    c_firstTimeField.gridy = 2;

    // Both time fields use rowHeight, so they grow with the large-font field height chosen at the
    // start of initComponents.
    firstTimeField.setPreferredSize(new Dimension(150,rowHeight));
    firstTimeField.setEditable(false);
    footerPanel.add(firstTimeField, c_firstTimeField);

    GridBagConstraints c_footerLabel5 = new java.awt.GridBagConstraints();
    c_footerLabel5.anchor = java.awt.GridBagConstraints.WEST;
    c_footerLabel5.insets = new java.awt.Insets(0, 15, 0, 5);
    c_footerLabel5.gridx = 2;
    c_footerLabel5.gridy = 2;
    footerPanel.add(footerLabel5, c_footerLabel5);

    GridBagConstraints c_secondTimeField = new java.awt.GridBagConstraints();
    c_secondTimeField.weightx = 1.0;
    c_secondTimeField.fill = java.awt.GridBagConstraints.HORIZONTAL;
    c_secondTimeField.insets = new java.awt.Insets(0, 0, 0, 5);
    c_secondTimeField.gridx = 3;
    c_secondTimeField.gridy = 2;

    secondTimeField.setPreferredSize(new Dimension(200,rowHeight));
    secondTimeField.setEditable(false);
    footerPanel.add(secondTimeField, c_secondTimeField);

    add(tabs,
        new GridBagConstraints(0, 3, 2, 2, 1.0D, 1.0D, 10, 1,
                               new Insets(0, 8, 0, 8), 0, 0));
    recordPanel.add(sqlCaption,
                    new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 17, 0,
                                           new Insets(1, 0, 2, 0), 0, 0));
    recordPanel.add(editorComponent,
                    new GridBagConstraints(0, 4, 4, 1, 1.0D, 1.0D, 10, 1,
                                           new Insets(0, 0, 0, 0), 0, 0));
    recordPanel.add(endCaption,
                    new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.0D, 17, 0,
                                           new Insets(5, 0, 5, 5), 0, 0));
    recordPanel.add(endField,
                    new GridBagConstraints(1, 5, 3, 1, 1.0D, 0.0D, 17, 2,
                                           new Insets(5, 0, 5, 5), 0, 0));
    propertiesPanel.add(resultField,
                        new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, 17, 0,
                                               new Insets(5, 5, 0, 0), 0, 0));
    propertiesPanel.add(userField,
                        new GridBagConstraints(2, 2, 1, 1, 0.0D, 0.0D, 17, 2,
                                               new Insets(5, 5, 0, 0), 0, 0));
    propertiesPanel.add(ownerField,
                        new GridBagConstraints(2, 3, 1, 1, 0.0D, 0.0D, 17, 2,
                                               new Insets(5, 5, 0, 0), 0, 0));
    propertiesPanel.add(durationField,
                        new GridBagConstraints(2, 5, 3, 1, 0.0D, 0.0D, 17, 2,
                                               new Insets(5, 5, 0, 50), 0, 0));
    propertiesPanel.add(nameField,
                        new GridBagConstraints(2, 4, 3, 1, 1.0D, 0.0D, 17, 2,
                                               new Insets(5, 5, 0, 50), 0, 0));
    propertiesPanel.add(startField,
                        new GridBagConstraints(2, 6, 3, 1, 1.0D, 0.0D, 17, 2,
                                               new Insets(5, 5, 0, 50), 0, 0));
    propertiesPanel.add(countField,
                        new GridBagConstraints(2, 7, 3, 1, 1.0D, 0.0D, 17, 2,
                                               new Insets(5, 5, 0, 50), 0, 0));
    propertiesPanel.add(sizeField,
                        new GridBagConstraints(4, 1, 1, 1, 0.0D, 0.0D, 17, 0,
                                               new Insets(5, 5, 0, 0), 0, 0));
    propertiesPanel.add(statusField,
                        new GridBagConstraints(4, 3, 1, 1, 0.0D, 0.0D, 17, 0,
                                               new Insets(5, 5, 0, 0), 0, 0));
    propertiesPanel.add(sizeCaption,
                        new GridBagConstraints(3, 1, 1, 1, 0.0D, 0.0D, 17, 0,
                                               new Insets(5, 10, 0, 0), 0, 0));
    propertiesPanel.add(ownerCaption,
                        new GridBagConstraints(3, 3, 1, 1, 0.0D, 0.0D, 17, 0,
                                               new Insets(5, 10, 0, 0), 0, 0));
    propertiesPanel.add(spacerLabel,
                        new GridBagConstraints(0, 8, 5, 1, 1.0D, 1.0D, 10, 1,
                                               new Insets(0, 0, 0, 0), 0, 0));
    recordPanel.add(sqlLabel,
                    new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 0,
                                           new Insets(0, 0, 5, 0), 0, 0));
    recordPanel.add(sqlField,
                    new GridBagConstraints(1, 1, 3, 1, 0.0D, 0.0D, 10, 2,
                                           new Insets(0, 4, 5, 8), 0, 0));
    recordPanel.add(startCaption,
                    new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 10, 0,
                                           new Insets(0, 0, 5, 0), 0, 0));
    recordPanel.add(startValueField,
                    new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 17, 0,
                                           new Insets(0, 4, 5, 0), 0, 0));
    recordPanel.add(endValueField,
                    new GridBagConstraints(3, 2, 1, 1, 0.0D, 0.0D, 17, 0,
                                           new Insets(0, 0, 5, 0), 0, 0));
    // Cards are added here, after their contents, and each is keyed by the name it was given
    // earlier. diffPanel uses whatever name it carries itself.
    cardPanel.add(propertiesPanel, propertiesPanel.getName());
    cardPanel.add(recordPanel, recordPanel.getName());
    cardPanel.add(errorPanel, errorPanel.getName());
    cardPanel.add(diffPanel, diffPanel.getName());
    recordPanel.add(endValueCaption,
                    new GridBagConstraints(2, 2, 1, 1, 0.0D, 0.0D, 10, 0,
                                           new Insets(0, 8, 5, 4), 0, 0));
    propertiesPanel.add(countCaption,
                        new GridBagConstraints(0, 7, 2, 1, 0.0D, 0.0D, 17, 0,
                                               new Insets(5, 0, 0, 5), 0, 0));
    propertiesPanel.add(userCaption,
                        new GridBagConstraints(0, 6, 1, 1, 0.0D, 0.0D, 17, 0,
                                               new Insets(5, 0, 0, 5), 0, 0));
    propertiesPanel.add(dateCaption,
                        new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.0D, 17, 0,
                                               new Insets(5, 0, 0, 5), 0, 0));
    propertiesPanel.add(typeLabel,
                        new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, 17, 0,
                                               new Insets(5, 0, 0, 5), 0, 0));
    propertiesPanel.add(nameCaption,
                        new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 17, 0,
                                               new Insets(5, 0, 0, 5), 0, 0));
    propertiesPanel.add(hostCaption,
                        new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 17, 0,
                                               new Insets(5, 0, 0, 5), 0, 0));
    propertiesPanel.add(statusCaption,
                        new GridBagConstraints(0, 1, 2, 1, 0.0D, 0.0D, 17, 0,
                                               new Insets(5, 0, 0, 5), 0, 0));
    stackScroll.setViewportView(warningList);
    pane2.add(listCaption,
              new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0,
                                     new Insets(2, 2, 2, 2), 0, 0));
    pane2.add(contentScroll,
              new GridBagConstraints(0, 1, 0, 0, 1.0D, 1.0D, 10, 1,
                                     new Insets(2, 2, 2, 2), 0, 0));
    add(cardPanel,
        new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D, 10, 2,
                               new Insets(8, 8, 5, 8), 0, 0));
    errorsScroll.setViewportView(errorList);
    errorPanel.add(errorTitleLabel,
                   new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 0,
                                          new Insets(0, 0, 5, 0), 0, 0));
    errorPanel.add(errorField,
                   new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, 17, 2,
                                          new Insets(0, 5, 5, 0), 0, 0));
    errorPanel.add(errorCaption,
                   new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 17, 0,
                                          new Insets(0, 0, 5, 0), 0, 0));
    errorPanel.add(stackCaption,
                   new GridBagConstraints(0, 6, 1, 1, 0.0D, 0.0D, 18, 0,
                                          new Insets(5, 0, 0, 0), 0, 0));
    errorPanel.add(stackScroll,
                   new GridBagConstraints(1, 6, 1, 2, 1.0D, 1.0D, 10, 1,
                                          new Insets(5, 5, 5, 0), 0, 0));
    errorPanel.add(errorsScroll,
                   new GridBagConstraints(1, 8, 1, 1, 1.0D, 0.0D, 10, 2,
                                          new Insets(4, 4, 4, 0), 0, 0));
    errorPanel.add(errorsCaption,
                   new GridBagConstraints(0, 8, 1, 1, 0.0D, 0.0D, 18, 0,
                                          new Insets(0, 0, 0, 0), 0, 0));
    errorPanel.add(errorCodeField,
                   new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 17, 2,
                                          new Insets(0, 5, 5, 0), 0, 0));
    errorPanel.add(warningLabel,
                   new GridBagConstraints(1, 4, 1, 1, 0.0D, 0.0D, 17, 2,
                                          new Insets(0, 5, 5, 0), 0, 0));
    errorPanel.add(stackLabel,
                   new GridBagConstraints(1, 5, 1, 1, 0.0D, 0.0D, 17, 2,
                                          new Insets(0, 5, 0, 0), 0, 0));
    splitPane.setDividerLocation(100);
    // Selection mode 0 is ListSelectionModel.SINGLE_SELECTION, so there is at most one selected
    // row to map through the sorter.
    resultTable.setSelectionMode(0);
    resultTable.setModel(tableModel);
    // The sorter is created only after the model is set, and column 1 then gets its own renderer.
    sorter = TableSorter.wrapTable(resultTable);
    resultTable.getColumnModel().getColumn(1).setCellRenderer(new
        CellRenderer(this));
    // The icon label borrows the first-time field's border so that it looks like the text fields
    // beside it.
    iconLabel.setBorder(getFirstTimeField().getBorder());
  }


  /**
   * The selected view row is mapped to its model row. A non-empty summary is shown directly;
   * otherwise the full content is fetched through fetchContent, which may call the server. Having
   * no selection, or a row the sorter cannot map, leaves the area unchanged.
   */
  public void updateDetail()
  {
    int i = resultTable.getSelectedRow();
    if (i < 0){
      return;
    }
    if (sorter != null)
      i = sorter.modelIndex(i);
    if (i < 0)
      return;
    if (tableModel.results[i].getSummary().length() > 0) {
      contentArea.setText(tableModel.results[i].getSummary());
    } else {
      contentArea.setText(fetchContent(tableModel.results[i]));
    }
    contentArea.setCaretPosition(0);
  }


    /**
     * Results for any owner id other than the shown node's are ignored. The selected result is
     * remembered by time before the model is updated, so the same result can be selected again
     * after rows shift. Any exception in the update is caught and dropped.
     */
    public void acceptResult(ResultRecord result)
  {
    if (selectedNode == null)
    {
      return;
    }
    if (!result.getOwnerId().equals(selectedNode.getId()))
    {
      return;
    }
    int selRow = resultTable.getSelectedRow();
    if (sorter != null)
    {
      selRow = sorter.modelIndex(selRow);
    }
    ResultRecord r = null;
    if (selRow > -1)
    {
      if (tableModel.results == null)
      {
        ;
      }
      else
      if (tableModel.results.length > 0)
      {
        r = tableModel.results[selRow];
      }
    }
    try
    {
      // The incoming result becomes the current one before showRecordDetails, because that method
      // reads its status from currentResult.
      selectedNode.currentResult = result;
      showRecordDetails(result);
      // The table is told to redraw only when update reports that the model changed.
      if (tableModel.update(result))
      {
        resultTable.tableChanged(new TableModelEvent(tableModel));
      }
      if (r != null)
      {
        if (tableModel.results == null)
        {
          ;
        }
        else
        if (tableModel.results.length > 0)
        {
          // The old selection is found again by comparing times and mapped back to a view row. If
          // it no longer exists, the method returns without selecting anything. Only when nothing
          // was selected does the first view row get selected.
          for (int k = 0; k < tableModel.results.length; k++)
          {
            if (r.getTime() == tableModel.results[k].getTime())
            {
              int k2 = k;
              if (sorter != null)
              {
                k2 = sorter.viewIndex(k);
              }
              resultTable.setRowSelectionInterval(k2, k2);
              return;
            }
          }
          return;
        }
      }
      if (resultTable.getRowCount() <= 0)
      {
        return;
      }
      int k = 0;
      if (sorter != null)
      {
        k = sorter.viewIndex(0);
      }
      resultTable.setRowSelectionInterval(k, k);
    }
    catch (Exception exception)
    {
    }
  }


    void onRefresh(ActionEvent actionevent) {
    reload();
  }


    /**
     * Shows a popup only when the event is the platform's popup trigger, offering select-all and
     * paste actions bound to the clicked text area.
     */
    void showPopup(JTextArea textarea, MouseEvent mouseevent)
  {
    if (mouseevent.isPopupTrigger())
    {
      JPopupMenu jpopupmenu = new JPopupMenu();
      SelectAllAction selectallaction = new SelectAllAction(this, textarea);
      PasteAction pasteaction = new PasteAction(this, textarea);
      jpopupmenu.add(selectallaction).setText(strings[3]);
      jpopupmenu.add(pasteaction).setText(strings[4]);
      jpopupmenu.show(textarea, mouseevent.getX(), mouseevent.getY());
    }
  }


    /**
     * The selected result is kept by time before the model reloads. A reload failure shows an
     * error dialog, with type 0 being JOptionPane.ERROR_MESSAGE, and returns without notifying the
     * table. After success, the same result is selected again by time, or the first row when there
     * was no earlier selection.
     */
    void reload()
  {
    int selectionRow = resultTable.getSelectedRow();
    ResultRecord result = null;
    if (selectionRow > -1)
    {
      if ((tableModel.results == null))
      {
        ;
      }
      else
      if (tableModel.results.length > 0)
      {
        // The selected row is used as a model index here without going through the sorter.
        result = tableModel.results[selectionRow];
      }
    }
    try
    {
      contentArea.setText("");
      // Setting loading around the model reload keeps fetchContent from changing the cursor during
      // it.
      loading = true;
      tableModel.reload();
      loading = false;
    }
    catch (Exception exception)
    {
      JOptionPane.showMessageDialog(WindowUtils.getParentComponent(),
                                    new StringBuffer().append(
          strings[9]).append(exception.
                             getMessage()).
                                    toString(),
                                    StudioApplication.getTitle(), 0);
      return;
    }
    JTable jtable = resultTable;
    jtable.tableChanged(new TableModelEvent(tableModel));
    if (result != null)
    {
      if (tableModel.results != null)
      if (tableModel.results.length > 0)
      {
        for (int i1 = 0; i1 < tableModel.results.length; i1++)
        {
          if (result.getTime() == tableModel.results[i1].getTime())
          {
            resultTable.setRowSelectionInterval(i1, i1);
            return;
          }
        }
        return;
      }
    }
    jtable = resultTable;
    if (jtable.getRowCount() <= 0)
    {
      return;
    }
    resultTable.setRowSelectionInterval(0, 0);
  }


  /**
   * Called by OnTabChangeListener and directly by showNode with a null event. In compat mode it
   * reloads whenever loading is set. Otherwise it reloads only when loading is set and the result
   * tab, at index 1, is selected.
   */
  void onTabChanged(ChangeEvent changeevent)
  {
    if(AppSettings.compatMode) {
      if(!loading) return;
      reload();
      return;
    }
    if (loading)
    {
      if(tabs.getSelectedIndex() != 1) return;
      reload();
    }
  }


    public void acceptFrame(ChangeEvent2 change)
  {
  }


  protected JLabel getIconLabel()
  {
    return this.iconLabel;
  }


  protected GrayOutTextField getFooterDateField()
  {
    return this.footerDateField;
  }


  protected JTextField getFirstTimeField()
  {
    return this.firstTimeField;
  }


  protected JTextField getSecondTimeField()
  {
    return this.secondTimeField;
  }


  protected JTextField getSubjectField()
  {
    return this.subjectField;
  }


  /**
   * Sets the subject from the record's title and then the next-run footer, so a record must be
   * non-null here.
   */
  protected void showRecordHeader(SentinelRecord record)
  {
    getSubjectField().setText(record.getTitle());
    showRecordFooter(record);
  }


  /**
   * A record with a next run shows that run's text. Outside compat mode, the method stops there;
   * in compat mode, the text is then overwritten with fallbackText. A record without a next run
   * always shows fallbackText.
   */
  protected void showRecordFooter(SentinelRecord record)
  {
    if (record.hasNextRun()) {
      getSecondTimeField().setText(record.getNextRun().getText());
      if (!AppSettings.compatMode) {
        return;
      }
    }
    getSecondTimeField().setText(fallbackText);
  }


  /**
   * When the property at strings[1] is exactly the string "true", the property at strings[0] is
   * returned. Any other value, including a missing one, returns the property at strings[2].
   */
  protected static String getDisplayValue(SecureProperties pro)
  {
    if(Boolean.TRUE.toString().equals(pro.getString(strings[1])))
    {
      return (pro.getString(strings[0]));
    } else {
      return (pro.getString(strings[2]));
    }
  }


  /**
   * The owner's record properties decide the name: the literal "true" at strings[10] selects the
   * property at strings[11], and anything else falls back to the record's getOwner.
   */
  protected static String getOwnerName(JobOwner owner) {
    if ("true".equals(owner.getRecord().getProperties().getString(strings[10])))
    {
      return (owner.getRecord().getProperties().getString(strings[11]));
    } else {
      return (owner.getRecord().getOwner());
    }
  }


  static Icon getWarningIcon() {
    return alertIcon;
  }


  static Icon getUnknownIcon() {
    return unknownIcon;
  }


  /**
   * Static access to the private selectedNode for the panel's helper classes that receive it.
   */
  static JobOwner nodeOf(MonitorPanel monitorpanel)
  {
    return monitorpanel.selectedNode;
  }


  /**
   * A missing class is rethrown as a NoClassDefFoundError with the original exception as its
   * cause.
   */
  static Class loadClass(String s)
  {
    try
    {
      return (Class.forName(s));
    }
    catch (ClassNotFoundException classnotfoundexception)
    {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
    }
  }

  // Single-character strings get their first char flipped; an empty string never returns
  private static char[] toCharsXor(String s) {
    char[] enc=s.toCharArray();
    int length;
    do
    {
      length=enc.length;
      if (length >= 2 || length == 0)
      {
        return enc;
      }
    } while (length == 0);
    enc[0] ^=38;
    return enc;
  }

  /**
   * XORs the array in place, with the key chosen by position modulo 5. For example, index 7 falls
   * in case 2 and uses 5, and index 9 falls in the default case and uses 38. The result is
   * interned, so equal table entries share one String instance.
   */
  private static String decodeStrings(char[] enc) {
    for (int i=0;i<enc.length;i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key=68;
        break;
      case 1:
        key=23;
        break;
      case 2:
        key=5;
        break;
      case 3:
        key=26;
        break;
      default:
        key=38;
        break;
      }
      enc[i]^=key;
    }
    return new String(enc).intern();
  }
}
