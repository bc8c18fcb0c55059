/*
 * Full-screen reward video screen built on BaseVideoActivity for the unit it reads as unitId.
 * Looking up the cached offer also fetches the RewardVideoAdController registered for that unit,
 * and every later event goes through that controller's forwarder. Until getOfferVideo has found an
 * offer, getListener returns null and events are dropped. Closing before progress reaches 100
 * shows a confirmation overlay instead of leaving.
 */
package com.alrebex.reward

import android.view.ViewGroup
import android.widget.FrameLayout
import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.repository.RewardVideoRepository
import com.alrebex.cache.database.repository.SettingRepository
import com.alrebex.playercommon.business.CommonVideoListener
import com.alrebex.playercommon.ui.BaseVideoActivity

class RXRewardVideoActivity : BaseVideoActivity() {

    private var rewardVideoAd: RewardVideoAdController? = null
    private var closeDialog: CloseAlertDialog? = null
    /**
     * The unit's own setting wins, and the default reward video setting is used when the unit has
     * none. The lookup runs only once.
     */
    private val lazySetting = lazy {
        SettingRepository.getSettingByUnitId(unitId) ?: SettingRepository.getSettingByDefaultRewardVideo()
    }

    override fun getListener(): CommonVideoListener? = rewardVideoAd?.getVideoListener()

    override fun fullscreen(): Boolean = true

    override fun showVideo(): Boolean = true

    override fun getOfferVideo(): OfferVideo? =
        RewardVideoRepository.getRewardVideoByUnitId(unitId)?.also {
            rewardVideoAd = RewardControllerRegistry.getController(it.unitId)
        }

    override fun getSetting(): Setting = lazySetting.value

    override fun onAdCacheNull() {
        rewardVideoAd?.getVideoListener()?.onAdShowFail(null, RXError.CACHE_NULL)
        finish()
    }

    override fun onClickClose() {
        // Below 100 the viewer is asked first; at 100 the ad closes at once.
        if (videoProgress < 100) {
            // The dialog is created once and reused on later close taps.
            if (closeDialog == null) {
                closeDialog = CloseAlertDialog(
                    this, rewardVideoAd?.getDialogText(),
                    {
                        removeCloseDialog()
                        rewardVideoAd?.getVideoListener()?.reportCloseCancel(offer)
                    },
                    {
                        rewardVideoAd?.getVideoListener()?.reportCloseConfirm(offer)
                        closeAndFinish()
                    }
                )
            }
            // Adding a view that already has a parent throws. This check also keeps the
            // dialog-shown report to once per display.
            if (closeDialog!!.parent == null) {
                addContentView(closeDialog, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                rewardVideoAd?.getVideoListener()?.reportCloseDialog(offer)
            }
        } else {
            closeAndFinish()
        }
    }

    override fun onVideoPlayEnd() {
        // Any open close prompt is dropped once playback finishes.
        removeCloseDialog()
    }

    /**
     * Does nothing when the dialog was never created or is not attached.
     */
    private fun removeCloseDialog() {
        (closeDialog?.parent as ViewGroup?)?.removeView(closeDialog)
    }

    private fun closeAndFinish() {
        rewardVideoAd?.getVideoListener()?.onAdClose(offer)
        finish()
    }

}
