/*
 * Keeps a growing list of the devices that the injected scanner reports, with no repeated address,
 * and exposes it read-only as a StateFlow. Collection starts when the model is built and runs in
 * screenModelScope.
 */
package ui.scanner

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import scanner.IoTDevice
import scanner.Scanner

class ScannerViewModel: ScreenModel, KoinComponent {
    private val scanner: Scanner by inject()
    private val _state = MutableStateFlow<List<IoTDevice>>(listOf())
    val state = _state.asStateFlow()

    init {
        scanner.scan()
            .onEach { device -> _state.value = (_state.value + device).distinctBy { it.address } }
            .launchIn(screenModelScope)
    }
}
