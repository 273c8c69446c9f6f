/*
 * Gson model whose status, read from the JSON key OK, holds the parsed GetStatusDetails.
 */
package com.NORLAVIA.tv.modal;

import com.google.gson.annotations.SerializedName;

public class GetMediaListDetials {

    @SerializedName("OK")
    private GetStatusDetails status;

    public GetStatusDetails getStatus() {
        return status;
    }

    public void setStatus(GetStatusDetails status) {
        this.status = status;
    }
}
