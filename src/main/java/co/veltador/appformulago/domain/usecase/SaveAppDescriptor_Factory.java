/*
 * Produces SaveAppDescriptor objects backed by a DescriptorRepository. The provider given at
 * construction is kept, and each get call resolves it and builds a fresh SaveAppDescriptor through
 * newInstance.
 */
package co.veltador.appformulago.domain.usecase;

import co.veltador.appformulago.domain.repository.DescriptorRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveAppDescriptor_Factory implements Factory<SaveAppDescriptor> {
  private final Provider<DescriptorRepository> descriptorRepositoryProvider;

  public SaveAppDescriptor_Factory(Provider<DescriptorRepository> descriptorRepositoryProvider) {
    this.descriptorRepositoryProvider = descriptorRepositoryProvider;
  }

  @Override
  public SaveAppDescriptor get() {
    return newInstance(descriptorRepositoryProvider.get());
  }

  public static SaveAppDescriptor_Factory create(
      Provider<DescriptorRepository> descriptorRepositoryProvider) {
    return new SaveAppDescriptor_Factory(descriptorRepositoryProvider);
  }

  public static SaveAppDescriptor newInstance(DescriptorRepository descriptorRepository) {
    // Also the path for direct construction when a DescriptorRepository is already available, so
    // injection and manual creation build the object the same way.
    return new SaveAppDescriptor(descriptorRepository);
  }
}
