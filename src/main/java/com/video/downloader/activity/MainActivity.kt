package com.video.downloader.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.video.downloader.R

/** The launcher screen: activity_main, whose flFragmentRoot holds the home screen. */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
