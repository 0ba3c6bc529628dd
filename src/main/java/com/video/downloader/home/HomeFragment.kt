/*
 * Binds fragment_home, and the search icon sends the trimmed URL text to search(). search() stops
 * on an empty link or one no parser accepts, then runs the chosen parser inside scope and swaps
 * the adapter's items. Each row's click queues its item with the application's download
 * controller. scope and any built parsers last only from onCreateView to onDestroyView.
 */
package com.video.downloader.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.FragmentHomeBinding
import com.video.downloader.DataBinderMapperImpl
import com.video.downloader.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.facebook.FacebookMediaParser
import model.MediaItem
import parser.MediaParser
import tiktok.TikTokMediaParser
import util.AppUtils

/**
 * The home screen: a link typed or pasted into the URL field and searched runs the parser that
 * handles it, off the main thread, and lists the media items found; tapping one downloads it.
 */
class HomeFragment : Fragment() {
    /**
     * Created in onCreateView and cancelled in onDestroyView, so a parse still running when the
     * view goes away never resumes to touch the adapter.
     */
    private var scope: CoroutineScope? = null
    // Built on the main thread (the Facebook parser holds a WebView), with the remote settings applied.
    private val builtParsers = lazy {
        listOf(FacebookMediaParser(), TikTokMediaParser()).onEach { it.loadRemoteConfig(false) }
    }
    /**
     * Built on first access. builtParsers is kept separately so onDestroyView can ask whether they
     * exist without building them.
     */
    internal val parsers: List<MediaParser> by builtParsers
    private val adapter = ItemAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        val binding = DataBinderMapperImpl().getDataBinder(R.layout.fragment_home, view) as FragmentHomeBinding
        binding.recyclerHome.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerHome.adapter = adapter
        binding.ivSearch.setOnClickListener { search(binding.urlInputView.text.toString().trim()) }
        scope = MainScope()
        return view
    }

    override fun onDestroyView() {
        scope?.cancel()
        // Reading parsers when nothing was built would create the parsers, WebView included, only
        // to release them.
        if (builtParsers.isInitialized()) parsers.forEach { it.release() }
        super.onDestroyView()
    }

    private fun search(url: String) {
        if (url.isEmpty()) {
            toast(getString(R.string.home_empty_link))
            return
        }
        // The first match wins, so a URL both parsers accept goes to the Facebook parser, which
        // comes first in the list.
        val parser = parsers.firstOrNull { it.canHandleUrl(url) }
        if (parser == null) {
            toast(getString(R.string.home_unsupported_link))
            return
        }
        scope?.launch {
            // parseUrl blocks, so it runs on Dispatchers.IO. The lines after it resume on
            // MainScope's main dispatcher, where changing the adapter is allowed.
            val result = withContext(Dispatchers.IO) { parser.parseUrl(url) }
            adapter.items = result.items
            adapter.notifyDataSetChanged()
            if (result.items.isEmpty()) {
                // home_no_media takes one format argument. A null msgError is passed as an empty
                // string.
                toast(getString(R.string.home_no_media, result.msgError ?: ""))
            }
        }
    }

    private fun toast(text: String) = Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()

    private inner class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<MediaItem> = emptyList()

        // simple_list_item_1's root is a TextView, which onBindViewHolder casts itemView to.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The text is quality then file name, and trim drops the gap when quality is empty:
            // quality "" and name "a.mp4" give "a.mp4".
            val item = items[position]
            (holder.itemView as TextView).text = "${item.quality} ${item.fileName}".trim()
            // Set again on every bind, replacing the listener of the row's earlier item, so a
            // recycled row downloads the item it shows now.
            holder.itemView.setOnClickListener {
                AppUtils.getApplication().downloadController().download(item)
                toast(getString(R.string.home_downloading, item.fileName))
            }
        }

        override fun getItemCount() = items.size
    }
}
