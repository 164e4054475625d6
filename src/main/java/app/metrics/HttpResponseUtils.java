/*
 * Static helpers over an Apache HttpResponse and a TransferRecord; the header readers return null
 * rather than throw, so callers must treat null as an unknown length or type.
 */
package app.metrics;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import transfer.TransferRecord;

/**
 * Helpers shared by the metered streams and response handler.
 */
final class HttpResponseUtils {

    private HttpResponseUtils() {
    }

    /**
     * Marks the transfer as failed.
     */
    static void recordFailure(TransferRecord metrics) {
        metrics.setFailed(true);
    }

    /**
     * The Content-Length header as a number; null when it is absent or not a number.
     */
    static Long contentLength(HttpResponse response) {
        // With repeated headers only the first counts.
        Header header = response.getFirstHeader("Content-Length");
        if (header == null) {
            return null;
        }
        try {
            // Negative values pass through; text, spaces or numbers past the long range throw and
            // give null.
            return Long.parseLong(header.getValue());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The Content-Type header value; null when it is absent.
     */
    static String contentType(HttpResponse response) {
        Header header = response.getFirstHeader("Content-Type");
        return header == null ? null : header.getValue();
    }
}
