package video.model;

import e.i.f.t.b_2;

/**
 * status is a String here, unlike the Integer status in the video list responses.
 */
public class StatusResponse {

    @b_2("status")
    public String status;

}
