/*
 * Builds DisableRequestAccessFineLocation objects for dependency injection: create wraps a
 * Provider of PermissionConfigDataSource, get resolves that provider and hands the result to
 * newInstance, and newInstance calls the constructor directly.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.source.PermissionConfigDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DisableRequestAccessFineLocation_Factory implements Factory<DisableRequestAccessFineLocation> {
  private final Provider<PermissionConfigDataSource> permissionConfigDataSourceProvider;

  public DisableRequestAccessFineLocation_Factory(
      Provider<PermissionConfigDataSource> permissionConfigDataSourceProvider) {
    this.permissionConfigDataSourceProvider = permissionConfigDataSourceProvider;
  }

  @Override
  public DisableRequestAccessFineLocation get() {
    // Nothing is cached here: every call asks the provider again and returns a new object, so any
    // sharing of the data source depends on the provider's own scope.
    return newInstance(permissionConfigDataSourceProvider.get());
  }

  public static DisableRequestAccessFineLocation_Factory create(
      Provider<PermissionConfigDataSource> permissionConfigDataSourceProvider) {
    return new DisableRequestAccessFineLocation_Factory(permissionConfigDataSourceProvider);
  }

  public static DisableRequestAccessFineLocation newInstance(
      PermissionConfigDataSource permissionConfigDataSource) {
    return new DisableRequestAccessFineLocation(permissionConfigDataSource);
  }
}
