/*
 * Gson model for a reply with a plain status string and three payloads of the same type under the
 * keys data, data1 and data2. Each payload is read and replaced on its own through its getter and
 * setter, and any key absent from the JSON leaves its field null.
 */
package com.NORLAVIA.tv.modal;

public class GetMediaListDetailsAdvanced {

    private String status;
    private GetStatusDetailsTrending data;
    private GetStatusDetailsTrending data1;
    private GetStatusDetailsTrending data2;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(GetStatusDetailsTrending data) {
        this.data = data;
    }

    public GetStatusDetailsTrending getData() {
        return data;
    }
    public void setData1(GetStatusDetailsTrending data1) {
        this.data1 = data1;
    }

    public GetStatusDetailsTrending getData1() {
        return data1;
    }
    public void setData2(GetStatusDetailsTrending data2) {
        this.data2 = data2;
    }

    public GetStatusDetailsTrending getData2() {
        return data2;
    }
}
