/*
 * Binds MessageDetailListBean items into one of three message row layouts, chosen once by the
 * layout resource given to the constructor. Every variant fills title, content and time. The image
 * variant also loads pictureUrl and opens detailUrl as a web page on tap. The clickable variant
 * makes the content area open an in-app screen chosen by the value of detailUrl. Any other layout
 * resource leaves rows unbound.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.MessageDetailListBean;
import com.telvovan.zalbelor.model.dictionary.AssetInoutListType;
import com.telvovan.zalbelor.ui.ActivityNavigator;

/**
 * 功能：消息详情适配器
 */
public class MessageDetailAdapter extends BaseListAdapter {
    /**
     * Compared against layout ids in bindContent. The same value is handed to the base adapter for
     * inflation.
     */
    private int layoutRes;
    private Activity activity;

    public MessageDetailAdapter(Activity activity, int layoutRes) {
        super(activity, layoutRes);
        this.layoutRes = layoutRes;
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object item) {
        // Items must be MessageDetailListBean, otherwise the cast throws ClassCastException.
        MessageDetailListBean detailBean = (MessageDetailListBean) item;
        bindContent(viewHolder, detailBean);
    }

    protected void bindContent(ViewHolder viewHolder, final MessageDetailListBean bean) {
        switch (this.layoutRes) {
            case R.layout.item_list_message_detail_with_image:
                bindImageMessage(viewHolder, bean);
                break;
            case R.layout.item_list_message_detail_with_clickable:
                bindClickableMessage(viewHolder, bean);
                break;
            case R.layout.item_list_message_detail_with_nothing:
                bindPlainMessage(viewHolder, bean);
                break;
            default:
                break;
        }
    }

    private void bindPlainMessage(ViewHolder viewHolder, final MessageDetailListBean bean) {
        viewHolder.setText(R.id.tv_MessageTitle, bean.title);
        viewHolder.setText(R.id.tv_MessageContent, bean.content);
        viewHolder.setText(R.id.tv_MessageTime, bean.createTime);
    }

    /**
     * These are final with literal values, which makes them constant expressions that can serve as
     * switch case labels. In the clickable layout, detailUrl is matched against them.
     */
    private final String tenderDetailType = "TENDER_DETAIL";//投标详情
    private final String fundsDetailType = "FUNDS_DETAIL";//资金详情
    private final String redPacketDetailType = "RED_PACKET_DETAIL";//红包详情

    private void bindClickableMessage(ViewHolder viewHolder, final MessageDetailListBean bean) {
        viewHolder.setText(R.id.tv_MessageTitle, bean.title);
        viewHolder.setText(R.id.tv_MessageContent, bean.content);
        viewHolder.setText(R.id.tv_MessageTime, bean.createTime);

        LinearLayout ll = (LinearLayout) viewHolder.findView(R.id.ll_MessageContent);
        String detailType;
        // A string switch throws NullPointerException on null. A null detailUrl is therefore
        // replaced with a single space, which matches no case and falls to default.
        if (null == bean.detailUrl) {
            detailType = " ";
        } else {
            detailType = bean.detailUrl;
        }

        switch (detailType) {
            case tenderDetailType:
            case fundsDetailType:
            case redPacketDetailType:
                // The listener switches on this copy at tap time. Tender opens the invest history
                // at index 0, and funds opens the asset in/out list with a null type.
                final String capturedType = detailType;
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);

                        switch (capturedType) {
                            case tenderDetailType://投标详情
                                ActivityNavigator.openInvestHistory(activity, 0);
                                break;
                            case fundsDetailType://资金详情
                                ActivityNavigator.openAssetInoutList(activity, (AssetInoutListType) null);
                                break;
                            case redPacketDetailType://出借红包
                                break;
                        }
                    }
                });
                break;
            default:
                // Rows without a known type hide the divider and the show-detail label, and drop
                // any listener left from a recycled row.
                viewHolder.setVisibility(R.id.div_Divider, View.GONE);
                viewHolder.setVisibility(R.id.tv_ShowDetail, View.GONE);
                ll.setOnClickListener(null);
                break;
        }
    }

    private void bindImageMessage(ViewHolder viewHolder, final MessageDetailListBean bean) {
        viewHolder.setText(R.id.tv_MessageTitle, bean.title);
        viewHolder.setText(R.id.tv_MessageContent, bean.content);
        viewHolder.setText(R.id.tv_MessageTime, bean.createTime);
        LinearLayout ll = (LinearLayout) viewHolder.findView(R.id.ll_MessageContent);
        ImageView iv = (ImageView) viewHolder.findView(R.id.iv_MessageImage);


        GlideWrapper.loadImage(mContext, bean.pictureUrl, iv, R.drawable
                .img_load_default_msg_list);
        // The tap opens detailUrl directly as a web page, with none of the keyword matching done
        // by the clickable layout.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);

                ActivityNavigator.openWebPage(activity, bean.detailUrl);
            }
        });
    }


}
