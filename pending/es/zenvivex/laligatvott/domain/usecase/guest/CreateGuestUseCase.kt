package es.zenvivex.laligatvott.domain.usecase.guest

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.GuestBO
import es.zenvivex.laligatvott.domain.repository.GuestRepository
import es.zenvivex.laligatvott.domain.validator.GuestValidator

class CreateGuestUseCase(private val guestRepository: GuestRepository) : UseCase<Unit, GuestBO>() {

    override suspend fun useCaseFunction(input: Unit): GuestBO {

        var guest = guestRepository.getGuest()

        // Fetch and store the guest again when it has no code or the validator flags it
        if (guest.code.isEmpty() || GuestValidator.isValid(guest)) {
            // The refetched guest is saved before registering, so register uses its name and
            // email.
            guest = guestRepository.findGuest(guest.email)
            guestRepository.saveGuest(guest)
        }

        // Registration runs on every call, whether or not the guest was refetched.
        guestRepository.register(guest.name, guest.email)

        return guest
    }
}
