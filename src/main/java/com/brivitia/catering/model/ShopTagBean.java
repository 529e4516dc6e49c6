/*
 * Declares no fields or methods; it is only a Serializable type.
 */
package com.brivitia.catering.model;

import java.io.Serializable;

public class ShopTagBean implements Serializable {
}
