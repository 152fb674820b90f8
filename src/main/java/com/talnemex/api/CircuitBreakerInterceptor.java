/*
 * An OkHttp interceptor that stops sending requests to a URL path for a while after that path
 * returns a 5xx or 429 status or fails with an IOException. intercept first asks
 * getAndLazyCheckErrorResponse for the stored failure, which also drops expired entries when they
 * are read. If a failure is still live, it is replayed: the exception is rethrown, or the response
 * is copied with an empty body. Otherwise the request proceeds, and handleErrorCodes or
 * handleExceptionResponse records any new failure. All calls through this instance share one map
 * keyed only by encoded path, so hosts and query strings are not told apart.
 */
package com.talnemex.api;

import com.talnemex.utils.LogTv;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CircuitBreakerInterceptor implements Interceptor {
    /**
     * How long a recorded error status keeps the circuit open: 60000 ms.
     */
    private static final int TIMEOUT_MILLIS = 60 * 1000;
    /**
     * A shorter window, 30000 ms, used for recorded IOExceptions.
     */
    private static final int EXCEPTION_TIMEOUT_MILLIS = 30 * 1000;
    /**
     * Holds one entry per path; a later failure overwrites the earlier one and restarts its clock.
     */
    private final ConcurrentHashMap<String, ErrorResponse> mErrorResponses = new ConcurrentHashMap<>(16);

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final String endPoint = request.url().encodedPath();
        final ErrorResponse errorResponse = getAndLazyCheckErrorResponse(endPoint);
        if (errorResponse != null) {
            LogTv.d(this, "Break circuit for ", endPoint);
            // The same exception object is rethrown to every caller until the window ends.
            if (errorResponse.exception != null) {
                throw errorResponse.exception;
            } else {
                // The stored response's original body went to the first caller, so the replay
                // carries only the status and headers with a fresh empty text/plain body.
                return copyResponseWithEmptyBody(errorResponse.response);
            }
        } else {
            try {
                final Response response = chain.proceed(request);
                // The response is still returned to this caller even when its status opens the
                // circuit.
                handleErrorCodes(endPoint, response);
                return response;
            } catch (UnknownHostException | InterruptedIOException originException) {
                throw originException;
            } catch (IOException originException) {
                handleExceptionResponse(endPoint, originException);
                throw originException;
            }
        }
    }

    private Response copyResponseWithEmptyBody(Response response) {
        return response.newBuilder()
                       .body(ResponseBody.create(
                               MediaType.parse("text/plain"),
                               ""
                       ))
                       .build();
    }

    /**
     * Returns the live entry or null, checking expiry on read rather than with a timer. For
     * example, a 503 stored at t=0 is replayed through t=60000 and removed on the first lookup
     * after that.
     */
    private ErrorResponse getAndLazyCheckErrorResponse(String endPoint) {
        ErrorResponse errorResponse= mErrorResponses.get(endPoint);
        if (errorResponse != null) {
            int destroyTimeout = errorResponse.exception == null ? TIMEOUT_MILLIS : EXCEPTION_TIMEOUT_MILLIS;
            if (System.currentTimeMillis() - errorResponse.timestamp > destroyTimeout) {
                mErrorResponses.remove(endPoint);
                errorResponse = null;
            }
        }
        return errorResponse;
    }

    private void handleErrorCodes(String endPoint, Response response) {
        final int code = response.code();
        // Integer division maps every status from 500 to 599 to 5; 429 is added separately.
        if (code / 100 == 5 || code == 429) {
            LogTv.d(this, "Add to Circuit breaker. Error Code ", code, ". Endpoint ", endPoint);
            mErrorResponses.put(
                    endPoint,
                    new ErrorResponse(
                            response,
                            System.currentTimeMillis()
                    )
            );
        }
    }

    private void handleExceptionResponse(String endPoint, IOException exception) {
        LogTv.d(this, "Add to Circuit breaker. IO exception ", exception, ". Endpoint ", endPoint);
        mErrorResponses.put(
                endPoint,
                new ErrorResponse(
                        exception,
                        System.currentTimeMillis()
                )
        );
    }

    /**
     * Holds either an exception or a response, never both. Which field is null decides both the
     * replay branch and the timeout used.
     */
    private static class ErrorResponse {
        private final IOException exception;
        private final Response response;
        private final long timestamp;

        public ErrorResponse(IOException exception, long timestamp) {
            this.exception = exception;
            this.timestamp = timestamp;
            this.response = null;
        }

        public ErrorResponse(Response response, long timestamp) {
            this.response = response;
            this.timestamp = timestamp;
            this.exception = null;
        }
    }
}
