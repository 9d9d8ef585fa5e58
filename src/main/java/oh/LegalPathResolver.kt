package oh

/** The terms and conditions page under the legal site's base URL. */
object LegalPathResolver {

    fun resolve(baseUrl: String): String = baseUrl.trimEnd('/') + "/terms"
}
