// Stand-in for ExoPlayer 2.17.1's DefaultTrackSelector with its Parameters and ParametersBuilder:
// the parameters are a set of values that go to and from a Bundle; nothing selects tracks.
package trackselection

import android.content.Context
import android.os.Bundle
import com.google.android.exoplayer2.Bundleable
import java.util.concurrent.atomic.AtomicReference

class TrackSelectorImpl(context: Context) {
    val parameters = AtomicReference(TrackParameters(TrackParametersBuilder(context)))

    fun setParameters(parameters: TrackParameters) = this.parameters.set(parameters)
}

class TrackParameters private constructor(private val values: Bundle) : Bundleable {
    constructor(builder: TrackParametersBuilder) : this(Bundle(builder.values))

    override fun toBundle() = Bundle(values)

    companion object {
        @JvmField
        val CREATOR = Bundleable.Creator { bundle -> TrackParameters(Bundle(bundle)) }
    }
}

class TrackParametersBuilder private constructor(internal val values: Bundle) {
    constructor(context: Context) : this(Bundle())

    constructor(parameters: TrackParameters) : this(parameters.toBundle())

    fun setFrom(parameters: TrackParameters): TrackParametersBuilder {
        values.clear()
        values.putAll(parameters.toBundle())
        return this
    }
}
