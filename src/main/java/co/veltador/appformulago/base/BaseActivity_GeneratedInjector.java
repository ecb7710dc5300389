/*
 * Declares the one method through which an implementing component fills a BaseActivity's injected
 * fields.
 */
package co.veltador.appformulago.base;

public interface BaseActivity_GeneratedInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
