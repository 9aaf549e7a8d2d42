/*
 * ServicesRequest subtype for the user's own services, built through the base constructors.
 */
package com.pelderen.android.hitachi.model;

/**
 * <b>File:</b> UserServicesRequest.java<br>
 * Extends ServicesRequest for the services of the user.
 */

public class UserServicesRequest extends ServicesRequest {
    private static final long serialVersionUID = 4169294713049513696L;

    public UserServicesRequest(String type) {
        // The type-only form leaves the category null.
        super(null, type);
    }
    
    public UserServicesRequest(OrbjetServicesCategory category, String type) {
        super(category, type);
    }

    public UserServicesRequest(final ServicesRequest servicesRequest) {
        // Copies the type and the same category reference from the given request.
        super(servicesRequest);
    }
}
