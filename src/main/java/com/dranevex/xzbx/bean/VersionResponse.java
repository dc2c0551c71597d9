/*
 * Concrete BaseApiResponse subclass that fixes its type argument to VersionBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class VersionResponse extends BaseApiResponse<VersionBean> {}
