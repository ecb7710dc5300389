/*
 * Supplies ShouldShowRequestBackgroundLocation objects, built from the same
 * PermissionConfigDataSource type the two Disable factories use. create or the constructor stores
 * the provider, and get resolves it and delegates to newInstance.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.source.PermissionConfigDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShouldShowRequestBackgroundLocation_Factory implements Factory<ShouldShowRequestBackgroundLocation> {
  private final Provider<PermissionConfigDataSource> permissionConfigDataSourceProvider;

  public ShouldShowRequestBackgroundLocation_Factory(
      Provider<PermissionConfigDataSource> permissionConfigDataSourceProvider) {
    this.permissionConfigDataSourceProvider = permissionConfigDataSourceProvider;
  }

  @Override
  public ShouldShowRequestBackgroundLocation get() {
    // Whether this object and the Disable use cases see one shared data source is decided by the
    // provider's scope, not by this factory.
    return newInstance(permissionConfigDataSourceProvider.get());
  }

  public static ShouldShowRequestBackgroundLocation_Factory create(
      Provider<PermissionConfigDataSource> permissionConfigDataSourceProvider) {
    return new ShouldShowRequestBackgroundLocation_Factory(permissionConfigDataSourceProvider);
  }

  public static ShouldShowRequestBackgroundLocation newInstance(
      PermissionConfigDataSource permissionConfigDataSource) {
    return new ShouldShowRequestBackgroundLocation(permissionConfigDataSource);
  }
}
