/*
 * Shows the settings layout and nothing else; it keeps no state and makes no calls of its own.
 */
package com.jalrafen.statusforwhatsapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrafen.statusforwhatsapp.videostatus.R;

public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }
}
