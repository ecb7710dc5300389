package co.veltador.appformulago.presentation.app_loader;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AppLoaderViewModel_HiltModules {
  private AppLoaderViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Keep this identical to the @StringKey in BindsModule.
      return "co.veltador.appformulago.presentation.app_loader.AppLoaderViewModel";
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("co.veltador.appformulago.presentation.app_loader.AppLoaderViewModel")
    public abstract ViewModel binds(AppLoaderViewModel vm);
  }
}
