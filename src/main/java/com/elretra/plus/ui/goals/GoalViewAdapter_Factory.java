/*
 * Supplies Dagger with GoalViewAdapter instances: create hands out one shared, stateless factory
 * held lazily in InstanceHolder, and each get call builds a new adapter through newInstance.
 */
package com.elretra.plus.ui.goals;

import dagger.internal.Factory;

public final class GoalViewAdapter_Factory implements Factory<GoalViewAdapter> {
  @Override
  public GoalViewAdapter get() {
    return newInstance();
  }

  public static GoalViewAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GoalViewAdapter newInstance() {
    return new GoalViewAdapter();
  }

  private static final class InstanceHolder {
    private static final GoalViewAdapter_Factory INSTANCE = new GoalViewAdapter_Factory();
  }
}
