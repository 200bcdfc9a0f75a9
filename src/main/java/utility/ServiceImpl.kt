/*
 * Holds a configuration that starts default-built; only configure can replace it.
 */
package utility

class ServiceImpl {
    var configuration: UtilityServiceConfiguration = UtilityServiceConfiguration()
        private set

    fun configure(configuration: UtilityServiceConfiguration) {
        this.configuration = configuration
    }
}
