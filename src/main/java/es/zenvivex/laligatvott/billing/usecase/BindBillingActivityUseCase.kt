/*
 * The use case's only step hands its input, the activity, to the billing repository. It returns
 * Unit.
 */
package es.zenvivex.laligatvott.billing.usecase

import android.app.Activity
import es.zenvivex.laligatvott.billing.base.UseCase
import es.zenvivex.laligatvott.billing.repository.BillingRepository

/** Gives billing the activity its purchase flows open from; must run before any other billing call. */
class BindBillingActivityUseCase(private val billingRepository: BillingRepository) : UseCase<Activity, Unit>() {
    override suspend fun doExecute(input: Activity) = billingRepository.attachActivity(input)
}
