/*
 * Holds the timings, byte counts and outcome of one transfer for whoever fills it in. Nothing is
 * checked or derived here, so each value stays as it was last set. Readers must test for -1 before
 * using a time or a count.
 */
package transfer;

/**
 * Mutable record of one HTTP transfer, filled in by the app.metrics streams and response handler.
 * Times come from their Clock; -1 means not recorded yet.
 */
public class TransferRecord {
    /**
     * Unlike the other times it has no default, so the constructor argument, possibly -1, is its
     * only source.
     */
    private long startTime;
    private long endTime = -1;
    private long firstReadTime = -1;
    private long closeTime = -1;
    private long bytes = -1;
    private long bytesWritten = -1;
    private int statusCode = -1;
    private String contentType;
    /**
     * completed and failed are separate flags: both can be true, and only setFailed can clear one
     * of them.
     */
    private boolean completed;
    private boolean failed;

    /**
     * A start time of -1 lets the first read or skip of a MeteredInputStream set it.
     */
    public TransferRecord(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Marks the transfer as complete; calling it again changes nothing.
     */
    public void complete() {
        // No method clears completed once it is set.
        completed = true;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Subtracting an unset time gives a wrong figure: endTime -1 with startTime 1000 yields -1001.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getFirstReadTime() {
        return firstReadTime;
    }

    public void setFirstReadTime(long firstReadTime) {
        this.firstReadTime = firstReadTime;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public long getBytes() {
        return bytes;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public long getBytesWritten() {
        return bytesWritten;
    }

    public void setBytesWritten(long bytesWritten) {
        this.bytesWritten = bytesWritten;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * -1 means no status; the setter takes any int, so -1 can be set back.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
