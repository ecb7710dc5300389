/*
 * Builds a team switcher screen and the Compose rows for a team list. The main screen stacks a
 * small rounded bar, a header with a title and a clickable done label, a separator, and a
 * RecyclerView hosted through AndroidView that gets all its rows from the adapter passed in. The
 * private lazy list draws one row per team, with a logo, a name and a radio button. A row counts
 * as selected when its id matches the current team's id. Tapping the row or its radio button calls
 * the same click callback.
 */
package co.veltador.appformulago.presentation.home.team_selection

import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.veltador.appformulago.R
import co.veltador.appformulago.base.theme.AppColors
import co.veltador.appformulago.base.theme.AppTypography
import co.veltador.appformulago.presentation.AppSeparator
import co.veltador.appformulago.presentation.home.TeamItem

import coil.compose.rememberAsyncImagePainter

/**
 * Draws the header itself and leaves every team row to teamAdapter through the hosted
 * RecyclerView, so selection and row clicks are handled inside the adapter.
 */
@Composable
internal fun TeamSelectionScreen(
    teamAdapter: TeamSelectionAdapter,
    teams: List<TeamItem>,
    currentSelectedTeam: TeamItem?,
    colors: AppColors,
    typography: AppTypography,
    onDoneClicked: () -> Unit,
    onTeamSelected: (TeamItem) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.backgroundLevel1)
    ) {

        // A 37 by 5 dp centered bar. The 17 dp corner radius is more than half its 5 dp height, so
        // both ends are fully rounded.
        Box(
            Modifier
                .padding(top = 9.dp, bottom = 3.dp)
                .size(width = 37.dp, height = 5.dp)
                .background(colors.separator, shape = RoundedCornerShape(17.dp))
                .align(Alignment.CenterHorizontally)
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.backgroundLevel1),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all the width the done label leaves, which pushes done to
            // the far end of the row.
            Text(
                text = stringResource(R.string.switch_team_label),
                style = typography.semiBoldText.copy(
                    color = colors.primaryTextColor,
                    fontSize = 18.sp,
                ),
                modifier = Modifier
                    .padding(start = 15.dp, top = 17.dp, bottom = 17.dp)
                    .weight(1f),
            )

            // clickable comes before padding, so the touch area includes the 16 by 18 dp padding
            // around the label and not just the text.
            Text(
                text = stringResource(R.string.common_done),
                style = typography.mediumText.copy(
                    color = colors.accentPrimary,
                    fontSize = 17.sp,
                ),
                modifier = Modifier
                    .clickable(onClick = { onDoneClicked() })
                    .padding(horizontal = 16.dp, vertical = 18.dp),
            )
        }

        AppSeparator(
            modifier = Modifier.fillMaxWidth(),
            colors = colors,
        )

        // The factory runs when the view is first created. There is no update block, so later
        // recompositions keep the RecyclerView and the adapter it captured here.
        AndroidView(
            factory = { context ->
                RecyclerView(context).apply {
                    // With FOCUS_BEFORE_DESCENDANTS, the RecyclerView itself is offered focus
                    // before its children, even in touch mode.
                    isFocusableInTouchMode = true
                    descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
                    // A LinearLayoutManager with default settings lays the rows out vertically.
                    layoutManager = LinearLayoutManager(context)
                    adapter = teamAdapter
                }
            },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Marks a row selected by comparing ids. When currentSelectedTeam is null, the safe call gives
 * null, so a row is marked only if its own id equals null.
 */
@Composable
private fun ListTeam(
    teams: List<TeamItem>,
    currentSelectedTeam: TeamItem?,
    colors: AppColors,
    typography: AppTypography,
    onTeamClicked: (TeamItem) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.focusable(),
    ) {
        // Each item's callback is wrapped in a no-argument lambda, so the row does not need to
        // know which team it shows.
        items(teams) { item ->
            TeamSelectionItem(
                teamItem = item,
                isSelected = item.id == currentSelectedTeam?.id,
                colors = colors,
                typography = typography,
                onTeamClicked = { onTeamClicked(item) },
            )
        }
    }
}

@Composable
private fun TeamSelectionItem(
    teamItem: TeamItem,
    isSelected: Boolean,
    colors: AppColors,
    typography: AppTypography,
    onTeamClicked: () -> Unit,
) {
    // height(IntrinsicSize.Min) gives the row a fixed height taken from its children, so the inner
    // column's fillMaxHeight and its weighted row have a bounded height to fill.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
        modifier = Modifier
            .focusable()
            .clickable(onClick = { onTeamClicked() })
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .background(colors.backgroundLevel1),
    ) {
        // Coil loads brandUrl asynchronously and shows the same placeholder drawable while loading
        // and when loading fails.
        val painter = rememberAsyncImagePainter(
            model = teamItem.brandUrl,
            placeholder = painterResource(R.drawable.ic_place_holder_app),
            error = painterResource(R.drawable.ic_place_holder_app),
        )

        // The same 5 dp rounded shape is used for the clip and the border, so the 1 dp outline
        // follows the cropped corners of the 36 dp logo.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .padding(start = 16.dp, end = 12.dp, top = 15.dp, bottom = 15.dp)
                .size(36.dp)
                .clip(RoundedCornerShape(5.dp))
                .border(1.dp, color = colors.separator, RoundedCornerShape(5.dp)),
            contentScale = ContentScale.Crop
        )

        Column(
            Modifier
                .weight(1f)
                .fillMaxHeight(),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // A null name falls back to a literal title. Long names are cut to one line with
                // an ellipsis because the text takes the weighted width beside the radio button.
                Text(
                    text = teamItem.name ?: "Untitled Team",
                    style = typography.mediumText.copy(
                        color = colors.primaryTextColor,
                        fontSize = 17.sp,
                    ),
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                // The radio button uses the same callback as the row. Both states use
                // accentPrimary, so selected and unselected differ only by the filled inner dot.
                RadioButton(
                    selected = isSelected,
                    onClick = { onTeamClicked() },
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 17.dp),
                    colors = RadioButtonDefaults.colors(
                        selectedColor = colors.accentPrimary,
                        unselectedColor = colors.accentPrimary,
                    ),
                )
            }
        }
    }

    // This separator is emitted after the Row into the caller's scope, so in the lazy list each
    // item shows a row followed by a full-width line.
    AppSeparator(
        modifier = Modifier.fillMaxWidth(),
        colors = colors,
    )
}
