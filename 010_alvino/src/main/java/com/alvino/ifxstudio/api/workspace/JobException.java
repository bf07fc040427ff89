/*
 * Job failure carrying an optional integer error code and a link to a further JobException,
 * forming a chain that getNextException walks.
 */
package com.alvino.ifxstudio.api.workspace;

public class JobException extends Exception {
    /**
     * Stays 0 when only a description is given.
     */
    int errorCode;
    /**
     * Null unless the three-argument constructor is used, which marks the end of the chain.
     */
    JobException nextException;
    public JobException(String description) {
        super(description);
    }
    public JobException(int errorCode,String description) {
        super(description);
        this.errorCode = errorCode;
    }
    public JobException(int errorCode,String description,JobException nextException) {
        super(description);
        this.errorCode = errorCode;
        this.nextException = nextException;
    }
    public JobException getNextException() {
        return nextException;
    }
}
