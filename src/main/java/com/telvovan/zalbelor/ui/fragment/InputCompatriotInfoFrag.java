/*
 * Collects a compatriot member's name, ID type, ID number and a hand-held ID photo, and forwards
 * them to the registration presenter owned by the hosting CompatriotRegFlowActivity. When the page
 * first becomes visible it asks that presenter for existing compatriot info. The public show and
 * set methods are how the fields get filled from outside. A photo comes back through
 * onActivityResult from a camera or gallery request started by the ID input view; it is decoded
 * downsampled, saved to cache and uploaded. Storage permission, requested during view setup,
 * creates the file the camera writes into. The next-step button sends the three field texts only
 * when none of them is empty.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.ICompatriotRegFlowContract;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.CompatriotRegFlowActivity;
import com.telvovan.zalbelor.ui.dialog.DataSelectDialog;
import com.telvovan.zalbelor.ui.views.SuperInputView;
import com.telvovan.zalbelor.utils.BitmapUtils;
import com.telvovan.zalbelor.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import rx.Subscriber;

/**
 * 侨胞会员注册证件信息录入片段
 */

public class InputCompatriotInfoFrag extends AppBaseFragment {

    private SuperInputView userNameInput;
    private SuperInputView idTypeInput;
    private SuperInputView idInfoInput;
    private Button nextStepButton;
    /**
     * Camera output file; it is set only after storage permission is granted, and request code 101
     * decodes from its path.
     */
    private File photoFile;

    @Override
    protected Object createPresenter() {
        // buildPresenter returns null, so the fragment's own presenter slot stays empty and
        // getPresenter below reads the presenter from the host activity instead.
        return buildPresenter();
    }

    protected BasePresenter buildPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_input_compatriot_reg_info;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Shows the loading dialog before asking the host presenter for stored compatriot info, so
        // the dialog covers the whole request.
        showLoadingDialog(null);
        getPresenter().getCompatriotInfo();
    }

    @Override
    protected void initViews(View parentView, Bundle savedInstanceState) {
        userNameInput = findViewFromLayout(parentView, R.id.siv_UserName);
        idTypeInput = findViewFromLayout(parentView, R.id.siv_IdTypeSelect);
        idInfoInput = findViewFromLayout(parentView, R.id.siv_IdInfo);
        nextStepButton = findViewFromLayout(parentView, R.id.btn_NextStep);

        // One listener serves both the next button and the ID type field and picks the action by
        // view id.
        View.OnClickListener clickListener = createClickListener();
        nextStepButton.setOnClickListener(clickListener);
        idTypeInput.setOnClickListener(clickListener);

        // setupInputs also starts the storage permission request, so it must run after the views
        // above are found.
        setupInputs();
    }

    //配置输入控件的属性
    private void setupInputs() {
        userNameInput.setTopHint("用户姓名");
        userNameInput.setContentHint("请输入用户姓名");

        idTypeInput.setTopHint("证件类型");
        idTypeInput.setContentHint("请选择证件类型");
        idTypeInput.setEditType(5);

        idInfoInput.setEditType(3);
        idInfoInput.setTopHint("证件号码");
        idInfoInput.setContentHint("请输入证件号码");
        idInfoInput.setUploadHint("此处需上传手持证件彩色半身照," +
                "（含个人信息页）【保证证件号码清晰且不能是镜面照】");

        // These request codes must match the cases in onActivityResult: 101 decodes the camera
        // file and 102 reads the picked content URI.
        idInfoInput.setTakePhotoRequestCode(101);
        idInfoInput.setSelPhotoRequestCode(102);
        idInfoInput.setFragmentManager(getViewFragmentManager());

        // Permission is requested as part of setup, so the camera file and its URI exist only
        // after the user answers.
        requestStoragePermission();
    }

    //设置证件类型的显示信息
    public void setIdTypeText(String text) {
        idTypeInput.setContentText(text);
    }

    //显示上传进度
    public void showUploadProgress(long totalLength, long currentLength) {
        // Multiplies as a long before dividing so large byte counts cannot overflow int and small
        // ratios are not truncated too early; for example 512 of 2048 bytes gives 51200 / 2048 =
        // 25.
        int progress = (int) ((100L * currentLength) / totalLength);
        idInfoInput.setUploadProgress(progress);
    }

    //显示图片的缩略图
    public void showThumbnail(File image) {
        idInfoInput.setThumbnailImage(image.getAbsolutePath());
    }

    //显示用户姓名
    public void showUserName(String name) {
        userNameInput.setContentText(name);
        // Showing the name is the only place in this fragment that enables the next button.
        nextStepButton.setEnabled(true);
    }

    //显示证件编号
    public void setIdInfoText(String text) {
        idInfoInput.setContentText(text);
    }

    //显示图片缩略图
    public void showThumbnailPath(String thumbnailPath) {
        idInfoInput.setThumbnailImage(thumbnailPath);
    }

    //从拍照、选择图片获取图片
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap originBitmap = null;

        // Resets the thumbnail with an empty path before any request code is handled, including
        // codes not matched below.
        showThumbnailPath("");

        switch (requestCode) {
            case 101://拍照获取图片
                // Decodes a sampled bitmap from the camera file; if the result is null nothing is
                // uploaded and, unlike the gallery branch, no toast is shown.
                originBitmap = BitmapUtils.decodeSampledFile(photoFile.getAbsolutePath(),
                        720);
                if (originBitmap != null) {
                    getPresenter().uploadImage(StorageUtils.
                            saveBitmapToCache(getActivity(), originBitmap));
                }
                break;
            case 102://选择图片
                // A gallery result with no data URI is ignored without a message.
                if (data != null && data.getData() != null) {
                    ContentResolver resolver = getActivity().getContentResolver();
                    try {
                        originBitmap = BitmapUtils.decodeSampledStream(resolver.openInputStream(data.getData()),
                                720);
                    } catch (FileNotFoundException e) {
                        showToast("获取图片文件出错，请重试");
                        // This break leaves the switch but still reaches the recycle check below,
                        // where originBitmap is null.
                        break;
                    }
                    if (originBitmap == null) {
                        showToast("图片压缩失败，请重试");
                        break;
                    }
                    File imageFile = StorageUtils.saveBitmapToCache(getActivity(), originBitmap);
                    getPresenter().uploadImage(imageFile);
                }
                break;
        }

        // Only the cached file is uploaded, so the decoded bitmap is released here; the isRecycled
        // check keeps it from being recycled twice.
        if (originBitmap != null && !originBitmap.isRecycled()) {
            originBitmap.recycle();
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
                        // validateInput shows a toast for the first empty field and returns false,
                        // so no loading dialog appears on bad input.
                        if (validateInput()) {
                            showLoadingDialog(null);
                            // Sends the field texts as they are; TextUtils.isEmpty treats
                            // whitespace as content, so a name of only spaces passes validation.
                            getPresenter().setCompatriotInfo(userNameInput.getContentText(),
                                    idTypeInput.getContentText(), idInfoInput.getContentText());
                        }
                        break;
                    case R.id.tv_UserProtocol:
                        ActivityNavigator.openWebPage(getActivity(), "https://mobile.example/" +
                                getResources().getString(R.string.web_register_contract));
                        break;
                    case R.id.siv_IdTypeSelect:
                        List<String> idTypeList = getPresenter().getCompatriotInfoList();
                        // A null or empty list from the presenter means tapping the ID type field
                        // does nothing.
                        if (idTypeList != null && idTypeList.size() > 0) {
                            DataSelectDialog selectDialog = DataSelectDialog.
                                    newInstance(idTypeList.toArray(new String[0]),
                                            new DataSelectDialog.IConfirmListener() {
                                                @Override
                                                public void onConfirm(String data) {
                                                    // The confirmed choice is written straight into the
                                                    // ID type field, which is what the next step later
                                                    // sends.
                                                    idTypeInput.setContentText(data);
                                                }
                                            });
                            FragmentManager fragmentManager = getViewFragmentManager();
                            String tag = selectDialog.getClass().getSimpleName();
                            selectDialog.show(fragmentManager, tag);
                            VdsAgent.showDialogFragment(selectDialog, fragmentManager, tag);
                        }
                        break;
                }
            }
        };
    }

    //验证输入的有效性
    private boolean validateInput() {
        // Checks the fields in display order and stops at the first empty one, so only one toast
        // appears; with both name and type empty, only 请输入用户姓名 is shown.
        if (TextUtils.isEmpty(userNameInput.getContentText())) {
            showToast("请输入用户姓名");
        } else if (TextUtils.isEmpty(idTypeInput.getContentText())) {
            showToast("请选择证件类型");
        } else if (TextUtils.isEmpty(idInfoInput.getContentText())) {
            showToast("请输入证件号码");
        } else {
            return true;
        }
        return false;
    }
    /**
     * 用于申请读写存储权限
     */
    private void requestStoragePermission() {
        // Skips the request when the fragment is detached, because RxPermissions needs an
        // activity; photoFile then stays unset on this call.
        if (getActivity() == null) {
            return;
        }

        RxPermissions permissionHelper = new RxPermissions(getActivity());
        // Asks for read and write together; RxPermissions emits one Boolean that is true only when
        // every requested permission is granted.
        permissionHelper.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        onPermissionResult(aBoolean);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    // Called from onNext; on grant it creates the camera output file and gives the
                    // ID input view a URI the camera can write to.
                    public void onPermissionResult(Boolean granted) {
                        if (granted) {
                            photoFile = StorageUtils.createExternalCacheFile(getActivity(), "");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                idInfoInput.setTakePhotoUri(FileProvider.getUriForFile(getActivity(),
                                        "com.renrun.aphone.app.provider", photoFile));
                            } else {
                                idInfoInput.setTakePhotoUri(Uri.fromFile(photoFile));
                            }
                        } else {
                            showToast("申请存储权限失败，请开通权限后重试");
                        }
                    }
                });
    }

    protected ICompatriotRegFlowContract.ICompatriotRegPresenter getPresenter() {
        // Casts the host to CompatriotRegFlowActivity, so this fragment must be attached only to
        // that activity or this throws ClassCastException.
        CompatriotRegFlowActivity activity = (CompatriotRegFlowActivity) getActivity();
        return activity.getRegPresenter();
    }
}
