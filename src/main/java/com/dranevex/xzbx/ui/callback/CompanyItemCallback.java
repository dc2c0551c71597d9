/*
 * Declares callbacks for a company and commodity picker: a reset, an item click with its ListView,
 * and separate company and commodity selection events.
 */
package com.dranevex.xzbx.ui.callback;

import android.view.View;
import android.widget.ListView;

import com.dranevex.xzbx.bean.Chage_Type_CompanyBean;
import com.dranevex.xzbx.bean.Chage_Type_Company_commidityBean;

public interface CompanyItemCallback {
	public void onReset();

	public void onItemClick(View view, Chage_Type_Company_commidityBean bean, ListView listView);

	public void onCompanySelected(Chage_Type_CompanyBean bean);

	public void onCommoditySelected(Chage_Type_Company_commidityBean bean);
}
