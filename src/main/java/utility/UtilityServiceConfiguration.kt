/*
 * Carries two time values for configuring the utility service, both defaulting to zero.
 */
package utility

data class UtilityServiceConfiguration(
    val initialConfigTime: Long = 0L,
    val lastUpdateConfigTime: Long = 0L,
)
