package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * An airport of the airport list.
 */
public class AirModel implements Serializable {
}
