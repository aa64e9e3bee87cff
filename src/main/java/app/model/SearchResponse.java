/*
 * Gson target for search replies: a status, an error flag and a list of id and name pairs.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchResponse {

    @SerializedName("status")
    public Integer status;
    @SerializedName("error")
    public Boolean error;
    @SerializedName("response")
    public ArrayList<SearchItem> response = null;


    public class SearchItem {

        @SerializedName("id")
        public Integer id;
        @SerializedName("name")
        public String name;

    }

}
