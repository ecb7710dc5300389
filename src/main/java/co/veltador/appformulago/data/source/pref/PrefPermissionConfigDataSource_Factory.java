/*
 * Supplies PrefPermissionConfigDataSource objects to Dagger. The factory keeps a Context provider,
 * and each get() takes a Context from it and passes it through newInstance to the constructor.
 */
package co.veltador.appformulago.data.source.pref;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PrefPermissionConfigDataSource_Factory implements Factory<PrefPermissionConfigDataSource> {
  private final Provider<Context> contextProvider;

  public PrefPermissionConfigDataSource_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PrefPermissionConfigDataSource get() {
    // Each call builds a new data source and reads the provider again.
    return newInstance(contextProvider.get());
  }

  public static PrefPermissionConfigDataSource_Factory create(Provider<Context> contextProvider) {
    return new PrefPermissionConfigDataSource_Factory(contextProvider);
  }

  public static PrefPermissionConfigDataSource newInstance(Context context) {
    return new PrefPermissionConfigDataSource(context);
  }
}
