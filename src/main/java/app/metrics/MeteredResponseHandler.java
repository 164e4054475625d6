/*
 * Records response stats into a TransferRecord: the end time, the status code, and the content
 * length and type taken through HttpResponseUtils. It then completes the record and passes the
 * response to the wrapped handler, so the delegate's own work falls after the recorded end time.
 */
package app.metrics;

import timing.Clock;

import transfer.TransferRecord;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

/**
 * Decorator around a {@link ResponseHandler}, so that stats can be kept
 * regarding the lifetime of an http request.
 */
public class MeteredResponseHandler<T> implements ResponseHandler<T> {

    private final ResponseHandler<? extends T> delegate;
    private final Clock clock;
    private final TransferRecord metrics;

    public MeteredResponseHandler(ResponseHandler<? extends T> delegate, Clock clock, TransferRecord metrics) {
        this.delegate = delegate;
        this.clock = clock;
        this.metrics = metrics;
    }

    @Override
    public T handleResponse(HttpResponse response) throws IOException {
        // Stamped before any other step, so the end time is the moment the response reached this
        // handler.
        metrics.setEndTime(clock.now());

        // accumulate response stats
        metrics.setStatusCode(response.getStatusLine().getStatusCode());
        Long contentLength = HttpResponseUtils.contentLength(response);
        // A null length leaves the byte count on the record unset.
        if (contentLength != null) {
            metrics.setBytes(contentLength);
        }
        String type = HttpResponseUtils.contentType(response);
        if (type != null) {
            metrics.setContentType(type);
        }
        // Completed before the delegate runs, so the record is completed even if the delegate
        // throws.
        metrics.complete();
        return delegate.handleResponse(response);
    }
}
