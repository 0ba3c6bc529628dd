/*
 * Inflates activity_main with no parent, binds it through the app's mapper and shows the binding's
 * rootLayout. On first creation it then puts a HomeFragment in flFragmentRoot.
 */
package com.video.downloader.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import bindings.ActivityMainBinding
import com.video.downloader.DataBinderMapperImpl
import com.video.downloader.R
import com.video.downloader.home.HomeFragment

/** The launcher screen: activity_main, whose flFragmentRoot holds the home screen. */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_main, null)
        val binding = DataBinderMapperImpl().getDataBinder(R.layout.activity_main, view) as ActivityMainBinding
        setContentView(binding.rootLayout)
        // After a recreation the fragment manager restores the existing HomeFragment, so replacing
        // it again would build a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.flFragmentRoot, HomeFragment()).commit()
        }
    }
}
