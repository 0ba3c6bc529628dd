package com.video.downloader.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The home screen's field where a link is typed or pasted. */
class URLInputView(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)
