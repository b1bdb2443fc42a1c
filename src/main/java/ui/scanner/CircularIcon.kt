/*
 * Draws an icon inside a filled circle and tints the icon to contrast with that circle, greying
 * both out when disabled. The ImageVector overload turns the vector into a painter and delegates,
 * so all styling lives in the Painter version.
 */
package ui.scanner

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.dp

@Composable
fun CircularIcon(
    painter: Painter,
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colorScheme.secondary,
    enabled: Boolean = true,
) {
    // The background is applied before the padding, so the circle extends 8dp beyond the image on
    // every side. When disabled, the circle uses onSurface at 12% alpha and the icon at 38%. When
    // enabled, the tint comes from contentColorFor(backgroundColor).
    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier
            .background(
                if (enabled) backgroundColor else MaterialTheme.colorScheme.onSurface.copy(
                    alpha = 0.12f
                ), CircleShape
            )
            .padding(8.dp),
        colorFilter = if (enabled) ColorFilter.tint(
            MaterialTheme.colorScheme.contentColorFor(
                backgroundColor
            )
        )
        else ColorFilter.tint(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f))
    )
}

/**
 * The painter is remembered across recompositions for the same vector.
 */
@Composable
fun CircularIcon(
    imageVector: ImageVector,
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colorScheme.secondary,
    enabled: Boolean = true,
) = CircularIcon(rememberVectorPainter(imageVector), modifier, backgroundColor, enabled)
