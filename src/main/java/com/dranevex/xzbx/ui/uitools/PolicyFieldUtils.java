/*
 * Holds order-form field keys and predicates that classify a key, most of them by substring and
 * some by exact match. The substring checks reject null and empty keys through TextUtils.isEmpty.
 * The exact literal checks either do the same or call equals on the literal, so a null key gives
 * false in them. Because contains matches anywhere in the key, one key can satisfy several
 * predicates at once.
 */
package com.dranevex.xzbx.ui.uitools;

import android.text.TextUtils;

public class PolicyFieldUtils {

	public static String
		      addressDetailKey = "addres_detail",
	          holderNameKey = "policy_life_ins_holder",
			  lifeInsInsuredKey = "policy_life_ins_insured",
			  lifeInsBeneficiaryKey = "policy_life_ins_beneficiary",
			  productInsuredRelaKey = "product_insured_rela",
			  firstPayBankInfoKey = "first_pay_bank_info",
			  partPayBankInfoKey = "part_pay_bank_info",
			  beneCertiNoKey = "bene_certi_no",
			  insuredCertiNoKey = "insured_certi_no",
			  insuredNameKey = "insured_name",
			  certiTypeLibraryKey = "SYS_LIBRARY_CERTI_TYPE:11";

	/**
	 * The names the order screen uses for the keys of a submitted order.
	 */
	public static String
			  holderKey = holderNameKey,
			  insuredListKey = lifeInsInsuredKey,
			  beneficiariesKey = lifeInsBeneficiaryKey,
			  insuredRelationKey = productInsuredRelaKey;

	/**
	 * Plain concatenation with the constant as it is spelled. For example, home_ gives
	 * home_addres_detail, and a null argument gives nulladdres_detail.
	 */
	public static String suffixAddressDetail(String mAddressKey) {
		return mAddressKey + addressDetailKey;
	}
	
	
	/**
	 * Only these three exact keys count, so a longer key such as holder_name_x does not match.
	 */
	public static boolean isNameField(String mKey) {
		return "bene_name".equals(mKey)
				|| "holder_name".equals(mKey)
				|| "insured_name".equals(mKey);
	}
	
	/**
	 * Both conditions must hold. insured_certi_code with SYS_LIBRARY_CERTI_TYPE:11 gives true,
	 * while the same key with any other type, or a null type, gives false.
	 */
	public static boolean isCertiCodeOfType(String mKey, String mCertiTypeKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.contains("_certi_code")
				&& certiTypeLibraryKey.equals(mCertiTypeKey);
	}
	
	
	public static boolean isCertiTypeKey(String mKey) {
		return certiTypeLibraryKey.equals(mKey);
	}

	public static boolean isCertiCodeField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.contains("_certi_code");
	}

	public static boolean isGenderField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.contains("_gender");
	}

	/**
	 * beneCertiNoKey and insuredCertiNoKey both match, as does any longer key that contains
	 * _certi_no.
	 */
	public static boolean isCertiNoField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.contains("_certi_no");
	}

	/**
	 * Matches first_pay_acct_no and part_pay_acct_no alike, because only the shared part is
	 * tested.
	 */
	public static boolean isPayAcctNoField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.contains("pay_acct_no");
	}

	public static boolean isPayBankCodeField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.contains("pay_bank_code");
	}

	public static boolean isPayAcctNameField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.contains("pay_acct_name");
	}

	public static boolean isMobileField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.contains("_mobile");
	}

	/**
	 * holder_mobile passes both this check and isMobileField, so this exact test is what tells the
	 * holder's number apart from other numbers.
	 */
	public static boolean isHolderMobileField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.equals("holder_mobile");
	}

	public static boolean isEmailField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.contains("_email");
	}

	public static boolean isBirthDayField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.contains("_birth_day");
	}

	public static boolean isBeneTypeField(String mKey) {
		return "bene_type".equals(mKey);
	}

	public static boolean isCertiLongTermField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.contains("_certi_long_term");
	}


	public static boolean isCertiInvalidDateField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.contains("_certi_invalid_date");
	}

	public static boolean isInsuredJobCodeField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.equals("insured_job_code");
	}

	/**
	 * The insured's job code, which with the job type, income and work fields is asked of adults
	 * only.
	 */
	public static boolean isInsuredAdultField(String mKey) {
		// Returns true only for insured_job_code. The job type, work and income fields are matched
		// by their own predicates.
		return isInsuredJobCodeField(mKey);
	}

	public static boolean isInsuredJobTypeField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.equals("insured_job_type");
	}

	public static boolean isInsuredWorkCompanyTypeField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.equals("insured_work_company_type");
	}

	public static boolean isInsuredWorkCompanyField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.equals("insured_work_company");
	}

	public static boolean isInsuredIncomeField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.equals("insured_income");
	}

	public static boolean isInsuredAdditionalItem3Field(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.equals("insured_additional_item3");
	}

	public static boolean isAddressField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.contains("_address");
	}


	/**
	 * Also true for insured_income, which isInsuredIncomeField matches exactly, and for any other
	 * key that contains _income.
	 */
	public static boolean isIncomeField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.contains("_income");
	}


	public static boolean isHeightField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.contains("_height");
	}

	public static boolean isWeightField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.contains("_weight");
	}

	public static boolean isBeneOrderField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.equals("bene_order");
	}

	public static boolean isBeneRateField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.equals("bene_rate");
	}

	/**
	 * Matches part_pay_bank_info and every other key that contains part_pay_, including
	 * part_pay_acct_no, which isPayAcctNoField also accepts.
	 */
	public static boolean isPartPayField(String mKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.contains("part_pay_");
	}

	/**
	 * Needs both the exact key insured_owner_rela and the exact selected relation
	 * CBS_APPLICANT_RELATION2:5. Any other selection, including null, gives false.
	 */
	public static boolean isInsuredOwnerRelaOf(String mKey, String mSelOwnerRelaKey) {
		return !TextUtils.isEmpty(mKey)
				&& mKey.equals("insured_owner_rela")
				&& "CBS_APPLICANT_RELATION2:5".equals(mSelOwnerRelaKey);
	}

	/**
	 * Same test as isCertiCodeField: _certi_code may appear anywhere in the key, not only at its
	 * end.
	 */
	public static boolean hasCertiCodeSuffix(String mKey){
		return !TextUtils.isEmpty(mKey)
				&& mKey.contains("_certi_code");
	}
	
	
	
}
