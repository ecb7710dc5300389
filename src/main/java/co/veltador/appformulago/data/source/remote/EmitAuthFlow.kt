/*
 * Forwards a user into a flow, asking the auth data source for verification updates only while the
 * user is not known to be verified.
 */
package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.domain.models.User
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest

suspend fun FlowCollector<User?>.emitAuthFlow(
    authDataSource: FirebaseAuthDataSource,
    user: User?,
) {
    val sourceFlow = when {
        user == null -> flowOf(null)
        // A null or false flag falls through to the data source, and each flag it yields rebuilds
        // the user with the same id and email.
        user.isEmailVerified == true -> flowOf(user)
        else -> authDataSource.isEmailVerified().mapLatest {
            User(id = user.id, email = user.email, isEmailVerified = it)
        }
    }
    emitAll(sourceFlow)
}
