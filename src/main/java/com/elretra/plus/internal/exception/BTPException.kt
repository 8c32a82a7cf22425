/*
 * Unchecked exception that carries only a message.
 */
package com.elretra.plus.internal.exception

class BTPException(message: String) : RuntimeException(message)
