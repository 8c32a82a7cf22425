package com.elretra.plus.internal.exception

import java.io.IOException

/**
 * When there is no connectivity
 */
class NoConnectivityException : IOException()
