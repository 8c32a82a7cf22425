/*
 * Fills GoalsActivity's goalViewAdapter field for Dagger: injectMembers takes one adapter from the
 * stored provider per call and passes it to the static injectGoalViewAdapter, which assigns the
 * field directly.
 */
package com.elretra.plus.ui.goals;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoalsActivity_MembersInjector implements MembersInjector<GoalsActivity> {
  private final Provider<GoalViewAdapter> goalViewAdapterProvider;

  public GoalsActivity_MembersInjector(Provider<GoalViewAdapter> goalViewAdapterProvider) {
    this.goalViewAdapterProvider = goalViewAdapterProvider;
  }

  public static MembersInjector<GoalsActivity> create(
      Provider<GoalViewAdapter> goalViewAdapterProvider) {
    return new GoalsActivity_MembersInjector(goalViewAdapterProvider);
  }

  @Override
  public void injectMembers(GoalsActivity instance) {
    injectGoalViewAdapter(instance, goalViewAdapterProvider.get());
  }

  public static void injectGoalViewAdapter(GoalsActivity instance,
      GoalViewAdapter goalViewAdapter) {
    // Direct field write, so goalViewAdapter must stay accessible from this package, not private.
    instance.goalViewAdapter = goalViewAdapter;
  }
}
