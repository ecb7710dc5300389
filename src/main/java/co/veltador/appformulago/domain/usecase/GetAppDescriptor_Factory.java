/*
 * Supplies GetAppDescriptor objects backed by a DescriptorRepository. The provider passed to
 * create or the constructor is stored, and each get call resolves it and constructs a fresh
 * GetAppDescriptor via newInstance.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.repository.DescriptorRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAppDescriptor_Factory implements Factory<GetAppDescriptor> {
  private final Provider<DescriptorRepository> descriptorRepositoryProvider;

  public GetAppDescriptor_Factory(Provider<DescriptorRepository> descriptorRepositoryProvider) {
    this.descriptorRepositoryProvider = descriptorRepositoryProvider;
  }

  @Override
  public GetAppDescriptor get() {
    // Resolution happens here rather than at construction, so creating the factory never touches
    // the repository.
    return newInstance(descriptorRepositoryProvider.get());
  }

  public static GetAppDescriptor_Factory create(
      Provider<DescriptorRepository> descriptorRepositoryProvider) {
    return new GetAppDescriptor_Factory(descriptorRepositoryProvider);
  }

  public static GetAppDescriptor newInstance(DescriptorRepository descriptorRepository) {
    return new GetAppDescriptor(descriptorRepository);
  }
}
