/*
 * Composes a page container's header: a 180 dp block with the overlay gradient behind the page
 * name, then one full-width text row per entry of the container's pages, and a tap on a row hands
 * that page to onClick.
 */
package es.zenvivex.laligatv.mobile.features.main.pagecontainer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.coliseum.therugbynetwork.R
import es.zenvivex.laligatvott.domain.model.ContainerBO

/**
 * The page's header: its name over the overlay gradient, then one row per subpage; a tap on a row
 * hands that subpage to onClick.
 */
@Composable
fun ImageHeader(container: ContainerBO, onClick: (ContainerBO) -> Unit) {
    val textStyle = TextStyle(color = colorResource(R.color.page_container_text), fontSize = 18.sp)
    Column(Modifier.fillMaxWidth()) {
        // Box stacks its children in order, so the overlay is drawn first and the 24 sp name on
        // top of it, at the bottom start with 16 dp padding.
        Box(Modifier.fillMaxWidth().height(180.dp)) {
            OverlayItem(R.color.primary, R.color.primary_dark)
            BasicText(container.name, Modifier.align(Alignment.BottomStart).padding(16.dp), textStyle.copy(fontSize = 24.sp))
        }
        // clickable comes before padding in each row, so the whole padded row is the tap target.
        // With no pages, only the header block shows.
        container.pages.forEach { page ->
            BasicText(page.name, Modifier.fillMaxWidth().clickable { onClick(page) }.padding(16.dp), textStyle)
        }
    }
}
