/*
 * Registers AppLoaderViewModel with Hilt's view model maps under one class key: KeyModule adds the
 * key to the key set, and BindsModule maps that key to the ViewModel. The outer class and both
 * modules have private constructors, since only their static or abstract members are used.
 */
package co.veltador.appformulago.presentation.app_loader;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;

public final class AppLoaderViewModel_HiltModules {
  private AppLoaderViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @ClassKey(AppLoaderViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Keep this key identical to the @ClassKey in BindsModule.
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(AppLoaderViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AppLoaderViewModel vm);
  }
}
