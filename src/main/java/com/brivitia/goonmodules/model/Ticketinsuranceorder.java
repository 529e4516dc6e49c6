package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * An insurance bought with a flight order.
 */
public class Ticketinsuranceorder implements Serializable {
}
