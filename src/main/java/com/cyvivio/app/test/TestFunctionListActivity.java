package com.cyvivio.app.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvivio.app.base.APIConfig;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.util.ServerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试功能列表（设置页中隐藏的开发入口）：列出本机当前使用的各服务地址，供核对环境。
 */
public class TestFunctionListActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, TestFunctionListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> items = new ArrayList<>();
        items.add("server: " + ServerManager.INSTANCE.getServerPath());
        items.add("info: " + ServerManager.INSTANCE.getInfoServiceUrl());
        items.add("quotation: " + AccountUtil.getQuotationUrl());
        items.add("gateway: " + APIConfig.getUniformQuotationGatewayUri());
        items.add("factor: " + ServerManager.INSTANCE.getPySortServer());
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        setContentView(listView);
    }
}
