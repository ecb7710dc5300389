/*
 * Supplies the current Activity as a BaseBindingActivity, and throws IllegalStateException when it
 * is another Activity type.
 */
package co.veltador.appformulago.base

import android.app.Activity
import dagger.Module
import dagger.Provides

@Module
object BaseActivityModule {

    @Provides
    fun provideBaseActivity(activity: Activity): BaseBindingActivity<*> {
        check(activity is BaseBindingActivity<*>) { "Every Activity is expected to extend BaseActivity" }
        return activity
    }

}
