package com.jalrafen.statusforwhatsapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.b.k.h_2;
import c.w.d.n;

import com.airbnb.lottie.LottieAnimationView;
import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.button.MaterialButton;

import app.core.config.ApiConfig;
import app.core.config.NoInternetException;
import app.model.CategoryResponse;
import app.network.RetrofitFactory;
import app.network.VideoApi;
import app.video.adapter.CategoryListAdapter;

import java.util.ArrayList;

import m.c0;
import m.d_2;
import m.f_2;

/**
 * Three-column grid of categories. Tapping one may show an interstitial before opening the
 * category's videos.
 */
public class CategoryList extends h_2 {
    public VideoApi viewModel;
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
        viewModel = RetrofitFactory.createRetrofit(this).b(VideoApi.class);
        recyclerView = findViewById(R.id.recycleCategory);
        searchButton = findViewById(R.id.chipSearch);
        loadingLayout = findViewById(R.id.lyLoading);
        loadingAnimation = findViewById(R.id.lottieAnimation);
        loadingAnimation.setRepeatCount(-1);
        loadingAnimation.g();
        adContainer = findViewById(R.id.adContainerView);
        app = (VideoStatusApplication) getApplication();
        app.loadBannerAd(adContainer);
        gridManager = new GridLayoutManager(CategoryList.this, 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridManager);
        recyclerView.setItemAnimator(new n());
        // A failure other than NoInternetException shows nothing, and the loading overlay stays
        // visible.
        viewModel.getCategories(ApiConfig.buildUrl(ApiConfig.apiBase)).T(new f_2<CategoryResponse>() {
            @Override
            public void a(d_2<CategoryResponse> call, Throwable t) {
                if (t instanceof NoInternetException) {
                    Toast.makeText(CategoryList.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void b(d_2<CategoryResponse> call, c0<CategoryResponse> response) {
                adapter = new CategoryListAdapter(CategoryList.this, new CategoryListAdapter.CategoryClickListener() {
                    @Override
                    public void onItemClick(String videoCategory, String categoryName) {
                        // Once an interstitial is due, the category opens from the ad listener:
                        // after the ad closes, or at once if it fails to load.
                        if (((VideoStatusApplication) getApplicationContext()).shouldShowInterstitial()) {
                            showAdDialog(CategoryList.this);
                            showInterstitial(videoCategory, categoryName);
                        } else {
                            openVideoCategory(videoCategory, categoryName);
                        }

                    }
                });
                if (!response.b.error) {
                    // Appends rather than replaces, so another successful call would duplicate
                    // entries.
                    CategoryList.this.categories.addAll(response.b.response);
                    CategoryList.this.adapter.updateList(CategoryList.this.categories);
                    recyclerView.setAdapter(adapter);
                    loadingAnimation.f();
                    loadingLayout.setVisibility(View.GONE);
                }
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
        // Runs on every resume, including the first one right after onCreate, so the banner is
        // requested again each time.
        app.loadBannerAd(adContainer);
        super.onResume();
    }

    public void showInterstitial(String videoCategory, String categoryName) {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_full));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The listener is set after loadAd on the same ad instance.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The loading dialog is dismissed whether or not the ad is shown.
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
            public void onAdFailedToLoad(LoadAdError i) {
                try {
                    if (adDialog != null && adDialog.isShowing()) {
                        adDialog.dismiss();
                    }
                } catch (Exception e) {

                }
                openVideoCategory(videoCategory, categoryName);

            }

            @Override
            public void onAdOpened() {
                ((VideoStatusApplication) getApplicationContext()).onInterstitialShown();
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
     * Same dialog as ViralVideoActivity.showAdDialog. It cannot be cancelled and is dismissed from
     * the interstitial listener.
     */
    public void showAdDialog(Activity c) {
        adDialog = new Dialog(c);
        adDialog.requestWindowFeature(1);
        adDialog.setCancelable(false);
        adDialog.setContentView(R.layout.dialog_ad);
        LottieAnimationView loadingAnimation = adDialog.findViewById(R.id.lottieAnimation);
        loadingAnimation.e(true);
        loadingAnimation.g();
        Window window = adDialog.getWindow();
        window.setLayout(-2, -2);
        window.setBackgroundDrawable(new ColorDrawable(0));
        adDialog.show();

    }

    /**
     * The extra keys "videoCategory" and "categoryName" must match what VideoCategoryActivity
     * reads.
     */
    public void openVideoCategory(String videoCategory, String categoryName) {
        Intent intent = new Intent(this, VideoCategoryActivity.class);
        intent.putExtra("videoCategory", videoCategory);
        intent.putExtra("categoryName", categoryName);
        startActivity(intent);
    }

}
