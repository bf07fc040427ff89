/*
 * Runs one StoredItem request as a background job against a DatabaseContext through a
 * ScriptSession, reporting to JobListeners and streaming session output to an optional TextSink.
 * run prepares the thread and calls execute, which opens the session, sends setup variables,
 * passes the built command, reads the follow-up prompt and sets the final status from parseResult.
 * finish always runs afterwards in a finally block to write back the summary and release the
 * sessions. sessionLock guards session creation, release and stop, while listenerLock guards the
 * sink and the draining of the output buffer in onOutput and flushOutput. stop only sets a flag
 * and disturbs the session; execute checks that flag before choosing the final status.
 */
package com.alvino.hpl.wizard;

import com.alvino.hpl.explorer.DatabaseContext;
import com.alvino.hpl.explorer.SessionLauncher;
import com.alvino.hpl.model.Catalog;
import com.alvino.hpl.model.Entry;
import com.alvino.hpl.model.JdbcUtil;
import com.alvino.hpl.model.StoredItem;
import com.alvino.hpl.runtime.OutputListener;
import com.alvino.hpl.runtime.ScriptSession;
import com.alvino.hpl.util.LineBuffer;
import com.alvino.ifxstudio.api.action.StudioActionProcessor;
import com.alvino.ifxstudio.api.workspace.JobEvent;
import com.alvino.ifxstudio.api.workspace.JobException;
import com.alvino.ifxstudio.api.workspace.JobListener;
import com.alvino.ifxstudio.api.workspace.JobProcessor;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExplorerJob implements JobProcessor, Cloneable, OutputListener {

    public static final int INITIAL_CODE = 101;
    /**
     * Returned by getProgress for unknown ids and in place of null buffer text.
     */
    public static final String EMPTY_TEXT = "";
    public static final int SIGNATURE = 142606336;

    /**
     * Prefixes that onOutput strips from the start of an output line when the session input does
     * not match first.
     */
    static String warningPrefix = unscramble("");
    static String infoPrefix = unscramble("");

    /**
     * Timeout for each readLine that waits for a prompt; the command read itself passes 0 instead.
     */
    static int timeoutMillis = 5000;
    static int maxRetries = 5;

    DatabaseContext context;
    StoredItem request;

    ScriptSession session;
    ScriptSession backupSession;
    /**
     * Held while a session is opened, released or written to by stop, so stop never sees a
     * half-assigned session.
     */
    private Object sessionLock;
    /**
     * Held while outputSink is set and while onOutput and flushOutput drain the buffer into the
     * sink.
     */
    private Object listenerLock;

    /**
     * Set by stop; when it is true at the end of execute, the status becomes 5 and the output is
     * not parsed.
     */
    boolean stopRequested;
    /**
     * Replaced rather than changed in place by add and remove; null means no listener has ever
     * been added.
     */
    JobListener[] jobListeners;
    /**
     * One event reused for every notification, created together with the first listener.
     */
    protected JobEvent jobEvent;
    HashMap properties;

    /**
     * Set to 1 by enqueue, 2 once the session is open, 3 on a zero status code, 4 on a nonzero
     * code or an exception from execute, 5 after stop.
     */
    int status;
    String currentOperation;
    long startTime;
    long counterValue;
    /**
     * Zero until execute finishes; getElapsedSeconds measures to the current time while it is
     * zero.
     */
    long endTime;
    int retryCount;

    LineBuffer outputBuffer;
    TextSink outputSink;

    String commandText;
    /**
     * Status line chosen by parseResult; stays null when no line is found.
     */
    String errorOutput;

    /**
     * Scheduled every second by execute and stopped by timer.cancel in finish; a cancelled Timer
     * rejects new tasks, so execute can only run once per instance.
     */
    private DelayedTask timerTask;
    private Timer timer;

    /**
     * Kept across onOutput calls so a run of blank lines split between two chunks still collapses
     * to one.
     */
    private boolean lastLineBlank;

    /**
     * The locks, buffer, timer and its task are created up front; no session exists until execute
     * opens one.
     */
    public ExplorerJob(final DatabaseContext context, final StoredItem request) {
        super();
        this.sessionLock = new Object();
        this.listenerLock = new Object();
        this.outputBuffer = new LineBuffer();
        this.context = context;
        this.request = request;
        this.timerTask = new DelayedTask(this);
        this.timer = new Timer();
    }

    /**
     * Puts the job in status 1 and clears any operation text left from before.
     */
    public void enqueue() {
        this.updateStatus(1);
        this.currentOperation = null;
    }

    /**
     * Each status change notifies listeners with flag 1; execute's progress-text changes use flag
     * 4 instead.
     */
    protected void updateStatus(final int status) {
        this.status = status;
        this.fireJobChanged(1);
    }

    public void setOutputSink(final TextSink value) {
        synchronized (this.listenerLock) {
            this.outputSink = value;
        }
    }

    /**
     * Entry point for the job thread: lowers its priority, names it after the request label and
     * runs execute. An exception escaping execute sets status 4 after execute's finally block has
     * already run finish.
     */
    public void run() {
        try {
            Thread currentThread = Thread.currentThread();
            currentThread.setPriority(Thread.MIN_PRIORITY);
            currentThread.setName(unscramble("") + this.request.getLabel() + "");
            this.execute();
        } catch (final Exception ex) {
            ex.printStackTrace();
            this.updateStatus(4);
        }
    }

    /**
     * The flag is set before taking the lock, so execute sees it even if no session is open yet.
     * With a session, a character code is written to it (failures ignored), then it is flushed and
     * cleared.
     */
    public void stop() {
        this.stopRequested = true;
        synchronized (this.sessionLock) {
            if (this.session != null) {
                try {
                    this.session.writeChar(2000);
                } catch (final Exception ignore) {
                }
                this.session.flush();
                this.session.clear();
            }
        }
    }

    /**
     * Resuming is not supported; every call throws.
     */
    public void resume() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    public void cancel() {
        this.stop();
    }

    /**
     * Appends by copying into an array one longer, so two listeners become a new array of three;
     * the shared event is created on the first add.
     */
    public void addJobListener(final JobListener listener) {
        if (this.jobListeners == null) {
            this.jobListeners = new JobListener[] { listener };
        } else {
            JobListener[] list = new JobListener[this.jobListeners.length + 1];
            System.arraycopy(this.jobListeners, 0, list, 0, this.jobListeners.length);
            list[this.jobListeners.length] = listener;
            this.jobListeners = list;
        }
        if (this.jobEvent == null) {
            this.jobEvent = new JobEvent(this);
        }
    }

    /**
     * Removes only the first listener that is the same object, copying the parts before and after
     * it into an array one shorter. An unknown listener leaves the array untouched, and removing
     * the only listener leaves an empty array rather than null.
     */
    public void removeJobListener(final JobListener listener) {
        if (this.jobListeners != null) {
            int count = this.jobListeners.length;
            for (int i = 0; i < count; i++) {
                if (this.jobListeners[i] == listener) {
                    JobListener[] list = new JobListener[count - 1];
                    if (i > 0) {
                        System.arraycopy(this.jobListeners, 0, list, 0, i);
                    }
                    if ((i + 1) < count) {
                        System.arraycopy(this.jobListeners, (i + 1), list, i, count - i - 1);
                    }
                    this.jobListeners = list;
                    break;
                }
            }
        }
    }

    /**
     * Sets the flags on the shared event and calls each listener in array order. jobEvent is
     * created with the first listener, so it is non-null whenever the array is.
     */
    protected void fireJobChanged(final int type) {
        if (this.jobListeners != null) {
            this.jobEvent.setFlags(type);
            int count = this.jobListeners.length;
            for (int i = 0; i < count; i++) {
                this.jobListeners[i].jobChanged(this.jobEvent);
            }
        }
    }

    /**
     * This method and the next two report no supported or enabled actions and no action processor.
     */
    public boolean isActionSupported(final int id) {
        return false;
    }

    public boolean isActionEnabled(final int id) {
        return false;
    }

    public StudioActionProcessor getActionProcessor() {
        return null;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Returns null; failure text is kept in errorOutput instead.
     */
    public JobException getError() {
        return null;
    }

    public int getPercentComplete() {
        return 0;
    }

    public long getStartTime() {
        return this.startTime;
    }

    /**
     * The whole output buffer text is returned only for the id equal to the decoded key; id must
     * not be null, since equals is called on it.
     */
    public Object getProgress(final Object id) {
        if (id.equals(unscramble(""))) {
            String text = this.outputBuffer.toString();
            return text == null ? EMPTY_TEXT : text;
        }
        return EMPTY_TEXT;
    }

    /**
     * id must be an Integer: 2 gives counterValue, 4 gives retryCount, 5 gives 0, and 1, 3 and
     * other numbers give -1. A null or non-Integer id throws on unboxing or casting, and the catch
     * turns that into -1.
     */
    public long getCounter(final Object id) {
        try {
            switch ((Integer) id) {
            case 1:
                return -1;
            case 2:
                return this.counterValue;
            case 3:
                return -1;
            case 4:
                return this.retryCount;
            case 5:
                return 0;
            default:
                return -1;
            }
        } catch (final Exception ex) {
            return -1;
        }
    }

    public Object getCurrentOperation(final Object context) {
        return this.currentOperation;
    }

    /**
     * The map is created by the first setProperty, so every lookup before that returns null.
     */
    public Object getProperty(final Object id) {
        if (this.properties == null) {
            return null;
        }
        return this.properties.get(id);
    }

    public void setProperty(final Object id, final Object value) {
        if (this.properties == null) {
            this.properties = new HashMap();
        }
        this.properties.put(id, value);
    }

    /**
     * Scans command output for a status line and error numbers. It returns -1 when a known
     * signature matches or the first pattern yields a positive code, otherwise 0. errInfo needs at
     * least two slots: errInfo[1] gets that positive code and errInfo[0] the second pattern's
     * number, both 0 when absent. txtStatus is replaced by the chosen line, or emptied when there
     * is none.
     */
    public static int parseResult(final String text, final StringBuffer txtStatus, final int[] errInfo) {
        String[] signatures = new String[] { unscramble(""), unscramble(""), unscramble(""),
                unscramble(""), unscramble(""), unscramble(""), };
        String line = null;
        int statusCode = 0;

        // take the whole line holding the first known signature
        int len = signatures.length;
        for (int n = 0; n < len; n++) {
            int idx;
            if ((idx = text.indexOf(signatures[n])) >= 0) {
                // Walks back to the preceding newline or to index 0. With a match at index 5 and
                // newlines at 2 and 8, the loops stop at 2 and 8, and substring(2, 8).trim() gives
                // the text between them.
                for (; idx > 0; idx--) {
                    if (text.charAt(idx) == '\n') {
                        break;
                    }
                }
                int end;
                for (end = idx + 1; end < text.length(); end++) {
                    if (text.charAt(end) == '\n') {
                        break;
                    }
                }
                line = text.substring(idx, end).trim();
                statusCode = -1;
                break;
            }
        }

        errInfo[0] = 0;
        errInfo[1] = 0;
        // An error line is picked after the signature line, so a positive code replaces it; the
        // status code is -1 in either case.
        Pattern pt = Pattern.compile(unscramble(""), Pattern.CASE_INSENSITIVE);
        Matcher m = pt.matcher(text);
        if (m.find()) {
            int errorCode = JdbcUtil.parseInt(m.group(1));
            // A zero or negative parsed code leaves errInfo[1] at 0 and keeps any signature line.
            if (errorCode > 0) {
                int idx;
                for (idx = m.start(); idx > 0; idx--) {
                    if (text.charAt(idx) == '\n') {
                        break;
                    }
                }
                int end;
                for (end = idx + 1; end < text.length(); end++) {
                    if (text.charAt(end) == '\n') {
                        break;
                    }
                }
                line = text.substring(idx, end).trim();
                if (statusCode == 0) {
                    statusCode = -1;
                }
                errInfo[1] = errorCode;
            }
        }

        // The second pattern only fills errInfo[0]; it never changes the line or the status code.
        pt = Pattern.compile(unscramble(""), Pattern.CASE_INSENSITIVE);
        m = pt.matcher(text);
        if (m.find()) {
            errInfo[0] = JdbcUtil.parseInt(m.group(1));
        }

        if (line != null) {
            txtStatus.replace(0, txtStatus.length(), line);
        } else {
            txtStatus.setLength(0);
        }
        return statusCode;
    }

    private void execute() throws Exception {
        try {
            // Starts the elapsed clock and the one-second task; the finally block stops both
            // through finish.
            this.startTime = System.currentTimeMillis();
            this.timer.schedule(this.timerTask, 1000L, 1000L);
            String profileName = this.context.getSessionProfileName();
            String sessionInput = null;
            String procName = null;
            // Clears sessions and output left from an earlier state before a new session is
            // opened.
            this.releaseSessions();
            this.outputBuffer.clear();
            // stop waits on the same lock, so it sees either no session or the newly opened one.
            synchronized (this.sessionLock) {
                this.currentOperation = unscramble("") + profileName;
                updateStatus(2);
                this.session = SessionLauncher.openSession(this.context);
            }

            // A missing profile parameter is tolerated: sessionInput stays null and picks the
            // prompt-only branch further down.
            try {
                sessionInput = this.context.getSession().getProfile().getParameterValue(unscramble(""));
            } catch (final Exception ex) {
                ex.printStackTrace();
            }

            // The first column of the first row, trimmed, becomes procName; no rows or an
            // SQLException leave it null.
            try {
                ResultSet rs = this.context.getAccessor().executeResults(unscramble(""));
                if (rs != null) {
                    if (rs.next()) {
                        procName = rs.getString(1);
                        if (procName != null) {
                            procName = procName.trim();
                        }
                        rs.close();
                    }
                }
            } catch (SQLException ignore) {
            }

            // The job is registered for output before echo is first turned on.
            this.session.addListener(this);
            this.session.setEcho(true);

            this.currentOperation = unscramble("");
            this.fireJobChanged(4);

            // Built once here and kept in commandText; getCommand rebuilds it on each call.
            String command = this.request.buildDescriptor(this.context);
            commandText = command;
            // With no summary and a summary that is null or non-empty, backupSession is only
            // cleared. Otherwise a statement keyed by the request row id runs under sessionLock,
            // and SQL errors are only printed.
            if (!this.request.hasSummary() && (this.request.getSummary() == null || this.request.getSummary().length() != 0)) {
                this.backupSession = null;
            } else {
                synchronized (this.sessionLock) {
                    try {
                        PreparedStatement stmt = this.context.getConnection().prepareStatement(unscramble(""));
                        stmt.setInt(1, this.request.getRowId());
                        stmt.execute();
                        stmt.close();
                    } catch (final SQLException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            this.currentOperation = unscramble("");
            this.fireJobChanged(4);

            this.session.setEcho(false);

            // Waits up to timeoutMillis for the prompt after connecting; a null result becomes
            // empty, and the trimmed text is added to the output buffer.
            String promptAfterConnect = (session.isOpen()) ? session.readLine(unscramble(""), timeoutMillis)
                    : session.readLine(unscramble(""), timeoutMillis);

            if (promptAfterConnect == null) {
                promptAfterConnect = "";
            } else {
                promptAfterConnect = promptAfterConnect.trim();
            }
            outputBuffer.append(promptAfterConnect + "\n");

            this.session.setVariable(unscramble(""), unscramble(""));
            this.session.setVariable(unscramble(""), this.context.getCurrentDatabase());

            // procName is sent with echo on unless its lower-case form starts with the decoded
            // prefix.
            if (procName != null) {
                if (!procName.toLowerCase().startsWith(unscramble(""))) {
                    this.session.setEcho(true);
                    this.session.setVariable(unscramble(""), procName);
                    this.session.setVariable(unscramble(""), procName);
                    this.session.setEcho(false);
                }
            }

            String promptEchoed = (this.session.isOpen()) ? this.session.readLine(unscramble(""), timeoutMillis)
                    : this.session.readLine(unscramble(""), timeoutMillis);
            if (promptEchoed == null) {
                promptEchoed = "";
            } else {
                promptEchoed = promptEchoed.trim();
            }
            if (promptEchoed.length() > 0) {
                outputBuffer.append(promptEchoed + unscramble(""));
            }
            if (!this.context.isServerDifferent()) {
                this.session.setVariable(unscramble(""), "");
            }

            // Only the first catalog entry is used. Its title is cut before the last separator,
            // and only when that separator lies past index 0: a separator at index 6 keeps the
            // first 6 characters.
            Catalog folder = this.request.getReference();
            if (folder != null && folder.getItemCount() > 0) {
                Entry entry = folder.getItem(0);
                if (entry.isDefaultStatus()) {
                    String library = entry.getTitle();
                    int idx = (session.isOpen()) ? library.lastIndexOf("") : library.lastIndexOf("");
                    if (idx != -1 && idx > 0) {
                        library = library.substring(0, idx);
                        this.session.setEcho(true);
                        this.session.setVariable(unscramble(""), library);
                        this.session.setEcho(false);
                    }
                }
            }

            String userCode = "";

            // Without a profile input only a prompt is read; with one, the input plus a suffix is
            // put in front of the command.
            if (sessionInput == null) {
                if (session.isOpen()) {
                    session.readLine(unscramble(""), timeoutMillis);
                } else if (session.hasInput()) {
                    session.readLine(unscramble(""), timeoutMillis);
                } else {
                    session.readLine(unscramble(""), timeoutMillis);
                }
            } else {
                if (session.isOpen()) {
                    userCode = sessionInput + unscramble("");
                } else {
                    userCode = sessionInput + unscramble("");
                }
            }

            command = userCode + command;

            // When the input has a space after its first character, the command is split 7
            // characters past the first marker match and rebuilt around an insert; a match at 10
            // splits at 17.
            if (sessionInput != null && sessionInput.indexOf(' ') > 0) {
                int idx = command.indexOf(unscramble(""));
                if (idx >= 0) {
                    StringBuffer sb = new StringBuffer("");
                    sb.append(command.substring(0, idx + 7));
                    sb.append("");
                    sb.append(command.substring(idx + 7));
                    command = sb.toString();
                }
            }

            String promptPrinted;
            if (session.isOpen()) {
                promptPrinted = unscramble("");
            } else if (session.hasInput()) {
                promptPrinted = unscramble("");
            } else {
                promptPrinted = unscramble("");
            }
            this.currentOperation = unscramble("");
            this.fireJobChanged(4);
            this.session.setEcho(true);
            // The command goes to readLine with timeout 0, and its return value is what
            // parseResult examines; buffered output is flushed to the sink right after.
            String result = this.session.readLine(command, 0);
            this.flushOutput();
            String result2 = "";
            this.session.setEcho(false);


            // The text read at the final prompt is logged and, when parseResult finds nothing,
            // parsed as the status code.
            result2 = this.session.readLine(promptPrinted, timeoutMillis);
            this.session.setEcho(true);

            outputBuffer.append(unscramble("") + result2 + "\n");

            if (stopRequested) { // don't check for errors
                updateStatus(5);
            } else {
                StringBuffer txtStatus = new StringBuffer();
                int[] errInfo = new int[2];
                // A nonzero result from parseResult means failure; otherwise result2 decides, so a
                // result2 parsing to 0 gives status 3 and any other value gives status 4.
                int statusCode = parseResult(result, txtStatus, errInfo);
                if (txtStatus.length() > 0) {
                    errorOutput = txtStatus.toString();
                }
                if (statusCode == 0) {
                    statusCode = JdbcUtil.parseInt(result2);
                }


                if (statusCode == 0) {
                    updateStatus(3);
                } else {
                    updateStatus(4);
                }
            }
        } finally {
            // Runs after success, failure or an exception: clears the operation text, stamps
            // endTime and calls finish.
            this.currentOperation = "";
            this.endTime = System.currentTimeMillis();
            this.finish();
        }
    }

    /**
     * Clears and drops both sessions under sessionLock; either may already be null.
     */
    void releaseSessions() {
        synchronized (this.sessionLock) {
            if (this.session != null) {
                this.session.clear();
                this.session = null;
            }
            if (this.backupSession != null) {
                this.backupSession.clear();
                this.backupSession = null;
            }
        }
    }

    public String getErrorOutput() {
        return this.errorOutput;
    }

    /**
     * Cancels the timer and, when the request has a summary, writes the summary and row id back
     * through a prepared statement. SQL errors are printed and do not prevent the sessions from
     * being released.
     */
    void finish() {
        this.timer.cancel();
        if (this.request.hasSummary()) {
            try {
                PreparedStatement stmt = this.context.getConnection().prepareStatement(unscramble(""));
                stmt.setString(1, this.request.getSummary());
                stmt.setInt(2, this.request.getRowId());
                stmt.execute();
                stmt.close();
            } catch (final SQLException ex) {
                ex.printStackTrace();
            }
        }
        this.releaseSessions();
    }

    /**
     * Decodes the bytes with the platform default charset and appends them to the buffer; without
     * a sink the text just accumulates. With a sink, each line readLine yields loses at most one
     * leading part, whichever of session input, warning prefix or info prefix matches first, and
     * runs of blank lines are written only once.
     */
    public void onOutput(final byte[] data, final int offset, final int length) {
        if (length > 0) {
            String text = new String(data, offset, length);
            synchronized (this.listenerLock) {
                this.outputBuffer.append(text);

                if (text != null && text.length() > 0 && this.outputSink != null) {
                    String userCode = session.getInput();
                    while ((text = this.outputBuffer.readLine()) != null) {
                        if (text.startsWith(userCode)) {
                            text = text.substring(userCode.length());
                        } else if (text.startsWith(warningPrefix)) {
                            text = text.substring(warningPrefix.length());
                        } else if (text.startsWith(infoPrefix)) {
                            text = text.substring(infoPrefix.length());
                        }
                        // collapse runs of blank lines into one
                        boolean isBlankLine = text.length() == 0;
                        if (!isBlankLine || !this.lastLineBlank) {
                            this.outputSink.write(text + "\n");
                        }
                        this.lastLineBlank = isBlankLine;
                    }
                }
            }
        }
    }

    /**
     * Drains the remaining lines with readLineAndMark, strips the session input from both the
     * start and the end of each line, and writes every line, blank ones included.
     */
    private void flushOutput() {
        synchronized (this.listenerLock) {
            if (this.outputSink != null) {
                String userCode = session.getInput();
                String token;
                while ((token = this.outputBuffer.readLineAndMark()) != null) {
                    if (token.startsWith(userCode)) {
                        token = token.substring(userCode.length());
                    }
                    if (token.endsWith(userCode)) {
                        token = token.substring(0, token.length() - userCode.length());
                    }
                    this.outputSink.write(token + "\n");
                }
            }
        }
    }

    /**
     * Error-stream bytes are ignored.
     */
    public void onError(final byte[] data, final int offset, final int length) {
    }

    public String getCommand() {
        return this.request.buildDescriptor(this.context);
    }

    /**
     * Whole seconds from startTime to endTime, or to now while the job is still running, and 0
     * before execute starts; a start of 10000 and an end of 12500 give 2.
     */
    public int getElapsedSeconds() {
        if (this.startTime == 0) {
            return 0;
        }
        long reference = this.endTime;
        if (reference == 0) {
            reference = System.currentTimeMillis();
        }
        return (int) ((reference - this.startTime) / 1000L);
    }

    public String getName() {
        return this.request.getLabel();
    }

    // XOR-decodes the text with a five-step key; the first character is always touched
    private static String unscramble(final String text) {
        char[] chars = text.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            char k;
            // The key is picked by position modulo 5, so position 7 uses the key for 2, 0x2c;
            // applying the same XOR twice restores the text.
            switch (i % 5) {
            case 0:
                k = 0x2b;
                break;
            case 1:
                k = 0x3f;
                break;
            case 2:
                k = 0x2c;
                break;
            case 3:
                k = 0x73;
                break;
            default:
                k = 0x0a;
            }
            chars[i] ^= k;
            i++;
        }
        return new String(chars);
    }

}
