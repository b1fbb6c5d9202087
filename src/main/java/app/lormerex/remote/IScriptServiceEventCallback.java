/*
 * Marker type for an event callback; it adds nothing to IInterface.
 */
package app.lormerex.remote;

import android.os.IInterface;

public interface IScriptServiceEventCallback extends IInterface {
}
