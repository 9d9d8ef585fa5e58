package model

/** A search path of the schema; "{0}" in pathTemplate is replaced by the query. */
data class SearchSchemaItem(val name: String, val pathTemplate: String)
