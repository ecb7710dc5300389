/*
 * Tests of LoginViewModel's form rules and sign-in, wired to the real AuthRepositoryImpl and
 * FirebaseAuthDataSource with no activity. Each test builds a fresh view model after the reset and
 * reads results from currentLoginState, skipping Initialized and Loading to reach the state that a
 * sign-in call ends on.
 */
package co.veltador.appformulago.presentation.auth

import android.app.Application
import co.veltador.appformulago.data.repository.AuthRepositoryImpl
import co.veltador.appformulago.data.source.remote.FirebaseAuthDataSource
import co.veltador.appformulago.domain.usecase.IsUserLoginSync
import co.veltador.appformulago.domain.usecase.SignInEmail
import co.veltador.appformulago.domain.usecase.SignInGoogle
import co.veltador.appformulago.domain.usecase.SignInMicrosoft
import co.veltador.appformulago.presentation.APIBaseState
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.standin.FirebaseStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The sign-in form's rules, through the view model the login screen drives. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginViewModelTest {
    /**
     * One repository feeds all four use cases, so they share a single data source.
     */
    private val repository = AuthRepositoryImpl(FirebaseAuthDataSource())
    private lateinit var viewModel: LoginViewModel

    @Before
    fun signedOut() {
        FirebaseStandIn.reset()
        viewModel = LoginViewModel(IsUserLoginSync(repository), SignInEmail(repository), SignInGoogle(repository), SignInMicrosoft(repository))
    }

    /**
     * Waits for the first state past Initialized and Loading; withTimeout throws after five
     * seconds instead of letting the test hang.
     */
    private fun settledState() = runBlocking {
        withTimeout(5000) { viewModel.currentLoginState.first { it != APIBaseState.Initialized && it != APIBaseState.Loading } }
    }

    @Test
    fun badlyFormedEmailsAndShortPasswordsAreRefusedBeforeSignIn() {
        // A blank email and one with nothing after the @ both give Email invalid; a valid email
        // with a 5-character password fails the 6-character minimum.
        viewModel.signInEmail("", "secret123")
        assertEquals("Email invalid", (settledState() as APIBaseState.Error).message)
        viewModel.signInEmail("ada@", "secret123")
        assertEquals("Email invalid", (settledState() as APIBaseState.Error).message)
        viewModel.signInEmail("ada@example.com", "12345")
        assertEquals("Password length must be atleast 6 characters", (settledState() as APIBaseState.Error).message)
        // Form errors stop the flow before sign-in, so no user is set.
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun aWrongPasswordIsReportedAndTheRightOneSignsIn() {
        viewModel.signInEmail("ada@example.com", "wrong-password")
        // The full message for a wrong password; the screen test matches only its start.
        assertEquals("The password is invalid or the user does not have a password.", (settledState() as APIBaseState.Error).message)

        viewModel.signInEmail("ada@example.com", "secret123")
        // Waits for Success itself, because an Error left over from the first call would also pass
        // settledState.
        runBlocking { withTimeout(5000) { viewModel.currentLoginState.first { it == APIBaseState.Success } } }
        assertEquals("ada@example.com", FirebaseAuth.getInstance().currentUser?.email)
    }
}
