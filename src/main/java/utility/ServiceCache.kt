/*
 * A ConcurrentHashMap from string keys to values of any type, under its own name.
 */
package utility

import java.util.concurrent.ConcurrentHashMap

class ServiceCache : ConcurrentHashMap<String, Any>()
