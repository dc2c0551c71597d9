package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class WeiXinCalendarBean implements Serializable {
}
