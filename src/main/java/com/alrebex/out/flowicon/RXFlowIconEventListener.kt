package com.alrebex.out.flowicon

/** Hears the flow icon's events; FlowConfig only holds it. */
interface RXFlowIconEventListener
