/*
 * Concrete BaseApiResponse subclass that fixes its type argument to String.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class StringResponse extends BaseApiResponse<String> {
}
