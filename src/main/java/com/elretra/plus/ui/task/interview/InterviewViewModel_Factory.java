/*
 * Builds InterviewViewModel objects from providers of InterviewRepository and HelperRepository.
 * create stores the two providers in a new factory. get reads one value from each provider on
 * every call and hands both to newInstance, which calls the view model constructor directly.
 */
package com.elretra.plus.ui.task.interview;

import com.elretra.plus.data.repository.HelperRepository;
import com.elretra.plus.data.repository.InterviewRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InterviewViewModel_Factory implements Factory<InterviewViewModel> {
  private final Provider<InterviewRepository> interviewRepositoryProvider;

  private final Provider<HelperRepository> helperRepositoryProvider;

  public InterviewViewModel_Factory(Provider<InterviewRepository> interviewRepositoryProvider,
      Provider<HelperRepository> helperRepositoryProvider) {
    this.interviewRepositoryProvider = interviewRepositoryProvider;
    this.helperRepositoryProvider = helperRepositoryProvider;
  }

  @Override
  public InterviewViewModel get() {
    // Java evaluates arguments left to right, so the interview repository provider is read before
    // the helper provider.
    return newInstance(interviewRepositoryProvider.get(), helperRepositoryProvider.get());
  }

  public static InterviewViewModel_Factory create(
      Provider<InterviewRepository> interviewRepositoryProvider,
      Provider<HelperRepository> helperRepositoryProvider) {
    return new InterviewViewModel_Factory(interviewRepositoryProvider, helperRepositoryProvider);
  }

  /**
   * Callers that hold both repositories can use this without providers.
   */
  public static InterviewViewModel newInstance(InterviewRepository interviewRepository,
      HelperRepository helperRepository) {
    return new InterviewViewModel(interviewRepository, helperRepository);
  }
}
