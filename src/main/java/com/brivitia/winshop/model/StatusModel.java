package com.brivitia.winshop.model;

import java.io.Serializable;

/**
 * Result of removing or clearing collections; only the reply code is read.
 */
public class StatusModel implements Serializable {
}
