/*
 * Declares one method for injecting the members of a TeamSelectionDialog.
 */
package co.veltador.appformulago.presentation.home.team_selection;

public interface TeamSelectionDialog_GeneratedInjector {
  void injectTeamSelectionDialog(TeamSelectionDialog teamSelectionDialog);
}
