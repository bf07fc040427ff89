package com.alvino.sentinel.diff.dao;

/**
 * The owner of a {@code ChunkedBuffer} (values joined in chunks of at most 16000 characters) in the
 * comparison's data access. It stands nowhere; no caller calls a member of it, and nothing implements it.
 */
interface DaoConstants {
}
