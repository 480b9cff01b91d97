/*
 * Carries two strings that Gson writes under the JSON keys "reg_id" and "uuid", alongside whatever
 * BaseRequest contributes; callers fill both through the setters before the object is serialized.
 */
package com.pelsavio.landedor_sdk.entity;

import com.google.gson.annotations.SerializedName;

//update client id request
public class UpdateClientIDRequest extends BaseRequest
{
    @SerializedName("reg_id")
    private String fcmRegistrationID;

    @SerializedName("uuid")
    private String uuid;

    public String getFcmRegistrationID() {
        return fcmRegistrationID;
    }
    public String getUuid() {
        return uuid;
    }

    public void setFcmRegistrationID(String fcmRegistrationID) {
        this.fcmRegistrationID = fcmRegistrationID;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
