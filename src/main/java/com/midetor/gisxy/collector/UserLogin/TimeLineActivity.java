/*
 * Shows the message list screen: the list from activity_timeline gets timeline_empty as the view
 * the ListView displays in its place whenever it has no items, and the back icon finishes the
 * activity.
 */
package com.midetor.gisxy.collector.UserLogin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.midetor.gisxy.collector.R;

/**
 * 消息列表
 */
public class TimeLineActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);

        ListView messageList = (ListView) findViewById(R.id.timeline_list);
        messageList.setEmptyView(findViewById(R.id.timeline_empty));

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
