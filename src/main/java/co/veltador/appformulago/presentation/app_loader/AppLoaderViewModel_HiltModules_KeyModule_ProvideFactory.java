/*
 * Dagger factory for KeyModule's boolean key entry. get() and provide() both return
 * KeyModule.provide(), checked for null.
 */
package co.veltador.appformulago.presentation.app_loader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AppLoaderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppLoaderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, since the factory has no state. The JVM creates it when
    // InstanceHolder is first initialized, on the first create() call.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return Preconditions.checkNotNullFromProvides(AppLoaderViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AppLoaderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppLoaderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
