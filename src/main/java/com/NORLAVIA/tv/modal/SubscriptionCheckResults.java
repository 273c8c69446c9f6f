package com.NORLAVIA.tv.modal;

/**
 * Reply to the OTP check and to the user number call; status is "OK" when accepted.
 */
public class SubscriptionCheckResults {

    /**
     * verification compares this to "OK" ignoring case; any other value means failure.
     */
    private String status;

    public String getStatus() {
        return status;
    }
}
