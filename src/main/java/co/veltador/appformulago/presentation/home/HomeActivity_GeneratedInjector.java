/*
 * This is the contract the component implements so that inject() can populate a HomeActivity.
 */
package co.veltador.appformulago.presentation.home;

public interface HomeActivity_GeneratedInjector {
  void injectHomeActivity(HomeActivity activity);
}
