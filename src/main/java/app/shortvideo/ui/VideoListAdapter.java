/*
 * Paged RecyclerView adapter for a full-screen feed that mixes videos and native ads in one list
 * of Objects, telling them apart by runtime type. Video rows show a thumbnail, tags, counts and
 * action icons, and pass taps to a VideoActionListener. Each video row starts a preload keyed by
 * the video's URL plus ".mp4", and that preload is cancelled when the row leaves the window. Likes
 * are checked through the view model and toggled locally, with the new count written back into the
 * video object. A partial bind with "UPDATE_DOWNLOAD" only refreshes the download icon.
 */
package app.shortvideo.ui;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrafen.shortvideo.FollowingVideoActivity;
import com.jalrafen.shortvideo.TikTokView;
import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.button.MaterialButton;

import app.shortvideo.config.ApiConfig;
import app.data.Following;
import app.data.LikeCallback;
import app.data.WatchViewModelProvider;
import video.model.VideoListResponse;
import app.preload.DownloadTask;
import app.preload.PreloadManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class VideoListAdapter extends PagedListAdapter<Object, RecyclerView.ViewHolder> {

  /**
   * Indexed by the decimal exponent divided by three: 3 gives K, 6 gives M and 9 gives B.
   */
  public static String[] suffixes = new String[] {"", "K", "M", "B", "T"};

  /**
   * areItemsTheSame depends on the item classes' own equals. areContentsTheSame answers false for every
   * pair.
   */
  public static DiffUtil.ItemCallback<Object> diffCallback = new DiffUtil.ItemCallback<Object>() {
    @Override
    public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        // Because of this, DiffUtil treats every matched item as changed and rebinds it whenever a
        // new page list arrives.
        return false;
    }
  };

  /**
   * Receives taps on a video row's action buttons, username and category; the adapter only updates
   * local views before calling it.
   */
  public VideoActionListener listener;
  public Context context;
  /**
   * Used only to look up the view model, both for like checks and for the followings list.
   */
  public ViewModelStoreOwner lifecycleOwner;
  /**
   * A value of 1 or 2 hides the forYouLayout block on every video row; any other value leaves it
   * as inflated.
   */
  public int displayMode;

  /**
   * These are the two view types: getItemViewType returns 4 for a UnifiedNativeAd item and 0 for
   * anything else, so onCreateViewHolder and both binders compare against these fields.
   */
  public int normalViewType = 0;
  public int adViewType = 4;

  public VideoListAdapter(Context context, ViewModelStoreOwner lifecycleOwner, int displayMode,
      VideoActionListener listener) {
    super(diffCallback);
    this.listener = listener;
    this.context = context;
    this.lifecycleOwner = lifecycleOwner;
    this.displayMode = displayMode;
  }

  @Override
  public int getItemViewType(int position) {
    // A null placeholder from the paged list fails the instanceof test and is typed as a video
    // row.
    Object item = getItem(position);
    if (item instanceof UnifiedNativeAd) {
      return adViewType;
    } else {
      return normalViewType;
    }
  }

  /**
   * Binds the item at the given position to its view holder
   *
   * @param holder The ViewHolder holding the views for a single item
   * @param position Current position
   */
  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // For ad rows, the text assets go into the views that AdViewHolder registered, and setNativeAd
    // comes last, once the assets are in place.
    if (holder.getItemViewType() == adViewType) {
      UnifiedNativeAd nativeAd = (UnifiedNativeAd) getItem(position);
      UnifiedNativeAdView adView = ((AdViewHolder) holder).adView;

      // Set other ad assets.
      ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
      ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
      ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

      NativeAd.Image icon = nativeAd.getIcon();
      // A recycled ad row may have had its icon hidden, so VISIBLE is set again when this ad has
      // an icon.
      if (icon == null) {
        adView.getIconView().setVisibility(View.GONE);
      } else {
        ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
        adView.getIconView().setVisibility(View.VISIBLE);
      }

      adView.setNativeAd(nativeAd);
    } else {
      VideoViewHolder videoHolder = (VideoViewHolder) holder;

      if (displayMode == 1 || displayMode == 2) {
        videoHolder.forYouLayout.setVisibility(View.GONE);
      }

      VideoListResponse.Video video = (VideoListResponse.Video) getItem(position);

      // With the ".mp4" suffix this string is the preload key. onViewDetachedFromWindow reads it
      // back from videoHolder.fileName to cancel the task.
      final String fileName = ApiConfig.funnyVurlPath + video.url + ".mp4";
      // The thumbnail Uri is the same path without ".mp4", so the thumbnail address and the
      // preload key differ by that suffix.
      final Uri uri = Uri.parse((ApiConfig.funnyVurlPath + video.url));
      final String vUserName = video.username;
      final String vCategoryName = video.categoryName;

      videoHolder.thumbView.setImageURI(uri);
      // Kept so that onViewDetachedFromWindow can find this item's preload key.
      videoHolder.position = position;
      videoHolder.fileName = fileName;
      videoHolder.videoId = video.videoId;

      // Holders are recycled, so all five tag texts are cleared first; otherwise a video with
      // fewer tags would show the previous item's leftover tags.
      for (int i = 0; i < videoHolder.tagViews.length; i++) {
        videoHolder.tagViews[i].setText("");
      }

      // tagViews has five entries, so this loop relies on a video carrying at most five tags; for
      // example, two tags fill txtTag1 and txtTag2 and leave the other three blank.
      for (int i = 0; i < video.tags.size(); i++) {
        videoHolder.tagViews[i].setText("#" + video.tags.get(i).name);
        videoHolder.tagViews[i].setTag(video.tags.get(i).tagId);
        videoHolder.tagViews[i].setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

          }
        });
      }

      videoHolder.categoryButton.setText(vCategoryName);
      videoHolder.usernameButton.setText("@" + vUserName);

      // formatCount abbreviates counts of 10000 and above: 9999 shows as it is, while larger
      // values get a K, M or B suffix.
      videoHolder.downloadCountView.setText(formatCount(video.downloads) + "");
      videoHolder.likeCountView.setText(formatCount(video.likes) + "");
      videoHolder.shareCountView.setText(formatCount(video.share) + "");
      videoHolder.whatsappCountView.setText(formatCount(video.whatsapp) + "");

      // Every bind starts a preload for this key and position, and onViewDetachedFromWindow
      // cancels it if it is still registered when the row leaves.
      PreloadManager preloadManager = PreloadManager.getInstance(holder.itemView.getContext());
      preloadManager.preload(fileName, position);

      // The result arrives through a callback and sets both the drawable and the selected state,
      // which the like click handler below reads as the current like state.
      WatchViewModelProvider.getViewModel(lifecycleOwner).checkFunnyLike(video.videoId, new LikeCallback() {
          @Override
          public void onResult(boolean isLiked) {
              if (isLiked) {
                  videoHolder.likeIcon.setImageResource(R.drawable.funnyliked);
                  videoHolder.likeIcon.setSelected(true);
              } else {
                  videoHolder.likeIcon.setImageResource(R.drawable.funnylike);
                  videoHolder.likeIcon.setSelected(false);
              }
          }
      });

      videoHolder.likeIcon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The count starts from the video object, not the TextView, and the new value is
              // written back to video.likes so that a later rebind shows it.
              int count = video.likes;

              // Selected means currently liked, so this branch unlikes. The count is never lowered
              // below zero: 0 stays 0, while 5 becomes 4.
              if (videoHolder.likeIcon.isSelected()) {
                  videoHolder.likeIcon.setImageResource(R.drawable.funnylike);
                  videoHolder.likeIcon.setSelected(false);
                  AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.like);
                  animator.setTarget(videoHolder.likeIcon);
                  animator.start();

                  if (count > 0) {
                      count--;
                  }

                  video.likes =  count;
                  videoHolder.likeCountView.setText(formatCount(count) + "");
                  listener.onLikeChanged(false, video.videoId);
              } else {
                  // Not selected means not liked, so liking adds one (5 becomes 6) and the
                  // listener receives true.
                  videoHolder.likeIcon.setImageResource(R.drawable.funnyliked);
                  videoHolder.likeIcon.setSelected(true);
                  AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.unlike);
                  animator.setTarget(videoHolder.likeIcon);
                  animator.start();

                  count++;
                  video.likes = count;
                  videoHolder.likeCountView.setText(formatCount(count) + "");
                  listener.onLikeChanged(true, video.videoId);
              }
          }
      });

      // The download state is read from disk on every bind: a file named after video.url plus
      // ".mp4" in funnyVideosDir marks the video as downloaded. The payload bind below rebuilds
      // the same path.
      final String downloadedFileName = ApiConfig.funnyVideosDir.getAbsolutePath() + File.separator + video.url + ".mp4";
      File downloadedFile = new File(downloadedFileName);

      if (downloadedFile.exists()) {
          videoHolder.downloadIcon.setImageResource(R.drawable.funnydownloaded);
      } else {
          videoHolder.downloadIcon.setImageResource(R.drawable.funnydownload);
      }

      videoHolder.downloadIcon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // video.url is passed where the listener declares a file name, and position lets the
              // listener refresh this row later, as DownloadAction does with its payload.
              listener.onDownloadClicked(video.videoId, position, video.url);
          }
      });

      videoHolder.shareIcon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The argument order differs from onDownloadClicked: here the url comes before
              // position.
              listener.onShareClicked(video.videoId, video.url, position);
          }
      });

      videoHolder.whatsappIcon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              listener.onWhatsappClicked(video.videoId, video.url, position);
          }
      });

      videoHolder.reportIcon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              listener.onReportClicked(video.videoId);
          }
      });

      videoHolder.usernameButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            listener.onUsernameClicked(video);
          }
      });

      videoHolder.categoryButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              listener.onCategoryClicked(video.categoryId);
          }
      });

      videoHolder.followingIcon.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // loadFollowings answers through onFollowingsLoaded, which stores the ids it builds in
            // the shared static ApiConfig.followingIds before FollowingVideoActivity is started.
            WatchViewModelProvider.getViewModel(lifecycleOwner).loadFollowings(this::onFollowingsLoaded);
        }

        void onFollowingsLoaded(List<Following> followings) {
          // An empty list is stored as "0", which the check below treats as following nobody.
          // Otherwise the ids are joined with commas and no trailing comma, so users 7, 12 and 30
          // give "7,12,30".
          if (followings.size() == 0) {
              ApiConfig.followingIds = "0";
          } else {
              ApiConfig.followingIds = "";

              for(int i = 0; i < followings.size(); i++) {
                  if (i == followings.size() - 1) {
                      ApiConfig.followingIds = ApiConfig.followingIds + followings.get(i).userId;
                  } else {
                      ApiConfig.followingIds = ApiConfig.followingIds + followings.get(i).userId + ",";
                  }
              }
          }

          if (ApiConfig.followingIds.contentEquals("0")) {
              Toast.makeText(context, "You are not following any user", Toast.LENGTH_SHORT).show();
          } else {
              Intent intent = new Intent(context, FollowingVideoActivity.class);
              context.startActivity(intent);
          }

        }
      });

      videoHolder.settingsIcon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              listener.onSettingsClicked();
          }
      });
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // viewType comes from getItemViewType, so only 4 builds an ad row and every other value builds
    // a video row.
    if (viewType == adViewType) {
      View adViewLayout =
          LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
      return new AdViewHolder(adViewLayout);
    } else {
      View layout =
          LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tik_tok, parent, false);
      return new VideoViewHolder(layout);
    }

  }

  @Override
  public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);

    // Only video rows hold a preload, so ad rows skip the cancel.
    if (holder.getItemViewType() == normalViewType) {
      VideoViewHolder videoHolder = (VideoViewHolder) holder;
      final String fileName = videoHolder.fileName;

      // Cancel and remove the preload task
      PreloadManager preloadManager = PreloadManager.getInstance(holder.itemView.getContext());
      // The task map is keyed by the same fileName that onBindViewHolder passed to preload, so
      // this lookup finds the row's task. Removing it after the cancel means a later detach finds
      // nothing to cancel.
      DownloadTask task = preloadManager.tasks.get(fileName);
      if (task != null) {
          task.cancel();
          preloadManager.tasks.remove(fileName);
      }
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
      @NonNull List<Object> payloads) {
    // An empty payload list means a full bind, which the superclass routes to the two-argument
    // onBindViewHolder above.
    if (payloads.isEmpty()) {
      super.onBindViewHolder(holder, position, payloads);
    } else {
      // Only "UPDATE_DOWNLOAD" on a video row is handled, and it touches nothing but the download
      // icon; any other payload leaves the row as it was.
      for(Object payload : payloads) {
        if (payload.equals("UPDATE_DOWNLOAD") && holder.getItemViewType() == normalViewType) {
          VideoListResponse.Video video = (VideoListResponse.Video) getItem(position);
          VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
          final String downloadedFileName = ApiConfig.funnyVideosDir.getAbsolutePath() + File.separator + video.url+".mp4";
          File downloadedFile = new File(downloadedFileName);

          if (downloadedFile.exists()) {
            videoViewHolder.downloadIcon.setImageResource(R.drawable.funnydownloaded);
          } else {
            videoViewHolder.downloadIcon.setImageResource(R.drawable.funnydownload);
          }

        }
      }

    }
  }

  // Format Count
  public static String formatCount(int count) {
    // Values below 10000, including zero and negative numbers, are returned unchanged.
    if (count < 10000) {
      return String.valueOf(count);
    } else {
      // The pattern gives engineering notation, whose exponent is a multiple of three. Since an
      // int stays below ten billion, the exponent is a single digit (3, 6 or 9), read from the
      // last character and divided by three to pick the suffix.
      String value  = new DecimalFormat("##0E0").format(count);
      String tempValue = value.replaceAll("E[0-9]", suffixes[Character.getNumericValue(value.charAt(value.length() - 1)) / 3]);
      // This drops the character just before the suffix until the text is at most four characters
      // and does not end in a bare decimal point. For example, "12.3K" becomes "12.K" and then
      // "12K", while "1.5M" is already short enough and stays as it is.
      while(tempValue.length() > 4 || tempValue.matches("[0-9]+\\.[A-Z]")){
        tempValue = tempValue.substring(0, tempValue.length()-2) + tempValue.substring(tempValue.length() - 1);
      }
      return tempValue;
    }
  }

  // ======================== INNER CLASS ===============================

  public static class VideoViewHolder extends RecyclerView.ViewHolder {
    public TikTokView tikTokView;
    public SimpleDraweeView thumbView;
    public MaterialButton usernameButton;
    public MaterialButton categoryButton;
    public TextView likeCountView;
    public TextView whatsappCountView;
    public TextView shareCountView;
    public TextView downloadCountView;

    public ConstraintLayout forYouLayout;
    public ImageView reportIcon;
    public ImageView followingIcon;

    public ImageView likeIcon;
    public ImageView shareIcon;
    public ImageView whatsappIcon;
    public ImageView downloadIcon;
    public ImageView settingsIcon;

    /**
     * These describe the item last bound to this holder and are overwritten on each bind.
     */
    public int position;
    public String fileName;
    public int videoId;

    public FrameLayout container;

    /**
     * Sized to five to match the five ids in tagIds, because the constructor indexes tagIds by the
     * positions of this array.
     */
    public TextView[] tagViews;

    // Tags ids for binding
    public int[] tagIds = new int[] {
            R.id.txtTag1,
            R.id.txtTag2,
            R.id.txtTag3,
            R.id.txtTag4,
            R.id.txtTag5
    };

    public VideoViewHolder(View itemView) {
      super(itemView);
      tagViews = new TextView[5];
      // Most child views are looked up inside tikTokView rather than itemView; only container
      // comes from itemView.
      tikTokView = itemView.findViewById(R.id.tiktok_View);
      thumbView = tikTokView.findViewById(R.id.imgThumb);
      usernameButton = tikTokView.findViewById(R.id.tv_username);
      categoryButton = tikTokView.findViewById(R.id.btn_category);
      downloadCountView = tikTokView.findViewById(R.id.tv_download);
      likeCountView = tikTokView.findViewById(R.id.tv_like);
      whatsappCountView = tikTokView.findViewById(R.id.tv_whatsapp);
      shareCountView = tikTokView.findViewById(R.id.tv_share);
      downloadIcon = tikTokView.findViewById(R.id.imgDownload);
      likeIcon = tikTokView.findViewById(R.id.imglike);
      whatsappIcon = tikTokView.findViewById(R.id.imgwhatsapp);
      shareIcon = tikTokView.findViewById(R.id.imgShare);
      reportIcon = tikTokView.findViewById(R.id.imgReport);
      followingIcon = tikTokView.findViewById(R.id.imgFollowing);
      forYouLayout = tikTokView.findViewById(R.id.lyForYou);

      settingsIcon = tikTokView.findViewById(R.id.imgSetting);
      for (int i = 0; i < tagViews.length; i++) {
        this.tagViews[i] = tikTokView.findViewById(tagIds[i]);
      }

      container = itemView.findViewById(R.id.container);
      itemView.setTag(this);
    }
  }

  public static class AdViewHolder extends RecyclerView.ViewHolder {
    public UnifiedNativeAdView adView;

    public AdViewHolder(View itemView) {
      super(itemView);
      adView = itemView.findViewById(R.id.ad_view);

      // Registering the asset views with the UnifiedNativeAdView lets onBindViewHolder fill them
      // through its getters, and lets setNativeAd attach the ad to them.
      adView.setMediaView(adView.findViewById(R.id.ad_media));
      adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
      adView.setBodyView(adView.findViewById(R.id.ad_body));
      adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
      adView.setIconView(adView.findViewById(R.id.ad_icon));
      itemView.setTag(this);
    }
  }

  /**
   * Implemented by whoever creates the adapter to carry out row actions; the adapter passes
   * video.url for every fileName or filename parameter.
   */
  public interface VideoActionListener {
    void onDownloadClicked(int videoId, int position, String fileName);

    void onShareClicked(int videoId, String fileName, int position);

    void onReportClicked(int videoId);

    /**
     * liked is true when the item became liked and false when it was unliked.
     */
    void onLikeChanged(boolean liked, int videoId);

    void onCategoryClicked(int categoryId);

    void onUsernameClicked(VideoListResponse.Video video);

    void onWhatsappClicked(int videoId, String filename, int position);

    void onSettingsClicked();

  }
}
