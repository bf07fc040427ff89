package com.alvino.servermanager;

/**
 * A view that reloads itself on a change unless it is loading already.
 */
abstract class DocumentView {
    private boolean loading;
    private boolean refreshPending;

    abstract void refresh();

    static boolean isLoading(DocumentView view) {
        return view.loading;
    }

    static void setLoading(DocumentView view, boolean loading) {
        view.loading = loading;
    }

    static void setRefreshPending(DocumentView view, boolean pending) {
        view.refreshPending = pending;
    }
}
