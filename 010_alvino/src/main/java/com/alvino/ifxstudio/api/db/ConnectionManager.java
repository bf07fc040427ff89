/*
 * Keeps a process-wide registry of database drivers and a list of tracked sessions, and hands out,
 * reuses, reconnects and closes those sessions. createSession is the hub: it checks
 * extension-library restrictions, reuses a live matching session or has the driver create or
 * reconnect one, then tracks it with in-use, shareable and recyclable flags and stores the
 * driver's last parameters. The connect overloads and dialog helpers either connect a stored
 * profile directly or open the shared login dialog, and announce results to ConnectionListeners.
 * The disconnectSessions methods untrack sessions, unregister them from KeepAliveManager and fire
 * deferred events. Drivers must be registered before any lookup can find them.
 */
package com.alvino.ifxstudio.api.db;

import com.alvino.common.Folders;
import com.alvino.global.KeepAliveManager;
import com.alvino.global.KeepAliveSubject;
import com.alvino.ifxstudio.ActionController2;
import com.alvino.ifxstudio.ConnectDialog;
import com.alvino.ifxstudio.ExtensionGateway;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.config.ConfigFile;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.informix.InformixFeatures;
import com.alvino.ifxstudio.informix.env.Environment;
import com.alvino.ifxstudio.options.RegionalSettingOptions;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Cursor;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * All state and almost every method are static; the single private instance exists so that
 * setupProfiles can register it with ProfileManager as a listener for profile renames.
 */
public final class ConnectionManager implements ProfileManagerListener {

    
    /**
     * In the four-argument connect, this flag or SILENT_MODE makes it try the named profile
     * directly before falling back to the connect dialog.
     */
    public static final int AVOID_DIALOG        = 0x00000001;
    public static final int ONE_SERVER          = 0x00000002;
    
    /**
     * When set, connect passes recycle=false to createSession, so the resulting session is tracked
     * as neither shareable nor recyclable.
     */
    public static final int FORCE_NEW_CONNECTION= 0x00000004;
    /**
     * Added by the profile pickers when no profile name is supplied, so the dialog opens without a
     * preselected profile.
     */
    public static final int BLANK_FIELDS        = 0x00000008;
    public static final int NEW_PROFILE         = 0x00000010;
    public static final int PREFERRED_PROFILE   = 0x00000020;
    /**
     * 0x60 is bit 0x40 together with bit 0x20, so setting LOCK_PROFILE also sets the
     * PREFERRED_PROFILE bit; a mask test for PREFERRED_PROFILE is true whenever LOCK_PROFILE is
     * passed.
     */
    public static final int LOCK_PROFILE        = 0x60;
    public static final int HIDE_DATABASE_FIELD = 0x00000080;

    public static final int EXTENSION_MODE      = 0x00001000;
    /**
     * Forced on by invokeProfileEditor and both profile pickers before they call showDialog.
     */
    public static final int EDIT_MODE           = 0x00002000;
    /**
     * Forced on by both profile pickers, which also call setTitle on the shared dialog when a
     * title is given.
     */
    public static final int CUSTOM_TITLE        = 0x00004000;
    /**
     * In connect, this flag makes the direct path resolve the profile through
     * ExtensionGateway.findProfile instead of ProfileManager.getProfile.
     */
    public static final int SENTINEL_MODE       = 0x20000000;
    /**
     * In connect, this flag both enables the direct path and makes connect return null instead of
     * opening the dialog when no session results.
     */
    public static final int SILENT_MODE         = 0x40000000;
    
    /**
     * Each entry is produced at class load by running a literal through toDecodedChars and then
     * toDecodedString; the methods below reach these values only by index, so entries must keep
     * their positions. Because static fields initialise in textual order, this table is filled
     * before defaultDriverName reads index 45.
     */
    private static String[] stringTable = {
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")), //2
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")), //6
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")), //10
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")), //13
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")), //18
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")), //23
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")), //28
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")), //33
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")), //38
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars("")), //43
        toDecodedString(toDecodedChars("")),
        toDecodedString(toDecodedChars(""))
    };
    
    /**
     * Runtime-property key read from LoginParameters and cast to Boolean; a missing value is
     * treated as FALSE, and a value of another type would throw ClassCastException at the cast.
     */
    public static final Object PROPERTY_HOLD_CONNECTION_EVENTS = 
        toDecodedString(toDecodedChars(""));
    
    /**
     * 0x80000000 is the sign bit of an int, so any flags value carrying it is negative; test it
     * with a mask, not with a comparison against zero.
     */
    public static final int HIDE_APPLY_LOGIN_TO_ALL_BUTTON = 0x80000000;
    
    /**
     * Shared login dialog, created lazily by the invoke methods; only
     * invokeConnectionManagerDialog replaces it when its owner differs from the current frame, the
     * editor and pickers reuse whatever instance exists.
     */
    static ActionController2 loginDialog;

    /**
     * Pre-incremented in createSession, so the first newly created session gets number 1; reused
     * and reconnected sessions keep the number they had.
     */
    private static int sessionCounter = 0;
    
    /**
     * True while disconnectSessionsForProfile runs; recycleSession returns early while it is set,
     * so that path neither untracks nor disconnects sessions while that method iterates the
     * sessions vector.
     */
    private static boolean disconnecting = false;
    
    /**
     * Created during static initialisation and returned by getConnectionManager.
     */
    private static ConnectionManager instance =
                                new ConnectionManager();
    
    /**
     * Upper bound on idle sessions kept for reuse; once four are idle, recycleSession disconnects
     * any further session handed back.
     */
    private static int maxRecycledSessions = 4;
    
    /**
     * Number of tracked sessions currently idle; recycleSession increments it when it parks a
     * session and createSession decrements it when it hands a live reusable session out.
     */
    private static int recycledSessionCount = 0;
    
    /**
     * Replaced by a longer copy on each registration rather than grown in place, so code holding
     * the old array keeps a consistent view.
     */
    private static DriverInfo [] drivers = new DriverInfo[0];
    
    /**
     * SessionInfo records in the order they were tracked; getAnySession returns the newest, and
     * untrack followed by track moves a record to the end.
     */
    private static Vector sessions = new Vector();

    /**
     * Driver short name used when a profile carries no driver name, both in connect and in the
     * LoginProfile createSession overload.
     */
    private static String defaultDriverName = stringTable[45];

    /**
     * Set by the String-target connect overload and reset to an empty string after each dialog
     * closes.
     */
    private static String pendingProfileName = "";
    
    private static String reservedText;

    /**
     * Copied from ProfileManager after a dialog closes and cleared at the start of every
     * four-argument connect call.
     */
    private static LoginProfile lastCreatedProfile;
    
    /**
     * Notified in the order added; add does not check for duplicates, so a listener registered
     * twice is called twice per event.
     */
    private static Vector connectionListeners = new Vector(10);
    
    /**
     * Tracking record for one session: inUse false means it sits idle in the reuse pool,
     * isShareable decides whether findReusableSession and findSession may hand it out, and
     * isRecyclable decides whether recycleSession parks it or disconnects it.
     */
    private static final class SessionInfo {
        DatabaseDriver  driver;
        DatabaseSession session;
        boolean         inUse;
        boolean         isShareable;
        boolean         isRecyclable;
    }
    
    
    /**
     * Registry entry pairing a driver with a duplicate of the parameters from its latest
     * successful create or reconnect.
     */
    private static class DriverInfo {
        public DatabaseDriver instance;
        public LoginParameters lastParameters;
    }
    
    /**
     * Orders drivers by the number formed from the digits in their short names, highest first; for
     * example names whose digits give 11 and 9 sort with the 11 first.
     */
    private static class DriverSorter implements Comparator {
        
        /**
         * Concatenates every digit found anywhere in the string, so digits separated by letters
         * join, e.g. "a1b2" gives 12.
         */
        private int parseDigits(String str) {
            int len = str.length();
            StringBuffer value = new StringBuffer();
            for (int index = 0; index < len; index++) {
                if (Character.isDigit(str.charAt(index))) {
                    value.append(str.charAt(index));
                } //end if
            } // end for
            // A name with no digits yields an empty buffer, which makes valueOf throw, and a digit
            // run too large for an int also throws; both cases fall through to 0.
            try {
                return Integer.valueOf(value.toString());
            }
            catch (Exception notImportant) {}
            return 0;
        }
        
        public int compare(Object o1, Object o2) {
            // A null on either side is reported as equal, so nulls stay where Arrays.sort leaves
            // them among equal elements.
            if (o1 == null || o2 == null)
                return 0;
            if ((o1 instanceof DatabaseDriver) && 
                (o2 instanceof DatabaseDriver)) {
                
                DatabaseDriver driver1 = (DatabaseDriver) o1;
                DatabaseDriver driver2 = (DatabaseDriver) o2;
                // Subtracting driver1's number from driver2's gives a positive result when driver2
                // has the larger number, which puts larger numbers first.
                return parseDigits(driver2.getShortDriverName()) -
                       parseDigits(driver1.getShortDriverName());
            }
            
            // Objects that are not both drivers fall back to ordering by their toString text.
            return o1.toString().compareTo(o2.toString());
        }
        public boolean equals(Object lhs) {
            return super.equals(lhs);
        }
    }
    
    /**
     * Private so that the static instance is the only one.
     */
    private ConnectionManager() {
        return;
    }
    
    
    // ------------------------------------------------------------------------
    // Connection listeners
    // ------------------------------------------------------------------------

    
    public static void addConnectionListener(ConnectionListener cl) {
        connectionListeners.add(cl);
        return;
    }
    
    public static void removeConnectionListener(ConnectionListener cl) {
        // Vector.remove drops only the first occurrence, so a listener added twice stays
        // registered once after one removal.
        connectionListeners.remove(cl);
        return;
    }
    
    
    /**
     * Reconnects an existing session in place through its driver, refreshes its profile data,
     * re-tracks it and records the parameters; the same session object is returned.
     */
    public static DatabaseSession reconnectSession(LoginParameters params, 
            DatabaseSession session) throws SQLException {
        
        // A null session fails immediately with error code -99993, before the cursor or status bar
        // are touched.
        if (session == null) {
            throw new SQLException(
                    stringTable[9],
                    stringTable[6], 
                    -99993);
        } // end if
        
        DatabaseSession returnValue = session;
        
        
        // Lock cursor with action wait
        
        StudioWorkspace wsp = StudioApplication.getApplication().getCurrentWorkspace();
        
        // The current cursor is restored in the finally block; if it is already the wait cursor,
        // the default cursor is restored instead so the frame is not left showing wait.
        Cursor cachedCursor = wsp.getFrame().getCursor();
        Cursor newCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        if (cachedCursor.equals(newCursor))
            cachedCursor = Cursor.getDefaultCursor();
        
        Boolean holdEventsSetting = (Boolean) 
            params.getRuntimeProperty(PROPERTY_HOLD_CONNECTION_EVENTS);
        
        if (holdEventsSetting == null)
            holdEventsSetting = Boolean.FALSE;
        
        try {
            // Status text is pushed here and popped in the finally block, so every exit path,
            // including a driver exception, removes it.
            wsp.pushStatusText(stringTable[8] + 
                    params.getParameterValue(stringTable[7]) + 
                    stringTable[5], true);
            wsp.getFrame().setCursor(newCursor);
            // The driver reconnect runs first; if it throws, none of the profile, tracking or
            // parameter updates below happen and the exception leaves after the finally block.
            session.getDriver().reconnectSession(params, session);
            session.getProfile().borrowData(params);
            // A separate LoginProfile is built, given the session profile's contents and the new
            // parameters, and used only as the profile carried by the RECONNECTED event.
            LoginProfile profile = new LoginProfile(
                    session.getProfile().getProfileName(), 
                    (String) session.getProperty(stringTable[1]));
            profile.replaceContents(session.getProfile());
            profile.borrowData(params);
            // Untracking and then tracking moves the record to the end of the sessions vector with
            // fresh flags: in use, shareable and recyclable, even if the session had been marked
            // private before.
            untrackSession(session);
            trackSession(session.getDriver(), session);
            DriverInfo driverInfo = findDriverInfo(session.getDriver().getClass());
            // Stores a duplicate so later changes to params do not alter the remembered values.
            driverInfo.lastParameters = params.duplicate();

            // Fire connection event after everything has been done
            if (holdEventsSetting.booleanValue()) {
                ConnectionEvent ev = new ConnectionEvent(ConnectionEvent.RECONNECTED, 
                                                         profile, session);
                fireConnectionEvent(ev);
            } // end if
            
        }
        finally {
            wsp.popStatusText();
            wsp.getFrame().setCursor(cachedCursor);
        } // end_try
        
            
        return returnValue;
    }
    
    /**
     * Calls each listener by index against the current size, skips null entries and swallows
     * DisconnectVetoException per listener; other runtime exceptions propagate and stop the
     * remaining notifications.
     */
    private static void fireConnectionEvent(ConnectionEvent ev) {
        for (int i = 0; i < connectionListeners.size(); i++) {
            ConnectionListener listener = 
                (ConnectionListener) connectionListeners.elementAt(i);
            if (listener != null) {
                try {
                    listener.connectionActionPerformed(ev);
                } catch(DisconnectVetoException ex) {
                        
                }
                
            } //end if
        } //end for
        
    }
    
    
    /**
     * Notifies listeners that are not StudioNode instances first and StudioNode listeners
     * afterwards; a DisconnectVetoException from any listener propagates and ends notification at
     * that point.
     */
    private static void fireConnectionEventDeferred(ConnectionEvent ev) 
        throws DisconnectVetoException {
        
        Vector deferredNodes = new Vector(2);
        
        int conListSize = connectionListeners.size();
        for (int i = 0; i < connectionListeners.size(); i++) {
            // If the previous listener shrank the list, the index steps back one place so the
            // element that slid into the current slot is not skipped; e.g. with three listeners,
            // when the one at 0 removes itself, i becomes 1, then steps back to 0, which now holds
            // the former second listener.
            if (conListSize > connectionListeners.size()) {
                i--;
                conListSize = connectionListeners.size();
                if (connectionListeners.size() == 0)
                    break;
            } // end if
            ConnectionListener listener = 
                (ConnectionListener) connectionListeners.elementAt(i);
                
            // StudioNode listeners are only collected here and are called in the second loop,
            // after every other listener has seen the event.
            if (listener instanceof StudioNode) {
                deferredNodes.add(listener);
            } // end if
            else if (listener != null) {
                listener.connectionActionPerformed(ev);
            } //end if
            
        } //end for
        

        for (int i = 0; i < deferredNodes.size(); i++) {
            ConnectionListener listener = 
                (ConnectionListener) deferredNodes.elementAt(i);
            if (listener != null) {
                listener.connectionActionPerformed(ev);
            } //end if
        } //end for
        
        // Clear references to deferred nodes
        deferredNodes.clear();
        deferredNodes = null;
        
    }
    
    
    // ------------------------------------------------------------------------
    // Registered Drivers
    // ------------------------------------------------------------------------

    public static DatabaseDriver[] getInstalledDrivers() {
        
        // Builds a new array so sorting it never reorders the registry itself.
        DatabaseDriver returnValue[] = new DatabaseDriver[drivers.length];
        
        for (int i = 0, len = drivers.length; i < len; i++)
            returnValue[i] = drivers[i].instance;
        
        Arrays.sort(returnValue, new DriverSorter());
        
        return returnValue;
    }
    
    /**
     * Returns the first entry whose short name matches exactly, or null.
     */
    private static DriverInfo findDriverInfo(String shortDriverName) {
        for (int i = 0, len = drivers.length; i < len; i++)
            if (drivers[i].instance.getShortDriverName().equals(shortDriverName))
                return drivers[i];
        return null;
    }
    
    public static DatabaseDriver getDriver(String shortDriverName) {
        // One specific table name is mapped to another before the search; a null name skips the
        // mapping and matches no driver, so null is returned.
        if (shortDriverName != null && 
            shortDriverName.equals(stringTable[3]))
                shortDriverName = stringTable[4];

        for (int i = 0, len = drivers.length; i < len; i++)
            if (drivers[i].instance.getShortDriverName().equals(shortDriverName))
                return drivers[i].instance;
        return null;
    }
    
    /**
     * Matching uses exact class equality, so a subclass of a registered driver is not found.
     */
    private static DriverInfo findDriverInfo(Class driverClass) {
        for (int i = 0, len = drivers.length; i < len; i++)
            if (drivers[i].instance.getClass().equals(driverClass))
                return drivers[i];
        return null;
    }
    
    public static DatabaseDriver getDriver(Class driverClass) {
        for (int i = 0, len = drivers.length; i < len; i++)
            if (drivers[i].instance.getClass().equals(driverClass))
                return drivers[i].instance;
        return null;
    }
    
    /**
     * A driver whose class is already registered is ignored; otherwise a copy one element longer
     * is filled and swapped in, with no remembered parameters yet.
     */
    public static void registerDriver(DatabaseDriver driver) {
        if (findDriverInfo(driver.getClass()) != null)
            return;
        DriverInfo[] newDrivers = new DriverInfo[drivers.length + 1];
        for (int i = 0, len = drivers.length; i < len; i++)
            newDrivers[i] = drivers[i];
        
        newDrivers[drivers.length] = new DriverInfo();
        newDrivers[drivers.length].instance = driver;
        newDrivers[drivers.length].lastParameters = null;
        drivers = newDrivers;
    }
    
    // ------------------------------------------------------------------------
    // Active sessions in this workspace
    // ------------------------------------------------------------------------

    public static ConnectionManager getConnectionManager() {
        return instance;
    }
    
    public static DatabaseSession createSession( Class driver,
                                                 LoginParameters params
                                               ) throws SQLException {
        // Defaults to recycle=true, which allows sharing a matching session that is already in
        // use.
        return createSession(driver, params, true);
    }
    /**
     * Synchronized so tracking, the idle count and the session counter change under one lock. A
     * live, connected reusable session is returned at once; a matching dead one is reconnected;
     * otherwise the driver creates a new session, which is numbered and tracked.
     */
    public static synchronized DatabaseSession createSession( Class driver,
                                                 LoginParameters params,
                                                 boolean recycle
                                               ) throws SQLException {
        
        DatabaseSession returnValue;
        SessionInfo     recycledSession = null;
        DatabaseDriver  systemDriver;
        
        boolean         isReconnecting = false;
        
        try {

            
            systemDriver = getDriver(driver);
            // The driver class must be registered; otherwise an SQLException is built from table
            // text and the class name.
            if (systemDriver == null) {
                throw new SQLException (
                        stringTable[27] + 
                        driver.getName() +
                        stringTable[28]);
            } // end if
            
            // Restrictions are checked before any reuse, so a refused host gets no session, not
            // even an existing one.
            checkConnectRestrictions(params);
            
            recycledSession = findReusableSession(driver, params, recycle);
            
            // Make sure that we have a live session.
            if (recycledSession != null && 
                recycledSession.session.isAlive() &&
                recycledSession.session.isConnected()) {
                recycledSession.inUse = true;
                // The idle count drops by one for every reused session, including an in-use one
                // shared because recycle is true.
                recycledSessionCount--;
                String userDB = params.getParameterValue(stringTable[15]);

                // If user database has been changed, switch to this database.
                if ((userDB != null && !"".equals(userDB)) ||
                    recycledSession.session.getCurrentDatabase() == null) {
                        recycledSession.session.switchDatabase(userDB);
                } //end if
                // This early return skips the status text, the keep-alive registration, session
                // numbering and any connection event.
                return recycledSession.session;
            } // end if
            
            // A matching session that is no longer alive gets reconnected.
            if (recycledSession != null) isReconnecting = true;
            
            // Lock cursor with action wait
            Cursor cachedCursor = null;
            
            StudioWorkspace wsp = StudioApplication.getApplication().getCurrentWorkspace();
            
            cachedCursor = wsp.getFrame().getCursor();
            try {
                wsp.pushStatusText(stringTable[26] + 
                        params.getParameterValue(stringTable[7]) + 
                        stringTable[5], true);
                wsp.getFrame().setCursor(
                        Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                
                
                // Runs before the driver call so a regional DBDATE default is already in params
                // when the driver reads them.
                applyDbDateFormat(params);
                
                
                // On reconnect the found record's session is passed to the driver; null params
                // fail here with error code -99991.
                if (isReconnecting) {
                    if (params == null)
                        throw new SQLException (
                                stringTable[24],
                                stringTable[6], 
                                -99991);
                    returnValue = systemDriver.reconnectSession(params,
                            recycledSession.session);
                } // end if
                else {
                    returnValue = systemDriver.createSession(params);
                } // end else
                
                // If the driver left the profile-name property unset, it is filled from the
                // LoginProfile's name, else from the matching parameter, else from
                // params.getName().
                if ((String) returnValue.getProperty(
                        stringTable[2]) == null) {
                    String profileName;
                    if (params instanceof LoginProfile)
                        profileName = ((LoginProfile) params).getProfileName();
                    else {
                        profileName = params.getParameterValue(
                            stringTable[2]);
                        if (profileName == null)
                            profileName = params.getName();
                    } // end else
                    
                    returnValue.setProperty(stringTable[2], 
                                            profileName);
                } // end if
                // InformixFeatures.warnFC6Bug receives a fresh accessor; any Throwable it raises
                // is ignored so the session is still returned.
                try {
                    InformixFeatures.warnFC6Bug(returnValue.createAccessor());
                }
                catch (Throwable t) {
                    ;
                }
            }
            finally {
                wsp.popStatusText();
                wsp.getFrame().setCursor(cachedCursor);
            }
            
            if (returnValue != null) {
                // Sessions that implement KeepAliveSubject are handed to KeepAliveManager; the
                // disconnect methods unregister them again.
                if (returnValue instanceof KeepAliveSubject)
                    KeepAliveManager.registerSession((KeepAliveSubject) returnValue);
                try {
                    DatabaseAccessor acc = returnValue.createAccessor();
                    // A fixed table query runs on every created or reconnected session; an
                    // SQLException from it is ignored.
                    String query = stringTable[22];
                    acc.executeImmediate(query);
                } catch (SQLException ex) {
                    
                }
            } //end if
            
            // A reconnected session replaces the old one in its existing record, keeping that
            // record's flags and position, and the idle count is left as it was; no new session
            // number is assigned.
            if (isReconnecting) {
                recycledSession.session = returnValue;
                findDriverInfo(driver).lastParameters = 
                        params.duplicate();
                return returnValue;
            }
            
            if (returnValue == null)
                return null;
            
            // Only sessions new to tracking reach this point, so numbers increase by one per
            // created session, e.g. third created session gets 3.
            returnValue.sessionNumber = ++sessionCounter;
            
            LoginProfile profile = returnValue.getProfile();
            if (profile != null)
                profile.updateLastAccess();
            
            SessionInfo ref = trackSession(systemDriver, returnValue);
            // With recycle false the new record is private: never reused by findReusableSession
            // and always disconnected by recycleSession.
            if (!recycle) {
                ref.isRecyclable = false;
                ref.isShareable  = false;
            } // end if
            findDriverInfo(driver).lastParameters = 
                    params.duplicate();
            
            //Register session for workspace.
            try {
                // Records the session in an application-wide map under the application, as a table
                // prefix, the hex of the server name's hashCode and the trimmed user id; e.g. a
                // hashCode of 255 gives "ff". Any exception here is swallowed.
                String servername = returnValue.getServerName();
                if ((servername == null) || (servername.length() > 0)) {
                    int servid = servername.hashCode();
                    String servhex = Integer.toHexString(servid);
                    
                    if (returnValue != null) {
                        Map m = (Map)StudioApplication.
                            getProperty(stringTable[16]);
                        String userid = 
                            (String)returnValue.getProperty(stringTable[30]);
                        if (userid != null) {
                            m.put(StudioApplication.getApplication(), 
                                  stringTable[35] + 
                                  servhex + "" + userid.trim());
                        } // end if
                    } // end if
                } // end if
            } catch (Exception e) {
            }
            
            return returnValue;
        }
        catch (SQLException sqle) {
            String message = sqle.getMessage();
            if (message == null)
                message = "";
            
            if (ServerStudioUtils.indexOfIgnoreCase(message,
                        stringTable[33],0) > -1 ||
            ServerStudioUtils.indexOfIgnoreCase(message, 
                    stringTable[25], 0) > -1
            ||
            ServerStudioUtils.indexOfIgnoreCase(message, 
                    stringTable[31], 0) > -1
            ) {
                sqle.setNextException(new SQLException(
                            stringTable[36]));
            }
            
            // Error -908 always gets one hint, and a second one below when the host looks local
            // and the platform is Windows.
            if (sqle.getErrorCode() == -908) {
                
                sqle.setNextException(new SQLException(
                            stringTable[32]));
            }
            
            if (sqle.getErrorCode() == -908) {
                // Host and one other parameter are trimmed and lower-cased before the local-host
                // test; only the host is passed to isLocalHost.
                String h = params.getParameterValue(
                                stringTable[23]).
                                    trim().toLowerCase();
                String s = params.getParameterValue(
                                stringTable[34]).
                                    trim().toLowerCase();
                String msg = stringTable[29];
                        
                
                if (isLocalHost(h) && ServerStudioUtils.isWindows()) {
                    sqle.setNextException(new SQLException(msg));
                } // end if
            } // end if
            
            // The same exception object is rethrown, now carrying any chained hints.
            throw sqle;
        } //end_try
        
    }
    
    /**
     * Prefix matching, so a host name that starts with the lower-cased computer name, or with one
     * table prefix, counts as local; e.g. a name followed by a domain suffix still matches.
     */
    protected static boolean isLocalHost(String h) {
        return (h.startsWith(ServerStudioUtils.getComputerName().toLowerCase()) ||
                (h.toLowerCase().startsWith(stringTable[20])));
    }
    
    /**
     * Fills DBDATE from regional settings only when the parameter is empty and the regional format
     * is not empty; it is set as a runtime property, so the parameter value itself stays empty.
     */
    private static void applyDbDateFormat(LoginParameters params) {

        String dbDateName = Environment.DBDATE.getParameterName();
        
        if (ServerStudioUtils.isEmpty(params.getParameterValue(dbDateName))) {
            String dbDateFormat = RegionalSettingOptions.getIfxDBDateFormat();
            if (!ServerStudioUtils.isEmpty(dbDateFormat)) {
                params.setRuntimeProperty(dbDateName, dbDateFormat);
            } //end if
        } //end if
        
    }
    
    /**
     * Asks an extension library, found by a table name, through method 1 with no arguments; a
     * missing library, a non-Boolean result or any Throwable leaves the answer false.
     */
    private static boolean hasConnectRestrictions() {
        boolean returnValue = false;
        ExtensionLibrary library = ExtensionManager.
                                    getLibrary(stringTable[21]);
        if (library != null) {
            try {
                returnValue = ((Boolean) library.invokeMethod(1, 
                        null, 
                        null)).booleanValue();
            } catch (Throwable ex) {
                ;
            } // end_try
        } //end if
        return returnValue;
    }
    /**
     * Passes the host name as the single argument to method 1 of another library; a missing
     * library or any failure leaves the answer true.
     */
    private static boolean isHostAllowed(String hostname) {
        boolean returnValue = true;
        ExtensionLibrary library = ExtensionManager.
                                    getLibrary(stringTable[11]);
        if (library != null)
            try {
                returnValue = ((Boolean) library.invokeMethod(1, 
                        new Object[] { hostname }, 
                        null)).booleanValue();
            } catch (Throwable ex) {
                ;
            }
        return returnValue;
    }
    
    /**
     * Throws only when restrictions are active, connecting is not generally allowed and the host
     * is also refused; the message comes from a StringDecoder.
     */
    static void checkConnectRestrictions(LoginParameters params) throws SQLException {
        if (hasConnectRestrictions()) {
            if (isConnectAllowed() == false) {
                if (isHostAllowed(params.getHostName()) == false) {
                    StringDecoder decoder = new StringDecoder();
                    throw new SQLException((String) decoder.decodeText());
                    
                } // end if
            } //end if
        } //end if
    }
    
    /**
     * Same pattern as the other library checks; with no library or on failure, connecting counts
     * as allowed.
     */
    private static boolean isConnectAllowed() {
        boolean returnValue = true;
        ExtensionLibrary library = ExtensionManager.
                                    getLibrary(stringTable[10]);
        if (library != null) {
            try {
                returnValue = ((Boolean) library.invokeMethod(1, 
                        null, 
                        null)).booleanValue();
            } catch (Throwable ex) {
                ;
            } // end_try
        } //end if
        return returnValue;
    }
    
    /**
     * Opens a second session with the same driver and login parameters, optionally overridden by
     * props, then shares the source's properties with it.
     */
    public static DatabaseSession duplicateSession(DatabaseSession session, 
                                                   Properties props)
        throws SQLException {
        
        Class driver = session.getDriver().getClass();
        LoginParameters params = session.getLoginParameters();
        
        Iterator iter = null;
        String key;
        
        // Only with non-null props is a duplicate made before overriding values; with null props
        // the object returned by getLoginParameters is passed on as it is.
        if (props != null) {
            params = params.duplicate();
            iter = props.keySet().iterator();
            while (iter.hasNext()) {
                key = (String) iter.next();
                params.setParameterValue(key, props.getProperty(key));
            } // end while
        } //end if
        
        params.setParameterValue(stringTable[2], 
                                 session.getProfileName());
        
        // recycle=false makes a newly created session private, but findReusableSession still
        // matches an idle shareable session with equal parameters, so the result can be an
        // existing idle session.
        DatabaseSession returnValue = createSession(driver, params, false);
        session.shareProperties(returnValue);
        return returnValue;
    }
    
    public static DatabaseSession duplicateSession(DatabaseSession session)
         throws SQLException {
        return duplicateSession(session, null);
    }
    
    /**
     * Returns the most recently tracked session whether or not it is in use, or null when none is
     * tracked.
     */
    public static DatabaseSession getAnySession() {
        if (sessions.size() == 0) return null;
        return ((SessionInfo) sessions.lastElement()).session;
            
    }

    /**
     * Parks a recyclable session as idle until maxRecycledSessions are idle; a non-recyclable or
     * untracked session, or one arriving when the pool is full, is untracked and disconnected,
     * e.g. with four idle a fifth is closed.
     */
    public synchronized static void recycleSession(DatabaseSession session) {
            try {
                SessionInfo ref = findSessionInfo(session);
                
                boolean autoRecycle = (ref != null && ref.isRecyclable);
                
                if (!autoRecycle || recycledSessionCount >= maxRecycledSessions) {
                    // While disconnectSessionsForProfile runs, the close path does nothing,
                    // leaving that method to disconnect the session.
                    if (disconnecting == true)
                        return;
                    untrackSession(session);
                    session.disconnect();
                    if (session instanceof KeepAliveSubject) {
                        KeepAliveManager.unregisterSession((KeepAliveSubject) session);
                    } //end if
                } else if (ref != null) {
                    ref.inUse = false;
                    recycledSessionCount++;
                } // end else
            } catch (SQLException ex) {
                // A failed disconnect is printed; by then the session has already been untracked.
                ex.printStackTrace();
            }
        
    }

    /**
     * A null server name matches every session. Each match is removed through the iterator before
     * it is disconnected, so a session is untracked even if disconnect fails; the return value
     * counts sessions that got through disconnect and event firing.
     */
    public static int disconnectSessionsForServer(String serverName) 
        throws DisconnectVetoException {
        Iterator iter = sessions.iterator();
        DatabaseSession session;
        int counter = 0;
        SessionInfo ref = null;

        while (iter != null && iter.hasNext()) {
            ref = (SessionInfo) iter.next();
            if (ref == null) continue;
            session = ref.session;
            if (serverName == null || session.getServerName().equals(serverName)) {
                try {
                    iter.remove();
                    session.disconnect();

                    if (session instanceof KeepAliveSubject) {
                        KeepAliveManager.unregisterSession((KeepAliveSubject) session);
                    } //end if
                    // The event carries the profile looked up by the session's profile-name
                    // property; a veto propagates out of the loop after this session is already
                    // removed and disconnected.
                    fireConnectionEventDeferred(new ConnectionEvent(ConnectionEvent.DISCONNECTED, 
                                                                    ProfileManager.getProfile(
                                        (String) session.getProperty(stringTable[2])), session));
                    counter++;
                }
                catch (SQLException ex) {
                    ex.printStackTrace();
                } // end_try
            } // end if
        } // end while
        return counter;
    }

    public static int disconnectAllSessions() throws DisconnectVetoException {
        return disconnectSessionsForServer(null);
    }

    /**
     * Works in two passes: first DISCONNECTED is fired for every session whose profile-name
     * property equals profileName, so a veto aborts before any session is closed, then the
     * matching sessions are disconnected and removed.
     */
    public synchronized static int disconnectSessionsForProfile(String serverName,
                                                   String profileName)
                                            throws DisconnectVetoException {
        if (serverName == null) serverName = "";
        Iterator iter = sessions.iterator();
        DatabaseSession session;
        int counter = 0;
        SessionInfo ref = null;

        disconnecting = true;
        while (iter != null && iter.hasNext()) {
            ref = (SessionInfo) iter.next();
            if (ref == null) continue;
            session = ref.session;
            String confSelProfile = (String) session.getProperty(
                            stringTable[2]);
            String srvGroupName = (String) session.getProperty(
                            stringTable[1]);
            if (srvGroupName == null) srvGroupName = "";
            if (profileName.equals(confSelProfile)) {
                try {
                    
                    fireConnectionEventDeferred(new ConnectionEvent(ConnectionEvent.DISCONNECTED, 
                                                                    ProfileManager.getProfile(profileName), 
                                                                    session));                   
                }
                catch(DisconnectVetoException ex) {
                    // The flag is cleared before rethrowing so recycleSession works normally after
                    // a veto.
                    disconnecting = false;
                    throw ex;
                }
                catch(Exception ex) {
                    // Other listener failures are printed and the first pass moves on to the next
                    // session.
                    ex.printStackTrace();
                }                
            }
        }
        
        // A fresh iterator is needed because the first pass consumed the previous one.
        iter = sessions.iterator();
        while (iter != null && iter.hasNext()) {
            ref = (SessionInfo) iter.next();
            if (ref == null) continue;
            session = ref.session;
            String confSelProfile = (String) session.getProperty(
                            stringTable[2]);
            String srvGroupName = (String) session.getProperty(
                            stringTable[1]);
            if (srvGroupName == null) srvGroupName = "";
            if (profileName.equals(confSelProfile)) {
                try {

                    // Disconnect runs before removal, so if it throws, the record stays tracked
                    // and is not counted.
                    session.disconnect();
        
                    if (session instanceof KeepAliveSubject) {
                        KeepAliveManager.unregisterSession((KeepAliveSubject) session);
                    } //end if
                    iter.remove();
                    counter++;
                }
                catch (SQLException ex) {
                    ex.printStackTrace();
                } // end_try
                catch (Exception e) {
                    e.printStackTrace();
                } // end_try
            } // end if
        } // end while
        // Cleared on the normal path; the veto path clears it in its own catch block.
        disconnecting = false;
        return counter;
    }

    /**
     * Sums getReferenceCount over sessions on the named server, so the result counts references,
     * not sessions; e.g. two sessions with 2 and 1 references give 3.
     */
    public static int getServerReferenceCount(String serverName) {
        Iterator iter = sessions.iterator();
        DatabaseSession inst;
        SessionInfo ref = null;
        int counter = 0;

        while ((iter != null) && (iter.hasNext())) {
            ref = (SessionInfo) iter.next();
            inst = ref.session;
            if (inst.getServerName().equals(serverName)) {
                counter += inst.getReferenceCount();
            } // end if
        } // end while
        return counter;
    }

    /**
     * Same summing as for servers, matching on each session's profile-name property instead.
     */
    public static int getProfileReferenceCount(String profileName) {
        Iterator iter = sessions.iterator();
        DatabaseSession inst;
        SessionInfo ref = null;
        int counter = 0;

        while ((iter != null) && (iter.hasNext())) {
            ref = (SessionInfo) iter.next();
            inst = ref.session;
            if (profileName.
                        equals((String) inst.getProperty(stringTable[2]))) {
                counter += inst.getReferenceCount();
            } // end if
        } // end while
        return counter;
    }

    /**
     * Idempotent: a session already tracked keeps its existing record and flags; a new record
     * starts in use, shareable and recyclable.
     */
    private static SessionInfo trackSession(DatabaseDriver driver,
                                            DatabaseSession session) {
        SessionInfo ref = findSessionInfo(session);
        if (ref == null) {
            ref = new SessionInfo();
            ref.driver = driver;
            ref.session = session;
            ref.inUse = true;
            ref.isShareable = true;
            ref.isRecyclable = true;
            sessions.add(ref);
        } // end if
        return ref;
    }

    /**
     * Removes the tracking record if any; the session itself is not disconnected.
     */
    private static void untrackSession(DatabaseSession session) {
        SessionInfo ref = findSessionInfo(session);
        if (ref != null)
            sessions.remove(ref);
    }

    public void profileActionPerfomed(ProfileActionEvent event) {
        // For action code 1017 every tracked session whose profile-name property equals the
        // original profile's name gets the modified profile's name, keeping the property in step
        // with the profile after a change.
        if (event.getActionCode() == 1017) {
            Iterator iter = sessions.iterator();
            DatabaseSession inst;
            SessionInfo ref = null;
    
            while ((iter != null) && (iter.hasNext())) {
                ref = (SessionInfo) iter.next();
                if (ref == null) continue;
                inst = ref.session;
                String confSelProfile = (String) inst
                            .getProperty(stringTable[2]);
                String srvGroupName = (String) inst
                            .getProperty(stringTable[1]);
                if (srvGroupName == null) srvGroupName = "";
                if (event.getOriginalLoginProfile().getProfileName().equals(confSelProfile)) {
                    inst.setProperty(stringTable[2],event.getModifiedLoginProfile().getProfileName());
                }
            } // end while
        }
    }
    
    /**
     * Untracked sessions are ignored.
     */
    public static void setSessionRecycleMode(DatabaseSession session, boolean mode) {
        SessionInfo instance = findSessionInfo(session);
        if (instance != null)
            instance.isRecyclable = mode;
    }

    /**
     * Untracked sessions are ignored; clearing sharing hides the session from findReusableSession
     * and findSession.
     */
    public static void setSessionSharingMode(DatabaseSession session, boolean mode) {
        SessionInfo instance = findSessionInfo(session);
        if (instance != null)
            instance.isShareable = mode;
    }
    
    /**
     * Compares sessions by identity, not equals, and returns the first record holding that exact
     * object, or null.
     */
    private static SessionInfo findSessionInfo(DatabaseSession session) {
        SessionInfo ref = null;
        for (int i = 0, len = sessions.size(); i < len; i++)
            if (((SessionInfo) sessions.get(i)).session == session) {
                return (SessionInfo) sessions.get(i);
            }
        return ref;
    }
    
    private static SessionInfo 
                    findReusableSession(Class driver,
                                        LoginParameters params,
                                        boolean recycle) {
        // The requested profile name comes from the LoginProfile's name or from params.getName();
        // an empty requested name accepts a session of any profile.
        String profileName = "";
        
        SessionInfo ref = null;
        DatabaseSession inst;
        String      localProfile  = "";
        String      currentProfile= "";
        
        if (params instanceof LoginProfile) {
            profileName = ((LoginProfile) params).getProfileName();
            currentProfile = ((LoginProfile) params).getParameterValue(
                            stringTable[12]);
        }
        else {
            profileName = params.getName();
            if (profileName == null)
                profileName = "";
            currentProfile = params.getParameterValue(stringTable[12]);
        } // end else
        
        for (int i = 0, len = sessions.size(); i < len; i++) {
            
            ref = (SessionInfo) sessions.get(i);
            
            // Candidates need the exact driver class and the shareable flag; with recycle true an
            // in-use session also qualifies, with recycle false only idle ones do.
            if (ref.driver.getClass().equals(driver) &&
                (recycle || !ref.inUse)
                && ref.isShareable) {
                
                inst = ref.session;
                LoginParameters candParms = inst.getLoginParameters();
                // The driver decides whether the session's parameters and the requested ones
                // match, given the value 10092; only then are profile names compared.
                if (ref.driver.compareParameters(candParms, 
                                                 params, 
                                                 10092
                ) == true) {

                    localProfile = (String) ref.session
                                .getProperty(stringTable[2]);
                    String srvGroupName = (String) ref.session
                                .getProperty(stringTable[1]);
                    if (localProfile == null) localProfile = "";
                    // The first candidate, in tracking order, whose profile-name property equals
                    // the requested name is returned; a session lacking the property counts as
                    // having an empty name.
                    if (profileName.equals(localProfile) || 
                        "".equals(profileName)) 
                        return ref;
                } // end if
            } // end if
            
        } // end for
        return null;
    }

    
    /**
     * Find an existing connection for the named profile.
     * Returns a shareable database session, or a clone of an unshareable
     * one when requested.
     */
    public static DatabaseSession findSession(LoginProfile profile, boolean cloneIfNeccessary) {   
        DatabaseSession session = null;
        SessionInfo ref = null;
        DatabaseDriver driver;
        Class driverClass;
        DatabaseDriver localDriver;
        String localProfileName = "";

        // Returns null for a null profile or when no registered driver has the profile's driver
        // name.
        if (profile == null) return null;
        driver = getDriver(profile.getDriverName());
        if (driver == null) return null;
        driverClass = driver.getClass();
        
        int len = sessions.size();
        for (int i = 0; i < len; i++) {
            ref = (SessionInfo) sessions.get(i);
            
            if (ref.driver.getClass().equals(driverClass)) {
                localDriver = ref.driver;
                localProfileName = (String) ref.session.
                                      getProperty(stringTable[2]);
                // A match that is not shareable and not cloned does not end the search, so a later
                // shareable session of the same profile can still be returned; a failed clone
                // returns null.
                if (profile.getProfileName().
                        equals(localProfileName)) {
                    if (ref.isShareable) {
                        return ref.session;
                    }
                    else if (cloneIfNeccessary) {
                        try {
                            return cloneSession(ref.session);
                        } catch (SQLException ex) {
                            ex.printStackTrace();
                            return null;
                        }
                    } // end else if
                } //end if
            }
        }

        return null;
    }
    
    /**
     * Loads login profiles from the profile configuration file into ProfileManager while its
     * action firing is frozen, then registers this class's instance as a profile listener and
     * initialises the colour palette; without a file nothing happens.
     */
    public static void setupProfiles() {
        String serverGroup;
        Vector keys = new Vector(0);
        ConfigFile conf = ConfigurationManager.getProfileFile();
        if (conf == null) return;  
        

        ProfileManager.freezeActionFire = true;
            
        ProfileManager.serverGroups.reread(conf);
        


        for (String profileName : (Set<String>) conf.getAllSections()) {
            // Only sections whose names start with one table prefix are profiles; the profile name
            // is the section name minus its first eight characters.
            if (!profileName.startsWith(stringTable[43])) continue;
            String realProfileName = profileName.substring(8);
            String dbmsName = conf.getString(profileName, 
                                    stringTable[38],
                                    stringTable[45]);
            // A blank driver name falls back to the default; the two remappings use indexOf > 0,
            // so a fragment found at position 0 does not trigger them.
            if (dbmsName.trim().length() == 0) dbmsName = stringTable[45];
            if (dbmsName.indexOf(stringTable[42]) > 0) 
                dbmsName = stringTable[4];
            if (dbmsName.indexOf(stringTable[37]) > 0) 
                dbmsName = stringTable[40];
            LoginProfile profile = new LoginProfile(realProfileName, dbmsName);
            // Every key of the section is copied as a parameter, then the driver name is written
            // back so the parameter reflects the driver chosen above.
            for (String key : (Set<String>) conf.getAllKeys(profileName)) {
                profile.setParameterValue(key, conf.getStringOrNull(profileName, key));
            }
            profile.setParameterValue(stringTable[38], 
                        profile.getDriverName());
            // The stored-password flag is a case-insensitive comparison of one parameter with a
            // table value; only when it holds is another parameter loaded as the password.
            profile.setPasswordStored(profile.getParameterValue(
                        stringTable[44]).equalsIgnoreCase(stringTable[39]));
            if (profile.isPasswordStored()) {
                profile.setPassword(
                            profile.getParameterValue(stringTable[41]));
            } 
            ProfileManager.addProfile(profile);
            
            serverGroup = profile
                        .getParameterValue(stringTable[12]);
            
            // Non-empty server group names are also registered with ProfileManager.
            if (serverGroup != null && serverGroup.length() > 0)
                ProfileManager.addServerGroup(serverGroup);
            
        } // end for
        
        ProfileManager.addProfileManagerListener(ConnectionManager.getConnectionManager());
        
        ProfileManager.freezeActionFire = false;
        
        ProfileManager.initProfileColorPallete();
        
    }

    public static final void initialize() {
    }

    /**
     * Reuse or create connection for the named profile.
     */
    public static DatabaseSession connect(String profileName,
                                           DatabaseSession session
                                         ) {
        // With flags 0, AVOID_DIALOG and SILENT_MODE are clear, so the connect dialog is shown.
        return connect(profileName, session, 0);
    }
    
    /**
     * Duplicates the source, then marks the result private so it is never handed to other callers
     * or kept idle; this also applies when duplicateSession returned an existing idle session.
     */
    public static DatabaseSession cloneSession(DatabaseSession source) throws SQLException {
        DatabaseSession connection = duplicateSession(source);
        SessionInfo ref = findSessionInfo(connection);
        if (ref != null) {
            ref.isRecyclable = false;
            ref.isShareable = false;
        } // end if
        return connection;
    }

    public static LoginProfile getLastCreatedProfile() {
        return lastCreatedProfile;
    }


    public static DatabaseSession connect(String profileName,
        DatabaseSession session, int flags) {
        // The cast selects the SSJEDialog overload; a bare null would be ambiguous with the
        // String-target overload.
        return connect(profileName, session, flags, (SSJEDialog) null);
    }

    public static DatabaseSession connect(String profileName, 
                                          DatabaseSession session,
                                          int flags,
                                          SSJEDialog owner
                                         ) {
        
        // This local map shadows the static sessions vector for the rest of the method.
        Map sessions = (Map) StudioApplication.
                            getProperty(stringTable[16]);
        
        DatabaseSession newSession = null;

        lastCreatedProfile = null;
        
        boolean
            sentinelMode = (flags & ConnectionManager.SENTINEL_MODE) != 0;
        boolean 
            silentMode = (flags & ConnectionManager.SILENT_MODE) != 0;

        
        if (profileName != null && profileName.length() == 0)
            profileName = null;
        
        // The caller's session, possibly null, is stored under the application before anything
        // else.
        sessions.put(StudioApplication.getApplication(), session);
        
        StudioAction action = (StudioAction) StudioApplication.
            getProperty(stringTable[19] + 
                            StudioApplication.getApplication().toString());     
        
        // An action lookup failing in any way, including a missing action, makes connect return
        // null before any connection attempt.
        int code = 0;
        try {
            code = action.getCode();
        } catch (Exception e) {
            return null;
        }
        
        
        if ((flags & ConnectionManager.AVOID_DIALOG) != 0 ||
           silentMode) {
            LoginProfile profiles[];
            if (sentinelMode) {
              profiles = new LoginProfile[] {
                  ExtensionGateway.findProfile(null,profileName)
              };
            } // end if
            else {
                profiles = new LoginProfile[] {
                  ProfileManager.getProfile(profileName) 
                };
            } // end else
            
            if (profiles.length == 1) {
                Boolean holdEventsSetting;
                int len = profiles.length;
                for (int i = 0; i < len; i++) {
                    // A profile that was not found is skipped, which leads to the dialog unless
                    // silent mode is set.
                    if (profiles[i] != null) {
                        String dbms = profiles[i].getDriverName();
                        if (dbms == null || "".equals(dbms))
                            dbms = defaultDriverName;
                        DatabaseDriver driver = getDriver(dbms);
                        holdEventsSetting = (Boolean)
                            profiles[i].getRuntimeProperty(PROPERTY_HOLD_CONNECTION_EVENTS);

                        if (holdEventsSetting == null)
                            holdEventsSetting = Boolean.FALSE;
                        try {
                            boolean recycle = 
                                (flags & ConnectionManager.FORCE_NEW_CONNECTION) == 0;

                            String asyncConnection = 
                                Folders.getConfigProperty(stringTable[14]);
                            
                            String timeoutLimit = 
                                Folders.getConfigProperty(stringTable[13]);
                            // A non-empty config value that differs, ignoring case, from one table
                            // value connects synchronously; an empty value or that table value
                            // uses AsyncConnectionCallback.
                            if (!ServerStudioUtils.isEmpty(asyncConnection) &&
                                !stringTable[17].equalsIgnoreCase(asyncConnection)) {
                                
                                newSession = createSession(driver.getClass(),
                                                           profiles[i],
                                                           recycle); 
                                
                            } //end if
                            else {
                                
                                AsyncConnectionCallback callback = 
                                    new AsyncConnectionCallback(
                                        profiles[i], recycle);
                                
                                try {
                                    // An unparsable timeout is printed and ignored, leaving the
                                    // callback's own timeout.
                                    if (!ServerStudioUtils.isEmpty(timeoutLimit)) {
                                        callback.setTimeout(Integer.parseInt(timeoutLimit));
                                    } //end if
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                } //end_try
                                
                                
                                callback.start();
                                
                                callback.createSession();
                                
                                newSession = callback.returnConnection();
                                
                                
                            } //end else                                                  
                            
                            // The direct path finishes only with a session, an unchecked action
                            // and a non-zero code; otherwise control falls through and the dialog
                            // opens even if a session was made.
                            if (newSession != null && !action.isChecked()
                                && code != 0) {

                                newSession.setProperty(stringTable[2], 
                                                       profiles[i].getProfileName());

                                newSession.setProperty(stringTable[1],
                                                       profiles[i].
                                                       getParameterValue(
                                                stringTable[12]
                                            ));

                                DatabaseAccessor acc = newSession.createAccessor();
                                
                                String dbList[] = null;
                                // Error -387 is tolerated when the profile has a non-empty default
                                // database, which becomes the one-item list; any other failure is
                                // rethrown and handled as a failed connect.
                                try {
                                    dbList = acc.getDatabases();
                                } 
                                catch (SQLException ex) {
                                    String defaultDb = 
                                        profiles[i].
                                                    getParameterValue(
                                                    stringTable[15]
                                                );
                                    if (ex.getErrorCode() != -387 
                                            || defaultDb == null
                                            || defaultDb.length() <= 0)
                                        throw ex;
                                    else dbList = new String[]{defaultDb};
                                } //end_try
                                profiles[i].setDatabaseList(dbList);
                                  
                                // The current database is captured before listeners run; if a
                                // listener switches it, it is switched back after the event.
                                String currentDb = newSession.getCurrentDatabase();
                                
                                // Here CONNECTED is fired only when the hold-events property is
                                // not TRUE.
                                if (!holdEventsSetting.booleanValue()) {
                                    ConnectionEvent ev = new ConnectionEvent(
                                            ConnectionEvent.CONNECTED, 
                                            profiles[i], 
                                            newSession);
                                    fireConnectionEvent(ev);
                                } // end if

                                try {
                                    
                                    if (currentDb != null &&
                                        !"".equals(currentDb) && 
                                        !currentDb.equals(newSession.getCurrentDatabase())) {
                                        newSession.switchDatabase(currentDb);
                                    }                                    
                                }
                                catch (SQLException ex) {
                                    
                                    System.out.
                                        println(
                                            stringTable[18]);
                                    ex.printStackTrace();

                                } //end_try
                                return newSession;
                            } // end if
                        } catch (SQLException ex) {                            
                            if (silentMode) return null;
                            break;
                        }
                    }
                } //end for
            } // end if

        }
        if (newSession == null && silentMode)
            return null;
        try {
            
            if (action.isChecked() || 
                code == 0) {
                
            }
            
            lastCreatedProfile = ProfileManager.getLastCreatedProfile();
            
            pendingProfileName = "";
            
            // The dialog is offered the caller's session's current database as a default; its
            // result replaces any session from the direct path.
            newSession = ConnectDialog.invokeConectDialog(
                                owner, 
                                profileName, 
                                session == null ? 
                                    null :
                                     session.getCurrentDatabase(),
                                flags
            );

            // The dialog result's profile-name property selects the profile for the CONNECTED
            // event, and the database is restored if a listener changed it.
            if (newSession != null) {
                String currentDatabase = newSession.getCurrentDatabase();
                ConnectionEvent ev = new ConnectionEvent(
                                ConnectionEvent.CONNECTED, 
                                ProfileManager.getProfile(
                                    (String) newSession.getProperty(
                                        stringTable[2])),
                                newSession);
                fireConnectionEvent(ev);
                
                if (currentDatabase != null && !currentDatabase.
                        equals(newSession.getCurrentDatabase())) {
                    try {
                        newSession.switchDatabase(currentDatabase);                        
                    } catch (Exception e) {  
                        //NO OP.
                    }
                } // end if
            }// end if
            
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } // end_try
        
        return newSession;
    }
    
    public static DatabaseSession connect(String profileName, 
                                          DatabaseSession session,
                                          int flags,
                                          String targetProfile) {
        // Stores the target name, then delegates with a null dialog owner.
        pendingProfileName = targetProfile;
        return connect(profileName, session, flags);
    }

    /**
     * Disconnects every tracked session, ignoring SQLExceptions, and empties the list; it neither
     * unregisters keep-alive subjects nor fires connection events.
     */
    public static void shutdown() {
        try {
            if (sessions.size() > 0)
                ;
            SessionInfo [] allSessions = (SessionInfo []) 
                sessions.toArray(new SessionInfo[0]);
            SessionInfo ref;
            for (int i = 0; i < allSessions.length; i++) {
                ref = (SessionInfo) sessions.elementAt(i);

                try {
                    ref.session.disconnect();
                }
                catch (SQLException ex) {}
            } // end for
            sessions.removeAllElements();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        } // end_try
    }

    /**
     * Schedules invokeConnectionManagerDialog on the Swing event thread through invokeLater and
     * returns at once; the resulting session is discarded.
     */
    public static void invokeConnectionManagerDialogAsync(
        final String selectedProfile,
        final String selectedServerGroup,
                final int flags) {
               
        
        Runnable command =
            new Runnable() {
            public void run() {
                invokeConnectionManagerDialog(selectedProfile, 
                      selectedServerGroup, flags); 
            }
        };

        SwingUtilities.invokeLater(command);

    }

    /**
     * Opens the shared login dialog; an empty profile name is treated as none. A session picked
     * there is stored under the application, and CONNECTED fires only when the action lookup
     * succeeds.
     */
    public static DatabaseSession invokeConnectionManagerDialog(
        String selectedProfile,
        String selectedServerGroup, 
        final int flags) {
        if ("".equals(selectedProfile)) {
            selectedProfile = null;
        } // end if
        try {
            JFrame parentFrame = StudioApplication.getCurrentFrame();            
            if (loginDialog == null)
                loginDialog = new ActionController2(parentFrame);
            else if (loginDialog.getOwner() != parentFrame) {
                loginDialog = new ActionController2(parentFrame);
            }
            
            // Clearing ProfileManager's last created profile before showing means the value read
            // afterwards reflects only a profile created during this dialog.
            ProfileManager.setLastCreatedProfile(null);
            
            loginDialog.showDialog(parentFrame, 
                                 flags, 
                                 selectedProfile, 
                                 selectedServerGroup, 
                                 0,
                                 null
            );
            
            lastCreatedProfile = ProfileManager.getLastCreatedProfile();
                        
            pendingProfileName = "";
            DatabaseSession session = loginDialog.getSession();
            if (session != null) {
                
                Map sessions = (Map) StudioApplication.
                                    getProperty(stringTable[16]);
                
                
                sessions.put(StudioApplication.getApplication(), session);
                
                StudioAction action = (StudioAction) StudioApplication.
                    getProperty(
                        stringTable[19] + 
                            StudioApplication.getApplication().toString());     
                
                
                try {
                    action.getCode();
                } catch (Exception e) {
                    return null;
                }
                
                
                
                ConnectionEvent ev = new ConnectionEvent(
                                ConnectionEvent.CONNECTED, 
                                ProfileManager.getProfile(
                                    (String) session.getProperty(
                                        stringTable[2])),
                                session);
                fireConnectionEvent(ev);
                
            }
            return session;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Opens the shared dialog for editing with EDIT_MODE and LOCK_PROFILE forced on and returns
     * showDialog's result code; the parent frame is null when there is no current workspace.
     */
    public static int invokeProfileEditor(LoginProfile profile, 
                                          int flags, 
                                          int command, 
                                          String selectedServerGroup) {
        int returnValue = 0;
        JFrame parentFrame = null;
        if (StudioApplication.getApplication(
            ).getCurrentWorkspace() != null)
            parentFrame = 
                StudioApplication.getApplication().getCurrentWorkspace(
                ).getFrame();
        if (loginDialog == null)
            loginDialog = new ActionController2(parentFrame);

        flags = flags | ConnectionManager.EDIT_MODE |
                ConnectionManager.LOCK_PROFILE;
        
        String profileName = (profile != null) ? profile.getProfileName() : 
                null;
        
        returnValue = loginDialog.showDialog(parentFrame, 
                         flags, 
                         profileName, 
                         "", 
                         command, 
                         selectedServerGroup
        );

        return returnValue;
    }

    /**
     * Shows the shared dialog in sentinel mode and returns the selected profile when showDialog
     * returns 0, else null.
     */
    public static LoginProfile invokeSentinelProfilePicker(LoginProfile sentinel,
                                     String title,
                                     int flags,
                                     String serverGroup, 
                                     String customSubtitle) {
                
        int command = 0;
        JFrame parentFrame = StudioApplication.getCurrentFrame();
        StudioWorkspace wsp = StudioApplication.getApplication(
            ).getCurrentWorkspace();
        if (wsp != null && parentFrame == null)
            parentFrame = wsp.getFrame();
        
        if (loginDialog == null)
            loginDialog = new ActionController2(parentFrame);
        if (title != null) loginDialog.setTitle(title);
        
        String targetProfileName = (sentinel != null) ? 
                sentinel.getProfileName() : 
                    null;
                    
        // A non-null sentinel supplies its target name from a runtime property, replacing its own
        // profile name even when that property is unset.
        if (sentinel != null)
            targetProfileName = (String) sentinel.getRuntimeProperty(
                    stringTable[0]);
        
        flags = flags | ConnectionManager.SENTINEL_MODE |
                        ConnectionManager.CUSTOM_TITLE | 
                        ConnectionManager.EDIT_MODE;
        
        // Without a target name the fields are blanked, otherwise the profile is locked.
        if (targetProfileName == null)
            flags = flags | ConnectionManager.BLANK_FIELDS;
        else flags = flags | ConnectionManager.LOCK_PROFILE;

        if (customSubtitle != null) {
            loginDialog.setSubtitle(customSubtitle);
        } // end if
        
        
        if (loginDialog.showDialog(parentFrame, 
                         flags, 
                         targetProfileName, 
                         "", 
                         command, 
                         serverGroup
        ) == 0) {
            return loginDialog.getSelectedProfile();
        } // end if
        else return null;
        
    }

    /**
     * Shows the shared dialog as a picker with EDIT_MODE and CUSTOM_TITLE forced on, adding
     * BLANK_FIELDS when no profile is given; returns the selected profile only when showDialog
     * returns 0.
     */
    public static LoginProfile invokeProfilePicker(LoginProfile profile,
                                     String title,
                                     int flags,
                                     int command, 
                                     String serverGroup) {
        
        JFrame parentFrame = null;
        if (StudioApplication.getApplication(
            ).getCurrentWorkspace() != null)
            parentFrame = StudioApplication.getApplication(
            ).getCurrentWorkspace().getFrame();
        if (loginDialog == null)
            loginDialog = new ActionController2(parentFrame);
        
        if (title != null) loginDialog.setTitle(title);
        
        String profileName = (profile != null) ? profile.getProfileName() : 
                null;
        
        flags = flags | ConnectionManager.EDIT_MODE
                        | ConnectionManager.CUSTOM_TITLE;
        
        if (profileName == null)
            flags = flags | ConnectionManager.BLANK_FIELDS;
        
        int rc = loginDialog.showDialog(parentFrame, flags, 
                         profileName, 
                         "", 
                         command, 
                         serverGroup
        );
        
        if (rc == 0) {
            return loginDialog.getSelectedProfile();
        }
        else return null;
        
    }
    
    /**
     * Resolves the driver from the profile's driver name, falling back to the default, and passes
     * capturing as the recycle argument.
     */
    protected static DatabaseSession createSession (LoginProfile source, boolean capturing) 
        throws SQLException {

        String dbms = source.getDriverName();
        if (dbms == null || "".equals(dbms))
            dbms = defaultDriverName;
        Class driver = getDriver(dbms).getClass();
        return createSession(driver, source, capturing);
    }

    public static void refreshConnectionManagerDBMSList() {
        // Does nothing until a dialog has been created.
        if (loginDialog != null) loginDialog.refreshDriverList();
    }

    // Single-character strings get their only character masked here.
    private final static char[] toDecodedChars(String str) {
        // An empty array and any array of two or more characters come back unchanged; the loop
        // body runs once, since len is never 0 there, so only one-character arrays reach the
        // masking step.
        char[] data = str.toCharArray();
        int len;
        if (data.length == 0) {
            return data;
        }
        do {
            len = data.length;
            if (len >= 2) {
                return data;
            }
        } while (len == 0);
        data[0] ^= 'J';
        return data;
    }

    /**
     * XORs each character in place with a key chosen by index modulo 5, cycling through '-', 127,
     * 'j', '!' and 'J'; e.g. index 7 gives 7 % 5 = 2, so it uses 'j'. The result is interned, so
     * equal results share one String instance.
     */
    private final static String 
            toDecodedString(char[] data) {
        int len = data.length;
        int i = 0;
        while (len > i) {
            switch(i % 5) {
                case 0:
                    data[i] ^= '-';
                    break;
                case 1:
                    data[i] ^= 127;
                    break;
                case 2:
                    data[i] ^= 'j';
                    break;
                case 3:
                    data[i] ^= '!';
                    break;
                default:
                    data[i] ^= 'J';
            }
            i++;
        }
        
        return new String(data).intern();
    }
}
