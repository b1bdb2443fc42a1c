/*
 * Renders a selectable outlined card showing an icon beside a centered headline, with background
 * and content colors that fade between a highlighted and a dimmed look as isSelected changes. The
 * caller owns the selection state. Tapping only invokes selectAction, and the colors animate once
 * the caller passes a new isSelected. Both color animations use the same linear timing, so the
 * background and the content change together.
 */
package ui.main

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun ChooseYourSideView(
    icon: Painter,
    isSelected: Boolean,
    info: String,
    selectAction: () -> Unit
) {
    // When unselected, the background is onSurface at 12% alpha. Changes animate toward the new
    // target instead of jumping.
    val buttonColor = animateColorAsState(
        if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface.copy(
            alpha = 0.12f
        ), tween(ANIMATION_DURATION, easing = LinearEasing)
    )
    val buttonTextColor = animateColorAsState(
        if (isSelected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface.copy(
            alpha = 0.38f
        ), tween(ANIMATION_DURATION, easing = LinearEasing)
    )
    // The disabled colors reuse the same animated values, so the card looks the same whether or
    // not it is enabled.
    val cardColors = CardDefaults.outlinedCardColors(
        containerColor = buttonColor.value,
        contentColor = buttonTextColor.value,
        disabledContainerColor = buttonColor.value,
        disabledContentColor = buttonTextColor.value
    )

    // selectAction fires on every tap, including when the card is already selected.
    OutlinedCard(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { selectAction() },
        colors = cardColors
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The tint follows the text color, so the icon and label fade in step.
            Icon(
                icon, contentDescription = "",
                modifier = Modifier.size(40.dp),
                tint = buttonTextColor.value
            )
            // fillMaxWidth takes the row width left after the 40dp icon, so the text is centered
            // within that remaining space.
            Text(
                text = info,
                modifier = Modifier.fillMaxWidth(),
                color = buttonTextColor.value,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineLarge
            )
        }
    }
}

/**
 * Duration in milliseconds, shared by both color tweens.
 */
private const val ANIMATION_DURATION = 500
