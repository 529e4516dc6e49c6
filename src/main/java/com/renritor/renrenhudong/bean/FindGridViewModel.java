package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class FindGridViewModel implements Serializable {
}
