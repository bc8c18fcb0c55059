/*
 * Holds the settings for a floating icon: its callbacks, a position given as percentages or as
 * absolute pixels, its size, dragging and the status-bar option. The private constructor means
 * instances come only through Builder, which changes one FlowConfig and returns that same object
 * from build(). Each location setter also raises a flag, because the (0, 0) default is itself a
 * valid position and cannot show whether one was chosen.
 */
package com.alrebex.out.flowicon

import com.alrebex.RContext
import com.alrebex.out.flowicon.interfaces.OnFlowIdelCallback
import com.alrebex.rcommonlib.ext.dip2px

class FlowConfig private constructor() {

    var flowIdelCallback:OnFlowIdelCallback? = null
    var flowEventListener:RXFlowIconEventListener? = null
    var percentLocation:Pair<Int,Int> = Pair(0, 0)
    var customPercentLocation:Boolean = false
    var absoluteLocation:Pair<Int,Int> = Pair(0, 0)
    var customAbsoluteLocation:Boolean = false
    /**
     * The 60 dp default is converted to pixels with the context held by RContext when the object
     * is constructed.
     */
    var width:Int = dip2px(RContext.getInstance().context, 60.0f)
    var height:Int = dip2px(RContext.getInstance().context, 60.0f)
    var dragEnable:Boolean = true
    var immersionStatusBar = false


    class Builder {

        /**
         * There is one shared instance, so calling build() twice returns the same object, and
         * setters called after build() still change it.
         */
        private val config = FlowConfig()

        fun build(): FlowConfig{
            return config
        }

        fun setFlowIdelCallback(callback: OnFlowIdelCallback):Builder {
            config.flowIdelCallback = callback
            return this
        }

        fun setDragEnable(enable:Boolean) : Builder {
            config.dragEnable = enable
            return this
        }

        fun setFlowEventListener(eventListener:RXFlowIconEventListener):Builder {
            config.flowEventListener = eventListener
            return this
        }

        fun setPercentLocation(xPercent:Int, yPercent:Int):Builder {
            // Both bounds are inclusive: 0 and 100 pass, while -1 or 101 throws.
            if (xPercent < 0 || xPercent > 100 || yPercent <0 || yPercent > 100) {
                throw IllegalArgumentException("Flow icon percent location are set incorrectly, xPercent and yPercent must be between 0 and 100")
            }
            config.percentLocation = Pair(xPercent, yPercent)
            config.customPercentLocation = true
            return this
        }

        fun setLocation(x:Int, y:Int):Builder {
            // Zero is accepted; only a negative coordinate throws.
            if (x < 0 || y < 0) {
                throw IllegalArgumentException("Flow icon location must be > 0")
            }
            config.absoluteLocation = Pair(x, y)
            config.customAbsoluteLocation = true
            return this
        }

        fun setSize(width:Int, height:Int):Builder {
            if (width <= 0 || height <= 0) {
                throw IllegalArgumentException("Flow icon size must > 0")
            }
            // These values replace the pixel defaults directly, with no dp conversion.
            config.width = width
            config.height = height
            return this

        }

        fun setImmersionStatusBar(immersion: Boolean) : Builder{
            config.immersionStatusBar = immersion
            return this
        }
    }
}
