/*
 * Draws a profile screen in Compose: a header with close and sign-out actions, a round avatar, the
 * name and email, editable first and last name fields, an optional biometric-unlock toggle and a
 * row that downloads a bundle by file name. Nearly all state comes in as parameters, and edits and
 * taps go back out through the callbacks, so the caller must pass updated values back in before a
 * change shows. Only the typed bundle name and each field's focus flag are held here.
 * InputUserInfo is the shared single-line field, and ProfileBox draws the avatar with a loading
 * overlay.
 */
package co.veltador.appformulago.presentation.profile

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.veltador.appformulago.R
import co.veltador.appformulago.base.theme.AppColors
import co.veltador.appformulago.base.theme.AppTypography
import co.veltador.appformulago.presentation.AppSeparator
import co.veltador.appformulago.presentation.BiometricAuthStatus
import co.veltador.appformulago.presentation.biometricCompatibleDeviceStatus
import coil.compose.rememberAsyncImagePainter
import java.io.File

/**
 * Renders the whole profile layout from the given values and stores none of them except the bundle
 * name. Each of the nine callbacks only reports a user action, and the caller decides what
 * changes.
 */
@Composable
fun ProfileScreen(
    enabledBiometricUnlock: Boolean,
    firstName: String?,
    lastName: String?,
    colors: AppColors,
    typography: AppTypography,
    emailAddress: String,
    profileImageURL: String?,
    onSignOutClicked: () -> Unit,
    onCloseClicked: () -> Unit,
    onAvatarClicked: () -> Unit,
    onFirstNameChanged: (String) -> Unit,
    onLastNameChanged: (String) -> Unit,
    shouldShowAvatarLoading: Boolean,
    currentSelectedImageFile: File?,
    onDownloadBundleClicked: (url: String) -> Unit,
    downloadBundleState: DownloadBundleState,
    onUnlockByBiometricChanged: () -> Unit
) {
    val context = LocalContext.current
    // Without keys, remember runs the device check once while the screen stays in composition, so
    // a change in biometric support is not seen until the screen is composed again.
    val biometricAvailable =
        remember{
            context.biometricCompatibleDeviceStatus() != BiometricAuthStatus.NotAvailable
        }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.backgroundLevel1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // IntrinsicSize.Max gives the row the height of its tallest child, which lets the sign-out
        // Box use fillMaxHeight and become tappable over the full height of the header.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The close icon sits in a fixed 56×52 dp area, and that whole area takes the tap, not
            // only the drawn icon.
            Image(
                painter = painterResource(id = R.drawable.ic_closed),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 3.dp)
                    .size(56.dp, 52.dp)
                    .clickable(onClick = onCloseClicked),
                contentScale = ContentScale.Inside
            )
            // Because the title has weight(1f), it takes all the width left over and pushes the
            // sign-out button to the end of the row.
            Text(
                text = stringResource(R.string.common_profile),
                modifier = Modifier.weight(1f),
                style = typography.semiBoldText.copy(
                    color = colors.primaryTextColor,
                    fontSize = 18.sp
                )
            )
            Box(
                modifier = Modifier
                    .padding(horizontal = 17.dp)
                    .fillMaxHeight()
                    .clickable(onClick = onSignOutClicked),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.common_signout),
                    style = typography.mediumText.copy(
                        color = colors.accentPrimary,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center
                    )
                )
            }
        }
        AppSeparator(modifier = Modifier.fillMaxWidth(), colors = colors)
        // A newly picked local file wins over the stored URL, and its path becomes the image
        // model, so the avatar shows the chosen file at once.
        val url = currentSelectedImageFile?.path ?: profileImageURL
        ProfileBox(
            modifier = Modifier
                .padding(top = 23.dp)
                .align(Alignment.CenterHorizontally),
            profileImageURL = url,
            shouldShowAvatarLoading = shouldShowAvatarLoading,
            colors = colors,
            onAvatarClicked = onAvatarClicked
        )

        // Nulls become empty strings so the name fields always get a non-null value to show.
        val fName = firstName ?: ""
        val lName = lastName ?: ""
        // Examples: "Ana" with a null last name gives "Ana"; a null first name with "Ruiz" gives "
        // Ruiz", which trims to "Ruiz"; two nulls give "", and the name line is then left out.
        val fullName = if (lastName.isNullOrEmpty()) fName else "$fName $lastName".trim()
        if (fullName.isNotBlank()){
            Text(
                text = fullName,
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 8.dp)
                    .padding(horizontal = 50.dp)
                    .fillMaxWidth(),
                style = typography.mediumText.copy(
                    color = colors.primaryTextColor,
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // When the name line is hidden, the email takes the 16 dp top gap that the name's padding
        // would have given.
        if (emailAddress.isNotEmpty()){
            Text(
                text = emailAddress,
                modifier = Modifier
                    .padding(
                        start = 50.dp, end=50.dp,
                        top = if (fullName.isBlank()) 16.dp else 0.dp)
                    .fillMaxWidth(),
                style = typography.regularText.copy(
                    color = colors.labelSecondary,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }

        Column(
            modifier = Modifier
                .padding(horizontal = 17.dp, vertical = 23.dp)
                .border(
                    width = 1.dp,
                    color = colors.separator,
                    shape = RoundedCornerShape(5.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The field shows whatever fName is. Typed text appears only after onFirstNameChanged
            // makes the caller pass a new firstName back in.
            InputUserInfo(
                input = fName,
                hint = stringResource(R.string.common_first_name),
                colors = colors,
                typography = typography,
                onInputUpdated = onFirstNameChanged
            )
            AppSeparator(modifier = Modifier.fillMaxWidth(), colors = colors)
            InputUserInfo(
                input = lName,
                hint = stringResource(R.string.common_last_name),
                colors = colors,
                typography = typography,
                onInputUpdated = onLastNameChanged
            )

        }
        // Tapping anywhere on the row and toggling the switch both call onUnlockByBiometricChanged
        // with no value. The caller flips the setting, and enabledBiometricUnlock alone sets the
        // switch's position.
        if (biometricAvailable) {
            Row(
                modifier = Modifier
                    .clickable(onClick = onUnlockByBiometricChanged)
                    .padding(horizontal = 17.dp)
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = colors.separator,
                        shape = RoundedCornerShape(5.dp)
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_lock_biometric),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 18.dp, end = 12.dp, bottom = 18.dp)
                        .size(20.dp),
                    contentScale = ContentScale.Inside,
                    colorFilter = ColorFilter.tint(colors.labelSecondary)
                )
                Text(
                    text = stringResource(R.string.unlock_by_biometric),
                    modifier = Modifier.weight(1f),
                    style = typography.regularText.copy(
                        color = colors.primaryTextColor,
                        fontSize = 16.sp
                    )
                )
                // The new checked value from the switch is dropped. The switch only moves when the
                // caller passes a changed enabledBiometricUnlock.
                Switch(
                    checked = enabledBiometricUnlock,
                    onCheckedChange = { onUnlockByBiometricChanged() },
                    modifier = Modifier
                        .padding(start = 5.dp, end = 16.dp, top = 0.dp, bottom = 0.dp),
                    colors = SwitchDefaults.colors(
                        checkedTrackColor = colors.materialColors.primary
                    )
                )
            }
        }
        // A bundle is fetched by its file name; the row's label follows the download's state.
        val bundleName = remember { mutableStateOf("") }
        // The bundle name is kept only in this composition, so it resets to empty once the screen
        // leaves composition.
        Column(modifier = Modifier.padding(horizontal = 17.dp, vertical = 23.dp)
            .border(width = 1.dp, color = colors.separator, shape = RoundedCornerShape(5.dp))) {
            InputUserInfo(
                input = bundleName.value,
                hint = stringResource(R.string.bundle_file_name),
                colors = colors,
                typography = typography,
                onInputUpdated = { bundleName.value = it }
            )
            AppSeparator(modifier = Modifier.fillMaxWidth(), colors = colors)
            // The label can be tapped only when the typed name has non-whitespace text, and the
            // name is trimmed before it is sent, so "  pack.zip " is sent as "pack.zip".
            Text(
                text = when (downloadBundleState) {
                    // The label follows the download state. DeCompression progress is treated as a
                    // fraction and shown as a whole percent (0.425 → 42.5 → 42), and an Error
                    // shows its own message or the generic failure text when the message is null.
                    DownloadBundleState.Initialized -> stringResource(R.string.download_bundle)
                    DownloadBundleState.Loading -> stringResource(R.string.downloading_bundle)
                    is DownloadBundleState.DeCompression -> stringResource(R.string.unzipping_bundle_format, (downloadBundleState.progress * 100).toInt())
                    is DownloadBundleState.Error -> downloadBundleState.msg ?: stringResource(R.string.download_bundle_failed)
                    DownloadBundleState.Success -> stringResource(R.string.bundle_downloaded)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = bundleName.value.isNotBlank()) { onDownloadBundleClicked(bundleName.value.trim()) }
                    .padding(horizontal = 16.dp, vertical = 15.dp),
                style = typography.regularText.copy(color = colors.accentPrimary, fontSize = 16.sp)
            )
        }
    }
}

/**
 * A single-line text field with no separate hint layer: while the field is unfocused and empty,
 * the hint is shown as the field's own text. Edits go straight to onInputUpdated without being
 * stored, so input must be fed back in for the field to change.
 */
@Composable
fun InputUserInfo(
    input: String,
    hint: String,
    colors: AppColors,
    typography: AppTypography,
    onInputUpdated: (String) -> Unit
) {
    val focusManager = LocalFocusManager.current
    // Each field instance keeps its own focus flag, and that flag decides whether the hint or the
    // real input is shown.
    val isInputFocus = remember { mutableStateOf(false) }
    // While unfocused, an empty input shows the hint as the field's text
    val textFieldValue = if (!isInputFocus.value) {
        // Once the field takes focus, its value switches from the hint back to input, which is
        // empty, so the user types into the real value and not over the hint text.
        if (input.isEmpty()) hint else input
    } else {
        input
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Transparent),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The Done key clears focus, and an empty field then shows its hint again. The text colour
        // goes to labelSecondary only while the hint is showing.
        BasicTextField(
            value = textFieldValue,
            onValueChange = onInputUpdated,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 15.dp)
                .onFocusChanged { isInputFocus.value = it.isFocused },
            textStyle = typography.regularText.copy(
                color = if (!isInputFocus.value && input.isEmpty()) colors.labelSecondary else colors.primaryTextColor,
                fontSize = 16.sp
            ),
            keyboardActions = KeyboardActions(
                onDone = { focusManager.clearFocus() }
            ),
            singleLine = true,
            maxLines = 1,
            cursorBrush = SolidColor(colors.primaryTextColor)
        )
    }
}

/**
 * Draws a 100 dp round avatar that can be tapped. A dashed ring marks a missing image, and a
 * spinner is laid over the avatar while it loads.
 */
@Composable
private fun ProfileBox(
    modifier: Modifier = Modifier,
    profileImageURL: String?,
    shouldShowAvatarLoading: Boolean,
    colors: AppColors,
    onAvatarClicked: () -> Unit
) {
    Box(
        modifier = modifier
            .size(100.dp)
            .clip(CircleShape),
        contentAlignment = Alignment.TopStart
    ) {
        // A null URL is passed on as an empty model. The same default avatar is used as the
        // placeholder while loading and as the error image when loading fails.
        val painter = rememberAsyncImagePainter(
            model = profileImageURL ?: "",
            placeholder = painterResource(id = R.drawable.ic_avatar_default),
            error = painterResource(id = R.drawable.ic_avatar_default)
        )
        // The backgroundLevel2 circle behind the image shows through any transparent parts, and
        // the click handler covers the whole 100 dp circle.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .background(colors.backgroundLevel2, CircleShape)
                .clickable(onClick = onAvatarClicked)
                .size(100.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        // The dashed ring is drawn only when there is no image URL. Its radius is half the smaller
        // side, 50 dp in a 100 dp box, and the stroke is centred on that edge, so the outer half
        // of the 8 px stroke is cut off by the Box's circle clip. The dashes are 5 px drawn, 5 px
        // skipped.
        if (profileImageURL.isNullOrEmpty()) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                val height = size.height
                val width = size.width
                drawCircle(
                    color = colors.separator,
                    radius = size.minDimension / 2,
                    center = Offset(width / 2, height / 2),
                    style = Stroke(
                        width = 8f,
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(5f, 5f))
                    )
                )
            }
        }
        // The spinner is drawn last, so it sits centred on top of the image and the ring.
        if (shouldShowAvatarLoading) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = colors.accentPrimary
            )
        }
    }
}
