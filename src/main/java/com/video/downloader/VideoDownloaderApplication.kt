package com.video.downloader

import android.app.Application

/** The app's Application: holds what the whole app shares. */
class VideoDownloaderApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: VideoDownloaderApplication
            private set
    }
}
