/*
 * Binds PopupItems to rows of a RecyclerView, coloring each label by enabled state and dark mode.
 * Each icon is loaded from a resource id, a network URL or Base64 image text. A click on the row
 * or on its label reports the holder's current adapter position to the item click listener, but
 * only for enabled items. Two static helpers check whether a string is Base64 in this encoder's
 * form and decode it to a Bitmap.
 */
package com.telvovan.ui.popup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.ui.R;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class PopupListAdapter extends RecyclerView.Adapter {

    private List<PopupItem> items;
    private CommonPopupItemClickListener itemClickListener;
    private boolean darkMode = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PopupViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPopupViewHolder(parent, viewType);
    }

    public PopupListAdapter(List<PopupItem> items) {
        this.items = items;
    }

    public PopupViewHolder createPopupViewHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wd_ui_item_popup, parent, false);
        return new PopupViewHolder(itemView);
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public void bindItem(final PopupViewHolder holder, int position) {
        final PopupItem item = items.get(position);
        holder.label.setText(item.getText());

        if (darkMode) {
            holder.label.setTextColor(item.enabled ? Color.parseColor("#ffffff") : Color.parseColor("#cccccc"));
        } else {
            holder.label.setTextColor(item.enabled ? Color.parseColor("#17233D") : Color.parseColor("#cccccc"));
        }

        // A resource id wins over the URL; a non-empty URL that is neither a network URL nor
        // Base64 leaves the icon untouched.
        if (item.getIconResId() != 0) {
            holder.icon.setImageResource(item.getIconResId());
        } else if (!TextUtils.isEmpty(item.getIconUrl())) {

            String icon = item.getIconUrl();

            if (URLUtil.isNetworkUrl(icon)) {
                Glide.with(holder.itemView.getContext())
                        .load(item.getIconUrl())
                        .into(holder.icon);

            } else if (isBase64(icon)) {
                Bitmap bitmap = decodeBase64Bitmap(icon);

                // BitmapFactory returns null when the bytes are not an image, and this check
                // covers that case.
                if (bitmap != null) {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // The decoded bitmap is re-encoded as full-quality PNG so Glide can load it
                    // from a byte array with a cross-fade.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                    Glide.with(holder.itemView.getContext())
                            .load(outputStream.toByteArray())
                            .crossFade()
                            .into(holder.icon);
                }
            }

        } else {
            //当没有图片资源的时候，隐藏icon
            holder.icon.setVisibility(View.GONE);
        }

        // Disabled items are still drawn, but both click handlers ignore them.
        holder.itemView.setEnabled(item.enabled);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (itemClickListener != null && item.enabled) {
                    // getAdapterPosition gives the row's current index, which can be NO_POSITION
                    // while the adapter is updating.
                    itemClickListener.clickItem(holder.getAdapterPosition());
                }
            }
        });

        // The label gets the same handler, so a tap on the text is reported even if the label
        // takes the touch itself.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (itemClickListener != null && item.enabled) {
                    itemClickListener.clickItem(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(CommonPopupItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class PopupViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public ImageView icon;

        public PopupViewHolder(View view) {
            super(view);

            icon = (ImageView) view.findViewById(R.id.iv_popup);
            label = (TextView) view.findViewById(R.id.tv_popup);
        }
    }

    public static boolean isBase64(String str) {
        boolean isBase64 = false;

        byte[] bytes;
        try {
            // Decoding throws on malformed input, and that input counts as not Base64.
            bytes = Base64.decode(str, Base64.NO_WRAP);
        } catch (Exception ex) {
            return isBase64;
        }

        String newStr = Base64.encodeToString(bytes, Base64.NO_WRAP);
        // Only a string that re-encodes to exactly itself passes, so decodable text written in any
        // form other than this encoder's NO_WRAP output returns false.
        if (newStr.equals(str)) {
            isBase64 = true;
        }
        return isBase64;
    }

    public static Bitmap decodeBase64Bitmap(String base64) {
        // This decodes with DEFAULT flags and throws on malformed text, so callers check isBase64
        // first, as bindItem does.
        byte[] decode = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }
}
