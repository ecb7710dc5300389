/*
 * This is the contract the activity's component implements so that inject() can pass it a
 * VerifyEmailActivity.
 */
package co.veltador.appformulago.presentation.auth.verified;

public interface VerifyEmailActivity_GeneratedInjector {
  void injectVerifyEmailActivity(VerifyEmailActivity activity);
}
