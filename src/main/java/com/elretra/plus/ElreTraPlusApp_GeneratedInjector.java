package com.elretra.plus;

/**
 * Hilt's singleton component implements this to inject the application's fields.
 */
public interface ElreTraPlusApp_GeneratedInjector {
  void injectElreTraPlusApp(ElreTraPlusApp elreTraPlusApp);
}
