/*
 * Notice from a JobProcessor to its listeners, saying through a bit mask which aspects of the job
 * changed.
 */
package com.alvino.ifxstudio.api.workspace;

public class JobEvent {
    public static final int STATUS_CHANGED = 1;    
    public static final int OPERATION_CHANGED = 2;
    public static final int PROGRESS = 4;
    public static final int ACTIONS_CHANGED = 8;
    /**
     * Bit mask of the constants above, which can be OR-ed: STATUS_CHANGED|PROGRESS is 5. The
     * one-argument constructor leaves it 0.
     */
    int flags;
    JobProcessor jobProcessor;
    
    public JobEvent(JobProcessor jp) {
        jobProcessor = jp;
    }
    
    public JobEvent(JobProcessor jp,int flags) {
        this(jp);
        this.flags = flags;        
    }

    public JobProcessor getProcessor() {
        return jobProcessor;
    }
    
    public int getFlags() {
        return flags;
    }
    
    public void setFlags(int flags) {
        this.flags = flags;
    }
}
