package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class Title_ValueBean implements Serializable {
}
