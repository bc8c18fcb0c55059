// Stand-in for the MSA OAID SDK: the listener type that app.identifier.OaidListener implements (no OAID service here, so it is never called).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
}
