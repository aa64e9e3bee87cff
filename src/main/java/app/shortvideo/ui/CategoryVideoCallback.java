package app.shortvideo.ui;

import com.jalrafen.shortvideo.CategoryVideoActivity;

import video.model.StatusResponse;

import m.c0;
import m.d_2;
import m.f_2;

/**
 * Response callback for the category screen whose handlers change nothing. The status is compared
 * to "OK" ignoring case.
 */
public class CategoryVideoCallback implements f_2<StatusResponse> {
    public final CategoryVideoActivity activity;

    public CategoryVideoCallback(CategoryVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(d_2<StatusResponse> call, c0<StatusResponse> response) {
        if (response.b.status.equalsIgnoreCase("OK")) {

        }
    }

    @Override
    public void a(d_2<StatusResponse> call, Throwable t) {

    }
}
