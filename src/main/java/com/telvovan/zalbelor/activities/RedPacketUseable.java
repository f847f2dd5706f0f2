/*
 * Lets the user pick one usable red packet from a list passed in by the caller, or choose to use
 * none, and returns the choice as the activity result. The packets arrive as a RedPacketBean
 * extra. Tapping a row returns that row's RedPacketInfo, and the right-hand title button returns
 * null. Both paths finish with RESULT_OK, so the caller tells them apart by whether the returned
 * extra is null.
 */
package com.telvovan.zalbelor.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.adapters.RedPacketAdapter;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.models.RedPacketBean;

public class RedPacketUseable extends BaseActivity implements AdapterView.OnItemClickListener
{
    private RedPacketBean packetBean;
    private ListView listView;
    private RedPacketAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_use_redpacket);
        // Must run before initListView, which reads packetBean.data; the caller has to supply the
        // input_red_packet_info extra.
        loadIntentData();
        initListView();
        initTitleBar();
    }

    private void initTitleBar()
    {
        TextView notUse = (TextView) findViewById(R.id.tv_right);
        TextView title = (TextView) findViewById(R.id.tv_title);
        ImageView button = (ImageView) findViewById(R.id.ibtn_back);
        notUse.setVisibility(View.VISIBLE);
        notUse.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Null here means no packet is to be used.
                returnSelectedPacket(null);
            }
        });
        title.setText("我的红包");
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Finishes without setting a result, so the caller receives RESULT_CANCELED and no
                // selected packet.
                finish();
            }
        });
        applyTitleBarStyle();
    }

    private void loadIntentData()
    {
        packetBean = (RedPacketBean) getIntent().getSerializableExtra("input_red_packet_info");
    }

    private void initListView()
    {
        // Converts 20dp of padding and 15dp of divider height to pixels for this screen's density.
        int padding = CommonHelper.dip2px(context, 20f);
        int divideHeight = CommonHelper.dip2px(context, 15f);

        listView = (ListView) findViewById(R.id.lv_CanUseRedPacket);
        listView.setPadding(padding, padding, padding, padding);
        listView.setDivider(resources.getDrawable(R.drawable.background));
        listView.setDividerHeight(divideHeight);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // A transparent selector hides the default row highlight when a row is pressed.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new RedPacketAdapter(context, 0);
        adapter.setData(packetBean.data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The adapter's item at the tapped position is cast to RedPacketInfo.
        RedPacketBean.RedPacketInfo redPacketInfo = (RedPacketBean.RedPacketInfo) listView.getItemAtPosition(position);
        returnSelectedPacket(redPacketInfo);
    }

    /**
     * @param redPacketInfo 选择不使用红包时为null
     */
    private void returnSelectedPacket(RedPacketBean.RedPacketInfo redPacketInfo)
    {
        // The result reuses the launching intent, so any extras the caller sent come back along
        // with the selected packet.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("output_selected_red_packet", redPacketInfo);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


}
