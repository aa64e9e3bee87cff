/*
 * Shows one user's profile. It fills a three-column grid from the paged list of a
 * UserVideoViewModel built by UserByVideoViewModelFactory, and keeps a follow button in step with
 * the local following table. The view model is kept in a static field, so this activity must be
 * created before UserVideoActivity reads it. Follow state is loaded once asynchronously and then
 * flipped locally on each tap.
 */
package com.jalrafen.shortvideo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.jalrafen.statusforwhatsapp.videostatus.R;

import app.data.Following;
import app.data.VideoDao;
import app.data.VideoStatusRepository;
import app.data.WatchViewModelProvider;
import app.shortvideo.ui.ThumbnailAdapter;
import app.shortvideo.ui.UserByVideoObserver;
import app.shortvideo.ui.UserByVideoViewModelFactory;
import video.paging.UserVideoViewModel;

/**
 * A user's profile: their videos as a grid of thumbnails, and follow/unfollow. Reads the "userid"
 * and "username" extras. A thumbnail opens UserVideoActivity at its position.
 */
public class UserByVideoActivity extends AppCompatActivity implements ThumbnailAdapter.OnItemClickListener {

    /**
     * Static, so the user feed opened from here plays the list already loaded for the grid.
     */
    public static UserVideoViewModel viewModel;

    public RecyclerView recyclerView;
    public ThumbnailAdapter adapter;
    public TextView txtUsername;
    public MaterialButton btnFollow;

    public int userId;
    public String username;
    public boolean following;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_userbyvideo);
        // A missing extra gives 0, which is then used as the user id for the list, the follow
        // lookup and the follow row.
        userId = getIntent().getIntExtra("userid", 0);
        username = getIntent().getStringExtra("username");

        txtUsername = findViewById(R.id.txtUsername);
        // A missing username shows as "@null", because string concatenation turns null into that
        // text.
        txtUsername.setText("@" + username);
        btnFollow = findViewById(R.id.btnFollow);
        btnFollow.setOnClickListener(v -> toggleFollowing());

        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ThumbnailAdapter(this, this);
        recyclerView.setAdapter(adapter);

        // Replaces the static view model each time this screen is created, so the feed always sees
        // the list of the most recently created profile.
        viewModel = new ViewModelProvider(this, new UserByVideoViewModelFactory(this)).get(UserVideoViewModel.class);
        viewModel.pagedList.observe(this, new UserByVideoObserver(this));

        // The button shows whether this user is in the following table.
        new VideoStatusRepository.FollowingByUserLoader(dao(), exists -> {
            following = exists;
            btnFollow.setText(following ? "Unfollow" : "Follow");
        }).execute(userId);
    }

    public VideoDao dao() {
        return WatchViewModelProvider.getViewModel(this).repository.dao;
    }

    /**
     * Follow adds this user to the following table, so the following feed includes their videos;
     * unfollow removes them.
     */
    public void toggleFollowing() {
        // Decides from the cached flag rather than querying the table again. The flag flips right
        // after the write is started, so the button text changes without waiting for the insert or
        // delete to finish.
        if (following) {
            new VideoStatusRepository.FollowingDeleterByUser(dao()).execute(userId);
        } else {
            new VideoStatusRepository.FollowingInserter(dao(), null).execute(new Following(userId));
        }
        following = !following;
        btnFollow.setText(following ? "Unfollow" : "Follow");
    }

    @Override
    public void onItemClick(int position) {
        // The grid position is passed unchanged, so it must index the same shared paged list the
        // feed binds to.
        Intent intent = new Intent(this, UserVideoActivity.class);
        intent.putExtra("userid", userId);
        intent.putExtra("username", username);
        intent.putExtra("current_position", position);
        startActivity(intent);
    }
}
