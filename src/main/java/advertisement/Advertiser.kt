/*
 * Advertises the app's GATT server. The Koin module builds it with the Context; nothing calls a
 * member of it yet.
 */
package advertisement

import android.content.Context

class Advertiser(private val context: Context)
