package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * The reply to a train ticket refund.
 */
public class TrainRefundModel implements Serializable {
}
