/*
 * Holds a name together with a group, a suffix and an optional value. Equality, hashing and
 * ordering use group, name and suffix only, never the value. parseName accepts a raw "name:value"
 * form, splitting off the value and trimming the name. compareTo orders two instances by the
 * difference of their hash codes.
 */
package com.alvino.monitor;

class TaggedName implements Comparable {

    String suffix, name, group;

    protected String getSuffix() {
        return suffix;
    }

    protected void setSuffix(String s) {
        suffix = s;
    }

    protected String getName() {
        return name;
    }

    /**
     * Splits at the first colon. For example, "cpu : 90" sets value to " 90", untrimmed, and name
     * to "cpu". Without a colon the existing value is kept.
     */
    protected void parseName(String gname) {
        int ix = gname.indexOf(":");
        if (ix > -1) {
            //they are actually telling us the value
            setValue(gname.substring(ix + 1));
            gname = gname.substring(0, ix);
        }
        this.name = gname.trim();
    }
    /**
     * Starts empty rather than null, and setValue ignores null, so hasValue can always call length
     * on it.
     */
    String value = "";

    protected String getValue() {
        return value;
    }

    protected void setValue(String string) {
        if (string != null)
            value = string;
    }

    protected String getGroup() {
        return group;
    }

    protected void setGroup(String string) {
        group = string;
    }

    /**
    	 * @see java.lang.Object#hashCode()
    	 */
    public int hashCode() {
        // Folds suffix, name and group in that order, with null counting as 0. Value is left out,
        // matching equals.
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + ((suffix == null) ? 0 : suffix.hashCode());
        result = PRIME * result + ((name == null) ? 0 : name.hashCode());
        result = PRIME * result + ((group == null) ? 0 : group.hashCode());
        return result;
    }

    /**
    	 * @see java.lang.Object#equals(java.lang.Object)
    	 */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final TaggedName other = (TaggedName) obj;
        if (suffix == null) {
            if (other.suffix != null)
                return false;
        } else if (!suffix.equals(other.suffix))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (group == null) {
            if (other.group != null)
                return false;
        } else if (!group.equals(other.group))
            return false;
        return true;
    }

    /**
    	 * @see java.lang.Object#toString()
    	 */
    public String toString() {
        // Null fields print as "null". For example, group g, name n, an empty value and a null
        // suffix give "g.n.null".
        StringBuffer buf = new StringBuffer();
        buf.append(getGroup()).append(".").append(getName()).append(".");
        buf.append(getValue()).append(getSuffix());
        return buf.toString();
    }

    /**
     * True for any non-empty value, including one made only of spaces.
     */
    public boolean hasValue() {
        int len = getValue().length();
        return len > 0;
    }

    public int compareTo(Object obj) {
        if (obj instanceof TaggedName) {
            TaggedName tn = (TaggedName) obj;
            //just compare by hashcode
            return this.hashCode() - tn.hashCode();
        }

        // Any object that is not a TaggedName compares as equal.
        return 0;
    }

}
