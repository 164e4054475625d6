/*
 * Wraps an OutputStream and keeps a running count of bytes written, pushing it to a TransferRecord
 * after each write that returns normally. close pushes the count if it is nonzero, sets the close
 * time, then closes the wrapped stream. Any IOException from write, flush or close sets the end
 * time, goes through HttpResponseUtils.recordFailure and is rethrown.
 */
package app.metrics;

import timing.Clock;

import transfer.TransferRecord;

import java.io.IOException;
import java.io.OutputStream;

public final class MeteredOutputStream extends OutputStream {

    TransferRecord metrics;
    /**
     * Stays 0 until the first successful write; close reports the count only after that.
     */
    long bytesWritten = 0;
    private final Clock clock;
    private OutputStream out;

    public MeteredOutputStream(OutputStream out, TransferRecord metrics, Clock clock) {
        this.out = out;
        this.metrics = metrics;
        this.clock = clock;
    }

    @Override
    public void close() throws IOException {
        if (bytesWritten != 0) {
            metrics.setBytesWritten(bytesWritten);
        }

        // Set before out.close(), so the close time is recorded even when closing fails.
        metrics.setCloseTime(clock.now());
        try {
            out.close();
        } catch (IOException e) {
            metrics.setEndTime(clock.now());
            HttpResponseUtils.recordFailure(metrics);
            throw e;
        }
    }

    @Override
    public void flush() throws IOException {
        try {
            out.flush();
        } catch (IOException e) {
            metrics.setEndTime(clock.now());
            HttpResponseUtils.recordFailure(metrics);
            throw e;
        }
    }

    @Override
    public void write(int b) throws IOException {
        try {
            out.write(b);
            // Counted only after out.write returns, so a write that throws adds nothing.
            ++bytesWritten;
            metrics.setBytesWritten(bytesWritten);
        } catch (IOException e) {
            metrics.setEndTime(clock.now());
            HttpResponseUtils.recordFailure(metrics);
            throw e;
        }
    }

    @Override
    public void write(byte[] b) throws IOException {
        try {
            out.write(b);
            // The whole array length is counted.
            bytesWritten += b.length;
            metrics.setBytesWritten(bytesWritten);
        } catch (IOException e) {
            metrics.setEndTime(clock.now());
            HttpResponseUtils.recordFailure(metrics);
            throw e;
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        try {
            out.write(b, off, len);
            // Only len is counted, not the array size: write(buf, 10, 20) adds 20.
            bytesWritten += len;
            metrics.setBytesWritten(bytesWritten);
        } catch (IOException e) {
            metrics.setEndTime(clock.now());
            HttpResponseUtils.recordFailure(metrics);
            throw e;
        }
    }
}
