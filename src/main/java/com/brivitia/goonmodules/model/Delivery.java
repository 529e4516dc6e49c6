package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * Itinerary delivery of a flight order.
 */
public class Delivery implements Serializable {
}
