/*
 * Screen for adding an insurance policy. The user picks an insurer, confirms the insured
 * customer's name and birthday, and attaches images in two photo slots and/or one PDF file before
 * submitting. Picks from the gallery picker, the image pager and the PDF picker come back through
 * onActivityResult and are stored as ImgPathBean lists, one per slot. On submit, customClick
 * validates the form, merges the slot lists into allImages and calls uploadNextImage, which
 * uploads one pending file at a time; each upload's success callback stores the returned URL on
 * its bean and calls uploadNextImage again. Once every bean has a URL, submitPolicy sends the
 * joined photo URLs and the PDF URL, and a success dialog lets the user close the screen.
 */
package com.dranevex.xzbx.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.AllInsurancePolicyChildListBean;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.bean.CustomerListBeanResponse;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bean.ImgPathBean;
import com.dranevex.xzbx.bean.InsuranceCompanyNameListBean;
import com.dranevex.xzbx.bean.PdfInfoBean;
import com.dranevex.xzbx.bean.QueryInsuranceCompanysListBean;
import com.dranevex.xzbx.bean.QueryInsuranceCompanysListBeanResponse;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.bus.RxBus;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.CustomerDetailRequest;
import com.dranevex.xzbx.net.api.InsuranceCompanysRequest;
import com.dranevex.xzbx.net.api.UploadPolicyImageRequest;
import com.dranevex.xzbx.net.api.UploadPolicyPdfRequest;
import com.dranevex.xzbx.net.api.UploadPolicyRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.ui.uitools.ImageProgressDialog;
import com.dranevex.xzbx.ui.uitools.InsuranceCompanyPickerDialog;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.BitmapUtils;
import com.dranevex.xzbx.utils.common.ImagePickerHelper;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements CustomClickListener so that every view registered through
 * PageTracker.setClickListener in onReset sends its taps to customClick.
 */
public class AddPolicyActivity extends BaseActivity implements CustomClickListener {

    /**
     * Request codes for startActivityForResult, which onActivityResult switches on.
     * REQUEST_TAKE_PHOTO1/2 come back from the gallery picker, REQUEST_PHOTO1/2 from the image
     * pager preview, REQUEST_PDF from the PDF picker and REQUEST_CUSTOMER from the customer info
     * editor.
     */
    private final int REQUEST_CUSTOMER = 3;
    private final int REQUEST_PHOTO1 = 4;
    private final int REQUEST_PHOTO2 = 5;
    private final int REQUEST_PDF = 6;
    private final int REQUEST_TAKE_PHOTO1 = 555;
    private final int REQUEST_TAKE_PHOTO2 = 666;
    private TextView selectCompanyTv;
    private TextView selectCompanyNoneTv;
    private TextView customerNameTv;
    private TextView customerBirthdayTv;
    private TextView uploadPdfTv;
    private ImageView photoIv1;
    private ImageView photoIv2;
    private TextView pdfNameTv;
    private ImageView deleteIv;

    /**
     * Built in onCreate with a Handler on the main thread. It gets a progress update per upload,
     * and it is dismissed on any upload failure or when the final submit request finishes.
     */
    private ImageProgressDialog uploadProgressDialog;

    /**
     * Cached insurer list. While it is null or empty, a tap on the insurer row fetches it again
     * instead of opening the picker.
     */
    private ArrayList<QueryInsuranceCompanysListBean> insuranceCompanies;
    /**
     * Code of the chosen insurer. Null or empty makes submit stop with a toast, and the delete
     * icon sets it back to "".
     */
    private String insuranceCompanyCode;
    /**
     * Comes from the incoming policy bean. It is used for the detail lookup, passed to the
     * customer editor and sent with the final submit.
     */
    private String customerCode;
    /**
     * Read from the intent extra and forwarded unchanged to UploadPolicyRequest.
     */
    private String mainCustomerNumber;
    private AllInsurancePolicyChildListBean policyBean;
    /**
     * Latest customer detail. It is set either by the network lookup or by the customer editor's
     * result, and refreshCustomerInfo renders it.
     */
    private CustomerListBean customerBean;
    //最多上传图片
    private static int maxPicCount = 2;

    /**
     * Upload queue, rebuilt on every submit from photo1Images, photo2Images and pdfImages in that
     * order. It holds the same bean objects as those lists, so a URL set during an upload also
     * stays on the slot lists. onActivityResult also searches it by file path, so a file that is
     * picked again keeps its uploaded URL and is not sent twice.
     */
    private ArrayList<ImgPathBean> allImages = new ArrayList<>();
    /**
     * Slot lists. Every picker or pager result replaces each one with a new list rather than
     * editing it. pdfImages holds at most one bean, and that bean is typed "1".
     */
    private ArrayList<ImgPathBean> photo1Images = new ArrayList<>();
    private ArrayList<ImgPathBean> photo2Images = new ArrayList<>();
    private ArrayList<ImgPathBean> pdfImages = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before onReset, because onReset binds every view with
        // findViewById.
        setContentView(R.layout.activity_add_policy);
        uploadProgressDialog = new ImageProgressDialog(this, new Handler());
        // Views are bound first, because the intent data below is written straight into
        // customerNameTv.
        onReset();
        mainCustomerNumber = getIntent().getStringExtra("mainCustomerNumber");
        // The "bean" extra is optional. Without it no customer is loaded, the name and birthday
        // views stay empty, and submit stops at the name check until the user fills them in
        // through the customer editor.
        policyBean = (AllInsurancePolicyChildListBean) getIntent().getSerializableExtra("bean");
        if (policyBean != null) {
            // The name from the passed bean shows at once. The detail request below may later
            // replace it through refreshCustomerInfo.
            customerNameTv.setText(policyBean.getCustomerName());
            customerCode = policyBean.getCustomerCode();
            loadCustomerByCode(customerCode);
        }
    }

    /**
     * Called once from onCreate. It binds views, underlines the PDF link, sets the coloured
     * instruction labels and registers the click targets.
     */
    private void onReset() {
        pdfNameTv = (TextView) findViewById(R.id.activity_add_policy_pdf_name);
        uploadPdfTv = (TextView) findViewById(R.id.activity_add_policy_upload_pdf);
        uploadPdfTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        photoIv1 = (ImageView) findViewById(R.id.activity_add_policy_photo_iv1);
        photoIv2 = (ImageView) findViewById(R.id.activity_add_policy_photo_iv2);
        String titleStr = "添加保单";
        ((TextView) findViewById(R.id.title_text)).setText(titleStr);
        customerNameTv = (TextView) findViewById(R.id.activity_add_policy_customer_name);
        selectCompanyTv = (TextView) findViewById(R.id.activity_add_policy_select_name);
        selectCompanyNoneTv = (TextView) findViewById(R.id.activity_add_policy_select_name_none);
        deleteIv = (ImageView) findViewById(R.id.activity_add_policy_delete);
        customerBirthdayTv = (TextView) findViewById(R.id.activity_add_policy_customer_idNum);
        // 使用Html来添加文本颜色
        TextView textTxt1 = (TextView) findViewById(R.id.activity_add_policy_take_photoTv1);
        textTxt1.setText(Html.fromHtml("\t\t\t\t拍照<font color=#ffb540>保险单页</font>，确保被保人姓名和出生日期与以上人员相同"));
        TextView textTxt2 = (TextView) findViewById(R.id.activity_add_policy_take_photoTv2);
        textTxt2.setText(Html.fromHtml("\t\t\t\t拍照<font color=#ffb540>投保单页</font>，确保含有缴费方式及授权账号等相关信息"));
        // Every view that customClick switches on must be registered here, or its tap never
        // reaches the switch.
        PageTracker.setClickListener(deleteIv, this);
        PageTracker.setClickListener(findViewById(R.id.activity_add_policy_submit), this);
        PageTracker.setClickListener(photoIv1, this);
        PageTracker.setClickListener(photoIv2, this);
        PageTracker.setClickListener(uploadPdfTv, this);
        PageTracker.setClickListener(findViewById(R.id.title_back), this);
        PageTracker.setClickListener(findViewById(R.id.activity_add_policy_select_ll), this);
        PageTracker.setClickListener(findViewById(R.id.activity_add_policy_take_photo1), this);
        PageTracker.setClickListener(findViewById(R.id.activity_add_policy_take_photo2), this);
        PageTracker.setClickListener(findViewById(R.id.activity_add_policy_customer_nameLy), this);
        PageTracker.setClickListener(findViewById(R.id.activity_add_policy_customer_idNumLy), this);
        PageTracker.setClickListener(findViewById(R.id.activity_add_policy_kefu), this);
    }

    /**
     * Does nothing while customerBean is null. An empty name clears the text, shows a hint and
     * hides the nameup marker; the submit check reads this text. The birthday is written only when
     * it is non-empty, so any value already shown stays in place.
     */
    private void refreshCustomerInfo() {
        if (customerBean != null) {
            if (!TextUtils.isEmpty(customerBean.getCustomerName())) {
                customerNameTv.setText(customerBean.getCustomerName());
                findViewById(R.id.activity_add_policy_customer_nameup).setVisibility(View.VISIBLE);
            } else {
                customerNameTv.setText("");
                customerNameTv.setHint("请补充姓名");
                findViewById(R.id.activity_add_policy_customer_nameup).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(customerBean.getCustomerBirthday())) {
                customerBirthdayTv.setText(customerBean.getCustomerBirthday());
            }
        }
    }

    /**
     * Opens the customer editor with customerCode under "info" and type "1". Its result comes back
     * as REQUEST_CUSTOMER with an updated CustomerListBean. It is called from the name row, from
     * the birthday row and when submit gets error code "0004".
     */
    private void openCustomerInfo() {
        Intent intent = new Intent(AddPolicyActivity.this, CustomerInfoActivity.class);
        intent.putExtra("info", customerCode);
        intent.putExtra("type", "1");
        startActivityForResult(intent, REQUEST_CUSTOMER);
    }


    /**
     * 加载客户信息
     */
    private void loadCustomerByCode(String customerNumber) {
        // onLogicStart and onLogicFinish show and dismiss the loading dialog around the request.
        // onLogicSuccess hands off to handleResponse, which runs the base success handling, stores
        // the response data and refreshes the customer views. A failure only toasts the server
        // message.
        CustomerDetailRequest request = new CustomerDetailRequest(this);
        request.queryCustomerDetail(this, customerNumber);
        request.execute(new BaseApiCallback<CustomerListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(CustomerListBeanResponse data) {
                handleResponse(data);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
            }

            public void handleResponse(CustomerListBeanResponse result) {
                super.onLogicSuccess(result);
                customerBean = result.getData();
                refreshCustomerInfo();
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
                ToastUtils.showToast(AddPolicyActivity.this, msg);
            }
        });
    }


    /**
     * 加载保险公司
     */
    private void loadInsuranceCompanies() {
        // Fetched lazily on the first tap of the insurer row. On success the list is cached, and
        // the picker opens only when the list is non-empty; an empty result shows nothing, and the
        // next tap fetches again.
        InsuranceCompanysRequest request = new InsuranceCompanysRequest(this);
        request.queryInsuranceCompanys(this);
        request.execute(new BaseApiCallback<QueryInsuranceCompanysListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(QueryInsuranceCompanysListBeanResponse data) {
                handleResponse(data);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
            }

            public void handleResponse(QueryInsuranceCompanysListBeanResponse result) {
                super.onLogicSuccess(result);
                insuranceCompanies = (ArrayList<QueryInsuranceCompanysListBean>) result.getData();
                if (null != insuranceCompanies && insuranceCompanies.size() > 0) {
                    showInsuranceCompanyDialog();
                }
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
                ToastUtils.showToast(AddPolicyActivity.this, msg);
            }
        });
    }

    private void showInsuranceCompanyDialog() {
        // The picker gets the cached list and three nulls. The listener reads only its second
        // argument, whose name is shown and whose code becomes insuranceCompanyCode; the first and
        // third arguments are ignored. deleteIv is shown so the choice can be cleared.
        InsuranceCompanyPickerDialog dialog = new InsuranceCompanyPickerDialog(
                this,
                insuranceCompanies,
                null,
                null,
                null,
                new InsuranceCompanyPickerDialog.OnCompanyPickedListener() {
                    @Override
                    public void onPicked(QueryInsuranceCompanysListBean prov, InsuranceCompanyNameListBean city, String area) {
                        selectCompanyTv.setText(city.getInsuranceCompanyName());
                        selectCompanyTv.setVisibility(View.VISIBLE);
                        selectCompanyNoneTv.setVisibility(View.GONE);
                        insuranceCompanyCode = city.getInsuranceCompanyCode();
                        deleteIv.setVisibility(View.VISIBLE);
                    }
                });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(this);
    }

    /**
     * 上传PDF保单文件
     */
    private void uploadPdfImage(final ImgPathBean image) {
        // The observable emits the path on the io scheduler. map reads the PDF and encodes it to a
        // string with BitmapUtils.encodeFile(File); it reads the path from the bean and ignores
        // the emitted value. No observeOn is applied, so the consumer, and the upload request it
        // starts, run on the io thread.
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                        e.onNext(image.getFilePath());
                    }
                })
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(@NonNull String url) throws Exception {
                        String result;
                        result = BitmapUtils.encodeFile(new File(image.getFilePath()));
                        return result;
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String encrypted) throws Exception {
                        uploadPdfFile(encrypted);
                    }

                    // Forwards to the outer uploadPdfFile together with the bean, so the response
                    // URL can be stored on that bean.
                    public void uploadPdfFile(String encrypted) throws Exception {
                        AddPolicyActivity.this.uploadPdfFile(image, encrypted);
                    }
                });
    }

    /**
     * 上传保单图片
     */
    private void uploadPhotoImage(final ImgPathBean image) {
        // Same pipeline as uploadPdfImage, except that the photo is encoded through the
        // encodeFile(String path) overload.
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                        e.onNext(image.getFilePath());
                    }
                })
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(@NonNull String url) throws Exception {
                        String result;
                        result = BitmapUtils.encodeFile(image.getFilePath());
                        return result;
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String encrypted) throws Exception {
                        uploadPhotoFile(encrypted);
                    }

                    public void uploadPhotoFile(String encrypted) throws Exception {
                        AddPolicyActivity.this.uploadPhotoFile(image, encrypted);
                    }
                });
    }

    /**
     * 上传PDF保单文件-网络请求
     */
    private void uploadPdfFile(final ImgPathBean image, String encrypted) {
        // Sends the encoded PDF, with 30000 passed as the timeout. Success stores the server
        // string as the bean's urlPath and re-enters uploadNextImage to continue the chain.
        // Failure dismisses the progress dialog, toasts the message and ends the chain; beans that
        // already hold URLs are skipped when the user submits again.
        UploadPolicyPdfRequest request = new UploadPolicyPdfRequest(this);
        request.upload(this, encrypted);
        request.executeWithTimeout(30000, new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse data) {
                handleResponse(data);
            }

            // Only the base handlers run here. No loading dialog is shown, so uploadProgressDialog
            // is the only indicator during the upload chain.
            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            public void handleResponse(StringResponse result) {
                super.onLogicSuccess(result);
                image.setUrlPath(result.getData());
                uploadNextImage();
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
                uploadProgressDialog.dismissSafely();
                ToastUtils.showToast(AddPolicyActivity.this, msg);
            }
        });
    }

    /**
     * 上传下一条图片
     */
    private void uploadNextImage() {
        //先检查是否有图片需要接着上传
        boolean isAllUrlNoNull = true;
        // Finds the first bean with an empty urlPath, reports progress as (total, index), starts
        // its upload by type and breaks, so at most one upload is in flight; its success callback
        // calls this method again. Example: with four beans where the first two already hold URLs,
        // index 2 starts and progress gets (4, 2).
        for (int i = 0; i < allImages.size(); i++) {
            if (!TextUtils.isEmpty(allImages.get(i).getUrlPath())) {
                continue;
            }
            isAllUrlNoNull = false;
            uploadProgressDialog.updateProgress(allImages.size(), i);
            // Type "1" marks the PDF bean created in the REQUEST_PDF result. Photo beans are built
            // without a type and take the image path.
            if (TextUtils.equals("1", allImages.get(i).getType())) {
                uploadPdfImage(allImages.get(i));
            } else {
                uploadPhotoImage(allImages.get(i));
            }
            break;
        }
        // Also true on the very first call when every bean reused a cached URL, so submit then
        // goes straight to submitPolicy without uploading.
        if (isAllUrlNoNull) {
            //都上传成功，则提交后台
            String urlPaths = "";
            String urlPdfs = "";
            // Photo URLs are joined with commas. Only one PDF URL is kept, and a later PDF bean
            // would overwrite an earlier one.
            for (int i = 0; i < allImages.size(); i++) {
                if (TextUtils.equals("1", allImages.get(i).getType())) {
                    urlPdfs = allImages.get(i).getUrlPath();
                } else {
                    // The comma rule depends on the queue order. Photos come before the PDF, so
                    // the first photo is at index 0. Example: [a, b, pdf] gives urlPaths "a,b" and
                    // urlPdfs "pdf". With only a PDF attached, urlPaths stays "".
                    if (i >= 1) {
                        urlPaths = urlPaths + "," + allImages.get(i).getUrlPath();
                    } else {
                        urlPaths = urlPaths + allImages.get(i).getUrlPath();
                    }
                }
            }
            // The progress layout stays up through the submit request and is dismissed in
            // submitPolicy's onLogicFinish.
            uploadProgressDialog.showProgressLayout();
            submitPolicy(urlPaths, urlPdfs);
        }
    }

    /**
     * 上传保单图片-网络请求
     */
    private void uploadPhotoFile(final ImgPathBean image, String encrypted) {
        // Same as uploadPdfFile but sent to the image endpoint. Success stores the URL and
        // continues the chain; failure dismisses progress and stops.
        UploadPolicyImageRequest request = new UploadPolicyImageRequest(this);
        request.upload(this, encrypted);
        request.executeWithTimeout(30000, new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse data) {
                handleResponse(data);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            public void handleResponse(StringResponse result) {
                super.onLogicSuccess(result);
                image.setUrlPath(result.getData());
                uploadNextImage();
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
                uploadProgressDialog.dismissSafely();
                ToastUtils.showToast(AddPolicyActivity.this, msg);
            }
        });
    }

    /**
     * 提交上传图片保单
     */
    private void submitPolicy(String urlPaths, String urlPdfs) {
        // Sends the URL lists together with the customer, insurer and main customer codes.
        // onLogicFinish dismisses the progress dialog after both success and failure.
        UploadPolicyRequest request = new UploadPolicyRequest(this);
        request.upload(this, urlPaths, customerCode, insuranceCompanyCode, mainCustomerNumber, urlPdfs);
        request.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse data) {
                handleResponse(data);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                uploadProgressDialog.dismissSafely();
            }

            public void handleResponse(StringResponse result) {
                super.onLogicSuccess(result);
                // Only OK on this dialog closes the screen; the other button does nothing.
                new MessageDialog(AddPolicyActivity.this, "保单图片上传成功。保单处理需要1-2个工作日，请耐心等待。",
                        1, new MessageDialog.ButtonCallback() {

                    @Override
                    public void doOk() {
                        AddPolicyActivity.this.finish();
                    }

                    @Override
                    public void doFalse() {

                    }
                }).show();
                // Posts an EventMessage built with 1007 on the RxBus singleton, so subscribers
                // elsewhere can react to the new policy.
                EventMessage eventMessage = new EventMessage<>(1007);
                RxBus.getInstance().post(eventMessage);
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
                ToastUtils.showToast(AddPolicyActivity.this, msg);
                // On error code "0004", after the toast, the customer editor opens so the user can
                // complete the record and submit again.
                if ("0004".equals(code)) {
                    // 完善客户信息
                    openCustomerInfo();
                }
            }
        });
    }

    @Override
    public void customClick(View v) {
        switch (v.getId()) {
            case R.id.activity_add_policy_customer_idNumLy:
                openCustomerInfo();
                break;
            // Clears the insurer choice. The "" code makes the next submit stop at the insurer
            // check.
            case R.id.activity_add_policy_delete:
                selectCompanyTv.setVisibility(View.GONE);
                selectCompanyNoneTv.setVisibility(View.VISIBLE);
                insuranceCompanyCode = "";
                deleteIv.setVisibility(View.GONE);
                break;
            case R.id.activity_add_policy_customer_nameLy:
                openCustomerInfo();
                break;
            case R.id.activity_add_policy_kefu:
                Intent intent = new Intent(AddPolicyActivity.this, KeFuWebActivity.class);
                // Appends userAccount and userId query parameters straight after
                // CUSTOMER_SERVICE_URL. The configured value must therefore end where a parameter
                // can follow directly.
                intent.putExtra("url", ApiConfig.CUSTOMER_SERVICE_URL + "userAccount=" + UserInfoPrefs.getInstance(this).getLoginInfo().getMobile() + "&userId=" + UserInfoPrefs.getInstance(this).getUserCode());
                startActivity(intent);
                break;
            case R.id.activity_add_policy_submit:
                // Checks run in order: insurer, name text, birthday text, then attachments. The
                // name and birthday are read from the TextViews, not from customerBean. Photos in
                // slot 2 alone do not pass; slot 1 or a PDF is required.
                if (TextUtils.isEmpty(insuranceCompanyCode)) {
                    ToastUtils.showToast(this, "请选择保单所属的保险公司");
                    return;
                }
                if (TextUtils.isEmpty(customerNameTv.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请填写被保人姓名");
                    return;
                }
                if (TextUtils.isEmpty(customerBirthdayTv.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请填写保单中被保人的出生日期");
                    return;
                }
                if (photo1Images.size() == 0 && pdfImages.size() == 0) {
                    ToastUtils.showToast(this, "请选择保险单图片或上传PDF保单");
                    return;
                }

                // Rebuilt in the order photo1, photo2, PDF, which the comma logic in
                // uploadNextImage relies on. Since the beans are shared, URLs from an earlier
                // partial attempt survive, and that attempt resumes where it stopped.
                allImages.clear();
                if (photo1Images != null) {
                    allImages.addAll(photo1Images);
                }
                if (photo2Images != null) {
                    allImages.addAll(photo2Images);
                }
                if (pdfImages != null) {
                    allImages.addAll(pdfImages);
                }
                uploadNextImage();
                break;
            case R.id.activity_add_policy_photo_iv1:
                Intent intent1 = new Intent(AddPolicyActivity.this,
                        ProImagePagerActivity.class);
                ArrayList<String> list1 = new ArrayList<>();
                if (photo1Images != null && photo1Images.size() > 0) {
                    for (int i = 0; i < photo1Images.size(); i++) {
                        list1.add(photo1Images.get(i).getFilePath());
                    }
                    intent1.putExtra("code", "isdelet");
                } else {
                    list1.add("drawable://2131230894");
                    intent1.putExtra("code", "isshow");
                }
                intent1.putExtra("imagelist", list1);
                intent1.putExtra("currentNum", 0);
                startActivityForResult(intent1, REQUEST_PHOTO1);
                break;
            // Same as the slot 1 preview, for slot 2, with its own placeholder; the result comes
            // back under REQUEST_PHOTO2.
            case R.id.activity_add_policy_photo_iv2:
                Intent intent2 = new Intent(AddPolicyActivity.this,
                        ProImagePagerActivity.class);
                ArrayList<String> list2 = new ArrayList<>();
                if (photo2Images != null && photo2Images.size() > 0) {
                    for (int i = 0; i < photo2Images.size(); i++) {
                        list2.add(photo2Images.get(i).getFilePath());
                    }
                    intent2.putExtra("code", "isdelet");
                } else {
                    list2.add("drawable://2131230895");
                    intent2.putExtra("code", "isshow");
                }
                intent2.putExtra("imagelist", list2);
                intent2.putExtra("currentNum", 0);
                startActivityForResult(intent2, REQUEST_PHOTO2);
                break;
            // Uses the cached list when present. Otherwise it fetches first, and
            // loadInsuranceCompanies opens the picker on success.
            case R.id.activity_add_policy_select_ll:
                if (null == insuranceCompanies || insuranceCompanies.size() == 0) {
                    loadInsuranceCompanies();
                } else {
                    showInsuranceCompanyDialog();
                }
                break;
            case R.id.title_back:
                finish();
                break;
            // The slot's current paths are passed as the preselection, with maxPicCount as the
            // count. The whole slot list is replaced by the result.
            case R.id.activity_add_policy_take_photo1:
                ArrayList<String> pathList1 = new ArrayList<>();
                for (int i = 0; i < photo1Images.size(); i++) {
                    pathList1.add(photo1Images.get(i).getFilePath());
                }
                ImagePickerHelper.openGalleryWithSelection(this, REQUEST_TAKE_PHOTO1, true,
                        maxPicCount, pathList1);
                break;
            case R.id.activity_add_policy_take_photo2:
                ArrayList<String> pathList2 = new ArrayList<>();
                for (int i = 0; i < photo2Images.size(); i++) {
                    pathList2.add(photo2Images.get(i).getFilePath());
                }
                ImagePickerHelper.openGalleryWithSelection(this, REQUEST_TAKE_PHOTO2, true,
                        maxPicCount, pathList2);
                break;
            // The same link toggles: it picks a PDF when none is attached and removes the attached
            // one otherwise. clearPdf and the REQUEST_PDF result switch its label to match.
            case R.id.activity_add_policy_upload_pdf:
                if (pdfImages.size() == 0) {
                    selectPdfFile();
                } else {
                    clearPdf();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the slot list is cleared. allImages may still hold the old bean, so picking the same
     * file again reuses its uploaded URL.
     */
    private void clearPdf() {
        pdfImages.clear();
        pdfNameTv.setText("不想拍照，直接上传PDF版保单");
        uploadPdfTv.setText("上传保单");
    }

    /**
     * 选择PDF文件
     */
    private void selectPdfFile() {
        // Write-storage permission is requested through AndPermission before SelectPdfActivity
        // opens. A denial shows a dialog telling the user where to enable the permission in system
        // settings.
        AndPermission.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @android.support.annotation.NonNull List<String> grantedPermissions) {
                        Intent intent = new Intent(AddPolicyActivity.this, SelectPdfActivity.class);
                        startActivityForResult(intent, REQUEST_PDF);
                    }

                    @Override
                    public void onFailed(int requestCode, @android.support.annotation.NonNull List<String> deniedPermissions) {
                        showStDialog("在设置-应用-晴川助手-权限中开启存储权限，以正常使用晴川助手各项功能", false);
                    }
                })
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or empty results are ignored, so the slot lists stay as they were.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO1: {
                    // Builds a new bean for each returned path and copies the urlPath from any
                    // allImages bean with the same file path. Example: after a failed submit where
                    // a.jpg was uploaded, picking a.jpg and c.jpg gives a.jpg its URL, and only
                    // c.jpg is uploaded next time.
                    ArrayList<String> path = ImagePickerHelper.getPathList(intent);
                    ArrayList<ImgPathBean> newList = new ArrayList<>();
                    for (int i = 0; i < path.size(); i++) {
                        ImgPathBean imgPathBean = new ImgPathBean(path.get(i), "");
                        for (int j = 0; j < allImages.size(); j++) {
                            if (imgPathBean.getFilePath().equals(allImages.get(j).getFilePath())) {
                                imgPathBean.setUrlPath(allImages.get(j).getUrlPath());
                                break;
                            }
                        }
                        newList.add(imgPathBean);
                    }
                    photo1Images = newList;
                    // The first image is shown centre-cropped, with error_icon if loading fails.
                    // An empty selection restores the slot's default background.
                    if (null != photo1Images && photo1Images.size() > 0) {
                        ImageLoader.getInstance().loadForActivity(this, photo1Images.get(0).getFilePath(),
                                photoIv1, R.mipmap.error_icon, new com.bumptech.glide.load.resource.bitmap.CenterCrop(this));
                    } else {
                        photoIv1.setImageResource(R.mipmap.add_policy_defalt_bg1);
                    }
                }
                break;
                case REQUEST_TAKE_PHOTO2: {
                    ArrayList<String> path = ImagePickerHelper.getPathList(intent);

                    ArrayList<ImgPathBean> newList = new ArrayList<>();
                    for (int i = 0; i < path.size(); i++) {
                        ImgPathBean imgPathBean = new ImgPathBean(path.get(i), "");
                        for (int j = 0; j < allImages.size(); j++) {
                            if (imgPathBean.getFilePath().equals(allImages.get(j).getFilePath())) {
                                imgPathBean.setUrlPath(allImages.get(j).getUrlPath());
                                break;
                            }
                        }
                        newList.add(imgPathBean);
                    }
                    photo2Images = newList;
                    if (null != photo2Images && photo2Images.size() > 0) {
                        ImageLoader.getInstance().loadForActivity(this, photo2Images.get(0).getFilePath(),
                                photoIv2, R.mipmap.error_icon, new com.bumptech.glide.load.resource.bitmap.CenterCrop(this));
                    } else {
                        photoIv2.setImageResource(R.mipmap.add_policy_defalt_bg2);
                    }
                }
                break;
                case REQUEST_PHOTO1: {
                    ArrayList<String> path = (ArrayList<String>) intent.getSerializableExtra("piclist");
                    if (null != path && path.size() == 1 && path.get(0).startsWith("drawable://")) {
                        photoIv1.setImageResource(R.mipmap.add_policy_defalt_bg1);
                        photo1Images = new ArrayList<>();
                    } else {
                        ArrayList<ImgPathBean> newList = new ArrayList<>();
                        for (int i = 0; i < path.size(); i++) {
                            ImgPathBean imgPathBean = new ImgPathBean(path.get(i), "");
                            for (int j = 0; j < allImages.size(); j++) {
                                if (imgPathBean.getFilePath().equals(allImages.get(j).getFilePath())) {
                                    imgPathBean.setUrlPath(allImages.get(j).getUrlPath());
                                    break;
                                }
                            }
                            newList.add(imgPathBean);
                        }
                        photo1Images = newList;
                        if (null != photo1Images && photo1Images.size() > 0) {
                            ImageLoader.getInstance().loadForActivity(this, photo1Images.get(0).getFilePath(),
                                    photoIv1, R.mipmap.error_icon, new com.bumptech.glide.load.resource.bitmap.CenterCrop(this));
                        } else {
                            photoIv1.setImageResource(R.mipmap.add_policy_defalt_bg1);
                        }
                    }
                    break;
                }
                case REQUEST_PHOTO2: {
                    ArrayList<String> path = (ArrayList<String>) intent.getSerializableExtra("piclist");
                    if (null != path && path.size() == 1 && path.get(0).startsWith("drawable://")) {
                        photoIv2.setImageResource(R.mipmap.add_policy_defalt_bg2);
                        photo2Images = new ArrayList<>();
                    } else {
                        // The paths kept in the pager are rebuilt into beans, reusing the URLs of
                        // files already uploaded, as in the gallery cases.
                        ArrayList<ImgPathBean> newList = new ArrayList<>();
                        for (int i = 0; i < path.size(); i++) {
                            ImgPathBean imgPathBean = new ImgPathBean(path.get(i), "");
                            for (int j = 0; j < allImages.size(); j++) {
                                if (imgPathBean.getFilePath().equals(allImages.get(j).getFilePath())) {
                                    imgPathBean.setUrlPath(allImages.get(j).getUrlPath());
                                    break;
                                }
                            }
                            newList.add(imgPathBean);
                        }
                        photo2Images = newList;
                        if (null != photo2Images && photo2Images.size() > 0) {
                            ImageLoader.getInstance().loadForActivity(this, photo2Images.get(0).getFilePath(),
                                    photoIv2, R.mipmap.error_icon, new com.bumptech.glide.load.resource.bitmap.CenterCrop(this));
                        } else {
                            photoIv2.setImageResource(R.mipmap.add_policy_defalt_bg2);
                        }
                    }
                    break;
                }
                case REQUEST_CUSTOMER: {
                    // The editor's returned bean replaces customerBean. refreshCustomerInfo then
                    // redraws the name and birthday that the submit checks read.
                    customerBean = (CustomerListBean) intent.getSerializableExtra("CustomerListBean");
                    refreshCustomerInfo();
                    break;
                }
                case REQUEST_PDF: {
                    // A picked PDF becomes a single bean typed "1" and replaces any earlier one.
                    // The file name is shown, and the link changes to "删除" so the next tap clears
                    // it.
                    PdfInfoBean info = (PdfInfoBean) intent.getSerializableExtra("bean");
                    if (null != info) {
                        ArrayList<ImgPathBean> newList = new ArrayList<>();

                        ImgPathBean imgPathBean = new ImgPathBean(info.getPath(), "", "1");
                        for (int j = 0; j < allImages.size(); j++) {
                            if (imgPathBean.getFilePath().equals(allImages.get(j).getFilePath())) {
                                imgPathBean.setUrlPath(allImages.get(j).getUrlPath());
                                break;
                            }
                        }
                        newList.add(imgPathBean);
                        pdfImages = newList;
                        if (pdfImages.size() > 0) {
                            pdfNameTv.setText(info.getName());
                            uploadPdfTv.setText("删除");
                        }
                    }
                    break;
                }
            }
        }
    }
}
