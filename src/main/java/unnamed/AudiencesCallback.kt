/*
 * Retrofit callback that calls callback once on each failure path, and on success from
 * PlaybackSettings.apply's completion.
 */
package unnamed

import android.content.Context
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Takes the audiences list, picks the entry whose app_id is this package, applies it to the ad
 * settings and calls back (entry, null); a failed fetch or a list without this package calls back
 * (null, error) and leaves the settings as they were.
 */
class AudiencesCallback(
    private val callback: (AudiencesConfig?, Throwable?) -> Unit,
    private val context: Context
) : Callback<List<AudiencesConfig?>?> {

    override fun onResponse(call: Call<List<AudiencesConfig?>?>, response: Response<List<AudiencesConfig?>?>) {
        // A non-2xx status is wrapped in HttpException, which keeps the response's code and
        // message.
        if (!response.isSuccessful) return callback(null, HttpException(response))
        // A null body or null entries give no match; if several entries share the package, the
        // first one wins.
        val entry = response.body()?.firstOrNull { it?.appId == context.packageName }
            ?: return callback(null, IllegalStateException("No audiences entry for " + context.packageName))
        PlaybackSettings.apply(entry) { callback(entry, null) }
    }

    override fun onFailure(call: Call<List<AudiencesConfig?>?>, t: Throwable) {
        callback(null, t)
    }
}
