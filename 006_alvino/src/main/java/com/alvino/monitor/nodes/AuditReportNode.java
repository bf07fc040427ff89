/*
 * Explorer node that presents one audit report record, exposing its date, sides, status, severity,
 * priority and comment, and offering two custom actions. Display strings come from a static table
 * produced by the masking routines at the bottom, and the two StudioAction objects built from it
 * are shared by every instance. The constructor stores the record before filling the header
 * properties from it. Action dispatch chooses by action code and document lookup by record type.
 */
package com.alvino.monitor.nodes;

import com.alvino.global.diff.DiffConstants;
import com.alvino.ifxstudio.PropertiesManager;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.monitor.AppSettings;
import com.alvino.monitor.IconLoader2;
import com.alvino.monitor.diff.DiffHelper;
import com.alvino.monitor.diff.repositorydao.ReportRecord;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Node for a single audit report record.
 */

public class AuditReportNode extends AppSettings {

    private final static String titleKey = decode(toChars(""));

    /**
     * Slots 0 and 1 name document classes, 2 to 4 prefix and suffix the side texts, 5 to 8 build
     * the caption and headers, 10 names the audit icon, and the rest label the two actions.
     */
    private final static String[] labels = new String[]{

            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))
        };

    static Icon icon = IconLoader2.loadIcon(decode(toChars("")));
    static Icon altIcon = IconLoader2.loadIcon(decode(toChars("")));


    /**
     * The audit action reuses the inherited default action code, while the properties action gets
     * a newly allocated code from the action pool.
     */
    public static final int auditActionCode = DEFAULT_ACTION;
    public static final int propertiesActionCode = ActionPool.newCode(decode(toChars("")));

    /**
     * Static initializers run in textual order, so labels must stay declared above these actions.
     */
    protected static StudioAction auditAction = new StudioAction(auditActionCode, labels[15], labels[13], labels[14], IconLoader.getIcon(labels[10]), (KeyStroke) null);
    protected static StudioAction propertiesAction = new StudioAction(propertiesActionCode, labels[9], labels[11], labels[12], ActionPool.objectProperties.getIcon(), (KeyStroke) null);

    /**
     * One shared array is returned to every caller of getCustomActions; properties comes first,
     * then audit.
     */
    protected static StudioAction[] customActions = new StudioAction[]{
        propertiesAction,
        auditAction
    };

    protected final static DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    /**
     * Filled on first use by getDocumentClass and shared by all instances.
     */
    static Class nodeDocumentClass;
    static Class documentClass;

    private ReportRecord record;


    public AuditReportNode(ReportRecord ar) {

        super("");
        // The record must be set before the properties below, because getDate and both text
        // builders read it.
        setRecord(ar);

        putProperty(PropertiesManager.HEADER_TEXT,
                labels[8] + getCaption()
        );

        // The small header is a label, the short date and time, another label, then the left and
        // right side texts joined by a space.
        putProperty(PropertiesManager.HEADER_TEXT_SMALL,
                labels[6]
                + dateFormat.format(getDate())
                + labels[7]
                + buildHeaderText() + " " + buildSubtitleText()
        );

        setId(ar.getId());
    }

    public StudioAction[] getCustomActions() {

        return customActions;
    }

    public String getCaption() {

        return DiffConstants.SCHEMA_AUDIT_LABEL + labels[5];
    }

    public ReportRecord getRecord() {
        return record;
    }

    public void setRecord(ReportRecord record) {
        this.record = record;
    }

    public String getTitle() {

        // With no left side the title falls back to the record's raw left source followed by its
        // left name.
        return hasLeftSide() ? DiffHelper.getSideText(getRecord(), true) :
            getRecord().getLeftSource() + ""
            + getRecord().getLeftName();
    }

    public String getSubtitle() {

        // Same fallback as getTitle, using the right source and name.
        return hasRightSide() ? DiffHelper.getSideText(getRecord(), false) :
            getRecord().getRightSource() + ""
            + getRecord().getRightName();
    }


    public Date getDate() {
        return getRecord().getDate();
    }


    public String getStatus() {
        return getRecord().getStatus();
    }


    public String getKind() {
        return getRecord().getKind();
    }


    public int getType() {
        return getRecord().getType();
    }

    public boolean isActionSupported(int i) {

        // Covers both custom actions, since DEFAULT_ACTION is also auditActionCode.
        return i == propertiesActionCode || i == DEFAULT_ACTION;

    }

    public boolean isActionEnabled(int i) {
        // Every code reports enabled, including codes isActionSupported rejects.
        return true;
    }


    public Class getDocumentClass(int i) {

        // Records of type 4 open with the node document class, all others with the general one;
        // each class is resolved once and then reused.
        if (getType() == 4) {
            return nodeDocumentClass == null ? (nodeDocumentClass = loadClass(labels[0])) : nodeDocumentClass;
        } else {
            return documentClass == null ? (documentClass = loadClass(labels[1])) : documentClass;
        }
    }

    public int getSeverity() {
        return getRecord().getSeverity();
    }

    public int getPriority() {
        return getRecord().getPriority();
    }


    public boolean hasLeftSide(){

        // An index of -1 or lower means the side is absent; 0 or above counts as present.
        return getRecord().getLeftIndex() > -1;

    }

    public boolean hasRightSide(){

        return getRecord().getRightIndex() > -1;

    }


    public String buildHeaderText(){

        final StringBuffer headerText = new StringBuffer();

        // The prefix depends on whether the left side exists; the marked flag adds a suffix after
        // the location and name.
        if(hasLeftSide()) {

            headerText.append(labels[4]);

        } else {

            headerText.append(labels[2]);
        }
        headerText.append(getRecord().getLeftLocation()).append("").append(getRecord().getLeftName());


        if(getRecord().isMarked()){
            headerText.append(labels[3]);
        }

        return headerText.toString();
    }


    public String buildSubtitleText(){

        // Mirrors buildHeaderText with the right side's index, location and name.
        final StringBuffer subtitleText = new StringBuffer();

        if(hasRightSide()) {

            subtitleText.append(labels[4]);

        } else {

            subtitleText.append(labels[2]);
        }
        subtitleText.append(getRecord().getRightLocation()).append("").append(getRecord().getRightName());


        if(getRecord().isMarked()){
            subtitleText.append(labels[3]);
        }

        return subtitleText.toString();
    }


    public Icon getIcon(int i) {
        // Variant 2 selects the alternate icon; any other value gets the default one.
        return (i == 2) ? altIcon : icon;
    }


    public String getComment() {
        return getRecord().getComment();
    }


    /**
     * Returns 1 when the code matches one of the two custom actions and 0 otherwise; the audit
     * code is passed on to the workspace's properties document instead of being handled here.
     */
    public int performCustomAction(CustomActionEvent ev) {

        if (ev.getActionCode() == propertiesActionCode) {
            showObjectProperties();
        } else if (ev.getActionCode() == auditActionCode) {
            performPropertiesAction();
        } else {
            return 0;
        }

        return 1;
    }

    private void performPropertiesAction() {
        StudioApplication.getCurrentWorkspace().getPropertiesDocument().performAction(auditActionCode);
    }

    public void showObjectProperties() {
        StudioApplication.getCurrentWorkspace().invokeObjectProperties(this);
    }


    static Class loadClass(String s) {
        // a blank name names no particular class
        if (s.length() == 0) return Object.class;

        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            // A missing class surfaces as an Error carrying the original exception as its cause,
            // so handlers that catch only Exception do not stop it.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

    /**
     * Applies the extra mask used for single-character constants.
     */
    private static char[] toChars(String s) {
        // Only one-character strings get this extra XOR with 0x3e, applied before decode's
        // per-position mask.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3e;
        }
        return chars;
    }

    /**
     * Unmasks an encoded string constant.
     */
    private static String decode(char[] chars) {
        // Unmasks in place, overwriting the array it is given; each caller passes a new array from
        // toChars, so no two constants share storage.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five characters, chosen by index modulo 5.
            switch (i % 5) {
                case 0:
                    mask = 120;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 44;
                    break;
                case 3:
                    mask = 85;
                    break;
                default:
                    mask = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }


    public static boolean skipChecks;

}
