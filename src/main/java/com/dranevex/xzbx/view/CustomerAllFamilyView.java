/*
 * Lays out a customer's family tree as eight CustomerFamilyView slots: two parents, self, spouse
 * and four children. It inflates the layout, binds each slot and gives it a fixed type.
 * setFamilyList spreads a list of family beans over the slots by relation type and sex. Clicks
 * from every slot except self come back through FamilyClickListener. They are re-sent to an
 * optional AllFamilyClickListener as either an empty-slot click or a filled-slot bean event.
 * clearAll and clearFamily empty slots by passing null, which returns them to their placeholder
 * look.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerFamilyInfoListBean;

import java.util.ArrayList;

public class CustomerAllFamilyView extends LinearLayout implements CustomerFamilyView.FamilyClickListener{
    /**
     * Bound from the inflated layout in bindViews. Each field is non-null only if the layout holds
     * a CustomerFamilyView with the matching id.
     */
    private CustomerFamilyView parentOne;
    private CustomerFamilyView parentTwo;
    private CustomerFamilyView self;
    private CustomerFamilyView spouse;
    private CustomerFamilyView childOne;
    private CustomerFamilyView childTwo;
    private CustomerFamilyView childThree;
    private CustomerFamilyView childFour;
    /**
     * Optional. Every forwarding call checks it for null first.
     */
    private AllFamilyClickListener listener;

    public CustomerAllFamilyView(Context context) {
        super(context);
        initView(context);

    }

    public CustomerAllFamilyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public CustomerAllFamilyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomerAllFamilyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);

    }
    private void initView(Context context) {
        // Passing this as the root attaches the inflated children directly to this layout, so
        // findViewById below can find them.
        inflate(context, R.layout.customer_all_family,this);
        bindViews();
    }

    private void bindViews() {
        parentOne = (CustomerFamilyView) findViewById(R.id.customer_biaoqian_parent_one);
        parentTwo = (CustomerFamilyView) findViewById(R.id.customer_biaoqian_parent_two);
        self = (CustomerFamilyView) findViewById(R.id.customer_biaoqian_self);
        spouse = (CustomerFamilyView) findViewById(R.id.customer_biaoqian_spouse);
        childOne = (CustomerFamilyView) findViewById(R.id.customer_biaoqian_child_one);
        childTwo = (CustomerFamilyView) findViewById(R.id.customer_biaoqian_child_two);
        childThree = (CustomerFamilyView) findViewById(R.id.customer_biaoqian_child_three);
        childFour = (CustomerFamilyView) findViewById(R.id.customer_biaoqian_child_four);
        // Types must be set before any bean, because setType resets the slot's text and icon. self
        // gets no click listener, so taps on it are not reported.
        self.setType(0);
        parentOne.setType(1);
        parentTwo.setType(2);
        spouse.setType(3);
        childOne.setType(4);
        childTwo.setType(4);
        childThree.setType(4);
        childFour.setType(4);
        parentOne.setFamilyClickListener(this);
        parentTwo.setFamilyClickListener(this);
        spouse.setFamilyClickListener(this);
        childOne.setFamilyClickListener(this);
        childTwo.setFamilyClickListener(this);
        childThree.setFamilyClickListener(this);
        childFour.setFamilyClickListener(this);
    }


    /**
     * 清空所有view
     */
    public void clearAll(){
        // self is not reset here, so a self bean set earlier stays in place.
        parentOne.setCustomerFamilyInfoListBean(null);
        parentTwo.setCustomerFamilyInfoListBean(null);
        spouse.setCustomerFamilyInfoListBean(null);
        childOne.setCustomerFamilyInfoListBean(null);
        childTwo.setCustomerFamilyInfoListBean(null);
        childThree.setCustomerFamilyInfoListBean(null);
        childFour.setCustomerFamilyInfoListBean(null);
    }

    /**
     * 依次填充view
     * @param familyList
     */
    public void setFamilyList(ArrayList<CustomerFamilyInfoListBean> familyList) {
        // pnum counts every parents entry, including ones whose sex matches none of the branches
        // below. Such an entry is placed nowhere but still uses up a count.
        int pnum=0;
        int cnum=0;
        // familyList must not be null. Slots are only overwritten, never cleared, so leftovers
        // from an earlier call remain unless clearAll runs first.
        for (int k = 0; k < familyList.size(); k++) {
            CustomerFamilyInfoListBean customerFamilyInfoListBean = familyList.get(k);
            if("parents".equals(customerFamilyInfoListBean.getRelationType())){
                pnum=pnum+1;
                // With no sex, the first parent goes to parentOne and the second to parentOne if
                // it is empty, else to parentTwo. Later ones are dropped.
                if(TextUtils.isEmpty(customerFamilyInfoListBean.getCustomerSex())){
                    if(1==pnum){
                        parentOne.setCustomerFamilyInfoListBean(customerFamilyInfoListBean);
                    }else if(2 == pnum && parentOne.getCustomerFamilyInfoListBean()==null){
                        parentOne.setCustomerFamilyInfoListBean(customerFamilyInfoListBean);
                    }else if(2 == pnum){
                        parentTwo.setCustomerFamilyInfoListBean(customerFamilyInfoListBean);
                    }
                }else if(customerFamilyInfoListBean.getCustomerSex().contains("男")){
                    if(1==pnum || parentOne.getCustomerFamilyInfoListBean()==null){
                        parentOne.setCustomerFamilyInfoListBean(customerFamilyInfoListBean);
                    }else{
                        parentTwo.setCustomerFamilyInfoListBean(customerFamilyInfoListBean);
                    }
                }else if(customerFamilyInfoListBean.getCustomerSex().contains("女")){
                    if(1==pnum){
                        parentTwo.setCustomerFamilyInfoListBean(customerFamilyInfoListBean);
                    }else{
                        if(parentTwo.getCustomerFamilyInfoListBean()!=null){
                            parentOne.setCustomerFamilyInfoListBean(parentTwo.getCustomerFamilyInfoListBean());
                            parentTwo.setCustomerFamilyInfoListBean(customerFamilyInfoListBean);
                        }else{
                            parentTwo.setCustomerFamilyInfoListBean(customerFamilyInfoListBean);
                        }
                    }
                }
            }else if("spouse".equals(customerFamilyInfoListBean.getRelationType())){//配偶
                spouse.setCustomerFamilyInfoListBean(customerFamilyInfoListBean);
            }else if("child".equals(customerFamilyInfoListBean.getRelationType())){
                // Only the first four children are shown. A fifth and later ones raise cnum but
                // match no branch.
                cnum=cnum+1;
                if(1==cnum){
                    childOne.setCustomerFamilyInfoListBean(customerFamilyInfoListBean);
                }else if(2 == cnum){
                    childTwo.setCustomerFamilyInfoListBean(customerFamilyInfoListBean);

                }else if(3 == cnum){
                    childThree.setCustomerFamilyInfoListBean(customerFamilyInfoListBean);

                }else if(4 == cnum){
                    childFour.setCustomerFamilyInfoListBean(customerFamilyInfoListBean);

                }
            }else{//自己
                // Any other relation type, including null, is treated as the customer.
                self.setCustomerFamilyInfoListBean(customerFamilyInfoListBean);
            }
        }
    }

    /**
     * clickType tells the two parent slots apart, 0 for parentOne and 1 for parentTwo. The other
     * slots always send 0 with their relation string.
     */
    public interface AllFamilyClickListener{
        public void onAllFamilyClick(int clickType,String relationType);
        public void onAllFamilyBeanChanged(CustomerFamilyView familyView, CustomerFamilyInfoListBean customerFamilyInfoListBean);
    }
    public void setAllFamilyClickListener(AllFamilyClickListener listener){
        this.listener=listener;
    }

    @Override
    public void onFamilyClick(CustomerFamilyView customerFamilyView) {
        switch (customerFamilyView.getId()){
            case R.id.customer_biaoqian_parent_one:
                if(listener!=null) listener.onAllFamilyClick(0,"parents");
                break;
            case R.id.customer_biaoqian_parent_two:
                if(listener!=null) listener.onAllFamilyClick(1,"parents");
                break;
            case R.id.customer_biaoqian_spouse:
                if(listener!=null) listener.onAllFamilyClick(0,"spouse");
                break;
            case R.id.customer_biaoqian_child_one:
                if(listener!=null) listener.onAllFamilyClick(0,"child");
                break;
            case R.id.customer_biaoqian_child_two:
                if(listener!=null) listener.onAllFamilyClick(0,"child");
                break;
            case R.id.customer_biaoqian_child_three:
                if(listener!=null) listener.onAllFamilyClick(0,"child");
                break;
            case R.id.customer_biaoqian_child_four:
                if(listener!=null) listener.onAllFamilyClick(0,"child");
                break;
        }
    }

    @Override
    public void onFamilyBeanChanged(CustomerFamilyView customerFamilyView, CustomerFamilyInfoListBean customerFamilyInfoListBean) {
        // Relays a tap on a filled slot unchanged.
        if(listener!=null) listener.onAllFamilyBeanChanged(customerFamilyView,customerFamilyInfoListBean);
    }

    public void clearFamily(CustomerFamilyView familyView) {
        // A child type empties all four child slots, and either parent type empties both parents.
        // Any other type empties only the view passed in.
        if(4==familyView.getmType()){
            childOne.setCustomerFamilyInfoListBean(null);
            childTwo.setCustomerFamilyInfoListBean(null);
            childThree.setCustomerFamilyInfoListBean(null);
            childFour.setCustomerFamilyInfoListBean(null);
        }else if(1==familyView.getmType()||2==familyView.getmType()){
            parentOne.setCustomerFamilyInfoListBean(null);
            parentTwo.setCustomerFamilyInfoListBean(null);
        }else{
            familyView.setCustomerFamilyInfoListBean(null);
        }

    }
}
