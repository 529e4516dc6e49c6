package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * The reply to adding or changing a frequent passenger.
 */
public class PassengerModel implements Serializable {
}
