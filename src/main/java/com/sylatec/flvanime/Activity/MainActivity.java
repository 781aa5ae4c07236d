package com.sylatec.flvanime.Activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.sylatec.flvanime.MainFragment.BookmarkFragment;
import com.sylatec.flvanime.MainFragment.GenreFragment;
import com.sylatec.flvanime.MainFragment.HomeFragment;
import com.sylatec.flvanime.R;

/**
 * The launcher: shows Home first and switches among Home, Genre and Bookmark from the bottom
 * navigation.
 */
public class MainActivity extends AppCompatActivity {
    private BottomNavigationView bottomNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNavigation = findViewById(R.id.bottomNavigation);
        bottomNavigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Any other item, menuHome included, falls through to Home.
                if (item.getItemId() == R.id.menuGenre) {
                    tampilkan(new GenreFragment());
                } else if (item.getItemId() == R.id.menuBookmark) {
                    // A new fragment starts with an empty list, and initVideoItem appends every
                    // saved title to it, so each one shows once, including those saved since.
                    BookmarkFragment bookmarkFragment = new BookmarkFragment();
                    tampilkan(bookmarkFragment);
                    bookmarkFragment.initVideoItem();
                } else {
                    tampilkan(new HomeFragment());
                }
                // Returning true marks the tapped item as selected in the bar.
                return true;
            }
        });

        // Only on a first start. After recreation the fragment manager restores the fragment that
        // was shown, and adding Home here would replace it.
        if (savedInstanceState == null) {
            tampilkan(new HomeFragment());
        }
    }

    private void tampilkan(Fragment fragment) {
        // commitNow attaches the fragment before returning, so a call made on it right after, like
        // initVideoItem, finds it attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commitNow();
    }
}
