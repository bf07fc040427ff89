package com.alvino.dbdiff;

/** What is told, by its name, of an option of the options dialog. */
interface Callback {
    void call(String name);
}
