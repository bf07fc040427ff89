/*
 * A settings map built on ObjectUtil that carries an XmlProperties revision alongside plain
 * entries. It is filled either from another ObjectUtil or from an XML node. From an ObjectUtil,
 * RevisionFactory builds the revision and prefixed string entries are copied. From XML, a revision
 * sub-node and a chain of entry nodes are parsed. setRevision copies the revision's properties
 * into this map, and saveTo and removeFrom place or strip the revision and prefixed keys in a
 * destination map. storeList joins a list into one string entry that loadList splits again.
 */
package com.alvino.sentinel.versioncontrol;

import com.alvino.sentinel.ObjectUtil;
import com.alvino.sentinel.XmlProperties;
import com.cyvevel.xml.AxmlNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class VersionSettings extends ObjectUtil {
        public static final String REVISION_KEY = "";

        // Keys and tag names used for prefixes, XML parsing and descriptions
        private static String[] KEYS = new String[] { "", "", "", "", "", "", "", "" };

        /**
         * Stays null when no revision was supplied or when parsing the revision node failed;
         * describe then falls back to the map's own text.
         */
        XmlProperties revision;

        public XmlProperties getRevision() {
                return revision;
        }

        public VersionSettings() {
				// default constructor
		}

		/**
		 * Any failure in RevisionFactory or copyFrom is only printed, so the object can end up
		 * partly filled, for example with the revision set but entries missing if copying threw.
		 */
		public VersionSettings(ObjectUtil src) {
                try {
                        revision = RevisionFactory.create(src);
                        copyFrom((HashMap) src);
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        /**
         * Each element's string form is followed by ';', so [a, b] is stored as "a;b;" and an
         * empty list as an empty string.
         */
        public void storeList(List list) {
                StringBuffer all = new StringBuffer();
                for (int i = 0; i < list.size(); i++)
                        all.append(list.get(i)).append(';');
                put(LIST_KEY, all.toString());
        }

        /**
         * A missing or blank entry gives an empty list; empty pieces left after splitting are
         * dropped, so no empty strings are added.
         */
        public List loadList() {
                List result = new LinkedList();
                String all = (String) get(LIST_KEY);
                if (all == null || all.trim().length() <= 0)
                        return result;
                String[] splitted = all.split("");
                for (int i = 0; i < splitted.length; i++) {
                        if (splitted[i].length() > 0)
                                result.add(splitted[i]);
                }
                return result;
        }

        /**
         * Keeps the reference and also copies its properties into this map, passing KEYS[0], the
         * same value that copyFrom, removeFrom and isSpecialKey match as a key prefix.
         */
        public void setRevision(XmlProperties nRevision) {
                revision = nRevision;
                XmlProperties.copyInto(this, revision, KEYS[0]);
        }

        /**
         * Stores the revision object itself under REVISION_KEY, not the entries that setRevision
         * copied.
         */
        public void saveTo(ObjectUtil destination) {
                destination.put(REVISION_KEY, revision);

        }

        /**
         * Deletes the revision entry and then every key starting with KEYS[0]. Removal goes
         * through the iterator so the key set can change during the loop, and null keys are
         * skipped.
         */
        public void removeFrom(ObjectUtil destination) {
                destination.remove(REVISION_KEY);

                Iterator iter = destination.keySet().iterator();
                for (; iter.hasNext();) {
                        Object obj = iter.next();
                        if (obj == null)
                                continue;
                        String key = obj.toString();
                        if (key.startsWith(KEYS[0])) {
                                iter.remove();
                        }
                }
        }

        /**
         * Returns a new instance filled by loadXML, so a wrong root tag surfaces as the Error that
         * loadXML throws.
         */
        public static ObjectUtil fromXml(AxmlNode source) {
                VersionSettings result = new VersionSettings();
                result.loadXML(source);
                return result;
        }

        /**
         * Copies only keys starting with PREFIX_KEY or KEYS[0], and non-String values are put as
         * null rather than skipped. Each key is cast to String, so a non-String key throws
         * ClassCastException.
         */
        public void copyFrom(HashMap src) throws Exception {
                String prefix = PREFIX_KEY;
                Iterator iter = src.keySet().iterator();
                while (iter.hasNext()) {
                        String key = (String) iter.next();
                        String value = src.get(key) instanceof String ? (String) src.get(key) : null;
                        if (key.startsWith(prefix) || key.startsWith(KEYS[0]))
                                put(key, value);
                }
        }

        public void loadXML(AxmlNode source) {
                // Reset first, so a missing or unparsable revision node leaves null rather than an
                // earlier revision.
                revision = null;
                // A root with any other tag aborts with an Error naming that tag; Error is
                // unchecked, so callers need not declare it.
                if (!source.isTag(KEYS[4]))
                        throw new Error(KEYS[2] + source.getTagName());
                AxmlNode node = source.getSubNode(KEYS[6]);
                if (node != null) {
                        try {
                                revision = XmlProperties.fromXML(node);
                        } catch (Exception e) {
                                revision = null;
                        }
                }
                node = source.getSubNode(KEYS[7]);
                // Walks sibling entry nodes via next(). Names matching KEYS[3] or KEYS[5],
                // ignoring case, have their data Base64-decoded, other non-empty names keep their
                // data as read, and null or empty names are skipped.
                while (node != null) {
                        String name = node.getSubNodeText("");
                        String data = node.getSubNodeText("");
                        if (KEYS[3].equalsIgnoreCase(name) || KEYS[5].equalsIgnoreCase(name)) {
                                put(name, XmlProperties.decodeBase64(data));
                        } else if (name != null && name.length() > 0) {
                                put(name, data);
                        }
                        node = node.next();
                }
        }

        /**
         * True when the name starts with PREFIX_KEY or KEYS[0], or equals REVISION_KEY; a null
         * name throws NullPointerException.
         */
        public static boolean isSpecialKey(String name) {
                boolean result = name.startsWith(PREFIX_KEY);
                if (result)
                        return result;
                result = name.startsWith(KEYS[0]);
                if (result)
                        return result;
                result = name.equals(REVISION_KEY);
                if (result)
                        return result;
                return false;
        }

        /**
         * Uses the revision's text when present, otherwise KEYS[1] followed by the inherited
         * toString.
         */
        public String describe() {
                return revision == null ? KEYS[1] + super.toString()
                                : revision.toString();
        }

        public static final Object ACTIVE_VALUE = "";
        public static final String CHANNEL_KEY = "";
        public static final Object DEFAULT_VALUE = "";
        public static final String USER_KEY = "";
        public static final String FLAG_KEY = "";
        public static final String LIST_KEY = "";
        public static final String DATE_KEY = "";
        public static final String PREFIX_KEY = "";
        public static final String URL_KEY = "";
        public static final String TYPE_KEY = "";
        public static final String TAG_NAME = "";
        public static final String ZONE_KEY = "";
}
