package errors

import android.content.Context
import android.util.Pair
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.util.ErrorMessageProvider
import com.video.downloader.R

/** The message the player view shows for a playback error. */
class PlayerErrorMessageProvider(private val context: Context) : ErrorMessageProvider<PlaybackException> {
    override fun getErrorMessage(e: PlaybackException): Pair<Int, String> = Pair.create(0, context.getString(R.string.unkonown_error))
}
