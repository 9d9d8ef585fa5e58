/*
 * Loads the user's channel for the fragment and publishes the outcome as status values, plus Close
 * actions. loadMyChannel sets Loading and then runs the use case through executeUseCase. A result
 * with at least one video becomes Success. A null or video-less result becomes Error carrying any
 * channel title, and a failure becomes Error with empty fields.
 */
package es.zenvivex.laligatv.mobile.features.profile.myChannel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenvivex.laligatv.telemetry.Telemetry
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.usecase.mychannel.GetMyChannelUseCase
import ze.MyChannelAction
import ze.MyChannelStatus

class MbMyChannelViewModel(
    private val telemetry: Telemetry,
    private val getMyChannelUseCase: GetMyChannelUseCase,
) : BaseViewModel() {

    private val statusMutable = MutableLiveData<MyChannelStatus>()
    private val statusLiveData: MutableLiveData<MyChannelStatus> = statusMutable

    private val actionsMutable = MutableLiveData<MyChannelAction>()
    private val actions: LiveData<MyChannelAction> = actionsMutable

    fun getActions(): LiveData<MyChannelAction> = actions

    /**
     * Returns the MutableLiveData itself, so callers can also write status, unlike the read-only
     * type from getActions.
     */
    fun getStatus(): MutableLiveData<MyChannelStatus> {
        return statusLiveData
    }

    fun requestClose() {
        actionsMutable.value = MyChannelAction.Close
    }

    fun loadMyChannel() {
        // setValue must be called on the main thread; the fragment calls this from onViewCreated.
        statusMutable.value = MyChannelStatus.Loading

        executeUseCase(
            action = {
                val myChannelBO = getMyChannelUseCase.execute(Unit)

                if (myChannelBO != null && myChannelBO.videos.isNotEmpty()) {
                    // postValue hands the value to the main thread, whatever thread action runs
                    // on.
                    statusMutable.postValue(MyChannelStatus.Success(myChannelBO))

                } else {

                    // For example, a channel titled "X" with no videos gives Error(imageUrl "",
                    // title "X"), while a null result gives an empty title.
                    statusMutable.value = MyChannelStatus.Error(
                        imageUrl = "",
                        title = myChannelBO?.title ?: ""
                    )
                }
            },
            onError = {
                statusMutable.value = MyChannelStatus.Error(
                    imageUrl = "",
                    title = ""
                )
            }
        )


    }
}
