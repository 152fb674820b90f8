/*
 * An API error that wraps a Retrofit error together with its HTTP status and a set of server error
 * strings. It can be queried by status or error string, and the static helper accepts any
 * Throwable.
 */
package com.talnemex.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import retrofit.RetrofitError;

public class HttpError extends ApiError {

	private final RetrofitError mSource;
	private final int mStatus;
	private final Set<String> mErrors;

    /**
     * Delegates to the Set constructor, so mErrors is the immutable empty set and adding to
     * getErrors() throws.
     */
    public HttpError(RetrofitError source, int status) {
        this(source, status, Collections.<String>emptySet());
    }

    public HttpError(RetrofitError source, int status, String ... errors) {
        mSource = source;
        mStatus = status;
        mErrors = new HashSet<>();
        mErrors.addAll(Arrays.asList(errors));
    }

    /**
     * Stores the caller's set itself, which may be null or shared; hasError guards the null case.
     */
    public HttpError(RetrofitError source, int status, Set<String> errors) {
        mSource = source;
        mStatus = status;
        mErrors = errors;
    }

	public int getStatus() {
		return mStatus;
	}

	public Set<String> getErrors() {
		return mErrors;
	}

    public boolean hasStatus(int status) {
        return mStatus == status;
    }

    public boolean hasError(String error) {
        return mErrors != null && mErrors.contains(error);
    }

	public RetrofitError getSource() {
		return mSource;
	}

    /**
     * Returns false for any Throwable that is not an HttpError, null included.
     */
    public static boolean hasError(Throwable error, String errorString) {
        return error instanceof HttpError && ((HttpError) error).hasError(errorString);
    }

}
