/*
 * Binds category items to list rows, using the item_categorylist layout, with a name and a
 * thumbnail from the API image path. Each bind attaches a CategoryClickListener for the row
 * position. On a tap it reads items and calls onCategoryClick on the listener, which is typed
 * directly, so no cast is needed. Callers fill items directly and notify the adapter themselves.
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

public class CategoryListAdapter extends RecyclerView.Adapter {

    /**
     * Receives row taps; if it is null, a tap throws when CategoryClickListener calls it.
     */
    public CategoryListener listener;
    public ArrayList<CategoryResponse.CategoryItem> items = new ArrayList<CategoryResponse.CategoryItem>();

    public CategoryListAdapter(
            Context context,
            CategoryListAdapter.CategoryListener listener
    ) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CategoryListViewHolder viewHolder = (CategoryListViewHolder) holder;

        viewHolder.title.setText(items.get(position).name);
        // Base path and image field are joined as plain text with no separator added.
        Uri uri = Uri.parse(ApiConfig.imgUrlPath + items.get(position).image);
        viewHolder.thumbnail.setImageURI(uri);

        viewHolder.container.setOnClickListener(new CategoryClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_categorylist, parent, false);

        return new CategoryListViewHolder(view);
    }



    public class CategoryListViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public SimpleDraweeView thumbnail;
        public LinearLayout container;

        public CategoryListViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtCategory);
            container = itemView.findViewById(R.id.lyCategory);
            thumbnail = itemView.findViewById(R.id.imgThumb);
        }
    }

    public interface CategoryListener {
        /**
         * Called with the category id as text first and the name second.
         */
        void onCategoryClick(String catId, String category);
    }
}
