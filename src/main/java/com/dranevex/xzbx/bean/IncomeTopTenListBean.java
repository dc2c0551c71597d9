package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class IncomeTopTenListBean implements Serializable {
}
