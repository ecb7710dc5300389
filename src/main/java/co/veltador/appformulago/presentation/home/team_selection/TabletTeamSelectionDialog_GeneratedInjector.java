/*
 * Declares one method for injecting the members of a TabletTeamSelectionDialog.
 */
package co.veltador.appformulago.presentation.home.team_selection;

public interface TabletTeamSelectionDialog_GeneratedInjector {
  void injectTabletTeamSelectionDialog(TabletTeamSelectionDialog tabletTeamSelectionDialog);
}
