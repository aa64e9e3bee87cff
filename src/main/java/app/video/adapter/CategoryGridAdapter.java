/*
 * Binds category items to grid cells that show a name and a thumbnail loaded from the API image
 * path. Each bind attaches a CategoryLaunchClickListener holding the row position, which later
 * reads the same items list and calls back through the listener field. Callers fill items directly
 * and must notify the adapter themselves, since nothing here does.
 */
package app.video.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.shortvideo.config.ApiConfig;
import app.model.CategoryResponse;

import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class CategoryGridAdapter extends RecyclerView.Adapter {

    /**
     * Declared as the empty CategoryGridListener, but clicks cast it to CategoryLaunchListener, so
     * the object passed in must implement that or a tap throws.
     */
    public CategoryGridListener listener;
    public ArrayList<CategoryResponse.CategoryItem> items = new ArrayList<CategoryResponse.CategoryItem>();

    public CategoryGridAdapter(Context context, CategoryGridAdapter.CategoryGridListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CategoryGridViewHolder viewHolder = (CategoryGridViewHolder) holder;

        viewHolder.title.setText(items.get(position).name);
        // The image field is appended to the base path as plain text with no separator added.
        Uri uri = Uri.parse(ApiConfig.imgUrlPath + items.get(position).image);
        viewHolder.thumbnail.setImageURI(uri);

        // A fresh listener is set on each bind, replacing the one left from the view's earlier
        // position when the holder is recycled.
        viewHolder.container.setOnClickListener(new CategoryLaunchClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);

        return new CategoryGridViewHolder(view);
    }



    public class CategoryGridViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public SimpleDraweeView thumbnail;
        public LinearLayout container;

        public CategoryGridViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtCategory);
            container = itemView.findViewById(R.id.lyCategory);
            thumbnail = itemView.findViewById(R.id.imgThumb);
        }
    }

    public interface CategoryGridListener {}
}
