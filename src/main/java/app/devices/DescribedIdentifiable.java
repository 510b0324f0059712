/*
 * An Identifiable that also exposes its service description.
 */
package app.devices;

import app.rpc.ServiceDescription;

public interface DescribedIdentifiable extends Identifiable {
    ServiceDescription getDescription();
}
