/*
 * Shared string error codes from the server, plus two status values. STATUS_NO_CONNECTION equals
 * the -1 that ApiErrorHandler uses when a Retrofit error carries no HTTP response, which is how
 * offline failures are recognized.
 */
package com.talnemex.api;

public class ApiErrors
{
    public static final String DEVICE_AUTHENTICATION_REQUIRED = "device_authentication_required";
    public static final String USER_AUTHENTICATION_REQUIRED = "user_authentication_required";
    public static final String DEVICE_NOT_LINKED = "device_not_linked";

    public static final String INVALID_CREDENTIALS = "invalid_credentials";
    public static final String INVALID_DEVICE_TOKEN = "invalid_device_token";
    public static final String INVALID_ACCESS_TOKEN = "invalid_access_token";
    public static final String NOT_CONFIRMED = "not_confirmed";

    public static final String FULL_NAME_REQUIRED = "requires_full_name_in_profile";

    public static final String INVALID_CODE = "invalid_code";
    public static final String INVALID_CONFIRMATION_CODE = "invalid_confirmation_code";
    public static final String INVALID_RESET_PASSWORD_CODE = "invalid_reset_password_code";

    public static final String INVALID_USERNAME = "invalid_username";
    public static final String INVALID_PASSWORD = "invalid_password";

    public static final String PAYMENT_IN_PROGRESS = "payment_in_progress";
    public static final String CONCURRENT_VIEWS_LIMIT_REACHED = "concurrent_views_limit_reached";

    /**
     * Must stay -1, because isCauseOffline compares it with the status that getStatusCode returns
     * for a missing response.
     */
    public static final int STATUS_NO_CONNECTION = -1;
    /**
     * 429 is the standard HTTP Too Many Requests status.
     */
    public static final int STATUS_TOO_MANY_REQUESTS = 429;
}
