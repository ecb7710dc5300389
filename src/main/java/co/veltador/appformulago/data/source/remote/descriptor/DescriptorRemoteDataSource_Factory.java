/*
 * Dagger factory for DescriptorRemoteDataSource, whose only dependency is an
 * AppGoDescriptorServiceAPI. create wraps a provider in a new factory, which keeps that provider
 * for its whole life. get() fetches the service from the provider and hands it to newInstance,
 * which runs the one-argument constructor.
 */
package co.veltador.appformulago.data.source.remote.descriptor;

import co.veltador.appformulago.data.source.remote.service.AppGoDescriptorServiceAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DescriptorRemoteDataSource_Factory implements Factory<DescriptorRemoteDataSource> {
  private final Provider<AppGoDescriptorServiceAPI> descriptorServiceAPIProvider;

  public DescriptorRemoteDataSource_Factory(
      Provider<AppGoDescriptorServiceAPI> descriptorServiceAPIProvider) {
    this.descriptorServiceAPIProvider = descriptorServiceAPIProvider;
  }

  @Override
  public DescriptorRemoteDataSource get() {
    // Each call does a new provider lookup and builds a new data source.
    return newInstance(descriptorServiceAPIProvider.get());
  }

  public static DescriptorRemoteDataSource_Factory create(
      Provider<AppGoDescriptorServiceAPI> descriptorServiceAPIProvider) {
    return new DescriptorRemoteDataSource_Factory(descriptorServiceAPIProvider);
  }

  public static DescriptorRemoteDataSource newInstance(
      AppGoDescriptorServiceAPI descriptorServiceAPI) {
    return new DescriptorRemoteDataSource(descriptorServiceAPI);
  }
}
