/*
 * Concrete BaseApiResponse subclass that fixes its type argument to TutorIndexBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class TutorIndexBeanResponse extends BaseApiResponse<TutorIndexBean>{

}
