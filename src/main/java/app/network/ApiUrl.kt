/*
 * Runtime-visible base URL for a service interface, read by RetrofitManager.createService.
 */
package app.network

@Target(AnnotationTarget.CLASS, AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiUrl(val value: String = "")
