/*
 * Hosts IndexListStockQuoteFragment in the empty layout and passes it the Field given in the
 * launching intent under "object". The activity itself requests no data, so initContentData is
 * empty.
 */
package com.cyvivio.app.main.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvivio.R;
import com.cyvivio.app.base.AppBaseActivity;
import com.cyvivio.app.main.market.entity.Field;
import com.cyvivio.app.main.market.fragment.IndexListStockQuoteFragment;

/**
 * 来自指数板块，请求指数板块的成分股列表
 */
public class IndexSymbolListActivity extends AppBaseActivity {


    public static void start(Context context, String title, Field field) {
        Intent intent = new Intent(context, IndexSymbolListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putParcelable("object", field);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK lets the activity be started from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.activity_empty;
    }

    @Override
    protected void initContentView(View contentView) {
        showSearchButton();

        IndexListStockQuoteFragment fragment = new IndexListStockQuoteFragment();
        Bundle args = new Bundle();
        args.putParcelable("object", getField());
        fragment.setArguments(args);
        // When the activity is recreated, the restored fragment already sits in the container, so
        // the new instance is not added and no duplicate appears.
        if (getSupportFragmentManager().findFragmentById(R.id.empty_root_layout_id) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.empty_root_layout_id,
                    fragment).commitAllowingStateLoss();
        }
    }

    private Field getField() {
        Bundle arg = getIntent().getExtras();
        if (arg != null) {
            Field field = arg.getParcelable("object");
            // A missing bundle or Field falls back to Field(0, 0), so the fragment always gets a
            // non-null argument.
            return field == null ? new Field(0, 0) : field;
        }
        return new Field(0, 0);
    }


    @Override
    protected void initContentData() {

    }
}
