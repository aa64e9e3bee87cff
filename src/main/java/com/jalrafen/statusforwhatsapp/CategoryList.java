/*
 * Shows the video categories in a three-column grid, loaded by one request made in onCreate, with
 * a loading overlay until the request ends. Tapping a category opens VideoCategoryActivity
 * straight away, or, when the application says an ad is due, first shows a waiting dialog and an
 * interstitial. In the ad case the category opens when the ad closes or fails to load. A search
 * button opens the search screen, and a banner ad is loaded in onCreate and again on every resume.
 */
package com.jalrafen.statusforwhatsapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.button.MaterialButton;

import app.shortvideo.config.ApiConfig;
import app.core.util.NoConnectivityException;
import app.model.CategoryResponse;
import app.network.RetrofitFactory;
import app.network.VideoApi;
import app.video.adapter.CategoryListAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryList extends AppCompatActivity {
    public VideoApi api;
    /**
     * Filled once by onResponse. The adapter is given this same list object, not a copy.
     */
    public ArrayList<CategoryResponse.CategoryItem> categories = new ArrayList<>();
    public GridLayoutManager gridManager;
    public CategoryListAdapter adapter;
    public RecyclerView recyclerView;
    public MaterialButton searchButton;
    public FrameLayout loadingLayout;
    public LottieAnimationView loadingAnimation;
    public Dialog adDialog;
    public FrameLayout adContainer;
    public VideoStatusApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Retrofit service built from the factory, used only for the category request.
        api = RetrofitFactory.createRetrofit(this).create(VideoApi.class);
        recyclerView = findViewById(R.id.recycleCategory);
        searchButton = findViewById(R.id.chipSearch);
        loadingLayout = findViewById(R.id.lyLoading);
        loadingAnimation = findViewById(R.id.lottieAnimation);
        loadingAnimation.setRepeatCount(LottieDrawable.INFINITE);
        loadingAnimation.playAnimation();
        adContainer = findViewById(R.id.adContainerView);
        app = (VideoStatusApplication) getApplication();
        app.loadBannerAd(adContainer);
        // Three columns, vertical, not reversed.
        gridManager = new GridLayoutManager(CategoryList.this, 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Only NoConnectivityException shows a message; after any failure the loading overlay isn't
        // visible.
        api.fetchCategories(ApiConfig.authHeader(ApiConfig.authorization)).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(CategoryList.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
                loadingAnimation.cancelAnimation();
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                // The adapter and its click listener are created on every response, including
                // error answers, but are only attached to the grid on success.
                adapter = new CategoryListAdapter(CategoryList.this, new CategoryListAdapter.CategoryListener() {
                    @Override
                    public void onCategoryClick(String videoCategory, String categoryName) {
                        // shouldShowAd decides between the ad path and opening the category
                        // directly.
                        if (((VideoStatusApplication) getApplicationContext()).shouldShowAd()) {
                            showAdDialog(CategoryList.this);
                            showInterstitial(videoCategory, categoryName);
                        } else {
                            openVideoCategory(videoCategory, categoryName);
                        }

                    }
                });
                // A null body or a set error flag leaves the list and grid untouched.
                if (response.body() != null && !response.body().error) {
                    CategoryList.this.categories.addAll(response.body().response);
                    CategoryList.this.adapter.items = CategoryList.this.categories;
                    recyclerView.setAdapter(adapter);
                }
                // An error answer leaves the grid empty, but not behind the loading overlay.
                loadingAnimation.cancelAnimation();
                loadingLayout.setVisibility(View.GONE);
            }


        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(CategoryList.this, SeachVideoActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The banner is reloaded on every resume. Because onCreate is followed by onResume, the
        // first appearance loads it twice.
        app.loadBannerAd(adContainer);
        super.onResume();
    }

    /**
     * The category only opens after the ad closes or fails to load, not when it loads. The
     * listener is set after loadAd is called.
     */
    public void showInterstitial(String videoCategory, String categoryName) {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_full));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown only if it reports loaded. The waiting dialog is dismissed
                // afterwards in either case.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                try {
                    if (adDialog != null && adDialog.isShowing()) {
                        adDialog.dismiss();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                try {
                    if (adDialog != null && adDialog.isShowing()) {
                        adDialog.dismiss();
                    }
                } catch (Exception e) {

                }
                // On a load failure the tap still navigates, so the user is not left on this
                // screen.
                openVideoCategory(videoCategory, categoryName);

            }

            @Override
            public void onAdOpened() {
                ((VideoStatusApplication) getApplicationContext()).recordAdShown();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                openVideoCategory(videoCategory, categoryName);
            }
        });
    }


    /**
     * Same untitled, non-cancellable waiting dialog as elsewhere. Only the ad listener's loaded or
     * failed callbacks dismiss it.
     */
    public void showAdDialog(Activity activity) {
        adDialog = new Dialog(activity);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.setCancelable(false);
        adDialog.setContentView(R.layout.dialog_ad);
        LottieAnimationView loadingAnimation = adDialog.findViewById(R.id.lottieAnimation);
        loadingAnimation.loop(true);
        loadingAnimation.playAnimation();
        Window window = adDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        adDialog.show();

    }

    /**
     * Passes the category and its display name as the "videoCategory" and "categoryName" extras.
     */
    public void openVideoCategory(String videoCategory, String categoryName) {
        Intent intent = new Intent(this, VideoCategoryActivity.class);
        intent.putExtra("videoCategory", videoCategory);
        intent.putExtra("categoryName", categoryName);
        startActivity(intent);
    }

}
