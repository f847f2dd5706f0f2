/*
 * Collects the legal representative's name and the ID, bank account licence, business licence, tax
 * registration and organization code numbers, each with a document image, for the company
 * registration flow. An image comes from the camera or a picker, and each image field has its own
 * pair of request codes. onActivityResult uses that code to send the result through a downscale,
 * cache and upload path run by the presenter of the hosting CompanyRegFlowActivity. A field's tag
 * holds its uploaded file id: it is cleared when a new image arrives and set through the fill
 * methods or uploadPhotoFileField. The next button requires every text and every tag before it
 * submits. Image fields are configured only after storage permission is granted, because the
 * camera target files are created at that point.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.ICompanyRegFlowContract;
import com.telvovan.zalbelor.ui.activity.CompanyRegFlowActivity;
import com.telvovan.zalbelor.ui.views.SuperInputView;
import com.telvovan.zalbelor.utils.BitmapUtils;
import com.telvovan.zalbelor.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import rx.Subscriber;

// 企业信息录入界面
public class InputCompanyDetailInfoFrag extends AppBaseFragment {

    private SuperInputView legalNameView;
    private SuperInputView legalIdView;
    private SuperInputView bankLicenseView;
    private SuperInputView businessLicenseView;
    private SuperInputView taxNoView;
    private SuperInputView orgNoView;
    private Button nextButton;

    /**
     * Camera output targets, one per image field; each is null until storage permission is granted
     * and is reused for every capture on its field.
     */
    private File legalIdPhotoFile;
    private File bankLicenseFile;
    private File businessLicenseFile;
    private File taxNoFile;
    private File orgNoFile;

    @Override
    protected Object createPresenter() {
        return providePresenter();
    }

    protected BasePresenter providePresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_input_company_detail_info;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Only the first visibility triggers this call; there is no loading dialog here and no
        // refetch on later visibility.
        getRegPresenter().uploadCompanyDetailUI();
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        legalNameView = (SuperInputView) findViewFromLayout(contentView, R.id.siv_LegalName);
        legalIdView = (SuperInputView) findViewFromLayout(contentView, R.id.siv_LegalIdNo);
        bankLicenseView = (SuperInputView) findViewFromLayout(contentView, R.id.siv_BankLicense);
        businessLicenseView = (SuperInputView) findViewFromLayout(contentView, R.id.siv_BusinessLicense);
        taxNoView = (SuperInputView) findViewFromLayout(contentView, R.id.siv_TaxNo);
        orgNoView = (SuperInputView) findViewFromLayout(contentView, R.id.siv_OrgNo);
        nextButton = (Button) findViewFromLayout(contentView, R.id.btn_NextStep);

        View.OnClickListener ocl = createClickListener();
        nextButton.setOnClickListener(ocl);

        legalNameView.setTopHint("法人姓名");
        legalNameView.setContentHint("请输入法人姓名");

        // Runs last in initViews because its callback configures the image views bound above.
        requestStoragePermission();
    }

    /**
     * Shows the thumbnail for fileKey and stores fieldId as the tag that validateInputs and the
     * submit read; being public, it lets a caller such as the presenter mark a field as uploaded.
     */
    public void uploadPhotoFileField(SuperInputView fileField, String fieldId, String fileKey) {
        fileField.setThumbnailImage(fileKey);
        fileField.setTag(fieldId);
    }

    public void fillLegalName(String legalName) {
        legalNameView.setContentText(legalName);
    }

    /**
     * Each of these fill methods sets text, thumbnail and tag together, so a field restored this
     * way passes validation without a new upload.
     */
    public void fillLegalId(String legalId, String idFileId, String idFileKey) {
        legalIdView.setContentText(legalId);
        legalIdView.setThumbnailImage(idFileKey);
        legalIdView.setTag(idFileId);
    }

    public void fillBankLicense(String bankLicense, String bankLicFieldId, String bankLicenseKey) {
        bankLicenseView.setContentText(bankLicense);
        bankLicenseView.setThumbnailImage(bankLicenseKey);
        bankLicenseView.setTag(bankLicFieldId);
    }

    public void fillBusinessLicense(String businessLicense, String businessLicFileId, String businessLicenseKey) {
        businessLicenseView.setContentText(businessLicense);
        businessLicenseView.setThumbnailImage(businessLicenseKey);
        businessLicenseView.setTag(businessLicFileId);
    }

    public void fillTaxNo(String taxNo, String taxFileId, String taxNoKey) {
        taxNoView.setContentText(taxNo);
        taxNoView.setThumbnailImage(taxNoKey);
        taxNoView.setTag(taxFileId);
    }

    public void fillOrgNo(String orgNo, String orgNoFileId, String orgNoKey) {
        orgNoView.setContentText(orgNo);
        orgNoView.setThumbnailImage(orgNoKey);
        orgNoView.setTag(orgNoFileId);
    }

    public void showUploadProgress(SuperInputView fileField, int progress) {
        fileField.setUploadProgress(progress);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results are dropped and leave the field's existing thumbnail and tag in place.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Bitmap bitmap = null;
        // Odd codes are camera captures written to the field's preset file; even codes are picker
        // results carried in the intent's data URI. Example: 104 is a bank licence picked from the
        // gallery. Unknown codes match no case.
        switch (requestCode) {
            case 101:
                uploadPhotoFile(legalIdView, legalIdPhotoFile);
                break;
            case 102:
                uploadPickedImage(legalIdView, intent);
                break;

            case 103:
                uploadPhotoFile(bankLicenseView, bankLicenseFile);
                break;
            case 104:
                uploadPickedImage(bankLicenseView, intent);
                break;

            case 105:
                uploadPhotoFile(businessLicenseView, businessLicenseFile);
                break;
            case 106:
                uploadPickedImage(businessLicenseView, intent);
                break;

            case 107:
                uploadPhotoFile(taxNoView, taxNoFile);
                break;
            case 108:
                uploadPickedImage(taxNoView, intent);
                break;

            case 109:
                uploadPhotoFile(orgNoView, orgNoFile);
                break;
            case 110:
                uploadPickedImage(orgNoView, intent);
                break;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private void uploadPhotoFile(SuperInputView fileField, File photoFile) {
        // Clears thumbnail and tag first so a stale file id can't be submitted while the new image
        // uploads; if decoding fails, the field stays cleared with no toast.
        fileField.setThumbnailImage("");
        fileField.setTag("");
        // Decodes a sampled bitmap from the captured file, then saves a cache copy and uploads
        // that copy instead of the capture itself.
        Bitmap bitmap = BitmapUtils.decodeSampledFile(photoFile.getAbsolutePath(), 720);
        if (bitmap != null) {
            File cacheFile = StorageUtils.saveBitmapToCache(getActivity(), bitmap);
            getRegPresenter().uploadImage(fileField, cacheFile);
            // Recycled once the cache file is written, since only the file is passed on to the
            // presenter.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    private void uploadPickedImage(SuperInputView fileField, Intent intent) {
        fileField.setThumbnailImage("");
        fileField.setTag("");
        // A result without data leaves the field cleared with no toast.
        if (intent != null && intent.getData() != null) {
            Bitmap bitmap = null;
            ContentResolver cr = getActivity().getContentResolver();
            try {
                // An unreadable URI throws FileNotFoundException, which ends the method with a
                // toast after the field has already been cleared.
                InputStream is = cr.openInputStream(intent.getData());
                bitmap = BitmapUtils.decodeSampledStream(is, 720);
            } catch (FileNotFoundException e) {
                showToast("获取图片文件出错，请重试");
                return;
            }
            if (bitmap != null) {
                File cacheFile = StorageUtils.saveBitmapToCache(getActivity(), bitmap);
                getRegPresenter().uploadImage(fileField, cacheFile);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } else {
                // A failed decode leaves the field cleared and shows a toast.
                showToast("图片压缩失败，请重试");
            }
        }
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.btn_NextStep:
                        if (validateInputs()) {
                            showLoadingDialog(null);
                            // Sends the six texts and then the five tags in the same field order;
                            // the tags are the file ids set by the fill methods or
                            // uploadPhotoFileField.
                            getRegPresenter().setCompanyDetailInfo(legalNameView.getContentText(),
                                    legalIdView.getContentText(), bankLicenseView.getContentText(),
                                    businessLicenseView.getContentText(), taxNoView.getContentText(),
                                    orgNoView.getContentText(), (String) legalIdView.getTag(),
                                    (String) bankLicenseView.getTag(), (String) businessLicenseView.getTag(),
                                    (String) taxNoView.getTag(), (String) orgNoView.getTag());
                        }
                        break;
                }
            }
        };
    }

    /**
     * Checks all six text fields first, then the five image tags, toasting only the first missing
     * item. A null tag counts as empty. Example: every text filled but the tax tag empty gives the
     * tax image toast and false.
     */
    private boolean validateInputs() {
        boolean isOK = false;
        if (TextUtils.isEmpty(legalNameView.getContentText())) {
            showToast("请输入法人姓名");
        } else if (TextUtils.isEmpty(legalIdView.getContentText())) {
            showToast("请输入法人代表身份证号");
        } else if (TextUtils.isEmpty(bankLicenseView.getContentText())) {
            showToast("请输入银行开户许可证号码");
        } else if (TextUtils.isEmpty(businessLicenseView.getContentText())) {
            showToast("请输入营业执照号码");
        } else if (TextUtils.isEmpty(taxNoView.getContentText())) {
            showToast("请输入税务登记证号码");
        } else if (TextUtils.isEmpty(orgNoView.getContentText())) {
            showToast("请输入组织机构代码");
        } else if (TextUtils.isEmpty((String) legalIdView.getTag())) {
            showToast("请选择法人代表身份证号图片");
        } else if (TextUtils.isEmpty((String) bankLicenseView.getTag())) {
            showToast("请选择银行开户许可证号码图片");
        } else if (TextUtils.isEmpty((String) businessLicenseView.getTag())) {
            showToast("请选择营业执照号码图片");
        } else if (TextUtils.isEmpty((String) taxNoView.getTag())) {
            showToast("请选择税务登记证号码图片");
        } else if (TextUtils.isEmpty((String) orgNoView.getTag())) {
            showToast("请选择组织机构代码图片");
        } else {
            isOK = true;
        }
        return isOK;
    }

    /**
     * Requests read and write storage together; RxPermissions emits a single Boolean that is true
     * only if both are granted.
     */
    private void requestStoragePermission() {
        new RxPermissions(getActivity())
                .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Subscriber() {

                    @Override
                    public void onNext(Object o) {
                        handlePermission((Boolean) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    public void handlePermission(Boolean granted) {
                        if (granted) {
                            // Creates one camera target per image field before any view is
                            // configured, because configureInputView builds the capture URIs from
                            // these files.
                            legalIdPhotoFile = StorageUtils.createExternalCacheFile(getActivity(), "");
                            bankLicenseFile = StorageUtils.createExternalCacheFile(getActivity(), "");
                            businessLicenseFile = StorageUtils.createExternalCacheFile(getActivity(), "");
                            taxNoFile = StorageUtils.createExternalCacheFile(getActivity(), "");
                            orgNoFile = StorageUtils.createExternalCacheFile(getActivity(), "");

                            // Request code pairs run from 101/102 to 109/110 and must match the
                            // cases in onActivityResult; changing one side requires changing the
                            // other.
                            configureInputView(legalIdView, 101, 102,
                                    legalIdPhotoFile, "法人代表身份证号", "请输入法人代表身份证号", "此处需上传 法定代表人身份证正反面复印在一页，黑白复印件上清晰书写\"仅用于示例平台开户\"并加盖企业红色公章");
                            configureInputView(bankLicenseView, 103, 104,
                                    bankLicenseFile, "银行开户许可证号码", "请输入银行开户许可证号码", "此处需上传 银行开户许可证原件或黑白复印件上清晰书写\"仅用于示例平台开户\"并加盖企业红色公章");
                            configureInputView(businessLicenseView, 105, 106,
                                    businessLicenseFile, "营业执照号码", "请输入营业执照号码", "此处需上传 营业执照原件或黑白复印件上清晰书写\"仅用于示例平台开户\"并加盖企业红色公章");
                            configureInputView(taxNoView, 107, 108,
                                    taxNoFile, "税务登记证号码", "请输入税务登记证号码", "此处需上传 税务登记证原件或黑白复印件上清晰书写\"仅用于示例平台开户\"并加盖企业红色公章（三证合一的企业无需上传）");
                            configureInputView(orgNoView, 109, 110,
                                    orgNoFile, "组织机构代码", "请输入组织机构代码",
                                    "此处需上传 组织机构代码原件或黑白复印件上清晰书写\"仅用于示例平台开户\"并加盖企业红色公章（三证合一的企业无需上传）");
                        } else {
                            // On denial none of the image fields is configured, so they have no
                            // capture target or request codes.
                            showToast("申请存储权限失败，请开通权限后重试");
                        }
                    }
                });
    }

    /**
     * Switches the view to its image-upload mode, sets the hints, registers the camera and picker
     * request codes, and points camera output at photoFile.
     */
    private void configureInputView(SuperInputView fileInputView, int camRequestCode,
                                    int galleryRequestCode, File photoFile, String topHint, String contentHint,
                                    String uploadHint) {
        fileInputView.setEditType(3);
        fileInputView.setTopHint(topHint);
        fileInputView.setContentHint(contentHint);
        fileInputView.setUploadHint(uploadHint);
        fileInputView.setTakePhotoRequestCode(camRequestCode);
        fileInputView.setSelPhotoRequestCode(galleryRequestCode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileInputView.setTakePhotoUri(FileProvider.getUriForFile(getActivity(), "com.renrun.aphone.app.provider", photoFile));
        } else {
            fileInputView.setTakePhotoUri(Uri.fromFile(photoFile));
        }
        fileInputView.setFragmentManager(getViewFragmentManager());
    }

    private ICompanyRegFlowContract.ICompanyRegPresenter getRegPresenter() {
        // Same activity cast as on the base info page: it fails outside CompanyRegFlowActivity or
        // after the fragment is detached.
        return ((CompanyRegFlowActivity) getActivity()).getRegPresenter();
    }
}
