/*
 * Gson target for the sub-tag list that fetchSpecialSubTags returns, with each item carrying an
 * id, tag id, name, image and flag.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TagResponse {

    @SerializedName("status")
    public Integer status;
    @SerializedName("error")
    public Boolean error;
    @SerializedName("response")
    public ArrayList<TagItem> response = null;

    public class TagItem {

        @SerializedName("id")
        public Integer id;
        @SerializedName("tagid")
        public Integer tagId;
        @SerializedName("name")
        public String name;
        /**
         * Declared as Object, so Gson yields whatever JSON type arrives: a String, a Double, a
         * Map, a List or null.
         */
        @SerializedName("image")
        public Object image;
        @SerializedName("flag")
        public Integer flag;
    }


}
