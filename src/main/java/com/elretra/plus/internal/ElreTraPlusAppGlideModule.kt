/*
 * Marks the app-wide Glide module so annotation processing generates the app's Glide API.
 */
package com.elretra.plus.internal

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class ElreTraPlusAppGlideModule : AppGlideModule()
