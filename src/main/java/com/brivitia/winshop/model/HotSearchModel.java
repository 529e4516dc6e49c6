package com.brivitia.winshop.model;

import java.io.Serializable;

/**
 * Result type of the hot-brand request; the brands arrive as a list of names.
 */
public class HotSearchModel implements Serializable {
}
