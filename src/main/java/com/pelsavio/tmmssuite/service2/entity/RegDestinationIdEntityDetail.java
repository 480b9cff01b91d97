/*
 * Registration fields for RegisterDestinationID, serialised under the keys DestinationID, PID,
 * PNServiceID and UniqueID. All four are plain strings with no checks here, so a null or empty
 * value reaches Gson unchanged. Each JSON key is fixed by its annotation, not by the Java field
 * name, so renaming a field does not change what is sent.
 */
package com.pelsavio.tmmssuite.service2.entity;

import com.google.gson.annotations.SerializedName;

public final class RegDestinationIdEntityDetail{
    @SerializedName("DestinationID")
    public String destinationId;
    @SerializedName("PID")
    public String pid;
    @SerializedName("PNServiceID")
    public String pnServiceId;
    @SerializedName("UniqueID")
    public String uniqueId;

    public final String getDestinationId() {
        return this.destinationId;
    }

    public final void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public final String getPid() {
        return this.pid;
    }

    public final void setPid(String pid) {
        this.pid = pid;
    }

    public final String getPnServiceId() {
        return this.pnServiceId;
    }

    public final void setPnServiceId(String pnServiceId) {
        this.pnServiceId = pnServiceId;
    }

    public final String getUniqueId() {
        return this.uniqueId;
    }

    public final void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
