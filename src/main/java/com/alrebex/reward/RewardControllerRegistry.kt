/*
 * Maps each unit id to one reward video ad controller; registering an id again replaces it, and
 * unknown or null ids yield null.
 */
package com.alrebex.reward

object RewardControllerRegistry {

    private val controllers = HashMap<String, RewardVideoAdController>()

    fun register(unitId: String, controller: RewardVideoAdController) {
        controllers[unitId] = controller
    }

    fun unregister(unitId: String?) {
        controllers.remove(unitId)
    }

    fun getController(unitId: String?): RewardVideoAdController? = controllers[unitId]
}
