package co.veltador.appformulago.presentation.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ProfileViewModel_HiltModules {
  private ProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key must stay identical to the string in KeyModule, or the view model is not found
     * by name.
     */
    @Binds
    @IntoMap
    @StringKey("co.veltador.appformulago.presentation.profile.ProfileViewModel")
    public abstract ViewModel binds(ProfileViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the same class name to a set of keys, marking this view model as available for
     * injection.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "co.veltador.appformulago.presentation.profile.ProfileViewModel";
    }
  }
}
