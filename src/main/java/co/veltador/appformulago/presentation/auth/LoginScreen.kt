/*
 * Builds the Compose sign-in screen: a logo header, a title and description, Microsoft and Google
 * buttons, an OR divider and an email/password form, all inside a Scaffold whose snackbar reports
 * errors. LoginScreen only renders the APIBaseState it is given, showing a snackbar for Error and
 * an overlaid spinner for Loading; every sign-in action goes to the caller's callbacks.
 * SignInEmailForm owns the typed email and password and passes them up only when both are
 * non-blank. Each TextInputComponent reports its focus changes upward, and LoginScreen uses the
 * latest report to hide the logo header while a field is focused.
 */
package co.veltador.appformulago.presentation.auth

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.veltador.appformulago.R
import co.veltador.appformulago.base.theme.AppColors
import co.veltador.appformulago.base.theme.AppTypography
import co.veltador.appformulago.presentation.APIBaseState
import co.veltador.appformulago.presentation.AppButton
import co.veltador.appformulago.presentation.AppSeparator
import co.veltador.appformulago.presentation.touchHideKeyboard
import coil.compose.AsyncImage

/**
 * Never changes loginState or starts a request itself; it only calls onSignInClicked,
 * onSignInGoogleClicked or onSignInMicrosoftClicked when the user acts, and redraws when the
 * caller passes a new state.
 */
@Composable
fun LoginScreen(
    loginState: APIBaseState,
    colors: AppColors,
    typography: AppTypography,
    onSignInClicked: (String, String) -> Unit,
    onSignInGoogleClicked: () -> Unit,
    onSignInMicrosoftClicked: () -> Unit
) {
    // The cast throws ClassCastException unless the composition's context is an Activity, so this
    // screen must be hosted directly in an Activity; the Activity is then handed to every
    // touchHideKeyboard modifier below.
    val context = LocalContext.current as Activity
    // Written by the email form's focus callback and read by the header block; plain remember
    // keeps it across recompositions but not across configuration changes, so after a rotation the
    // header starts visible again.
    val isInputInFocus =
        remember { mutableStateOf(false) }
    // The same snackbar host state is used by the error effect below and by the Scaffold, which is
    // what lets the effect's snackbar appear in this layout.
    val scaffoldState = rememberScaffoldState()

    if (loginState is APIBaseState.Error) {
        // Keyed on the identity of the Error object rather than its content, so each new Error
        // instance shows a snackbar even if its message repeats, while recompositions that keep
        // the same instance do not show it twice.
        LaunchedEffect(System.identityHashCode(loginState)) {
            // Suspends until the snackbar is dismissed or times out; a null message falls back to
            // "Something wrong" with "Dismiss" as the action label. If loginState stops being
            // Error first, the effect leaves composition and its coroutine is cancelled.
            scaffoldState.snackbarHostState.showSnackbar(
                loginState.message
                    ?: "Something wrong", "Dismiss"
            )
        }
    }
    // The snackbar slot is overridden only to take its background, text and action colors from the
    // theme instead of Material defaults.
    Scaffold(
        scaffoldState = scaffoldState,
        snackbarHost = {
            SnackbarHost(
                it,
                snackbar = { snackbarData ->
                    Snackbar(
                        snackbarData = snackbarData,
                        backgroundColor = colors.backgroundLevel1,
                        contentColor = colors.primaryTextColor,
                        actionColor = colors.accentPrimary
                    )
                }
            )
        },
        content = {

            Column(
                modifier = Modifier
                    .padding(it)
                    .touchHideKeyboard(context)
                    .fillMaxSize()
                    .background(colors.backgroundLevel1)
            ) {
                // Box stacks its children in order: the header row at the top-start, then the
                // centered content column over the whole area, then the loading indicator last so
                // it is drawn on top of both.
                Box(
                    modifier = Modifier.fillMaxSize()
                ) {

                    // The logo header is hidden while one of the inputs has focus
                    if (!isInputInFocus.value) {
                        // Removing this row does not move the content column, because Box children
                        // overlap instead of stacking vertically.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // isDarkTheme is compared with true, so a null value selects the light
                            // logo just as false does.
                            AsyncImage(
                                model = if (colors.isDarkTheme == true) R.drawable.ic_login_dark else R.drawable.ic_login_light,
                                contentDescription = null,
                                modifier = Modifier.padding(
                                    start = 19.dp,
                                    top = 12.dp,
                                    bottom = 12.dp,
                                    end = 10.dp
                                ),
                                contentScale = ContentScale.Inside
                            )
                        }
                    }

                    // matchParentSize gives this column the Box's size without taking part in the
                    // Box's measurement, and Center arrangement keeps the content vertically
                    // centered whether or not the header is shown.
                    Column(
                        modifier = Modifier
                            .touchHideKeyboard(context)
                            .align(Alignment.Center)
                            .matchParentSize()

                            ,
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.common_sign_in),
                            modifier = Modifier.touchHideKeyboard(context),
                            style = typography.semiBoldText.copy(
                                color = colors.primaryTextColor,
                                fontSize = 30.sp,
                                textAlign = TextAlign.Center
                            )
                        )
                        Text(
                            text = stringResource(R.string.sign_in_description),
                            modifier = Modifier
                                .padding(
                                    start = 30.dp,
                                    top = 10.dp,
                                    end = 30.dp
                                )
                                .touchHideKeyboard(context),
                            style = typography.regularText.copy(
                                color = colors.labelSecondary,
                                fontSize = 15.sp,
                                textAlign = TextAlign.Center,
                                lineHeight = 22.sp
                            )
                        )

                        // Tapping anywhere on the bordered row calls onSignInMicrosoftClicked
                        // directly, with no guard on the current loginState.
                        MicrosoftSignInButton(
                            modifier = Modifier.padding(
                                start = 20.dp,
                                top = 25.dp,
                                end = 20.dp
                            ).touchHideKeyboard(context),
                            colors = colors,
                            typography = typography,
                            onSignInClicked = onSignInMicrosoftClicked)

                        // Same layout as the Microsoft button above, with a smaller top gap so the
                        // two read as a pair; taps call onSignInGoogleClicked.
                        GoogleSignInButton(
                            modifier = Modifier.padding(
                                start = 20.dp,
                                top = 12.dp,
                                end = 20.dp
                            ).touchHideKeyboard(context),
                            colors = colors,
                            typography = typography,
                            onSignInClicked = onSignInGoogleClicked)
                        // OR divider: both separators take weight 1f, so the width left after the
                        // label is split equally between the two lines.
                        Row(
                            modifier = Modifier
                                .padding(vertical = 12.dp, horizontal = 20.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            AppSeparator(
                                modifier = Modifier.weight(1f),
                                colors = colors
                            )
                            // uppercase() with no locale argument uses the device's default
                            // locale, so the label's casing follows the user's language settings.
                            Text(
                                text = stringResource(
                                    R.string.or_label
                                ).uppercase(),
                                modifier = Modifier.padding(
                                    horizontal = 15.dp
                                ), style = typography.semiBoldText.copy(
                                    color = colors.labelSecondary,
                                    fontSize = 14.sp
                                )
                            )
                            AppSeparator(
                                modifier = Modifier.weight(1f),
                                colors = colors
                            )

                        }

                        // The form sits 22dp from the sides, while the buttons above use 20dp.
                        Row(
                            modifier = Modifier
                                .padding(
                                    start = 22.dp,
                                    top = 12.dp,
                                    end = 22.dp
                                ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Every focus report from either input is stored in isInputInFocus,
                            // which recomposes LoginScreen and removes or restores the header.
                            SignInEmailForm(
                                colors = colors,
                                typography = typography,
                                onSignInClicked = onSignInClicked
                            ) { isInFocus ->
                                isInputInFocus.value = isInFocus
                            }
                        }
                    }
                    // Compared by equality, so the spinner shows only while the state is Loading;
                    // it has no touch handling, so the form underneath still receives input.
                    if (loginState == APIBaseState.Loading) {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = colors.accentPrimary
                        )
                    }
                }
            }
        }
    )
}

/**
 * The caller's modifier is applied first, so its padding lies outside the clickable, background
 * and border; clickable comes before the background and border, so the whole bordered, 5dp-rounded
 * row is the touch target.
 */
@Composable
fun MicrosoftSignInButton(
    modifier: Modifier = Modifier,
    colors: AppColors,
    typography: AppTypography,
    onSignInClicked: () -> Unit
) {
    Row(
        modifier = Modifier.then(modifier)
            .fillMaxWidth()
            .clickable { onSignInClicked() }
            .background(
                colors.backgroundLevel1,
                shape = RoundedCornerShape(5.dp)
            )
            .border(
                1.dp,
                colors.separator,
                shape = RoundedCornerShape(5.dp)
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is fixed at 18dp with 16dp of vertical padding, so the row is 18 + 32 = 50dp
        // tall unless the label is taller.
        Image(
            painter = painterResource(id = R.drawable.microsoft_signin),
            contentDescription = null,
            modifier = Modifier
                .padding(
                    vertical = 16.dp
                )
                .size(18.dp)
        )
        Text(
            text = stringResource(
                R.string.common_sign_in_microsoft
            ),
            modifier = Modifier.padding(start = 10.dp),
            style = typography.mediumText.copy(
                color = colors.primaryTextColor, fontSize = 16.sp
            )
        )
    }
}

/**
 * Same structure and modifier order as MicrosoftSignInButton; only the icon, the label and the
 * icon sizing differ.
 */
@Composable
fun GoogleSignInButton(
    modifier: Modifier = Modifier,
    colors: AppColors,
    typography: AppTypography,
    onSignInClicked: () -> Unit
) {
    Row(
        modifier = Modifier.then(modifier)
            .fillMaxWidth()
            .clickable { onSignInClicked() }
            .background(colors.backgroundLevel1, shape = RoundedCornerShape(5.dp))
            .border(
                1.dp,
                colors.separator,
                shape = RoundedCornerShape(5.dp)
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No size is set here, so the drawable's intrinsic size plus the 32dp of vertical padding
        // sets the row height.
        Image(
            painter = painterResource(id = R.drawable.ic_google_signin),
            contentDescription = null,
            modifier = Modifier
                .padding(
                    vertical = 16.dp
                )
        )
        Text(
            text = stringResource(
                R.string.common_sign_in_google
            ),
            modifier = Modifier.padding(start = 10.dp),
            style = typography.mediumText.copy(
                color = colors.primaryTextColor, fontSize = 16.sp
            )
        )
    }
}


/**
 * Keeps the typed values private and hands them to onSignInClicked as (email, password) only
 * through the button below; focus changes from either field go straight to onInputFocusUpdated.
 */
@Composable
fun SignInEmailForm(
    colors: AppColors,
    typography: AppTypography,
    onSignInClicked: (String, String) -> Unit,
    onInputFocusUpdated: (Boolean) -> Unit
) {
    // Held with remember, so the typed text survives recomposition but is lost if this form leaves
    // composition.
    val email =
        remember { mutableStateOf("") }
    val password =
        remember { mutableStateOf("") }
    // Recomputed on every recomposition, which each keystroke triggers through the shared
    // MutableState. isNotBlank treats whitespace as empty: email "  " with password "abc" gives
    // false.
    val isNotEmptyForm =
        email.value.isNotBlank() && password.value.isNotBlank()
    Column(modifier = Modifier.fillMaxWidth()) {

        // Both inputs share onInputFocusUpdated, so the parent's flag holds whichever field
        // reported last.
        TextInputComponent(
            email,
            stringResource(R.string.email_place_holder),
            KeyboardType.Email,
            ImeAction.Next,
            colors,
            typography,
            onInputFocusUpdated
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The Password keyboard type also makes TextInputComponent mask the text; ImeAction.Done
        // triggers its onDone handler, which hides the keyboard.
        TextInputComponent(
            password,
            stringResource(R.string.password_place_holder),
            KeyboardType.Password,
            ImeAction.Done,
            colors,
            typography,
            onInputFocusUpdated
        )
        Spacer(modifier = Modifier.height(12.dp))

        // The button is never disabled: an incomplete form only dims accentPrimary to 30% alpha,
        // and the guard in onClick ignores the tap.
        AppButton(
            text = stringResource(
                R.string.common_sign_in
            ), background = colors.accentPrimary.copy(alpha = if (isNotEmptyForm) 1.0f else 0.3f),
            onClick = {
                if (isNotEmptyForm) {
                    // The values are passed exactly as typed, without trimming, so surrounding
                    // spaces reach the caller.
                    onSignInClicked(email.value, password.value)
                }
            },
            textStyle = typography.mediumText.copy(
                color = Color.White, fontSize = 17.sp
            )
        )
    }
}

/**
 * Edits are written straight into currentInputValueState, so the caller's MutableState is the only
 * store of the text. The opt-in covers LocalSoftwareKeyboardController.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun TextInputComponent(
    currentInputValueState: MutableState<String>,
    placeHolder: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Default,
    colors: AppColors,
    typography: AppTypography,
    onFocusUpdated: (Boolean) -> Unit
) {
    val showPlaceHolder =
        remember { mutableStateOf(false) }

    // With showPlaceHolder at its initial false, this is true exactly when the text is empty: ""
    // gives true and "a" gives false.
    val isPlaceHolderShown = currentInputValueState.value.isEmpty() && !showPlaceHolder.value

    val placeHolderStrVal =
        if (!isPlaceHolderShown) currentInputValueState.value else placeHolder

    val textFieldFocusState = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // All three indicator colors are transparent, which removes the Material underline so the
    // rounded border below stands in for it; textColor is labelSecondary while the field is empty.
    val textFieldColors = TextFieldDefaults.textFieldColors(
        textColor = if (isPlaceHolderShown) colors.labelSecondary else colors.primaryTextColor,
        disabledTextColor = Color.Transparent,
        backgroundColor = colors.backgroundLevel1,
        cursorColor = colors.accentPrimary,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent
    )
    // The modifier repaints the enabled background color with 5dp corners to match the border, and
    // onFocusChanged passes hasFocus up on every focus change. Text is masked only for
    // KeyboardType.Password. Only onDone is handled: it hides the keyboard and clears focus, which
    // reports false upward and brings the header back, while ImeAction.Next keeps Compose's
    // default of moving focus to the next field.
    TextField(
        value = currentInputValueState.value,
        onValueChange = {
            currentInputValueState.value = it
        },
        modifier = Modifier
            .fillMaxWidth()
            .background(
                textFieldColors.backgroundColor(enabled = true).value,
                shape = RoundedCornerShape(5.dp)
            )
            .border(
                1.dp, colors.separator, shape = RoundedCornerShape(5.dp)
            )
            .onFocusChanged { focusState ->
                onFocusUpdated(focusState.hasFocus)
            }
        ,
        placeholder = {
            Text(
                text = placeHolder, style = typography.mediumText.copy(
                    color = colors.labelSecondary,
                    fontSize = 15.sp
                )
            )
        },
        visualTransformation = if (keyboardType == KeyboardType.Password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            keyboardType = keyboardType,
            imeAction = imeAction
        ),
        keyboardActions = KeyboardActions(onDone = {
            keyboardController?.hide()
            focusManager.clearFocus()
        }),
        singleLine = true,
        colors = textFieldColors
    )
}
