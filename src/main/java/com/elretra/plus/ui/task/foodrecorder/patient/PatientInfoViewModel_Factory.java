/*
 * Builds PatientInfoViewModel objects from two providers, one for PatientInfoRepository and one
 * for HelperRepository. create stores the providers in a new factory. get reads one value from
 * each provider on every call and passes both to newInstance, which calls the view model
 * constructor directly.
 */
package com.elretra.plus.ui.task.foodrecorder.patient;

import com.elretra.plus.data.repository.HelperRepository;
import com.elretra.plus.data.repository.PatientInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientInfoViewModel_Factory implements Factory<PatientInfoViewModel> {
  private final Provider<PatientInfoRepository> patientInfoRepositoryProvider;

  private final Provider<HelperRepository> helperRepositoryProvider;

  public PatientInfoViewModel_Factory(
      Provider<PatientInfoRepository> patientInfoRepositoryProvider,
      Provider<HelperRepository> helperRepositoryProvider) {
    this.patientInfoRepositoryProvider = patientInfoRepositoryProvider;
    this.helperRepositoryProvider = helperRepositoryProvider;
  }

  @Override
  public PatientInfoViewModel get() {
    // Java evaluates arguments left to right, so the patient repository provider is read before
    // the helper provider.
    return newInstance(patientInfoRepositoryProvider.get(), helperRepositoryProvider.get());
  }

  public static PatientInfoViewModel_Factory create(
      Provider<PatientInfoRepository> patientInfoRepositoryProvider,
      Provider<HelperRepository> helperRepositoryProvider) {
    return new PatientInfoViewModel_Factory(patientInfoRepositoryProvider, helperRepositoryProvider);
  }

  /**
   * Callers that already hold both repositories can use this without any providers.
   */
  public static PatientInfoViewModel newInstance(PatientInfoRepository patientInfoRepository,
      HelperRepository helperRepository) {
    return new PatientInfoViewModel(patientInfoRepository, helperRepository);
  }
}
