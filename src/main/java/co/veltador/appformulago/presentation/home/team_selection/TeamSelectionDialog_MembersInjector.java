/*
 * Fills the adapter field of a TeamSelectionDialog. injectMembers asks the stored provider for an
 * adapter on every call and hands it to injectAdapter, which assigns the field directly.
 */
package co.veltador.appformulago.presentation.home.team_selection;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeamSelectionDialog_MembersInjector implements MembersInjector<TeamSelectionDialog> {
  private final Provider<TeamSelectionAdapter> adapterProvider;

  public TeamSelectionDialog_MembersInjector(Provider<TeamSelectionAdapter> adapterProvider) {
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<TeamSelectionDialog> create(
      Provider<TeamSelectionAdapter> adapterProvider) {
    return new TeamSelectionDialog_MembersInjector(adapterProvider);
  }

  @Override
  public void injectMembers(TeamSelectionDialog instance) {
    injectAdapter(instance, adapterProvider.get());
  }

  public static void injectAdapter(TeamSelectionDialog instance, TeamSelectionAdapter adapter) {
    // A plain field write, so adapter must be visible within this package, and a null adapter is
    // stored as given.
    instance.adapter = adapter;
  }
}
