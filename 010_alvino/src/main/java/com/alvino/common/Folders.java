/*
 * Resolves the locations of the application's folders from the place the class was loaded from,
 * command-line options and a config file, and keeps them in one instance keyed by folder id. The
 * static initializer builds the id constants, a string table and three tables of FolderDef
 * templates (shared, private, default), then creates that instance. clientBoot or serverBoot must
 * run before get and the lookups built on it can succeed; until then folderDefs is empty and they
 * throw UnsupportedOperationException. Booting picks a layout, fills command-line paths, clones
 * each active template with a concrete File, and creates user folders. File copy, text I/O,
 * config-file editing and user-data migration helpers share the same folder lookups.
 */
package com.alvino.common;

import com.alvino.install.x86;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All public members are static and work on the one instance built at the end of the static
 * initializer; the private constructor keeps other code from creating more.
 */
public final class Folders  {
    /**
     * Folder ids set by the static initializer. Each id is the key under which clientBoot stores
     * that folder in folderDefs, and COMMON_ROOT, USERDATA_ROOT, SENTINEL_ROOT and UPDATES_ROOT
     * also serve as their own sub path in sharedFolders.
     */
    public static final String UPDATES_ROOT;
    public static final String AGS_ROOT;
    public static final String MODULES_ROOT;
    public static final String PROFILES;
    public static final String COMMON_ROOT;
    public static final String SENTINEL_REPO_PERF;
    public static final String SENTINEL_REPO_SQLTRACE;
    public static final String SENTINEL_REPO_VCS;
    public static final String CERTIFICATE_REQUESTS;
    public static final String STUDIO_DATA_ROOT;
    public static final String SENTINEL_CONFIG_PRIVATE;
    public static final String SENTINEL_CERTIFICATES;
    public static final String SENTINEL_DATA_ROOT;
    public static final String STUDIO_DOC;
    public static final String STUDIO_DATA_TASKS;
    public static final String STUDIO_LOG;
    public static final String SENTINEL_MONITORS;
    public static final String SENTINEL_REPO_ROOT;
    public static final String STUDIO_LIB;
    public static final String SENTINEL_STATE;
    public static final String SENTINEL_CONFIG_GLOBAL;
    public static final String CORE_ROOT;
    public static final String SENTINEL_JOBS;
    public static final String STUDIO_DATA_TEMPLATES;
    public static final String SENTINEL_LOGS;
    public static final String STUDIO_DATA_STAGE;
    public static final String STUDIO_DATA_DIAGRAMS;
    public static final String LEGACY_REPOSITORY_DATABASE;
    public static final String STUDIO_ROOT;
    public static final String USERDATA_ROOT;
    public static final String UTIL_ROOT;
    public static final String STUDIO_DATA_SCRIPTS;
    public static final String STUDIO_HELP;
    public static final String STUDIO_CONFIG_GLOBAL;
    public static final String CERTIFICATES;
    public static final String SENTINEL_ROOT;
    public static final String STUDIO_CONFIG_PRIVATE;
    public static final String STUDIO_RESOURCES;
    /**
     * Template table active by default. parseCommandLine matches option names only against this
     * table, and applySubPaths rewrites its sub paths in place, so such changes last for the life
     * of the class.
     */
    private static final FolderDef[] sharedFolders;
    /**
     * Alternative templates whose sub paths differ for some ids. Used either as the active table
     * through setDefaultLayout or as the source from which loadFolderLocations copies sub paths
     * into sharedFolders.
     */
    private static final FolderDef[] privateFolders;
    /**
     * Templates built without option names. clientBoot uses their sub paths to fill ids missing
     * from the command line under the directory given with the strings[13] option, and
     * setDefaultLayout can make this the active table.
     */
    private static final FolderDef[] defaultFolders;
    /**
     * Set only by serverBoot. It selects the sentinel root in getProductRoot and
     * getProductLibRoot, skips the writability check in loadFolderLocations, and lets the
     * strings[16] config value also replace strings[22].
     */
    private static boolean sentinel;
    /**
     * Assigned at the end of the static initializer; getInstance refuses to hand out null.
     */
    private static Folders instance;
    /**
     * Base directory the templates resolve against; null until clientBoot assigns it.
     */
    private File root;
    /**
     * Folder id to instantiated FolderDef holding the resolved File; empty until clientBoot fills
     * it, so lookups throw before boot.
     */
    private HashMap folderDefs;
    /**
     * Per-id replacement files read only by getCached; get and getDefault ignore them.
     */
    private HashMap cachedPaths;
    /**
     * Values substituted for placeholders by expandPlaceholders through resolveConfigValue.
     * initOverrides seeds it with the strings[22] path, and it grows while the config file is
     * read.
     */
    private HashMap configValues;
    private boolean initialized;
    /**
     * Properties from the config file under the AGS_ROOT location. It stays null when no such
     * location was passed or the file could not be read, and getConfigProperty then returns null.
     */
    private Properties configProperties;
    /**
     * The template table clientBoot instantiates. setDefaultLayout reassigns it, so that call must
     * come before boot to take effect.
     */
    private static FolderDef[] activeFolders;
    /**
     * Built lazily on the first call of getTempStorageFile and kept afterwards.
     */
    private static File tempStorageFile;
    private static Pattern configLinePattern;
    private static String[] userDataFactoryFileList;
    private static IgnoreCaseComparator ignoreCaseComparator;
    /**
     * Table of 65 messages, keys and path parts filled by the static initializer. It must be
     * assigned before the FolderDef tables and initCaches read from it.
     */
    private static String[] strings;

    /**
     * One folder definition. The static tables hold templates; instantiate clones a template with
     * a concrete File, so override state lives in the clones stored in folderDefs and not in the
     * templates.
     */
    private static final class FolderDef implements Comparable, Cloneable  {
        private String id;
        private String defaultPath;
        /**
         * Starts equal to defaultPath; applySubPaths may replace it through setSubPath.
         */
        private String subPath;
        /**
         * Option name that parseCommandLine matches against; null means no option selects this
         * folder.
         */
        private String argName;
        /**
         * File held before the first override; null until then, which makes revert do nothing.
         */
        private File originalFile;
        private File file;

        public FolderDef(final String id, final String defaultPath) {
            super();
            this.id = id;
            this.defaultPath = defaultPath;
            this.subPath = defaultPath;
        }

        public FolderDef(final String id, final String defaultPath, final String argName) {
            super();
            this.id = id;
            this.defaultPath = defaultPath;
            this.subPath = defaultPath;
            this.argName = argName;
        }

        /**
         * The first branch builds the file from the placeholder-expanded sub path alone and
         * ignores root. The other resolves the sub path under root as written, without expanding
         * placeholders.
         */
        public File resolveIntoAbsolutePath(final File root) {
            File file = null;
            if (this.subPath.startsWith("")) {
                file = new File(Folders.expandPlaceholders(this.subPath));
            }
            else {
                file = new File(root, this.subPath);
            }
            return file;
        }

        public void setSubPath(final String subPath) {
            this.subPath = subPath;
        }

        /**
         * Object.clone is shallow, so the copy shares the template's strings but gets its own file
         * and override fields. FolderDef implements Cloneable, so Object.clone does not throw
         * here.
         */
        public FolderDef instantiate(final File file) {
            FolderDef fd = null;
            try {
                fd = (FolderDef)this.clone();
            }
            catch (CloneNotSupportedException ex) {}
            fd.file = file;
            return fd;
        }

        public String getID() {
            return this.id;
        }

        /**
         * Expands placeholders on each call, so the result follows the current configValues rather
         * than their values at boot.
         */
        public String getDefaultRelativePath() {
            return Folders.expandPlaceholders(this.defaultPath);
        }

        /**
         * Same expansion as getDefaultRelativePath, applied to the sub path that applySubPaths may
         * have replaced.
         */
        public String getSubPath() {
            return Folders.expandPlaceholders(this.subPath);
        }

        /**
         * Orders by id, then defaultPath, then argName, returning the first nonzero difference.
         */
        public int compareTo(final Object o) {
            int comp = this.id.compareTo(((FolderDef)o).id);
            if (comp != 0) {
                return comp;
            }
            comp = this.defaultPath.compareTo(((FolderDef)o).defaultPath);
            if (comp != 0) {
                return comp;
            }
            comp = this.argName.compareTo(((FolderDef)o).argName);
            if (comp != 0) {
                return comp;
            }
            return 0;
        }

        /**
         * Keeps only the first original. Example: boot file A, override(B), override(C), then
         * revert() restores A, not B.
         */
        public void override(final File file) {
            if (this.originalFile == null) {
                this.originalFile = this.file;
            }
            this.file = file;
        }

        /**
         * Restores the first original but leaves originalFile set, so later overrides still revert
         * to that same boot-time file.
         */
        public void revert() {
            if (this.originalFile != null) {
                this.file = this.originalFile;
            }
        }

        /**
         * Returns the boot-time file even while an override is active; with no override it is
         * simply the current file.
         */
        public File getOriginal() {
            if (this.originalFile != null) {
                return this.originalFile;
            }
            return this.file;
        }
    }

    private Folders() {
        super();
    }

    /**
     * The check matters during class initialization. instance is assigned near the end of the
     * static block, so a call made before that throws with message strings[60].
     */
    private static Folders getInstance() {
        if (Folders.instance == null) {
            throw new ExceptionInInitializerError(Folders.strings[60]);
        }
        return Folders.instance;
    }

    public static boolean isSentinel() {
        return Folders.sentinel;
    }

    /**
     * Null until clientBoot has run.
     */
    public static File getRoot() {
        return getInstance().root;
    }

    public static File getStudioRoot() {
        return get(Folders.STUDIO_ROOT);
    }

    public static File getSentinelRoot() {
        return get(Folders.SENTINEL_ROOT);
    }

    /**
     * Goes through getCached, so a putCached for STUDIO_CONFIG_PRIVATE made before the first call
     * moves this file; after the first call the stored value stays fixed.
     */
    public static File getTempStorageFile() {
        if (Folders.tempStorageFile == null) {
            Folders.tempStorageFile = new File(getCached(Folders.STUDIO_CONFIG_PRIVATE), Folders.strings[7]);
        }
        return Folders.tempStorageFile;
    }

    /**
     * Same lookup as getPrivateStudioConfig.
     */
    public static File getStudioConfig() {
        return get(Folders.STUDIO_CONFIG_PRIVATE);
    }

    public static File getPrivateStudioConfig() {
        return get(Folders.STUDIO_CONFIG_PRIVATE);
    }

    public static File getGlobalStudioConfig() {
        return get(Folders.STUDIO_CONFIG_GLOBAL);
    }

    public static File getScriptPath() {
        return get(Folders.STUDIO_DATA_SCRIPTS);
    }

    /**
     * The strings[18] child of the performance repository folder; the SQL trace and version
     * getters below follow the same pattern for their own ids.
     */
    public static File getActivePerformanceRepo() {
        return derive(Folders.SENTINEL_REPO_PERF, Folders.strings[18]);
    }

    /**
     * Unlike getActivePerformanceRepo, this sits directly under the sentinel root as strings[63].
     */
    public static File getLegacyPerformanceRepo() {
        return derive(Folders.SENTINEL_ROOT, Folders.strings[63]);
    }

    public static File getActiveSQLTraceRepo() {
        return derive(Folders.SENTINEL_REPO_SQLTRACE, Folders.strings[18]);
    }

    public static File getActiveVersionRepo() {
        return derive(Folders.SENTINEL_REPO_VCS, Folders.strings[18]);
    }

    /**
     * Returns the current file, including any override. An unknown id throws
     * UnsupportedOperationException with the id appended to strings[11]; before boot every id is
     * unknown.
     */
    public static File get(final String id) {
        final FolderDef def = (FolderDef) getInstance().folderDefs.get(id);
        if (def == null) {
            throw new UnsupportedOperationException(String.valueOf(Folders.strings[11]) + id);
        }
        return def.file;
    }

    /**
     * A cached entry wins over the live file, but the id must still be registered in folderDefs; a
     * cached path alone does not make an unknown id resolvable.
     */
    public static File getCached(final String id) {
        final Folders folders = getInstance();
        final FolderDef def = (FolderDef) folders.folderDefs.get(id);
        if (def == null) {
            throw new UnsupportedOperationException(String.valueOf(Folders.strings[11]) + id);
        }
        File file = (File) folders.cachedPaths.get(id);
        if (file == null) {
            file = def.file;
        }
        return file;
    }

    /**
     * The id is not checked, so caching under an unregistered id has no visible effect: getCached
     * throws for that id before it reads the cache.
     */
    public static void putCached(final String id, final File file) {
        getInstance().cachedPaths.put(id, file);
    }

    /**
     * The boot-time file for the id, ignoring overrides and cached paths.
     */
    public static File getDefault(final String id) {
        final FolderDef def = (FolderDef) getInstance().folderDefs.get(id);
        if (def == null) {
            throw new UnsupportedOperationException(String.valueOf(Folders.strings[11]) + id);
        }
        return def.getOriginal();
    }

    /**
     * Unknown ids throw inside get instead of yielding null; null comes back only when the
     * registered entry holds no file.
     */
    public static String getAbsolutePath(final String id) {
        final File folder = get(id);
        return (folder != null) ? folder.getAbsolutePath() : null;
    }

    /**
     * Builds the child path without checking that it exists.
     */
    public static File derive(final String id, final String childName) {
        return new File(get(id), childName);
    }

    /**
     * Runs once from the static initializer; the maps must exist before clientBoot or any lookup
     * touches them.
     */
    private void initCaches() {
        this.folderDefs = new HashMap();
        this.cachedPaths = new HashMap();
        this.initOverrides();
    }

    /**
     * Uses the raw URL path without unescaping, so escape sequences stay in the text;
     * locateRootDirectory later replaces strings[29] matches with spaces.
     */
    static final File getPathFromURL(final URL url) {
        final String path = url.getPath();
        return new File(path);
    }

    /**
     * Unknown ids are ignored silently here and in revert, unlike get, which throws.
     */
    public static void override(final String id, final File file) {
        final FolderDef def = (FolderDef) getInstance().folderDefs.get(id);
        if (def != null) {
            def.override(file);
        }
    }

    public static void revert(final String id) {
        final FolderDef def = (FolderDef) getInstance().folderDefs.get(id);
        if (def != null) {
            def.revert();
        }
    }

    // Finds the installation root from the location this class was loaded from,
    // falling back to a system property when the class resource cannot be found.
    private static File locateRootDirectory() {
        URL url = null;
        Class cls = null;
        // Takes the class from the instance, so this must run after the static initializer has
        // created it.
        cls = Folders.instance.getClass();
        ClassLoader loader = cls.getClassLoader();
        // The class name with dots turned into slashes plus the strings[31] suffix, the form a
        // class loader resource lookup expects.
        final String resourcePath = String.valueOf(cls.getName().replace('.', '/')) + Folders.strings[31];
        // Walks up the loader chain until a loader finds the resource. Exceptions from getResource
        // count as not found, and the walk stops at a null parent or at a loader that is its own
        // parent.
        while (true) {
            try {
                url = loader.getResource(resourcePath);
            }
            catch (Exception ex) {}
            if (url != null) {
                break;
            }
            final ClassLoader parentLoader = loader.getParent();
            if (parentLoader == null || parentLoader == loader) {
                break;
            }
            loader = parentLoader;
        }
        String path = null;
        File root = null;
        if (url != null) {
            // Backslashes become slashes, so the endsWith test against the slash-separated
            // resource path also works for paths written with backslashes.
            path = getPathFromURL(url).toString().replace('\\', '/');
            if (path.endsWith(resourcePath)) {
                // Cuts off the resource path and the separator before it. Example: for
                // /opt/app/classes/ followed by the resource path, removing the resource path's
                // length leaves /opt/app/classes/, and the extra one drops the trailing slash,
                // giving /opt/app/classes.
                path = path.substring(0, path.length() - resourcePath.length() - 1);
            }
            root = new File(path);
            // Climbs out of at most three directories, each tested once in this fixed order:
            // strings[37], then strings[0], then COMMON_ROOT.
            if (root.getName().equals(Folders.strings[37])) {
                root = root.getParentFile();
            }
            if (root.getName().equals(Folders.strings[0])) {
                root = root.getParentFile();
            }
            if (root.getName().equals(Folders.COMMON_ROOT)) {
                root = root.getParentFile();
            }
            // A root that names a regular file is replaced by its containing directory.
            if (root.isFile()) {
                root = root.getParentFile();
            }
            // If the whole absolute path, lowercased, equals strings[33], the root becomes
            // strings[36].
            if (root.getAbsolutePath().toLowerCase().equals(Folders.strings[33])) {
                root = new File(Folders.strings[36]);
            }
            final String absPath = root.getAbsolutePath();
            // Where strings[34] occurs decides the next step. At the start, the text after the
            // first six characters, cut at the first strings[30] when one follows, becomes the
            // path. Further in, the text before it, less one more character, becomes the path.
            final int startDrives = absPath.indexOf(Folders.strings[34]);
            if (startDrives == 0) {
                final String afterDrive = absPath.substring(6);
                final int endDrives = afterDrive.indexOf(Folders.strings[30]);
                String driveLetters = afterDrive;
                if (endDrives > 0) {
                    driveLetters = afterDrive.substring(0, endDrives);
                }
                // replaceAll treats strings[29] as a regular expression, and each match becomes a
                // space.
                path = driveLetters.replaceAll(Folders.strings[29], " ");
                root = new File(path);
            }
            else if (startDrives > 0) {
                path = absPath.substring(0, startDrives - 1);
                // A trailing strings[32] is removed by cutting nine characters.
                if (path.endsWith(Folders.strings[32])) {
                    path = path.substring(0, path.length() - 9);
                }
                path = path.replaceAll(Folders.strings[29], " ");
                root = new File(path);
            }
        }
        else {
            // Fallback when no loader found the resource: system property strings[35] gives the
            // path, and only the three directory-name steps apply, not the file, drive or
            // replacement handling of the branch above.
            path = System.getProperties().getProperty(Folders.strings[35], "");
            root = new File(path).getAbsoluteFile();
            if (root.getName().equals(Folders.strings[37])) {
                root = root.getParentFile();
            }
            if (root.getName().equals(Folders.strings[0])) {
                root = root.getParentFile();
            }
            if (root.getName().equals(Folders.COMMON_ROOT)) {
                root = root.getParentFile();
            }
        }
        return root;
    }

    // Collects folder locations given as command-line options into the map, keyed by folder id.
    private static void parseCommandLine(final String[] args, final HashMap map) {
        int i = 0;
        for (int count = args.length; i < count; ++i) {
            final String arg = args[i];
            if (arg.startsWith("")) {
                // The first character is skipped without a check, then any further '-' characters.
                // Example: --name=v gives start 2 and name "name=v".
                int start = 1;
                while (start < arg.length()) {
                    if (arg.charAt(start) != '-') {
                        break;
                    }
                    ++start;
                }
                String name = arg.substring(start);
                String value = null;
                // 61 is '='. With no '=', or one at position 0, the next argument becomes the
                // value. That argument is not consumed, so the loop still parses it as an option
                // on the next pass. A final option with no successor gets an empty value.
                final int equ = name.indexOf(61);
                if (equ <= 0) {
                    if (i + 1 < count) {
                        value = args[i + 1];
                    }
                    else {
                        value = "";
                    }
                }
                else {
                    // Splits on the first '='; later '=' characters stay in the value, so a=b=c
                    // gives name a and value b=c.
                    value = name.substring(equ + 1);
                    name = name.substring(0, equ);
                }
                // Drops a trailing strings[56] by cutting five characters before the name is
                // matched.
                if (name.endsWith(Folders.strings[56])) {
                    name = name.substring(0, name.length() - 5);
                }
                // The strings[13] option is stored under its own key; clientBoot reads it as the
                // directory for the defaultFolders sub paths.
                if (name.equals(Folders.strings[13])) {
                    map.put(Folders.strings[13], value);
                }
                else {
                    // Maps the option to the id of the first shared template with that option
                    // name. Options with no match are dropped, and a repeated option overwrites
                    // the earlier value in the map.
                    for (int j = 0, libDevIdx = sharedFolders.length; j < libDevIdx; ++j) {
                        final String argName = sharedFolders[j].argName;
                        if (argName != null && name.equals(argName)) {
                            map.put(sharedFolders[j].id, value);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses the layout before any folder is instantiated. The AGS_ROOT entry of map, if present,
     * names the directory holding the strings[2] config file; its properties become
     * configProperties and its strings[1] property gives the layout.
     */
    private static void loadFolderLocations(final HashMap map) {
        // The located root is used for the writability test only when no AGS_ROOT option was
        // given.
        File modeTest = locateRootDirectory();
        String location = (String) map.get(Folders.AGS_ROOT);
        String layout = "";
        Properties p = null;
        if (location != null) {
            modeTest = new File(location);
            final File configFile = new File(modeTest, Folders.strings[2]);
            if (configFile.canRead()) {
                p = parseConfigFile(configFile);
                Folders.instance.configProperties = p;
                // The strings[16] value becomes the strings[17] placeholder and, on a server, also
                // replaces the strings[22] path seeded by initOverrides.
                final String usersValue = p.getProperty(Folders.strings[16]);
                if (usersValue != null) {
                    Folders.instance.configValues.put(Folders.strings[17], usersValue);
                    if (isSentinel()) {
                        Folders.instance.configValues.put(Folders.strings[22], usersValue);
                    }
                }
                layout = p.getProperty(Folders.strings[1]);
            }
        }
        // A non-server run whose root directory exists but cannot be written switches to the
        // strings[13] layout. The change goes only into the in-memory properties, and when no
        // config file was read isPrivateLayout still reports false.
        if (!isSentinel() && modeTest.isDirectory() && !isDirectoryWritable(modeTest)) {
            layout = Folders.strings[13];
            if (p != null) {
                p.put(Folders.strings[1], layout);
            }
        }
        // For the strings[13] layout, the private sub paths are copied onto the shared templates
        // and the strings[22] directory is created if absent. A missing layout property leaves
        // layout null, which just fails the equals test.
        if (Folders.strings[13].equals(layout)) {
            applySubPaths(Folders.privateFolders);
            final String privUserData = resolveConfigValue(Folders.strings[22]);
            final File appData = new File(privUserData);
            if (!appData.isDirectory()) {
                appData.mkdirs();
            }
        }
    }

    /**
     * Returns true only when canWrite agrees and a probe file could actually be created and
     * written; any throwable during the write gives false.
     */
    public static boolean isDirectoryWritable(final File file) {
        if (!file.canWrite()) {
            return false;
        }
        final Random rng = new Random();
        File testFile;
        do {
            // The probe name is strings[9] plus the hex of a random 16-bit number, retried while a
            // file of that name exists. Example: 43981 masks to 0xABCD and gives the suffix abcd.
            final int number = rng.nextInt() & 0xFFFF;
            testFile = new File(file, String.valueOf(Folders.strings[9]) + Integer.toHexString(number) + "");
        } while (testFile.isFile());
        boolean success = false;
        FileWriter out = null;
        try {
            out = new FileWriter(testFile);
            out.write(Folders.strings[8]);
            out.flush();
            out.close();
            success = true;
        }
        catch (Throwable th) {}
        finally {
            // The probe is deleted whether or not the write succeeded; closing a Writer that is
            // already closed has no effect.
            try {
                if (out != null) {
                    out.close();
                }
                testFile.delete();
            }
            catch (IOException ex) {}
        }
        return success;
    }

    /**
     * For each entry of peer, overwrites the raw, unexpanded sub path of the shared template with
     * the same id; ids absent from sharedFolders are skipped.
     */
    private static void applySubPaths(final FolderDef[] peer) {
        for (int i = 0, count = peer.length; i < count; ++i) {
            final FolderDef fd = peer[i];
            final String id = fd.getID();
            final int index = indexOfFolder(Folders.sharedFolders, id);
            if (index != -1) {
                final String sub = fd.subPath;
                Folders.sharedFolders[index].setSubPath(sub);
            }
        }
    }

    /**
     * Creates missing folders, but only those whose absolute path begins with the strings[22]
     * path. On Windows both sides are lowercased and use backslashes, so the prefix test ignores
     * case and separator style.
     */
    private static void createFolderDirectories() {
        final String privUserData = resolveConfigValue(Folders.strings[22]);
        final File appData = new File(privUserData);
        final boolean windows = File.separatorChar == '\\';
        String userDataPrefix = appData.getAbsolutePath();
        if (windows) {
            userDataPrefix = userDataPrefix.toLowerCase().replace('/', '\\');
        }
        for (int i = 0, count = Folders.sharedFolders.length; i < count; ++i) {
            final FolderDef fd = Folders.sharedFolders[i];
            // Entries whose id contains strings[21] after the first character are skipped; ids
            // without it, or starting with it, are processed.
            if (fd.getID().indexOf(Folders.strings[21]) <= 0) {
                final File dir = get(fd.getID());
                if (!dir.isDirectory()) {
                    try {
                        String dirPath = dir.getAbsolutePath();
                        if (windows) {
                            dirPath = dirPath.toLowerCase().replace('/', '\\');
                        }
                        if (dirPath.startsWith(userDataPrefix)) {
                            dir.mkdirs();
                        }
                    }
                    catch (Throwable th) {
                        // A failure on one folder is printed and the loop moves on to the next.
                        th.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Linear search returning the index of the first match, or -1.
     */
    private static int indexOfFolder(final FolderDef[] folders, final String id) {
        for (int i = 0, count = folders.length; i < count; ++i) {
            if (id.equals(folders[i].getID())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compiles the strings[49] pattern once and reuses it. Lines passing the prefix test return
     * null. Otherwise the whole line must match: group 1 is the name, and the value is group 3, or
     * group 4 when group 3 did not take part.
     */
    private static String[] parseConfigLine(final String line) {
        if (Folders.configLinePattern == null) {
            Folders.configLinePattern = Pattern.compile(Folders.strings[49]);
        }
        if (line.startsWith("")) {
            return null;
        }
        final Matcher matcher = Folders.configLinePattern.matcher(line);
        if (matcher.matches()) {
            final String propName = matcher.group(1);
            final String value1 = matcher.group(3);
            final String value2 = matcher.group(4);
            final String propValue = (value1 != null) ? value1 : value2;
            return new String[] { propName, propValue };
        }
        return null;
    }

    /**
     * Trims each line and skips those caught by the prefix test or rejected by parseConfigLine; a
     * repeated name keeps its last value. Any failure, including a missing file, is swallowed and
     * the properties read so far are returned, possibly none.
     */
    public static Properties parseConfigFile(final File file) {
        final Properties p = new Properties();
        try {
            final FileReader in = new FileReader(file);
            final LineNumberReader lin = new LineNumberReader(in);
            try {
                String line;
                while ((line = lin.readLine()) != null) {
                    line = line.trim();
                    if (line.startsWith("")) {
                        continue;
                    }
                    final String[] keyValue = parseConfigLine(line);
                    if (keyValue == null) {
                        continue;
                    }
                    p.put(keyValue[0], keyValue[1]);
                }
            }
            finally {
                lin.close();
                in.close();
            }
        }
        catch (Throwable th) {}
        return p;
    }

    /**
     * Order matters. loadFolderLocations may rewrite shared sub paths, so it runs before templates
     * are instantiated, and the directory helpers at the end need folderDefs filled. An AGS_ROOT
     * option replaces the located root.
     */
    public static void clientBoot(final String[] args) {
        final Folders folders = getInstance();
        File modeTest = locateRootDirectory();
        final HashMap map = new HashMap();
        parseCommandLine(args, map);
        loadFolderLocations(map);
        final String location = (String) map.get(Folders.AGS_ROOT);
        if (location != null) {
            modeTest = new File(location);
        }
        folders.root = modeTest;
        // When the strings[13] option names a directory, each defaultFolders sub path,
        // placeholders expanded, is placed under it for ids the command line left unset. Example:
        // option value /p and a template sub path x give /p/x unless an option already set that
        // id.
        final String layout = (String) map.get(Folders.strings[13]);
        if (layout != null) {
            final File privateRoot = new File(layout);
            int i = 0;
            for (int count = Folders.defaultFolders.length; i < count; ++i) {
                final FolderDef fd = Folders.defaultFolders[i];
                final Object obj = map.get(fd.id);
                if (obj == null) {
                    final File d = new File(privateRoot, fd.getSubPath());
                    final String value = d.getAbsolutePath();
                    map.put(fd.id, value);
                }
            }
        }
        // Each active template becomes a clone with a concrete file. An explicit path from map
        // wins; otherwise the template resolves itself against the root. Map ids missing from the
        // active table are ignored, and a second boot replaces entries by id, discarding earlier
        // overrides.
        final FolderDef[] activeFolders = Folders.activeFolders;
        int j = 0;
        for (int count2 = activeFolders.length; j < count2; ++j) {
            final FolderDef fd = activeFolders[j];
            final String path = (String) map.get(fd.id);
            File file;
            if (path != null) {
                file = new File(path);
            }
            else {
                file = fd.resolveIntoAbsolutePath(modeTest);
            }
            final FolderDef instanceDef = fd.instantiate(file);
            folders.folderDefs.put(fd.id, instanceDef);
        }
        // Publishes the studio root's absolute path as system property strings[57].
        System.getProperties().setProperty(Folders.strings[57], getStudioRoot().getAbsolutePath());
        // Folder creation runs only for non-server private layouts, while createUserDataDir runs
        // in both cases.
        if (!isSentinel() && isPrivateLayout()) {
            createFolderDirectories();
        }
        createUserDataDir();
    }

    /**
     * Reads the layout property strings[1], persisted or set in memory; false when no config file
     * was loaded.
     */
    public static boolean isPrivateLayout() {
        final String value = getConfigProperty(Folders.strings[1]);
        return value != null && Folders.strings[13].equals(value);
    }

    /**
     * 64 is '@'. Values without it come back untouched without compiling strings[15]. Otherwise
     * each match's group 1 is looked up through resolveConfigValue and the quoted result replaces
     * the whole match; unknown symbols become empty.
     */
    private static String expandPlaceholders(final String value) {
        if (value.indexOf(64) != -1) {
            final Pattern expr = Pattern.compile(Folders.strings[15]);
            final Matcher matcher = expr.matcher(value);
            final StringBuffer buf = new StringBuffer();
            while (matcher.find()) {
                final String sym = matcher.group(1);
                final String replacement = resolveConfigValue(sym);
                matcher.appendReplacement(buf, quoteReplacement(replacement));
            }
            matcher.appendTail(buf);
            return buf.toString();
        }
        return value;
    }

    /**
     * Escapes backslash (92) and dollar (36) so appendReplacement copies paths literally. Example:
     * C:\dir$1 becomes C:\\dir\$1, which appendReplacement turns back into C:\dir$1 instead of
     * reading $1 as a group reference.
     */
    public static String quoteReplacement(String s) {
        if (s.indexOf(92) == -1 && s.indexOf(36) == -1) {
            return s;
        }
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); ++i) {
            final char c = s.charAt(i);
            if (c == '\\') {
                sb.append('\\');
                sb.append('\\');
            }
            else if (c == '$') {
                sb.append('\\');
                sb.append('$');
            }
            else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Only the strings[17] symbol has a fallback: the strings[16] config property, else the
     * sentinel root's absolute path, and that result is cached in configValues. Other missing
     * symbols yield an empty value that is not cached. The sentinel fallback needs folderDefs
     * filled, since get throws otherwise.
     */
    private static String resolveConfigValue(final String sym) {
        String value = (String) Folders.instance.configValues.get(sym);
        if (value == null) {
            if (Folders.strings[17].equals(sym)) {
                value = getConfigProperty(Folders.strings[16]);
                if (value == null) {
                    value = getSentinelRoot().getAbsolutePath();
                }
                Folders.instance.configValues.put(sym, value);
            }
            else {
                value = "";
            }
        }
        return value;
    }

    /**
     * Seeds strings[22] with the absolute path of strings[39] under the directory named by system
     * property strings[38].
     */
    private void initOverrides() {
        this.configValues = new HashMap();
        String usersDir = System.getProperties().getProperty(Folders.strings[38]);
        if (usersDir == null) {
            usersDir = "";
        }
        final File privUserData = new File(usersDir, Folders.strings[39]);
        final String privUserDataPath = privUserData.getAbsolutePath();
        this.configValues.put(Folders.strings[22], privUserDataPath);
    }

    public static File getProductRoot() {
        if (Folders.sentinel) {
            return get(Folders.SENTINEL_ROOT);
        }
        return get(Folders.STUDIO_ROOT);
    }

    /**
     * On a server the library folder is strings[0] under the sentinel root rather than a
     * registered id.
     */
    public static File getProductLibRoot() {
        if (Folders.sentinel) {
            return derive(Folders.SENTINEL_ROOT, Folders.strings[0]);
        }
        return get(Folders.STUDIO_LIB);
    }

    /**
     * Null both when no config file was loaded and when the name is absent.
     */
    public static String getConfigProperty(final String name) {
        final Properties p = Folders.instance.configProperties;
        if (p != null) {
            return p.getProperty(name);
        }
        return null;
    }

    /**
     * Returns null, not an empty iterator, when no config file was loaded.
     */
    public static Iterator listConfigProperty() {
        final Properties p = Folders.instance.configProperties;
        if (p != null) {
            return p.keySet().iterator();
        }
        return null;
    }

    /**
     * The USERDATA_ROOT id used as a directory name under the AGS_ROOT folder.
     */
    public static File getGlobalUserData() {
        return derive(Folders.AGS_ROOT, Folders.USERDATA_ROOT);
    }

    public static boolean haveGlobalUserData() {
        return getGlobalUserData().exists();
    }

    /**
     * Requires system property strings[38]. Unlike initOverrides there is no default here, and
     * File(String) throws NullPointerException for null.
     */
    public static File getPrivateRoot() {
        final File usersRoot = new File(System.getProperties().getProperty(Folders.strings[38]));
        return new File(usersRoot, Folders.strings[39]);
    }

    /**
     * The base is strings[53] on the drive in environment variable strings[51], or a path under
     * the strings[38] directory when that variable is unset. Two candidates named after the AGS
     * root folder are checked, and null comes back when neither exists.
     */
    public static File getVirtualStore() {
        final File usersRoot = new File(System.getProperties().getProperty(Folders.strings[38]));
        File virtualStore;
        final String systemDrive = System.getenv(Folders.strings[51]);
        if (systemDrive != null) {
            virtualStore = new File(String.valueOf(systemDrive) + File.separator + Folders.strings[53]);
        }
        else {
            virtualStore = new File(usersRoot, String.valueOf(Folders.strings[54]) + File.separator + Folders.strings[50] + File.separator + Folders.strings[53]);
        }
        final File agsRoot = get(Folders.AGS_ROOT);
        File virtualStoreCurrent = new File(virtualStore, Folders.strings[52] + File.separator + agsRoot.getName());
        final File virtualStoreAlviNo = new File(virtualStore, Folders.strings[55] + File.separator + agsRoot.getName());
        File vsopt = null;
        if (virtualStoreAlviNo.exists() && virtualStoreCurrent.exists()) {
            final long[] modTime = getModificationRange(virtualStoreCurrent);
            final long[] agsModTime = getModificationRange(virtualStoreAlviNo);
            // With both present, the strings[55] candidate wins only when the newest file in the
            // strings[52] candidate is older than the oldest in the other. Example: ranges
            // [100,200] and [300,400] pick strings[55]; [100,200] and [150,400] keep strings[52].
            // An empty strings[55] tree gives [0,0] and loses.
            if (modTime[0] < agsModTime[0] && modTime[1] < agsModTime[1] && modTime[1] < agsModTime[0]) {
                vsopt = virtualStoreAlviNo;
            }
            else {
                vsopt = virtualStoreCurrent;
            }
        }
        else if (virtualStoreCurrent.exists()) {
            vsopt = virtualStoreCurrent;
        }
        else if (virtualStoreAlviNo.exists()) {
            vsopt = virtualStoreAlviNo;
        }
        return vsopt;
    }

    public static File getPrivateUserData() {
        final File privateRoot = getPrivateRoot();
        return new File(privateRoot, Folders.USERDATA_ROOT);
    }

    /**
     * Relative paths of regular files under dir, joined with the platform separator and sorted
     * case-sensitively. Directories are not listed, and a missing or unreadable dir yields an
     * empty array.
     */
    public static String[] listAllFiles(final File dir) {
        final Vector v = new Vector();
        collectRelativeFiles(dir, "", v);
        final String[] a = new String[v.size()];
        v.toArray(a);
        Arrays.sort(a);
        return a;
    }

    /**
     * Names are joined to prefix with the platform separator when prefix is non-empty, else used
     * bare. Example: dir holding a/b.txt adds a, separator, b.txt. Entries that are neither file
     * nor directory are skipped.
     */
    private static void collectRelativeFiles(final File dir, final String prefix, final Vector collection) {
        final String[] list = dir.list();
        if (list != null) {
            for (int i = 0, count = list.length; i < count; ++i) {
                final String suffix = list[i];
                String rel;
                if (prefix != null && prefix.length() != 0) {
                    rel = String.valueOf(prefix) + File.separator + suffix;
                }
                else {
                    rel = suffix;
                }
                final File file = new File(dir, suffix);
                if (file.isDirectory()) {
                    collectRelativeFiles(file, rel, collection);
                }
                else if (file.isFile()) {
                    collection.add(rel);
                }
            }
        }
    }

    /**
     * Empties dir but does not delete dir itself. Because && short-circuits, once one delete
     * returns false no later entry at this level is deleted, though subdirectories are still
     * emptied by the recursive call first. A missing dir returns true.
     */
    public static boolean clearDirectory(final File dir) {
        final File[] list = dir.listFiles();
        boolean success = true;
        if (list != null) {
            for (int i = 0, count = list.length; i < count; ++i) {
                final File file = list[i];
                if (file.isDirectory()) {
                    clearDirectory(file);
                }
                success = (success && file.delete());
            }
        }
        return success;
    }

    static {
        // Order matters: ids first, then the string table assigned to strings before the FolderDef
        // tables read strings[0], strings[4] and strings[20], then the instance. initCaches runs
        // last and reads strings[22], strings[38] and strings[39] through initOverrides.
        final String[] table = new String[65];
        STUDIO_DATA_TASKS = decodeString(prepareChars(""));
        SENTINEL_REPO_SQLTRACE = decodeString(prepareChars(""));
        COMMON_ROOT = decodeString(prepareChars(""));
        AGS_ROOT = decodeString(prepareChars(""));
        CERTIFICATES = decodeString(prepareChars(""));
        SENTINEL_CONFIG_GLOBAL = decodeString(prepareChars(""));
        SENTINEL_REPO_PERF = decodeString(prepareChars(""));
        STUDIO_DATA_STAGE = decodeString(prepareChars(""));
        SENTINEL_MONITORS = decodeString(prepareChars(""));
        LEGACY_REPOSITORY_DATABASE = decodeString(prepareChars(""));
        STUDIO_DATA_DIAGRAMS = decodeString(prepareChars(""));
        STUDIO_LIB = decodeString(prepareChars(""));
        STUDIO_DOC = decodeString(prepareChars(""));
        STUDIO_RESOURCES = decodeString(prepareChars(""));
        STUDIO_DATA_TEMPLATES = decodeString(prepareChars(""));
        SENTINEL_JOBS = decodeString(prepareChars(""));
        SENTINEL_STATE = decodeString(prepareChars(""));
        SENTINEL_LOGS = decodeString(prepareChars(""));
        STUDIO_ROOT = decodeString(prepareChars(""));
        CORE_ROOT = decodeString(prepareChars(""));
        STUDIO_LOG = decodeString(prepareChars(""));
        MODULES_ROOT = decodeString(prepareChars(""));
        STUDIO_CONFIG_PRIVATE = decodeString(prepareChars(""));
        UPDATES_ROOT = decodeString(prepareChars(""));
        STUDIO_DATA_SCRIPTS = decodeString(prepareChars(""));
        STUDIO_HELP = decodeString(prepareChars(""));
        STUDIO_CONFIG_GLOBAL = decodeString(prepareChars(""));
        CERTIFICATE_REQUESTS = decodeString(prepareChars(""));
        SENTINEL_DATA_ROOT = decodeString(prepareChars(""));
        SENTINEL_CERTIFICATES = decodeString(prepareChars(""));
        PROFILES = decodeString(prepareChars(""));
        SENTINEL_REPO_ROOT = decodeString(prepareChars(""));
        STUDIO_DATA_ROOT = decodeString(prepareChars(""));
        USERDATA_ROOT = decodeString(prepareChars(""));
        UTIL_ROOT = decodeString(prepareChars(""));
        SENTINEL_REPO_VCS = decodeString(prepareChars(""));
        SENTINEL_ROOT = decodeString(prepareChars(""));
        SENTINEL_CONFIG_PRIVATE = decodeString(prepareChars(""));
        table[0] = decodeString(prepareChars(""));
        table[1] = decodeString(prepareChars(""));
        table[2] = decodeString(prepareChars(""));
        table[3] = decodeString(prepareChars(""));
        table[4] = decodeString(prepareChars(""));
        table[5] = decodeString(prepareChars(""));
        table[6] = decodeString(prepareChars(""));
        table[7] = decodeString(prepareChars(""));
        table[8] = decodeString(prepareChars(""));
        table[9] = decodeString(prepareChars(""));
        table[10] = decodeString(prepareChars(""));
        table[11] = decodeString(prepareChars(""));
        table[12] = decodeString(prepareChars(""));
        table[13] = decodeString(prepareChars(""));
        table[14] = decodeString(prepareChars(""));
        table[15] = decodeString(prepareChars(""));
        table[16] = decodeString(prepareChars(""));
        table[17] = decodeString(prepareChars(""));
        table[18] = decodeString(prepareChars(""));
        table[19] = decodeString(prepareChars(""));
        table[20] = decodeString(prepareChars(""));
        table[21] = decodeString(prepareChars(""));
        table[22] = decodeString(prepareChars(""));
        table[23] = decodeString(prepareChars(""));
        table[24] = decodeString(prepareChars(""));
        table[25] = decodeString(prepareChars(""));
        table[26] = decodeString(prepareChars(""));
        table[27] = decodeString(prepareChars(""));
        table[28] = decodeString(prepareChars(""));
        table[29] = decodeString(prepareChars(""));
        table[30] = decodeString(prepareChars(""));
        table[31] = decodeString(prepareChars(""));
        table[32] = decodeString(prepareChars(""));
        table[33] = decodeString(prepareChars(""));
        table[34] = decodeString(prepareChars(""));
        table[35] = decodeString(prepareChars(""));
        table[36] = decodeString(prepareChars(""));
        table[37] = decodeString(prepareChars(""));
        table[38] = decodeString(prepareChars(""));
        table[39] = decodeString(prepareChars(""));
        table[40] = decodeString(prepareChars(""));
        table[41] = decodeString(prepareChars(""));
        table[42] = decodeString(prepareChars(""));
        table[43] = decodeString(prepareChars(""));
        table[44] = decodeString(prepareChars(""));
        table[45] = decodeString(prepareChars(""));
        table[46] = decodeString(prepareChars(""));
        table[47] = decodeString(prepareChars(""));
        table[48] = decodeString(prepareChars(""));
        table[49] = decodeString(prepareChars(""));
        table[50] = decodeString(prepareChars(""));
        table[51] = decodeString(prepareChars(""));
        table[52] = decodeString(prepareChars(""));
        table[53] = decodeString(prepareChars(""));
        table[54] = decodeString(prepareChars(""));
        table[55] = decodeString(prepareChars(""));
        table[56] = decodeString(prepareChars(""));
        table[57] = decodeString(prepareChars(""));
        table[58] = decodeString(prepareChars(""));
        table[59] = decodeString(prepareChars(""));
        table[60] = decodeString(prepareChars(""));
        table[61] = decodeString(prepareChars(""));
        table[62] = decodeString(prepareChars(""));
        table[63] = decodeString(prepareChars(""));
        table[64] = decodeString(prepareChars(""));
        Folders.strings = table;
        // These option names are the ones parseCommandLine accepts; CORE_ROOT and UTIL_ROOT have
        // none.
        sharedFolders = new FolderDef[] {
            new FolderDef(Folders.AGS_ROOT, "", decodeString(prepareChars(""))),
            new FolderDef(Folders.CORE_ROOT, decodeString(prepareChars("")), null),
            new FolderDef(Folders.UTIL_ROOT, decodeString(prepareChars("")), null),
            new FolderDef(Folders.MODULES_ROOT, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.COMMON_ROOT, Folders.COMMON_ROOT, Folders.COMMON_ROOT),
            new FolderDef(Folders.STUDIO_ROOT, Folders.strings[4], Folders.STUDIO_ROOT),
            new FolderDef(Folders.STUDIO_LIB, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_LOG, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_DOC, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_HELP, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_RESOURCES, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_CONFIG_GLOBAL, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_CONFIG_PRIVATE, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.USERDATA_ROOT, Folders.USERDATA_ROOT, Folders.USERDATA_ROOT),
            new FolderDef(Folders.STUDIO_DATA_ROOT, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_DATA_STAGE, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_DATA_DIAGRAMS, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_DATA_TEMPLATES, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_DATA_SCRIPTS, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_DATA_TASKS, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_ROOT, Folders.SENTINEL_ROOT, Folders.SENTINEL_ROOT),
            new FolderDef(Folders.SENTINEL_CONFIG_GLOBAL, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_CONFIG_PRIVATE, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_STATE, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_LOGS, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_MONITORS, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_JOBS, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_DATA_ROOT, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_REPO_ROOT, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_REPO_VCS, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_REPO_PERF, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_REPO_SQLTRACE, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.CERTIFICATES, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_CERTIFICATES, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.CERTIFICATE_REQUESTS, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.PROFILES, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.UPDATES_ROOT, Folders.UPDATES_ROOT, Folders.UPDATES_ROOT) };
        // Gives USERDATA_ROOT and UPDATES_ROOT sub paths separate from their ids. It has no
        // SENTINEL_REPO_SQLTRACE entry, so applySubPaths leaves that shared template unchanged.
        privateFolders = new FolderDef[] {
            new FolderDef(Folders.AGS_ROOT, "", decodeString(prepareChars(""))),
            new FolderDef(Folders.CORE_ROOT, decodeString(prepareChars("")), null),
            new FolderDef(Folders.UTIL_ROOT, decodeString(prepareChars("")), null),
            new FolderDef(Folders.MODULES_ROOT, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.COMMON_ROOT, Folders.COMMON_ROOT, Folders.COMMON_ROOT),
            new FolderDef(Folders.STUDIO_ROOT, Folders.strings[4], Folders.STUDIO_ROOT),
            new FolderDef(Folders.STUDIO_LIB, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_LOG, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_DOC, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_HELP, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_RESOURCES, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_CONFIG_GLOBAL, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_CONFIG_PRIVATE, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.USERDATA_ROOT, decodeString(prepareChars("")), Folders.USERDATA_ROOT),
            new FolderDef(Folders.STUDIO_DATA_ROOT, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_DATA_STAGE, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_DATA_DIAGRAMS, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_DATA_TEMPLATES, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_DATA_SCRIPTS, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_DATA_TASKS, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_ROOT, Folders.SENTINEL_ROOT, Folders.SENTINEL_ROOT),
            new FolderDef(Folders.SENTINEL_CONFIG_GLOBAL, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_CONFIG_PRIVATE, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_STATE, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_LOGS, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_MONITORS, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_JOBS, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_DATA_ROOT, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_REPO_ROOT, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_REPO_VCS, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_REPO_PERF, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.CERTIFICATES, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_CERTIFICATES, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.CERTIFICATE_REQUESTS, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.PROFILES, decodeString(prepareChars("")), decodeString(prepareChars(""))),
            new FolderDef(Folders.UPDATES_ROOT, decodeString(prepareChars("")), Folders.UPDATES_ROOT) };
        // Two-argument entries leave argName null. STUDIO_LIB uses strings[0] and STUDIO_LOG
        // strings[20] as sub paths, and UPDATES_ROOT its own id.
        defaultFolders = new FolderDef[] {
            new FolderDef(Folders.AGS_ROOT, ""),
            new FolderDef(Folders.STUDIO_ROOT, ""),
            new FolderDef(Folders.STUDIO_LIB, Folders.strings[0]),
            new FolderDef(Folders.STUDIO_LOG, Folders.strings[20]),
            new FolderDef(Folders.STUDIO_DOC, decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_HELP, ""),
            new FolderDef(Folders.COMMON_ROOT, ""),
            new FolderDef(Folders.STUDIO_DATA_ROOT, ""),
            new FolderDef(Folders.STUDIO_DATA_STAGE, ""),
            new FolderDef(Folders.STUDIO_DATA_DIAGRAMS, ""),
            new FolderDef(Folders.STUDIO_DATA_TEMPLATES, ""),
            new FolderDef(Folders.STUDIO_DATA_SCRIPTS, ""),
            new FolderDef(Folders.STUDIO_DATA_TASKS, ""),
            new FolderDef(Folders.USERDATA_ROOT, ""),
            new FolderDef(Folders.MODULES_ROOT, decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_ROOT, decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_CONFIG_PRIVATE, decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_CONFIG_GLOBAL, decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_STATE, decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_LOGS, decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_DATA_ROOT, decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_REPO_ROOT, decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_REPO_VCS, decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_REPO_PERF, decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_MONITORS, decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_JOBS, decodeString(prepareChars(""))),
            new FolderDef(Folders.CERTIFICATES, decodeString(prepareChars(""))),
            new FolderDef(Folders.SENTINEL_CERTIFICATES, decodeString(prepareChars(""))),
            new FolderDef(Folders.CERTIFICATE_REQUESTS, decodeString(prepareChars(""))),
            new FolderDef(Folders.PROFILES, decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_CONFIG_GLOBAL, ""),
            new FolderDef(Folders.STUDIO_CONFIG_PRIVATE, ""),
            new FolderDef(Folders.CORE_ROOT, ""),
            new FolderDef(Folders.UTIL_ROOT, decodeString(prepareChars(""))),
            new FolderDef(Folders.STUDIO_RESOURCES, decodeString(prepareChars(""))),
            new FolderDef(Folders.UPDATES_ROOT, Folders.UPDATES_ROOT) };
        // Shared templates stay active unless setDefaultLayout is called.
        Folders.activeFolders = Folders.sharedFolders;
        Folders.tempStorageFile = null;
        Folders.ignoreCaseComparator = new IgnoreCaseComparator();
        instance = new Folders();
        instance.initCaches();
    }

    /**
     * Case-insensitive ordering used to sort and search the factory file list; null compares like
     * empty text.
     */
    private static class IgnoreCaseComparator implements Comparator
    {
        public int compare(Object o1, Object o2) {
            String s1 = (String) o1;
            if (s1 == null) s1 = "";
            String s2 = (String) o2;
            if (s2 == null) s2 = "";
            return s1.compareToIgnoreCase(s2);
        }

        /**
         * Any two instances compare equal, since the comparator holds no state.
         */
        public boolean equals(Object other) { return other instanceof IgnoreCaseComparator; }
    }

    /**
     * Built once: two relative paths under strings[4] joined with the platform separator, sorted
     * with the case-insensitive comparator because haveNonFactoryFiles searches them with the same
     * comparator. Callers share the cached array.
     */
    public static String[] getUserDataFactoryFiles() {
        if (Folders.userDataFactoryFileList == null) {
            Folders.userDataFactoryFileList = new String[] { String.valueOf(Folders.strings[4]) + File.separator + Folders.strings[6] + File.separator + Folders.strings[5], String.valueOf(Folders.strings[4]) + File.separator + Folders.strings[3] };
            Arrays.sort(Folders.userDataFactoryFileList, Folders.ignoreCaseComparator);
        }
        return Folders.userDataFactoryFileList;
    }

    /**
     * Returns true at the first file that is neither a factory file, matched ignoring case, nor
     * under the SENTINEL_ROOT, strings[27] or strings[28] prefixes, matched with case; that file
     * is printed first. A factory path in different letter case still counts as factory.
     */
    public static boolean haveNonFactoryFiles(final File dir) {
        final String[] files = listAllFiles(dir);
        final String[] factoryFiles = getUserDataFactoryFiles();
        if (files != null) {
            for (int i = 0, count = files.length; i < count; ++i) {
                final String file = files[i];
                final int factIndex = Arrays.binarySearch(factoryFiles, file, Folders.ignoreCaseComparator);
                if (factIndex >= 0) {
                    continue;
                }
                if (file.startsWith(Folders.SENTINEL_ROOT) || file.startsWith(Folders.strings[27]) || file.startsWith(Folders.strings[28])) {
                    continue;
                }
                System.out.println(String.valueOf(Folders.strings[26]) + file);
                return true;
            }
        }
        return false;
    }

    /**
     * getStackTrace true turns failures into a false result; false lets SecurityException and
     * IOException from copyFile propagate. The destination gets the source's timestamp only when
     * it had to be created. After the first failed entry, && short-circuits and later entries are
     * not copied.
     */
    public static boolean copyDirectory(final File src, final File dest, final boolean getStackTrace) throws IOException {
        boolean success = true;
        if (!dest.isDirectory()) {
            try {
                dest.mkdirs();
                dest.setLastModified(src.lastModified());
            }
            catch (SecurityException ex) {
                ex.printStackTrace();
                if (!getStackTrace) {
                    throw ex;
                }
            }
        }
        final File[] list = src.listFiles();
        if (list != null) {
            for (int i = 0, count = list.length; i < count; ++i) {
                final File file = list[i];
                final File fileOut = new File(dest, file.getName());
                if (file.isDirectory()) {
                    success = (success && copyDirectory(file, fileOut, getStackTrace));
                }
                else if (file.isFile()) {
                    success = (success && copyFile(file, fileOut, getStackTrace));
                }
            }
        }
        return success;
    }

    /**
     * Sources of 1048576 bytes (1 MiB) or more use a 65536-byte buffer, smaller ones 4096; a
     * 2,000,000-byte file gets the larger buffer. On success the streams are closed and nulled so
     * finally skips them. An IOException returns false when getStackTrace is true, else is
     * rethrown after finally closes the streams.
     */
    public static boolean copyFile(final File src, final File dest, final boolean getStackTrace) throws IOException {
        boolean success = true;
        FileInputStream fin = null;
        FileOutputStream fout = null;
        try {
            int bufferSize = 4096;
            if (src.length() >= 1048576L) {
                bufferSize = 65536;
            }
            fin = new FileInputStream(src);
            fout = new FileOutputStream(dest);
            final byte[] buffer = new byte[bufferSize];
            int count = 0;
            while ((count = fin.read(buffer)) > 0) {
                fout.write(buffer, 0, count);
            }
            try {
                fin.close();
                fin = null;
            }
            catch (Throwable th) {}
            try {
                fout.close();
                fout = null;
            }
            catch (Throwable th2) {}
            try {
                dest.setLastModified(src.lastModified());
            }
            catch (Throwable th3) {}
        }
        catch (IOException ex2) {
            success = false;
            if (getStackTrace) {
                return success;
            }
            throw ex2;
        }
        finally {
            if (fin != null) {
                try {
                    fin.close();
                }
                catch (Throwable th4) {}
            }
            if (fout != null) {
                try {
                    fout.close();
                }
                catch (Throwable th5) {}
            }
        }
        return success;
    }

    /**
     * Returns {oldest, newest} lastModified over all regular files below file, recursing into
     * subfolders; zero means none seen, and zero timestamps are ignored. A non-directory gives {0,
     * 0}. Example: files at 100 and 300 plus a subfolder file at 200 give {100, 300}. Errors keep
     * the range found so far.
     */
    public static long[] getModificationRange(final File file) {
        final long[] value = new long[2];
        try {
            final File[] list = file.isDirectory() ? file.listFiles() : null;
            if (list != null) {
                for (int i = 0, count = list.length; i < count; ++i) {
                    final File f = list[i];
                    long[] sub = new long[2];
                    if (f.isDirectory()) {
                        sub = getModificationRange(f);
                    }
                    else if (f.isFile()) {
                        sub[1] = (sub[0] = f.lastModified());
                    }
                    if (sub[0] != 0L && (value[0] == 0L || sub[0] < value[0])) {
                        value[0] = sub[0];
                    }
                    if (sub[1] != 0L && sub[1] > value[1]) {
                        value[1] = sub[1];
                    }
                }
            }
        }
        catch (Exception ex) {}
        return value;
    }

    /**
     * Overwrites the file in the platform default encoding and returns false if opening or writing
     * throws; close failures are ignored. Parent folders are not created.
     */
    public static boolean writeTextFile(final File file, final String text) {
        boolean success = true;
        FileWriter out = null;
        try {
            out = new FileWriter(file);
            out.write(text);
        }
        catch (Throwable th) {
            success = false;
        }
        finally {
            if (out != null) {
                try {
                    out.close();
                }
                catch (Throwable th2) {}
            }
        }
        return success;
    }

    /**
     * Reads in the platform default encoding. On failure it returns whatever was read, possibly
     * nothing, but never null.
     */
    public static String readTextFile(final File sourceFile) {
        final StringBuffer s = new StringBuffer();
        try {
            final FileReader in = new FileReader(sourceFile);
            final char[] buf = new char[1024];
            int length = 0;
            while ((length = in.read(buf)) > 0) {
                s.append(buf, 0, length);
            }
            in.close();
        }
        catch (Throwable th) {}
        return s.toString();
    }

    /**
     * The strings[62] file inside the strings[19] folder of the private root.
     */
    public static File getUserDataConflictMarker() {
        final File privateRoot = getPrivateRoot();
        final File conflictDir = new File(privateRoot, Folders.strings[19]);
        return new File(conflictDir, Folders.strings[62]);
    }

    public static boolean isUserDataConflictResolved() {
        return getUserDataConflictMarker().exists();
    }

    /**
     * Creates or removes the marker to match the flag, acting only when the current state differs.
     * The write succeeds only if the strings[19] folder already exists, and its result is ignored.
     */
    public static void markUserDataConflictResolved(final boolean resolved) {
        final File marker = getUserDataConflictMarker();
        if (resolved) {
            if (!marker.isFile()) {
                writeTextFile(marker, "");
            }
        }
        else if (marker.isFile()) {
            marker.delete();
        }
    }

    /**
     * Copies src into dest with getStackTrace true, so I/O failures come back as false. A log
     * naming both paths goes to strings[40] in a sibling folder named after src plus strings[42],
     * written only if that folder already exists. A missing source prints a message and still
     * counts as success; other throwables are printed and leave the result unchanged.
     */
    private static boolean migrateFolder(final File src, final File dest) {
        boolean success = true;
        try {
            System.out.println(String.valueOf(Folders.strings[44]) + src + Folders.strings[43] + dest);
            if (src.isDirectory()) {
                final File backupDir = new File(src.getParent(), String.valueOf(src.getName()) + Folders.strings[42]);
                success = copyDirectory(src, dest, true);
                final File logFile = new File(backupDir, Folders.strings[40]);
                writeTextFile(logFile, String.valueOf(Folders.strings[46]) + src + Folders.strings[45] + dest + Folders.strings[48]);
            }
            else {
                System.out.println(String.valueOf(Folders.strings[47]) + src + Folders.strings[41]);
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
        }
        return success;
    }

    /**
     * Migrates from the strings[4] folder of AGS_ROOT, passed as the archive root, then records
     * the strings[13] layout in the config file whatever the outcome.
     */
    public static boolean privatizeUserData() {
        final File serverRoot = get(Folders.AGS_ROOT);
        final File privateRoot = getPrivateRoot();
        final File sharedUserData = new File(serverRoot, Folders.strings[4]);
        final File privateUserData = new File(privateRoot, Folders.strings[4]);
        final boolean success = privatizeUserData(sharedUserData);
        saveConfigProperty(Folders.strings[1], Folders.strings[13]);
        return success;
    }

    public static boolean saveLayoutChoice(final String value) {
        return saveConfigProperty(Folders.strings[1], value);
    }

    /**
     * The config file is strings[2] under the registered AGS_ROOT folder, so boot must have run.
     */
    public static boolean saveConfigProperty(final String property, final String value) {
        final File configDir = derive(Folders.AGS_ROOT, Folders.strings[2]);
        return saveConfigPropertyToFile(configDir, property, value);
    }

    /**
     * Rewrites the whole file. Each line is trimmed on output, and each line whose parsed name
     * equals property is rebuilt from property and value; if none matched, the pair is appended. A
     * missing file is created with that one line. Lines end with strings[61]. Read failures print
     * and return false.
     */
    public static boolean saveConfigPropertyToFile(final File configFile, final String property, final String value) {
        final String endl = Folders.strings[61];
        try {
            final StringBuffer output = new StringBuffer();
            boolean found = false;
            final Vector lines = new Vector();
            if (configFile.exists()) {
                final FileReader in = new FileReader(configFile);
                final LineNumberReader lin = new LineNumberReader(in);
                try {
                    String line;
                    while ((line = lin.readLine()) != null) {
                        String trimmedLine = line.trim();
                        if (!trimmedLine.startsWith("")) {
                            final String[] keyValue = parseConfigLine(trimmedLine);
                            if (keyValue != null && keyValue[0].equals(property)) {
                                trimmedLine = property + "" + value;
                                found = true;
                            }
                        }
                        lines.add(trimmedLine);
                    }
                }
                finally {
                    lin.close();
                    in.close();
                }
            }
            for (int i = 0, count = lines.size(); i < count; ++i) {
                output.append((String) lines.get(i)).append(endl);
            }
            if (!found) {
                output.append(property).append("").append(value).append(endl);
            }
            return writeTextFile(configFile, output.toString());
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Reports no path as virtual; the argument is not examined.
     */
    public boolean isWindowsVirtualDirectory(final File path) {
        return false;
    }

    /**
     * Unrecognised values leave the active table unchanged; the choice only affects a later
     * clientBoot.
     */
    public static void setDefaultLayout(final String layout) {
        if (layout.equals(Folders.strings[13])) {
            Folders.activeFolders = Folders.privateFolders;
        }
        else if (layout.equals(Folders.strings[12])) {
            Folders.activeFolders = Folders.sharedFolders;
        }
        else if (layout.equals(Folders.strings[14])) {
            Folders.activeFolders = Folders.defaultFolders;
        }
    }

    /**
     * sentinel must be set before clientBoot, so loadFolderLocations skips the writability check
     * and updates strings[22], and clientBoot skips createFolderDirectories. strings[10] is set
     * once the sentinel root is registered.
     */
    public static void serverBoot(final String[] arguments) {
        Folders.sentinel = true;
        clientBoot(arguments);
        System.getProperties().setProperty(Folders.strings[10], getSentinelRoot().getAbsolutePath());
    }

    /**
     * Compares the uppercased strings[25] property against the prefix strings[24]; an unset
     * property does not match.
     */
    public static boolean isWindows() {
        String osName = System.getProperties().getProperty(Folders.strings[25]);
        if (osName == null) {
            osName = "";
        }
        return osName.toUpperCase().startsWith(Folders.strings[24]);
    }

    /**
     * Adds the check that the lowercased strings[58] property equals strings[59].
     */
    public static boolean isWindows32() {
        boolean windows = false;
        String osName = System.getProperties().getProperty(Folders.strings[25]);
        if (osName == null) {
            osName = "";
        }
        if (osName.toUpperCase().startsWith(Folders.strings[24])) {
            String arch = System.getProperties().getProperty(Folders.strings[58]);
            if (arch == null) {
                arch = "";
            }
            arch = arch.toLowerCase();
            windows = arch.equals(Folders.strings[59]);
        }
        return windows;
    }

    /**
     * Parses the leading run of digits of property strings[64]. Example: 6.1 gives 6 and 10.0
     * gives 10; text with no leading digit fails parseInt and gives 0. Only the parse is inside
     * the try, so the property must be set.
     */
    public static int getMajorOsVersion() {
        int version = 0;
        final String osv = System.getProperties().getProperty(Folders.strings[64]);
        int c = 0;
        for (int i = 0, count = osv.length(); i < count && Character.isDigit(osv.charAt(i)); ++i) {
            ++c;
        }
        int resultVal = 0;
        try {
            resultVal = Integer.parseInt(osv.substring(0, c));
        }
        catch (Exception ex) {}
        version = resultVal;
        return version;
    }

    /**
     * Windows, with a major version of 6 or above as read by getMajorOsVersion.
     */
    public static boolean isVistaOrAbove() {
        return isWindows() && getMajorOsVersion() >= 6;
    }

    /**
     * Calls x86.devirt only when isWindows32 holds and the major version is at least 6; any
     * throwable from the call is printed and ignored.
     */
    public static void disableVirtualization() {
        if (isWindows32() && getMajorOsVersion() >= 6) {
            try {
                x86.devirt();
            }
            catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Three migrations in order: USERDATA_ROOT from archiveRoot to the private root, strings[19]
     * from archiveRoot/strings[4] to the private root itself, and strings[20] from
     * archiveRoot/strings[4] to the private strings[4]. Once one fails, && short-circuits and the
     * later ones are skipped; the strings[13] layout is saved regardless.
     */
    public static boolean privatizeUserData(final File archiveRoot) {
        final File privateRoot = getPrivateRoot();
        final File archiveUserData = new File(archiveRoot, Folders.strings[4]);
        final File privateUserData = new File(privateRoot, Folders.strings[4]);
        boolean success = true;
        File subFrom = new File(archiveRoot, Folders.USERDATA_ROOT);
        File subTo = new File(privateRoot, Folders.USERDATA_ROOT);
        success = (success && migrateFolder(subFrom, subTo));
        subFrom = new File(archiveUserData, Folders.strings[19]);
        subTo = new File(privateRoot, Folders.strings[19]);
        success = (success && migrateFolder(subFrom, subTo));
        subFrom = new File(archiveUserData, Folders.strings[20]);
        subTo = new File(privateUserData, Folders.strings[20]);
        success = (success && migrateFolder(subFrom, subTo));
        saveConfigProperty(Folders.strings[1], Folders.strings[13]);
        return success;
    }

    /**
     * Needs folderDefs filled, since get throws for unknown ids; clientBoot calls it last.
     */
    protected static void createUserDataDir() {
        ensureDirectory(get(Folders.STUDIO_DATA_DIAGRAMS));
        ensureDirectory(get(Folders.STUDIO_DATA_SCRIPTS));
        ensureDirectory(get(Folders.STUDIO_DATA_TASKS));
        ensureDirectory(get(Folders.STUDIO_DATA_TEMPLATES));
        ensureDirectory(get(Folders.STUDIO_DATA_STAGE));
    }

    /**
     * Skips null and anything that already exists, even a plain file. A failed mkdirs is printed
     * as strings[23] plus the path, not thrown.
     */
    private static void ensureDirectory(final File dir) {
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            System.out.println(String.valueOf(Folders.strings[23]) + dir.getAbsolutePath());
        }
    }

    // First stage of decoding an obfuscated string constant.
    private static char[] prepareChars(String s) {
        // Arrays of length 0 or at least 2 come back unchanged; only a one-character array is
        // altered, by XOR with 'b'.
        char[] ch = s.toCharArray();
        int s_len;
        if (ch.length == 0) {
            return ch;
        }
        do {
            s_len = ch.length;
            if (s_len >= 2) {
                return ch;
            }
        } while (s_len == 0);
        ch[0] ^= 'b';
        return ch;
    }

    // Second stage of decoding: XORs every character with a repeating five-character key.
    private static String decodeString(char[] b) {
        // Works in place on b and interns the result, so equal ids share one String instance.
        // Passes alternate: one XORs position i with the key chosen by i % 5 and sets the flag,
        // the next returns once i reaches the length. Example: position 7 uses key slot 2, the '?'
        // character.
        int s_len = b.length;
        int i = 0;
        char[] ch = b;
        if (s_len == 0) {
            return (new String(ch)).intern();
        }
        boolean true_val = s_len > 1;
        while (true) {
            if (true_val) {
                if (s_len <= i) {
                    return (new String(ch)).intern();
                }
                true_val = false;
                continue;
            }
            char[] buf = ch;
            int pos = i;
            while (true) {
                char xor = buf[pos];
                int key;
                switch (i % 5) {
                    case 0: {
                        key = 'e';
                    } break;
                    case 1: {
                        key = 'H';
                    } break;
                    case 2: {
                        key = '?';
                    } break;
                    case 3: {
                        key = '\b';
                    } break;
                    default: {
                        key = 'b';
                    }
                }
                buf[pos] = (char) (xor ^ key);
                i += 1;
                if (s_len != 0) {
                    true_val = true;
                    break;
                }
                buf = ch;
                pos = s_len;
            }
        }
    }
}
