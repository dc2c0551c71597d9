package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * Empty serializable class with no fields or methods.
 */
public class BaoDanAllListBean implements Serializable {
}
