/*
 * Declares one method that takes the MainApplication instance in order to inject it.
 */
package co.veltador.appformulago;

public interface MainApplication_GeneratedInjector {
  void injectMainApplication(MainApplication mainApplication);
}
