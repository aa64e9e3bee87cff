/*
 * Gson target for a category list reply. It maps JSON keys to fields through @SerializedName, and
 * each item carries an id, a name and an image string.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryResponse {

    @SerializedName("status")
    public Integer status;
    @SerializedName("error")
    public Boolean error;
    @SerializedName("response")
    public ArrayList<CategoryItem> response = null;


    public static class CategoryItem {

        @SerializedName("id")
        public Integer id;
        @SerializedName("name")
        public String name;
        @SerializedName("image")
        public String image;



    }

}
