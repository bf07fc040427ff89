/*
 * Describes a pluggable login dialog panel with a title, a LoginGUI component and a profile check;
 * the nested comparator sorts panels by preferred order.
 */
package com.alvino.ifxstudio.api.db;

public interface LoginDialogExtension {
    int getPreferredOrder();

    boolean matchProfile(LoginProfile profile);

    String getTitle();

    LoginGUI getComponent();

    /**
     * Comparator used to sort LoginDialogExtensions by their preferred order.
     */
    class Comparator implements java.util.Comparator {
        public int compare(Object c1, Object c2) {
            // Sorts ascending by preferred order: orders 10 and 30 give -20, so the first comes
            // first.
            return ((LoginDialogExtension) c1).getPreferredOrder() - ((LoginDialogExtension) c2).getPreferredOrder();
        }

        public boolean equals(Object obj) {
            return obj != null && this.getClass().equals(obj.getClass());
        }
    }
}
