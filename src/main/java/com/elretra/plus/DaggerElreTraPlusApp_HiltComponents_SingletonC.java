/*
 * Wires the app's object graph as a tree of nested components: an application-wide root, an
 * activity-retained child, and activity, fragment, view, view-model and service components below
 * it. Each child is made by a builder that its parent hands out, keeps references to its
 * ancestors, and reaches back into the root for shared objects such as the HTTP service, the
 * preferences store and the BLE client. Objects come from SwitchingProvider classes that pick a
 * construction by integer id. Those wrapped in DoubleCheck are built once per component and
 * cached; the rest are built anew on each request. The root must be created through Builder with
 * an ApplicationContextModule before any child can exist.
 */
package com.elretra.plus;

import android.app.Activity;
import android.app.Service;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.elretra.plus.data.network.ElreTraPlusService;
import com.elretra.plus.data.network.deserializer.BiofeedbackTypeDTODeserializer;
import com.elretra.plus.data.network.deserializer.CircadianStatusDTODeserializer;
import com.elretra.plus.data.network.deserializer.QuestionnaireQuestionTypeDTODeserializer;
import com.elretra.plus.data.network.deserializer.ReportTypeDTODeserializer;
import com.elretra.plus.data.network.deserializer.TaskDetailsDTOReqDeserializer;
import com.elretra.plus.data.network.deserializer.TaskDetailsDTOResDeserializer;
import com.elretra.plus.data.network.deserializer.TaskTypeDTODeserializer;
import com.elretra.plus.data.network.deserializer.TestDTOResDeserializer;
import com.elretra.plus.data.network.interceptor.AcceptLanguageInterceptor;
import com.elretra.plus.data.network.interceptor.ConnectivityInterceptor;
import com.elretra.plus.data.network.interceptor.RequiresLoginInterceptor;
import com.elretra.plus.data.network.serializer.ANSMonitorSerializer;
import com.elretra.plus.data.network.serializer.BiofeedbackSerializer;
import com.elretra.plus.data.network.serializer.FoodRecorderDayDTOFoodsSerializer;
import com.elretra.plus.data.network.serializer.InterviewSerializer;
import com.elretra.plus.data.network.serializer.TaskDetailsDTOReqSerializer;
import com.elretra.plus.data.preferences.Preferences;
import com.elretra.plus.data.preferences.PreferencesImpl;
import com.elretra.plus.data.repository.ANSMonitorRepositoryImpl;
import com.elretra.plus.data.repository.BiofeedbackRepositoryImpl;
import com.elretra.plus.data.repository.BusinessCardsRepositoryImpl;
import com.elretra.plus.data.repository.DashboardRepositoryImpl;
import com.elretra.plus.data.repository.FoodEntryRepositoryImpl;
import com.elretra.plus.data.repository.FoodsRepositoryImpl;
import com.elretra.plus.data.repository.GoalsRepositoryImpl;
import com.elretra.plus.data.repository.HelperRepository;
import com.elretra.plus.data.repository.HelperRepositoryImpl;
import com.elretra.plus.data.repository.HomeRepositoryImpl;
import com.elretra.plus.data.repository.InterviewRepositoryImpl;
import com.elretra.plus.data.repository.IntroRepositoryImpl;
import com.elretra.plus.data.repository.LoginRepositoryImpl;
import com.elretra.plus.data.repository.NotificationRepositoryImpl;
import com.elretra.plus.data.repository.PatientInfoRepositoryImpl;
import com.elretra.plus.data.repository.SplashRepositoryImpl;
import com.elretra.plus.data.repository.WaterRepositoryImpl;
import com.elretra.plus.di.ModuleApplication;
import com.elretra.plus.di.ModuleApplication_ProvideElreTraPlusNetworkGsonFactory;
import com.elretra.plus.di.ModuleApplication_ProvideElreTraPlusPreferencesGsonFactory;
import com.elretra.plus.di.ModuleApplication_ProvideElreTraPlusServiceFactory;
import com.elretra.plus.di.ModuleApplication_ProvideElreTraPlusServiceGsonConverterFactoryFactory;
import com.elretra.plus.di.ModuleApplication_ProvideDefaultSharedPreferencesFactory;
import com.elretra.plus.di.ModuleApplication_ProvideGsonFactory;
import com.elretra.plus.di.ModuleApplication_ProvideHttpLoggingInterceptorFactory;
import com.elretra.plus.di.ModuleApplication_ProvideOkHttpClientFactory;
import com.elretra.plus.di.ModuleApplication_ProvideRequestManagerFactory;
import com.elretra.plus.di.ModuleApplication_ProvideRxBleClientFactory;
import com.elretra.plus.di.ModuleApplication_ProvideSharedPreferencesFactory;
import com.elretra.plus.ui.contact.BusinessCardViewAdapter;
import com.elretra.plus.ui.contact.BusinessCardsActivity;
import com.elretra.plus.ui.contact.BusinessCardsActivity_MembersInjector;
import com.elretra.plus.ui.contact.BusinessCardsViewModel;
import com.elretra.plus.ui.contact.BusinessCardsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elretra.plus.ui.feedback.FeedbackActivity;
import com.elretra.plus.ui.goals.GoalViewAdapter;
import com.elretra.plus.ui.goals.GoalsActivity;
import com.elretra.plus.ui.goals.GoalsActivity_MembersInjector;
import com.elretra.plus.ui.goals.GoalsViewModel;
import com.elretra.plus.ui.goals.GoalsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elretra.plus.ui.intro.IntroActivity;
import com.elretra.plus.ui.intro.IntroActivity_MembersInjector;
import com.elretra.plus.ui.intro.IntroViewModel;
import com.elretra.plus.ui.intro.IntroViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elretra.plus.ui.login.LoginActivity;
import com.elretra.plus.ui.login.LoginActivity_MembersInjector;
import com.elretra.plus.ui.login.LoginViewModel;
import com.elretra.plus.ui.login.LoginViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elretra.plus.ui.main.MainActivity;
import com.elretra.plus.ui.main.dashboard.DashboardFragment;
import com.elretra.plus.ui.main.dashboard.DashboardFragment_MembersInjector;
import com.elretra.plus.ui.main.dashboard.DashboardItemAdapter;
import com.elretra.plus.ui.main.dashboard.DashboardViewModel;
import com.elretra.plus.ui.main.dashboard.DashboardViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elretra.plus.ui.main.dashboard.report.ReportFoodRecorderActivity;
import com.elretra.plus.ui.main.dashboard.report.ReportFoodRecorderActivity_MembersInjector;
import com.elretra.plus.ui.main.dashboard.report.ReportFoodRecorderItemAdapter;
import com.elretra.plus.ui.main.home.HomeFragment;
import com.elretra.plus.ui.main.home.HomeFragment_MembersInjector;
import com.elretra.plus.ui.main.home.HomeItemAdapter;
import com.elretra.plus.ui.main.home.HomeViewModel;
import com.elretra.plus.ui.main.home.HomeViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elretra.plus.ui.main.menu.MenuFragment;
import com.elretra.plus.ui.splash.SplashActivity;
import com.elretra.plus.ui.splash.SplashViewModel;
import com.elretra.plus.ui.splash.SplashViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elretra.plus.ui.task.BLETaskActivity_MembersInjector;
import com.elretra.plus.ui.task.ansmonitor.ANSMonitorActivity;
import com.elretra.plus.ui.task.ansmonitor.ANSMonitorViewModel;
import com.elretra.plus.ui.task.ansmonitor.ANSMonitorViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elretra.plus.ui.task.biofeedback.BiofeedbackActivity;
import com.elretra.plus.ui.task.biofeedback.BiofeedbackViewModel;
import com.elretra.plus.ui.task.biofeedback.BiofeedbackViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elretra.plus.ui.task.foodrecorder.FoodRecorderActivity;
import com.elretra.plus.ui.task.foodrecorder.FoodRecorderActivity_MembersInjector;
import com.elretra.plus.ui.task.foodrecorder.FoodRecorderViewModel;
import com.elretra.plus.ui.task.foodrecorder.FoodRecorderViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elretra.plus.ui.task.foodrecorder.ItemAdapter;
import com.elretra.plus.ui.task.foodrecorder.foods.add.AddFoodActivity;
import com.elretra.plus.ui.task.foodrecorder.foods.add.AddFoodViewModel;
import com.elretra.plus.ui.task.foodrecorder.foods.add.AddFoodViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elretra.plus.ui.task.foodrecorder.foods.edit.EditFoodEntryActivity;
import com.elretra.plus.ui.task.foodrecorder.foods.edit.EditFoodEntryViewModel;
import com.elretra.plus.ui.task.foodrecorder.foods.edit.EditFoodEntryViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elretra.plus.ui.task.foodrecorder.foods.search.FoodViewAdapter;
import com.elretra.plus.ui.task.foodrecorder.foods.search.SearchFoodsActivity;
import com.elretra.plus.ui.task.foodrecorder.foods.search.SearchFoodsActivity_MembersInjector;
import com.elretra.plus.ui.task.foodrecorder.foods.search.SearchFoodsViewModel;
import com.elretra.plus.ui.task.foodrecorder.foods.search.SearchFoodsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elretra.plus.ui.task.foodrecorder.patient.PatientInfoActivity;
import com.elretra.plus.ui.task.foodrecorder.patient.PatientInfoViewModel;
import com.elretra.plus.ui.task.foodrecorder.patient.PatientInfoViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elretra.plus.ui.task.foodrecorder.water.WaterActivity;
import com.elretra.plus.ui.task.foodrecorder.water.WaterViewModel;
import com.elretra.plus.ui.task.foodrecorder.water.WaterViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elretra.plus.ui.task.interview.InterviewActivity;
import com.elretra.plus.ui.task.interview.InterviewActivity_MembersInjector;
import com.elretra.plus.ui.task.interview.InterviewViewModel;
import com.elretra.plus.ui.task.interview.InterviewViewModel_HiltModules_KeyModule_ProvideFactory;
import com.elretra.plus.ui.task.interview.QuestionnaireViewAdapter;
import com.elretra.plus.ui.task.interview.questionnaire.QuestionFragment;
import com.elretra.plus.ui.task.interview.questionnaire.QuestionnaireActivity;
import com.elretra.plus.ui.task.interview.questionnaire.QuestionnaireViewModel;
import com.elretra.plus.ui.task.interview.questionnaire.QuestionnaireViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;
import com.polidea.rxandroidble2.RxBleClient;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Root component. Its fifteen Provider fields start null and are all filled by initialize inside
 * the constructor, so they are set before any caller can reach the instance. Objects cached here
 * live exactly as long as this instance, so building a second root would give a second HTTP
 * service, preferences store and BLE client.
 */
public final class DaggerElreTraPlusApp_HiltComponents_SingletonC extends ElreTraPlusApp_HiltComponents.SingletonC {
  /**
   * Raw provider for case 4. It builds a new interceptor on every get and is read only through
   * bindAcceptLanguageInterceptorProvider, which keeps the first result.
   */
  private Provider<AcceptLanguageInterceptor> acceptLanguageInterceptorProvider;

  /**
   * Cached Interceptor view of connectivityInterceptorProvider. The OkHttpClient takes this one,
   * so one ConnectivityInterceptor exists per root component.
   */
  private Provider<Interceptor> bindConnectivityInterceptorProvider;

  /**
   * Cached HelperRepository from case 9. All view models except IntroViewModel,
   * QuestionnaireViewModel and SplashViewModel receive this same instance, so any state it keeps
   * is seen by every screen that takes it.
   */
  private Provider<HelperRepository> bindHelperRepositoryProvider;

  /**
   * Cached Preferences from case 7. Repositories, RequiresLoginInterceptor and
   * HelperRepositoryImpl all read this one instance, so they see the same stored values.
   */
  private Provider<Preferences> bindPreferencesProvider;

  /**
   * Cached Interceptor view of acceptLanguageInterceptorProvider, handed to the OkHttpClient as
   * its first interceptor argument.
   */
  private Provider<Interceptor> bindAcceptLanguageInterceptorProvider;

  /**
   * Cached Interceptor view of requiresLoginInterceptorProvider. The first get builds the
   * interceptor, which in turn forces the Preferences singleton into existence.
   */
  private Provider<Interceptor> bindRequiresLoginInterceptorProvider;

  /**
   * Raw provider for case 5; every get builds a new ConnectivityInterceptor, so consumers must go
   * through the cached bind field to share one.
   */
  private Provider<ConnectivityInterceptor> connectivityInterceptorProvider;

  /**
   * Raw provider for case 9, wrapped by bindHelperRepositoryProvider; reading this field directly
   * would bypass the cache and create extra repositories.
   */
  private Provider<HelperRepositoryImpl> helperRepositoryImplProvider;

  /**
   * Raw provider for case 7, wrapped by bindPreferencesProvider for the same reason.
   */
  private Provider<PreferencesImpl> preferencesImplProvider;

  /**
   * Cached Gson with the custom adapters registered, used only to build the Retrofit converter
   * factory.
   */
  private Provider<Gson> provideElreTraPlusNetworkGsonProvider;

  /**
   * Cached Gson used only by PreferencesImpl, configured with the request-side task details
   * serializer and deserializer from case 8.
   */
  private Provider<Gson> provideElreTraPlusPreferencesGsonProvider;

  /**
   * Cached Retrofit service. Every repository that talks to the network receives this one
   * instance.
   */
  private Provider<ElreTraPlusService> provideElreTraPlusServiceProvider;

  /**
   * Cached plain Gson from case 3. The three serializers built for the network Gson take this one,
   * which keeps the network Gson out of its own construction.
   */
  private Provider<Gson> provideGsonProvider;

  /**
   * Cached BLE client, built on first use from the application context and then shared by both
   * activities that take one.
   */
  private Provider<RxBleClient> provideRxBleClientProvider;

  private Provider<RequiresLoginInterceptor> requiresLoginInterceptorProvider;

  /**
   * Kept so the application Context can be fetched on demand; every provideContext call in this
   * file reads it from here.
   */
  private final ApplicationContextModule applicationContextModule;

  /**
   * Self reference passed to the nested static classes, which have no implicit outer instance and
   * reach root fields and helper methods through it.
   */
  private final DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC = this;

  /**
   * Only Builder.build calls this. The module is stored first because SwitchingProvider.get later
   * reads it through singletonC, although initialize itself never asks any provider for a value.
   */
  private DaggerElreTraPlusApp_HiltComponents_SingletonC(
      ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
    initialize(applicationContextModuleParam);
  }

  /**
   * Entry point for creating the root; the returned Builder needs an ApplicationContextModule
   * before build succeeds.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a fresh RequestManager on each call from the application context, not an activity
   * context. IntroActivity and LoginActivity each get their own instance this way.
   */
  private RequestManager requestManager() {
    return ModuleApplication_ProvideRequestManagerFactory.provideRequestManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Each call makes a new serializer. Only case 2 calls this, and DoubleCheck makes case 2 run
   * once, so one exists per root.
   */
  private ANSMonitorSerializer aNSMonitorSerializer() {
    return new ANSMonitorSerializer(provideGsonProvider.get());
  }

  /**
   * Same pattern as aNSMonitorSerializer: new object per call, reached only from the once-only
   * case 2, sharing the plain Gson.
   */
  private BiofeedbackSerializer biofeedbackSerializer() {
    return new BiofeedbackSerializer(provideGsonProvider.get());
  }

  /**
   * Same pattern again; all three serializers hold the same plain Gson instance from case 3.
   */
  private InterviewSerializer interviewSerializer() {
    return new InterviewSerializer(provideGsonProvider.get());
  }

  /**
   * Wraps the cached network Gson in a Retrofit converter factory. Called only from case 1, so the
   * service's responses are parsed with the custom adapters.
   */
  private GsonConverterFactory elreTraPlusNetworkGsonConverterFactoryGsonConverterFactory() {
    return ModuleApplication_ProvideElreTraPlusServiceGsonConverterFactoryFactory.provideElreTraPlusServiceGsonConverterFactory(provideElreTraPlusNetworkGsonProvider.get());
  }

  /**
   * Looks up the default SharedPreferences each call. Only case 7 calls it, passing it to
   * PreferencesImpl alongside the app-specific store below.
   */
  private SharedPreferences defaultSharedPreferencesSharedPreferences() {
    return ModuleApplication_ProvideDefaultSharedPreferencesFactory.provideDefaultSharedPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Looks up the app-specific SharedPreferences each call; like the default store, it is consumed
   * only by case 7.
   */
  private SharedPreferences elreTraPlusSharedPreferencesSharedPreferences() {
    return ModuleApplication_ProvideSharedPreferencesFactory.provideSharedPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Builds an OkHttpClient from the three cached interceptors plus a logging interceptor that the
   * module builds fresh on each call. Only case 1 calls this, so in practice one client exists per
   * root.
   */
  private OkHttpClient elreTraPlusServiceOkHttpClientOkHttpClient() {
    return ModuleApplication_ProvideOkHttpClientFactory.provideOkHttpClient(bindAcceptLanguageInterceptorProvider.get(), bindConnectivityInterceptorProvider.get(), bindRequiresLoginInterceptorProvider.get(), ModuleApplication_ProvideHttpLoggingInterceptorFactory.provideHttpLoggingInterceptor());
  }

  /**
   * Each repository method returns a new object on every call, but the service and Preferences
   * passed in are the cached singletons. For example, two ANSMonitorViewModel instances get two
   * ANSMonitorRepositoryImpl objects that share one ElreTraPlusService.
   */
  private ANSMonitorRepositoryImpl aNSMonitorRepositoryImpl() {
    return new ANSMonitorRepositoryImpl(provideElreTraPlusServiceProvider.get(), bindPreferencesProvider.get());
  }

  /**
   * Called by both AddFoodViewModel (case 1) and SearchFoodsViewModel (case 14), so each of those
   * view models holds its own FoodsRepositoryImpl.
   */
  private FoodsRepositoryImpl foodsRepositoryImpl() {
    return new FoodsRepositoryImpl(provideElreTraPlusServiceProvider.get());
  }

  private BiofeedbackRepositoryImpl biofeedbackRepositoryImpl() {
    return new BiofeedbackRepositoryImpl(provideElreTraPlusServiceProvider.get(), bindPreferencesProvider.get());
  }

  private BusinessCardsRepositoryImpl businessCardsRepositoryImpl() {
    return new BusinessCardsRepositoryImpl(provideElreTraPlusServiceProvider.get());
  }

  private DashboardRepositoryImpl dashboardRepositoryImpl() {
    return new DashboardRepositoryImpl(provideElreTraPlusServiceProvider.get());
  }

  private FoodEntryRepositoryImpl foodEntryRepositoryImpl() {
    return new FoodEntryRepositoryImpl(provideElreTraPlusServiceProvider.get());
  }

  private GoalsRepositoryImpl goalsRepositoryImpl() {
    return new GoalsRepositoryImpl(provideElreTraPlusServiceProvider.get());
  }

  /**
   * Needs the application context and Preferences but no network service. It is only reached
   * through homeRepositoryImpl, which builds a new one for each HomeRepositoryImpl.
   */
  private NotificationRepositoryImpl notificationRepositoryImpl() {
    return new NotificationRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), bindPreferencesProvider.get());
  }

  /**
   * Constructing this also constructs a fresh NotificationRepositoryImpl, so every HomeViewModel
   * gets its own pair of repository objects.
   */
  private HomeRepositoryImpl homeRepositoryImpl() {
    return new HomeRepositoryImpl(provideElreTraPlusServiceProvider.get(), bindPreferencesProvider.get(), notificationRepositoryImpl());
  }

  private InterviewRepositoryImpl interviewRepositoryImpl() {
    return new InterviewRepositoryImpl(provideElreTraPlusServiceProvider.get(), bindPreferencesProvider.get());
  }

  /**
   * Takes only Preferences, so IntroViewModel never touches the network service or forces it into
   * existence.
   */
  private IntroRepositoryImpl introRepositoryImpl() {
    return new IntroRepositoryImpl(bindPreferencesProvider.get());
  }

  private LoginRepositoryImpl loginRepositoryImpl() {
    return new LoginRepositoryImpl(provideElreTraPlusServiceProvider.get(), bindPreferencesProvider.get());
  }

  private PatientInfoRepositoryImpl patientInfoRepositoryImpl() {
    return new PatientInfoRepositoryImpl(provideElreTraPlusServiceProvider.get());
  }

  /**
   * Takes context and Preferences but not the service; building SplashViewModel therefore creates
   * Preferences but not the HTTP stack.
   */
  private SplashRepositoryImpl splashRepositoryImpl() {
    return new SplashRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), bindPreferencesProvider.get());
  }

  private WaterRepositoryImpl waterRepositoryImpl() {
    return new WaterRepositoryImpl(provideElreTraPlusServiceProvider.get());
  }

  /**
   * Only assigns fields and never calls get, so the order here matters only in that every field
   * must be set before the first request. Raw providers are cast to plain Provider so a Provider
   * of the concrete class fits a Provider of its interface; that unchecked cast is what the
   * annotation silences.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ApplicationContextModule applicationContextModuleParam) {
    // DoubleCheck makes the first get run the switch case and every later get return that same
    // object.
    this.provideRxBleClientProvider = DoubleCheck.provider(new SwitchingProvider<RxBleClient>(singletonC, 0));
    this.provideGsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonC, 3));
    this.provideElreTraPlusNetworkGsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonC, 2));
    // Left unwrapped; the next line wraps it, and consumers use only the wrapped field.
    this.acceptLanguageInterceptorProvider = new SwitchingProvider<AcceptLanguageInterceptor>(singletonC, 4);
    this.bindAcceptLanguageInterceptorProvider = DoubleCheck.provider((Provider) acceptLanguageInterceptorProvider);
    this.connectivityInterceptorProvider = new SwitchingProvider<ConnectivityInterceptor>(singletonC, 5);
    this.bindConnectivityInterceptorProvider = DoubleCheck.provider((Provider) connectivityInterceptorProvider);
    this.provideElreTraPlusPreferencesGsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonC, 8));
    this.preferencesImplProvider = new SwitchingProvider<PreferencesImpl>(singletonC, 7);
    this.bindPreferencesProvider = DoubleCheck.provider((Provider) preferencesImplProvider);
    // Case 6 reads bindPreferencesProvider when get runs, not now, so it is fine that preferences
    // were assigned on the line before or would be assigned later.
    this.requiresLoginInterceptorProvider = new SwitchingProvider<RequiresLoginInterceptor>(singletonC, 6);
    this.bindRequiresLoginInterceptorProvider = DoubleCheck.provider((Provider) requiresLoginInterceptorProvider);
    // The first get triggers a chain: case 1 builds the converter factory (case 2, then case 3 for
    // the serializers) and the client (cases 4, 5 and 6, where case 6 pulls in case 7 and with it
    // case 8).
    this.provideElreTraPlusServiceProvider = DoubleCheck.provider(new SwitchingProvider<ElreTraPlusService>(singletonC, 1));
    this.helperRepositoryImplProvider = new SwitchingProvider<HelperRepositoryImpl>(singletonC, 9);
    this.bindHelperRepositoryProvider = DoubleCheck.provider((Provider) helperRepositoryImplProvider);
  }

  /**
   * The application class has no injected members, so there is nothing to do here.
   */
  @Override
  public void injectElreTraPlusApp(ElreTraPlusApp elreTraPlusApp) {
  }

  /**
   * No module contributes a value, so the set is empty and the flag it feeds falls back to its
   * default.
   */
  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    return Collections.<Boolean>emptySet();
  }

  /**
   * Each call returns a new builder, and each build makes a new retained component with its own
   * lifecycle; callers must keep the component they get.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder(singletonC);
  }

  /**
   * New builder per call; its build requires a Service instance.
   */
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceCBuilder(singletonC);
  }

  /**
   * One provider class serves ids 0 to 9 by switching on the id fixed at construction. It builds a
   * new object on every get; caching comes only from the DoubleCheck wrappers set up in
   * initialize.
   */
  private static final class SwitchingProvider<T> implements Provider<T> {
    private final DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC;

    private final int id;

    SwitchingProvider(DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC, int id) {
      this.singletonC = singletonC;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Cases reach root fields through singletonC at call time, which is why fields assigned
      // after this provider was created are still visible.
      switch (id) {
        case 0: // com.polidea.rxandroidble2.RxBleClient 
        // Builds the BLE client from the application context; its DoubleCheck wrapper means this
        // runs once per root.
        return (T) ModuleApplication_ProvideRxBleClientFactory.provideRxBleClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

        case 1: // com.elretra.plus.data.network.ElreTraPlusService 
        // The converter factory and client are built fresh on each run of this case. The
        // DoubleCheck on provideElreTraPlusServiceProvider limits that to one run per component.
        return (T) ModuleApplication_ProvideElreTraPlusServiceFactory.provideElreTraPlusService(singletonC.elreTraPlusNetworkGsonConverterFactoryGsonConverterFactory(), singletonC.elreTraPlusServiceOkHttpClientOkHttpClient());

        case 2: // com.google.gson.Gson 
        // The three serializers built here take the plain Gson from case 3, not this one. This
        // Gson is built from them, so giving them this one would form a cycle. The no-argument
        // adapters are new objects on every run of this case. Because
        // provideElreTraPlusNetworkGsonProvider wraps it in DoubleCheck, this case runs once per
        // component, so each adapter exists once.
        return (T) ModuleApplication_ProvideElreTraPlusNetworkGsonFactory.provideElreTraPlusNetworkGson(new TaskTypeDTODeserializer(), new BiofeedbackTypeDTODeserializer(), new TaskDetailsDTOResDeserializer(), new QuestionnaireQuestionTypeDTODeserializer(), singletonC.aNSMonitorSerializer(), singletonC.biofeedbackSerializer(), singletonC.interviewSerializer(), new TestDTOResDeserializer(), new FoodRecorderDayDTOFoodsSerializer(), new ReportTypeDTODeserializer(), new CircadianStatusDTODeserializer());

        case 3: // com.google.gson.Gson 
        // Plain Gson with no registered adapters, used as the inner Gson for the three serializers
        // of case 2.
        return (T) ModuleApplication_ProvideGsonFactory.provideGson();

        case 4: // com.elretra.plus.data.network.interceptor.AcceptLanguageInterceptor 
        // Has no dependencies, so each run just constructs a new interceptor; the bind wrapper
        // keeps the first.
        return (T) new AcceptLanguageInterceptor();

        case 5: // com.elretra.plus.data.network.interceptor.ConnectivityInterceptor 
        // Gets the application context, not an activity one, so the cached interceptor holds no
        // reference to any screen.
        return (T) new ConnectivityInterceptor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

        case 6: // com.elretra.plus.data.network.interceptor.RequiresLoginInterceptor 
        // Asking for bindPreferencesProvider here builds Preferences on first use, so the first
        // network client build also builds the preferences store.
        return (T) new RequiresLoginInterceptor(singletonC.bindPreferencesProvider.get());

        case 7: // com.elretra.plus.data.preferences.PreferencesImpl 
        // Gets the context, both SharedPreferences stores and the preferences Gson; the Gson comes
        // from its cached provider, so it is shared with nothing else but built only once.
        return (T) new PreferencesImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule), singletonC.defaultSharedPreferencesSharedPreferences(), singletonC.elreTraPlusSharedPreferencesSharedPreferences(), singletonC.provideElreTraPlusPreferencesGsonProvider.get());

        case 8: // com.google.gson.Gson 
        // New serializer and deserializer on each run, but the DoubleCheck wrapper means this case
        // runs once per root.
        return (T) ModuleApplication_ProvideElreTraPlusPreferencesGsonFactory.provideElreTraPlusPreferencesGson(new TaskDetailsDTOReqSerializer(), new TaskDetailsDTOReqDeserializer());

        case 9: // com.elretra.plus.data.repository.HelperRepositoryImpl 
        // Depends only on Preferences, so creating the shared HelperRepository never builds the
        // network stack.
        return (T) new HelperRepositoryImpl(singletonC.bindPreferencesProvider.get());

        // An id outside 0 to 9 has no case and fails with an AssertionError carrying that id,
        // which keeps a mismatch between initialize and this switch from passing silently.
        default: throw new AssertionError(id);
      }
    }
  }

  /**
   * Needs no input; each build makes an independent retained component bound to this root.
   */
  private static final class ActivityRetainedCBuilder implements ElreTraPlusApp_HiltComponents.ActivityRetainedC.Builder {
    private final DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC;

    private ActivityRetainedCBuilder(DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public ElreTraPlusApp_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonC);
    }
  }

  private static final class ServiceCBuilder implements ElreTraPlusApp_HiltComponents.ServiceC.Builder {
    private final DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC;

    private Service service;

    private ServiceCBuilder(DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ElreTraPlusApp_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonC, service);
    }
  }

  /**
   * Activity-retained component. Activity components it builds share it, and so do the view models
   * made through their factory, which gives them one common lifecycle object.
   */
  private static final class ActivityRetainedCImpl extends ElreTraPlusApp_HiltComponents.ActivityRetainedC {
    private final DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> lifecycleProvider;

    private ActivityRetainedCImpl(DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // DoubleCheck gives one ActivityRetainedLifecycle per retained component, so repeated
      // getActivityRetainedLifecycle calls return the same object.
      this.lifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonC, activityRetainedCImpl, 0));
    }

    /**
     * Each activity component made here links back to this retained component, so sibling activity
     * components built from it share its lifecycle.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonC, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // First call builds the lifecycle; later calls return the cached one.
      return lifecycleProvider.get();
    }

    /**
     * Serves only id 0; any other id fails with an AssertionError.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builder for a view component that sits under a fragment; build fails if view was never set.
   */
  private static final class ViewWithFragmentCBuilder implements ElreTraPlusApp_HiltComponents.ViewWithFragmentC.Builder {
    private final DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // checkNotNull rejects null at the setter, so a null view fails here rather than later at
      // build.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ElreTraPlusApp_HiltComponents.ViewWithFragmentC build() {
      // Throws if view is still unset, so a ViewWithFragmentC always has its view supplied.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonC, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builder for a view component directly under an activity, with the same must-set rule for the
   * view.
   */
  private static final class ViewCBuilder implements ElreTraPlusApp_HiltComponents.ViewC.Builder {
    private final DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ElreTraPlusApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonC, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builder for a view-model component; a SavedStateHandle must be supplied before build.
   */
  private static final class ViewModelCBuilder implements ElreTraPlusApp_HiltComponents.ViewModelC.Builder {
    private final DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle is rejected immediately, so build can only see a missing one if the setter
      // was never called.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ElreTraPlusApp_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(singletonC, activityRetainedCImpl, savedStateHandle);
    }
  }

  /**
   * Binds nothing of its own; it only records its ancestor components.
   */
  private static final class ViewCImpl extends ElreTraPlusApp_HiltComponents.ViewC {
    private final DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, View viewParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Builder for a fragment component under a given activity component; the fragment must be set
   * before build.
   */
  private static final class FragmentCBuilder implements ElreTraPlusApp_HiltComponents.FragmentC.Builder {
    private final DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public ElreTraPlusApp_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonC, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Binds nothing of its own; it only records its ancestors, from the root down to the fragment
   * component.
   */
  private static final class ViewWithFragmentCImpl extends ElreTraPlusApp_HiltComponents.ViewWithFragmentC {
    private final DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Builder for an activity component under a given retained component; build requires the
   * activity.
   */
  private static final class ActivityCBuilder implements ElreTraPlusApp_HiltComponents.ActivityC.Builder {
    private final DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ElreTraPlusApp_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonC, activityRetainedCImpl, activity);
    }
  }

  /**
   * View-model component. None of its seventeen providers is wrapped in DoubleCheck, so every get
   * builds a new view model with freshly built repositories.
   */
  private static final class ViewModelCImpl extends ElreTraPlusApp_HiltComponents.ViewModelC {
    private final DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private Provider<ANSMonitorViewModel> aNSMonitorViewModelProvider;

    private Provider<AddFoodViewModel> addFoodViewModelProvider;

    private Provider<BiofeedbackViewModel> biofeedbackViewModelProvider;

    private Provider<BusinessCardsViewModel> businessCardsViewModelProvider;

    private Provider<DashboardViewModel> dashboardViewModelProvider;

    private Provider<EditFoodEntryViewModel> editFoodEntryViewModelProvider;

    private Provider<FoodRecorderViewModel> foodRecorderViewModelProvider;

    private Provider<GoalsViewModel> goalsViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<InterviewViewModel> interviewViewModelProvider;

    private Provider<IntroViewModel> introViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<PatientInfoViewModel> patientInfoViewModelProvider;

    private Provider<QuestionnaireViewModel> questionnaireViewModelProvider;

    private Provider<SearchFoodsViewModel> searchFoodsViewModelProvider;

    private Provider<SplashViewModel> splashViewModelProvider;

    private Provider<WaterViewModel> waterViewModelProvider;

    private ViewModelCImpl(DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam) {
      // Ids 0 to 16 follow the same order as the cases in SwitchingProvider.get below; changing
      // one without the other would build the wrong class.
      this.aNSMonitorViewModelProvider = new SwitchingProvider<ANSMonitorViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 0);
      this.addFoodViewModelProvider = new SwitchingProvider<AddFoodViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 1);
      this.biofeedbackViewModelProvider = new SwitchingProvider<BiofeedbackViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 2);
      this.businessCardsViewModelProvider = new SwitchingProvider<BusinessCardsViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 3);
      this.dashboardViewModelProvider = new SwitchingProvider<DashboardViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 4);
      this.editFoodEntryViewModelProvider = new SwitchingProvider<EditFoodEntryViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 5);
      this.foodRecorderViewModelProvider = new SwitchingProvider<FoodRecorderViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 6);
      this.goalsViewModelProvider = new SwitchingProvider<GoalsViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 7);
      this.homeViewModelProvider = new SwitchingProvider<HomeViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 8);
      this.interviewViewModelProvider = new SwitchingProvider<InterviewViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 9);
      this.introViewModelProvider = new SwitchingProvider<IntroViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 10);
      this.loginViewModelProvider = new SwitchingProvider<LoginViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 11);
      this.patientInfoViewModelProvider = new SwitchingProvider<PatientInfoViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 12);
      this.questionnaireViewModelProvider = new SwitchingProvider<QuestionnaireViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 13);
      this.searchFoodsViewModelProvider = new SwitchingProvider<SearchFoodsViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 14);
      this.splashViewModelProvider = new SwitchingProvider<SplashViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 15);
      this.waterViewModelProvider = new SwitchingProvider<WaterViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 16);
    }

    /**
     * Builds a new map on each call, keyed by fully qualified class name with a size hint of 17
     * that matches the seventeen puts. For example, the key
     * com.elretra.plus.ui.login.LoginViewModel leads to loginViewModelProvider, whose get runs
     * case 11.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(17).put("com.elretra.plus.ui.task.ansmonitor.ANSMonitorViewModel", ((Provider) aNSMonitorViewModelProvider)).put("com.elretra.plus.ui.task.foodrecorder.foods.add.AddFoodViewModel", ((Provider) addFoodViewModelProvider)).put("com.elretra.plus.ui.task.biofeedback.BiofeedbackViewModel", ((Provider) biofeedbackViewModelProvider)).put("com.elretra.plus.ui.contact.BusinessCardsViewModel", ((Provider) businessCardsViewModelProvider)).put("com.elretra.plus.ui.main.dashboard.DashboardViewModel", ((Provider) dashboardViewModelProvider)).put("com.elretra.plus.ui.task.foodrecorder.foods.edit.EditFoodEntryViewModel", ((Provider) editFoodEntryViewModelProvider)).put("com.elretra.plus.ui.task.foodrecorder.FoodRecorderViewModel", ((Provider) foodRecorderViewModelProvider)).put("com.elretra.plus.ui.goals.GoalsViewModel", ((Provider) goalsViewModelProvider)).put("com.elretra.plus.ui.main.home.HomeViewModel", ((Provider) homeViewModelProvider)).put("com.elretra.plus.ui.task.interview.InterviewViewModel", ((Provider) interviewViewModelProvider)).put("com.elretra.plus.ui.intro.IntroViewModel", ((Provider) introViewModelProvider)).put("com.elretra.plus.ui.login.LoginViewModel", ((Provider) loginViewModelProvider)).put("com.elretra.plus.ui.task.foodrecorder.patient.PatientInfoViewModel", ((Provider) patientInfoViewModelProvider)).put("com.elretra.plus.ui.task.interview.questionnaire.QuestionnaireViewModel", ((Provider) questionnaireViewModelProvider)).put("com.elretra.plus.ui.task.foodrecorder.foods.search.SearchFoodsViewModel", ((Provider) searchFoodsViewModelProvider)).put("com.elretra.plus.ui.splash.SplashViewModel", ((Provider) splashViewModelProvider)).put("com.elretra.plus.ui.task.foodrecorder.water.WaterViewModel", ((Provider) waterViewModelProvider)).build();
    }

    /**
     * Serves ids 0 to 16. Every case reaches into the root through singletonC; the two other
     * ancestor references are never read in the shown cases.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.elretra.plus.ui.task.ansmonitor.ANSMonitorViewModel 
          // Gets a new ANSMonitorRepositoryImpl but the shared HelperRepository singleton.
          return (T) new ANSMonitorViewModel(singletonC.aNSMonitorRepositoryImpl(), singletonC.bindHelperRepositoryProvider.get());

          case 1: // com.elretra.plus.ui.task.foodrecorder.foods.add.AddFoodViewModel 
          return (T) new AddFoodViewModel(singletonC.foodsRepositoryImpl(), singletonC.bindHelperRepositoryProvider.get());

          case 2: // com.elretra.plus.ui.task.biofeedback.BiofeedbackViewModel 
          return (T) new BiofeedbackViewModel(singletonC.biofeedbackRepositoryImpl(), singletonC.bindHelperRepositoryProvider.get());

          case 3: // com.elretra.plus.ui.contact.BusinessCardsViewModel 
          // Constructor order here is helper first, then repository; the arguments are matched by
          // the constructor's declared order, not by name.
          return (T) new BusinessCardsViewModel(singletonC.bindHelperRepositoryProvider.get(), singletonC.businessCardsRepositoryImpl());

          case 4: // com.elretra.plus.ui.main.dashboard.DashboardViewModel 
          return (T) new DashboardViewModel(singletonC.dashboardRepositoryImpl(), singletonC.bindHelperRepositoryProvider.get());

          case 5: // com.elretra.plus.ui.task.foodrecorder.foods.edit.EditFoodEntryViewModel 
          return (T) new EditFoodEntryViewModel(singletonC.foodEntryRepositoryImpl(), singletonC.bindHelperRepositoryProvider.get());

          case 6: // com.elretra.plus.ui.task.foodrecorder.FoodRecorderViewModel 
          // Takes only the shared HelperRepository, so building it creates no repository and no
          // network service.
          return (T) new FoodRecorderViewModel(singletonC.bindHelperRepositoryProvider.get());

          case 7: // com.elretra.plus.ui.goals.GoalsViewModel 
          return (T) new GoalsViewModel(singletonC.bindHelperRepositoryProvider.get(), singletonC.goalsRepositoryImpl());

          case 8: // com.elretra.plus.ui.main.home.HomeViewModel 
          // homeRepositoryImpl also builds a fresh NotificationRepositoryImpl, so this case
          // creates three new objects on top of the shared ones.
          return (T) new HomeViewModel(singletonC.bindHelperRepositoryProvider.get(), singletonC.homeRepositoryImpl());

          case 9: // com.elretra.plus.ui.task.interview.InterviewViewModel 
          return (T) new InterviewViewModel(singletonC.interviewRepositoryImpl(), singletonC.bindHelperRepositoryProvider.get());

          case 10: // com.elretra.plus.ui.intro.IntroViewModel 
          // Only the Preferences-backed repository; no HelperRepository and no network service.
          return (T) new IntroViewModel(singletonC.introRepositoryImpl());

          case 11: // com.elretra.plus.ui.login.LoginViewModel 
          return (T) new LoginViewModel(singletonC.bindHelperRepositoryProvider.get(), singletonC.loginRepositoryImpl());

          case 12: // com.elretra.plus.ui.task.foodrecorder.patient.PatientInfoViewModel 
          return (T) new PatientInfoViewModel(singletonC.patientInfoRepositoryImpl(), singletonC.bindHelperRepositoryProvider.get());

          case 13: // com.elretra.plus.ui.task.interview.questionnaire.QuestionnaireViewModel 
          // Has no dependencies, so each get is just a constructor call.
          return (T) new QuestionnaireViewModel();

          case 14: // com.elretra.plus.ui.task.foodrecorder.foods.search.SearchFoodsViewModel 
          // Gets its own FoodsRepositoryImpl, separate from the one AddFoodViewModel receives.
          return (T) new SearchFoodsViewModel(singletonC.foodsRepositoryImpl(), singletonC.bindHelperRepositoryProvider.get());

          case 15: // com.elretra.plus.ui.splash.SplashViewModel 
          // Takes only the splash repository, which needs context and Preferences.
          return (T) new SplashViewModel(singletonC.splashRepositoryImpl());

          case 16: // com.elretra.plus.ui.task.foodrecorder.water.WaterViewModel 
          return (T) new WaterViewModel(singletonC.waterRepositoryImpl(), singletonC.bindHelperRepositoryProvider.get());

          // Any id outside 0 to 16 fails with an AssertionError carrying that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Activity component. Three list adapters are cached per activity component via DoubleCheck;
   * other adapters are built new at each injection, and shared objects come from the root.
   */
  private static final class ActivityCImpl extends ElreTraPlusApp_HiltComponents.ActivityC {
    private final DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private Provider<BusinessCardViewAdapter> businessCardViewAdapterProvider;

    private Provider<GoalViewAdapter> goalViewAdapterProvider;

    private Provider<ReportFoodRecorderItemAdapter> reportFoodRecorderItemAdapterProvider;

    private ActivityCImpl(DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;


      initialize(activityParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final Activity activityParam) {
      // The first injection of BusinessCardsActivity builds this adapter; a second inject on the
      // same component would receive the same object.
      this.businessCardViewAdapterProvider = DoubleCheck.provider(new SwitchingProvider<BusinessCardViewAdapter>(singletonC, activityRetainedCImpl, activityCImpl, 0));
      this.goalViewAdapterProvider = DoubleCheck.provider(new SwitchingProvider<GoalViewAdapter>(singletonC, activityRetainedCImpl, activityCImpl, 1));
      this.reportFoodRecorderItemAdapterProvider = DoubleCheck.provider(new SwitchingProvider<ReportFoodRecorderItemAdapter>(singletonC, activityRetainedCImpl, activityCImpl, 2));
    }

    /**
     * This and the other empty inject methods below serve activities with no injected members, so
     * the call does nothing.
     */
    @Override
    public void injectAddFoodActivity(AddFoodActivity addFoodActivity) {
    }

    @Override
    public void injectEditFoodEntryActivity(EditFoodEntryActivity editFoodEntryActivity) {
    }

    @Override
    public void injectFeedbackActivity(FeedbackActivity feedbackActivity) {
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
    }

    @Override
    public void injectPatientInfoActivity(PatientInfoActivity patientInfoActivity) {
    }

    @Override
    public void injectQuestionnaireActivity(QuestionnaireActivity questionnaireActivity) {
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
    }

    @Override
    public void injectWaterActivity(WaterActivity waterActivity) {
    }

    /**
     * Delegates to a private helper that sets the members and returns the instance; the same
     * pattern holds for each non-empty inject method here.
     */
    @Override
    public void injectBusinessCardsActivity(BusinessCardsActivity businessCardsActivity) {
      injectBusinessCardsActivity2(businessCardsActivity);
    }

    @Override
    public void injectGoalsActivity(GoalsActivity goalsActivity) {
      injectGoalsActivity2(goalsActivity);
    }

    @Override
    public void injectIntroActivity(IntroActivity introActivity) {
      injectIntroActivity2(introActivity);
    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
      injectLoginActivity2(loginActivity);
    }

    @Override
    public void injectReportFoodRecorderActivity(
        ReportFoodRecorderActivity reportFoodRecorderActivity) {
      injectReportFoodRecorderActivity2(reportFoodRecorderActivity);
    }

    @Override
    public void injectANSMonitorActivity(ANSMonitorActivity aNSMonitorActivity) {
      injectANSMonitorActivity2(aNSMonitorActivity);
    }

    @Override
    public void injectBiofeedbackActivity(BiofeedbackActivity biofeedbackActivity) {
      injectBiofeedbackActivity2(biofeedbackActivity);
    }

    @Override
    public void injectFoodRecorderActivity(FoodRecorderActivity foodRecorderActivity) {
      injectFoodRecorderActivity2(foodRecorderActivity);
    }

    @Override
    public void injectSearchFoodsActivity(SearchFoodsActivity searchFoodsActivity) {
      injectSearchFoodsActivity2(searchFoodsActivity);
    }

    @Override
    public void injectInterviewActivity(InterviewActivity interviewActivity) {
      injectInterviewActivity2(interviewActivity);
    }

    /**
     * Builds a new factory on each call from the application, the view-model key set and a new
     * ViewModelCBuilder tied to this activity's retained component. View models created through it
     * therefore come from a ViewModelCImpl whose parent is that retained component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), getViewModelKeys(), new ViewModelCBuilder(singletonC, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Builds a new set of seventeen keys on each call, one from each view model's key module,
      // matching the seventeen entries of the map in ViewModelCImpl.
      return SetBuilder.<String>newSetBuilder(17).add(ANSMonitorViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(AddFoodViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(BiofeedbackViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(BusinessCardsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(DashboardViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(EditFoodEntryViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(FoodRecorderViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(GoalsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(HomeViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(InterviewViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(IntroViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(LoginViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(PatientInfoViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(QuestionnaireViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SearchFoodsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SplashViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(WaterViewModel_HiltModules_KeyModule_ProvideFactory.provide()).build();
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // New builder per call; the view-model component it makes hangs off this activity's retained
      // component, not off the activity component.
      return new ViewModelCBuilder(singletonC, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Fragment components made here keep this activity component as their parent, which is how
      // fragments reach the activity's view-model factory.
      return new FragmentCBuilder(singletonC, activityRetainedCImpl, activityCImpl);
    }

    /**
     * View components made here also keep this activity component as their parent.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonC, activityRetainedCImpl, activityCImpl);
    }

    private BusinessCardsActivity injectBusinessCardsActivity2(
        BusinessCardsActivity instance) {
      // The adapter comes from the cached provider, so it is tied to this activity component.
      BusinessCardsActivity_MembersInjector.injectBusinessCardViewAdapter(instance, businessCardViewAdapterProvider.get());
      return instance;
    }

    private GoalsActivity injectGoalsActivity2(GoalsActivity instance) {
      GoalsActivity_MembersInjector.injectGoalViewAdapter(instance, goalViewAdapterProvider.get());
      return instance;
    }

    private IntroActivity injectIntroActivity2(IntroActivity instance) {
      // Gets a fresh RequestManager built from the application context on each injection.
      IntroActivity_MembersInjector.injectRequestManager(instance, singletonC.requestManager());
      return instance;
    }

    private LoginActivity injectLoginActivity2(LoginActivity instance) {
      LoginActivity_MembersInjector.injectRequestManager(instance, singletonC.requestManager());
      return instance;
    }

    private ReportFoodRecorderActivity injectReportFoodRecorderActivity2(
        ReportFoodRecorderActivity instance) {
      ReportFoodRecorderActivity_MembersInjector.injectReportFoodRecorderItemAdapter(instance, reportFoodRecorderItemAdapterProvider.get());
      return instance;
    }

    private ANSMonitorActivity injectANSMonitorActivity2(ANSMonitorActivity instance) {
      // Both BLE activities are injected through the same injector method and receive the same
      // root-level RxBleClient.
      BLETaskActivity_MembersInjector.injectRxBleClient(instance, singletonC.provideRxBleClientProvider.get());
      return instance;
    }

    private BiofeedbackActivity injectBiofeedbackActivity2(BiofeedbackActivity instance) {
      BLETaskActivity_MembersInjector.injectRxBleClient(instance, singletonC.provideRxBleClientProvider.get());
      return instance;
    }

    private FoodRecorderActivity injectFoodRecorderActivity2(FoodRecorderActivity instance) {
      // Builds a new ItemAdapter per injection, unlike the three cached adapters above.
      FoodRecorderActivity_MembersInjector.injectItemAdapter(instance, new ItemAdapter());
      return instance;
    }

    private SearchFoodsActivity injectSearchFoodsActivity2(SearchFoodsActivity instance) {
      // New FoodViewAdapter per injection, as with ItemAdapter.
      SearchFoodsActivity_MembersInjector.injectFoodViewAdapter(instance, new FoodViewAdapter());
      return instance;
    }

    private InterviewActivity injectInterviewActivity2(InterviewActivity instance) {
      // New QuestionnaireViewAdapter per injection, as with the other uncached adapters.
      InterviewActivity_MembersInjector.injectQuestionnaireViewAdapter(instance, new QuestionnaireViewAdapter());
      return instance;
    }

    /**
     * Serves ids 0 to 2 for the three cached adapters; none of them needs a dependency.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final int id;

      SwitchingProvider(DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, int id) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.elretra.plus.ui.contact.BusinessCardViewAdapter 
          return (T) new BusinessCardViewAdapter();

          case 1: // com.elretra.plus.ui.goals.GoalViewAdapter 
          return (T) new GoalViewAdapter();

          case 2: // com.elretra.plus.ui.main.dashboard.report.ReportFoodRecorderItemAdapter 
          return (T) new ReportFoodRecorderItemAdapter();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Fragment component. It caches one DashboardItemAdapter and one HomeItemAdapter per fragment
   * component and takes its view-model factory from the parent activity.
   */
  private static final class FragmentCImpl extends ElreTraPlusApp_HiltComponents.FragmentC {
    private final DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private Provider<DashboardItemAdapter> dashboardItemAdapterProvider;

    private Provider<HomeItemAdapter> homeItemAdapterProvider;

    private FragmentCImpl(DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


      initialize(fragmentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final Fragment fragmentParam) {
      // Each fragment component has its own cache, so two DashboardFragment instances with
      // separate components get separate adapters.
      this.dashboardItemAdapterProvider = DoubleCheck.provider(new SwitchingProvider<DashboardItemAdapter>(singletonC, activityRetainedCImpl, activityCImpl, fragmentCImpl, 0));
      this.homeItemAdapterProvider = DoubleCheck.provider(new SwitchingProvider<HomeItemAdapter>(singletonC, activityRetainedCImpl, activityCImpl, fragmentCImpl, 1));
    }

    @Override
    public void injectDashboardFragment(DashboardFragment dashboardFragment) {
      injectDashboardFragment2(dashboardFragment);
    }

    @Override
    public void injectHomeFragment(HomeFragment homeFragment) {
      injectHomeFragment2(homeFragment);
    }

    /**
     * MenuFragment has no injected members, so nothing happens; the same holds for
     * QuestionFragment below.
     */
    @Override
    public void injectMenuFragment(MenuFragment menuFragment) {
    }

    @Override
    public void injectQuestionFragment(QuestionFragment questionFragment) {
    }

    /**
     * Uses the parent activity's factory, so fragment view models are built against the same
     * retained component as the activity's own.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // New builder per call; view components made from it keep this fragment component as their
      // parent.
      return new ViewWithFragmentCBuilder(singletonC, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    private DashboardFragment injectDashboardFragment2(DashboardFragment instance) {
      // The adapter is the one cached in this fragment component.
      DashboardFragment_MembersInjector.injectDashboardItemAdapter(instance, dashboardItemAdapterProvider.get());
      return instance;
    }

    private HomeFragment injectHomeFragment2(HomeFragment instance) {
      HomeFragment_MembersInjector.injectHomeItemAdapter(instance, homeItemAdapterProvider.get());
      return instance;
    }

    /**
     * Serves ids 0 and 1; any other id fails with an AssertionError.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final FragmentCImpl fragmentCImpl;

      private final int id;

      SwitchingProvider(DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
          FragmentCImpl fragmentCImpl, int id) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.fragmentCImpl = fragmentCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.elretra.plus.ui.main.dashboard.DashboardItemAdapter 
          return (T) new DashboardItemAdapter();

          case 1: // com.elretra.plus.ui.main.home.HomeItemAdapter 
          return (T) new HomeItemAdapter();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Binds nothing of its own; it only keeps the root so it shares the root's singletons.
   */
  private static final class ServiceCImpl extends ElreTraPlusApp_HiltComponents.ServiceC {
    private final DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(DaggerElreTraPlusApp_HiltComponents_SingletonC singletonC,
        Service serviceParam) {
      this.singletonC = singletonC;


    }
  }

  /**
   * Collects the one required module before the root component can be built.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // A null module fails at once here, not at build.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * The argument is null-checked and then dropped; the component never stores or uses it.
     */
    @Deprecated
    public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule) {
      Preconditions.checkNotNull(hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule);
      return this;
    }

    /**
     * Same as above: the module is null-checked and discarded, since its bindings are reached
     * through static factory calls rather than a stored instance.
     */
    @Deprecated
    public Builder moduleApplication(ModuleApplication moduleApplication) {
      Preconditions.checkNotNull(moduleApplication);
      return this;
    }

    /**
     * Fails if applicationContextModule was never set. Each successful build makes a separate root
     * with its own set of cached singletons.
     */
    public ElreTraPlusApp_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new DaggerElreTraPlusApp_HiltComponents_SingletonC(applicationContextModule);
    }
  }
}
