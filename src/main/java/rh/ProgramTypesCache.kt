/*
 * Keeps the last list of program types in memory for the life of the process. Both setters replace
 * the list, and update also returns its argument, so it can end a call chain.
 */
package rh

import es.zenvivex.laligatvott.remotedata.dto.backend.ProgramTypeDto

/** Program types of GET /api/programTypes, kept for the whole process. */
object ProgramTypesCache {
    var programTypes: List<ProgramTypeDto> = emptyList()
        private set

    fun setProgramTypes(types: List<ProgramTypeDto>) {
        programTypes = types
    }

    fun update(types: List<ProgramTypeDto>): List<ProgramTypeDto> {
        programTypes = types
        return types
    }
}
