/*
 * Turns settings-based update notices into VersionEvent objects and passes them to registered
 * EventListener callbacks through one shared dispatcher. The static block prepares the two
 * property keys and the fallback arrays before any instance exists, and getInstance creates the
 * dispatcher on first use. Either publish overload maps the settings type to an event kind, reads
 * the author and file properties, builds the event and hands it to each listener in set order.
 */
package com.alvino.versioncontrol.events;

import com.alvino.monitor.MonitorEventHandler;
import com.alvino.monitor.ListEntry;
import com.alvino.sentinel.SentinelSettings;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class EventDispatcher implements MonitorEventHandler {
    private static final String[] defaultPair;
    private static final String[] defaultSingle;

    static {
        String[] decoded = new String[]{null, null};

        // Unscramble the lookup keys with a repeating five-value XOR key
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] ^= index % 5 == 0 ? 112 : index % 5 == 1 ? 46 : index % 5 == 2 ? 57 : index % 5 == 3 ? 2 : 70;
        }
        decoded[0] = new String(chars).intern();
        chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] ^= index % 5 == 0 ? 112 : index % 5 == 1 ? 46 : index % 5 == 2 ? 57 : index % 5 == 3 ? 2 : 70;
        }
        decoded[1] = new String(chars).intern();
        // The keys field is declared further down without an initializer, so this assignment is
        // its final value; an initializer added at that declaration would run afterwards and
        // replace it.
        keys = decoded;

        // These fallbacks are used when a property is absent; defaultPair has two slots because
        // publish reads indices 0 and 1 of the author array.
        defaultPair = new String[]{"", ""};
        defaultSingle = new String[]{""};

    }

    private static String[] keys;

    protected static EventDispatcher instance;

    /**
     * Synchronized so that two threads making the first call together do not each construct a
     * dispatcher.
     */
    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }
    /**
     * A TreeSet keeps listeners in natural order, so each one must be comparable with the others,
     * and one comparing equal to an existing entry is not added again.
     */
    Set listeners = new TreeSet();

    private EventDispatcher() {
    }

    /**
     * Add a version control event listener. To remove an event listener use {@link #removeListener(EventListener)}.
     *
     * @param versionControlListener listener
     */
    public void addListener(EventListener versionControlListener) {
        listeners.add(versionControlListener);
    }

    /**
     * Remove a version control event listener.
     *
     * @param versionControlListener listener
     */
    public void removeListener(EventListener versionControlListener) {
        listeners.remove(versionControlListener);
    }

    /**
     * Publish the event to all registered listeners.
     *
     * @param yamlDetailsXml details of the update.
     * @param message        message attached to the event.
     */
    public void publish(final SentinelSettings yamlDetailsXml, final String message) {

        int kind = -1;

        // Only types 1233, 1232 and 1235 produce an event (ADDED, DELETED, MODIFIED); any other
        // type leaves kind at -1, and the method returns without notifying anyone.
        switch (yamlDetailsXml.getType()) {
            case 1233:
                kind = VersionEvent.ADDED;
                break;
            case 1232:
                kind = VersionEvent.DELETED;
                break;
            case 1235:
                kind = VersionEvent.MODIFIED;
                break;
        }

        if (kind == -1)
            return;

        final String author = yamlDetailsXml.getProperty(keys[1]);
        final String files = yamlDetailsXml.getProperty(keys[0]);

        final String[] authorArray = (author == null) ? defaultPair : author.split("");
        final String[] fileArray = (files == null) ? defaultSingle : files.split("");

        // The first author element becomes the event's path and the second its author.
        final VersionEvent event = new VersionEvent(
                kind, authorArray[0], authorArray[1], fileArray);
        event.setMessage(message);
        notifyListeners(event);
    }

    /**
     * Publish an event.
     *
     * @param event event to publish.
     */
    private void notifyListeners(final VersionEvent event) {
        final Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((EventListener) iterator.next()).onEvent(event);
        }
    }

    /**
     * Uses the entry's ID as the message, then follows the same path as the string overload.
     */
    public void publish(SentinelSettings details, ListEntry file) {
        String message = file.getID();
        publish(details, message);
    }
}
