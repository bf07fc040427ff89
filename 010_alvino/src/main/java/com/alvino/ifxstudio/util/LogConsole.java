package com.alvino.ifxstudio.util;

/**
 * The owner of this package's clear action: a console that gathers log text in its
 * buffer, guarded by its lock.
 */
abstract class LogConsole {
    final Object lock = new Object();
    final StringBuffer buffer = new StringBuffer();
}
