package com.alvino.ifxstudio.api.workspace;

/**
 * Thrown when a pending close operation is canceled
 *
 */
public class DocumentCloseAbortedException extends Exception {};
