/*
 * Carries out one of many deferred actions chosen by an integer code, reading its inputs from four
 * untyped slots that each case casts to the types it needs. Whoever builds the runnable must pair
 * the code with arguments of matching types in matching order, or a cast throws ClassCastException
 * on the executing thread. Some cases hold their own logic: refreshing download lists once a count
 * is ready, renaming a download on disk or through MediaStore, rescheduling work, and queuing a
 * transport event. The rest forward to a static helper, and codes outside 0 to 23 all end in the
 * logging branch.
 */
package app.tasks.dispatch

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.view.ViewGroup
import android.widget.ImageView

import java.util.concurrent.Future
import androidx.work.impl.WorkDatabase

import app.adloading.AssetCallback
import app.callbacks.RenameResultCallback
import util.AppUtils
import app.common.WorkIdentifier
import app.downloads.DownloadCallback
import app.downloads.DownloadRepository
import app.downloads.model.DownloadFile
import app.logging.EventLogger
import app.runnables.CriticalSectionTask
import app.transport.ScheduleCallback
import app.transport.backends.DecoratingBackend
import app.transport.model.EventContext
import app.transport.model.TransportEvent
import app.transport.scheduling.EventScheduler
import app.transport.store.EventStore
import app.work.WorkScheduler
import app.work.WorkSchedulers

import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.a1_2
import com.applovin.impl.h2_2
import com.applovin.impl.l2_2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.sdk.EventServiceImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.y1_2
import com.applovin.impl.z1_2
import com.applovin.sdk.AppLovinAd
import com.google.android.ump.FormError
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.bt
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.ts
import com.ironsource.vs

import java.io.File

import org.json.JSONObject

/**
 * Runs one of several deferred actions, chosen by [requiredTask], on the four stored arguments.
 */
class TaskRunnable(
    @JvmField val fun0: Any?,
    @JvmField val fun1: Any?,
    @JvmField val fun2: Any?,
    @JvmField val fun3: Any?,

    @JvmField val requiredTask: Int
) : Runnable {


    /**
     * Runs on whatever thread executes this runnable. Casts happen inside each branch, so a slot
     * is only checked when its case is taken.
     */
    override fun run() {
        when (requiredTask) {

            // Code 0: run's receiver is the TaskSource, so key is read from fun0 and passed to the
            // processor in fun1 together with fun2 and fun3.
            0 -> (fun0 as TaskSource).run {
                (fun1 as TaskProcessor).process(
                    key,
                    fun2 as TaskInput,
                    fun3 as TaskListener
                )
            }

            // Code 1: get() blocks this thread until the Future in fun0 yields a count.
            // downloadItems and displayItems belong to the repository in fun2.
            1 -> (fun2 as DownloadRepository).run {

                // These generic casts check only List and the function type at run time; element
                // and parameter types are not verified.
                val files = fun1 as List<DownloadFile>
                val callback = fun3 as ((Int) -> Unit)?
                val downloadCount = (fun0 as Future<*>).get() as Int?
                if (downloadCount!= null && downloadCount>0){
                    var replaced = false
                    for (file in files){
                        // indexOf compares with equals and returns the first match, so each file
                        // replaces at most one equal entry. Files not found give -1 and are
                        // skipped.
                        val index = downloadItems.value?.indexOf(file)
                        if (index != null && index>=0){
                            downloadItems.value?.set(index, file)
                            replaced = true
                        }
                    }
                    // The same list objects are posted again only when an entry changed, so
                    // observers receive the in-place edits; displayItems is re-posted unchanged
                    // alongside.
                    if (replaced) {
                        downloadItems.postValue(downloadItems.value)
                        displayItems.postValue(displayItems.value)
                    }
                    callback?.invoke(downloadCount)
                }else{
                    callback?.invoke(0)
                }
            }

            // Code 2 renames a download to the name in fun2. It reports either through the
            // repository update or by calling the callback with null and an error code.
            2 -> {

                val downloadFile = fun0 as DownloadFile
                val repository = fun1 as DownloadRepository

                val newFileName = fun2 as String
                val callBack = fun3 as RenameResultCallback

                runCatching {
                    var error: String? = null
                    // realPathUri doubles as the success flag. Each failure branch sets it to null
                    // and records an error code, and only a non-null value at the end leads to the
                    // update.
                    var realPathUri: Uri? = Uri.parse(downloadFile.uri)

                    val oldPath = DownloadRepository.getFilePath(downloadFile)
                    val oldFile = File(oldPath)

                    if (oldFile.exists()) {
                        // The new name is resolved in the old file's directory. An existing target
                        // yields FILE_TAKEN rather than being overwritten.
                        val targetFile = File(oldFile.parentFile, newFileName)
                        if (!targetFile.exists()) {
                            // file: URIs are renamed on disk and receive a new file URI. Any other
                            // scheme keeps its URI and only has DISPLAY_NAME changed through the
                            // content resolver.
                            if (ContentResolver.SCHEME_FILE == realPathUri!!.scheme) {
                                realPathUri = Uri.fromFile(targetFile)
                                // A rename refused on disk fails like a refused MediaStore update.
                                if (realPathUri != null && !oldFile.renameTo(File(realPathUri.path!!))) {
                                    error = "UNKNOWN_ERROR"
                                    realPathUri = null
                                }
                            } else {
                                val contentResolver =
                                    AppUtils.getApplication().contentResolver
                                val values = ContentValues().apply {
                                    put(MediaStore.Images.Media.DISPLAY_NAME, newFileName)
                                }
                                // update returns the number of rows changed, so zero means the new
                                // name was not applied.
                                val row = contentResolver.update(realPathUri, values,null, null)
                                if (row <= 0) {
                                    error = "UNKNOWN_ERROR"
                                    realPathUri = null
                                }

                            }
                        } else {
                            error = "FILE_TAKEN"
                            realPathUri = null
                        }
                    } else {
                        error = "OLD_FILE_REMOVED_ERROR"
                        realPathUri = null
                    }

                    // The DownloadFile is changed before updateFiles, so the object given to
                    // DownloadCallback already carries the new name and URI.
                    if (realPathUri != null) {
                        downloadFile.fileName = newFileName
                        downloadFile.uri = realPathUri.toString()
                        repository.updateFiles(
                            listOf(downloadFile),
                            DownloadCallback(0, callBack, downloadFile)
                        )
                    } else {
                        callBack.invoke(null, error)
                    }

                }.onFailure {
                    AppUtils.log("renameFile err : ${it.message}")
                    callBack.invoke(null, "UNKNOWN_ERROR")
                }
            }

            // Code 3 first cancels the work spec id on every scheduler in fun0, then schedules
            // again through WorkSchedulers with the same scheduler list.
            3 -> {
                val schedulers = fun0 as List<WorkScheduler>
                val workId = fun1 as WorkIdentifier
                val configuration = fun2 as androidx.work.Configuration
                val workDatabase = fun3 as WorkDatabase
                for (scheduler in schedulers) {
                    scheduler.cancel(workId.workSpecId)
                }
                WorkSchedulers.schedule(configuration, workDatabase, schedulers)
            }

            // Code 4 sends an event to the backend registered under the context's backend name.
            // The callback gets null on success or the exception otherwise.
            4 -> {
                val uploader = fun0 as EventScheduler
                val context = fun1 as EventContext
                val transportName = context.backendName

                val callback = fun2 as ScheduleCallback
                val event = fun3 as TransportEvent

                val logger = EventScheduler.LOGGER
                try {
                    val backend =
                        uploader.backendRegistry.get(transportName)
                    // An unregistered name is logged and reported as IllegalArgumentException, and
                    // return leaves run() entirely.
                    if (backend == null) {
                        val errorMsg = String.format(
                            "Transport backend '%s' is not registered",
                            transportName
                        )
                        logger.warning(errorMsg)
                        callback.onSchedule(java.lang.IllegalArgumentException(errorMsg))
                        return
                    }
                    // The decorated event is handled inside the store's critical section through
                    // CriticalSectionTask with code 1. A failed cast or an error there falls into
                    // the catch and reaches the callback.
                    val batch = (backend as DecoratingBackend).decorate(event)
                    (uploader.guard as EventStore).runCriticalSection(CriticalSectionTask(uploader, context, batch, 1))
                    callback.onSchedule(null)
                } catch (e: java.lang.Exception) {
                    logger.warning(
                        String.format(
                            "Error scheduling event %s",
                            e.message
                        )
                    )
                    callback.onSchedule(e)
                }

            }

            // Codes 5 to 23 only cast the four slots and forward them to a static helper, in slot
            // order except where noted below.
            5 -> {
                IronSourceNativeAdAdapter.a(
                    fun0 as IronSourceNativeAdAdapter,
                    fun1 as JSONObject,
                    fun2 as NativeAdSmashListener,
                    fun3 as String
                )
            }

            6 -> a1_2.b(
                fun0 as a1_2,
                fun1 as com.applovin.impl.adview.a_2,
                fun2 as Activity,
                fun3 as String
            )

            // The container arrives in fun1 but is passed last, after the Activity and the
            // observer.
            7 -> {
                val adapter = fun0 as h2_2
                val container = fun1 as ViewGroup
                h2_2.e(adapter, fun2 as Activity, fun3 as AppLovinFullscreenAdViewObserver, container)
            }

            8 -> com.applovin.impl.i_2.a(
                fun0 as com.applovin.impl.i_2,
                fun1 as com.applovin.impl.i_2.b_2,
                fun2 as String,
                fun3 as String
            )

            9 -> l2_2.r(
                fun0 as AppLovinAdViewEventListener,
                fun1 as AppLovinAd,
                fun2 as AppLovinAdView,
                fun3 as AppLovinAdViewDisplayErrorCode
            )

            10 -> MaxFullscreenAdImpl.g(
                fun0 as MaxFullscreenAdImpl,
                fun1 as Activity,
                fun2 as Context,
                fun3 as com.applovin.impl.h_2
            )

            11 -> MaxFullscreenAdImpl.d(
                fun0 as MaxFullscreenAdImpl,
                fun1 as String,
                fun2 as String,
                fun3 as Activity
            )

            // The helper receives fun2 and fun3 first, then the form from fun0 and the error from
            // fun1.
            12 -> {
                val form = fun0 as com.applovin.impl.privacy.cmp.a_2
                val formError = fun1 as FormError
                com.applovin.impl.privacy.cmp.a_2.g(
                    fun2 as com.applovin.impl.g0_2,
                    fun3 as com.applovin.impl.privacy.cmp.a_2.a_3,
                    form,
                    formError
                )
            }

            // The map casts are unchecked, so only the Map type is verified and the key and value
            // types are not.
            13 -> EventServiceImpl.b(
                fun0 as EventServiceImpl,
                fun1 as String,
                fun2 as Map<String, String>,
                fun3 as Map<String, Any>
            )

            14 -> com.applovin.impl.sdk.c_2.b(
                fun0 as com.applovin.impl.sdk.c_2,
                fun1 as File,
                fun2 as com.applovin.impl.sdk.c_2.c_3,
                fun3 as com.applovin.impl.sdk.c_2.a_2
            )

            15 -> ImageViewUtils.e(
                fun0 as String,
                fun1 as com.applovin.impl.sdk.k,
                fun2 as ImageView,
                fun3 as Uri
            )

            16 -> z1_2.a(
                fun0 as z1_2,
                fun1 as String,
                fun2 as y1_2,
                fun3 as JSONObject
            )

            17 -> UserMetadata.c(
                fun0 as UserMetadata,
                fun1 as String,
                fun2 as Map<String, String>,
                fun3 as List<*>
            )

            // A Context is expected in both fun1 and fun3.
            18 -> bt.h(
                fun0 as ts,
                fun1 as Context,
                fun2 as vs,
                fun3 as Context
            )
            19 -> com.vungle.ads.internal.o_2.a(
                fun0 as Context,
                fun1 as String,
                fun2 as com.vungle.ads.internal.o_2,
                fun3 as Lazy<*>
            )

            20 -> com.vungle.ads.internal.load.c_2.b.a(fun0 as File,
                fun1 as com.vungle.ads.internal.load.c_2.b,
                fun2 as com.vungle.ads.internal.downloader.i_2,
                fun3 as com.vungle.ads.internal.load.c_2
            )

            // Three of the slots, fun0, fun1 and fun3, must hold File objects, and they are passed
            // in that order.
            21 -> com.vungle.ads.internal.load.f_2.a.b(
                fun0 as File,
                fun1 as File,
                fun2 as AssetCallback,
                fun3 as File
            )

            22 -> com.vungle.ads.internal.load.f_2.a.a(
                fun0 as com.vungle.ads.internal.downloader.a_2,
                fun1 as com.vungle.ads.internal.downloader.i_2,
                fun2 as AssetCallback,
                fun3 as File
            )

            23 -> LevelPlayNativeAd.b(
                fun0 as LevelPlayNativeAd,
                fun1 as AdapterNativeAdData,
                fun2 as AdapterNativeAdViewBinder,
                fun3 as AdInfo
            )

            // Code 24 does the same as the else branch: it logs with the Context from fun1 and the
            // String from fun2. fun3 is passed without a cast, so it may be any value or null.
            24 -> (fun0 as EventLogger).run {
                log(fun1 as Context, fun2 as String, fun3)
            }

            else -> (fun0 as EventLogger).run {
                // Every value other than 0 to 24, negatives included, ends up here and needs an
                // EventLogger in fun0.
                log(fun1 as Context, fun2 as String, fun3)
            }

        }

    }
}
