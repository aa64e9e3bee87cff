/*
 * Gson fills the single status string from the JSON "status" key.
 */
package video.model;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @SerializedName("status")
    public String status;

}
