/*
 * Runs the app's home screen: onCreate loads stored settings into ApiConfig's static fields,
 * builds the Retrofit API, wires the buttons and starts a native-ad request, while initData and
 * loadTrendingVideos fill the horizontal rows of popular, trending and new videos.
 * loadTrendingVideos hands off to loadNewVideos, and loadNewVideos is the only method here that
 * hides the loading layout and shows the scrolling data layout. Most navigation goes through one
 * gate. When the application's shouldShowAd allows it, a non-cancelable loading dialog appears and
 * an interstitial is loaded, and the target screen opens when that ad closes or fails to load;
 * otherwise the screen opens at once.
 */
package com.jalrafen.statusforwhatsapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.jalrafen.shortvideo.ViralVideoActivity;
import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.dfp.adapters.MoPubAdapter;

import app.data.Watch;
import app.data.VideoStatusRepository;
import app.data.VideoViewModel;
import app.data.WatchViewModelProvider;
import app.data.WatchesCallback;
import app.model.CategoryResponse;
import app.model.VideoListResponse;
import app.network.RetrofitFactory;
import app.network.StoragePaths;
import app.network.VideoApi;
import app.shortvideo.ui.HomeFeedAdapter;
import app.ui.listeners.CategoryLaunchListener;
import app.ui.listeners.MainAdListener;
import app.ui.listeners.MainBannerCallback;
import app.ui.listeners.MainCategoryCallback;
import app.ui.listeners.MainNativeAdLoadedListener;
import app.ui.listeners.MainSubTabClickListener;
import app.video.adapter.CategoryGridAdapter;
import app.video.adapter.DashboardAdapter;
import video.paging.MainViewModel;
import app.shortvideo.config.ApiConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as both CategoryGridAdapter's listener and CategoryLaunchListener through openCategory.
 * Most fields are public, and the activity passes itself to several listener and callback objects
 * such as MainCategoryCallback, MainBannerCallback and MainNativeAdLoadedListener.
 */
public class MainActivity extends AppCompatActivity implements CategoryGridAdapter.CategoryGridListener, CategoryLaunchListener {

    public RecyclerView categoryRecycler,newVideoRecycler,trendingRecycler,popularRecycler;
    public MaterialButton trendingButton,newVideoButton,categoryButton,historyButton,searchButton;
    public CategoryGridAdapter categoryAdapter;
    public FrameLayout loadingLayout;
    public NestedScrollView dataLayout;
    /**
     * Created in onCreate; initData and both load methods call it, so they must run after onCreate
     * has set it.
     */
    public VideoApi apiService;
    public ArrayList<CategoryResponse.CategoryItem> categories = new ArrayList<>();
    /**
     * Filled by appending each successful response and never cleared in this class, so a second
     * successful load adds to the earlier items.
     */
    public ArrayList<VideoListResponse.VideoItem> trendingVideos = new ArrayList<>();
    public ArrayList<VideoListResponse.VideoItem> newVideos = new ArrayList<>();
    /**
     * Holds the most recent dialog from showLoadingDialog; dismissAdDialog closes only this one,
     * and a second dialog shown before the first is dismissed replaces the reference.
     */
    public Dialog adDialog;
    public LottieAnimationView lottieAnimation;
    public ImageView specialThumb,comingSoonImage;
    public LinearLayout specialTagLayout,trendingVideoLayout;
    public TextView specialTagText;
    public String hasSub;
    public String specialTagId;
    /**
     * True for two seconds after a first back press; a second press inside that window exits.
     */
    public boolean backPressedOnce = false;
    public ShimmerFrameLayout shimmerContainer;
    public Animation zoomInAnimation;
    public Animation zoomOutAnimation;
    public MaterialCardView settingCard;
    /**
     * Static, so it is shared by every instance of this activity and outlives any one of them.
     */
    public static List<UnifiedNativeAd> unifiedNativeAds = new ArrayList<>();
    public AdLoader nativeAdLoader;
    /**
     * Number of native ads asked for in the single loadAds call in onCreate.
     */
    public int nativeAdCount=2;
    /**
     * Static and reassigned each time initData runs; the history callback reads this field when it
     * fires, not when the lambda is created.
     */
    public static MainViewModel viewModel;
    public HomeFeedAdapter popularAdapter;
    /**
     * Shared by both video rows: each response in loadTrendingVideos and loadNewVideos replaces it
     * with a new adapter, while each recycler keeps the instance it was given, so this field
     * points at whichever row answered last.
     */
    public DashboardAdapter videoAdapter;

    /**
     * Turns the watch history into a comma-separated id list in ApiConfig.joinedIds. For vids 5, 9
     * and 12 the loop builds "5,", then "5,9,", then "5,9,12", with no comma after the last id. An
     * empty list yields "0" instead. The list must not be null, since size() is called first.
     */
    public static void joinIds(List<Watch> historyList) {
        if (historyList.size() == 0) {
            ApiConfig.joinedIds = "0";
        } else {
            // Reset before appending; otherwise ids from an earlier call would stay at the front.
            ApiConfig.joinedIds = "";
            for (int i = 0; i < historyList.size(); i++) {
                if (i == (historyList.size() - 1)) {
                    ApiConfig.joinedIds = ApiConfig.joinedIds + historyList.get(i).vid;
                } else {
                    ApiConfig.joinedIds = ApiConfig.joinedIds + historyList.get(i).vid + ",";
                }
            }
        }
    }

    /**
     * Prepares the downloads folder, records a start time, starts the background history load that
     * later feeds the popular row, sets up that row and requests the category list.
     * popularRecycler and apiService must already be set by onCreate.
     */
    public void initData(){
        try{
            File directory = new File(StoragePaths.getFunnyVideosPath(this));
            // Stored before mkdirs, so the path is kept even if creating the folders fails; an
            // exception from the path lookup leaves funnyVideosDir unchanged and is ignored.
            ApiConfig.funnyVideosDir=directory;
            directory.mkdirs();
        }catch (Exception e){
            //do nothing
        }

        // Whole seconds since the epoch, truncated: 90,500 ms becomes 90.
        ApiConfig.startTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

        VideoViewModel watchViewModel = WatchViewModelProvider.getViewModel(this);
        // joinedIds only changes when this callback runs, so the popular row is observed (and its
        // first page requested) only once the ids are joined.
        WatchesCallback callback = history -> {
            joinIds(history);
            // Each new paged list from the view model goes to the popular row's adapter. Observing
            // with this activity as owner ties the subscription to its lifecycle. Both viewModel
            // and popularAdapter are read from the fields at the moment the callback runs.
            viewModel.pagedList.observe(this, items -> popularAdapter.submitList(items));
        };
        // Load the watch history in the background and join its ids
        VideoStatusRepository repository = watchViewModel.repository;
        new VideoStatusRepository.WatchListLoader(repository.dao, callback).execute();

        // A tap opens ViralVideoActivity with the tapped index under current_position.
        popularAdapter = new HomeFeedAdapter(this, new HomeFeedAdapter.ItemClickListener() {
            @Override
            public void clickItem(int position) {
                Intent intent = new Intent(MainActivity.this, ViralVideoActivity.class);
                intent.putExtra("current_position", position);
                startActivity(intent);
            }
        });

        // Scoped to this activity by ViewModelProvider and stored in the static field that the
        // history callback uses.
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);

        LinearLayoutManager popularManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        popularRecycler.setLayoutManager(popularManager);
        popularRecycler.setItemAnimator(new DefaultItemAnimator());
        popularRecycler.setAdapter(popularAdapter);

        // The category list is fetched with the auth header built from the stored authorization,
        // and MainCategoryCallback receives this activity to act on the result.
        Call<CategoryResponse> call = apiService.fetchCategories(ApiConfig.authHeader(ApiConfig.authorization));
        call.enqueue(new MainCategoryCallback(this));



    }



    /**
     * Loads a fresh interstitial and passes the screen number through to openScreen (1 categories,
     * 2 short videos). The caller shows the loading dialog first, and onAdLoaded or
     * onAdFailedToLoad dismisses it. The target opens from onAdClosed after a shown ad, or
     * straight from onAdFailedToLoad.
     */
    public void showAdThenOpenCategory(int screen){
        final InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(this.getResources().getString(R.string.admob_full));
        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                // isLoaded is checked again before show; the dialog is dismissed whether or not
                // show was called.
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                }
                dismissAdDialog();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error)
            {
                dismissAdDialog();
                openScreen(screen);
            }

            // Tells the application an ad was shown; the same application object answers
            // shouldShowAd before every ad path here.
            @Override
            public void onAdOpened()
            {
                ((VideoStatusApplication)MainActivity.this.getApplicationContext()).recordAdShown();
            }

            @Override
            public void onAdClicked()
            {
            }

            @Override
            public void onAdLeftApplication()
            {
            }

            @Override
            public void onAdClosed()
            {
                openScreen(screen);
            }
        });
    }

    /**
     * Same flow as showAdThenOpenCategory, but the destination is VideoListActivity with a
     * videoType extra picked by key: 1 New Video, 2 Popular, 3 Trending. Any other key dismisses
     * the dialog and opens nothing. onNewVideoClick passes 1 and onTrendingClick passes 3.
     */
    public void showAdThenOpenVideoList(int key){

        final InterstitialAd interstitial = new InterstitialAd(this);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId(this.getResources().getString(R.string.admob_full));

        // Interstitial Ad Load

        interstitial.loadAd(new AdRequest.Builder().build());

        // Interstitial Listener
        interstitial.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                }
                dismissAdDialog();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error)
            {
                dismissAdDialog();
                // Same key mapping as onAdClosed below, because a failed load opens the list at
                // once instead of waiting for an ad.
                if(key==1){
                    Intent intent = new Intent(MainActivity.this, VideoListActivity.class);
                    intent.putExtra("videoType","New Video");
                    startActivity(intent);
                }else if(key==2){
                    Intent intent = new Intent(MainActivity.this, VideoListActivity.class);
                    intent.putExtra("videoType","Popular");
                    startActivity(intent);
                }else if(key==3){
                    Intent intent = new Intent(MainActivity.this, VideoListActivity.class);
                    intent.putExtra("videoType","Trending");
                    startActivity(intent);
                }
            }

            @Override
            public void onAdOpened()
            {
                ((VideoStatusApplication)MainActivity.this.getApplicationContext()).recordAdShown();

            }

            @Override
            public void onAdClicked()
            {
            }

            @Override
            public void onAdLeftApplication()
            {
            }

            @Override
            public void onAdClosed()
            {
                if(key==1){
                    Intent intent = new Intent(MainActivity.this, VideoListActivity.class);
                    intent.putExtra("videoType","New Video");
                    startActivity(intent);
                }else if(key==2){
                    Intent intent = new Intent(MainActivity.this, VideoListActivity.class);
                    intent.putExtra("videoType","Popular");
                    startActivity(intent);
                }else if(key==3){
                    Intent intent = new Intent(MainActivity.this, VideoListActivity.class);
                    intent.putExtra("videoType","Trending");
                    startActivity(intent);
                }

            }
        });
    }


    /**
     * Same ad flow, ending in openVideoPlayer for the given item, either after the ad closes or
     * right after a failed load.
     */
    public void showAdThenOpenVideo(final VideoListResponse.VideoItem item){

        final InterstitialAd interstitial = new InterstitialAd(this);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId(this.getResources().getString(R.string.admob_full));

        // Interstitial Ad Load

        interstitial.loadAd(new AdRequest.Builder().build());

        // Interstitial Listener
        interstitial.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                }
                dismissAdDialog();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error)
            {
                dismissAdDialog();
                openVideoPlayer(item);
            }

            @Override
            public void onAdOpened()
            {
                ((VideoStatusApplication)MainActivity.this.getApplicationContext()).recordAdShown();

            }

            @Override
            public void onAdClicked()
            {
            }

            @Override
            public void onAdLeftApplication()
            {
            }

            @Override
            public void onAdClosed()
            {
                openVideoPlayer(item);
            }
        });
    }





    /**
     * Order matters here. Settings are read into ApiConfig before the Retrofit service and any
     * request use them. The view lookups finish before listeners are set and before dataLayout is
     * hidden.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Load Preferences
        ApiConfig.authorization = ApiConfig.getStringPref(this,"authorization","123");
        // Each setting falls back to the default given in the call when its key is absent from the
        // stored preferences.
        ApiConfig.funnyAuthorization = ApiConfig.getStringPref(this,"funny_authorization","123");
        ApiConfig.vurlPath= ApiConfig.getStringPref(this,"vurl_path","");
        ApiConfig.imgUrlPath= ApiConfig.getStringPref(this,"imgurl_path","");
        ApiConfig.funnyVurlPath= ApiConfig.getStringPref(this,"funny_vurl_path","");
        ApiConfig.adTime=ApiConfig.getIntPref(this,"flag_adtime",30);
        // dayRange sets how far back loadTrendingVideos looks. The default is 10 days.
        ApiConfig.dayRange=ApiConfig.getIntPref(this,"flag_day",10);
        // A special_tag of 0 means no special tag; any other value turns on the special-tag
        // section below.
        ApiConfig.specialTag=ApiConfig.getIntPref(this,"special_tag",0);
        //Reterofit
        apiService = RetrofitFactory.createRetrofit(this).create(VideoApi.class);

        //Viewwise reference from xml

        categoryRecycler = findViewById(R.id.recycleCategory);
        newVideoRecycler = findViewById(R.id.recycleNewVideo);
        trendingRecycler = findViewById(R.id.recycleTrending);
        popularRecycler = findViewById(R.id.recyclePopular);
        trendingButton = findViewById(R.id.txtTrending);
        newVideoButton = findViewById(R.id.txtNewVideo);
        categoryButton = findViewById(R.id.txtCategory);
        loadingLayout = findViewById(R.id.lyLoading);
        dataLayout = findViewById(R.id.lyData);
        searchButton = findViewById(R.id.btnSearch);
        historyButton = findViewById(R.id.btnHistory);
        lottieAnimation = findViewById(R.id.lottieAnimation);
        specialTagLayout = findViewById(R.id.lySpecialTag);
        specialThumb = findViewById(R.id.imdSpecialThumb);
        comingSoonImage = findViewById(R.id.imgComingSoon);
        settingCard = findViewById(R.id.imgSetting);
        specialTagText = findViewById(R.id.txtSpecialTag);
        trendingVideoLayout = findViewById(R.id.lyTrendingVideo);
        shimmerContainer = findViewById(R.id.shimmer_view_container);

        // Stays hidden while the Lottie loader loops without end; loadNewVideos later reveals it
        // and hides loadingLayout.
        dataLayout.setVisibility(View.GONE);
        lottieAnimation.setRepeatCount(LottieDrawable.INFINITE);
        lottieAnimation.playAnimation();


        // With a nonzero tag, the tags are fetched for the banner, the thumbnail gets its click
        // handler and the section is made visible. With 0, the section keeps the visibility from
        // the layout.
        if(ApiConfig.specialTag!=0){
            //Special Tag
            apiService.fetchSpecialTags(ApiConfig.authHeader(ApiConfig.authorization),
                    ApiConfig.specialTag).enqueue(new MainBannerCallback(this));
            specialThumb.setOnClickListener(new MainSubTabClickListener(this));

            specialTagLayout.setVisibility(View.VISIBLE);
        }

        //Set Listener

        newVideoButton.setOnClickListener(view->onNewVideoClick(view));

        // Settings, history and search open directly, without the ad gate used by the new-video,
        // trending and category buttons.
        settingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });

        trendingButton.setOnClickListener(view->onTrendingClick(view));
        categoryButton.setOnClickListener(view->onCategoryClick(view));
        historyButton.setOnClickListener(view-> startActivity(new Intent(MainActivity.this, VideoSaved.class)));
        searchButton.setOnClickListener(view-> startActivity(new Intent(MainActivity.this, SeachVideoActivity.class)));



         // Requests native ads for the feed unit. MainNativeAdLoadedListener receives each loaded
         // ad and MainAdListener the ad events, and both are given this activity.
         nativeAdLoader = new AdLoader.Builder(this, getString(R.string.admob_native_feed))
                .forUnifiedNativeAd(new MainNativeAdLoadedListener(this))
                .withAdListener(new MainAdListener(this))
                .withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

        // MoPub mediation extras with a privacy icon size of 15, attached to the request below.
        Bundle mopubExtras = new MoPubAdapter.BundleBuilder()
                .setPrivacyIconSize(15)
                .build();

        // Asks for nativeAdCount ads, two by default, in one request.
        nativeAdLoader.loadAds(new AdRequest.Builder().addNetworkExtrasBundle(MoPubAdapter.class, mopubExtras).build(), nativeAdCount);


    }




    /**
     * When shouldShowAd is true, the ad path opens the New Video list after the ad; otherwise the
     * list opens now. The analytics event is logged either way, right after the choice and before
     * any ad finishes.
     */
    public void onNewVideoClick(View view) {

        if (((VideoStatusApplication)getApplicationContext()).shouldShowAd()) {
            showLoadingDialog(this);
            showAdThenOpenVideoList(1);
        }else{
            Intent intent = new Intent(this, VideoListActivity.class);
            intent.putExtra("videoType","New Video");
            MainActivity.this.startActivity(intent);
        }

        logAnalyticsEvent(getResources().getString(R.string.firebase_more_new));
    }

    /**
     * Same pattern for the Trending list, using key 3.
     */
    public void onTrendingClick(View view) {


        if (((VideoStatusApplication)getApplicationContext()).shouldShowAd()) {
            showLoadingDialog(this);
            showAdThenOpenVideoList(3);
        }else{
            Intent intent = new Intent(this, VideoListActivity.class);
            intent.putExtra("videoType","Trending");
            MainActivity.this.startActivity(intent);
        }

        logAnalyticsEvent(getResources().getString(R.string.firebase_more_trending));
    }

    /**
     * Same pattern for the category screen, using screen number 1.
     */
    public void onCategoryClick(View view) {
        if (((VideoStatusApplication)getApplicationContext()).shouldShowAd()) {
            showLoadingDialog(this);
            showAdThenOpenCategory(1);
        }else{
            openScreen(1);
        }
        logAnalyticsEvent(getResources().getString(R.string.firebase_more_category));
    }

    /**
     * 1 opens CategoryList and 2 opens ViralVideoActivity; any other number does nothing.
     */
    public void openScreen(int screen){
        if(screen==1) startActivity(new Intent(MainActivity.this, CategoryList.class));
        else if(screen==2) startActivity(new Intent(MainActivity.this, ViralVideoActivity.class));

    }




    /**
     * Builds a new dialog on each call. setCancelable(false) keeps back presses and outside taps
     * from closing it, so it stays until dismissAdDialog runs from an ad callback. Its Lottie view
     * is looked up inside the dialog, not the activity.
     */
    public void showLoadingDialog(Activity activity) {

        adDialog = new Dialog(activity);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.setCancelable(false);
        adDialog.setContentView(R.layout.dialog_ad);
        LottieAnimationView lottieAnimation = adDialog.findViewById(R.id.lottieAnimation);

        // Loops the dialog animation until the dialog is dismissed.
        lottieAnimation.loop(true);
        lottieAnimation.playAnimation();


        // The transparent background leaves only the layout's own content visible.
        adDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        adDialog.show();

    }

    /**
     * Called through CategoryLaunchListener; passes the id as videoCategory and the name as
     * categoryName to VideoCategoryActivity, with no ad check.
     */
    @Override
    public void openCategory(String categoryId, String categoryName){
        Intent intent = new Intent(MainActivity.this, VideoCategoryActivity.class);
        intent.putExtra("videoCategory",categoryId);
        intent.putExtra("categoryName",categoryName);
        startActivity(intent);
    }

    /**
     * Copies ten fields of the item into extras under the video_* keys. No ad check happens here,
     * because callers decide that before calling.
     */
    public void openVideoPlayer(VideoListResponse.VideoItem item){
        Intent intent = new Intent(MainActivity.this, HalfVideoPlayActivity.class);
        intent.putExtra("video_id",item.videoId);
        intent.putExtra("video_name",item.name);
        intent.putExtra("video_url",item.url);
        intent.putExtra("video_catid",item.catId);
        intent.putExtra("video_category",item.category);
        intent.putExtra("video_subid",item.subId);
        intent.putExtra("video_subcategory",item.subCategory);
        intent.putExtra("video_views",item.views);
        intent.putExtra("video_likes",item.likes);
        intent.putExtra("video_downloads",item.downloads);
        startActivity(intent);

    }



    /**
     * Exits only on a second press within two seconds. The first press sets the flag and shows a
     * toast, and a delayed runnable clears the flag after 2000 ms. Presses at 0 ms and 1500 ms
     * exit; a second press at 2500 ms just starts the cycle again.
     */
    @Override
    public void onBackPressed() {

        if (backPressedOnce)
        {
            super.onBackPressed();
            return;
        }

        backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // The no-argument Handler posts to the current thread's looper, which is the main thread
        // in a back-press callback.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * On each resume, sets the coming-soon image from the application's imageUrl, starts an
     * endless zoom-out and zoom-in loop on the shimmer container, and sets the image's click
     * handler. Any exception in the block stops the remaining steps silently.
     */
    @Override
    public void onResume() {
        super.onResume();

        try{

            Uri uri = Uri.parse(((VideoStatusApplication)getApplicationContext()).imageUrl);
            comingSoonImage.setImageURI(uri);

            // New animation objects are made on every resume. The listeners below make each one
            // start the other when it ends, so the two alternate for as long as the view animates.
            zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomin);
            zoomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomout);
            // Zoom-out starts first, and its end listener is attached below before it can end.
            shimmerContainer.startAnimation(zoomOutAnimation);
            zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    shimmerContainer.startAnimation(zoomOutAnimation);
                }
            });

            zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    shimmerContainer.startAnimation(zoomInAnimation);
                }
            });
            comingSoonImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same ad gate, ending in the short-video screen, number 2.
                    if (((VideoStatusApplication)getApplicationContext()).shouldShowAd()) {
                        showLoadingDialog(MainActivity.this);
                        showAdThenOpenCategory(2);
                    }else{
                        openScreen(2);
                    }

                    logAnalyticsEvent(getResources().getString(R.string.firebase_short_videos));
                }
            });
        }catch (Exception e){}



    }


    @Override
    public void onPause() {
        super.onPause();
    }





    /**
     * Does nothing when no dialog exists or it is already hidden, and any exception from dismiss
     * is ignored.
     */
    public void dismissAdDialog(){
        try{
            if ((adDialog != null) && adDialog.isShowing()) adDialog.dismiss();
        }catch (Exception e){}


    }

    /**
     * Logs the named event with an empty parameter bundle. Exceptions are swallowed so they do not
     * reach the click handler that called this method.
     */
    public void logAnalyticsEvent(String event){
        try{
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            analytics.logEvent(event,bundle);
        }catch (Exception e){
            //do nothing
        }

    }


    /**
     * loadTrendingVideos calls this once trending has succeeded or failed, so the new-video row
     * loads after the trending row.
     */
    public void loadNewVideos(){
        // This requests new videos and fills newVideoRecycler.
        // ApiConfig.specialTag is sent as well, including when it is 0.
        Call<VideoListResponse> newVideoCall = apiService.fetchNewVideos(ApiConfig.authHeader(ApiConfig.authorization),"1",ApiConfig.specialTag);
        newVideoCall.enqueue(new Callback<VideoListResponse>() {
            @Override
            public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {

                    // checking the response
                    videoAdapter = new DashboardAdapter(  MainActivity.this, new DashboardAdapter.DashboardListener() {
                        @Override
                        public void onItemClick(VideoListResponse.VideoItem item) {

                            if (((VideoStatusApplication)getApplicationContext()).shouldShowAd()) {
                                showLoadingDialog(MainActivity.this);
                                showAdThenOpenVideo(item);
                            }else{
                                openVideoPlayer(item);
                            }
                        }
                    });
                    // Success needs a body whose error flag is false. Then the row gets a
                    // horizontal layout, the items are appended to newVideos, and the whole list
                    // goes to the adapter. A new adapter is built on every response, including one
                    // that ends in a retry.
                    if (response.body() != null && !response.body().error) {

                        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
                        newVideoRecycler.setLayoutManager(layoutManager);
                        newVideoRecycler.setItemAnimator(new DefaultItemAnimator());
                        // Appends, so a later successful call adds to the items already there.
                        newVideos.addAll(response.body().response);
                        videoAdapter.updateItems(newVideos);
                        newVideoRecycler.setAdapter(videoAdapter);
                        loadingLayout.setVisibility(View.GONE);
                        // This and the failure path below are the only places that show the data layout
                        // after onCreate hides it.
                        dataLayout.setVisibility(View.VISIBLE);
                    }else {

                        // When response.body() is null or its error is true the same request is sent again
                        // after a pause.
                        // This repeats until a response arrives without the error flag, and the
                        // view stays hidden until then.
                        new Handler().postDelayed(() -> loadNewVideos(), ApiConfig.RETRY_DELAY_MS);
                    }


            }

            @Override
            public void onFailure(Call<VideoListResponse> call, Throwable t) {
                // The rows that did load are shown all the same.
                loadingLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.VISIBLE);
             }

        });
    }

    /**
     * Fetches trending videos newer than a cutoff date and fills trendingRecycler, then hands off
     * to loadNewVideos: 100 ms after a success, or at once on a network failure. With a dayRange
     * of 0 the cutoff is today's date.
     */
    public void loadTrendingVideos(){

        int dayRange = ApiConfig.dayRange;
        Calendar calendar = Calendar.getInstance();
        // The cutoff is dayRange days before today: with the default of 10 it is the date ten days
        // ago. Locale.ENGLISH keeps the yyyy-MM-dd digits the same whatever the device locale is.
        calendar.add(Calendar.DATE,-dayRange);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String cutoffDate = formatter.format(calendar.getTime());
        Call<VideoListResponse> trendingVideoCall = apiService.fetchTrendingVideos(ApiConfig.authHeader(ApiConfig.authorization),"1",cutoffDate,ApiConfig.specialTag);
        trendingVideoCall.enqueue(new Callback<VideoListResponse>() {
            @Override
            public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {

                    // checking the response
                videoAdapter = new DashboardAdapter(  MainActivity.this, new DashboardAdapter.DashboardListener() {
                    @Override
                    public void onItemClick(VideoListResponse.VideoItem item) {
                        if (((VideoStatusApplication)getApplicationContext()).shouldShowAd()) {
                            showLoadingDialog(MainActivity.this);
                            showAdThenOpenVideo(item);
                        }else{
                            openVideoPlayer(item);
                        }
                    }
                });
                    if (response.body() != null && !response.body().error) {

                        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
                        trendingRecycler.setLayoutManager(layoutManager);
                        trendingRecycler.setItemAnimator(new DefaultItemAnimator());
                        // Appends to trendingVideos, which is never cleared here, and then gives
                        // the full list to the adapter.
                        trendingVideos.addAll(response.body().response);
                        videoAdapter.updateItems(trendingVideos);
                        trendingRecycler.setAdapter(videoAdapter);
                        // The new-video request starts 100 ms after this row is filled, so the two
                        // loads run one after the other rather than together.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadNewVideos();
                            }
                        }, 100);

                    }else {

                        // When response.body().error is true the trending request is sent again. The
                        // cutoff date is recomputed on each call, so it moves if the day changes.
                        // A missing body counts as an error, and the request waits a pause first.
                        new Handler().postDelayed(() -> loadTrendingVideos(), ApiConfig.RETRY_DELAY_MS);
                    }


            }

            @Override
            public void onFailure(Call<VideoListResponse> call, Throwable t) {
                // The new-video row is asked for all the same.
                loadNewVideos();
            }

        });
    }

}
