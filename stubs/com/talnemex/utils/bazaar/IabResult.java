// A stand-in for the Cafe Bazaar in-app billing helper (the store app is a host service, not rebuilt):
// the members BazaarInAppBilling and IabException call.
package com.talnemex.utils.bazaar;

/**
 * The outcome of a billing operation: a response code (0 is success) and a message.
 */
public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // Stored as given; the library appends a response description.
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response " + mResponse + ")";
    }
}
