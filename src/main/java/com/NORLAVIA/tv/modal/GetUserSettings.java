/*
 * Read-only holder of the user's expiry date, plan type, email and two social profile links. There
 * are no setters or constructors.
 */
package com.NORLAVIA.tv.modal;

/**
 * The user's plan and contact details shown on the settings screen.
 */
public class GetUserSettings {

    private String expiryDate;
    private String planType;
    private String email;
    private String facebook;
    private String twitter;

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getPlanType() {
        return planType;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }
}
