package strings

/** A name as telemetry takes it: without spaces, e.g. "Mi Canal" becomes "MiCanal". */
fun String.toTelemetryName(): String = replace(" ", "")
