package com.NORLAVIA.tv.modal;

/**
 * Reply to the favourite, dedicate and view-count calls: status "true" on success and a message
 * to show the user.
 */
public class GetFavouritesStatusResults {

    /**
     * Kept as text and compared against the string "true", not parsed as a boolean.
     */
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
