/*
 * Declares one method for injecting the members of an AppLockedActivity.
 */
package co.veltador.appformulago.presentation.locked;

public interface AppLockedActivity_GeneratedInjector {
  void injectAppLockedActivity(AppLockedActivity appLockedActivity);
}
