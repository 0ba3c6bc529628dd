// Stand-in for ExoPlayer 2.17.1's DefaultDataSource.Factory (nothing is read through it).
package common

import android.content.Context

class DataSourceFactory(val context: Context)
