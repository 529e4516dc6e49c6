package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * An invoice of a flight order.
 */
public class Invoice implements Serializable {
}
