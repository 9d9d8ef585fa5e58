/*
 * Declares four constants naming distinct causes of a 403 refusal.
 */
package es.zenvivex.laligatvott.remotedata.enums

enum class ErrorType403 {

    GeoLicense,

    PlaformLicense,

    Registered,

    ProxyDetection
}
