/*
 * Fills the main screen's special tag banner from the first entry of a special tag reply: its
 * image, title, has_sub flag and tag id. A failed call, a null body or an error flag leaves the
 * banner as it was.
 */
package app.ui.listeners;

import android.net.Uri;

import com.jalrafen.statusforwhatsapp.MainActivity;

import app.model.SpecialTagResponse;

import app.shortvideo.config.ApiConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainBannerCallback implements Callback<SpecialTagResponse> {
    public final MainActivity activity;

    public MainBannerCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<SpecialTagResponse> call, Response<SpecialTagResponse> response) {
        if (response.body() == null) return;
        // Every value comes from response item 0. An empty list throws inside the try; the
        // exception is swallowed, and the remaining assignments are skipped.
        if (!response.body().error) {
            try {
                // The image field is appended to ApiConfig.imgUrlPath to form the full address.
                Uri imageUrl = Uri.parse(
                        ApiConfig.imgUrlPath + response.body().response.get(0).image
                );
                // Set image url
                activity.specialThumb.setImageURI(imageUrl);
                activity.specialTagText.setText(response.body().response.get(0).name);
                // hasSub is read by the sub-tab click listener to pick the next
                // screen; specialTagId goes with it as the tag id.
                activity.hasSub = response.body().response.get(0).hasSub;
                // String.valueOf stores the id as text, the form MainSubTabClickListener passes as
                // the specialTag extra.
                activity.specialTagId = String.valueOf(response.body().response.get(0).tagId);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onFailure(Call<SpecialTagResponse> call, Throwable t) {

    }
}
