/*
 * An empty Serializable type with no fields or methods.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class HomeWishModel implements Serializable {
}
