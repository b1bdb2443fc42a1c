/*
 * Renders ChooseYourSideView and CircularIcon into a 300 by 100 headless scene on white under the
 * light colour scheme, then samples single pixels. A pixel matches when its red, green and blue
 * are each within 0.02 of the expected colour. The dimmed and greyed colours are the expected
 * unselected and disabled shades, made by compositing onSurface at fixed alphas. Animation is
 * driven by passing explicit frame times to render.
 */
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.*
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.vector.*
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import org.junit.Assert.*
import org.junit.Test
import ui.main.ChooseYourSideView
import ui.scanner.CircularIcon

/** The two Compose controls on Compose desktop, rendered headless at one pixel a dp on white. */
class ControlsTest {
    private val scheme = lightColorScheme()
    /**
     * dimmed is onSurface at 12% over white, and greyed is onSurface at 38% laid over dimmed.
     */
    private val dimmed = scheme.onSurface.copy(alpha = 0.12f).compositeOver(Color.White)
    private val greyed = scheme.onSurface.copy(alpha = 0.38f).compositeOver(dimmed)

    private fun scene(content: @Composable () -> Unit) =
        ImageComposeScene(300, 100) { MaterialTheme(scheme) { Box(Modifier.background(Color.White)) { content() } } }

    private fun ImageComposeScene.assertPixels(millis: Long, vararg expected: Pair<Offset, Color>) {
        // render takes nanoseconds, so for example 1000 ms becomes 1_000_000_000.
        val pixels = render(millis * 1_000_000).toComposeImageBitmap().toPixelMap()
        for ((at, colour) in expected) {
            val found = pixels[at.x.toInt(), at.y.toInt()]
            // Alpha is not compared. A tolerance of 0.02 on the 0 to 1 scale is roughly 5 of 255.
            assertTrue("$colour at $at, found $found", listOf(Color::red, Color::green, Color::blue).all {
                abs(it(colour) - it(found)) < 0.02f
            })
        }
    }

    @Test
    fun chooseYourSideViewFadesToTheSelectedColoursAndCallsSelectActionOnEachTap() {
        var selected by mutableStateOf(false)
        var taps = 0
        val scene = scene { ChooseYourSideView(ColorPainter(Color.Black), selected, "Client") { taps++ } }
        val icon = Offset(30f, 30f)
        val card = Offset(290f, 30f)
        scene.assertPixels(0, card to dimmed, icon to greyed)
        selected = true
        // Frames at 100 ms and 200 ms step the animation clock before the 1000 ms frame checks the
        // finished fade.
        scene.render(100_000_000)
        scene.render(200_000_000)
        scene.assertPixels(1000, card to scheme.primary, icon to scheme.onPrimary)
        // Two press-and-release pairs on the card point are expected to call the action once each.
        repeat(2) {
            scene.sendPointerEvent(PointerEventType.Press, card)
            scene.sendPointerEvent(PointerEventType.Release, card)
        }
        assertEquals(2, taps)
    }

    @Test
    fun circularIconTintsItsIconOnTheFilledCircleAndGreysBothWhenDisabled() {
        // The 1 by 1 viewport makes the square fill its whole 24 dp bounds.
        val square = ImageVector.Builder(defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 1f, viewportHeight = 1f)
            .path(fill = SolidColor(Color.Black)) { moveTo(0f, 0f); lineTo(1f, 0f); lineTo(1f, 1f); lineTo(0f, 1f); close() }
            .build()
        val scene = scene {
            Row {
                CircularIcon(square)
                CircularIcon(ColorPainter(Color.Black), Modifier.size(40.dp), enabled = false)
            }
        }
        // Expects the enabled icon at (20,20) in onSecondary and its circle at (20,4) in
        // secondary, and the disabled one greyed on dimmed at x 60.
        scene.assertPixels(
            0,
            Offset(20f, 20f) to scheme.onSecondary, Offset(20f, 4f) to scheme.secondary,
            Offset(60f, 20f) to greyed, Offset(60f, 4f) to dimmed
        )
    }
}
