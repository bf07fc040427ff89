/*
 * Runnable background job with a status, listeners, control actions and progress values read by
 * key. Status codes run from NOT_AVAILABLE (0) to SUSPENDED (6). The stop, resume and cancel
 * action IDs can be tested with isActionSupported and isActionEnabled.
 */
package com.alvino.ifxstudio.api.workspace;

import com.alvino.ifxstudio.api.action.StudioActionProcessor;

public interface JobProcessor extends Runnable {
    public static final int NOT_AVAILABLE = 0;
    public static final int QUEUED = 1;    	
    public static final int PROCESSING = 2;
    public static final int COMPLETE = 3;
    public static final int FAILED = 4;
    public static final int CANCELLED = 5;
    public static final int SUSPENDED = 6;
    
    /**
     * These compute to 9302, 9303 and 9304 for stop, resume and cancel.
     */
    public static final int ACTION_STOP_JOB = 10000-698;
    public static final int ACTION_RESUME_JOB = 10000-697;
    public static final int ACTION_CANCEL_JOB = 10000-696;    

    /**
     * Each progress key exists as an int and as a boxed Integer; the Integer form fits
     * getProgress, getCounter and getCurrentOperation, whose keys are Object.
     */
    int K_ITEMS_PROCESSED = 1;
    Integer ITEMS_PROCESSED = new Integer(K_ITEMS_PROCESSED);
    int K_TIME_ELLAPSED = 2;
    Integer TIME_ELLAPSED = new Integer(K_TIME_ELLAPSED);
    int K_TIME_REMAINING = 3;
    Integer TIME_REMAINING = new Integer(K_TIME_REMAINING);
    int K_NUMBER_OF_ERRORS = 4;
    Integer NUMBER_OF_ERRORS = new Integer(K_NUMBER_OF_ERRORS);
    int K_SPEED = 5;
    Integer SPEED = new Integer(K_SPEED);

    public void enqueue();
    public void run();
    public void stop();
    public void resume() throws UnsupportedOperationException;
    public void cancel();    
    public void addJobListener(JobListener l);
    public void removeJobListener(JobListener l);
    public boolean isActionSupported(int actionId);
    public boolean isActionEnabled(int actionId);
    public StudioActionProcessor getActionProcessor();    
    public int getStatus();
    /**
     * The returned JobException may chain further errors through getNextException.
     */
    public JobException getError();
    public int getPercentComplete();
    public long getStartTime();
    public Object getProgress(Object key);
    public long getCounter(Object key);
    public Object getCurrentOperation(Object key);
    public void setProperty(Object key,Object value);
    public Object getProperty(Object key);
}
