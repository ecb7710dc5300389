/*
 * Hands out a LifecycleCoroutineScope for an activity. get() takes the current BaseActivity from
 * its provider and passes it to PresentationModule's provideLifecycleCoroutineScope, whose result
 * must not be null.
 */
package co.veltador.appformulago.presentation;

import androidx.lifecycle.LifecycleCoroutineScope;

import co.veltador.appformulago.base.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PresentationModule_ProvideLifecycleCoroutineScopeFactory implements Factory<LifecycleCoroutineScope> {
  private final Provider<BaseActivity> activityProvider;

  public PresentationModule_ProvideLifecycleCoroutineScopeFactory(
      Provider<BaseActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public LifecycleCoroutineScope get() {
    // The provider is asked again on every call, so the scope belongs to whichever activity the
    // provider returns at that moment.
    return provideLifecycleCoroutineScope(activityProvider.get());
  }

  public static PresentationModule_ProvideLifecycleCoroutineScopeFactory create(
      Provider<BaseActivity> activityProvider) {
    return new PresentationModule_ProvideLifecycleCoroutineScopeFactory(activityProvider);
  }

  public static LifecycleCoroutineScope provideLifecycleCoroutineScope(BaseActivity activity) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, instead
    // of passing null on.
    return Preconditions.checkNotNullFromProvides(PresentationModule.INSTANCE.provideLifecycleCoroutineScope(activity));
  }
}
