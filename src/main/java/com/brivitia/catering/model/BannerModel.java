/*
 * Element of HomeBean's banners list; it declares no fields, so Gson fills nothing in it.
 */
package com.brivitia.catering.model;

import java.io.Serializable;

public class BannerModel implements Serializable {
}
