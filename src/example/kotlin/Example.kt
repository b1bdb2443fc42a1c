/*
 * The library's one example: a window that shows ChooseYourSideView for two sides, the tapped one
 * selected, with a CircularIcon beside them.
 */
import androidx.compose.foundation.layout.*
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.*
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.singleWindowApplication
import ui.main.ChooseYourSideView
import ui.scanner.CircularIcon

/**
 * The 24 by 24 viewport matches the 24 dp default size, so the path's coordinates are dp: a
 * diamond whose tips touch the mid-points of the edges, 2 units in from each side.
 */
private val diamond = ImageVector.Builder(defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f)
    .path(fill = SolidColor(Color.Black)) { moveTo(12f, 2f); lineTo(22f, 12f); lineTo(12f, 22f); lineTo(2f, 12f); close() }
    .build()

fun main() = singleWindowApplication(title = "Choose your side") {
    // remember keeps the choice across recompositions. side starts as "Client" and is only ever
    // set to one of the two names, so exactly one row shows as selected at a time.
    var side by remember { mutableStateOf("Client") }
    MaterialTheme {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            CircularIcon(diamond)
            Column(Modifier.padding(start = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each row's tap callback stores its own name, which recomposes both rows.
                listOf("Client", "Server").forEach { name ->
                    ChooseYourSideView(rememberVectorPainter(diamond), side == name, name) { side = name }
                }
            }
        }
    }
}
