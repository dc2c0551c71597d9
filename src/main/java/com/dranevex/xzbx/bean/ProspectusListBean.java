/*
 * Describes one prospectus entry with five parts: customer details in an InfoProspectusBean, a
 * list of ProposalInfo items, a proposal code, an H5 page URL and ShareBean share data. Both
 * nested types are inner (non-static) classes, so each of their instances is bound to an enclosing
 * ProspectusListBean. Every member is a plain field with a getter and setter, and nothing is
 * validated or derived.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProspectusListBean implements Serializable {

    private InfoProspectusBean insure_info;
    private ArrayList<ProposalInfo> proposalInfo;
    private String proposal_code;
    private String prospectusH5Url;
    private ShareBean shareInfo;

    public ShareBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getProspectusH5Url() {
        return prospectusH5Url;
    }

    public void setProspectusH5Url(String prospectusH5Url) {
        this.prospectusH5Url = prospectusH5Url;
    }

    public InfoProspectusBean getInsure_info() {
        return insure_info;
    }

    public void setInsure_info(InfoProspectusBean insure_info) {
        this.insure_info = insure_info;
    }

    /**
     * Returns the list held by this bean rather than a copy, or null when it was never set.
     */
    public ArrayList<ProposalInfo> getProposalInfo() {
        return proposalInfo;
    }

    public void setProposalInfo(ArrayList<ProposalInfo> proposalInfo) {
        this.proposalInfo = proposalInfo;
    }

    public String getProposal_code() {
        return proposal_code;
    }

    public void setProposal_code(String proposal_code) {
        this.proposal_code = proposal_code;
    }

    /**
     * Customer details held as strings with no parsing: name, gender, city, age, city code and
     * customer_city_itude. Because it is an inner class, it can only be created through an outer
     * instance, as in outer.new InfoProspectusBean(). Serializing it also writes the enclosing
     * ProspectusListBean, because that reference is an implicit field.
     */
    public class InfoProspectusBean implements Serializable {

        private String customer_name;
        private String customer_gender;
        private String customer_city;
        private String customer_age;
        private String customer_city_code;
        private String customer_city_itude;

        public String getCustomer_name() {
            return customer_name;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public String getCustomer_gender() {
            return customer_gender;
        }

        public void setCustomer_gender(String customer_gender) {
            this.customer_gender = customer_gender;
        }

        public String getCustomer_city() {
            return customer_city;
        }

        public void setCustomer_city(String customer_city) {
            this.customer_city = customer_city;
        }

        /**
         * Age is text, so values like "30", "" or null all pass through unchecked.
         */
        public String getCustomer_age() {
            return customer_age;
        }

        public void setCustomer_age(String customer_age) {
            this.customer_age = customer_age;
        }

        public String getCustomer_city_code() {
            return customer_city_code;
        }

        public void setCustomer_city_code(String customer_city_code) {
            this.customer_city_code = customer_city_code;
        }

        public String getCustomer_city_itude() {
            return customer_city_itude;
        }

        public void setCustomer_city_itude(String customer_city_itude) {
            this.customer_city_itude = customer_city_itude;
        }
    }

    /**
     * One proposal item with an id, a name and a default value, all strings. Like
     * InfoProspectusBean, it is an inner class that holds a hidden reference to its
     * ProspectusListBean, so it cannot exist without one.
     */
    public class ProposalInfo implements Serializable {

        private String item_id;
        private String item_name;
        private String item_default;

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getItem_default() {
            return item_default;
        }

        public void setItem_default(String item_default) {
            this.item_default = item_default;
        }
    }

}
