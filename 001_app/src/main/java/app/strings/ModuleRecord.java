package app.strings;

/**
 * One module licence record of the module tab, as parsed from its
 * key/value text.
 */
class ModuleRecord {

    String key;
    String secondaryKey;
    String libraryId;
    String category;
    String type;
    String holder;
    String holderDetail;
    String source;
    String status;
    String statusNote;
    long issueDate;
    long checkDate;
    int validDays;
    int state;

    ModuleRecord(String key) {
        this.key = key;
    }
}
