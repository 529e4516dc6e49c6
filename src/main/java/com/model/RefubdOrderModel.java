package com.model;

import java.io.Serializable;

/**
 * Result of a refund request; only the reply code is read.
 */
public class RefubdOrderModel implements Serializable {
}
