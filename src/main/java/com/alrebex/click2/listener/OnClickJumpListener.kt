package com.alrebex.click2.listener

import com.alrebex.click2.bean.ClickableInfo

/**
 * The jump is following the click URL's redirects; the target is opening where they land.
 */
interface OnClickJumpListener {
    fun onStart(bean: ClickableInfo)
    fun onClickJumpSuccess(bean: ClickableInfo, result: ClickableInfo.ClickResult?)
    fun onClickJumpFailure(bean: ClickableInfo, result: ClickableInfo.ClickResult?)
    fun onJump2TargetSuccess(bean: ClickableInfo, result: ClickableInfo.ClickResult?)
    fun onJump2TargetFailure(bean: ClickableInfo, result: ClickableInfo.ClickResult?)
}
