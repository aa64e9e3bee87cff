/*
 * Gson target for the special tag list. Each item holds a tag id, name, image, sub-tag marker and
 * description.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SpecialTagResponse {

    @SerializedName("status")
    public Integer status;

    @SerializedName("error")
    public Boolean error;

    @SerializedName("response")
    public ArrayList<SpecialTagItem> response = null;

    public class SpecialTagItem {

        @SerializedName("tid")
        public Integer tagId;
        @SerializedName("name")
        public String name;
        @SerializedName("image")
        public String image;
        @SerializedName("has_sub")
        public String hasSub;
        @SerializedName("des")
        public String description;
    }
}
