/*
 * Runs the screen where a user writes a question for one expert, attaches up to nine images,
 * optionally picks a gift card and submits. onCreate reads the expert bean from the intent and
 * shows it together with the saved draft. It then refreshes the expert info and loads the gift
 * list from the server. Submitting goes through uploadNextImage, which uploads one image at a time
 * and re-enters itself from each upload's success callback. Once every image has a server URL it
 * joins the URLs and calls submitQuestion. selectedImages is shared by the upload chain, the
 * picker results and the grid adapter, and the adapter's setImages replaces that reference.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bean.GiftListBean;
import com.dranevex.xzbx.bean.GiftListBeanResponse;
import com.dranevex.xzbx.bean.HebaoPayByGiftBeanResponse;
import com.dranevex.xzbx.bean.ImgPathBean;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.bean.SubmitHeBaoQusterBean;
import com.dranevex.xzbx.bean.SubmitHeBaoQusterBeanResponse;
import com.dranevex.xzbx.bean.VuInfoBean;
import com.dranevex.xzbx.bean.VuInfoBeanResponse;
import com.dranevex.xzbx.account.QuestPrefs;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.net.api.AddImageRequest;
import com.dranevex.xzbx.net.api.TicketCheckApi;
import com.dranevex.xzbx.net.api.TicketListRequest;
import com.dranevex.xzbx.net.api.VirtualUserInfoRequest;
import com.dranevex.xzbx.net.api.ZhpConsultRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.uitools.CryptoTextUtils;
import com.dranevex.xzbx.ui.uitools.ImageProgressDialog;
import com.dranevex.xzbx.utils.common.BitmapUtils;
import com.dranevex.xzbx.utils.common.FileUtils;
import com.dranevex.xzbx.utils.common.ImagePickerHelper;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.view.GrideViewForScrollView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.d;

/**
 * Keeps the expert profile, the chosen gift card and the image list in fields that the network
 * callbacks, onActivityResult and the grid adapter all read and write.
 */
public class SecurityExpertOfQuestionActivity extends BaseActivity {
    private ImageView headImage;
    private TextView nameText, abstractText, startNumberText, commentNumberText,
            priceText;
    private RatingBar ratingBar;

    private ImageProgressDialog progressHelper;

    private TextView giftText;

    /**
     * Null until loadGiftList picks the first entry or the gift picker (request code 1) returns
     * one. An entry whose isEmpty is "1" stands for no card, and it is treated like null when
     * pricing and submitting.
     */
    private GiftListBean selectedGift;
    /**
     * loadGiftList replaces this reference with the response data, which may be null.
     */
    private ArrayList<GiftListBean> giftList = new ArrayList<>();

    private View addImageLayout;//添加图片框

    private GrideViewForScrollView imageGrid;
    private EditText questionEdit;

    /**
     * Used both as the picker's selection limit and as the grid adapter's cell cap. It is static,
     * so every instance of this activity shares it.
     */
    private static int maxImageCount = 9;
    /**
     * Each entry pairs a local file path with a server URL, and an empty URL marks an image still
     * to upload. ImageGridAdapter.setImages swaps this reference, so whichever list is passed
     * there becomes the live list.
     */
    private ArrayList<ImgPathBean> selectedImages = new ArrayList<>();
    private ImageGridAdapter imageAdapter;

    private VuInfoBean vuInfoBean;
    /**
     * Set once from the intent bean and used by the info, gift list and gift check requests. It is
     * not updated when loadVuInfo replaces vuInfoBean.
     */
    private String virtualUserNumber;

    private View giftLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_expert_quetion);
        // Shared by the whole upload and submit chain, and each failure path in that chain
        // dismisses it.
        progressHelper = new ImageProgressDialog(this, new Handler());
        initViews();
        // If the extra is missing, vuInfoBean stays null and virtualUserNumber stays null.
        // bindVuInfo then skips the profile but still restores the draft, and the requests are
        // sent with a null number.
        vuInfoBean = (VuInfoBean) (getIntent().getSerializableExtra("vuInfoBean"));
        if (vuInfoBean != null)
            virtualUserNumber = vuInfoBean.getVirtualUserNumber();
        // Binds the intent data first so the profile and draft appear at once. A successful
        // loadVuInfo calls bindVuInfo again, which also reloads the draft text and images from
        // QuestPrefs.
        bindVuInfo();
        loadVuInfo();
        loadGiftList();
    }

    private void initViews() {
        giftLayout = findViewById(R.id.crreate_hebao_quster_giftLy);
        giftText = (TextView) findViewById(R.id.crreate_hebao_quster_giftTv);
        priceText = (TextView) findViewById(R.id.crreate_hebao_quster_price);
        headImage = (ImageView) findViewById(R.id.activity_security_expert_head);
        nameText = (TextView) findViewById(R.id.activity_security_expert_name);
        abstractText = (TextView) findViewById(R.id.activity_security_expert_abstract);
        startNumberText = (TextView) findViewById(R.id.activity_security_expert_start_number);
        commentNumberText = (TextView) findViewById(R.id.activity_security_expert_comment_number);
        ratingBar = (RatingBar) findViewById(R.id.activity_security_expert_rating_bar);
        ((TextView) findViewById(R.id.title_text)).setText("核保专家");

        addImageLayout = findViewById(R.id.crreate_hebao_quster_addImgLy);

        imageGrid = (GrideViewForScrollView) findViewById(R.id.create_hebao_quster_grid);
        imageAdapter = new ImageGridAdapter();
        imageGrid.setAdapter(imageAdapter);
        questionEdit = (EditText) findViewById(R.id.create_hebao_quster_edit);
        // Only afterTextChanged does work: it passes the editable, a limit of 200 and this watcher
        // itself to CryptoTextUtils.limitLength.
        questionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                CryptoTextUtils.limitLength(SecurityExpertOfQuestionActivity.this, s, questionEdit, 200, this);
            }
        });
        // All five clickable views go through bindClick, which dispatches on the view id.
        bindClick(findViewById(R.id.crreate_hebao_quster_sub));
        bindClick(findViewById(R.id.crreate_hebao_quster_addImg));
        bindClick(findViewById(R.id.title_back));
        bindClick(findViewById(R.id.activity_security_expert_comment_ll));
        bindClick(giftLayout);
    }

    private void bindVuInfo() {
        if (vuInfoBean != null) {
            ImageLoader.getInstance().loadForActivity(this, vuInfoBean.getHeadImg(), headImage, R.mipmap.customer_dy_head_icon,
                    new d(this));
            nameText.setText(vuInfoBean.getName());
            abstractText.setText(vuInfoBean.getAbstractText());
            // Shows the star score with one decimal, e.g. 4.25 becomes "4.3", while the rating bar
            // gets the raw value.
            startNumberText.setText(String.format("%.1f", Float.valueOf(vuInfoBean.getStars())));
            ratingBar.setRating(vuInfoBean.getStars());
            commentNumberText.setText(vuInfoBean.getCommentCount());
            priceText.setText(vuInfoBean.getPayMoney() + "元");
        }
        //加载草稿内容
        questionEdit.setText(QuestPrefs.getInstance(this).getQusterMessage());
        // Each restored URL is blanked, so every draft image counts as not uploaded and is
        // uploaded again on the next submit.
        ArrayList<ImgPathBean> imagestrs = QuestPrefs.getInstance(this).getImgs();
        if (imagestrs != null && imagestrs.size() > 0) {
            for (int i = 0; i < imagestrs.size(); i++) {
                imagestrs.get(i).setUrlPath("");
            }

            // The restored list becomes the live selectedImages. getCount is above zero exactly
            // when the list is non-empty, so the separate add-image frame is hidden then. If the
            // draft has no images, the frame's visibility is left as it was.
            imageAdapter.setImages(imagestrs);
            if (imageAdapter.getCount() > 0) {
                addImageLayout.setVisibility(View.GONE);
            } else {
                addImageLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 保存草稿
     */

    private void saveDraft() {
        // Stores the trimmed text and the current list with whatever URLs it holds; bindVuInfo
        // blanks those URLs when the draft is restored.
        QuestPrefs.getInstance(this).setQusterMessage(questionEdit.getText().toString().trim());
        QuestPrefs.getInstance(this).saveImgs(selectedImages);
    }

    private void bindClick(final View view) {
        // throttleFirst lets only the first click in each two-second window through, so a quick
        // double tap on submit starts just one upload chain.
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        switch (view.getId()) {
                            case R.id.title_back:
                                saveDraft();
                                finish();
                                break;
                            case R.id.activity_security_expert_comment_ll:
                                Intent intent = new Intent(SecurityExpertOfQuestionActivity.this, SecurityExpertOfCommentActivity.class);
                                intent.putExtra("vuInfoBean", vuInfoBean);
                                startActivity(intent);
                                break;
                            case R.id.crreate_hebao_quster_addImg:
                                // Request code 6666 is handled in onActivityResult. No preselected
                                // paths are passed here, while the grid's add cell passes the
                                // current ones.
                                ImagePickerHelper.openGalleryWithSelection(SecurityExpertOfQuestionActivity.this, 6666, true, maxImageCount, null);
                                break;
                            case R.id.crreate_hebao_quster_giftLy:
                                intent = new Intent(SecurityExpertOfQuestionActivity.this, CheckHeBaoGiftActivity.class);
                                intent.putExtra("virtualUserNumber", virtualUserNumber);
                                // Request code 1 comes back to onActivityResult, which reads the
                                // chosen gift from the "bean" extra.
                                startActivityForResult(intent, 1);
                                break;
                            case R.id.crreate_hebao_quster_sub:
                                // Text is required, so images alone cannot be submitted.
                                if (TextUtils.isEmpty(questionEdit.getText().toString().trim())) {
                                    ToastUtils.show(SecurityExpertOfQuestionActivity.this, "文字不能为空");
                                    return;
                                }
                                // Starts the chain. Progress is shown per image by updateProgress,
                                // or by showProgressLayout if nothing is left to upload.
                                uploadNextImage();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Both the hardware back key and the title back button save the draft before closing.
        saveDraft();
        finish();
    }

    /**
     * 递归上传图片
     */
    private void uploadNextImage() {
        // Scans for the first entry with an empty URL, uploads only that one and stops; the
        // upload's success callback calls this method again. Images therefore go up one at a time
        // in list order. Example with three images where index 1 already has a URL: the first pass
        // uploads index 0, the second uploads index 2, and the third finds none and submits.
        boolean allUploadCompleted = true;
        for (int i = 0; i < selectedImages.size(); i++) {
            if (TextUtils.isEmpty(selectedImages.get(i).getUrlPath())) {
                allUploadCompleted = false;
                // A file deleted from storage is dropped from the list and reported by its 1-based
                // position. The chain then stops, and the user has to tap submit again; later
                // entries have shifted down by one.
                if (!FileUtils.fileExists(selectedImages.get(i).getFilePath())) {
                    ToastUtils.show(this, "第" + (i + 1) + "张图片已被从相册中删除");
                    selectedImages.remove(i);
                    imageAdapter.notifyDataSetChanged();
                    progressHelper.dismissSafely();
                    return;
                }

                // Reports the total and the current index, e.g. (3, 0) for the first of three
                // images.
                progressHelper.updateProgress(selectedImages.size(), i);
                uploadImage(selectedImages.get(i));
                break;
            }
        }

        if (allUploadCompleted) {
            // Joins the URLs with commas, e.g. u1, u2, u3 give "u1,u2,u3". With no images an empty
            // string is submitted.
            String picPath = "";
            for (int i = 0; i < selectedImages.size(); i++) {
                if (i >= 1) {
                    picPath += "," + selectedImages.get(i).getUrlPath();
                } else {
                    picPath += selectedImages.get(i).getUrlPath();
                }
            }

            progressHelper.showProgressLayout();
            submitQuestion(questionEdit.getText().toString().trim(), picPath);
        }
    }

    private void uploadImage(final ImgPathBean imgPath) {
        // Emits the file path on the io scheduler and compresses it in map, which ignores the
        // emitted value and reads imgPath directly. No observeOn is applied, so the consumer and
        // uploadImageFile run on that io thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(imgPath.getFilePath());
            }
        }).subscribeOn(Schedulers.io()).map(new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {
                String compressPath = BitmapUtils.compressImage(imgPath.getFilePath());
                return compressPath;
            }
        }).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                String compressedPath = (String) o;
                uploadImageFile(imgPath, compressedPath);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                progressHelper.dismissSafely();
            }
        });

    }

    private void uploadImageFile(final ImgPathBean imgPath, String compressedPath) {
        AddImageRequest request = new AddImageRequest(this);
        request.addImage(this, compressedPath);
        // Uses a 30-second timeout. On success the returned URL is written into the same
        // ImgPathBean held in selectedImages, so the next scan in uploadNextImage skips it.
        request.executeWithTimeout(30000L, new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                super.onLogicSuccess(response);
                imgPath.setUrlPath(response.getData());
                uploadNextImage();
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            // On failure the chain ends, but images uploaded so far keep their URLs. A resubmit
            // therefore uploads only the remaining ones.
            @Override
            public void onLogicFailure(String code, String message) {
                super.onLogicFailure(code, message);
                progressHelper.dismissSafely();
                ToastUtils.show(SecurityExpertOfQuestionActivity.this, message);
            }
        });
    }

    /**
     * 提交问题
     */
    private void submitQuestion(String str, String picPath) {

        // Sends an empty card string when no gift is chosen or the "no card" entry is chosen;
        // otherwise sends the card number.
        String giftCardStr = "";
        if (selectedGift != null) {
            if ("1".equals(selectedGift.getIsEmpty())) {
                giftCardStr = "";
            } else {
                giftCardStr = selectedGift.getCardNumber();
            }
        }
        ZhpConsultRequest request = new ZhpConsultRequest(this);
        // Reads the expert number from the current vuInfoBean, which loadVuInfo may have replaced,
        // rather than from the virtualUserNumber field.
        request.consult(this, vuInfoBean.getVirtualUserNumber(), str, picPath, giftCardStr);
        request.execute(new BaseApiCallback<SubmitHeBaoQusterBeanResponse>(this) {
            @Override
            public void onLogicSuccess(SubmitHeBaoQusterBeanResponse response) {
                super.onLogicSuccess(response);
                SubmitHeBaoQusterBean bean = response.getData();
                // The draft is cleared as soon as the server reports success, before checking the
                // payload.
                QuestPrefs.getInstance(SecurityExpertOfQuestionActivity.this).clearQuest();
                if (bean != null) {
                    // When goToPay is "1", the cashier opens with the order fields and type 1, and
                    // this screen stays open. Otherwise the Q&A screen opens on tab index 1 and
                    // this one finishes. A null payload navigates nowhere.
                    if ("1".equals(bean.getGoToPay()))//需要调用收银台支付
                    {
                        Intent intent = new Intent(SecurityExpertOfQuestionActivity.this, CashierActivity.class);
                        intent.putExtra("businessService", bean.getBusinessService());
                        intent.putExtra("businessMethod", bean.getBusinessMethod());
                        intent.putExtra("orderCode", bean.getOrderCode());
                        intent.putExtra("productName", bean.getProductName());
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else {
                        Intent hebaointent = new Intent(SecurityExpertOfQuestionActivity.this, ZhiXiaoBangQaActivity.class);
                        hebaointent.putExtra("tabSelectionIndex", 1);
                        startActivity(hebaointent);
                        finish();
                    }
                }
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Dismissing here covers both success and failure.
                progressHelper.dismissSafely();
            }

            @Override
            public void onLogicFailure(String code, String message) {
                super.onLogicFailure(code, message);
                ToastUtils.show(SecurityExpertOfQuestionActivity.this, message);
            }
        });
    }

    /**
     * 请求虚拟用户数据
     */
    private void loadVuInfo() {
        // Shows the loading dialog while running. Non-null data replaces vuInfoBean and rebinds
        // the screen, while a failure only shows a toast and keeps the intent data.
        VirtualUserInfoRequest request = new VirtualUserInfoRequest(this);
        request.fetch(this, virtualUserNumber);
        request.execute(new BaseApiCallback<VuInfoBeanResponse>(this) {
            @Override
            public void onLogicSuccess(VuInfoBeanResponse response) {
                super.onLogicSuccess(response);
                VuInfoBeanResponse infoBeanResponse = (VuInfoBeanResponse) response;
                if (infoBeanResponse.getData() != null) {
                    vuInfoBean = infoBeanResponse.getData();
                    bindVuInfo();
                }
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

            @Override
            public void onLogicFailure(String code, String message) {
                super.onLogicFailure(code, message);
                ToastUtils.show(SecurityExpertOfQuestionActivity.this, message);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result intent means nothing changes, for every request code.
        if (data == null) return;
        switch (requestCode) {
            case 1:
                // The gift returned by CheckHeBaoGiftActivity replaces the current one, and the
                // price is recomputed.
                selectedGift = (GiftListBean) data.getSerializableExtra("bean");
                refreshGiftPrice();
                break;
            case 4:
                // The image pager opened in "isdelet" mode returns the remaining paths. A new list
                // is built in which any path already in selectedImages keeps its URL. Example:
                // with [a (url u1), b (no url)] and ["a"] returned, the result is [a (url u1)].
                ArrayList<String> pathlist = (ArrayList<String>) data.getSerializableExtra("piclist");
                ArrayList<ImgPathBean> list2 = new ArrayList<>();
                for (int i = 0; i < pathlist.size(); i++) {
                    ImgPathBean imgPath = new ImgPathBean(pathlist.get(i), "");
                    for (int j = 0; j < selectedImages.size(); j++) {
                        if (imgPath.getFilePath().equals(selectedImages.get(j).getFilePath())) {
                            imgPath.setUrlPath(selectedImages.get(j).getUrlPath());
                            break;
                        }
                    }
                    list2.add(imgPath);
                }

                imageAdapter.setImages(list2);
                if (imageAdapter.getCount() > 0) {
                    addImageLayout.setVisibility(View.GONE);
                } else {
                    addImageLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 6666:
                // Uses the same merge for the picker result. The returned selection replaces the
                // whole list, and only entries matched by path keep their URLs.
                ArrayList<String> pathlist2 = ImagePickerHelper.getPathList(data);
                list2 = new ArrayList<>();
                for (int i = 0; i < pathlist2.size(); i++) {
                    ImgPathBean imgPath = new ImgPathBean(pathlist2.get(i), "");
                    for (int j = 0; j < selectedImages.size(); j++) {
                        if (imgPath.getFilePath().equals(selectedImages.get(j).getFilePath())) {
                            imgPath.setUrlPath(selectedImages.get(j).getUrlPath());
                            break;
                        }
                    }
                    list2.add(imgPath);
                }
                imageAdapter.setImages(list2);
                if (imageAdapter.getCount() > 0) {
                    addImageLayout.setVisibility(View.GONE);
                } else {
                    addImageLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * With no gift or the "no card" entry, shows the base price and the no-coupon label. A real
     * card shows its prize name and asks the server for the reduced amount. Both branches read
     * vuInfoBean.
     */
    private void refreshGiftPrice() {
        if (selectedGift != null) {
            if ("1".equals(selectedGift.getIsEmpty())) {
                priceText.setText(vuInfoBean.getPayMoney() + "元");
                giftText.setText("不使用优惠券");
            } else {
                giftText.setText(selectedGift.getPrizeName());
                loadGiftPayAmount(selectedGift.getCardNumber());
            }
        } else {
            priceText.setText(vuInfoBean.getPayMoney() + "元");
            giftText.setText("不使用优惠券");
        }
    }

    @Override
    public void onNextRxBus(EventMessage message) {
        super.onNextRxBus(message);
        // Code 3001 closes the screen, and code 1011 empties the text and images.
        if (message.getCode() == 3001) {
            finish();
        }
        if (message.getCode() == 1011) {
            questionEdit.setText("");
            // Replacing the list with a new empty one makes getCount zero, so the add-image frame
            // is shown. The saved draft is not touched here.
            imageAdapter.setImages(new ArrayList<ImgPathBean>());
            if (imageAdapter.getCount() > 0) {
                addImageLayout.setVisibility(View.GONE);
            } else {
                addImageLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载礼品卡列表
     */
    private void loadGiftList() {
        TicketListRequest request = new TicketListRequest(this);
        request.send(this, virtualUserNumber);
        request.execute(new BaseApiCallback<GiftListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(GiftListBeanResponse response) {
                super.onLogicSuccess(response);
                // When the list is non-empty, the first entry is selected automatically, which can
                // trigger a gift check request. A failure is ignored, so both gift layouts keep
                // their initial visibility.
                giftList = (ArrayList<GiftListBean>) response.getData();

                if (giftList != null && giftList.size() > 0) {
                    giftLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.crreate_hebao_quster_nogiftLy).setVisibility(View.GONE);
                    selectedGift = giftList.get(0);
                    refreshGiftPrice();
                } else {
                    giftLayout.setVisibility(View.GONE);
                    findViewById(R.id.crreate_hebao_quster_nogiftLy).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            @Override
            public void onLogicFailure(String code, String message) {

            }
        });
    }

    /**
     * Checks the card against the expert and shows the returned amount only when it is non-empty;
     * otherwise the price keeps its previous text. The failure callback shows a toast without
     * calling super.
     */
    private void loadGiftPayAmount(String giftcode) {
        TicketCheckApi checkApi = new TicketCheckApi(this);
        checkApi.requestTicketCheck(this, giftcode, virtualUserNumber);
        checkApi.execute(new BaseApiCallback<HebaoPayByGiftBeanResponse>(this) {
            @Override
            public void onLogicSuccess(HebaoPayByGiftBeanResponse response) {
                super.onLogicSuccess(response);
                HebaoPayByGiftBeanResponse payByGiftBeanResponse = (HebaoPayByGiftBeanResponse) response;
                if (payByGiftBeanResponse.getData() != null) {
                    if (!TextUtils.isEmpty(payByGiftBeanResponse.getData().getPayAmount()))
                        priceText.setText(payByGiftBeanResponse.getData().getPayAmount() + "元");
                }
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showProgress(true);
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
            }

            @Override
            public void onLogicFailure(String code, String message) {
                ToastUtils.show(SecurityExpertOfQuestionActivity.this, message);
            }
        });

    }

    /**
     * Reads and writes the outer selectedImages directly. While there are 1 to 8 images it appends
     * one add cell; with 0 or with 9 or more images there is none.
     */
    private class ImageGridAdapter extends BaseAdapter {
        private class ViewHolder {
            ImageView imageView;
        }

        /**
         * Example counts: 0 images gives 0 cells, with the separate add frame shown instead; 4
         * gives 5; 9 gives 9; and 12 gives 9, so only the first nine are drawn.
         */
        @Override
        public int getCount() {
            if (selectedImages == null) {
                selectedImages = new ArrayList<>();
            }
            //只在集合有值的时候才多显示一项
            if (selectedImages.size() > 0 && selectedImages.size() < maxImageCount) {
                return selectedImages.size() + 1;//多显示一张添加按钮
            }

            if (selectedImages.size() >= maxImageCount) {
                return maxImageCount;
            }

            return selectedImages.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_createhebao_img, null);
                ViewHolder holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.item_createhebao_img);
                ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Cell height is the display width minus two 10dp and two 15dp margins, divided by
                // three. Example: 1080 px with those dimens at 30 and 45 px gives (1080 - 60 - 90)
                // / 3 = 310 px.
                params.height = (getWindowManager().getDefaultDisplay().getWidth() - (int) (getResources().getDimension(R.dimen.dimen_10dp) * 2) - (int) (getResources().getDimension(R.dimen.dimen_15dp) * 2)) / 3;
                holder.imageView.setLayoutParams(params);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();

            //显示添加按钮
            if (position >= selectedImages.size()) {
                ImageLoader.getInstance().loadResource(SecurityExpertOfQuestionActivity.this, R.mipmap.hebao_add_img, holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> pathlist = new ArrayList<String>();
                        for (int j = 0; j < selectedImages.size(); j++) {
                            pathlist.add(selectedImages.get(j).getFilePath());
                        }
                        ImagePickerHelper.openGalleryWithSelection(SecurityExpertOfQuestionActivity.this, 6666, true, maxImageCount, pathlist);
                    }
                });
            } else {
                // A file missing from storage is removed while the grid is being drawn, and the
                // grid is redrawn without it.
                if (!FileUtils.fileExists(selectedImages.get(position).getFilePath())) {
                    selectedImages.remove(position);
                    notifyDataSetChanged();
                } else {

                    ImageLoader.getInstance().loadForActivity(SecurityExpertOfQuestionActivity.this, selectedImages.get(position).getFilePath(), holder.imageView,
                            R.mipmap.error_icon,
                            new com.bumptech.glide.load.resource.bitmap.CenterCrop(SecurityExpertOfQuestionActivity.this));
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SecurityExpertOfQuestionActivity.this, ProImagePagerActivity.class);
                            ArrayList<String> pathlist = new ArrayList<String>();
                            for (int j = 0; j < selectedImages.size(); j++) {
                                pathlist.add(selectedImages.get(j).getFilePath());
                            }
                            intent.putExtra("imagelist", pathlist);
                            // Opens the pager on the tapped image. Request code 4 is handled in
                            // onActivityResult.
                            intent.putExtra("currentNum", position);
                            intent.putExtra("code", "isdelet");
                            startActivityForResult(intent, 4);
                        }
                    });
                }
            }

            return convertView;
        }

        /**
         * Skips an image whose path is already present, so the list holds no duplicate paths.
         */
        public void addImage(ImgPathBean imgpath) {
            if (selectedImages == null) {
                selectedImages = new ArrayList<>();
            }

            for (int i = 0; i < selectedImages.size(); i++) {
                if (selectedImages.get(i).getFilePath().equals(imgpath.getFilePath())) {
                    return;
                }
            }
            selectedImages.add(imgpath);
            notifyDataSetChanged();
        }

        /**
         * Keeps the given list itself, which becomes the activity's selectedImages.
         */
        public void setImages(ArrayList<ImgPathBean> datas) {
            selectedImages = datas;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }
}
