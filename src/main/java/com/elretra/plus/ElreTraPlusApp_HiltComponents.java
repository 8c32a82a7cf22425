/*
 * Declares the tree of Dagger components that Hilt builds objects from: a singleton root; under it
 * a service component and an activity-retained component; under the retained component an activity
 * component and a ViewModel component; under the activity component a fragment component and a
 * view component; and under the fragment component a view-with-fragment component. A parent
 * reaches each child through one of the builder modules below, which names the child as a
 * subcomponent and binds its Builder to the matching Hilt builder interface. Hilt's component
 * managers fetch those builders through the entry point interfaces the parent components
 * implement. Each child sees every binding of its ancestors but none of its siblings, and its
 * scope annotation makes a scoped binding one instance per component object.
 */
package com.elretra.plus;

import com.elretra.plus.di.ModuleApplication;
import com.elretra.plus.di.ModuleApplicationBinds;
import com.elretra.plus.ui.contact.BusinessCardsActivity_GeneratedInjector;
import com.elretra.plus.ui.contact.BusinessCardsViewModel_HiltModules;
import com.elretra.plus.ui.feedback.FeedbackActivity_GeneratedInjector;
import com.elretra.plus.ui.goals.GoalsActivity_GeneratedInjector;
import com.elretra.plus.ui.goals.GoalsViewModel_HiltModules;
import com.elretra.plus.ui.intro.IntroActivity_GeneratedInjector;
import com.elretra.plus.ui.intro.IntroViewModel_HiltModules;
import com.elretra.plus.ui.login.LoginActivity_GeneratedInjector;
import com.elretra.plus.ui.login.LoginViewModel_HiltModules;
import com.elretra.plus.ui.main.MainActivity_GeneratedInjector;
import com.elretra.plus.ui.main.dashboard.DashboardFragment_GeneratedInjector;
import com.elretra.plus.ui.main.dashboard.DashboardViewModel_HiltModules;
import com.elretra.plus.ui.main.dashboard.report.ReportFoodRecorderActivity_GeneratedInjector;
import com.elretra.plus.ui.main.home.HomeFragment_GeneratedInjector;
import com.elretra.plus.ui.main.home.HomeViewModel_HiltModules;
import com.elretra.plus.ui.main.menu.MenuFragment_GeneratedInjector;
import com.elretra.plus.ui.splash.SplashActivity_GeneratedInjector;
import com.elretra.plus.ui.splash.SplashViewModel_HiltModules;
import com.elretra.plus.ui.task.ansmonitor.ANSMonitorActivity_GeneratedInjector;
import com.elretra.plus.ui.task.ansmonitor.ANSMonitorViewModel_HiltModules;
import com.elretra.plus.ui.task.biofeedback.BiofeedbackActivity_GeneratedInjector;
import com.elretra.plus.ui.task.biofeedback.BiofeedbackViewModel_HiltModules;
import com.elretra.plus.ui.task.foodrecorder.FoodRecorderActivity_GeneratedInjector;
import com.elretra.plus.ui.task.foodrecorder.FoodRecorderViewModel_HiltModules;
import com.elretra.plus.ui.task.foodrecorder.foods.add.AddFoodActivity_GeneratedInjector;
import com.elretra.plus.ui.task.foodrecorder.foods.add.AddFoodViewModel_HiltModules;
import com.elretra.plus.ui.task.foodrecorder.foods.edit.EditFoodEntryActivity_GeneratedInjector;
import com.elretra.plus.ui.task.foodrecorder.foods.edit.EditFoodEntryViewModel_HiltModules;
import com.elretra.plus.ui.task.foodrecorder.foods.search.SearchFoodsActivity_GeneratedInjector;
import com.elretra.plus.ui.task.foodrecorder.foods.search.SearchFoodsViewModel_HiltModules;
import com.elretra.plus.ui.task.foodrecorder.patient.PatientInfoActivity_GeneratedInjector;
import com.elretra.plus.ui.task.foodrecorder.patient.PatientInfoViewModel_HiltModules;
import com.elretra.plus.ui.task.foodrecorder.water.WaterActivity_GeneratedInjector;
import com.elretra.plus.ui.task.foodrecorder.water.WaterViewModel_HiltModules;
import com.elretra.plus.ui.task.interview.InterviewActivity_GeneratedInjector;
import com.elretra.plus.ui.task.interview.InterviewViewModel_HiltModules;
import com.elretra.plus.ui.task.interview.questionnaire.QuestionFragment_GeneratedInjector;
import com.elretra.plus.ui.task.interview.questionnaire.QuestionnaireActivity_GeneratedInjector;
import com.elretra.plus.ui.task.interview.questionnaire.QuestionnaireViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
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
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

/**
 * The component hierarchy of the app. DaggerElreTraPlusApp_HiltComponents_SingletonC and its
 * nested Impl classes extend the abstract component classes declared here and implement their
 * builders, so every entry point listed in an implements clause must be overridden there.
 */
public final class ElreTraPlusApp_HiltComponents {
  /**
   * Holds only nested types; the private constructor keeps it from being instantiated outside the
   * class.
   */
  private ElreTraPlusApp_HiltComponents() {
  }

  @Module(
      subcomponents = ServiceC.class
  )
  @DisableInstallInCheck
  abstract interface ServiceCBuilderModule {
    /**
     * Exposes ServiceC.Builder under Hilt's ServiceComponentBuilder type, which SingletonC hands
     * out through ServiceComponentManager.ServiceComponentBuilderEntryPoint.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Listed by SingletonC, so the retained component is a direct child of the root and sees every
   * singleton binding.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  @DisableInstallInCheck
  abstract interface ActivityRetainedCBuilderModule {
    /**
     * The retained component manager gets this builder through the
     * ActivityRetainedComponentBuilderEntryPoint that SingletonC implements.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Listed by ActivityRetainedC, so an activity component is built under the retained one:
   * activity-scoped objects may depend on retained-scoped ones, but not the other way round.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  @DisableInstallInCheck
  abstract interface ActivityCBuilderModule {
    /**
     * Reached through ActivityComponentManager.ActivityComponentBuilderEntryPoint, which
     * ActivityRetainedC implements.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also listed by ActivityRetainedC, which makes ViewModelC a sibling of ActivityC: ViewModels
   * can use retained and singleton bindings, but nothing bound only in ActivityC or below.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  @DisableInstallInCheck
  abstract interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Listed by ActivityC, so a view outside any fragment gets a ViewC whose parent is the activity
   * component.
   */
  @Module(
      subcomponents = ViewC.class
  )
  @DisableInstallInCheck
  abstract interface ViewCBuilderModule {
    /**
     * Reached through ViewComponentManager.ViewComponentBuilderEntryPoint on ActivityC.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Listed by ActivityC, so each fragment component sits under its activity's component and sees
   * its activity-scoped bindings.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  @DisableInstallInCheck
  abstract interface FragmentCBuilderModule {
    /**
     * Reached through FragmentComponentManager.FragmentComponentBuilderEntryPoint on ActivityC.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Listed by FragmentC, so a view built inside a fragment gets a component that also sees that
   * fragment's bindings.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  @DisableInstallInCheck
  abstract interface ViewWithFragmentCBuilderModule {
    /**
     * Reached through ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint on
     * FragmentC.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @Component(
      modules = {
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ModuleApplication.class,
          ModuleApplicationBinds.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements ElreTraPlusApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent {
    /**
     * ServiceCBuilderModule binds this builder; Dagger implements it to create each ServiceC under
     * the singleton component.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ServiceComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          ANSMonitorViewModel_HiltModules.KeyModule.class,
          AddFoodViewModel_HiltModules.KeyModule.class,
          BiofeedbackViewModel_HiltModules.KeyModule.class,
          BusinessCardsViewModel_HiltModules.KeyModule.class,
          DashboardViewModel_HiltModules.KeyModule.class,
          EditFoodEntryViewModel_HiltModules.KeyModule.class,
          FoodRecorderViewModel_HiltModules.KeyModule.class,
          GoalsViewModel_HiltModules.KeyModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          InterviewViewModel_HiltModules.KeyModule.class,
          IntroViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          PatientInfoViewModel_HiltModules.KeyModule.class,
          QuestionnaireViewModel_HiltModules.KeyModule.class,
          SearchFoodsViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          WaterViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * The eighteen activity injectors let each of those activities have its fields filled from an
   * ActivityC whose scoped bindings last as long as that component.
   * DefaultViewModelFactories.ActivityEntryPoint and
   * HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint give activities the Hilt ViewModel
   * factory. The fragment and view builder entry points let fragments and views build their
   * components under this one.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements BusinessCardsActivity_GeneratedInjector,
      FeedbackActivity_GeneratedInjector,
      GoalsActivity_GeneratedInjector,
      IntroActivity_GeneratedInjector,
      LoginActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      ReportFoodRecorderActivity_GeneratedInjector,
      SplashActivity_GeneratedInjector,
      ANSMonitorActivity_GeneratedInjector,
      BiofeedbackActivity_GeneratedInjector,
      FoodRecorderActivity_GeneratedInjector,
      AddFoodActivity_GeneratedInjector,
      EditFoodEntryActivity_GeneratedInjector,
      SearchFoodsActivity_GeneratedInjector,
      PatientInfoActivity_GeneratedInjector,
      WaterActivity_GeneratedInjector,
      InterviewActivity_GeneratedInjector,
      QuestionnaireActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          ANSMonitorViewModel_HiltModules.BindsModule.class,
          AddFoodViewModel_HiltModules.BindsModule.class,
          BiofeedbackViewModel_HiltModules.BindsModule.class,
          BusinessCardsViewModel_HiltModules.BindsModule.class,
          DashboardViewModel_HiltModules.BindsModule.class,
          EditFoodEntryViewModel_HiltModules.BindsModule.class,
          FoodRecorderViewModel_HiltModules.BindsModule.class,
          GoalsViewModel_HiltModules.BindsModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          InterviewViewModel_HiltModules.BindsModule.class,
          IntroViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          PatientInfoViewModel_HiltModules.BindsModule.class,
          QuestionnaireViewModel_HiltModules.BindsModule.class,
          SearchFoodsViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          WaterViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewModelComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * The four fragment injectors fill those fragments' fields.
   * DefaultViewModelFactories.FragmentEntryPoint gives fragments the Hilt ViewModel factory, and
   * the ViewWithFragmentC builder entry point serves views created inside a fragment.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements DashboardFragment_GeneratedInjector,
      HomeFragment_GeneratedInjector,
      MenuFragment_GeneratedInjector,
      QuestionFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
