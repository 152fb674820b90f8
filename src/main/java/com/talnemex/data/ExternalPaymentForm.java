/*
 * Read-only holder of a payment form URL with the plan id and username it belongs to.
 */
package com.talnemex.data;

public class ExternalPaymentForm {
    private String url;
    private String plan_id;
    private String username;

    public String getUrl() {
        return url;
    }

    public String getPlanId() {
        return plan_id;
    }

    public String getUsername() {
        return username;
    }
}
