/*
 * Parses a version text into major, minor and patch numbers for TreeNodeComparator, after
 * rewriting a few fixed inputs and cutting fixed substrings from it. compareVersion then orders
 * two instances by major, then minor, then patch.
 */
package app.strings;

class VersionInfo {
    public String text;
    public int major;
    public int minor;
    public int patch;
    private final ConfigNode owner;

    /**
     * Every field starts at zero or empty, so a failed parse still leaves a comparable value.
     */
    public VersionInfo(ConfigNode configNode, String value) {
        String version = value;
        this.owner = configNode;
        this.major = 0;
        this.minor = 0;
        this.patch = 0;
        this.text = "";
        if (VersionInfo.decode("").equalsIgnoreCase(version)) {
            version = VersionInfo.decode("");
        }
        if (VersionInfo.decode("").equalsIgnoreCase(version) || "".equals(version)) {
            version = VersionInfo.decode("");
        }
        if (version.startsWith(VersionInfo.decode(""))) {
            version = VersionInfo.decode("");
        }
        // Cuts four characters starting at the match, but only when the match is not at the start
        // of the text.
        if (version.indexOf(VersionInfo.decode("")) > 0) {
            version = new StringBuffer().append(version.substring(0, version.indexOf(VersionInfo.decode("")))).append(version.substring(version.indexOf(VersionInfo.decode("")) + 4)).toString();
        }
        if (version.indexOf(VersionInfo.decode("")) > 0) {
            version = new StringBuffer().append(version.substring(0, version.indexOf(VersionInfo.decode("")))).append(version.substring(version.indexOf(VersionInfo.decode("")) + 4)).toString();
        }
        // Major and minor share one try: if major parses but minor fails, major keeps its value
        // and minor becomes 0.
        try {
            this.major = Integer.parseInt(version.substring(0, version.indexOf("")));
            this.minor = Integer.parseInt(version.substring(version.indexOf("") + 1, version.lastIndexOf("")));
        }
        catch (Exception exception) {
            this.minor = 0;
        }
        // Patch is parsed separately, so its failure leaves major and minor intact.
        try {
            this.patch = Integer.parseInt(version.substring(version.lastIndexOf("") + 1));
        }
        catch (Exception exception) {
            this.patch = 0;
        }
        // Holds the rewritten text, not the argument as given.
        this.text = version;
    }

    // newer versions sort first
    int compareVersion(VersionInfo versionInfo) {
        // Example: major 1, minor 4, patch 0 against 1, 4, 3 differs only in patch, and 0 is below
        // 3, so the result is 1 and the second version sorts first.
        return this.major > versionInfo.major ? -1 : (this.major < versionInfo.major ? 1 : (this.minor > versionInfo.minor ? -1 : (this.minor < versionInfo.minor ? 1 : (this.patch > versionInfo.patch ? -1 : (this.patch < versionInfo.patch ? 1 : 0)))));
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int slot = index % 5;
            chars[index] = (char)(chars[index] ^ (slot != 0 ? (slot != 1 ? (slot != 2 ? (slot != 3 ? 11 : 124) : 46) : 117) : 30));
            ++index;
        }
        return new String(chars);
    }
}
