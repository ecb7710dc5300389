/*
 * Supplies a BaseBindingActivity<?> to the Dagger graph. It takes the current Activity from
 * activityProvider and hands it to BaseActivityModule.INSTANCE.provideBaseActivity. The instance
 * serves lookups through get(), while the static provideBaseActivity serves callers that already
 * hold an Activity.
 */
package co.veltador.appformulago.base;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseActivityModule_ProvideBaseActivityFactory implements Factory<BaseBindingActivity<?>> {
  private final Provider<Activity> activityProvider;

  public BaseActivityModule_ProvideBaseActivityFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public BaseBindingActivity<?> get() {
    return provideBaseActivity(activityProvider.get());
  }

  public static BaseActivityModule_ProvideBaseActivityFactory create(
      Provider<Activity> activityProvider) {
    return new BaseActivityModule_ProvideBaseActivityFactory(activityProvider);
  }

  /**
   * Preconditions.checkNotNullFromProvides throws if the module method returns null, so a null
   * fails here at provision time and does not surface later where the activity is used.
   */
  public static BaseBindingActivity<?> provideBaseActivity(Activity activity) {
    return Preconditions.checkNotNullFromProvides(BaseActivityModule.INSTANCE.provideBaseActivity(activity));
  }
}
