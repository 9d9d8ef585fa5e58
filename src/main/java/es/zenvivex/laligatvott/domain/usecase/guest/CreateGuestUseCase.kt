package es.zenvivex.laligatvott.domain.usecase.guest

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.GuestBO
import repositories.IGuestRepository as GuestRepository
import es.zenvivex.laligatvott.domain.validator.GuestValidator

class CreateGuestUseCase(private val guestRepository: GuestRepository) : UseCase<Unit, GuestBO>() {

    override suspend fun useCaseFunction(input: Unit): GuestBO {

        var guest = guestRepository.getGuest()

        // Fetch a new token (and a new guest when none is stored) when the stored one is not valid
        if (!GuestValidator.isValid(guest)) {
            guest = guestRepository.createGuest(guest.guestId)
            guestRepository.insertGuestInDatabase(guest)
        }

        return guest
    }
}
