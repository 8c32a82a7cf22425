/*
 * Declares the hook Hilt's component uses to inject BusinessCardsActivity's fields.
 */
package com.elretra.plus.ui.contact;

public interface BusinessCardsActivity_GeneratedInjector {
  void injectBusinessCardsActivity(BusinessCardsActivity businessCardsActivity);
}
