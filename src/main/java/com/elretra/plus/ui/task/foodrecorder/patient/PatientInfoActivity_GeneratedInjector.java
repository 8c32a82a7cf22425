/*
 * Declares the one method that injects dependencies into a PatientInfoActivity.
 */
package com.elretra.plus.ui.task.foodrecorder.patient;

public interface PatientInfoActivity_GeneratedInjector {
  void injectPatientInfoActivity(PatientInfoActivity patientInfoActivity);
}
