package com.pelderen.android.hitachi.model;

/**
 * <b>File:</b> AvailableServicesRequest.java<br>
 * Extends ServicesRequest for the services that the user can add.
 */
public class AvailableServicesRequest extends ServicesRequest {

    public AvailableServicesRequest(final ServicesRequest servicesRequest) {
        super(servicesRequest);
    }
}
