/*
 * Fills the adapter field of a TabletTeamSelectionDialog through Dagger's MembersInjector
 * contract. injectMembers takes an adapter from the stored provider and passes it to
 * injectAdapter, which assigns the field directly.
 */
package co.veltador.appformulago.presentation.home.team_selection;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabletTeamSelectionDialog_MembersInjector implements MembersInjector<TabletTeamSelectionDialog> {
  private final Provider<TeamSelectionAdapter> adapterProvider;

  public TabletTeamSelectionDialog_MembersInjector(Provider<TeamSelectionAdapter> adapterProvider) {
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<TabletTeamSelectionDialog> create(
      Provider<TeamSelectionAdapter> adapterProvider) {
    return new TabletTeamSelectionDialog_MembersInjector(adapterProvider);
  }

  @Override
  public void injectMembers(TabletTeamSelectionDialog instance) {
    // Each injection calls the provider again, so whether dialogs share an adapter depends on the
    // provider passed in.
    injectAdapter(instance, adapterProvider.get());
  }

  public static void injectAdapter(TabletTeamSelectionDialog instance,
      TeamSelectionAdapter adapter) {
    instance.adapter = adapter;
  }
}
