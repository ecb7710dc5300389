/*
 * Renders a team's home screen: a header with the team logo, team name and the user's avatar, then
 * a separator, then a three-column grid of apps split into a pinned section and a full list.
 * HomeScreen keeps no state of its own. It passes the caller's data and callbacks down to
 * HeaderTeam and HomeContent. HomeContent binds each callback to one AppItem before handing it to
 * AppItemView. Pin and shortcut states arrive as id sets, so menu labels and actions follow
 * whatever sets the caller supplies on the next recomposition. The only local state is each grid
 * item's remembered flag for its long-press menu.
 */
package co.veltador.appformulago.presentation.home

import android.os.Build
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.veltador.appformulago.R
import co.veltador.appformulago.base.theme.AppColors
import co.veltador.appformulago.base.theme.AppTypography
import co.veltador.appformulago.presentation.APP_LOGO_RESOLUTION
import co.veltador.appformulago.presentation.AppSeparator
import co.veltador.appformulago.presentation.appendImageResolution
import coil.compose.rememberAsyncImagePainter
import androidx.compose.foundation.combinedClickable

/**
 * The header and separator are always drawn. The app grid appears only once both list and team are
 * non-null, so while either is null the screen shows just the header.
 */
@Composable
fun HomeScreen(
    team: TeamItem?,
    list: List<AppItem>?,
    pinApps: List<AppItem>,
    pinAppIds: Set<String>,
    pinAppOnShortcutIds: Set<String>,
    userAvatarUrl: String?,
    colors: AppColors,
    typography: AppTypography,
    onUserAvatarClicked: () -> Unit,
    onTeamClicked: () -> Unit,
    onAppClicked: (AppItem) -> Unit,
    onAppPinClicked: (AppItem) -> Unit,
    onAppUnPinClicked: (AppItem) -> Unit,
    onAppUnPinShortCutClicked: (AppItem) -> Unit,
    onAppPinShortCutClicked: (AppItem) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.backgroundLevel1)
    ) {
        HeaderTeam(
            userAvatarUrl = userAvatarUrl,
            teamLogoUrl = team?.brandUrl,
            teamName = team?.name ?: "Untitled Team",
            colors = colors,
            typography = typography,
            onUserAvatarClicked = onUserAvatarClicked,
            onTeamClicked = onTeamClicked
        )

        AppSeparator(modifier = Modifier.fillMaxWidth(), colors = colors)

        // team only gates the content here and is not passed on. An empty but non-null list still
        // reaches HomeContent, which shows the empty state only if pinApps is also empty.
        list?.let { apps ->
            team?.let {
                HomeContent(
                    list = apps,
                    pinApps = pinApps,
                    pinAppIds = pinAppIds,
                    pinAppOnShortcutIds = pinAppOnShortcutIds,
                    colors = colors,
                    typography = typography,
                    onAppClicked = onAppClicked,
                    onAppPinClicked = onAppPinClicked,
                    onAppUnPinClicked = onAppUnPinClicked,
                    onAppUnPinShortCutClicked = onAppUnPinShortCutClicked,
                    onAppPinShortCutClicked = onAppPinShortCutClicked
                )
            }
        }
    }

}

/**
 * With expanded true (the default) the header shows the logo, labels and avatar. With expanded
 * false it shows only the clickable team logo.
 */
@Composable
fun HeaderTeam(
    userAvatarUrl: String?,
    teamLogoUrl: String?,
    teamName: String?,
    colors: AppColors,
    expanded: Boolean = true,
    teamLogoSize: Dp = 44.dp,
    typography: AppTypography,
    onUserAvatarClicked: () -> Unit,
    onTeamClicked: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.backgroundLevel1),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Expanded layout: a team area that takes the spare width, followed by the avatar at the
        // end of the row.
        if (expanded) {
            // weight(1F) lets this row take all width the avatar does not use, which pushes the
            // avatar to the end. The whole logo-and-text area triggers onTeamClicked.
            Row(
                modifier = Modifier
                    .weight(1F)
                    .clickable(onClick = onTeamClicked),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Placeholder and error use the same drawable, so a logo that is still loading and
                // one that failed to load look the same.
                val appLogoPainter = rememberAsyncImagePainter(
                    model = teamLogoUrl,
                    placeholder = painterResource(id = R.drawable.ic_place_holder_app),
                    error = painterResource(id = R.drawable.ic_place_holder_app)
                )

                // Padding is applied before size, so the 44dp default logo occupies 16 + 44 + 16 =
                // 76dp of width. Clip and border use the same 5dp corners so the outline follows
                // the cropped image.
                Image(
                    painter = appLogoPainter,
                    modifier = Modifier
                        .padding(16.dp)
                        .size(teamLogoSize)
                        .clip(shape = RoundedCornerShape(5.dp))
                        .border(1.dp, colors.separator, RoundedCornerShape(5.dp)),
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )

                Column(
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(id = R.string.app_team_label),
                        style = typography.semiBoldText.copy(
                            color = colors.primaryTextColor,
                            fontSize = 22.sp
                        )
                    )

                    // The null fallback here repeats the one in HomeScreen and only matters for
                    // other callers. With maxLines = 1 and no overflow given, a long name is cut
                    // off rather than ellipsized.
                    Text(
                        text = teamName ?: "Untitled Team",
                        modifier = Modifier.padding(top = 2.dp),
                        style = typography.mediumText.copy(
                            color = colors.labelSecondary,
                            fontSize = 14.sp
                        ),
                        maxLines = 1
                    )
                }
            }

            val avatarPainter = rememberAsyncImagePainter(
                model = userAvatarUrl,
                placeholder = painterResource(id = R.drawable.ic_avatar_default),
                error = painterResource(id = R.drawable.ic_avatar_default)
            )
            // clickable comes first, so the 12dp side padding is part of the touch area. The
            // background is applied after padding, so the circle covers only the 38dp image area.
            // clip follows size, so the image is cropped to that circle.
            Image(
                painter = avatarPainter,
                contentDescription = null,
                modifier = Modifier
                    .clickable(onClick = onUserAvatarClicked)
                    .padding(horizontal = 12.dp)
                    .background(colors.backgroundLevel2, shape = CircleShape)
                    .size(38.dp)
                    .clip(shape = CircleShape),
                contentScale = ContentScale.Crop
            )
        } else {
            // Unlike the expanded branch, no placeholder or error painter is given here, and no
            // avatar is shown.
            val appLogoPainter = rememberAsyncImagePainter(
                model = teamLogoUrl
            )

            // clickable precedes padding, so the 16dp ring around the logo also responds to taps.
            Image(
                painter = appLogoPainter,
                modifier = Modifier
                    .clickable(onClick = onTeamClicked)
                    .padding(16.dp)
                    .size(teamLogoSize)
                    .clip(shape = RoundedCornerShape(5.dp))
                    .border(1.dp, colors.separator, RoundedCornerShape(5.dp)),
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
        }
    }
}

/**
 * Lays out the pinned section and then the full list in one lazy grid, turning each AppItem
 * callback into a no-argument lambda for its item view.
 */
@Composable
private fun HomeContent(
    list: List<AppItem>,
    pinApps: List<AppItem>,
    pinAppIds: Set<String>,
    pinAppOnShortcutIds: Set<String>,
    colors: AppColors,
    typography: AppTypography,
    onAppClicked: (AppItem) -> Unit,
    onAppPinClicked: (AppItem) -> Unit,
    onAppUnPinClicked: (AppItem) -> Unit,
    onAppUnPinShortCutClicked: (AppItem) -> Unit,
    onAppPinShortCutClicked: (AppItem) -> Unit,
) {
    // The empty state appears only when both sources are empty. If either has items, the grid is
    // shown.
    if (list.isEmpty() && pinApps.isEmpty()) {
        NoAppAvailable(colors = colors, typography = typography)
    } else {
        // The fixed count of 3 must match the index % 3 check in AppItemView. Each section header
        // spans a full line, so each section starts on a fresh row. For example, with 4 pinned
        // apps, pinned indexes 0 and 3 start rows. The list header then takes its own line, and
        // list index 0 starts a new row in the first column.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3)
        ) {
            // The pinned header is added only when there is at least one pinned app, so an empty
            // pinned section leaves no gap.
            if (pinApps.isNotEmpty()) item(span = { GridItemSpan(maxLineSpan) }) {
                PinnedSectionHeader(typography, colors)
            }
            // The items have no key, so each item's remembered menu flag belongs to its position
            // in the grid rather than to a particular app.
            items(pinApps.size) { index ->
                val app = pinApps[index]
                // Everything in this section is pinned by definition, so isAppPinned is fixed to
                // true rather than looked up in pinAppIds.
                AppItemView(
                    index = index,
                    item = app,
                    colors = colors,
                    typography = typography,
                    isAppPinned = true,
                    isAppPinnedOnShortcut = pinAppOnShortcutIds.contains(app.id),
                    onAppClicked = { onAppClicked(app) },
                    onAppPinClicked = { onAppPinClicked(app) },
                    onAppUnPinClicked = { onAppUnPinClicked(app) },
                    onAppUnPinShortCutClicked = { onAppUnPinShortCutClicked(app) },
                    onAppPinShortCutClicked = { onAppPinShortCutClicked(app) }
                )
            }
            // Nothing here removes pinned apps from list, so an app can appear in both sections.
            // The list header spans the full line, which is what realigns the list's index 0 with
            // the first column.
            if (list.isNotEmpty()) item(span = { GridItemSpan(maxLineSpan) }) {
                AppSectionHeader(typography, colors)
            }
            items(list.size) { index ->
                val app = list[index]
                // In this section pin state is looked up by app.id in pinAppIds. Shortcut state
                // comes from pinAppOnShortcutIds in both sections.
                AppItemView(
                    index = index,
                    item = app,
                    colors = colors,
                    typography = typography,
                    isAppPinned = pinAppIds.contains(app.id),
                    isAppPinnedOnShortcut = pinAppOnShortcutIds.contains(app.id),
                    onAppClicked = { onAppClicked(app) },
                    onAppPinClicked = { onAppPinClicked(app) },
                    onAppUnPinClicked = { onAppUnPinClicked(app) },
                    onAppUnPinShortCutClicked = { onAppUnPinShortCutClicked(app) },
                    onAppPinShortCutClicked = { onAppPinShortCutClicked(app) }
                )
            }
        }
    }
}

/**
 * Fills the available space and centers an icon, a title and a message both vertically and
 * horizontally.
 */
@Composable
fun NoAppAvailable(colors: AppColors, typography: AppTypography) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(
                id = R.drawable.ic_empty_app
            ),
            modifier = Modifier.size(36.dp),
            contentDescription = null
        )

        Text(
            text = stringResource(id = R.string.empty_app_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            style = typography.mediumText.copy(
                color = colors.labelSecondary,
                fontSize = 22.sp,
                textAlign = TextAlign.Center
            )
        )
        // Padding is applied before fillMaxWidth, so the centered message wraps within the full
        // width minus 20dp on each side.
        Text(
            text = stringResource(id = R.string.empty_app_msg),
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 8.dp)
                .fillMaxWidth(),
            style = typography.regularText.copy(
                color = colors.labelSecondary,
                fontSize = 15.sp,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp
            )
        )
    }
}

/**
 * index is used only to choose the start inset. isAppPinned and isAppPinnedOnShortcut decide both
 * the menu labels and which callback each menu entry calls.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun AppItemView(
    index: Int,
    item: AppItem,
    colors: AppColors,
    typography: AppTypography,
    isAppPinned: Boolean,
    isAppPinnedOnShortcut: Boolean,
    onAppClicked: () -> Unit,
    onAppPinClicked: () -> Unit,
    onAppUnPinClicked: () -> Unit,
    onAppUnPinShortCutClicked: () -> Unit,
    onAppPinShortCutClicked: () -> Unit
) {
    // Set by a long press. Cleared by dismissing the menu or by choosing either menu entry.
    var shouldShowPopupPin by remember { mutableStateOf(false) }
    // A tap opens the app, and a long press opens the pin menu instead.
    Column(
        modifier = Modifier
            // Items in the first grid column get an extra start inset
            .padding(start = if (index % 3 == 0) 12.dp else 0.dp, top = 16.dp, bottom = 16.dp)
            .fillMaxWidth()
            .combinedClickable(
                onLongClick = { shouldShowPopupPin = true },
                onClick = onAppClicked
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The DropdownMenu is placed inside this 87dp box, so the menu opens anchored to the logo
        // rather than to the whole item.
        Box(
            modifier = Modifier
                .padding(start = 10.dp, end = 10.dp)
                .size(87.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // A null logoUrl gives a null model and shows the placeholder. Otherwise the URL goes
            // through appendImageResolution with the same constant for width and height.
            val appLogoPainter = rememberAsyncImagePainter(
                model = item.logoUrl?.appendImageResolution(APP_LOGO_RESOLUTION, APP_LOGO_RESOLUTION),
                placeholder = painterResource(id = R.drawable.ic_place_holder_app),
                error = painterResource(id = R.drawable.ic_place_holder_app)
            )

            // The image fills the box inside its 10dp side padding. Clip and border share the 23dp
            // corners.
            Image(
                painter = appLogoPainter,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape = RoundedCornerShape(23.dp))
                    .border(1.dp, colors.separator, RoundedCornerShape(23.dp)),
                contentScale = ContentScale.Crop
            )

            // Visibility is driven solely by shouldShowPopupPin, so closing the menu means setting
            // that flag to false.
            DropdownMenu(
                expanded = shouldShowPopupPin,
                onDismissRequest = { shouldShowPopupPin = false },
                modifier = Modifier.background(Color(0x140DB5EA))
            ) {
                // The menu closes before the callback runs. The action and the label both read
                // isAppPinned, so a pinned app is offered unpin and an unpinned app is offered
                // pin.
                DropdownMenuItem(
                    onClick = {
                        shouldShowPopupPin = false
                        if (isAppPinned) onAppUnPinClicked() else onAppPinClicked()
                    }
                ) {
                    PinMenuItemText(isAppPinned, typography, colors)
                }
                // The shortcut entry exists only from API 26 (Android O) upward. On older devices
                // the menu holds just the pin entry.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Same toggle pattern as the pin entry, keyed on isAppPinnedOnShortcut.
                    DropdownMenuItem(
                        onClick = {
                            shouldShowPopupPin = false
                            if (isAppPinnedOnShortcut) onAppUnPinShortCutClicked() else onAppPinShortCutClicked()
                        }
                    ) {
                        ShortcutMenuItemText(isAppPinnedOnShortcut, typography, colors)
                    }
                }
            }
        }

        // The title is centered under the logo and limited to two lines, ending with an ellipsis
        // when it is longer.
        Text(
            text = item.title,
            modifier = Modifier
                .padding(start = 5.dp, top = 12.dp, end = 5.dp)
                .fillMaxWidth(),
            style = typography.regularText.copy(
                color = colors.primaryTextColor,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}
