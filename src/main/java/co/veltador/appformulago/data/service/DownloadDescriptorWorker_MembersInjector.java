/*
 * Sets the DescriptorRepository field on a DownloadDescriptorWorker that has already been
 * constructed. injectMembers fetches a repository from the stored provider on every call. The
 * static injectDescriptorRepository takes a repository directly, and
 * DownloadDescriptorWorker_Factory uses that path.
 */
package co.veltador.appformulago.data.service;

import co.veltador.appformulago.domain.repository.DescriptorRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadDescriptorWorker_MembersInjector implements MembersInjector<DownloadDescriptorWorker> {
  private final Provider<DescriptorRepository> descriptorRepositoryProvider;

  public DownloadDescriptorWorker_MembersInjector(
      Provider<DescriptorRepository> descriptorRepositoryProvider) {
    this.descriptorRepositoryProvider = descriptorRepositoryProvider;
  }

  public static MembersInjector<DownloadDescriptorWorker> create(
      Provider<DescriptorRepository> descriptorRepositoryProvider) {
    return new DownloadDescriptorWorker_MembersInjector(descriptorRepositoryProvider);
  }

  @Override
  public void injectMembers(DownloadDescriptorWorker instance) {
    injectDescriptorRepository(instance, descriptorRepositoryProvider.get());
  }

  public static void injectDescriptorRepository(DownloadDescriptorWorker instance,
      DescriptorRepository descriptorRepository) {
    // The field is assigned directly, so it must not be private and this class must stay in the
    // worker's package; a second call overwrites the earlier value.
    instance.descriptorRepository = descriptorRepository;
  }
}
