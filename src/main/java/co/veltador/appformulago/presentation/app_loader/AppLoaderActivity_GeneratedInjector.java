/*
 * Component type that injects fields into an AppLoaderActivity it is given.
 */
package co.veltador.appformulago.presentation.app_loader;

public interface AppLoaderActivity_GeneratedInjector {
  void injectAppLoaderActivity(AppLoaderActivity activity);
}
