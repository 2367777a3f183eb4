package com.lorrelix.setting;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorrelix.baselibrary.base.BaseActivity;

public class EnginePredictActivity extends BaseActivity {
    public static void launch(Context context, boolean fromSetting, String from) {
        context.startActivity(new android.content.Intent(context, EnginePredictActivity.class)
                .putExtra("fromSetting", fromSetting).putExtra("from", from)
                .setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        throw new UnsupportedOperationException("GAP");
    }
}
