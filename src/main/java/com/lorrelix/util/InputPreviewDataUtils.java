package com.lorrelix.util;

import com.lorrelix.api.model.InputPreviewAdBean;

public class InputPreviewDataUtils {

    private static final InputPreviewDataUtils INSTANCE = new InputPreviewDataUtils();

    public static InputPreviewDataUtils getInstance() {
        return INSTANCE;
    }

    public InputPreviewAdBean.DataBean.ItemsBean getPreviewAd() {
        throw new UnsupportedOperationException("GAP");
    }

    public void refresh() {
        throw new UnsupportedOperationException("GAP");
    }
}
