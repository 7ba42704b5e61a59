package app.compat

import annotation.ApiVersion

/**
 * Kotlin object, so one shared instance; Java sees declareVersion() as static.
 */
object VersionMarker {
    // Empty on purpose: it exists only to carry the version annotation.
    @JvmStatic
    @ApiVersion(version = "1.6")
    fun declareVersion() {}
}
