package com.alrebex.out.flowicon.interfaces

/** Called when the flow icon idles; FlowConfig only holds it. */
interface OnFlowIdelCallback
