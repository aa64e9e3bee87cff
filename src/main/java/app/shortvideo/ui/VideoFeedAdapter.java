/*
 * Paged adapter that binds each short-video page: thumbnail, tags, counts, like state and action
 * icons, and it starts a preload of the video file. State is shared through statics:
 * ApiConfig.currentFile is reassigned on each bind and each UPDATE_DOWNLOAD payload to test
 * whether the video is on disk, and PreloadManager's task map is keyed by video url, which lets
 * onViewDetachedFromWindow cancel a row's preload. A payload bind only redraws the download icon.
 */
package app.shortvideo.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import com.jalrafen.shortvideo.TikTokView;
import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;

import app.data.WatchViewModelProvider;
import video.model.VideoPageResponse;
import app.preload.DownloadTask;
import app.preload.PreloadManager;
import app.shortvideo.config.ApiConfig;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class VideoFeedAdapter extends PagedListAdapter<VideoPageResponse.VideoItem, VideoFeedAdapter.TikTokViewHolder> {
    /**
     * Indexed by exponent divided by 3: thousands, millions, billions, trillions; an int count
     * reaches at most billions.
     */
    public static String[] SUFFIXES = {
            "", "K", "M", "B", "T"};
    public VideoActionListener listener;
    public Context context;
    public ViewModelStoreOwner lifecycleOwner;
    public int mode;

    public VideoFeedAdapter(Context context, ViewModelStoreOwner lifecycleOwner, int mode, VideoActionListener listener) {
        super(diffCallback);
        this.listener = listener;
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.mode = mode;
    }

    public static DiffUtil.ItemCallback<VideoPageResponse.VideoItem> diffCallback =
            new DiffUtil.ItemCallback<VideoPageResponse.VideoItem>() {
                @Override
                public boolean areContentsTheSame(VideoPageResponse.VideoItem oldItem, VideoPageResponse.VideoItem newItem) {
                    return oldItem.equals(newItem);
                }

                @Override
                public boolean areItemsTheSame(VideoPageResponse.VideoItem oldItem,
                                 VideoPageResponse.VideoItem newItem) {

                    // With false here DiffUtil never pairs an old item with a new one, so a new
                    // list is applied as removals and insertions, not moves or changes.
                    return false;
                }

            };

    /**
     * Counts under 10000 print as they are. Larger counts use engineering notation, where the
     * exponent is a multiple of 3. For example, 1500000 gives "1.5E6", which becomes "1.5M" and is
     * kept. 12345 gives "12.345E3", which becomes "12.345K" and is then trimmed to "12K".
     */
    public static String formatCount(int count) {
        if (count < 10000) return "" + count;
        String format = new DecimalFormat("##0E0").format(count);

        // The last character is the exponent digit, so dividing it by 3 picks the suffix that
        // replaces E and that digit.
        format = format.replaceAll("E[0-9]", SUFFIXES[Character.getNumericValue(format.charAt(format.length() - 1)) / 3]);
        // Each pass drops the character just before the suffix, which turns "12.345K" into
        // "12.34K", "12.3K", "12.K" and then "12K". It stops once the text is at most four
        // characters long and no longer ends in a dot followed by the suffix.
        while (format.length() > 4 || format.matches("[0-9]+\\.[A-Z]")) {
            format = format.substring(0, format.length() - 2) + format.substring(format.length() - 1);
        }

        return format;
    }

    @Override
    public void onBindViewHolder(TikTokViewHolder holder, int position) {
        // Only mode 1 touches this layout; in other modes it keeps the visibility the inflated
        // layout gives it.
        if (mode == 1) {
            holder.forYouLayout.setVisibility(View.GONE);
        }
        VideoPageResponse.VideoItem current = getItem(position);
        // The video is the item's url plus ".mp4" under the video base; the thumbnail is the url under the image base.
        final String videoUrl = ApiConfig.funnyVurlPath + current.url + ".mp4";
        Uri imageUri = Uri.parse(ApiConfig.imgUrlPath + current.url);
        holder.thumb.setImageURI(imageUri);
        // The position is kept on the holder so onViewDetachedFromWindow can rebuild this item's
        // video url.
        holder.position = position;
        holder.itemId = current.videoId;
        // Tag i goes to tagViews[i] with its id stored as the view's tag; tagViews has five slots,
        // so the loop expects at most five tags.
        for (int i = 0; i < current.tags.size(); i++) {
            holder.tagViews[i].setText("#" + current.tags.get(i).name);
            holder.tagViews[i].setTag(current.tags.get(i).tagId);
            holder.tagViews[i].setOnClickListener(new PlaceholderClickListener(this));
        }
        holder.categoryButton.setText(current.categoryName);
        holder.usernameButton.setText(current.username);
        holder.downloadCount.setText(formatCount(current.downloads));
        holder.likeCount.setText(formatCount(current.likes));
        holder.shareCount.setText(formatCount(current.share));
        holder.whatsappCount.setText(formatCount(current.whatsapp));
        // The preload is keyed by this video url, the same key onViewDetachedFromWindow uses to
        // find and cancel it.
        PreloadManager.getInstance(holder.itemView.getContext()).preload(videoUrl, position);
        WatchViewModelProvider.getViewModel(lifecycleOwner).checkFunnyLike(current.videoId, new LikeStateListener(this, holder));
        holder.likeIcon.setOnClickListener(new LikeClickListener(this, holder, current));
        // The static currentFile is overwritten on every bind, and DownloadCompleteAction captures
        // it when constructed, so it gets the file most recently set here or in the payload bind.
        ApiConfig.currentFile = new File(ApiConfig.funnyVideosDir.getAbsolutePath() + File.separator + current.url + ".mp4");
        if (ApiConfig.currentFile.exists()) {
            holder.downloadIcon.setImageResource(R.drawable.funnydownloaded);
        } else {
            holder.downloadIcon.setImageResource(R.drawable.funnydownload);
        }
        holder.downloadIcon.setOnClickListener(new DownloadClickListener(this, current, position));
        holder.shareIcon.setOnClickListener(new UserVideoShareClickListener(this, current, position));
        holder.whatsappIcon.setOnClickListener(new UserVideoWhatsappClickListener(this, current, position));
        holder.reportIcon.setOnClickListener(new ReportClickListener(this, current));
        holder.categoryButton.setOnClickListener(new UserVideoCategoryClickListener(this, current));
    }

    @NonNull
    @Override
    public TikTokViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tik_tok, parent, false);
        return new TikTokViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(TikTokViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        final VideoPageResponse.VideoItem item = getItem(holder.position);
        final String videoUrl = ApiConfig.funnyVurlPath + item.url + ".mp4";

        PreloadManager preloadManager = PreloadManager.getInstance(holder.itemView.getContext());
        DownloadTask task = preloadManager.tasks.get(videoUrl);
        // A task still in the map is cancelled and dropped, so a row leaving the screen stops its
        // preload.
        if (task != null) {
            task.cancel();
            preloadManager.tasks.remove(videoUrl);
        }
    }

    @Override
    public void onBindViewHolder(TikTokViewHolder holder, int position, List payloads) {
        // A non-empty payload list is a partial update. Only UPDATE_DOWNLOAD is acted on, and it
        // redraws the download icon from whether the file now exists. Other payloads change
        // nothing.
        if (!payloads.isEmpty()) {
            for (Object o : payloads) {
                if (o.equals("UPDATE_DOWNLOAD")) {
                    VideoPageResponse.VideoItem current = getItem(position);
                    ApiConfig.currentFile = new File(ApiConfig.funnyVideosDir.getAbsolutePath() + File.separator + current.url + ".mp4");
                    if (ApiConfig.currentFile.exists()) {
                        holder.downloadIcon.setImageResource(R.drawable.funnydownloaded);
                    } else {
                        holder.downloadIcon.setImageResource(R.drawable.funnydownload);
                    }
                }
            }
        } else {
            // An empty payload list goes through the superclass to the full bind above.
            super.onBindViewHolder(holder, position, payloads);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the same position; onCreateViewHolder ignores the type and inflates the
        // same layout.
        return position;
    }

    public interface VideoActionListener {
        void onLikeToggled(boolean liked, int videoId);
    }

    public static class TikTokViewHolder extends RecyclerView.ViewHolder {

        public int position;
        public TikTokView tiktokView;
        public int itemId;
        public SimpleDraweeView thumb;
        public MaterialButton usernameButton, categoryButton;
        public TextView[] tagViews = new TextView[5];
        /**
         * Ids of the five tag views, looked up into tagViews in the same order; both arrays must
         * stay the same length.
         */
        public int[] tagIds = new int[]{R.id.txtTag1, R.id.txtTag2, R.id.txtTag3, R.id.txtTag4, R.id.txtTag5};
        public TextView downloadCount, likeCount, shareCount, whatsappCount;
        public ImageView downloadIcon, likeIcon, whatsappIcon, shareIcon, reportIcon;
        public ConstraintLayout forYouLayout;
        public FrameLayout container;


        public TikTokViewHolder(View itemView) {
            super(itemView);

            tiktokView = itemView.findViewById(R.id.tiktok_View);
            thumb = tiktokView.findViewById(R.id.imgThumb);
            usernameButton = tiktokView.findViewById(R.id.tv_username);
            categoryButton = tiktokView.findViewById(R.id.btn_category);
            downloadCount = tiktokView.findViewById(R.id.tv_download);
            likeCount = tiktokView.findViewById(R.id.tv_like);
            whatsappCount = tiktokView.findViewById(R.id.tv_whatsapp);
            shareCount = tiktokView.findViewById(R.id.tv_share);
            downloadIcon = tiktokView.findViewById(R.id.imgDownload);
            likeIcon = tiktokView.findViewById(R.id.imglike);
            whatsappIcon = tiktokView.findViewById(R.id.imgwhatsapp);
            shareIcon = tiktokView.findViewById(R.id.imgShare);
            reportIcon = tiktokView.findViewById(R.id.imgReport);
            forYouLayout = tiktokView.findViewById(R.id.lyForYou);
            for (int i = 0; i < tagViews.length; i++) {
                tagViews[i] = tiktokView.findViewById(tagIds[i]);
            }
            container = itemView.findViewById(R.id.container);
            // The holder is stored as the item view's tag so code holding only the view can get
            // back to it.
            itemView.setTag(this);
        }
    }

}
