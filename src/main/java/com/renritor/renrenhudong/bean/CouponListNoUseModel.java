package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class CouponListNoUseModel implements Serializable {
}
