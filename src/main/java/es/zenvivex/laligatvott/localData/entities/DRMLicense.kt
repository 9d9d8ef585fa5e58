package es.zenvivex.laligatvott.localData.entities

import java.io.Serializable
import json.JsonName
import json.JsonModel

/**
 * The JSON key is licenseServerUrl, not the property name license.
 */
@JsonModel(generateAdapter = true)
class DRMLicense(@JsonName(name = "licenseServerUrl") var license : String = ""): Serializable
