/*
 * Holds the key suffixes that tag insurance form fields, and tests whether a field key belongs to
 * a given kind. Each test returns false for a null or empty key and otherwise looks for its marker
 * anywhere in the key. A key therefore only has to contain the marker, not be equal to it.
 */
package com.dranevex.xzbx.ui.uitools;

import android.text.TextUtils;

public class InsuranceFieldKeys {
    // insurance
    public static final String sexKey = "_sex";
    public static final String cityKey = "_city";
    public static final String insuredSexKey = "_insured_sex"; // sex 被保人
    public static final String insuredAgeKey = "_insured_age";
    public static final String insuredBirthDayKey = "_insured_birth_day";
    public static final String productInsuredRelationKey = "_product_insured_rela";
    public static final String birthDayKey = "_birth_day";
    public static final String payPeriodKey = "_pay_period";
    public static final String socialInsuranceKey = "_social_ins"; // 社保
    public static final String groupTypeKey = "_groupType";

    /**
     * Keys for the policy holder, kept apart from the insured person's keys above.
     */
    public static final String holderSexKey = "_holder_sex";
    public static final String holderBirthDayKey = "_holder_birth_day";


    /**
     * A substring test: for example, "plan1_insured_max_number" matches, while a null or empty key
     * gives false.
     */
    public static boolean isInsuredMaxNumberField(String key) {
        boolean result = false;
        if (!TextUtils.isEmpty(key)) {
            if (key.contains("_insured_max_number")) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isInsuredMinNumberField(String key) {
        boolean result = false;
        if (!TextUtils.isEmpty(key)) {
            if (key.contains("_insured_min_number")) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isCoverageYearField(String key) {
        boolean result = false;
        if (!TextUtils.isEmpty(key)) {
            if (key.contains("_coverage_year")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Both checks must pass: the key must contain "_amount" and the title must equal the fixed
     * sum-insured label exactly. A matching key with any other title, or with a null title, gives
     * false.
     */
    public static boolean isAmountField(String key, String title) {
        boolean result = false;
        if (!TextUtils.isEmpty(key)) {
            if (key.contains("_amount")) {
                if (!TextUtils.isEmpty(title)) {
                    if (title.equals("保险金额")) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }
}
