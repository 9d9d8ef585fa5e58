// Stand-in for Compose Material's theme (androidx.compose.material is not served): it applies no
// theme and draws its content as it is.
package androidx.compose.material

import androidx.compose.runtime.Composable

/**
 * Takes only content, with none of the colors, typography or shapes parameters of Compose
 * Material's MaterialTheme.
 */
@Composable
fun MaterialTheme(content: @Composable () -> Unit) {
    content()
}
