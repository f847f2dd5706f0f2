/*
 * A bottom sheet that offers to take a photo with the camera or pick an image from the gallery.
 * newInstance packs the title, the camera output Uri and two request codes into the arguments, and
 * initVariables reads them back. Each option first asks for permissions through RxPermissions.
 * When they are granted, the matching activity is started from the parent fragment under its own
 * request code and the dialog closes; when they are denied, a toast appears and the dialog stays
 * open. Cancel only dismisses.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;

import rx.Subscriber;

public class SelectPhotoSourceDialog extends AppBaseDlgFrag {

    private static final String INPUT_TITLE_HINT = "input_title_hint";
    private static final String INPUT_TAKE_PHOTO_URI = "input_take_photo_uri";
    private static final String INPUT_TAKE_REQUEST_CODE = "input_take_request_code";
    private static final String INPUT_REQUEST_CODE = "input_request_code";

    /**
     * takeRequestCode tags the camera result and requestCode tags the picker result. When the two
     * differ, the parent's onActivityResult can tell the sources apart.
     */
    public static SelectPhotoSourceDialog newInstance(String titleHint, Uri imageUri,
                                                      int takeRequestCode, int requestCode) {
        SelectPhotoSourceDialog dialog = new SelectPhotoSourceDialog();
        Bundle args = new Bundle();
        args.putString(INPUT_TITLE_HINT, titleHint);
        args.putParcelable(INPUT_TAKE_PHOTO_URI, imageUri);
        args.putInt(INPUT_TAKE_REQUEST_CODE, takeRequestCode);
        args.putInt(INPUT_REQUEST_CODE, requestCode);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected Object createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_select_photo_source;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        titleHint = getArguments().getString(INPUT_TITLE_HINT);
        // The Uri is stored as a Parcelable in the arguments and read back the same way.
        takePhotoUri = getArguments().getParcelable(INPUT_TAKE_PHOTO_URI);
        takeRequestCode = getArguments().getInt(INPUT_TAKE_REQUEST_CODE);
        requestCode = getArguments().getInt(INPUT_REQUEST_CODE);
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        TextView tvTitleHint = findViewFromLayout(contentView, R.id.tv_TitleHint);
        TextView tvTakePhoto = findViewFromLayout(contentView, R.id.tv_TakePhoto);
        TextView tvSelectPhoto = findViewFromLayout(contentView, R.id.tv_SelectPhoto);
        TextView tvCancel = findViewFromLayout(contentView, R.id.tv_Cannel);

        tvTitleHint.setText(titleHint);
        View.OnClickListener clickListener = createClickListener();
        tvTakePhoto.setOnClickListener(clickListener);
        tvSelectPhoto.setOnClickListener(clickListener);
        tvCancel.setOnClickListener(clickListener);
    }

    @Override
    protected void setupWindowAttr(View contentView) {
        super.setupWindowAttr(contentView);
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimDefault);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // Tapping outside does not close the sheet; the cancel entry or the back key is needed.
        getDialog().setCanceledOnTouchOutside(false);
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                switch (view.getId()) {
                    case R.id.tv_TakePhoto:
                        requestCameraPermission();
                        break;
                    case R.id.tv_SelectPhoto:
                        requestStoragePermission();
                        break;
                    case R.id.tv_Cannel:
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Requests camera and both storage permissions together. RxPermissions' request emits one
     * Boolean that is true only when every listed permission is granted. The onError and
     * onCompleted callbacks take no action.
     */
    private void requestCameraPermission() {
        new RxPermissions(getActivity())
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        onTakePhotoPermissionResult(aBoolean);
                    }
                });
    }

    /**
     * Starts the camera through the parent fragment, so the dialog must be shown as a child
     * fragment, or getParentFragment returns null. EXTRA_OUTPUT makes the camera write the full
     * image to takePhotoUri, and the result returns under takeRequestCode.
     */
    public void onTakePhotoPermissionResult(Boolean aBoolean) {
        if (aBoolean) {
            getParentFragment().startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE")
                    .putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri), takeRequestCode);
            dismiss();
        } else {
            showToast("无相机或外部存储使用权限，请设置相应权限后重试");
        }
    }

    /**
     * Needs only the two storage permissions, since picking an existing image does not use the
     * camera.
     */
    private void requestStoragePermission() {
        new RxPermissions(getActivity())
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        onStoragePermissionResult(aBoolean);
                    }
                });
    }


    /**
     * On a grant it launches the image picker and dismisses; on a denial it shows a toast and
     * leaves the dialog open so the user can retry.
     */
    public void onStoragePermissionResult(Boolean aBoolean) {
        if (aBoolean) {
            // The picker result comes back under requestCode to the fragment showing this dialog,
            // whose onActivityResult reads it.
            getParentFragment().startActivityForResult(new Intent(Intent.ACTION_PICK)
                    .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), requestCode);
            dismiss();
        } else {
            showToast("申请存储权限失败，请开通权限后重试");
        }
    }

    /**
     * Filled by initVariables from the arguments; the two codes default to 0 if absent.
     */
    private String titleHint;
    private Uri takePhotoUri;
    private int takeRequestCode;
    private int requestCode;

}
