/*
 * Dagger module supplying the injected BaseActivity's lifecycleScope, so coroutines launched
 * through it are cancelled when that activity is destroyed.
 */
package co.veltador.appformulago.presentation

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope

import co.veltador.appformulago.base.BaseActivity

import dagger.Module
import dagger.Provides

@Module
object PresentationModule {

    @Provides
    fun provideLifecycleCoroutineScope(activity: BaseActivity): LifecycleCoroutineScope {
        return activity.lifecycleScope
    }
}
