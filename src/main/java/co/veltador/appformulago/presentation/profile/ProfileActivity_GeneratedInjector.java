package co.veltador.appformulago.presentation.profile;

/**
 * The component implements this so the activity's injected fields can be filled from it.
 */
public interface ProfileActivity_GeneratedInjector {
  void injectProfileActivity(ProfileActivity profileActivity);
}
