// Stand-in for the Matisse fork's com.zhihu.matisse.Matisse (unserved): picking goes through the system's image picker.
package com.zhihu.matisse;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.ui.widget.CropImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

/**
 * Picks images for an activity. The options are set in a chain (countable, capture, max
 * selectable, grid span, crop, crop style, capture cell layout), then {@link #forResult()} asks
 * the system's image picker (of the chosen types; several at once when more than one may be
 * picked) and emits the paths of the picked files once its result comes back: an empty list when
 * nothing was picked. Camera, crop and the fork's own grid are not offered by the system picker,
 * so those options are only kept.
 */
public class Matisse {

    private final Activity activity;
    private Set<MimeType> mimeTypes = MimeType.ofImage();
    private int maxSelectable = 1;

    public Matisse(Activity activity) {
        this.activity = activity;
    }

    /**
     * mediaTypeExclusive is ignored here, unlike Matisse, where it decides whether images and
     * videos may be mixed in one selection.
     */
    public Matisse choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public Matisse countable(boolean countable) {
        return this;
    }

    public Matisse capture(boolean capture) {
        return this;
    }

    public Matisse captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    public Matisse maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public Matisse spanCount(int spanCount) {
        return this;
    }

    public Matisse thumbnailScale(float scale) {
        return this;
    }

    public Matisse imageEngine(GlideEngine engine) {
        return this;
    }

    public Matisse crop(boolean crop) {
        return this;
    }

    public Matisse cropStyle(CropImageView.Style style) {
        return this;
    }

    public Matisse captureLayout(int captureLayoutRes) {
        return this;
    }

    /** Opens the picker; emits the picked files' paths, then completes. */
    public Observable<List<String>> forResult() {
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(final Subscriber<? super List<String>> subscriber) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ResultFragment fragment = new ResultFragment();
                        fragment.request = pickIntent();
                        fragment.subscriber = subscriber;
                        FragmentManager fm = activity.getFragmentManager();
                        fm.beginTransaction().add(fragment, ResultFragment.TAG).commitAllowingStateLoss();
                    }
                });
            }
        });
    }

    private Intent pickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.toString();
        }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        // Only whether more than one item may be picked reaches the system picker, which is given
        // no upper count, so more than maxSelectable paths can come back, unlike Matisse, which
        // stops selection at maxSelectable.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        return intent;
    }

    /** A fragment without a view that starts the picker and hands its result to the subscriber. */
    public static class ResultFragment extends Fragment {
        static final String TAG = "MatissePicker";
        private static final int REQUEST_CODE = 23;

        Intent request;
        Subscriber<? super List<String>> subscriber;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request != null) {
                startActivityForResult(request, REQUEST_CODE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE || subscriber == null) {
                return;
            }
            List<String> paths = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ContentResolver resolver = getActivity().getContentResolver();
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        addPath(resolver, data.getClipData().getItemAt(i).getUri(), paths);
                    }
                } else {
                    addPath(resolver, data.getData(), paths);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(paths);
                subscriber.onCompleted();
            }
        }

        /** Adds the file path of a picked uri (a file uri, or a media uri with a stored path). */
        private static void addPath(ContentResolver resolver, Uri uri, List<String> paths) {
            if (uri == null) {
                return;
            }
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                paths.add(uri.getPath());
                return;
            }
            try (Cursor cursor = resolver.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    paths.add(cursor.getString(0));
                }
            } catch (RuntimeException e) {
                // The provider keeps no file path for this item, so it cannot be handed on as a file.
            }
        }
    }
}
