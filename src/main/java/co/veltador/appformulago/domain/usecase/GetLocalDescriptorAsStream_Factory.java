/*
 * Produces GetLocalDescriptorAsStream objects for injection, each wrapping a DescriptorRepository
 * resolved from the stored provider. create and the constructor keep only the provider, and get
 * resolves it and constructs through newInstance.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.repository.DescriptorRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetLocalDescriptorAsStream_Factory implements Factory<GetLocalDescriptorAsStream> {
  private final Provider<DescriptorRepository> descriptorRepositoryProvider;

  public GetLocalDescriptorAsStream_Factory(
      Provider<DescriptorRepository> descriptorRepositoryProvider) {
    this.descriptorRepositoryProvider = descriptorRepositoryProvider;
  }

  @Override
  public GetLocalDescriptorAsStream get() {
    // Called for every injection request, so the provider runs each time and a new use case object
    // is returned.
    return newInstance(descriptorRepositoryProvider.get());
  }

  public static GetLocalDescriptorAsStream_Factory create(
      Provider<DescriptorRepository> descriptorRepositoryProvider) {
    return new GetLocalDescriptorAsStream_Factory(descriptorRepositoryProvider);
  }

  public static GetLocalDescriptorAsStream newInstance(
      DescriptorRepository descriptorRepository) {
    return new GetLocalDescriptorAsStream(descriptorRepository);
  }
}
