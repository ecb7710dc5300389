/*
 * Declares the dependency-injection component tree for the app: one root singleton component and
 * seven nested subcomponent types, each tied to one Hilt component interface and one scope
 * annotation. The builder modules at the bottom link the tree, because a module that names a
 * subcomponent makes it a child of whichever component installs that module. SingletonC holds
 * ActivityRetainedC and ServiceC. ActivityRetainedC holds ActivityC and ViewModelC, ActivityC
 * holds FragmentC and ViewC, and FragmentC holds ViewWithFragmentC. A child sees all of its
 * ancestors' bindings but never the reverse, so the component that lists a module decides who can
 * use what it provides.
 */
package co.veltador.appformulago;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import co.veltador.appformulago.base.BaseActivityModule;
import co.veltador.appformulago.base.BaseActivity_GeneratedInjector;
import co.veltador.appformulago.data.di.DataModule;
import co.veltador.appformulago.data.di.DatabaseModule;
import co.veltador.appformulago.data.di.NetworkModule;
import co.veltador.appformulago.data.di.ServiceModule;
import co.veltador.appformulago.data.service.DownloadDescriptorWorker_HiltModule;
import co.veltador.appformulago.data.service.SubmitDeviceTokenWorker_HiltModule;
import co.veltador.appformulago.presentation.PresentationModule;
import co.veltador.appformulago.presentation.app_loader.AppLoaderActivity_GeneratedInjector;
import co.veltador.appformulago.presentation.app_loader.AppLoaderViewModel_HiltModules;
import co.veltador.appformulago.presentation.auth.LoginActivity_GeneratedInjector;
import co.veltador.appformulago.presentation.auth.LoginViewModel_HiltModules;
import co.veltador.appformulago.presentation.auth.verified.VerifyEmailActivity_GeneratedInjector;
import co.veltador.appformulago.presentation.home.HomeActivity_GeneratedInjector;
import co.veltador.appformulago.presentation.home.HomeViewModel_HiltModules;
import co.veltador.appformulago.presentation.home.team_selection.TabletTeamSelectionDialog_GeneratedInjector;
import co.veltador.appformulago.presentation.home.team_selection.TeamSelectionDialog_GeneratedInjector;
import co.veltador.appformulago.presentation.locked.AppLockedActivity_GeneratedInjector;
import co.veltador.appformulago.presentation.locked.LockedViewModel_HiltModules;
import co.veltador.appformulago.presentation.profile.ProfileActivity_GeneratedInjector;
import co.veltador.appformulago.presentation.profile.ProfileViewModel_HiltModules;
import co.veltador.appformulago.presentation.service.DownloadCompatibleBundleWorker_HiltModule;
import co.veltador.appformulago.presentation.service.FetchLatestCompatibleBundleWorker_HiltModule;
import co.veltador.appformulago.presentation.service.GoFirebaseMessagingService_GeneratedInjector;
import co.veltador.geofencing.GeofencingModule;
import co.veltador.geofencing.service.HandleGeofencingTriggerWorker_HiltModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class MainApplication_HiltComponents {
  /**
   * The private constructor keeps this a holder of nested types only; nothing creates an instance
   * of it.
   */
  private MainApplication_HiltComponents() {
  }

  /**
   * Innermost component, a child of FragmentC through ViewWithFragmentCBuilderModule. It has no
   * modules or injectors of its own, so it only passes through the fragment, activity, retained
   * and singleton bindings above it.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Fragment-level component, built from ActivityC's graph so fragment bindings may use anything
   * the activity sees. The two team-selection dialog injectors are the only fragment injectors it
   * carries.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class
      }
  )
  @FragmentScoped
  public abstract static class FragmentC implements TabletTeamSelectionDialog_GeneratedInjector, TeamSelectionDialog_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Sibling of FragmentC under ActivityC, for views not tied to a fragment; like ViewWithFragmentC
   * it adds no bindings.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * A child of ActivityRetainedC, so view models can use retained and singleton bindings but
   * nothing from ActivityC, such as PresentationModule or BaseActivityModule. It holds one
   * BindsModule for each of five view models: AppLoader, Home, Locked, Login and Profile.
   */
  @Subcomponent(
      modules = {
          AppLoaderViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LockedViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * PresentationModule and BaseActivityModule are installed here, so their bindings reach
   * activities, fragments and views but not view models, services or workers. It injects seven
   * activity types, and its two builder modules make FragmentC and ViewC its children.
   */
  @Subcomponent(
      modules = {
          BaseActivityModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          PresentationModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements BaseActivity_GeneratedInjector, AppLoaderActivity_GeneratedInjector, LoginActivity_GeneratedInjector, VerifyEmailActivity_GeneratedInjector, HomeActivity_GeneratedInjector, AppLockedActivity_GeneratedInjector, ProfileActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Parent of both ActivityC and ViewModelC, and it survives configuration changes of one
   * activity. Its five KeyModules pair with the five BindsModules in ViewModelC, so each view
   * model is listed at both levels.
   */
  @Subcomponent(
      modules = {
          AppLoaderViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LockedViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          ProfileViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements GoFirebaseMessagingService_GeneratedInjector, ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root of the graph. The five worker modules sit here beside HiltWrapper_WorkerFactoryModule, so
   * a worker's dependencies must come from root modules such as DataModule, DatabaseModule,
   * NetworkModule, ServiceModule or GeofencingModule, never from activity-level ones.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          DataModule.class,
          DatabaseModule.class,
          DownloadCompatibleBundleWorker_HiltModule.class,
          DownloadDescriptorWorker_HiltModule.class,
          FetchLatestCompatibleBundleWorker_HiltModule.class,
          GeofencingModule.class,
          HandleGeofencingTriggerWorker_HiltModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          NetworkModule.class,
          ServiceModule.class,
          SubmitDeviceTokenWorker_HiltModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements MainApplication_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, making FragmentC its child.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Also installed in ActivityC, so fragments and plain views are siblings.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than ActivityC, so view models are built without any
   * ActivityC instance.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each ActivityC is built from a retained component.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, so services skip the retained and activity levels.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
