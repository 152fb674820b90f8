package com.talnemex.api.util;

import com.talnemex.data.meta.ApiError;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What every API answer may carry besides its data: the errors of a failed request, and the error
 * object some single-item answers hold in place of data.
 */
public class BaseServerResponse {
    private List<ApiError> errors;
    private ApiError error;

    public List<ApiError> getErrors() {
        // Never null: an answer without errors reads as an empty list.
        return errors == null ? Collections.<ApiError>emptyList() : errors;
    }

    public ApiError getError() {
        return error;
    }

    public boolean hasErrors() {
        return !getErrors().isEmpty();
    }

    public boolean hasError(String code) {
        // Builds the code set anew on each call.
        return getErrorsSet().contains(code);
    }

    /**
     * The codes of all errors.
     */
    public Set<String> getErrorsSet() {
        final Set<String> codes = new HashSet<>();
        for (ApiError error : getErrors()) {
            codes.add(error.getCode());
        }
        return codes;
    }
}
