/*
 * Shows the sub-tags of one special tag. onCreate starts the shimmer and requests the sub-tags,
 * and SubTabCategoryCallback receives the activity to handle the answer. The activity is itself
 * the SubTabCategoryListener, so a tap arrives at openCategory. That method either puts up a
 * dialog and loads an interstitial handed to SubTabAdListener, or calls openTab directly. openTab
 * opens SpecialVideoListActivity in its sub-tag mode.
 */
package com.jalrafen.statusforwhatsapp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalrafen.statusforwhatsapp.videostatus.R;

import app.model.TagResponse;
import app.network.RetrofitFactory;
import app.network.VideoApi;
import app.shortvideo.config.ApiConfig;
import app.ui.listeners.SubTabAdListener;
import app.ui.listeners.SubTabCategoryCallback;
import app.ui.listeners.SubTabCategoryListener;
import app.video.adapter.SpecialTagAdapter;

import java.util.ArrayList;

/**
 * The sub-tags of the special tag passed as "specialTag" (its id); a tap opens that sub-tag's
 * videos, behind an interstitial when one is due.
 */
public class SubTabCategoryActivity extends AppCompatActivity implements SubTabCategoryListener {

    public VideoApi api;
    public RecyclerView recyclerView;
    public SpecialTagAdapter adapter;
    public ArrayList<TagResponse.TagItem> items = new ArrayList<>();
    public TextView titleText;
    public FrameLayout loadingLayout;
    public ShimmerFrameLayout shimmerLayout;
    public Dialog loadingDialog;
    public String videoType;
    public String specialTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subtabcategory);
        videoType = getIntent().getStringExtra("videoType");
        // specialTag is parsed as an int below, so it must hold a decimal integer.
        specialTag = getIntent().getStringExtra("specialTag");
        api = RetrofitFactory.createRetrofit(this).create(VideoApi.class);

        recyclerView = findViewById(R.id.recycleCategory);
        titleText = findViewById(R.id.txtTitle);
        loadingLayout = findViewById(R.id.lyLoading);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        titleText.setText(videoType);
        // The shimmer starts before the request is queued, so it runs while the sub-tags are
        // pending.
        shimmerLayout.startShimmer();

        api.fetchSpecialSubTags(ApiConfig.authHeader(ApiConfig.authorization), Integer.parseInt(specialTag))
                .enqueue(new SubTabCategoryCallback(this));
    }

    @Override
    public void openCategory(String categoryName, String categoryId) {
        // Uses the same application-wide pacing as the special video list, so one clock governs
        // interstitials on both screens.
        if (((VideoStatusApplication) getApplicationContext()).shouldShowAd()) {
            showLoadingDialog();
            InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.admob_full));
            interstitialAd.setAdListener(new SubTabAdListener(this, interstitialAd, categoryId, categoryName));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } else {
            openTab(categoryId, categoryName);
        }
    }

    /**
     * The dialog can't be cancelled by the user and has a transparent, wrap-sized window around
     * the animation. It stays reachable through the public loadingDialog field.
     */
    public void showLoadingDialog() {
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(R.layout.dialog_ad);
        LottieAnimationView loadingAnimation = loadingDialog.findViewById(R.id.lottieAnimation);
        loadingAnimation.playAnimation();
        Window window = loadingDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.show();
    }

    /**
     * Opens the special video list of one sub-tag: its id as "subTag", its name as "videoType".
     */
    public void openTab(String tabKey, String tabLabel) {
        Intent intent = new Intent(this, SpecialVideoListActivity.class);
        // SpecialVideoListActivity shows videoType as its title. Because only subTag is passed,
        // without specialTag, it pages through the sub-tag endpoint.
        intent.putExtra("videoType", tabLabel);
        intent.putExtra("subTag", tabKey);
        startActivity(intent);
    }
}
