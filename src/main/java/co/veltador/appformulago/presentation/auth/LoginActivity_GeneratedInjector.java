/*
 * Component type that injects fields into a LoginActivity it is given.
 */
package co.veltador.appformulago.presentation.auth;

public interface LoginActivity_GeneratedInjector {
  void injectLoginActivity(LoginActivity activity);
}
