/*
 * Declares the app's dependency-injection component tree, and Dagger generates each implementation
 * at build time. SingletonC is the root. Each nested builder module names one subcomponent and
 * exposes its builder as a Hilt builder type. The tree runs from SingletonC to ActivityRetainedC
 * and ServiceC, from ActivityRetainedC to ActivityC and ViewModelC, from ActivityC to FragmentC
 * and ViewC, and from FragmentC to ViewWithFragmentC. Each component implements the injector
 * interfaces of the classes it fills. Scoped bindings live as long as their component: SingletonC
 * for the application, ActivityRetainedC across recreation of one activity.
 */
package com.lanvovik.app;

import com.lanvovik.app.data.network.api.view_model.VideoUrlViewModel_HiltModules;
import com.lanvovik.app.data.network.instagram_downloader_api.view_model.InstagramDownloaderViewModel_HiltModules;
import com.lanvovik.app.data.network.remote_config.viewmodel.AdsViewModel_HiltModules;
import com.lanvovik.app.di.module.AppModule;
import com.lanvovik.app.ui.activities.ActivityLoadingAppOpen_GeneratedInjector;
import com.lanvovik.app.ui.activities.allscreens.ConverterActivity_GeneratedInjector;
import com.lanvovik.app.ui.activities.allscreens.DownloadedActivity_GeneratedInjector;
import com.lanvovik.app.ui.activities.allscreens.ExitActivity_GeneratedInjector;
import com.lanvovik.app.ui.activities.allscreens.HomeActivity_GeneratedInjector;
import com.lanvovik.app.ui.activities.audio_player.ActivityAudioPlayer_GeneratedInjector;
import com.lanvovik.app.ui.activities.base_activity.BaseActivity_GeneratedInjector;
import com.lanvovik.app.ui.activities.guidance.GuidanceActivity_GeneratedInjector;
import com.lanvovik.app.ui.activities.home.MainActivity_GeneratedInjector;
import com.lanvovik.app.ui.activities.language.ChangeLanguage_GeneratedInjector;
import com.lanvovik.app.ui.activities.links_screen.SocialLinksActivity_GeneratedInjector;
import com.lanvovik.app.ui.activities.playvideo.PlayVideo_GeneratedInjector;
import com.lanvovik.app.ui.activities.settings.SettingsActivity_GeneratedInjector;
import com.lanvovik.app.ui.activities.shorts_video_player.VideoFragment_GeneratedInjector;
import com.lanvovik.app.ui.activities.shorts_video_player.VideoPlayerShortsActivity_GeneratedInjector;
import com.lanvovik.app.ui.activities.splash.IntroActivity_GeneratedInjector;
import com.lanvovik.app.ui.activities.subscription.Subscription_GeneratedInjector;
import com.lanvovik.app.ui.fragments.BaseFragment_GeneratedInjector;
import com.lanvovik.app.ui.viewmodels.ConverterViewModel_HiltModules;
import com.lanvovik.app.ui.viewmodels.DownloadViewModel_HiltModules;
import com.lanvovik.app.utils.ThemeViewModel_HiltModules;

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
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class VideoDownloader_HiltComponents {
  /**
   * The private constructor keeps the class from being instantiated, so it serves only as a
   * namespace for the nested component and module types.
   */
  private VideoDownloader_HiltComponents() {
  }

  /**
   * Listing ServiceC under subcomponents makes Dagger add ServiceC.Builder to the graph of
   * whichever component installs this module, here SingletonC.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each view model component is built as a child of a retained
   * activity component.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in SingletonC; this module is the only link from the root to the retained activity
   * level.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, which makes activity components children of the retained
   * component rather than of the root.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in ActivityC, so plain view components can reach activity-level bindings.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC; fragment components are therefore children of an activity component.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, so views created together with a fragment sit one level below that
   * fragment's component.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * A leaf component with no modules or injectors; it exists so that the binding in
   * ViewWithFragmentCBuilderModule has a target.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Dagger generates the implementation of each nested Builder, and the extended Hilt interface
     * declares its methods, so the body stays empty.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Implements the injectors of VideoFragment and BaseFragment, so only those fragment types are
   * injected at this level. Another injected fragment would need its injector added to this list.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements VideoFragment_GeneratedInjector,
      BaseFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Lists no modules or injectors, so views get only what ActivityC and its ancestors provide.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Each BindsModule here pairs with the KeyModule of the same view model in ActivityRetainedC.
   * Adding or removing a view model means changing both lists so that the two sets stay matched.
   */
  @Subcomponent(
      modules = {
          AdsViewModel_HiltModules.BindsModule.class,
          ConverterViewModel_HiltModules.BindsModule.class,
          DownloadViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          InstagramDownloaderViewModel_HiltModules.BindsModule.class,
          ThemeViewModel_HiltModules.BindsModule.class,
          VideoUrlViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Installs the activity-level Hilt modules plus the builder modules for fragment and view
   * components. Each listed activity gets its inject method through its _GeneratedInjector
   * interface. The entry-point interfaces let Hilt's managers obtain default view model factories
   * and child builders from an activity.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements ActivityLoadingAppOpen_GeneratedInjector,
      ConverterActivity_GeneratedInjector,
      DownloadedActivity_GeneratedInjector,
      ExitActivity_GeneratedInjector,
      HomeActivity_GeneratedInjector,
      ActivityAudioPlayer_GeneratedInjector,
      BaseActivity_GeneratedInjector,
      GuidanceActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      ChangeLanguage_GeneratedInjector,
      SocialLinksActivity_GeneratedInjector,
      PlayVideo_GeneratedInjector,
      SettingsActivity_GeneratedInjector,
      VideoPlayerShortsActivity_GeneratedInjector,
      IntroActivity_GeneratedInjector,
      Subscription_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          AdsViewModel_HiltModules.KeyModule.class,
          ConverterViewModel_HiltModules.KeyModule.class,
          DownloadViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          InstagramDownloaderViewModel_HiltModules.KeyModule.class,
          ThemeViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          VideoUrlViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements VideoDownloader_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }
}
