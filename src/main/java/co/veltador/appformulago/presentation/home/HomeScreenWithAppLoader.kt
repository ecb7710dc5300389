/*
 * Draws the home screen: a sidebar listing pinned and other apps beside a content pane that shows
 * the selected app's loading progress, its errors or its hosted Android view.
 * HomeScreenWithAppLoader picks the layout from the selected app and the loader state. It passes
 * every list, id set and callback unchanged to Sidebar, and hands the state to AppLoaderContainer
 * for the content pane. Sidebar builds one AppRow per app, and each row keeps only its own
 * pin-menu visibility. Pinning, selection and expand/collapse actions all go back to the caller
 * through callbacks, so the screen redraws only from the new arguments the caller passes.
 */
package co.veltador.appformulago.presentation.home

import android.os.Build
import android.widget.FrameLayout
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.rememberAsyncImagePainter
import co.veltador.appformulago.R
import co.veltador.appformulago.base.theme.AppColors
import co.veltador.appformulago.base.theme.AppTypography
import co.veltador.appformulago.presentation.APP_LOGO_RESOLUTION
import co.veltador.appformulago.presentation.AppSeparator
import co.veltador.appformulago.presentation.appendImageResolution
import co.veltador.appformulago.presentation.app_loader.AppLoaderState

/**
 * Holds no state of its own: every value shown comes from the parameters and every user action is
 * reported through a callback, so the caller must pass updated lists, id sets and flags for a
 * click to change anything on screen.
 */
@Composable
fun HomeScreenWithAppLoader(team: TeamItem?, apps: List<AppItem>?, pinApps:List<AppItem>, pinAppIds: Set<String>,pinAppOnShortcutIds: Set<String>, selectedApp: AppItem?, isReactRootViewReadyToShow: Boolean, userAvatarUrl: String?, appLoaderState: AppLoaderState, isSideBarExpanded: Boolean, rootView: FrameLayout,colors: AppColors, typography: AppTypography, onUserAvatarClicked:() -> Unit, onTeamClicked:() -> Unit,
                                 onAppClicked:(AppItem) -> Unit,
                                 onSideBarExpandClicked:() -> Unit,
                                 onSideBarCollapsedClicked:() -> Unit,
                                 onRetryClicked:() -> Unit,
                                 onAppPinClicked:(AppItem) -> Unit,
                                 onAppUnPinClicked:(AppItem) -> Unit,
                                 onAppUnPinShortCutClicked:(AppItem) -> Unit,
                                 onAppPinShortCutClicked:(AppItem) -> Unit,
    ) {
    if (selectedApp != null && appLoaderState is AppLoaderState.Ready) {
        Sidebar(team, isSideBarExpanded, selectedApp, apps,pinApps,pinAppIds,pinAppOnShortcutIds, userAvatarUrl,colors, typography, onTeamClicked, onAppClicked, onUserAvatarClicked, onSideBarExpandClicked, onSideBarCollapsedClicked, onAppPinClicked, onAppUnPinClicked, onAppUnPinShortCutClicked, onAppPinShortCutClicked)
    } else {
        // Otherwise the sidebar sits at the start of a full-size row, followed by a separator and
        // the content pane.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Sidebar(team, isSideBarExpanded, selectedApp, apps,pinApps,pinAppIds,pinAppOnShortcutIds, userAvatarUrl,colors, typography, onTeamClicked, onAppClicked, onUserAvatarClicked, onSideBarExpandClicked, onSideBarCollapsedClicked,onAppPinClicked, onAppUnPinClicked, onAppUnPinShortCutClicked, onAppPinShortCutClicked)
            // A 1 dp line in the separator colour, spanning the full height between the sidebar
            // and the content pane.
            Spacer(
                Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(colors.separator)
            )
            // weight(1f) gives the content pane all the width the sidebar and separator leave
            // over, e.g. everything but 300 + 1 dp when expanded, or everything but 66 + 1 dp when
            // collapsed.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(colors.backgroundLevel1),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With no selected app, the pane shows a status on backgroundLevel2 instead of the
                // loader.
                if (selectedApp == null) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(colors.backgroundLevel2),
                        contentAlignment = Alignment.Center
                    ) {
                        // Branches are checked in order: a null apps list shows a spinner, an
                        // empty apps list with no pinned apps shows the no-app view, and any other
                        // case means apps exist but none is chosen. The null test must come first
                        // so the smart cast makes apps.isEmpty() legal below.
                        when {
                            apps == null -> {
                                CircularProgressIndicator(
                                    modifier = Modifier.align(Alignment.Center),
                                    color = colors.accentPrimary
                                )
                            }

                            // Both lists must be empty; e.g. an empty apps list with one pinned
                            // app falls through to the no-app-selected text.
                            apps.isEmpty() && pinApps.isEmpty() -> {
                                NoAppAvailable(colors, typography)
                            }

                            else -> {
                                Text(
                                    text = stringResource(R.string.no_app_selected),
                                    style = typography.regularText.copy(
                                        color = colors.labelSecondary,
                                        fontSize = 24.sp
                                    )
                                )
                            }
                        }
                    }
                } else {
                    // Reached only with a non-null selectedApp, which AppLoaderContainer needs for
                    // its error message.
                    AppLoaderContainer(
                        appLoaderState,
                        selectedApp,
                        colors,
                        typography,
                        rootView,
                        isReactRootViewReadyToShow,
                        onRetryClicked
                    )
                }
            }
        }
    }
}

/**
 * Maps each loader state to a full-size content view: text for the descriptor fetch, text and a
 * bar for the bundle download, a spinner while initialized, the hosted root view when ready, and
 * messages for the error states. Any state not listed falls to the empty else branch and draws
 * nothing.
 */
@Composable
fun AppLoaderContainer(
    state: AppLoaderState,
    selectedApp: AppItem,
    colors: AppColors,
    typography: AppTypography,
    rootView: FrameLayout,
    isReactRootViewReadyToShow: Boolean,
    onRetryClicked:() -> Unit,
) {
    when (state) {
        is AppLoaderState.DownloadingBundle -> {
           Column(
               modifier = Modifier.fillMaxSize(),
               verticalArrangement = Arrangement.Center,
               horizontalAlignment = Alignment.CenterHorizontally
           ) {
               Text(
                   text = stringResource(id = R.string.downloading_your_app),
                   maxLines = 1,
                   style = typography.regularText.copy(color = colors.primaryTextColor, fontSize = 18.sp)
               )
               // progress is a 0..1 fraction scaled by 100 and printed through Float's toString
               // without rounding, so 0.25f shows as "25.0%" and other fractions may show several
               // decimals.
               Text(
                   text = "${state.progress * 100}%",
                   maxLines = 1,
                   style = typography.regularText.copy(color = colors.labelSecondary, fontSize = 16.sp)
               )
               // Draws the same fraction as a bar; this call takes the raw 0..1 value, which is
               // why only the text above multiplies by 100.
               LinearProgressIndicator(progress = state.progress, modifier = Modifier
                   .width(200.dp)
                   .height(12.dp)
                   .clip(RoundedCornerShape(12.dp)), color = colors.accentPrimary)
           }
        }
        is AppLoaderState.FetchingDescriptor -> {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.downloading_your_app_descriptor),
                    maxLines = 1,
                    style = typography.regularText.copy(color = colors.primaryTextColor, fontSize = 18.sp)
                )
            }
        }

        // Initialized carries no progress value, so an indeterminate spinner is shown.
        AppLoaderState.Initialized -> {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
               CircularProgressIndicator(color = colors.accentPrimary)
            }
        }

        is AppLoaderState.Ready -> {
            // Box draws later children on top, so the spinner covers the hosted view until the
            // caller sets isReactRootViewReadyToShow.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // factory returns the same FrameLayout passed in when the view is first composed;
                // an Android View can have only one parent, so rootView must not already be
                // attached elsewhere.
                AndroidView(factory = { rootView }, modifier = Modifier.fillMaxSize())
                if (!isReactRootViewReadyToShow) {
                    CircularProgressIndicator(color = colors.accentPrimary)
                }
            }
        }

        // A failed descriptor fetch shows a not-published message with no retry action, unlike the
        // two error states below.
        AppLoaderState.FetchDescriptorError -> {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.app_not_published),
                    modifier = Modifier,
                    maxLines = 1,
                    style = typography.regularText.copy(
                        color = colors.primaryTextColor.copy(alpha = 0.5f),
                        fontSize = 22.sp,
                        lineHeight = 19.sp
                    )
                )
                Text(
                    text = stringResource(id = R.string.app_not_published_msg),
                    style = typography.regularText.copy(
                        color = colors.labelSecondary,
                        fontSize = 16.sp
                    ),
                )
            }
        }
        is AppLoaderState.Error,
        AppLoaderState.BundleDownloadError -> {
            // Error and BundleDownloadError share this view; the message names the selected app by
            // its title, and the retry text is the only control here that calls onRetryClicked.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.unable_to_load),
                    maxLines = 1,
                    style = typography.regularText.copy(
                        color = colors.primaryTextColor.copy(alpha = 0.5f),
                        fontSize = 22.sp
                    )
                )
                Text(
                    text = stringResource(id = R.string.error_download_app_msg, selectedApp.title),
                    style = typography.regularText.copy(
                        color = colors.labelSecondary,
                        fontSize = 16.sp,
                        lineHeight = 19.sp
                    ),
                )
                // clickable comes before padding, so the whole padded area, 20 dp left and right
                // and 18 dp above and below the text, responds to taps.
                Text(
                    text = stringResource(id = R.string.retry),
                    modifier = Modifier
                        .clickable { onRetryClicked() }
                        .padding(horizontal = 20.dp, vertical = 18.dp),
                    style = typography.regularText.copy(
                        color = colors.accentPrimary,
                        fontSize = 20.sp
                    ),
                )
            }
        }

        else -> {}
    }
}

/**
 * Vertical sidebar whose width follows isSideBarExpanded: 300 dp when expanded, 66 dp when
 * collapsed. One lazy list holds the team header, then the pinned apps, then the other apps, and a
 * toggle button sits below the list. Expanded mode adds titles, row separators and the long-press
 * pin menu; collapsed mode shows logos only.
 */
@Composable
fun Sidebar(
    currentSelectedTeam: TeamItem?,
    isSideBarExpanded: Boolean,
    currentAppSelected: AppItem?,
    apps: List<AppItem>?,
    pinApps: List<AppItem>,
    pinAppIds: Set<String>,
    pinAppOnShortcutIds: Set<String>,
    userAvatarUrl: String?,
    colors: AppColors,
    typography: AppTypography,
    onTeamClicked:() -> Unit,
    onAppClicked:(AppItem) -> Unit,
    onUserAvatarClicked:() -> Unit,
    onSideBarExpandClicked:() -> Unit,
    onSideBarCollapsedClicked:() -> Unit,
    onAppPinClicked:(AppItem) -> Unit,
    onAppUnPinClicked:(AppItem) -> Unit,
    onAppUnPinShortCutClicked:(AppItem) -> Unit,
    onAppPinShortCutClicked:(AppItem) -> Unit,
) {

    // animateContentSize animates the width change when the expand flag flips between 66 dp and
    // 300 dp.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.animateContentSize()
    ) {
        // weight(1f) gives the list the column height left after the toggle box, so the toggle
        // stays at the bottom while the list scrolls.
        LazyColumn(
            modifier = Modifier
                .width(if (isSideBarExpanded) 300.dp else 66.dp)
                .weight(1f)
                .background(colors.backgroundLevel1),
        ) {
            // The header is always the first lazy item; the team is read with safe calls, so a
            // null team passes null brand and name to HeaderTeam.
            item {
                // team header
                HeaderTeam(userAvatarUrl, currentSelectedTeam?.brandUrl, currentSelectedTeam?.name, colors, isSideBarExpanded,
                    typography = typography, onUserAvatarClicked = onUserAvatarClicked, onTeamClicked = onTeamClicked)
            }

            if (isSideBarExpanded && pinApps.isNotEmpty()) {
                item {
                    // My App
                }
            }

            // Rows from pinApps always pass isAppPinned = true, so their menu offers unpin, while
            // shortcut state is still looked up by id. Each lambda reads pinApps[it] from the list
            // captured in this composition.
            items(pinApps.size) {
                AppRow(
                    pinApps[it],
                    isSideBarExpanded,
                    pinApps[it] == currentAppSelected,
                    colors,
                    typography,
                    onClicked = {
                        onAppClicked(pinApps[it])
                    },
                   isAppPinned = true,
                    isAppPinnedOnShortcut = pinAppOnShortcutIds.contains(pinApps[it].id),
                   onAppPinClicked = {
                       onAppPinClicked(pinApps[it])
                   },
                    onAppUnPinClicked = {
                        onAppUnPinClicked(pinApps[it])
                    },
                    onAppUnPinShortCutClicked = {
                        onAppUnPinShortCutClicked(pinApps[it])
                                                },
                    onAppPinShortCutClicked = {
                        onAppPinShortCutClicked(pinApps[it])
                    },
                )
            }

            // isNullOrEmpty also smart-casts apps to non-null, so apps.size and apps[it] need no
            // null checks below; a null or empty list adds no rows.
            if (!apps.isNullOrEmpty()) {
                if (isSideBarExpanded) {
                    item {
                        // other apps
                    }
                }

                // Unlike pinned rows, these look up the pin flag in pinAppIds by app id, so an app
                // present in both lists shows as pinned in both places. Selection uses AppItem
                // equality with currentAppSelected, and a null selection matches no row.
                items(apps.size) {
                    AppRow(
                        apps[it],
                        isSideBarExpanded,
                        apps[it] == currentAppSelected,
                        colors,
                        typography,
                        onClicked = {
                            onAppClicked(apps[it])
                        },
                        isAppPinned = pinAppIds.contains(apps[it].id),
                        isAppPinnedOnShortcut = pinAppOnShortcutIds.contains(apps[it].id),
                        onAppPinClicked = {
                            onAppPinClicked(apps[it])
                        },
                        onAppUnPinClicked = {
                            onAppUnPinClicked(apps[it])
                        },
                        onAppUnPinShortCutClicked = {
                            onAppUnPinShortCutClicked(apps[it])
                        },
                        onAppPinShortCutClicked = {
                            onAppPinShortCutClicked(apps[it])
                        },
                    )
                }
            }
        }
        // The toggle box matches the list width, 300 or 66 dp, and calls the callback for the
        // opposite state; its icon changes only after the caller flips isSideBarExpanded.
        if (isSideBarExpanded) {
            Box(
                modifier = Modifier
                    .background(colors.backgroundLevel1)
                    .width(300.dp)
                    .clickable { onSideBarCollapsedClicked() },
                contentAlignment = Alignment.TopStart
            ) {

                Image(
                    painter = painterResource(R.drawable.ic_collapsed),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(16.dp)
                        .size(32.dp)
                        .align(Alignment.CenterEnd),
                    contentScale = ContentScale.Inside
                )
            }
        } else {
            Box(
                modifier = Modifier
                    .background(colors.backgroundLevel1)
                    .width(66.dp)
                    .clickable { onSideBarExpandClicked() },
                contentAlignment = Alignment.TopStart
            ) {

                Image(
                    painter = painterResource(R.drawable.ic_expanded),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 16.dp, bottom = 16.dp)
                        .size(32.dp)
                        .align(Alignment.Center),
                    contentScale = ContentScale.Inside
                )
            }
        }
    }
}

/**
 * One clickable row for an app: logo, title when expanded, and a long-press menu to pin or unpin
 * the app and its shortcut. A tap always calls onClicked; while collapsed the menu can never open,
 * because both the long-press handler and the menu itself check isExpanded.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun AppRow(
    app: AppItem,
    isExpanded: Boolean,
    isSelected: Boolean,
    colors: AppColors,
    typography: AppTypography,
    onClicked:() -> Unit,
    isAppPinned: Boolean,
    isAppPinnedOnShortcut: Boolean,
    onAppPinClicked:() -> Unit,
    onAppUnPinClicked:() -> Unit,
    onAppUnPinShortCutClicked:() -> Unit,
    onAppPinShortCutClicked:() -> Unit,
) {
    // Menu visibility is kept per row through recomposition by remember, and resets when the row
    // leaves composition, e.g. when it scrolls out of the lazy list.
    val shouldShowPopupPin = remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .combinedClickable(
                // a long press opens the pin menu when the sidebar is expanded
                onLongClick = {
                    if (isExpanded) {
                        // In collapsed mode a long press does nothing.
                        shouldShowPopupPin.value = true
                    }
                },
                onClick = { onClicked() }
            )
            .fillMaxWidth()
            .background(if (isSelected) colors.accentPrimary else colors.backgroundLevel1)
            ,
        verticalAlignment = Alignment.CenterVertically

    ) {
        // The logo URL gets the shared resolution appended before loading, and the same
        // placeholder drawable is shown while loading and on failure. Start padding is 16 dp
        // expanded or 12 dp collapsed, so a collapsed row needs 12 + 40 + 12 = 64 dp, which fits
        // the 66 dp sidebar.
        Image(
            painter = rememberAsyncImagePainter(
                model = app.logoUrl?.appendImageResolution(APP_LOGO_RESOLUTION, APP_LOGO_RESOLUTION),
                placeholder = painterResource(R.drawable.ic_place_holder_app),
                error = painterResource(R.drawable.ic_place_holder_app)
            ),
            contentDescription = null,
            modifier = Modifier
                .padding(start = if (isExpanded) 16.dp else 12.dp, end = 12.dp, top = 12.dp, bottom = 12.dp)
                .size(40.dp)
                .clip(RoundedCornerShape(5.dp))
                .border(1.dp, colors.separator, shape = RoundedCornerShape(5.dp)),
            contentScale = ContentScale.Crop
        )
        if (isExpanded) {
            // maxLines = 2 limits long titles; selected rows draw white text on the accent
            // background.
            Text(
                text = app.title,
                modifier = Modifier.fillMaxWidth(),
                maxLines = 2,
                style = typography.regularText.copy(
                    color = if (isSelected) Color.White else colors.primaryTextColor,
                    fontSize = 21.sp
                )
            )
        }

        // AppPin dropdown menu
        if (isExpanded) {
            // The menu is anchored to this row and opens only through the long press; dismissing
            // it, such as by tapping outside, clears the flag.
            DropdownMenu(
                expanded = shouldShowPopupPin.value,
                onDismissRequest = { shouldShowPopupPin.value = false },
                modifier = Modifier.background(Color(0x140DB5EA))
            ) {
                // pin app on the sidebar
                DropdownMenuItem(onClick = {
                    if (isAppPinned) onAppUnPinClicked() else onAppPinClicked()
                    shouldShowPopupPin.value = false
                }) {
                    // The label and the action it triggers follow the same isAppPinned flag, so
                    // they always agree.
                    Text(if (isAppPinned) stringResource(R.string.unpin_app) else stringResource(R.string.pin_app))
                }
                // The shortcut item is offered only on API 26 (Android O) and newer; older devices
                // get only the sidebar pin item.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    DropdownMenuItem(
                        onClick = {
                            if (isAppPinnedOnShortcut) onAppUnPinShortCutClicked() else onAppPinShortCutClicked()
                            shouldShowPopupPin.value = false
                        },
                    ) {
                        // As with the pin item, isAppPinnedOnShortcut picks both the label and the
                        // callback, and the menu closes after either choice.
                        Text(if (isAppPinnedOnShortcut) stringResource(R.string.unpin_app_shortcut) else stringResource(R.string.pin_app_shortcut))
                    }
                }
            }
        }
    }
    // The separator is emitted after the row, in the same lazy item, and only in expanded mode.
    if (isExpanded) {
        AppSeparator(modifier = Modifier.fillMaxWidth(), colors = colors)
    }
}
