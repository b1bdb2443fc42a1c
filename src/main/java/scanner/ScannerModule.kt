/*
 * Declares a Koin module providing Scanner, Client, Server and Advertiser as shared singletons.
 */
package scanner

import advertisement.Advertiser
import client.Client
import org.koin.dsl.module
import server.Server

val scannerModule = module {
    // Each get() resolves its constructor argument from Koin when first requested.
    single { Scanner(get()) }
    single { Client(get()) }
    single { Server(get()) }
    single { Advertiser(get()) }
}
