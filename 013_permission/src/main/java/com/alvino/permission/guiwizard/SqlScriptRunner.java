/*
 * Runnable that runs an array of SQL statements one by one through the results panel's accessor
 * and records each outcome. For each statement it stores the statement on the panel and updates
 * the status label every tenth statement. It then executes the statement and appends text to the
 * panel's visible log and its log buffer. Finally it adds a success or failure row to the results
 * model. The panel's running flag is true during the loop. Afterwards the final counts go to the
 * status label, and a TableRefresher is queued on the event thread.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.sql.SQLException;

import javax.swing.SwingUtilities;

class SqlScriptRunner implements Runnable
{
    private final String[] statements;
    private final ResultsPanel owner;

    SqlScriptRunner(ResultsPanel owner, String[] statements)
    {
        this.owner = owner;
        this.statements = statements;
    }

    public void run()
    {
        DatabaseAccessor accessor = owner.tableModel.getContext().getAccessor();
        owner.running = true;
        int successCount = 0, errorCount = 0;
        int index = 0;
        // Statements run in array order; a SQLException is caught for each statement, counted, and
        // the loop moves on to the next one.
        while (index < statements.length)
        {
            String statement = statements[ index ];
            // The statement is stored on the panel first, because the rest of the iteration reads
            // it back through getStatement.
            ResultsPanel.setStatement(owner, statement);

            // Refresh the progress label every ten statements
            boolean showStatus = ((index % 10) == 0);
            // The label shows the upper bound of the current block of ten, followed by the total:
            // index 0 shows 10, and index 10 shows 20.
            if (showStatus)
            {
                ResultsPanel.getStatusLabel(owner).setText(decodeString("")+
                        String.valueOf((index / 10 + 1) * 10) +
                        decodeString("")+
                        String.valueOf(statements.length));
            }
            try
            {
                ResultsPanel.setCurrentText(owner, decodeString("") + 
                                statements[index]);
                // The buffer receives the statement text before execution, so an attempted
                // statement is recorded even if it then fails.
                owner.log.append(ResultsPanel.getCurrentText(owner));
                
                accessor.executeImmediate(ResultsPanel.getStatement(owner));

                ServerStudioUtils.indexOfIgnoreCase(ResultsPanel.getStatement(owner),
                        decodeString(""), 0);
                // A newline is appended only when the statement lacks one, so the next log entry
                // starts on its own line.
                if (!ResultsPanel.getStatement(owner).endsWith("\n"))
                {
                    ResultsPanel.appendLog(owner, "\n");
                    owner.log.append("\n");
                }
                ResultsPanel.appendLog(owner, decodeString(""));
                owner.log.append(decodeString(""));
                ResultsPanel.getResultsModel(owner).addResult(true, ResultsPanel.getStatement(owner), ResultsPanel.getCurrentText(owner));
                successCount++;
                // hasChanges becomes true as soon as any one statement succeeds.
                owner.hasChanges = true;
            }
            catch (SQLException exc)
            {
                errorCount++;
                String errorMsg = "";
                ResultsPanel.setCurrentText(owner, errorMsg);
                // The failure text is the error code, a newline and the driver's formatted error
                // message.
                ResultsPanel.setCurrentText(owner, decodeString("")+
                        exc.getErrorCode() + "\n" + accessor.getSession().getDriver().formatError(exc));

                // Here success only records whether the current text ends in a newline, which
                // decides whether a separator newline is appended to the visible log.
                boolean success = (ResultsPanel.getCurrentText(owner).endsWith("\n"));

                if (!success)
                {
                    ResultsPanel.appendLog(owner, "\n");
                }
                ResultsPanel.appendLog(owner, decodeString("")+
                        ResultsPanel.getStatement(owner));
                success = (ResultsPanel.getCurrentText(owner).endsWith("\n"));
                
                if (!success)
                {
                    ResultsPanel.appendLog(owner, "\n");
                }
                // The buffer already holds the statement text from before execution, so only the
                // error text is added here.
                owner.log.append(ResultsPanel.getCurrentText(owner));

                ResultsPanel.getResultsModel(owner).addResult(false, ResultsPanel.getStatement(owner), ResultsPanel.getCurrentText(owner));
            }
            
            index++;
        }
        // The summary shows the success and error counts; the two always add up to the number of
        // statements.
        ResultsPanel.getStatusLabel(owner).setText
                (decodeString("")+
                            String.valueOf(successCount) +
                            decodeString("") +
                            String.valueOf(errorCount) +
                            decodeString(""));
        owner.running = false;
        
        // TableRefresher runs on the event dispatch thread after the loop. It notifies the results
        // table of the new rows and selects the first row.
        SwingUtilities.invokeLater
                (new TableRefresher(this));
    }

    /**
     * Static accessor that TableRefresher uses to reach the owning panel.
     */
    static ResultsPanel getOwner(SqlScriptRunner runner)
    {
        return runner.owner;
    }

    /**
     * Rebuilds the string one character at a time, XOR-ing each character with one of five
     * constants chosen by its index modulo 5.
     */
    private static String decodeString(String s) {
        int l = s.length();for(int i=0; i<l; i++) {
            switch(i%5) {
                case 0: s = s.substring(0, i) + (char) (s.charAt(i) ^ 46) + s.substring(i + 1); break;
                case 1: s = s.substring(0, i) + (char) (s.charAt(i) ^ 115) + s.substring(i + 1); break;
                case 2: s = s.substring(0, i) + (char) (s.charAt(i) ^ 90) + s.substring(i + 1); break;
                case 3: s = s.substring(0, i) + (char) (s.charAt(i) ^ 21) + s.substring(i + 1); break;
                default: s = s.substring(0, i) + (char) (s.charAt(i) ^ 52) + s.substring(i + 1); break;}}
        return s;
    }
}
