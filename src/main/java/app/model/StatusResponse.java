/*
 * Gson target for action replies, where status is a string rather than an integer.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @SerializedName("status")
    public String status;

}
