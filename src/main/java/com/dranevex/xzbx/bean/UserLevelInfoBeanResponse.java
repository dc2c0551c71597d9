/*
 * Concrete BaseApiResponse subclass that fixes its type argument to UserLevelInfoBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class UserLevelInfoBeanResponse extends BaseApiResponse<UserLevelInfoBean>
{
}
