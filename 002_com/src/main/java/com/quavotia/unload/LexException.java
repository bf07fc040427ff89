package com.quavotia.unload;

/**
 * This exception is thrown when the <code>SqlLexer</code> is asked for another
 * token after the end of the input has already been reported.
 */
class LexException extends Exception {
}
