/*
 * Starts Koin, running the caller's declaration before loading scannerModule; the no-argument form
 * passes an empty declaration.
 */
package di

import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.dsl.KoinAppDeclaration
import scanner.scannerModule

fun initKoin(appDeclaration: KoinAppDeclaration): KoinApplication = startKoin {
    appDeclaration()
    modules(
            scannerModule
    )
}

fun initKoin(): KoinApplication = initKoin {}
