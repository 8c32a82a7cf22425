/*
 * Tells Dagger which concrete class to supply for each interface the app injects: three network
 * interceptors, the preferences store and the repositories. Every method is an abstract @Binds, so
 * Dagger creates nothing new here. It reuses the implementation's own binding and hands it out as
 * the interface, which means each implementation class must itself be injectable. The three
 * interceptor binds all return Interceptor, so their qualifiers are the only thing that tells them
 * apart. An injection point must carry the same qualifier to receive a given one.
 */
package com.elretra.plus.di

import com.elretra.plus.data.preferences.Preferences
import com.elretra.plus.data.preferences.PreferencesImpl
import com.elretra.plus.data.repository.ANSMonitorRepository
import com.elretra.plus.data.repository.ANSMonitorRepositoryImpl
import com.elretra.plus.data.repository.BiofeedbackRepository
import com.elretra.plus.data.repository.BiofeedbackRepositoryImpl
import com.elretra.plus.data.repository.BusinessCardsRepository
import com.elretra.plus.data.repository.BusinessCardsRepositoryImpl
import com.elretra.plus.data.repository.DashboardRepository
import com.elretra.plus.data.repository.DashboardRepositoryImpl
import com.elretra.plus.data.repository.FoodEntryRepository
import com.elretra.plus.data.repository.FoodEntryRepositoryImpl
import com.elretra.plus.data.repository.FoodsRepository
import com.elretra.plus.data.repository.FoodsRepositoryImpl
import com.elretra.plus.data.repository.GoalsRepository
import com.elretra.plus.data.repository.GoalsRepositoryImpl
import com.elretra.plus.data.repository.HelperRepository
import com.elretra.plus.data.repository.HelperRepositoryImpl
import com.elretra.plus.data.repository.HomeRepository
import com.elretra.plus.data.repository.HomeRepositoryImpl
import com.elretra.plus.data.repository.InterviewRepository
import com.elretra.plus.data.repository.InterviewRepositoryImpl
import com.elretra.plus.data.repository.IntroRepository
import com.elretra.plus.data.repository.IntroRepositoryImpl
import com.elretra.plus.data.repository.LoginRepository
import com.elretra.plus.data.repository.LoginRepositoryImpl
import com.elretra.plus.data.repository.NotificationRepository
import com.elretra.plus.data.repository.NotificationRepositoryImpl
import com.elretra.plus.data.repository.PatientInfoRepository
import com.elretra.plus.data.repository.PatientInfoRepositoryImpl
import com.elretra.plus.data.repository.SplashRepository
import com.elretra.plus.data.repository.SplashRepositoryImpl
import com.elretra.plus.data.repository.WaterRepository
import com.elretra.plus.data.repository.WaterRepositoryImpl
import com.elretra.plus.di.annotation.AcceptLanguageInterceptor
import com.elretra.plus.di.annotation.ConnectivityInterceptor
import com.elretra.plus.di.annotation.RequiresLoginInterceptor
import dagger.Binds
import dagger.Module
import javax.inject.Singleton
import okhttp3.Interceptor

@Module
abstract class ModuleApplicationBinds {

    /**
     * Parameter types are written out in full because the imported qualifier annotations already
     * take the simple names ConnectivityInterceptor, RequiresLoginInterceptor and
     * AcceptLanguageInterceptor.
     */
    @ConnectivityInterceptor
    @Binds
    @Singleton
    abstract fun bindConnectivityInterceptor(
        impl: com.elretra.plus.data.network.interceptor.ConnectivityInterceptor
    ): Interceptor

    @RequiresLoginInterceptor
    @Binds
    @Singleton
    abstract fun bindRequiresLoginInterceptor(
        impl: com.elretra.plus.data.network.interceptor.RequiresLoginInterceptor
    ): Interceptor

    /**
     * An unqualified request for Interceptor matches none of these three binds.
     */
    @AcceptLanguageInterceptor
    @Binds
    @Singleton
    abstract fun bindAcceptLanguageInterceptor(
        impl: com.elretra.plus.data.network.interceptor.AcceptLanguageInterceptor
    ): Interceptor

    @Binds
    @Singleton
    abstract fun bindPreferences(
        impl: PreferencesImpl
    ): Preferences

    /**
     * HelperRepository is the only repository bound as a singleton, so one instance is shared by
     * everything that injects it.
     */
    @Binds
    @Singleton
    abstract fun bindHelperRepository(
        impl: HelperRepositoryImpl
    ): HelperRepository

    /**
     * From here on the binds are unscoped. Each injection gets a fresh implementation unless the
     * implementation class declares a scope of its own.
     */
    @Binds
    abstract fun bindIntroRepository(
        impl: IntroRepositoryImpl
    ): IntroRepository

    @Binds
    abstract fun bindSplashRepository(
        impl: SplashRepositoryImpl
    ): SplashRepository

    @Binds
    abstract fun bindLoginRepository(
        impl: LoginRepositoryImpl
    ): LoginRepository

    @Binds
    abstract fun bindPatientInfoRepository(
        impl: PatientInfoRepositoryImpl
    ): PatientInfoRepository

    @Binds
    abstract fun bindDashboardRepository(
        impl: DashboardRepositoryImpl
    ): DashboardRepository

    @Binds
    abstract fun bindBiofeedbackRepository(
        impl: BiofeedbackRepositoryImpl
    ): BiofeedbackRepository

    @Binds
    abstract fun bindInterviewRepository(
        impl: InterviewRepositoryImpl
    ): InterviewRepository

    @Binds
    abstract fun bindHomeRepository(
        impl: HomeRepositoryImpl
    ): HomeRepository

    @Binds
    abstract fun bindNotificationRepository(
        impl: NotificationRepositoryImpl
    ): NotificationRepository

    @Binds
    abstract fun bindANSMonitorRepository(
        impl: ANSMonitorRepositoryImpl
    ): ANSMonitorRepository

    @Binds
    abstract fun bindWaterRepository(
        impl: WaterRepositoryImpl
    ): WaterRepository

    @Binds
    abstract fun bindFoodsRepository(
        impl: FoodsRepositoryImpl
    ): FoodsRepository

    @Binds
    abstract fun bindFoodEntryRepository(
        impl: FoodEntryRepositoryImpl
    ): FoodEntryRepository

    @Binds
    abstract fun bindGoalsRepository(
        impl: GoalsRepositoryImpl
    ): GoalsRepository

    /**
     * Adding a repository means adding its interface and implementation pair here. An interface
     * with no bind fails the Dagger build wherever it is injected.
     */
    @Binds
    abstract fun bindBusinessCardsRepository(
        impl: BusinessCardsRepositoryImpl
    ): BusinessCardsRepository
}
