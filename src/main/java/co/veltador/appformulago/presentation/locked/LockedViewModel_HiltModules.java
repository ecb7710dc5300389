package co.veltador.appformulago.presentation.locked;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;

public final class LockedViewModel_HiltModules {
  private LockedViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key must stay identical to the class key in KeyModule, or the view model is not
     * found.
     */
    @Binds
    @IntoMap
    @ClassKey(LockedViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LockedViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the same class to the key map, marking this view model as available for
     * injection.
     */
    @Provides
    @IntoMap
    @ClassKey(LockedViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
