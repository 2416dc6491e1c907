/*
 * Address and latitude/longitude as nullable strings; @Keep stops shrinking from removing it.
 */
package com.taltalio.plugin.map_helper.entity

import androidx.annotation.Keep

@Keep
data class NavigationParam(
    val address: String?,
    val lat: String?,
    val lng: String?,
)
