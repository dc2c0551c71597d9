/*
 * Binds the type argument of BaseApiResponse to NuclearClaimQusterNumBean as a named class.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class NuclearClaimQusterNumBeanResponse extends BaseApiResponse<NuclearClaimQusterNumBean> {}
