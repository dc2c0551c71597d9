/*
 * Builds a request to BASE_URL plus customer/family/addCustomerFamily/new. The Context given to
 * the constructor is kept, and requestAddFamilyCustomer wraps the callback in a RequestParams,
 * hands it six string values and passes it with that Context to the inherited prepare.
 */
package com.dranevex.xzbx.net.api;

import android.content.Context;

import cn.finalteam.okhttpfinal.RequestParams;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;

public class AddCustomerFamilyApi extends ApiRequest {
	private Context context;

	public AddCustomerFamilyApi(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ApiConfig.BASE_URL + "customer/family/addCustomerFamily/new";
	}

	public void requestAddFamilyCustomer(ApiContextCallback callback,
					String customerCode, String familyCustomerName, String familyCustomerSex,
					String familyCustomerBirthday, String familyCustomerMobile, String relationType) {
		RequestParams params = new RequestParams(callback);
		// The six arguments go to params.a in a fixed order, each under a key equal to its
		// parameter name. None is checked, so null or empty strings are handed over as given.
		params.a("customerCode",customerCode);
		params.a("familyCustomerName",familyCustomerName);
		params.a("familyCustomerSex",familyCustomerSex);
		params.a("familyCustomerBirthday",familyCustomerBirthday);
		params.a("familyCustomerMobile",familyCustomerMobile);
		params.a("relationType",relationType);
		prepare(params,context);
	}
}
