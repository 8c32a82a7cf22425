/*
 * Supplies the app's shared infrastructure to Dagger: a BLE client, a Glide request manager, three
 * Gson instances, the OkHttp client, the Retrofit service and two SharedPreferences files.
 * Qualifier annotations keep objects of the same type apart, so each consumer of a Gson,
 * Interceptor or SharedPreferences must name the qualifier it wants. On the network path, the
 * qualified network Gson feeds a GsonConverterFactory. That factory and an OkHttpClient built from
 * four qualified interceptors are then combined into the singleton ElreTraPlusService. Providers
 * marked Singleton are built once per component, and the rest run again on each injection.
 */
package com.elretra.plus.di

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.elretra.plus.R
import com.elretra.plus.data.network.ElreTraPlusService
import com.elretra.plus.data.network.deserializer.BiofeedbackTypeDTODeserializer
import com.elretra.plus.data.network.deserializer.CircadianStatusDTODeserializer
import com.elretra.plus.data.network.deserializer.QuestionnaireQuestionTypeDTODeserializer
import com.elretra.plus.data.network.deserializer.ReportTypeDTODeserializer
import com.elretra.plus.data.network.deserializer.TaskDetailsDTOReqDeserializer
import com.elretra.plus.data.network.deserializer.TaskDetailsDTOResDeserializer
import com.elretra.plus.data.network.deserializer.TaskTypeDTODeserializer
import com.elretra.plus.data.network.deserializer.TestDTOResDeserializer
import com.elretra.plus.data.network.dto.BiofeedbackTypeDTO
import com.elretra.plus.data.network.dto.CircadianStatusDTO
import com.elretra.plus.data.network.dto.FoodRecorderDayDTO
import com.elretra.plus.data.network.dto.QuestionnaireQuestionTypeDTO
import com.elretra.plus.data.network.dto.ReportTypeDTO
import com.elretra.plus.data.network.dto.TaskDetailsDTO
import com.elretra.plus.data.network.dto.TaskTypeDTO
import com.elretra.plus.data.network.dto.TestDTO
import com.elretra.plus.data.network.serializer.ANSMonitorSerializer
import com.elretra.plus.data.network.serializer.BiofeedbackSerializer
import com.elretra.plus.data.network.serializer.FoodRecorderDayDTOFoodsSerializer
import com.elretra.plus.data.network.serializer.InterviewSerializer
import com.elretra.plus.data.network.serializer.TaskDetailsDTOReqSerializer
import com.elretra.plus.di.annotation.AcceptLanguageInterceptor
import com.elretra.plus.di.annotation.ElreTraPlusNetworkGson
import com.elretra.plus.di.annotation.ElreTraPlusNetworkGsonConverterFactory
import com.elretra.plus.di.annotation.ElreTraPlusPreferencesGson
import com.elretra.plus.di.annotation.ElreTraPlusServiceOkHttpClient
import com.elretra.plus.di.annotation.ElreTraPlusSharedPreferences
import com.elretra.plus.di.annotation.ConnectivityInterceptor
import com.elretra.plus.di.annotation.DefaultSharedPreferences
import com.elretra.plus.di.annotation.HttpLoggingInterceptor
import com.elretra.plus.di.annotation.RequiresLoginInterceptor
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.elretra.plus.utils.BTP_PREF_NAME
import com.elretra.plus.utils.OK_HTTP_CLIENT_CONNECT_TIMEOUT
import com.elretra.plus.utils.OK_HTTP_CLIENT_READ_TIMEOUT
import com.elretra.plus.utils.OK_HTTP_CLIENT_WRITE_TIMEOUT
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.polidea.rxandroidble2.RxBleClient
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A Kotlin object, so Dagger calls these provider functions without creating a module instance.
 */
@Module
object ModuleApplication {

    /**
     * One RxBleClient is shared for the lifetime of the component. It is built from the
     * application context, so it holds no reference to an Activity.
     */
    @Singleton
    @Provides
    fun provideRxBleClient(
        @ApplicationContext applicationContext: Context
    ): RxBleClient = RxBleClient.create(applicationContext)

    /**
     * Not scoped, so each injection calls Glide.with again. The default options cache both source
     * and transformed images on disk, show ic_empty until a load finishes, and scale images to fit
     * inside their target view.
     */
    @Provides
    fun provideRequestManager(
        @ApplicationContext applicationContext: Context
    ): RequestManager = Glide.with(applicationContext)
        .setDefaultRequestOptions(
            RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_empty)
                .fitCenter()
        )

    /**
     * Plain Gson with no custom adapters; injection points that name no Gson qualifier receive
     * this one instance.
     */
    @Singleton
    @Provides
    fun provideGson(): Gson = GsonBuilder().create()

    /**
     * Registers a serializer and a deserializer under the same key, TaskDetailsDTO.Req, so this
     * one instance handles that type in both directions. No other type is customised here.
     */
    @ElreTraPlusPreferencesGson
    @Singleton
    @Provides
    fun provideElreTraPlusPreferencesGson(
        taskDetailsDTOReqSerializer: TaskDetailsDTOReqSerializer,
        taskDetailsDTOReqDeserializer: TaskDetailsDTOReqDeserializer
    ): Gson = GsonBuilder()
        .registerTypeAdapter(
            TaskDetailsDTO.Req::class.java,
            taskDetailsDTOReqSerializer
        )
        .registerTypeAdapter(
            TaskDetailsDTO.Req::class.java,
            taskDetailsDTOReqDeserializer
        )
        .create()

    /**
     * Registers custom adapters for eleven types; every other class is mapped by Gson's default
     * reflection. registerTypeAdapter matches the exact class, so a subclass of a listed type gets
     * no custom adapter unless it is added as its own entry. For example, a fourth
     * TaskDetailsDTO.Req subtype would not be covered.
     */
    @ElreTraPlusNetworkGson
    @Singleton
    @Provides
    fun provideElreTraPlusNetworkGson(
        taskTypeDTODeserializer: TaskTypeDTODeserializer,
        biofeedbackTypeDTODeserializer: BiofeedbackTypeDTODeserializer,
        taskDetailsDTOResDeserializer: TaskDetailsDTOResDeserializer,
        questionTypeDTODeserializer: QuestionnaireQuestionTypeDTODeserializer,
        ansMonitorSerializer: ANSMonitorSerializer,
        biofeedbackSerializer: BiofeedbackSerializer,
        interviewSerializer: InterviewSerializer,
        testDTOResDeserializer: TestDTOResDeserializer,
        foodRecorderDayDTOFoodsSerializer: FoodRecorderDayDTOFoodsSerializer,
        reportTypeDTODeserializer: ReportTypeDTODeserializer,
        circadianStatusDTODeserializer: CircadianStatusDTODeserializer
    ): Gson = GsonBuilder()
        .registerTypeAdapter(
            TaskTypeDTO::class.java,
            taskTypeDTODeserializer
        )
        .registerTypeAdapter(
            BiofeedbackTypeDTO::class.java,
            biofeedbackTypeDTODeserializer
        )
        .registerTypeAdapter(
            TaskDetailsDTO.Res::class.java,
            taskDetailsDTOResDeserializer
        )
        .registerTypeAdapter(
            QuestionnaireQuestionTypeDTO::class.java,
            questionTypeDTODeserializer
        )
        .registerTypeAdapter(
            TaskDetailsDTO.Req.ANSMonitor::class.java,
            ansMonitorSerializer
        )
        .registerTypeAdapter(
            TaskDetailsDTO.Req.Biofeedback::class.java,
            biofeedbackSerializer
        )
        .registerTypeAdapter(
            TaskDetailsDTO.Req.Interview::class.java,
            interviewSerializer
        )
        .registerTypeAdapter(
            TestDTO.Res::class.java,
            testDTOResDeserializer
        )
        .registerTypeAdapter(
            FoodRecorderDayDTO.Req.Foods::class.java,
            foodRecorderDayDTOFoodsSerializer
        )
        .registerTypeAdapter(
            ReportTypeDTO::class.java,
            reportTypeDTODeserializer
        )
        .registerTypeAdapter(
            CircadianStatusDTO::class.java,
            circadianStatusDTODeserializer
        )
        .create()

    /**
     * Unscoped, but it wraps the singleton network Gson, so Retrofit converts request and response
     * bodies with the adapters registered above rather than with the plain Gson.
     */
    @ElreTraPlusNetworkGsonConverterFactory
    @Provides
    fun provideElreTraPlusServiceGsonConverterFactory(
        @ElreTraPlusNetworkGson
        gson: Gson
    ): GsonConverterFactory = GsonConverterFactory.create(gson)

    // Interceptors

    @HttpLoggingInterceptor
    @Provides
    fun provideHttpLoggingInterceptor(): Interceptor = okhttp3.logging.HttpLoggingInterceptor().apply {
        // BASIC logs one line per request and one per response, with method, URL, status, timing
        // and body size, but no headers or body content.
        level = okhttp3.logging.HttpLoggingInterceptor.Level.BASIC
    }

    /**
     * OkHttp runs application interceptors in the order they were added. The language interceptor
     * therefore sees each request first, and the logging interceptor sees it last, after the
     * others may have changed it; responses pass back through them in reverse. The timeout
     * constants are read as seconds. This provider is unscoped, so each injection of the qualified
     * client builds a separate OkHttpClient with its own connection pool. The singleton service
     * below receives only one of them.
     */
    @ElreTraPlusServiceOkHttpClient
    @Provides
    fun provideOkHttpClient(
        @AcceptLanguageInterceptor
        acceptLanguageInterceptor: Interceptor,

        @ConnectivityInterceptor
        connectivityInterceptor: Interceptor,

        @RequiresLoginInterceptor
        requiresLoginInterceptor: Interceptor,

        @HttpLoggingInterceptor
        httpLoggingInterceptor: Interceptor
    ): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(acceptLanguageInterceptor)
            .addInterceptor(connectivityInterceptor)
            .addInterceptor(requiresLoginInterceptor)
            .addInterceptor(httpLoggingInterceptor)
            .connectTimeout(OK_HTTP_CLIENT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(OK_HTTP_CLIENT_READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(OK_HTTP_CLIENT_WRITE_TIMEOUT, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .build()

    // Services

    @Singleton
    @Provides
    fun provideElreTraPlusService(
        @ElreTraPlusNetworkGsonConverterFactory
        gsonConverterFactory: GsonConverterFactory,

        @ElreTraPlusServiceOkHttpClient
        okHttpClient: OkHttpClient
    ): ElreTraPlusService = Retrofit.Builder()
        // The setting "api.base.url" (a system property) points the app at another server.
        .baseUrl(System.getProperty("api.base.url") ?: "https://api.example/mobile/")
        .addConverterFactory(gsonConverterFactory)
        .client(okHttpClient)
        .build()
        .create(ElreTraPlusService::class.java)

    // SharedPreferences

    @DefaultSharedPreferences
    @Provides
    fun provideDefaultSharedPreferences(
        @ApplicationContext applicationContext: Context
    ): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(applicationContext)

    /**
     * Opens the BTP_PREF_NAME file in private mode, so only this app can read it, and it stays
     * separate from the default preferences file. Android caches SharedPreferences by name, so
     * repeated injections of this unscoped provider still share one backing object and its
     * in-memory state.
     */
    @ElreTraPlusSharedPreferences
    @Provides
    fun provideSharedPreferences(
        @ApplicationContext applicationContext: Context
    ): SharedPreferences =
        applicationContext.getSharedPreferences(
            BTP_PREF_NAME,
            Context.MODE_PRIVATE
        )
}
