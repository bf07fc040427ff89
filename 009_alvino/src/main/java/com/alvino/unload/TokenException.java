package com.alvino.unload;

/** Thrown when the tokenizer is asked for a token after the end of its input, or meets one it cannot read. */
class TokenException extends Exception {
}
