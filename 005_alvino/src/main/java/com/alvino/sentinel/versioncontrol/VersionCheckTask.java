/*
 * Runs as a background job that processes a batch of version ids through VersionRepository, then
 * reports by notification. Each id is looked up and then processed. The names of versions that
 * succeed and those that fail are gathered as comma lists, and their applications are gathered
 * into a sorted set. A failure on one id does not stop the loop. Its message is collected, and at
 * the end all messages are rethrown together so that one catch sends one error notification. Only
 * when every id succeeds does it log, refresh the repository and, unless silent, send the success
 * notification.
 */
package com.alvino.sentinel.versioncontrol;

import com.alvino.sentinel.TaskRunner;
import com.alvino.sentinel.SecureProperties;
import com.alvino.sentinel.utils.Environment;
import com.alvino.sentinel.versioncontrol.dbobjects.VersionDetails;

import java.util.Set;
import java.util.TreeSet;

class VersionCheckTask
      implements Runnable {

    private final SecureProperties params;
    private final int[] versionIds;
    private final boolean silent;
    private final String label;

    VersionCheckTask(final SecureProperties params, final int[] versionIds, final boolean silent, final String label) {
        this.params = params;
        this.versionIds = versionIds;
        this.silent = silent;
        this.label = label;
    }

    public void run() {

        //Recipient of the notification.
        final String recipient = (String) params.get(strings[2]);

        final StringBuffer processedVersions = new StringBuffer();

        // The TreeSet sorts application values and drops duplicates before they are joined.
        final Set applications = new TreeSet();

        final StringBuffer errorVersions = new StringBuffer();

        // Declared outside the loop so the inner catch can still read it.
        VersionDetails versionDetails = null;

        String subject = strings[1];

        final String errorSubject = strings[3];

        try {
            StringBuffer errors = new StringBuffer();

            for (int i = 0; i < versionIds.length; i++) {

                try {

                    // The lookup runs before processVersion, so a version whose processing throws
                    // can still be named in errorVersions.
                    versionDetails = VersionRepository.getVersion(versionIds[i]);

                    VersionRepository.processVersion(versionIds[i]);

                    if (versionDetails != null) {

                        // A comma goes only between entries: names A then B give "A,B".
                        if (processedVersions.length() > 0) {

                            processedVersions.append(',');
                        }
                        processedVersions.append(versionDetails.getName());
                    }

                    applications.add(versionDetails.getApplication());
                } catch (final Exception e) {

                    if (versionDetails != null) {

                        if (errorVersions.length() > 0) {

                            errorVersions.append(',');
                        }
                        errorVersions.append(versionDetails.getName());
                    }

                    // Each failure's message goes on its own line.
                    if (errors.length() > 0) {

                        errors.append("\n");
                    }

                    errors.append(e.getMessage());
                }
            }

            // Turns the collected failures into one exception, so the refresh and success
            // notification below are skipped whenever any id failed.
            if (errors.length() > 0) {

                throw new Exception(errors.toString());
            }

            final String message = strings[0];
            TaskRunner.logMessage(message);

            VersionRepository.refresh();

            if(!silent){

                // The subject is strings[1] followed directly by the comma list of processed
                // names.
                subject += processedVersions;

                VersionRepository.sendNotification(subject, false, label, recipient, params, false, Environment.join(applications));
            }

        } catch (final Exception e) {

            // The error text is the error prefix, then the failed names, a newline and the
            // message. For per-id failures that message is their newline-joined messages. A
            // failure after the loop, such as in refresh or the success notification, also arrives
            // here.
            final String errorText = errorSubject + errorVersions + '\n' + e.getMessage();

            // The error notification goes out even when silent is set.
            VersionRepository.sendNotification(errorText, true, label, recipient, params, false, null);
        }
    }

    /**
     * Four strings filled once by the static initializer and read by index 0 to 3 in run.
     */
    private static String[] strings;

    static {
        // Each of the four literals is turned into a char array. Every char is XORed with a key
        // picked by its index mod 5 (37, 11, 2, 51, 113), and the result is interned. The same
        // loop repeats for entries 1, 2 and 3.
        String[] decoded = new String[4];
        char[] chars = "".toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 37;
                    break;
                case 1:
                    chars[i] ^= 11;
                    break;
                case 2:
                    chars[i] ^= 2;
                    break;
                case 3:
                    chars[i] ^= 51;
                    break;
                default:
                    chars[i] ^= 113;
                    break;
            }
        }
        decoded[0] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 37;
                    break;
                case 1:
                    chars[i] ^= 11;
                    break;
                case 2:
                    chars[i] ^= 2;
                    break;
                case 3:
                    chars[i] ^= 51;
                    break;
                default:
                    chars[i] ^= 113;
                    break;
            }
        }
        decoded[1] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 37;
                    break;
                case 1:
                    chars[i] ^= 11;
                    break;
                case 2:
                    chars[i] ^= 2;
                    break;
                case 3:
                    chars[i] ^= 51;
                    break;
                default:
                    chars[i] ^= 113;
                    break;
            }
        }
        decoded[2] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 37;
                    break;
                case 1:
                    chars[i] ^= 11;
                    break;
                case 2:
                    chars[i] ^= 2;
                    break;
                case 3:
                    chars[i] ^= 51;
                    break;
                default:
                    chars[i] ^= 113;
                    break;
            }
        }
        decoded[3] = new String(chars).intern();
        // The array is assigned to the field only after all four entries are filled.
        strings = decoded;
     }
}
