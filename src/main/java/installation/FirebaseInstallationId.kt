/*
 * Holds a Firebase installation id and its auth token; both may be null.
 */
package installation

data class FirebaseInstallationId(val fid: String?, val authToken: String?)
