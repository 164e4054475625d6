/*
 * Wraps an InputStream and records the progress of reading it into a TransferRecord: the byte
 * count, the time of the first read and the end time. Each read or skip forwards to the source
 * first. If the start time was -1, the call stamps it. The returned count is added to bytesRead
 * and pushed to the record. The first end-of-stream result stamps endTime; from a read it also
 * completes the record. close stamps endTime if it is still unset, closes the source, then pushes
 * the count, first-read time and end time and completes the record. Any IOException from the
 * source sets the end time, goes through HttpResponseUtils.recordFailure and is rethrown.
 */
package app.metrics;

import timing.Clock;

import transfer.TransferRecord;

import java.io.IOException;
import java.io.InputStream;

public final class MeteredInputStream extends InputStream {

    /**
     * Stays 0 until a read or skip counts bytes; close reports the count only once it has
     * changed.
     */
    private long bytesRead = 0;
    /**
     * -1 until end of stream or close is seen; the first of these sets it and later calls keep
     * that value.
     */
    private long endTime = -1;
    private final Clock clock;
    private final InputStream source;
    private final TransferRecord metrics;
    /**
     * Taken from the record's start time; -1 there means the first read or skip will stamp it with
     * the clock.
     */
    private long startTime;

    public MeteredInputStream(InputStream source, TransferRecord metrics, Clock clock) {
        this.clock = clock;
        this.source = source;
        this.metrics = metrics;
        this.startTime = metrics.getStartTime();
    }

    @Override
    public int available() throws IOException {
        try {
            return source.available();
        } catch (IOException e) {
            metrics.setEndTime(clock.now());
            HttpResponseUtils.recordFailure(metrics);
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        // Taken before source.close(), so an unset end time marks the moment close was called, not
        // when the source finished closing.
        long now = clock.now();

        // set the end time so we can record some stats
        if (endTime == -1L) {
            endTime = now;
        }

        try {
            source.close();

            // record the number of bytes
            if (bytesRead != 0) {
                metrics.setBytes(bytesRead);
            }

            // record the first read time
            if (startTime != -1) {
                // Reports either the record's own start time or the first read or skip stamp,
                // whichever set startTime; -1 skips it.
                metrics.setFirstReadTime(startTime);
            }

            // record the end time
            metrics.setEndTime(endTime);
            metrics.complete();
        } catch (IOException e) {
            // On failure the end time is reset to the failure moment, which overrides any endTime
            // already stored.
            metrics.setEndTime(clock.now());
            HttpResponseUtils.recordFailure(metrics);
            throw e;
        }
    }

    @Override
    public void mark(int readLimit) {
        // Passed straight through with no failure handling, since mark throws no IOException.
        source.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return source.markSupported();
    }

    @Override
    public int read() throws IOException {
        try {
            int b = source.read();
            long now = clock.now();

            // store the first read time
            if (startTime == -1) {
                startTime = now;
            }

            // Only the first -1 stamps and completes; further reads at end of stream change
            // nothing. A data byte adds exactly one to the count.
            if (b == -1 && endTime == -1) {
                // store the end time
                endTime = now;
                metrics.setEndTime(now);
                metrics.complete();
            } else if (b != -1) {
                ++bytesRead;
                // update bytes read
                metrics.setBytes(bytesRead);
            }

            return b;
        } catch (IOException e) {
            metrics.setEndTime(clock.now());
            HttpResponseUtils.recordFailure(metrics);
            throw e;
        }
    }

    @Override
    public void reset() throws IOException {
        try {
            // bytesRead is not rewound, so bytes read again after a reset are added to the count a
            // second time.
            source.reset();
        } catch (IOException e) {
            metrics.setEndTime(clock.now());
            HttpResponseUtils.recordFailure(metrics);
            throw e;
        }
    }

    @Override
    public long skip(long n) throws IOException {
        try {
            long skip = source.skip(n);
            long now = clock.now();

            // store the first read time
            if (startTime == -1) {
                startTime = now;
            }
            // Unlike the read methods, this branch only sets the end time and does not complete
            // the record.
            if (skip == -1 && endTime == -1) {
                // store the end time
                endTime = now;
                metrics.setEndTime(now);
            } else if (skip != -1) {
                // a successful skip should be counted as a read
                bytesRead += skip;
                // update bytes read
                metrics.setBytes(bytesRead);
            }

            return skip;
        } catch (IOException e) {
            metrics.setEndTime(clock.now());
            HttpResponseUtils.recordFailure(metrics);
            throw e;
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        try {
            int i = source.read(b, off, len);
            long now = clock.now();
            if (startTime == -1) {
                startTime = now;
            }
            if (i == -1 && endTime == -1) {
                endTime = now;
                metrics.setEndTime(now);
                metrics.complete();
            } else if (i != -1) {
                // The count is cumulative, so reads returning 100 then 50 push 100 and then 150 to
                // the record.
                bytesRead += i;
                metrics.setBytes(bytesRead);
            }
            return i;
        } catch (IOException e) {
            metrics.setEndTime(clock.now());
            HttpResponseUtils.recordFailure(metrics);
            throw e;
        }
    }

    @Override
    public int read(byte[] b) throws IOException {
        try {
            int i = source.read(b);
            long now = clock.now();
            if (startTime == -1) {
                startTime = now;
            }
            if (i == -1 && endTime == -1) {
                endTime = now;
                metrics.setEndTime(now);
                metrics.complete();
            } else if (i != -1) {
                bytesRead += i;
                metrics.setBytes(bytesRead);
            }
            return i;
        } catch (IOException e) {
            metrics.setEndTime(clock.now());
            HttpResponseUtils.recordFailure(metrics);
            throw e;
        }
    }
}
