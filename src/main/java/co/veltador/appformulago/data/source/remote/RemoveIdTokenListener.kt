/*
 * Packages the removal of a given ID-token listener from the source's auth instance as a
 * no-argument callable.
 */
package co.veltador.appformulago.data.source.remote

import com.google.firebase.auth.FirebaseAuth

private class RemoveIdTokenListener(
    private val source: FirebaseAuthDataSource,
    private val listener: FirebaseAuth.IdTokenListener,
) : () -> Unit {
    override fun invoke() {
        source.fbAuth.removeIdTokenListener(listener)
    }
}
