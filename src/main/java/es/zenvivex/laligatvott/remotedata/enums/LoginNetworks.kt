/*
 * Login providers, each pairing a lowercase network name, which toString returns, with a telemetry
 * label.
 */
package es.zenvivex.laligatvott.remotedata.enums

enum class LoginNetworks(var networkName: String ,var telemetryName: String) {
    GOOGLE("google", "Google"),
     UNKNOW("unknow", "UnknowSocial"),
     FACEBOOK("facebook", "Facebook"),
     APPLE("apple", "Apple"),
     MAIL("mail","Mail");

    override fun toString(): String {
        return networkName
    }

}
