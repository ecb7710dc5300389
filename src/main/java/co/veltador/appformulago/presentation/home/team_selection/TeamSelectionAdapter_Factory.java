/*
 * Supplies TeamSelectionAdapter instances with no dependencies: get and newInstance each construct
 * a new adapter, while create always returns one shared factory.
 */
package co.veltador.appformulago.presentation.home.team_selection;

import dagger.internal.Factory;

public final class TeamSelectionAdapter_Factory implements Factory<TeamSelectionAdapter> {
  @Override
  public TeamSelectionAdapter get() {
    return newInstance();
  }

  public static TeamSelectionAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TeamSelectionAdapter newInstance() {
    return new TeamSelectionAdapter();
  }

  private static final class InstanceHolder {
    /**
     * Built once, the first time create loads InstanceHolder.
     */
    private static final TeamSelectionAdapter_Factory INSTANCE = new TeamSelectionAdapter_Factory();
  }
}
