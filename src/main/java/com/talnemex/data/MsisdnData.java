/*
 * Read-only holder of an msisdn value and its token.
 */
package com.talnemex.data;

public class MsisdnData {
    private String msisdn;
    private String token;

    public String getMsisdn() {
        return msisdn;
    }

    public String getToken() {
        return token;
    }
}
