package com.alvino.datamasking.model;

/** What the in-place masking keeps of a table's job: its state and a summary of its errors. */
public class MaskingJobHolder {

    private MaskingJob job;

    public static MaskingJobHolder create() {
        return new MaskingJobHolder();
    }

    public void setJob(MaskingJob job) {
        this.job = job;
    }

    public boolean isIdle() {
        return job == null || (!job.isRunning() && !job.getFinished());
    }

    public boolean isRunning() {
        return job != null && job.isRunning();
    }

    public boolean isFinished() {
        return job != null && job.getFinished();
    }

    public boolean hasErrors() {
        return job != null && job.hasErrors();
    }

    /** The number of rows masked, then one line an error. */
    public String getSummary() {
        if (job == null)
            return "";
        StringBuffer sb = new StringBuffer().append(job.getRowCount());
        for (int i = 0; i < job.getErrors().size(); i++)
            sb.append('\n').append(((Exception) job.getErrors().get(i)).getMessage());
        return sb.toString();
    }
}
