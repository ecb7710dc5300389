/*
 * Produces DisableRequestBackgroundLocation objects for injection from a stored Provider of
 * PermissionConfigDataSource. get resolves the provider and delegates to newInstance, which code
 * that already holds a data source can also call directly.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.source.PermissionConfigDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DisableRequestBackgroundLocation_Factory implements Factory<DisableRequestBackgroundLocation> {
  private final Provider<PermissionConfigDataSource> permissionConfigDataSourceProvider;

  public DisableRequestBackgroundLocation_Factory(
      Provider<PermissionConfigDataSource> permissionConfigDataSourceProvider) {
    this.permissionConfigDataSourceProvider = permissionConfigDataSourceProvider;
  }

  @Override
  public DisableRequestBackgroundLocation get() {
    // The provider is queried on each call, so whether two results share a data source depends on
    // its scope; the returned object is always new.
    return newInstance(permissionConfigDataSourceProvider.get());
  }

  public static DisableRequestBackgroundLocation_Factory create(
      Provider<PermissionConfigDataSource> permissionConfigDataSourceProvider) {
    return new DisableRequestBackgroundLocation_Factory(permissionConfigDataSourceProvider);
  }

  public static DisableRequestBackgroundLocation newInstance(
      PermissionConfigDataSource permissionConfigDataSource) {
    return new DisableRequestBackgroundLocation(permissionConfigDataSource);
  }
}
