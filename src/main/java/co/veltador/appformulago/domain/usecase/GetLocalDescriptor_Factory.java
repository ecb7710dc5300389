/*
 * Builds GetLocalDescriptor objects around a DescriptorRepository: the factory stores a provider,
 * get resolves it on demand, and newInstance performs the constructor call that both injection and
 * direct callers share.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.repository.DescriptorRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetLocalDescriptor_Factory implements Factory<GetLocalDescriptor> {
  private final Provider<DescriptorRepository> descriptorRepositoryProvider;

  public GetLocalDescriptor_Factory(Provider<DescriptorRepository> descriptorRepositoryProvider) {
    this.descriptorRepositoryProvider = descriptorRepositoryProvider;
  }

  @Override
  public GetLocalDescriptor get() {
    return newInstance(descriptorRepositoryProvider.get());
  }

  public static GetLocalDescriptor_Factory create(
      Provider<DescriptorRepository> descriptorRepositoryProvider) {
    return new GetLocalDescriptor_Factory(descriptorRepositoryProvider);
  }

  /**
   * Usable without the factory when a DescriptorRepository is already at hand; get also routes
   * through it.
   */
  public static GetLocalDescriptor newInstance(DescriptorRepository descriptorRepository) {
    return new GetLocalDescriptor(descriptorRepository);
  }
}
