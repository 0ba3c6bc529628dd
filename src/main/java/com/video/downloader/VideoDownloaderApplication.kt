package com.video.downloader

import android.app.Application
import download.DownloadController

/** The app's Application: holds what the whole app shares. */
class VideoDownloaderApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    private val controller by lazy { DownloadController(this) }

    /** The download controller the whole app shares (made on first use). */
    fun downloadController() = controller

    companion object {
        lateinit var instance: VideoDownloaderApplication
            private set
    }
}
