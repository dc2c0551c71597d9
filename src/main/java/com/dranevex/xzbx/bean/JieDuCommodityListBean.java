/*
 * Has an empty body, so it carries no data beyond its type and its Serializable marker.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class JieDuCommodityListBean implements Serializable {
}
