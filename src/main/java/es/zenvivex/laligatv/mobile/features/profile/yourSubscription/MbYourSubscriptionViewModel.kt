package es.zenvivex.laligatv.mobile.features.profile.yourSubscription

import analytics.AnalyticsMapper
import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import es.zenvivex.laligatvott.billing.usecase.BindBillingActivityUseCase
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import com.zenvivex.laligatv.telemetry.Telemetry
import es.zenvivex.laligatvott.billing.usecase.GetSubscriptionPriceUseCase
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.usecase.competitions.GetCompetitionByIdUseCase
import formatting.NameFormatter
import teams.GetTeamByIdUseCase
import usecase.GetStoredUserUseCase

class MbYourSubscriptionViewModel(

    private val telemetry: Telemetry,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val getCompetitionByIdUseCase: GetCompetitionByIdUseCase,
    private val getTeamByIdUseCase: GetTeamByIdUseCase,
    private val bindBillingActivityUseCase: BindBillingActivityUseCase,
    private val getSubscriptionPriceUseCase: GetSubscriptionPriceUseCase,

    ) : BaseViewModel() {
    private val mutableCompetitionName = MutableLiveData<String>()
    val competitionName: LiveData<String> = mutableCompetitionName

    private val mutableTeamName = MutableLiveData<String?>()
    val teamName: LiveData<String?> = mutableTeamName

    private val mutablePriceModel = MutableLiveData<SubscriptionPriceState>()
    val price: LiveData<SubscriptionPriceState> = mutablePriceModel

    fun fetchCompetition(competitionId: String) {
        executeUseCase(
            {
                val competition = getCompetitionByIdUseCase.execute(competitionId)

                // A missing competition or name posts null; errors are ignored and keep the
                // previous value.
                mutableCompetitionName.value = competition?.name?.let {
                    NameFormatter.format(it)
                }
            },
            { _ -> })
    }

    fun getTeam(teamId: String, competitionId: String) {
        executeUseCase(
            {
                // A failed lookup posts an empty string instead, while a team whose name is null
                // posts null.
                mutableTeamName.value = getTeamByIdUseCase.withIds(competitionId, teamId).execute(Unit).name
            },
            { _ -> mutableTeamName.value = "" })
    }

    fun getPriceFromStore(activity: Activity, sku: String) {


        // Any failure here, in binding or in the price lookup, posts NoPrice with no
        // price, so observers get one of the two outcomes either way.
        executeUseCase(
            {


                // The billing client is bound to the activity before the store price is queried
                bindBillingActivityUseCase.execute(activity)

                val price = getSubscriptionPriceUseCase.execute(sku)
                // postValue can be called off the main thread; if several posts land before the
                // main thread handles them, observers see only the last one. A found price travels
                // in Price.
                mutablePriceModel.postValue(SubscriptionPriceState.Price(price))

            },
            { _ -> mutablePriceModel.postValue(SubscriptionPriceState.NoPrice) })
    }

    fun viewCreated(telemetryScreenName: AnalyticsHierarchy) {
        executeUseCase(
            {
                val storedUserEntity = getStoredUserUseCase.execute(Unit)
                // The screen is tracked only when a stored user exists; otherwise nothing is sent.
                storedUserEntity?.let {
                    telemetry.trackScreen(
                        telemetryScreenName,
                        AnalyticsMapper.mapUser(it),
                        AnalyticsMapper.defaultParams()
                    )
                }
            },
            { _ -> })
    }
}
