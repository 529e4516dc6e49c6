/*
 * Element of HomeBean's adBanners list; it declares no fields of its own.
 */
package com.brivitia.catering.model;

import java.io.Serializable;

public class AdBannerModel implements Serializable {
}
