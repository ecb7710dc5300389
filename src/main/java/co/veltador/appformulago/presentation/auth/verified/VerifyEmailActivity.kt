/*
 * Shows a screen that asks the user to verify their email address. It offers shortcuts that open a
 * mail app, and a close button that calls signOut. The address starts as the string passed in the
 * launching intent under EMAIL_BUNDLE, and whatever the injected GetUserProfile flow emits then
 * replaces it. Content draws the layout and builds the description so the address sits in its own
 * bold, coloured span. MailAppItem draws each shortcut, and startNewActivity opens the chosen app
 * or its store listing.
 */
package co.veltador.appformulago.presentation.auth.verified

import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import co.veltador.appformulago.R
import co.veltador.appformulago.base.theme.AppColors
import co.veltador.appformulago.base.theme.AppTypography
import co.veltador.appformulago.domain.usecase.GetUserProfile

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class VerifyEmailActivity : Hilt_VerifyEmailActivity() {

    /**
     * Hilt sets this by field injection, and because it is lateinit, any read before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var getUserProfile: GetUserProfile

    /**
     * The flow is built on first access rather than at construction, so getUserProfile has already
     * been injected when Content first collects it. A null profile maps to an empty string. flowOn
     * runs the upstream load and mapping on Dispatchers.Default, while collection stays on the
     * composition's context.
     */
    private val userEmail: Flow<String> by lazy {
        getUserProfile.load()
            .mapLatest { it?.emailAddress ?: "" }
            .flowOn(Dispatchers.Default)
    }

    @Composable
    override fun Content(colors: AppColors, typography: AppTypography) {
        // The intent extra is only the initial value, so an address shows at once. Each later
        // emission of userEmail replaces it, including an empty string when the profile is null.
        // If the extra is absent, the label starts empty.
        val label = userEmail.collectAsState(initial = intent.getStringExtra(EMAIL_BUNDLE) ?: "").value
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colors.backgroundLevel1),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_closed),
                    contentDescription = null,
                    modifier = Modifier
                        .size(52.dp)
                        .clickable {
                            // signOut runs on Dispatchers.IO in a new scope created on each click,
                            // not in one bound to the activity lifecycle.
                            CoroutineScope(Dispatchers.IO).launch {
                                signOut(this@VerifyEmailActivity)
                            }
                        },
                    contentScale = ContentScale.Inside
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(id = R.string.email_verification_msg),
                    modifier = Modifier
                        .padding(start = 50.dp, end = 50.dp)
                        .fillMaxWidth(),
                    style = typography.semiBoldText.copy(
                        color = colors.primaryTextColor,
                        fontSize = 30.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 35.sp
                    )
                )

                // Split the description around the email so the address gets its own span style
                val fullString = stringResource(id = R.string.email_verification_desc, label)
                val startIndex = fullString.indexOf(label)
                val styledDescription = buildAnnotatedString {
                    withStyle(style = SpanStyle(
                        color = colors.labelSecondary,
                        fontSize = 15.sp,
                        fontFamily = FontFamily(
                            Font(R.font.inter_regular, FontWeight.W400)
                        )
                    )) {
                        // This is the prefix span. It is skipped when the address starts the
                        // string (startIndex 0), so no empty span is added. In the example it
                        // appends characters 0 to 17, "We sent a link to ".
                        if (startIndex > 0)
                            append(fullString.substring(0, startIndex))
                    }
                    withStyle(style = SpanStyle(
                        color = colors.emailSpanColor,
                        fontSize = 15.sp,
                        fontFamily = FontFamily(
                            Font(R.font.inter_bold, FontWeight.W500)
                        ))
                    ) {
                        // The address always gets the bold emailSpanColor span, whether or not
                        // indexOf found it in fullString.
                        append(label)
                    }
                    withStyle(style = SpanStyle(
                        color = colors.labelSecondary,
                        fontSize = 15.sp,
                        fontFamily = FontFamily(
                            Font(R.font.inter_regular, FontWeight.W400)
                        ))
                    ) {
                        // This is the suffix span, appended only when text follows the address. In
                        // the example 6 + 18 = 24 is less than the length 35, so substring(24, 35)
                        // adds " to confirm".
                        if (label.length + startIndex < fullString.length)
                            append(fullString.substring(startIndex + label.length, fullString.length))
                    }
                }

                // This style supplies alignment and line height. The SpanStyles in
                // styledDescription override colour, size and font for each piece.
                Text(
                    text = styledDescription,
                    modifier = Modifier
                        .padding(start = 24.dp, top = 9.dp, end = 24.dp)
                        .fillMaxWidth(),
                    style = typography.mediumText.copy(
                        color = colors.labelSecondary,
                        fontSize = 15.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 22.sp
                    )
                )

                Text(
                    text = stringResource(id = R.string.quick_open_app),
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .fillMaxWidth(),
                    style = typography.mediumText.copy(
                        color = colors.labelSecondary,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center
                    )
                )

                Row(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each shortcut passes a package name to startNewActivity. The end padding of
                    // 12 here and the start padding of 12 on the next item leave a 24 dp gap
                    // between the logos.
                    MailAppItem(
                        modifier = Modifier
                            .padding(end = 12.dp)
                            .clickable {
                                startNewActivity("com.google.android.gm")
                            },
                        logoResId = R.drawable.ic_gmail,
                        label = stringResource(id = R.string.gmail_app),
                        colors = colors,
                        typography = typography
                    )
                    MailAppItem(
                        modifier = Modifier
                            .padding(start = 12.dp)
                            .clickable {
                                startNewActivity("com.microsoft.office.outlook")
                            },
                        logoResId = R.drawable.ic_outlook,
                        label = stringResource(id = R.string.outlook_app),
                        colors = colors,
                        typography = typography
                    )
                }
            }
        }
    }

    /**
     * Draws one mail-app shortcut, a logo with its label centred below. The caller's modifier,
     * which carries padding and the click handler, goes on the outer Column. Padding comes before
     * clickable in that chain, so the logo and label respond to taps but the padding does not.
     */
    @Composable
    private fun MailAppItem(
        modifier: Modifier = Modifier,
        logoResId: Int,
        label: String,
        colors: AppColors,
        typography: AppTypography
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // clip and border use the same 15 dp rounded shape, so the 1 dp outline follows the
            // rounded corners. ContentScale.Crop fills the 67 dp square.
            Image(
                painter = painterResource(id = logoResId),
                contentDescription = null,
                modifier = Modifier
                    .size(67.dp)
                    .clip(RoundedCornerShape(15.dp))
                    .border(
                        width = 1.dp,
                        color = colors.separator,
                        shape = RoundedCornerShape(15.dp)
                    ),
                contentScale = ContentScale.Crop
            )
            Text(
                text = label,
                modifier = Modifier.padding(top = 8.dp),
                style = typography.mediumText.copy(
                    color = colors.labelSecondary,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            )
        }
    }

    private fun startNewActivity(packageName: String) {
        val intent = packageManager.getLaunchIntentForPackage(packageName) ?: Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("market://details?id=$packageName")
        }
        // FLAG_ACTIVITY_NEW_TASK starts the mail app or store in its own task rather than stacking
        // it on this activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    companion object {
        /**
         * This is the intent extra key under which the launcher passes the address. Content reads
         * it only as the initial label before the profile flow emits.
         */
        const val EMAIL_BUNDLE = "email"
    }
}
