/*
 * Creates QuestionnaireViewAdapter objects with the adapter's no-argument constructor. get builds
 * a new adapter on each call, while create returns one shared factory held in InstanceHolder.
 */
package com.elretra.plus.ui.task.interview;

import dagger.internal.Factory;

public final class QuestionnaireViewAdapter_Factory implements Factory<QuestionnaireViewAdapter> {
  @Override
  public QuestionnaireViewAdapter get() {
    return newInstance();
  }

  public static QuestionnaireViewAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static QuestionnaireViewAdapter newInstance() {
    return new QuestionnaireViewAdapter();
  }

  /**
   * This field is initialized on the first create call.
   */
  private static final class InstanceHolder {
    private static final QuestionnaireViewAdapter_Factory INSTANCE = new QuestionnaireViewAdapter_Factory();
  }
}
