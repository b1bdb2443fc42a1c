/*
 * The GATT server side of the app. The Koin module builds it with the Context; nothing calls a
 * member of it yet.
 */
package server

import android.content.Context

class Server(private val context: Context)
