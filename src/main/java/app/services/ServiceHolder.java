/*
 * Builds one ServiceClient from the given app object and options at construction and exposes it
 * through the final service field.
 */
package app.services;

import app.client.ServiceClient;
import app.client.ServiceOptions;

public final class ServiceHolder {

    public final ServiceClient service;

    public ServiceHolder(ed.a_2 firebaseApp, ServiceOptions.Config serviceOptions) {
        service = new ServiceClient(firebaseApp, serviceOptions);
    }
}
