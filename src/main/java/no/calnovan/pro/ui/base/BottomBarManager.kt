/*
 * Holds app-wide visibility and disabled flags for the bottom tab bar as read-only LiveData, both
 * starting false, that screens observe.
 */
package no.calnovan.pro.ui.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object BottomBarManager {
    private val isShowEvent = MutableLiveData<Boolean>(false)
    val bottomTabBarVisibilityEvent: LiveData<Boolean> = isShowEvent
    private val isDisableEvent = MutableLiveData<Boolean>(false)
    val bottomTabBarDisableEvent: LiveData<Boolean> = isDisableEvent

    fun showBar(isShow: Boolean) {
        // postValue can be called from any thread, but quick successive calls may coalesce so
        // observers see only the last value.
        isShowEvent.postValue(isShow)
    }

    fun disableBar(isDisable: Boolean) {
        isDisableEvent.postValue(isDisable)
    }
}
