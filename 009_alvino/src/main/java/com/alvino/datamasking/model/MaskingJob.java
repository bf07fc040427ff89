/*
 * Runs one in-place masking pass over a table. The caller sets the target, the masking values, the
 * data config, both sessions and the options, then calls run. run wraps mask so that any exception
 * lands in the error list and the finished, summarized and progress-complete signals are raised
 * whatever happens. mask reads every row with its row id through the peer session, binds each
 * row's values into one prepared update on the own session and executes it per row. It counts rows
 * as it goes and stops on cancel, or on the first failed row unless errors are collected.
 */
package com.alvino.datamasking.model;

import com.alvino.datamanager.DataItem;
import com.alvino.datamasking.KeepOriginalValue;
import com.alvino.datamasking.MaskingDataUtils;
import com.alvino.datamasking.MaskingValue;
import com.alvino.datamasking.MaskingValueJobInit;
import com.alvino.datamasking.wizard.MaskingDataConfig;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.workspace.ProgressController;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Masks a table in place: reads its rows through the peer session and
 * updates each row's masked columns through the own session, the row
 * found by its key columns (or its row id when it has no key).
 */
public class MaskingJob implements Runnable {

    private Object target;
    private MaskingValue[] maskingValues;
    private MaskingDataConfig dataConfig;
    private DatabaseSession ownSession;
    private DatabaseSession peerSession;
    private ProgressController progressController;
    private boolean collectErrors;
    private boolean running;
    private boolean finished;
    private boolean summarized;
    private int rowCount;
    /**
     * Holds exceptions from failed rows and from the setup in mask; nothing here clears it, so a
     * second run would add to the first run's list.
     */
    private final List errors = new ArrayList();

    public void setTarget(Object target) {
        this.target = target;
    }

    public Object getTarget() {
        return target;
    }

    public void setMaskingValues(MaskingValue[] maskingValues) {
        this.maskingValues = maskingValues;
    }

    public void setDataConfig(MaskingDataConfig dataConfig) {
        this.dataConfig = dataConfig;
    }

    public DataItem getDataManager() {
        return dataConfig;
    }

    public void setOwnSession(DatabaseSession session) {
        ownSession = session;
    }

    public void setPeerSession(DatabaseSession session) {
        peerSession = session;
    }

    public void setProgressController(ProgressController controller) {
        progressController = controller;
    }

    /** With collectErrors a row that fails is noted and the next row is masked, else the job stops. */
    public void setCollectErrors(boolean collectErrors) {
        this.collectErrors = collectErrors;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean getFinished() {
        return finished;
    }

    public boolean getSummarized() {
        return summarized;
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    public List getErrors() {
        return errors;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void run() {
        running = true;
        try {
            mask();
        } catch (Exception ex) {
            errors.add(ex);
        } finally {
            running = false;
            finished = true;
            // True exactly when errors were collected, whether from single rows or from a failure
            // that ended the run.
            summarized = !errors.isEmpty();
            if (progressController != null)
                progressController.processComplete();
        }
    }

    void mask() throws Exception {
        // With no enabled masking value the run ends at once, with zero rows and no errors.
        if (!MaskingDataUtils.isMaskingValueEnabled(maskingValues))
            return;
        DatabaseObject table = dataConfig.findDatabaseObject();
        String tableName = MaskingDataUtils.getDBOSelectClauseName(table.getName(), table.getOwner(),
                table.getDatabase(), table.getAccessor());
        DatabaseAccessor reader = peerSession.createAccessor(table.getDatabase());
        DatabaseAccessor writer = ownSession.createAccessor(table.getDatabase());
        // Reads through the peer session while the updates go through the own session; the row id
        // is read along with the columns, for locating rows that have no key.
        ResultSet rs = reader.executeResults("select rowid, * from " + tableName);
        MaskingValue[] values = new MaskingValue[maskingValues.length];
        // Each disabled value is replaced by a KeepOriginalValue for its column and position,
        // which updateStatement then places in the where clause as a column that identifies the
        // row.
        for (int i = 0; i < values.length; i++)
            values[i] = maskingValues[i].isEnabled() ? maskingValues[i] : new KeepOriginalValue(maskingValues[i].getColumn(), i);
        try {
            MaskingValueJobInit.prepareMaskingValues(values);
            ParameterBinder[] binders = ParameterBinder.createBinders(null, values, writer, rs);
            PreparedStatement update = writer.getConnection().prepareStatement(updateStatement(tableName, binders));
            try {
                // Binders write into the statement during bindValue, so each one must have it
                // before the first row.
                for (int i = 0; i < binders.length; i++)
                    binders[i].statement = update;
                while (rs.next()) {
                    // A cancel stops the loop before the next row is bound, and that row is not
                    // counted.
                    if (progressController != null && progressController.cancelRequested())
                        break;
                    try {
                        for (int i = 0; i < binders.length; i++)
                            binders[i].bindValue(rowCount);
                        update.executeUpdate();
                    } catch (Exception ex) {
                        errors.add(ex);
                        // When errors are collected, the failed row is still counted in rowCount
                        // and the loop goes on; otherwise the loop ends without counting that row.
                        if (!collectErrors)
                            break;
                    }
                    rowCount++;
                }
            } finally {
                update.close();
            }
        } finally {
            // The result set and the masking values are released even when preparing the values,
            // the binders or the statement fails; the inner finally has already closed the
            // statement.
            rs.close();
            MaskingValueJobInit.closeMaskingValues(values);
        }
    }

    /** update table set masked = ?, ... where key = ? and ...: the binders of the masked values, then of the key */
    static String updateStatement(String tableName, ParameterBinder[] binders) {
        StringBuffer set = new StringBuffer();
        StringBuffer where = new StringBuffer();
        for (int i = 0; i < binders.length; i++) {
            // A binder with no masking value, or with a kept original value, identifies the row
            // and goes into the where clause; the rest set new values. Example: binders for id
            // (kept), name and mail (masked) on table t give update t set name = ?, mail = ? where
            // id = ?.
            boolean key = binders[i].value == null || binders[i].value instanceof KeepOriginalValue;
            StringBuffer sb = key ? where : set;
            if (sb.length() > 0)
                sb.append(key ? " and " : ", ");
            sb.append(binders[i].columnName).append(" = ?");
        }
        return "update " + tableName + " set " + set + " where " + where;
    }
}
