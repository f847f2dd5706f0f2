/*
 * Screen for filing a bug with a summary, a description, a developer picked from a list and up to
 * three images. The developer list comes from the cache key "jiraKaifa" when the view is ready, or
 * from a LoginEvent delivered through HermesEventBus, which is registered in initContent and
 * unregistered in onDestroy; if no list is loaded yet, tapping the developer field opens
 * LoginActivity. Images are picked from the gallery after storage permission is granted,
 * recompressed into cache copies and shown as removable thumbnails. On commit, input is validated;
 * with images the presenter uploads them first and onUploadImgSuccess submits, otherwise a
 * progress dialog is shown and the bug is submitted at once.
 */
package com.zalbelor.skymonitoring.fragment.BugCommitFragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.view.RxView;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zalbelor.corelib.base.BaseFragment;
import com.zalbelor.corelib.base.BaseViewModel;
import com.zalbelor.corelib.cache.CacheManager;
import com.telvovan.ui.decoration.DensityUtil;
import com.telvovan.ui.dialog.ToastHelper;
import com.zalbelor.corelib.util.UriUtils;
import com.zalbelor.skymonitoring.AppResources;
import com.zalbelor.skymonitoring.activity.LoginActivity;
import com.zalbelor.skymonitoring.model.LoginEvent;
import com.zalbelor.skymonitoring.model.LoginResponse;
import com.zalbelor.skymonitoring.permission.PermissionRequester;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 一键提bug
 *
 */
@NBSInstrumented
public class BugCommitFragment extends BaseFragment<BugCommitViewModel> implements IBugCommitView{


    /**
     * Both permissions are requested together before the gallery is opened.
     */
    private final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private TextView addPicView;
    private TextView developerView;
    private EditText descriptionEdit;
    private EditText summaryEdit;
    private Button commitButton;
    private LinearLayout imagesLayout;
    /**
     * Stays null until the cache or a login event supplies it; while null, tapping the developer
     * field goes to login.
     */
    private List<LoginResponse.DevelopersBean> developers;
    /**
     * Holds the compressed cache copies, not the originals; removing a thumbnail removes the same
     * File object from here.
     */
    private List<File> selectedImages = new ArrayList<>();
    /**
     * Set only by the picker dialog; validation checks developerView's text rather than this
     * field, which is why onLoginEvent clears that text.
     */
    private LoginResponse.DevelopersBean selectedDeveloper;

    @Override
    protected BaseViewModel createPresenter() {
        // The base class receives the view model through this, so a subclass can override
        // createViewModel to supply another.
        return createViewModel();
    }

    protected BugCommitViewModel createViewModel() {
        return new BugCommitViewModel();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // Must be balanced by the unregister in onDestroy, or the bus keeps delivering events to a
        // destroyed fragment.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(ViewGroup container) {
        // The fields found here must be set before setEmptyButtonListener attaches click streams
        // to them.
        View view = View.inflate(getActivity(), AppResources.Layouts.monitor_fragment_bug_commit, null);
        descriptionEdit = (EditText) view.findViewById(AppResources.Ids.et_desc);
        summaryEdit = (EditText) view.findViewById(AppResources.Ids.et_summary);
        imagesLayout = (LinearLayout) view.findViewById(AppResources.Ids.ll_images);
        addPicView = (TextView) view.findViewById(AppResources.Ids.tv_addpic);
        developerView = (TextView) view.findViewById(AppResources.Ids.tv_kaifa);
        commitButton = (Button) view.findViewById(AppResources.Ids.btn_commit);
        return view;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        Object o = CacheManager.getInstance(context).get("jiraKaifa");
        if(o != null){
            // Whatever is stored under this key is cast to LoginResponse, so a different type
            // there would throw ClassCastException.
            LoginResponse response = (LoginResponse) o;
            developers = response.getDevelopers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        developers = event.getDevelopers();
        // Clearing the shown name makes validation fail until a developer is picked again from the
        // new list.
        developerView.setText("");
    }

    @Override
    protected void setEmptyButtonListener() {
        super.setEmptyButtonListener();
        RxView.clicks(addPicView)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        PermissionRequester.with(context)
                                .request(storagePermissions)
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean granted) {
                                        if (granted) {
                                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                            // Request code 100 is the one onActivityResult looks
                                            // for.
                                            startActivityForResult(intent, 100);
                                        } else {
                                            ToastHelper.showToast(context, "相册");
                                        }
                                    }
                                });
                    }
                });
        RxView.clicks(commitButton)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (validateInput()) {
                            if (selectedImages.size() > 0) {
                                // With images attached, submission waits until the presenter
                                // reports a successful upload through onUploadImgSuccess.
                                presenter.uploadImages(selectedImages);
                            }else {
                                showProgressDialog();
                                submitBug();
                            }
                        }
                    }
                });
        RxView.clicks(developerView)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (developers == null) {
                            startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            // Names are built in the same order as developers, so the dialog's
                            // item index maps straight back to a developer.
                            final String[] menus = new String[developers.size()];
                            for (int i = 0; i < developers.size(); i++) {
                                menus[i] = developers.get(i).getUserDisplayName();
                            }
                            AlertDialog alertDialog = new AlertDialog.Builder(context)
                                    .setTitle("请选择")
                                    .setItems(menus, new DialogInterface.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(DialogInterface dialog, int which) {
                                            VdsAgent.onClick(this, dialog, which);
                                            selectedDeveloper = developers.get(which);
                                            developerView.setText(menus[which]);
                                        }
                                    }).create();
                            alertDialog.show();
                            // 埋点统计：按实际类型上报弹窗的显示
                            boolean shown = false;
                            // Each later check runs only when no earlier one matched, so the
                            // dialog is reported to the tracker at most once.
                            if (VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V", "android/app/Dialog")) {
                                VdsAgent.showDialog((Dialog) alertDialog);
                                shown = true;
                            }
                            if (!shown && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V",
                                    "android/widget/Toast")) {
                                VdsAgent.showToast((Toast) (Object) alertDialog);
                                shown = true;
                            }
                            if (!shown && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V",
                                    "android/app/TimePickerDialog")) {
                                VdsAgent.showDialog((TimePickerDialog) (Object) alertDialog);
                                shown = true;
                            }
                            if (!shown && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V",
                                    "android/widget/PopupMenu")) {
                                VdsAgent.showPopupMenu((PopupMenu) (Object) alertDialog);
                            }
                        }
                    }
                });
    }

    private void submitBug() {
        // Summary and description are trimmed, and the developer is identified by e-mail.
        presenter.commitBug(summaryEdit.getText().toString().trim(),
                descriptionEdit.getText().toString().trim(),
                selectedDeveloper.getUserEmail());
    }

    private boolean validateInput() {
        // Fields are checked in order description, summary, developer; only the first empty one is
        // reported, and true means all three are filled.
        boolean valid = false;
        if (TextUtils.isEmpty(descriptionEdit.getText().toString().trim())) {
            showToast("请输入具体的描述");
        } else if (TextUtils.isEmpty(summaryEdit.getText().toString().trim())) {
            showToast("请输入概要");
        } else if (TextUtils.isEmpty(developerView.getText().toString().trim())) {
            showToast("请选择开发人员");
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        //图库选图
        if (requestCode == 100 && data != null) {
            Uri selectedImage = data.getData();
            String imagePath = UriUtils.getPathFromUri(context, selectedImage);
            // If copying or displaying an image throws, the error is only printed and the screen
            // stays as it was.
            try {
                addImageThumbnail(imagePath);
            }catch (Exception e){
                e.printStackTrace();
            }
            // After the third thumbnail the add button is hidden; removing a thumbnail shows it
            // again.
            if (imagesLayout.getChildCount() >= 3 ){
                addPicView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes a quality-30 JPEG copy of the chosen image to the cache directory before adding the
     * copy to the upload list and showing a thumbnail with a remove button.
     */
    private void addImageThumbnail(String imagePath) throws Exception {
        final File source = new File(imagePath);
        // Decodes the full image before compressing it.
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(source.getAbsolutePath());
        // The compressed copy goes to a separate file under the photo's own name, so the original
        // photo stays untouched and the attachment keeps its name.
        File dir = new File(context.getCacheDir(), "bug_" + System.currentTimeMillis());
        // A new timestamped directory for each image keeps two photos that share a file name from
        // overwriting each other's copy.
        dir.mkdirs();
        final File file = new File(dir, source.getName());
        FileOutputStream out = new FileOutputStream(file);
        // Quality 30 of 100 trades image detail for a smaller upload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
        out.flush();
        out.close();
        // The compressed copy, not the original file, is what gets uploaded.
        selectedImages.add(file);

        final RelativeLayout thumbnail = new RelativeLayout(context);
        // Each thumbnail is 80 dp square with 10 dp of spacing to its right.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(context, 80), DensityUtil.dp2px(context, 80));
        layoutParams.rightMargin = DensityUtil.dp2px(context, 10);
        thumbnail.setLayoutParams(layoutParams);

        ImageView img = new ImageView(context);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The image is inset 10 dp from the top and right, so the close icon pinned to the
        // top-right corner overlaps its edge.
        imgParams.rightMargin = DensityUtil.dp2px(context, 10);
        imgParams.topMargin = DensityUtil.dp2px(context, 10);
        img.setLayoutParams(imgParams);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setImageBitmap(bitmap);

        ImageView close = new ImageView(context);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        close.setLayoutParams(closeParams);
        close.setImageResource(AppResources.Drawables.monitor_guanbi);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // Removes both the view and its file, and brings back the add button because fewer
                // than three images now remain.
                imagesLayout.removeView(thumbnail);
                selectedImages.remove(file);
                addPicView.setVisibility(View.VISIBLE);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        thumbnail.addView(img);
        thumbnail.addView(close);

        imagesLayout.addView(thumbnail);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HermesEventBus.getDefault().unregister(this);
    }

    @Override
    public void onUploadImgSuccess(List<String> response) {
        // The upload result list is not passed on; submitBug sends only the text fields and the
        // developer's e-mail.
        submitBug();
    }

}
